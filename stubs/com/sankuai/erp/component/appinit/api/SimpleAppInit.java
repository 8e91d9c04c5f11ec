package com.sankuai.erp.component.appinit.api;

import android.app.Application;

/**
 * Stand-in for the appinit library (not served): base of an init item; mApplication is the
 * application. An async item (needAsyncInit) runs asyncOnCreate on a background thread, the
 * others onCreate on the caller's.
 */
public abstract class SimpleAppInit {
    protected Application mApplication;

    public void setApplication(Application application) {
        mApplication = application;
    }

    public boolean needAsyncInit() {
        return false;
    }

    public void onCreate() {
    }

    public void asyncOnCreate() {
    }
}
