package cn.quadato.igs.auth

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.quadato.igs.base.annotation.LoginPage
import cn.quadato.igs.base.annotation.NoNeedLoginActivity
import cn.quadato.igs.router.Router

/**
 * Reads @NoNeedLoginActivity and @LoginPage: an app activity (cn.quadato.igs, or com.quadato.igs
 * of the app's modules) without them, opened while nobody is logged in, gets the login page on
 * top, with path_after_login naming it; after the login the user is back on it, created anew so
 * that it reads the logged-in user.
 */
class LoginRedirect(private val authManager: () -> AuthManager) : Application.ActivityLifecycleCallbacks {
    private val redirected = mutableSetOf<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val cls = activity.javaClass
        if (!cls.name.startsWith("cn.quadato.igs.") && !cls.name.startsWith("com.quadato.igs.")) return
        if (cls.isAnnotationPresent(NoNeedLoginActivity::class.java) || cls.isAnnotationPresent(LoginPage::class.java)) return
        if (!authManager().isLoggedIn) {
            redirected += activity
            Router.login(activity, cls.name)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (authManager().isLoggedIn && redirected.remove(activity)) activity.recreate()
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        redirected -= activity
    }
}
