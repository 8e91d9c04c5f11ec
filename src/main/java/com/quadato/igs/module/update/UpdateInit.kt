/*
 * Tracks which activity is currently resumed, so the update service can show its prompt over that
 * page. Lifecycle callbacks are registered on the application at startup; only resume and pause
 * change the stored page. The page can be read anywhere but is set only here.
 */
package com.quadato.igs.module.update

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.sankuai.erp.component.appinit.api.SimpleAppInit
import com.sankuai.erp.component.appinit.common.AppInit

/** The update module's start: follows the page in front, over which the update service prompts. */
@AppInit(description = "Update", priority = 199)
class UpdateInit : SimpleAppInit() {
    companion object {
        var resumedPage: Activity? = null
            private set
    }

    override fun onCreate() {
        // Starts with no page until the first resume is reported.
        resumedPage = null
        mApplication.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumedPage = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // Clears the page only when the pausing activity is the one stored, so a pause of
                // any other activity cannot erase the current page.
                if (resumedPage === activity) resumedPage = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
