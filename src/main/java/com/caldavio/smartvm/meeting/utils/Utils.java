package com.caldavio.smartvm.meeting.utils;

import android.app.Application;

/** Holds the application the SDK was initialised with (SmartVMSDK.initVM). */
public class Utils {
    public static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
