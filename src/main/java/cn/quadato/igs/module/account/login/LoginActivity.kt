package cn.quadato.igs.module.account.login

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import cn.quadato.igs.module.account.R
import cn.quadato.igs.auth.AuthManager
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.auth.data.setUserCity
import cn.quadato.igs.base.BuildConfig
import cn.quadato.igs.base.annotation.LoginPage
import cn.quadato.igs.base.annotation.NoNeedLoginActivity
import cn.quadato.igs.base.common.clearPreference
import cn.quadato.igs.base.component.BaseMVPActivity
import cn.quadato.igs.base.extensions.hideKeyboard
import cn.quadato.igs.base.extensions.showToast
import cn.quadato.igs.core.CoreShareHelper
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.module.account.IGSPolicyDialog
import cn.quadato.igs.module.account.IGSPolicySmartDialog
import cn.quadato.igs.module.account.login.bind.IThirdPartLoginArgsReadyCallback
import cn.quadato.igs.module.account.login.bind.ThirdPartLoginArgs
import cn.quadato.igs.module.account.login.bind.ThirdPartLoginArgsDispatcher
import cn.quadato.igs.module.account.login.pwd.TelephoneCheckActivity
import cn.quadato.igs.router.Router
import cn.quadato.igs.sa.screenUrlOf
import cn.quadato.igs.sa.trackProperties
import cn.quadato.igs.ui.extensions.hide
import cn.quadato.igs.ui.extensions.setVisible
import cn.quadato.igs.ui.extensions.show
import cn.quadato.igs.ui.widget.AsyncImageView
import cn.quadato.igs.ui.widget.CommonHintDialog
import cn.quadato.igs.ui.widget.captcha.Captcha

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.engineer.linktextview.Linker
import com.engineer.linktextview.internal.OnLinkClickListener
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.uber.autodispose.AutoDispose

import dagger.android.AndroidInjection

import java.math.BigDecimal
import java.math.RoundingMode

import javax.inject.Inject

import jonathanfinerty.once.Once

import kotlin.jvm.JvmField

import org.json.JSONObject

/**
 * ARouter maps "/account/login" to this activity, and getScreenUrl reports the same path to the
 * analytics SDK through ScreenAutoTracker.
 */
@Route(path = "/account/login")
@NoNeedLoginActivity
@LoginPage
class LoginActivity : BaseMVPActivity<LoginContract.View, LoginPresenter>(), LoginContract.View, ScreenAutoTracker, IThirdPartLoginArgsReadyCallback {
    /**
     * Holds the captcha popup while it is on screen. showCaptchaPopup sets it, and
     * dismissCaptchaPopup clears it, so a later login success or hideCaptcha can close the same
     * popup.
     */
    private var popupWindow: PopupWindow? = null
    @Inject
    lateinit var authManager: AuthManager
    /**
     * Router.inject in onCreate fills this from the "path_after_login" extra, and it stays empty
     * when the extra is absent. onLoginSuccess only checks whether it is empty: non-empty just
     * finishes, while empty navigates to the main screen first.
     */
    @Autowired(name = "path_after_login")
    @JvmField
    var path: String = ""

    /**
     * Filled from the "login_reason" extra. showLoginReason shows it in preference to any reason
     * saved in shared preferences.
     */
    @Autowired(name = "login_reason")
    @JvmField
    var reason: String = ""
    /**
     * Stays null until onNeedBindAccount receives a non-empty id. bindSocialAccount refuses to
     * submit while it is null.
     */
    private var socialId: String? = null
    /**
     * Mirrors the keyboard listener in initStatusBar, so exitBindMode does not bring back entries
     * that the listener keeps hidden while the keyboard is up.
     */
    private var keyboardShow: Boolean = false
    private lateinit var btnLoginWithBind: View
    private lateinit var btnCancelBind: View
    private lateinit var vgForBindUI: View
    private lateinit var scrollView: NestedScrollView
    private lateinit var etAccount: EditText
    private lateinit var etPassword: EditText
    private lateinit var btnLogin: View
    private lateinit var aivAvatar: AsyncImageView
    private lateinit var tvWelcome: TextView
    private lateinit var agreementChoice: ImageView
    private lateinit var agreementTextPrefix: TextView
    private lateinit var agreementText: TextView
    private lateinit var tvSecretHint: TextView
    private lateinit var tvUnit: TextView
    private lateinit var wxApi: IWXAPI
    private lateinit var btnWechatLogin: View
    /**
     * Starts false on every creation. toggleAgreement flips it, and the agreement dialog callback
     * forces it true; login and WeChat login go through checkAgreement, which reads it.
     */
    private var agreementChecked = false
    /**
     * The lazy delegates build each dialog on first use, with this activity as its context.
     */
    private val policyDialog by lazy {
        IGSPolicyDialog(this)
    }
    private val policySmartDialog by lazy {
        IGSPolicySmartDialog(this)
    }
    /**
     * Shown only when WeChat login is chosen and the WeChat app is not installed.
     */
    private val wxHintDialog by lazy {
        CommonHintDialog(this, "", "确定", "您未安装微信，请先安装微信")
    }

    override fun getLayoutId(): Int = R.layout.m_account_activity_login

    /**
     * Clicks arrive here from the views registered with onClick in initViews. The forgot-password
     * branch matches a fresh findViewById lookup, which returns the same view instance each time.
     * The checkbox icon and its prefix text both toggle the same flag.
     */
    override fun onViewClicked(v: View) {
        super.onViewClicked(v)
        when (v) {
            btnLogin -> {          // 登录
                startLogin()
            }
            btnCancelBind -> { // 取消绑定
                exitBindMode()
            }
            btnWechatLogin -> { // 微信登录
                startWeChatLogin()
            }
            btnLoginWithBind -> { // 提交绑定信息
                bindSocialAccount()
            }
            findViewById<AppCompatTextView>(R.id.tvForgetPwd) -> { // 忘记密码
                startActivity(Intent(this, TelephoneCheckActivity::class.java))
            }
            agreementChoice -> { // 协议勾选
                toggleAgreement()
            }
            agreementTextPrefix -> {
                toggleAgreement()
            }
        }
    }

    private fun showLoggedInUser(me: UserMe) {
        aivAvatar.setActualImageResource(R.drawable.m_account_people)
        tvWelcome.text = "你好，${me.displayName}\n欢迎回到示例App!"
        // Set only when it differs: the account listener calls this again on the text it sets.
        if (etAccount.text.toString() != me.account) etAccount.setText(me.account)
    }

    /**
     * Keeps the icon in step with the flag, so tapping twice returns to the unchecked state.
     */
    private fun toggleAgreement() {
        agreementChecked = !agreementChecked
        val resId =
                if (agreementChecked) R.drawable.icon_select_on else R.drawable.icon_select_off
        agreementChoice.setImageResource(resId)
    }

    /**
     * Reverses the layout changes of onNeedBindAccount but keeps socialId. The WeChat group and
     * agreement row come back only when the keyboard is hidden, following the same rule as the
     * keyboard listener.
     */
    private fun exitBindMode() {
        vgForBindUI.hide()
        findViewById<Group>(R.id.vgLoginBind).setVisible(!keyboardShow)
        findViewById<LinearLayout>(R.id.layout_agreement).setVisible(!keyboardShow)
        btnLogin.show()
    }

    /**
     * Both listeners apply the same rule to both fields, so both buttons always reflect the
     * current pair of inputs. For example, account "a" with an empty password leaves both
     * disabled, and typing "1" as the password enables both. AutoDispose ends the subscriptions
     * with the activity's scopeProvider.
     */
    private fun bindInputListeners() {
        // 监听密码输入框
        etPassword.afterTextChangeEvents()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    val pwdStr = it.editable.toString()
                    val accountStr = etAccount.text.toString()
                    btnLogin.isEnabled = pwdStr.isNotEmpty() && accountStr.isNotEmpty()
                    btnLoginWithBind.isEnabled =
                            pwdStr.isNotEmpty() && accountStr.isNotEmpty()
                }
        // 监听账号输入框
        etAccount.afterTextChangeEvents()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    val accountStr = it.editable.toString()
                    val pwdStr = etPassword.text.toString()
                    btnLogin.isEnabled = pwdStr.isNotEmpty() && accountStr.isNotEmpty()
                    btnLoginWithBind.isEnabled =
                            pwdStr.isNotEmpty() && accountStr.isNotEmpty()
                    // The personal greeting appears only while the typed account equals the last
                    // user's account. For a last account "alice", typing "alic" shows the default
                    // welcome and "alice" brings the greeting back.
                    val me = authManager.lastUserMe
                    if (me != null && accountStr == me.account) {
                        showLoggedInUser(me)
                    } else {
                        showDefaultWelcome()
                    }
                }
    }

    /**
     * Linker colours each string of the rule array inside the hint text. A click on text equal to
     * rule[0] opens the service agreement page, and any other match opens the privacy policy page.
     */
    private fun setupAgreementText() {
        val content = getString(R.string.agreement_policy_hint)
        val rule = resources.getStringArray(R.array.agreement_highlight_rules)
        Linker.Builder()
                .content(content)
                .textView(agreementText)
                .links(rule)
                .linkColor(ContextCompat.getColor(this, R.color.common_color_E45B57))
                .addOnLinkClickListener(object : OnLinkClickListener {
                    override fun onClick(view: View, matchedText: String) {
                        if (matchedText == rule[0]) {
                            Router.openUrl("https://agreement.example/h5/agree/agree-serve/")
                        } else {
                            Router.openUrl("https://agreement.example/h5/agree/agree-privacy-policy/")
                        }
                    }

                })
                .apply()

    }

    /**
     * A reason passed as an extra wins over the saved one. The saved preference is cleared either
     * way, so a saved reason is shown at most once, or not at all if an extra replaced it.
     */
    private fun showLoginReason() {
        val sp = CoreComponentHolder.coreComponent.sharedPreferences()
        if (reason.isNotEmpty()) {
            MaterialDialog(this).show {
                message(text = reason)
                positiveButton(text = "确定")
            }
        } else {
            val reasonFromSp = sp.getString("login_reason", "")
            if (!reasonFromSp.isNullOrEmpty()) {
                MaterialDialog(this).show {
                    message(text = reasonFromSp)
                    positiveButton(text = "确定")
                }
            }
        }
        sp.clearPreference("login_reason")
    }

    /**
     * Two spaces are prepended to the text, and the first is replaced by the icon, leaving the
     * second as a gap before the text.
     */
    private fun showSecretIcon() {
        // 获取TextView的文本
        val tvSource = tvSecretHint.text.toString()
        val drawable = ContextCompat.getDrawable(applicationContext, R.drawable.ic_secret)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        // 创建一个SpannableString，并设置一个空格（或占位符）在文本的开始位置
        val spannableString = SpannableString("  $tvSource") // 这里使用空格作为占位符

        if (drawable != null) {
            // 创建ImageSpan并设置发送到SpannableString中
            val imageSpan = object : ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM) {
                // When fm is given, offset is half the text height minus half the icon height, and
                // the line's ascent and descent are pushed out by it so the icon sits centred.
                // Example: ascent -40 and descent 10 give a text height of 50; with an icon height
                // of 30, offset = 25 - 15 = 10, so ascent becomes -50 and descent becomes 20. The
                // returned width is bounds.right, which equals the intrinsic width because left is
                // 0.
                override fun getSize(
                    paint: Paint,
                    text: CharSequence?,
                    start: Int,
                    end: Int,
                    fm: Paint.FontMetricsInt?
                ): Int {
                    val bounds = drawable.bounds
                    if (fm != null) {
                        // 让图标相对文字垂直居中
                        val offset = ((paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent) / 2 -
                                (bounds.bottom - bounds.top) / 2).toFloat()
                        fm.ascent = (fm.ascent - offset).toInt()
                        fm.descent = (fm.descent + offset).toInt()
                    }
                    return bounds.right
                }
            }
            // The span covers only index 0, the first placeholder space.
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 更新TextView的文本
        tvSecretHint.text = spannableString
    }
    /**
     * Password login never calls the presenter directly: the request is sent only from the
     * captcha's onSuccess.
     */
    private fun startLogin() {
        checkAgreement {
            if (it) {
                showCaptchaPopup()
            }
        }
    }

    /**
     * After agreement, the presenter is asked for auth arguments. startWeChatAuth, part of the
     * view contract, takes a state string and sends the request to WeChat.
     */
    private fun startWeChatLogin() {
        checkAgreement {
            if (it) {
                if (!wxApi.isWXAppInstalled) {
                    // 未安装微信
                    wxHintDialog.showHint()
                } else {
                    presenter.requestWeChatAuthArgs(scopeProvider)
                }
            }
        }
    }

    /**
     * The field is copied to a local so it can be smart-cast. The account and password are sent
     * together with the social id to link the accounts.
     */
    private fun bindSocialAccount() {
        val openID = socialId
        if (openID != null) {
            presenter.loginWithBind(
                    scopeProvider,
                    etAccount.text.toString(),
                    etPassword.text.toString(),
                    socialId = openID
            )
        } else {
            showToast("绑定数据错误")
        }
    }

    /**
     * Views are looked up first because everything after this uses them. Listeners are bound
     * before the welcome block, so the setText in showLoggedInUser also runs through the account
     * listener.
     */
    private fun initViews() {
        scrollView = findViewById(R.id.scrollview_login)
        etAccount = findViewById(R.id.m_account_et_account)
        etPassword = findViewById(R.id.m_account_et_password)
        btnLogin = findViewById(R.id.m_account_btn_login)
        aivAvatar = findViewById(R.id.m_account_aiv_avatar)
        tvWelcome = findViewById(R.id.m_account_tv_welcome)
        btnWechatLogin = findViewById(R.id.layout_we_chat_bind_entry)
        btnCancelBind = findViewById(R.id.m_account_btn_cancel_bind)
        btnLoginWithBind = findViewById(R.id.m_account_btn_login_with_bind)
        vgForBindUI = findViewById(R.id.m_account_vg_for_bind)
        agreementChoice = findViewById(R.id.layout_agreement_choice)
        agreementTextPrefix = findViewById(R.id.layout_agreement_text_prefix)
        agreementText = findViewById(R.id.layout_agreement_text)
        tvSecretHint = findViewById(R.id.tv_secret_hint)
        tvUnit = findViewById(R.id.tv_unit)
        onClick(
                btnWechatLogin,
                btnCancelBind,
                btnLoginWithBind,
                btnLogin,
                findViewById<AppCompatTextView>(R.id.tvForgetPwd),
                agreementChoice,
                agreementTextPrefix
        )
        bindInputListeners()
        // display welcome phrases
        val me = authManager.lastUserMe
        if (me != null) {
            showLoggedInUser(me)
        } else {
            showDefaultWelcome()
        }
        showLoginReason()
        setupAgreementText()
        // 按渠道显示主办单位信息
        if ("smx" == "zk") {
            tvUnit.text = "主办单位：样例单位A\n投诉电话：000-00000000"
        } else {
            tvUnit.text = "主办单位：样例单位B"
        }
    }

    /**
     * If the box is unchecked, onResult runs once at once with false, and again with true only
     * after the user agrees in the dialog. Callers act only on true, so their action runs at most
     * once.
     */
    private fun checkAgreement(onResult: (Boolean) -> Unit) {
        if (!agreementChecked) {
            policySmartDialog.showAgreement(onAgreeCallback = {
                agreementChecked = true
                val resId = if (agreementChecked) R.drawable.icon_select_on else R.drawable.icon_select_off
                agreementChoice.setImageResource(resId)
                onResult(agreementChecked)
            })
        }
        onResult(agreementChecked)
    }

    /**
     * Does nothing when no popup exists, and clearing the field makes a second call a no-op.
     */
    private fun dismissCaptchaPopup() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    private fun showDefaultWelcome() {
        aivAvatar.setActualImageResource(R.drawable.m_account_people)
        tvWelcome.text = "你好，\n欢迎使用示例App!"
    }

    /**
     * The keyboard is hidden first. The whole window is dimmed to 0.3 alpha, and the dismiss
     * listener restores 1, so any way the popup closes also ends the dimming. scrollView only
     * supplies the window for the centred popup.
     */
    private fun showCaptchaPopup() {
        hideKeyboard()
        val popup = createCaptchaPopup()
        val params = window?.attributes
        params?.alpha = 0.3f
        window?.attributes = params
        popup.setOnDismissListener {
            params?.alpha = 1f
            window?.attributes = params
        }
        popup.showAtLocation(scrollView, Gravity.CENTER, 0, 0)
        popupWindow = popup
    }

    /**
     * onSuccess starts the password login with the current field texts. It returns the elapsed
     * time as useTime milliseconds divided by 1000, rounded half-up to one decimal: 1250 gives
     * "1.3" and 1234 gives "1.2". Both failure callbacks return the same retry text whatever
     * tryNum is. The popup stays open after success until onLoginSuccess or hideCaptcha dismisses
     * it.
     */
    private fun createCaptchaPopup(): PopupWindow {
        val popupView = View.inflate(this, R.layout.pop_img_auth, null)
        val captcha = popupView.findViewById<Captcha>(R.id.captCha)
        captcha.setCaptchaListener(object : Captcha.CaptchaListener {
            override fun onSuccess(useTime: Long): String {
                presenter.login(
                        scopeProvider,
                        etAccount.text.toString(),
                        etPassword.text.toString()
                )
                return "验证通过，用时 " + BigDecimal(useTime)
                        .divide(BigDecimal(1000), 1, RoundingMode.HALF_UP) + " 秒"
            }

            override fun onMaxFailed(): String {
                return "验证失败，请重新尝试"
            }

            override fun onFailed(tryNum: Int): String {
                return "验证失败，请重新尝试"
            }
        })
        // The popup spans the full width and is as tall as its content.
        val popup = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popup.isTouchable = true
        popup.isOutsideTouchable = true
        popup.animationStyle = R.style.anim_menu_bottombar
        return popup
    }

    override fun showMessage(message: String) {
    }

    /**
     * The scope "snsapi_userinfo" asks WeChat for user-info authorisation, and the state carries
     * the presenter's arguments. The result comes back through onThirdPartLoginArgsReady.
     */
    override fun startWeChatAuth(args: String) {
        // 从微信登录
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = args
        wxApi.sendReq(req)
    }

    /**
     * This activity is registered as the receiver in onCreate. It forwards WeChat's code and state
     * to the presenter.
     */
    override fun onThirdPartLoginArgsReady(args: ThirdPartLoginArgs) {
        presenter.thirdPartLogin(scopeProvider, args.code, args.state)
    }

    /**
     * Focus and the keyboard are cleared even when there is nothing to show. A null or empty
     * message skips the toast.
     */
    override fun onLoginFailed(message: String?) {
        etPassword.clearFocus()
        etAccount.clearFocus()
        hideKeyboard()
        if (message == null || message.isEmpty()) return
        toast(message)
    }

    /**
     * When the keyboard appears, the listener scrolls by the login button's height and hides the
     * WeChat group (only when WeChat is enabled), the agreement row and the unit text. It shows
     * them again when the keyboard hides, and records the state in keyboardShow for exitBindMode.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColorInt(Color.WHITE)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .setOnKeyboardListener { isPopup, keyboardHeight ->
                    keyboardShow = isPopup
                    if (isPopup) {
                        scrollView.smoothScrollBy(0, btnLogin.height)
                    }
                    if (BuildConfig.isWeChatEnable) {
                        findViewById<Group>(R.id.vgLoginBind).setVisible(!isPopup)
                    }
                    findViewById<LinearLayout>(R.id.layout_agreement).setVisible(!isPopup)

                    tvUnit.setVisible(!isPopup)
                }
                .init()
    }

    /**
     * The captcha popup is dismissed first. If the server auth asks for a redirect,
     * Router.redirect runs and the screen finishes. Otherwise the city is set on the current user;
     * the screen finishes directly when a path was given, or only once navigation to main arrives,
     * so it stays open if that navigation never arrives.
     */
    override fun onLoginSuccess() {
        this.dismissCaptchaPopup()
        val user = authManager.serverAuth
        if (user != null && user.needRedirect) {
            Router.redirect(true)
            finish()
        } else {
            authManager.userMe?.setUserCity("三门峡")
            if (path.isNotEmpty()) {
                finish()
            } else {
                Router.navigateToMain(this, object : NavigationCallback {
                    override fun onFound(postcard: Postcard?) {}
                    override fun onLost(postcard: Postcard?) {}
                    override fun onInterrupt(postcard: Postcard?) {}
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
            }
        }
    }

    /**
     * An empty id is ignored. Otherwise the WeChat group, agreement row and login button are
     * hidden and the bind group shown; the bind button's enabled state still follows the input
     * listeners.
     */
    override fun onNeedBindAccount(socialId: String) {
        if (socialId.isNotEmpty()) {
            this.socialId = socialId
            findViewById<Group>(R.id.vgLoginBind).hide()
            findViewById<LinearLayout>(R.id.layout_agreement).hide()
            btnLogin.hide()
            vgForBindUI.show()
        }
    }

    override fun hideCaptcha() {
        this.dismissCaptchaPopup()
    }

    /**
     * Each finish clears the Once "done" record keyed by this class's simple name, so any check on
     * that tag sees it as not done again.
     */
    override fun finish() {
        Once.clearDone(LoginActivity::class.java.simpleName)
        super.finish()
    }

    override fun showLoggingIn() {
        showLoading("登录中...")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        Router.inject(this)
        policyDialog.showIfNeeded {
            finish()
        }
        wxApi = WXAPIFactory.createWXAPI(this, CoreShareHelper.WECHAT_APP_ID)
        ThirdPartLoginArgsDispatcher.register(this, scopeProvider)
        initViews()
    }

    override fun getScreenUrl(): String {
        return screenUrlOf("/account/login")
    }

    /**
     * Supplies the page title and name recorded by the analytics SDK for this screen.
     */
    override fun getTrackProperties(): JSONObject {
        return trackProperties(
                "登录",
                "登录"
        )
    }
}
