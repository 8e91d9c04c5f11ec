/*
 * Runs the app's launch screen: a share intent is forwarded and ends the screen, and otherwise the
 * policy dialog gates what follows. Once the policy is accepted, a first launch shows a three-page
 * guide pager, and its finish callback marks the launch tag done and then shows the ad. A later
 * launch shows the ad directly. The ad appears only when the stored ad config is enabled and its
 * image is already cached, and it is shown with a countdown. The countdown's end, a skip, and
 * every failure path call goHome, which opens the main screen and finishes. The main-looper
 * handler, the countdown timer and the adClicked flag are shared across these steps, and onDestroy
 * clears the handler and timer.
 */
package cn.quadato.igs.module.splash

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager

import cn.quadato.igs.R
import cn.quadato.igs.base.annotation.NoNeedLoginActivity
import cn.quadato.igs.base.annotation.SkipVersionUpdatePopupPage
import cn.quadato.igs.base.common.getObject
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.base.event.EventManager
import cn.quadato.igs.common.image.ImagePrefetcher
import cn.quadato.igs.core.ConfigManager
import cn.quadato.igs.core.data.AdConfig
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.module.account.IGSPolicyDialog
import cn.quadato.igs.router.Router
import cn.quadato.igs.sa.SaOnEvent
import cn.quadato.igs.ui.extensions.hide
import cn.quadato.igs.ui.extensions.show
import cn.quadato.igs.ui.extensions.throttleClicks

import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import jonathanfinerty.once.Once

@NoNeedLoginActivity
@SkipVersionUpdatePopupPage
class SplashActivity : BaseActivity() {
    lateinit var viewPager: ViewPager
    /**
     * Set only by startCountdown with a non-zero duration, and cancelled by both goHome and
     * onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Becomes true only when an ad tap opens a non-empty link. After that, goHome just finishes
     * instead of opening the main screen over the ad's target.
     */
    private var adClicked: Boolean = false
    private lateinit var pagerAdapter: GuideAdapter
    lateinit var appTopLayout: RelativeLayout
    lateinit var appLogo: AppCompatImageView
    lateinit var appAdLayout: RelativeLayout
    lateinit var appAdImage: AppCompatImageView
    lateinit var appAdTv: AppCompatTextView
    private val policyDialog: IGSPolicyDialog by lazy {
        IGSPolicyDialog(this)
    }
    /**
     * Every deferred step is posted here, so the single removeCallbacksAndMessages call in
     * onDestroy can drop them all.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    lateinit var tvUnit:TextView

    /**
     * 加载并显示开屏广告图
     */
    private fun loadSplashImage(
        imageUrl: String,
        adName: String,
        adLink: String,
        duration: Int
    ) {
        // If building or submitting the request throws, the splash posts goHome instead of waiting
        // for a callback that will not come.
        try {
            val request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .build()

            // With DISK_CACHE as the lowest permitted level, the image is served only from the
            // memory or disk cache and never fetched from the network. showSplashAd calls this
            // only after ImagePrefetcher.isCached succeeds.
            val dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(request, "splash", ImageRequest.RequestLevel.DISK_CACHE)

            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // The subscriber runs on whatever thread delivers the result, because
                    // CallerThreadExecutor is used, so every view change is posted to the main
                    // looper.
                    // The pipeline releases its bitmap once this returns, so a copy is posted.
                    val bitmap = bitmap?.let { it.copy(it.config, false) }
                    handler.post {
                        // A null result counts as a failed image: startCountdown(0) leaves for the
                        // main screen at once.
                        if (bitmap != null) {
                            // 显示广告布局
                            appAdLayout.show()
                            appAdImage.setImageBitmap(bitmap)

                            // 设置跳过文字
                            appAdTv.text = "${duration}s 跳过"

                            // 启动倒计时
                            startCountdown(duration)

                            // 上报广告展示
                            SaOnEvent(
                                "gtzw_startup_splashscreen_view",
                                mapOf(
                                    "splashscreen_url" to adLink,
                                    "splashscreen_name" to adName
                                )
                            ).track()
                        } else {
                            startCountdown(0)
                        }
                    }
                }

                // A failed decode skips the ad entirely and goes home on the main thread.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    handler.post { goHome() }
                }
            }, CallerThreadExecutor.getInstance())
        } catch (e: Exception) {
            handler.post {
                goHome()
            }
        }
    }

    /**
     * 广告点击处理
     */
    private fun onAdClick(unit: Unit) {
        try {
            // Re-reads the stored ad config instead of using the values loadSplashImage was given.
            // If nothing is stored, the default AdConfig() is used.
            val adConfig = getObject(
                CoreComponentHolder.coreComponent.preferences(),
                ConfigManager.AD_CONFIG_KEY,
                AdConfig::class,
                AdConfig()
            )
            SaOnEvent(
                "gtzw_startup_splashscreen_click_jump",
                mapOf(
                    "splashscreen_url" to adConfig.link,
                    "splashscreen_name" to adConfig.title
                )
            ).track()

            // With an empty link the tap is only tracked: adClicked stays false and the countdown
            // keeps running toward goHome.
            if (adConfig.link.isNotEmpty()) {
                adClicked = true
                // 根据广告类型处理跳转
                if (adConfig.isInternalLink) {
                    // Internal links go through the app router, and all other links are opened as
                    // URLs.
                    Router.openRoute(adConfig.link)
                } else {
                    Router.openUrl(adConfig.link)
                }
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * 跳过点击处理
     */
    private fun onSkipClick(unit: Unit) {
        try {
            val adConfig = getObject(
                CoreComponentHolder.coreComponent.preferences(),
                ConfigManager.AD_CONFIG_KEY,
                AdConfig::class,
                AdConfig()
            )
            SaOnEvent(
                "gtzw_startup_splashscreen_click_skip",
                mapOf(
                    "splashscreen_url" to adConfig.link,
                    "splashscreen_name" to adConfig.title
                )
            ).track()
        } catch (e: Exception) {
            // 忽略异常
        }
        // Outside the try, so a skip always leaves the splash even when reading the config or
        // tracking throws.
        goHome()
    }

    /**
     * 启动倒计时
     */
    private fun startCountdown(duration: Int) {
        // A zero duration means no countdown at all; the caller for a missing bitmap relies on
        // this.
        if (duration == 0) {
            goHome()
            return
        }

        // For example, a duration of 5 gives 5000 ms, counted down in 1000 ms steps.
        val millisInFuture = duration * 1000L

        countDownTimer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 4990 ms left shows as "4s 跳过".
                val secondsLeft: Long = (millisUntilFinished / 1000) % 60
                appAdTv.text = "${secondsLeft}s 跳过"
            }

            // When the countdown runs out, the app goes home unless the user has already left
            // through skip or an ad tap.
            override fun onFinish() {
                goHome()
            }
        }.start()
    }

    /**
     * 判断是否首次启动
     */
    private fun isFirstLaunch(): Boolean {
        // Stays true until initGuide's finish callback marks the same tag done.
        return !Once.beenDone("1.0.0")
    }

    /**
     * 神策统计：上报应用安装
     */
    private fun trackAppInstall() {
        try {
            // Failures are only printed, so tracking never blocks the policy dialog that init
            // shows next.
            SensorsDataAPI.sharedInstance()
                .trackInstallation("AppInstall", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 启动开屏广告
     */
    private fun showSplashAd() {
        try {
            // 检查是否显示开屏广告并且广告图片已经缓存
            val config = getObject(
                CoreComponentHolder.coreComponent.preferences(),
                ConfigManager.AD_CONFIG_KEY,
                AdConfig::class,
                AdConfig()
            )
            // Both conditions must hold; otherwise the app goes straight home, as it does when
            // reading the config throws.
            if (config.enabled
                && ImagePrefetcher.isCached(config.imageUrl)
            ) {
                loadSplashImage(
                    config.imageUrl,
                    config.title,
                    config.link,
                    config.duration
                )
            } else {
                goHome()
            }
        } catch (e: Exception) {
            goHome()
        }
    }

    /**
     * 创建引导页视图
     */
    private fun createGuidePages(): List<View> {
        // All three pages inflate the same layout. GuideAdapter receives them as they are, in this
        // order.
        val pages = mutableListOf<View>()
        val page1 = View.inflate(this, R.layout.guide_view_item, null)
        val page2 = View.inflate(this, R.layout.guide_view_item, null)
        val page3 = View.inflate(this, R.layout.guide_view_item, null)
        pages.add(page1)
        pages.add(page2)
        pages.add(page3)
        return pages
    }

    /**
     * 跳转到主页
     */
    private fun goHome() {
        // The ad target was opened by onAdClick, so only the splash closes. The running timer is
        // then cancelled by onDestroy.
        if (adClicked) {
            finish()
            return
        }
        // Passes the launch intent's data and action on to the main screen.
        Router.openMain(this, intent.data, intent.action)
        // Handed over: the splash ends, its countdown with it.
        countDownTimer?.cancel()
        finish()
    }

    private fun handleShareIntent() {
        val action = intent.action
        val type = intent.type

        // 判断是否是通过分享进入应用
        if (action != null && type != null && Intent.ACTION_SEND == action) {
            var shared = intent.getStringExtra(Intent.EXTRA_TEXT)
            val fileUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            val forwardPage = Uri.parse("quadato://page/im/forward")

            // A shared file wins over shared text. For example, a stream Uri is passed on as its
            // string form.
            if (fileUri != null) {
                shared = fileUri.toString()
            }

            Router.openShare(
                this, forwardPage, action, type, shared
            )
            // Finishing here makes onCreate return before any splash setup.
            finish()
        }
    }


    private fun init() {
        // Install tracking runs first, then the policy dialog, which drives the rest of the flow.
        trackAppInstall()
        showPolicy()
    }

    private fun showPolicy() {
        // The guide or the ad waits for the policy: onAccept runs at once when it was accepted
        // before, else when the user accepts it.
        policyDialog.showIfNeeded(onAccept = {
            (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.apply {
                // onPolicyAccepted is posted one second later on the splash's handler, so
                // onDestroy drops it, and it runs only if the content root is a ViewGroup
                // with a child.
                this@SplashActivity.handler.postDelayed({
                    // 检查是否首次启动
                    onPolicyAccepted()
                }, 1000L)
            }
        }) {
            // The trailing callback of showIfNeeded closes the splash without showing the guide or
            // the ad.
            finish()
        }


    }

    private fun onPolicyAccepted() {
        // This repeats the check onCreate used before calling initGuide, so the pager already has
        // its adapter when it is shown here.
        if (isFirstLaunch()) {
            appTopLayout.hide()
            appLogo.hide()
            viewPager.show()
        } else {
            showSplashAd()
        }
    }

    private fun initGuide() {
        val pages = createGuidePages()
        // onFinishGuide calls Once.markDone with the same tag that isFirstLaunch passes to
        // Once.beenDone, then shows the ad.
        pagerAdapter = GuideAdapter(
            scopeProvider,
            onFinishGuide = {
                Once.markDone("1.0.0")
                showSplashAd()
            })
        pagerAdapter.setViews(pages)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Tells the adapter which page is current, so it can react to the user's position in
            // the guide.
            override fun onPageSelected(position: Int) {
                pagerAdapter.setSelectedPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Hides both system bars for the full-screen splash.
     */
    override fun setupImmersionBar() {
        immersionBar {
            hideBar(BarHide.FLAG_HIDE_BAR)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleShareIntent()
        // A handled share has finished this screen; the splash flow does not run for it.
        if (isFinishing) return
        // When an existing task is brought to the front without a data Uri, this screen closes at
        // once and skips the whole flow.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 && intent.data == null) {
            finish();
            return;
        }
        // The update check runs only when the router supplies an update service.
        Router.appUpdateService()?.checkUpdate()

        appTopLayout = findViewById(R.id.app_ll_splash_top)
        appLogo = findViewById(R.id.app_iv_splash_logo)
        viewPager = findViewById(R.id.app_vp_guide)
        tvUnit=findViewById(R.id.tv_unit)
        if("smx"=="smx"){
            tvUnit.setText("主办单位：示例单位")
        }
        appAdLayout = findViewById(R.id.ad_rel_layout)
        appAdImage = findViewById(R.id.ad_iv_info)
        // Clicks are throttled and bound to scopeProvider. Each click emits Unit, which is why
        // onAdClick and onSkipClick take a Unit parameter.
        appAdImage.throttleClicks(scopeProvider).subscribe(::onAdClick)
        appAdTv = findViewById(R.id.ad_tv_duration)
        appAdTv.throttleClicks(scopeProvider).subscribe(::onSkipClick)

        // The guide is built before init shows the policy, so it is ready whenever
        // onPolicyAccepted runs.
        if (isFirstLaunch()) {
            initGuide()
        }
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes any EventManager registration for this activity, then stops the countdown so a
        // late onFinish cannot call goHome.
        EventManager.unregister(this)
        countDownTimer?.cancel()
        // Posts not yet run (the policy's onPolicyAccepted, the ad image's callbacks) are dropped.
        handler.removeCallbacksAndMessages(null)
    }
}
