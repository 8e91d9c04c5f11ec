package cn.quadato.igs.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.quadato.igs.module.account.login.LoginActivity
import cn.quadato.igs.service.AppUpdateService
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

/** The app's navigation, over ARouter. */
object Router {
    const val PATH_MAIN = "/app/main"
    const val PATH_WEB = "/core/web"
    const val KEY_URL = "url"
    const val KEY_TITLE = "title"
    const val KEY_DEEP_LINK = "deep_link"
    const val KEY_ACTION = "action"
    const val KEY_TYPE = "type"
    const val KEY_SHARED = "shared"

    const val PATH_PASSWORD_MODIFICATION = "/account/password_modification"

    fun arouter(): ARouter = ARouter.getInstance()

    /** Fills a screen's @Autowired fields from its intent. */
    fun inject(target: Any) = arouter().inject(target)

    /** The login page; after the login the user goes on to pathAfterLogin. */
    fun login(context: Context, pathAfterLogin: String, reason: String = "") {
        context.startActivity(Intent(context, LoginActivity::class.java)
            .putExtra("path_after_login", pathAfterLogin).putExtra("login_reason", reason))
    }

    fun navigateToMain(context: Context, callback: NavigationCallback) {
        arouter().build(PATH_MAIN).navigation(context, callback)
    }

    /** The server asks for a password change before the app goes on: the page has no way back. */
    fun redirect(hideBack: Boolean) {
        arouter().build(PATH_PASSWORD_MODIFICATION).withBoolean("hide_back", hideBack).navigation()
    }

    /** The main page; a deep link that started the app goes along. */
    fun openMain(context: Context, data: Uri?, action: String?) {
        arouter().build(PATH_MAIN).withParcelable(KEY_DEEP_LINK, data).withString(KEY_ACTION, action).navigation(context)
    }

    /** The main page, after a forward of something shared into the app. */
    fun navigate(context: Context, data: Uri?) = openMain(context, data, null)

    /** Text or a file shared into the app, to the forward picker at link. */
    fun openShare(context: Context, link: Uri, action: String?, type: String?, shared: String?) {
        arouter().build(link).withString(KEY_ACTION, action).withString(KEY_TYPE, type)
            .withString(KEY_SHARED, shared).navigation(context)
    }

    /** An internal link: a route path or a quadato:// link. */
    fun openRoute(link: String) {
        if (link.contains("://")) arouter().build(Uri.parse(link)).navigation() else arouter().build(link).navigation()
    }

    fun openUrl(url: String) = openWebContainer(null, url, null)

    fun openUrl(context: Context, url: String) = openWebContainer(context, url, null)

    fun toWebView(context: Context, url: String, title: String?, showTitle: Boolean, showClose: Boolean) =
        openWebContainer(context, url, title)

    /** Every web page opens in the one web container. */
    private fun openWebContainer(context: Context?, url: String, title: String?) {
        arouter().build(PATH_WEB).withString(KEY_URL, url).withString(KEY_TITLE, title).navigation(context)
    }

    fun toUserInfo() = arouter().build("/account/userinfo").navigation()

    fun toAvatar() = arouter().build("/account/avatar").navigation()

    fun toAccountSecurity() = arouter().build("/account/security").navigation()

    fun toSetting() = arouter().build("/account/setting").navigation()

    fun toAbout() = arouter().build("/account/about").navigation()

    /** The user's collection, in the collection module. */
    fun toMyCollection() = arouter().build("/collection/mine").navigation()

    /** The user's work circle, in the timeline module. */
    fun toWorkCircle(userId: String, name: String?, avatar: String?) =
        arouter().build("/timeline/work_circle").withString("userId", userId).withString("name", name)
            .withString("avatar", avatar).navigation()

    /** Feedback, in the feedback module. */
    fun toFeedback() = arouter().build("/feedback/home").navigation()

    /** The developers' debug page (debug builds). */
    fun openDebugPage() = arouter().build("/debug/home").navigation()

    fun appUpdateService(): AppUpdateService? = arouter().navigation(AppUpdateService::class.java)
}
