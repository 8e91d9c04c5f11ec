package com.sankuai.erp.component.appinit.api;

import android.app.Application;

/**
 * Stand-in for the appinit library (not served): base of an init item; b is the application.
 * An async item runs asyncOnCreate on a background thread, the others onCreate on the caller's.
 */
public abstract class SimpleAppInit {
    protected Application b;

    public void setApplication(Application application) {
        b = application;
    }

    public boolean isAsync() {
        return false;
    }

    public void onCreate() {
    }

    public void asyncOnCreate() {
    }
}
