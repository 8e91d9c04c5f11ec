/*
 * Checks the login screen against the local backend. Every launch first accepts the alert dialog
 * shown at start. A login then needs the agreement ticked, and the login button opens a captcha
 * popup whose slider must land on its gap before the credentials are sent. Tests cover password
 * login and whether it survives a new AuthManager, greeting the last user, a wrong password and a
 * missed captcha, and a WeChat login that binds an account. They also cover returning to a page
 * that required login, the agreement links, and a stored login reason that is shown once.
 */
package cn.quadato.igs.module.account.login

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.AppBackend
import cn.quadato.igs.MainActivity
import cn.quadato.igs.auth.AuthManager
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.base.common.putObject
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.module.account.R
import cn.quadato.igs.module.account.home.UserInfoActivity
import cn.quadato.igs.module.account.viewbinder.UserInfoItem
import cn.quadato.igs.ui.widget.captcha.Captcha
import cn.quadato.igs.waitUntil
import cn.quadato.igs.wxapi.WXEntryActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.quick.jsbridge.view.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var backend: AppBackend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = AppBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun launch(intent: Intent = Intent()): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // Accepts the first AlertDialog shown, using its positive button, before the test touches
        // the screen; first() throws if no AlertDialog is showing.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().first().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return login
    }

    private fun type(login: LoginActivity, account: String, password: String) {
        login.findViewById<EditText>(R.id.m_account_et_account).setText(account)
        login.findViewById<EditText>(R.id.m_account_et_password).setText(password)
    }

    /** Ticks the agreement and slides the captcha to gap + offset. */
    private fun loginThroughCaptcha(login: LoginActivity, offset: Int = 0): Captcha {
        // Ticking the agreement first makes the login button go straight to the captcha, whereas
        // the first test gets the agreement dialog.
        login.findViewById<View>(R.id.layout_agreement_choice).performClick()
        login.findViewById<View>(R.id.m_account_btn_login).performClick()
        return slide(offset)
    }

    private fun slide(offset: Int): Captcha {
        // The captcha is found inside the latest popup window.
        val captcha = shadowOf(app).latestPopupWindow.contentView.findViewById<Captcha>(R.id.captCha)
        val slider = captcha.findViewById<SeekBar>(R.id.captcha_slider)
        // Calls the listener around the progress change in the same order as a drag: start
        // tracking, set the progress, stop tracking.
        val listener = shadowOf(slider).onSeekBarChangeListener
        listener.onStartTrackingTouch(slider)
        // With offset 0 the slider lands on the gap; offset 20 lands 20 steps past it and is
        // answered with the failure message.
        slider.progress = captcha.gapProgress + offset
        listener.onStopTrackingTouch(slider)
        return captcha
    }

    /**
     * Removes and returns the next started activity, or null if there is none.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    private fun authManager() = CoreComponentHolder.coreComponent.authManager()

    @Test
    fun passwordLoginAfterTheAgreementAndCaptchaOpensTheMainPageAndStays() {
        val login = launch()
        val button = login.findViewById<View>(R.id.m_account_btn_login)
        type(login, "zhangsan", "")
        assertFalse("an empty password keeps the button off", button.isEnabled)
        type(login, "zhangsan", "Passw0rd")
        assertTrue(button.isEnabled)

        button.performClick()
        val agreement = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("the agreement is asked for", agreement.isShowing)
        // Accepting the agreement dialog moves on to the captcha popup.
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the captcha") { shadowOf(app).latestPopupWindow?.isShowing == true }
        slide(0)
        waitUntil("the login") { authManager().isLoggedIn }
        waitUntil("the main page") { nextStarted()?.component?.className == MainActivity::class.java.name }
        assertEquals("张三", authManager().userMe!!.displayName)
        val core = CoreComponentHolder.coreComponent
        // A fresh AuthManager reading the same preferences must still report the saved login.
        assertTrue("a restart stays logged in",
            AuthManager(core.sharedPreferences(), core.preferences(), Gson()).isLoggedIn)

        // A new login screen greets the last user and prefills the account field.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(again.findViewById<TextView>(R.id.m_account_tv_welcome).text.startsWith("你好，张三"))
        assertEquals("zhangsan", again.findViewById<EditText>(R.id.m_account_et_account).text.toString())
    }

    @Test
    fun typingTheLastUsersAccountGreetsThemAndKeepsTheCursor() {
        // Saving the last user under LAST_USER_KEY before launch prefills the account field.
        CoreComponentHolder.coreComponent.preferences().putObject(AuthManager.LAST_USER_KEY, UserMe(displayName = "张三", account = "zhangsan"))
        val login = launch()
        val account = login.findViewById<EditText>(R.id.m_account_et_account)
        assertEquals("zhangsan", account.text.toString())
        // Removes the last letter and types it back at position 7, so the account matches the last
        // user's again; the cursor must end at 8, right after the inserted letter.
        account.setText("zhangsa")
        account.setSelection(7)
        account.text.insert(account.selectionStart, "n")
        assertEquals("zhangsan", account.text.toString())
        assertEquals("the cursor stays after the typed letter", 8, account.selectionStart)
        assertTrue(login.findViewById<TextView>(R.id.m_account_tv_welcome).text.startsWith("你好，张三"))
    }

    @Test
    fun aWrongPasswordOrAFailedCaptchaLogsNobodyIn() {
        val login = launch()
        type(login, "zhangsan", "wrong")
        val captcha = loginThroughCaptcha(login, offset = 20)
        assertEquals("验证失败，请重新尝试", captcha.findViewById<TextView>(R.id.captcha_message).text.toString())

        // After the failed slide the captcha can be slid again; this time it passes, and the wrong
        // password is sent to the backend, whose error shows as a toast while the popup closes.
        slide(0)
        waitUntil("the server's answer") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertFalse(authManager().isLoggedIn)
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun weChatLoginOfAnUnboundUserBindsAnAccount() {
        val login = launch()
        login.findViewById<View>(R.id.layout_agreement_choice).performClick()
        // The WeChat entry answers by starting WXEntryActivity, and building that activity lets
        // its result reach the login screen; for an unbound user the screen then shows the bind
        // form and hides the plain login button.
        login.findViewById<View>(R.id.layout_we_chat_bind_entry).performClick()
        var answer: Intent? = null
        waitUntil("WeChat's answer") { nextStarted()?.also { answer = it } != null }
        assertEquals(WXEntryActivity::class.java.name, answer!!.component!!.className)
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        val bindForm = login.findViewById<View>(R.id.m_account_vg_for_bind)
        waitUntil("the bind form") { bindForm.visibility == View.VISIBLE }
        assertEquals(View.GONE, login.findViewById<View>(R.id.m_account_btn_login).visibility)

        type(login, "zhangsan", "Passw0rd")
        login.findViewById<View>(R.id.m_account_btn_login_with_bind).performClick()
        waitUntil("the login") { authManager().isLoggedIn }
        // The backend now maps the WeChat openid to the typed account.
        assertEquals("zhangsan", backend.weChatBindings["openid_wx_user_1"])
    }

    @Test
    fun anActivityThatNeedsALoginLeadsToLoginAndBackToItWithTheUsersData() {
        val page = Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        // Opening a page that needs login while logged out starts LoginActivity, with the page's
        // class name passed as path_after_login.
        val toLogin = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        assertEquals(UserInfoActivity::class.java.name, toLogin.getStringExtra("path_after_login"))
        // Pauses and stops the page, as happens when the login screen covers it.
        page.pause().stop()

        val login = launch(toLogin)
        type(login, "zhangsan", "Passw0rd")
        loginThroughCaptcha(login)
        waitUntil("the login to finish") { login.isFinishing }
        // The login screen finishes without starting another screen, leaving the page underneath.
        assertNull("the user is back on the page below", nextStarted())
        // Restarting and resuming the page, then idling the looper, lets it show the logged-in
        // user's data.
        page.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = page.get().findViewById<RecyclerView>(R.id.m_account_rv_user_info).adapter as MultiTypeAdapter
        assertTrue(rows.items.map { (it as UserInfoItem).value }.contains("zhangsan@example.com"))
    }

    @Test
    fun theAgreementLinksOpenTheWebContainerOnTheirUrls() {
        val text = launch().findViewById<TextView>(R.id.layout_agreement_text)
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Clicking each span starts a WebActivity, and building that activity shows which URL its
        // WebView loaded; the results follow the order of the spans in the text.
        val loaded = links.map { link ->
            link.onClick(text)
            var started: Intent? = null
            waitUntil("the web container") { nextStarted()?.also { started = it } != null }
            val web = Robolectric.buildActivity(WebActivity::class.java, started).setup().get()
            shadowOf(web.findViewById<WebView>(R.id.wv)).lastLoadedUrl
        }
        assertEquals(listOf("https://agreement.example/h5/agree/agree-serve/", "https://agreement.example/h5/agree/agree-privacy-policy/"), loaded)
    }

    @Test
    fun aStoredLoginReasonIsShownOnceAndCleared() {
        val prefs = CoreComponentHolder.coreComponent.sharedPreferences()
        // A login reason stored before launch is shown in a MaterialDialog and then removed from
        // the preferences.
        prefs.edit().putString("login_reason", "您的账号已在其他设备登录").apply()
        launch()
        assertTrue(ShadowDialog.getShownDialogs().any { it is MaterialDialog && it.isShowing })
        assertFalse(prefs.contains("login_reason"))
    }
}
