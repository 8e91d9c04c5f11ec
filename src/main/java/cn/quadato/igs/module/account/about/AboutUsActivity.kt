/*
 * Runs the About screen: it shows the app name and a footer whose two policy names are links, and
 * it hides two tools behind taps. A tap on the logo opens the debug page, but only in debug
 * builds. More than thirteen counted taps on the app name open the APK information route. The
 * recommend row logs an event and opens a dialog with a download QR code. Its share icon opens the
 * share menu, which saves share metadata under DOWNLOAD_URL and then passes the same URL to the
 * share helper. Policy link clicks go through openPolicy.
 */
package cn.quadato.igs.module.account.about

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import cn.quadato.igs.base.BuildConfig
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.core.CoreShareHelper
import cn.quadato.igs.module.account.R
import cn.quadato.igs.router.Router
import cn.quadato.igs.sa.SaOnEvent
import cn.quadato.igs.ui.AppControlManager
import cn.quadato.igs.ui.ItemClickForShareControl
import cn.quadato.igs.ui.WebJsControl
import cn.quadato.igs.ui.extensions.throttleClicks
import cn.quadato.igs.ui.extensions.setVisible
import cn.quadato.igs.ui.widget.AsyncImageView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.engineer.linktextview.Linker
import com.engineer.linktextview.internal.OnLinkClickListener


@Route(path = "/account/about")
class AboutUsActivity : BaseActivity() {

    /**
     * Counts name taps that reach the handler; it goes back to 0 only when the APK page opens, so
     * it keeps counting across separate attempts.
     */
    private var tapCount = 0
    /**
     * These lazy lookups run on first access, so they must only be touched once the layout from
     * getLayoutId is set.
     */
    private val tvAppName by lazy { findViewById<AppCompatTextView>(R.id.tvAppName) }
    private val tvFooterDesc by lazy { findViewById<AppCompatTextView>(R.id.tvFooterDesc) }
    private val ivLogo by lazy { findViewById<AppCompatImageView>(R.id.ivLogo) }
    private val recommend_layout by lazy { findViewById<View>(R.id.recommend_layout) }

    /**
     * The policy URLs are used by openPolicy, and DOWNLOAD_URL serves both as the share target and
     * as the key for the stored share metadata.
     */
    companion object {
        const val AGREE_SERVE_URL = "https://app.example/h5/agree/agree-serve/"
        const val PRIVACY_POLICY_URL =
            "https://app.example/h5/agree/agree-privacy-policy/"
        const val DOWNLOAD_URL = "https://app.example/h5/download/?source=app"
        const val SHARE_DESCRIPTION = "懂政府、可信赖"
    }

    override fun getLayoutId(): Int {
        return R.layout.m_account_activity_about
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvAppName.text = "示例应用"
        // The footer text comes from a format string filled with both policy names, and the same
        // two names are marked as colored links. The clicked link text is passed to openPolicy.
        Linker.Builder()
            .content(resources.getString(R.string.m_account_policy,getString(R.string.m_account_user_policy_name),getString(R.string.m_account_privacy_policy_name)))
            .textView(tvFooterDesc)
            .links(getString(R.string.m_account_user_policy_name),getString(R.string.m_account_privacy_policy_name))
            .linkColor(ContextCompat.getColor(this, R.color.common_color_2D508D))
            .addOnLinkClickListener(object :
                OnLinkClickListener {
                override fun onClick(view: View, content: String) {
                    openPolicy(content)
                }
            })
            .apply()
        // In other builds no listener is attached, so tapping the logo does nothing.
        if (BuildConfig.debugMode) {
            ivLogo.throttleClicks(getScopeProvider()).subscribe {
                Router.openDebugPage()
            }
        }
        // 连续点击应用名称超过13次后打开安装包信息页
        tvAppName.throttleClicks(getScopeProvider()).subscribe {
            // Trace: taps one to fourteen raise the count from 0 to 14. On the fifteenth tap 14 >
            // 13 holds, so the page opens and the count returns to 0.
            if (tapCount > 13) {
                tapCount = 0
                ARouter.getInstance().build("/account/apk").navigation()
            } else {
                tapCount++
            }
        }
        tvFooterDesc.setVisible("smx" == "smx")
        // The event is tracked before the dialog is built, so every tap that gets through is
        // logged.
        recommend_layout.throttleClicks(getScopeProvider()).subscribe {
            SaOnEvent("gtzw_AboutUs_ClickShare").track()
            showRecommendDialog()
        }
    }

    /**
     * The views are found inside apply on the dialog's own custom layout. show() must come last,
     * after the texts, the QR image and the share listener are set.
     */
    private fun showRecommendDialog() {
        MaterialDialog(this)
            .customView(R.layout.dialog_recommend_layout)
            .apply {
                findViewById<AppCompatTextView>(R.id.tvDialogName).text = "示例应用"
                findViewById<AsyncImageView>(R.id.ivQrcode).load("https://cdn.example/publish/qrcode/download-app.png")
                findViewById<AppCompatTextView>(R.id.tv_qr_describe).text =
                    "扫一扫上方的二维码图案,下载示例应用"
                val ivShare = findViewById<AppCompatImageView>(R.id.ivShare)
                ivShare.throttleClicks(
                    getScopeProvider()
                ).subscribe {
                    SaOnEvent(
                        "gtzw_AboutUs_Share_Forward"
                    ).track()
                    showShareMenu()

                }
                show()
            }
    }

    private fun showShareMenu() {
        // The callback lists three share targets and no extra functions, and it sends the menu's
        // tracking keys to the analytics event.
        AppControlManager.getInstance().showShareDialog(this, "关于我们", object : ItemClickForShareControl {
            override fun trackEvent(key: String, map: Map<String, Any>?) {
                SaOnEvent(
                    key, map
                ).track()
            }

            override fun shareFunctions(): List<AppControlManager.FunctionControl> {
                return listOf(
                    AppControlManager.FunctionControl.FORWARD,
                    AppControlManager.FunctionControl.WEI_XIN_FRIEND,
                    AppControlManager.FunctionControl.WEI_XIN_CIRCLE
                )
            }

            override fun moreFunctions(): List<AppControlManager.FunctionControl> {
                return emptyList()
            }

            // Each branch first stores a WebJsControl under DOWNLOAD_URL and then calls the share
            // helper with that same URL. The forward entry sets two icon URLs and
            // descriptionOrigin, while the WeChat entries set only description. Any other type
            // does nothing.
            override fun onShareClick(shareType: AppControlManager.FunctionControl) {
                when (shareType) {
                    AppControlManager.FunctionControl.FORWARD -> {
                        AppControlManager.getInstance().putWebJsControl(DOWNLOAD_URL,
                            WebJsControl(iconOriginUrl ="https://cdn.example/publish/system/icon/download_share.png",
                                title = "下载示例应用APP",
                                descriptionOrigin = SHARE_DESCRIPTION,
                                iconAllUrl = "https://cdn.example/publish/system/icon/download_share_l.png",
                                sourceUrl = DOWNLOAD_URL,
                            )
                        )
                        CoreShareHelper.getInstance().shareForward(this@AboutUsActivity, "示例应用",
                            DOWNLOAD_URL)
                    }
                    AppControlManager.FunctionControl.WEI_XIN_FRIEND,
                    AppControlManager.FunctionControl.WEI_XIN_CIRCLE -> {
                        AppControlManager.getInstance().putWebJsControl(DOWNLOAD_URL,
                            WebJsControl(sourceUrl = DOWNLOAD_URL,
                                title = "下载示例应用APP",
                                description = SHARE_DESCRIPTION,
                            )
                        )
                        CoreShareHelper.getInstance()
                            .shareToWeChat(this@AboutUsActivity, "示例应用", DOWNLOAD_URL, shareType)
                    }
                    else -> {}
                }
            }

            // Neither extra text nor extra parameters are supplied to the share dialog.
            override fun extraText(): String? = null

            override fun extraParams(): Map<String, Any>? = null

        })
    }


    /**
     * Compares the clicked text with the same string resources used to build the links, so a match
     * always opens the right page. Text that matches neither opens nothing, unlike
     * IGSPolicyDialogClickListener, which opens the privacy page for any text that is not the
     * first name.
     */
    fun openPolicy(content: String) {
        if (content == getString(R.string.m_account_user_policy_name)) {
            Router.openUrl(
                this,
                AGREE_SERVE_URL
            )
        } else if (content == getString(R.string.m_account_privacy_policy_name)) {
            Router.openUrl(
                this,
                PRIVACY_POLICY_URL
            )
        }
    }
}
