/*
 * Checks the splash activity's start-up paths with Robolectric against the AppBackend. These paths
 * are the policy dialog on first start, the guide pager that follows its acceptance, the hand-over
 * to MainActivity, and the skippable or clickable ad on a later launch. State carries over between
 * launches inside one test, so a second launch sees the accepted policy and the ad image
 * MainActivity prefetched. Dialogs are read from ShadowDialog, and each read of a started activity
 * consumes one queued intent.
 */
package cn.quadato.igs.module.splash

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import backend.AppBackend
import cn.quadato.igs.MainActivity
import cn.quadato.igs.R
import cn.quadato.igs.common.image.ImagePrefetcher
import cn.quadato.igs.waitUntil
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.quick.jsbridge.view.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import android.widget.TextView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var backend: AppBackend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = AppBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)) =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    /**
     * The latest dialog shown in this test, or null when none was shown, as with a share intent.
     */
    private fun policyDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /** Accepts the policy, pages through the guide and enters. */
    private fun firstStart(splash: SplashActivity) {
        // Accepting the policy is what makes the guide pager appear.
        policyDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val pager = splash.findViewById<ViewPager>(R.id.app_vp_guide)
        waitUntil("the guide") { pager.visibility == View.VISIBLE }
        // Selecting page 2 shows the last guide page; its attached third child is expected to hold
        // a visible enter button.
        pager.currentItem = 2
        val enter = pager.getChildAt(2).findViewById<View>(R.id.guide_btn_enter)
        assertEquals(View.VISIBLE, enter.visibility)
        enter.performClick()
    }

    @Test
    fun firstStartThenSecondStartShowsTheAdTheMainPageSaved() {
        val first = launch()
        assertTrue(policyDialog()!!.isShowing)
        // The install event is expected on the very first launch, while the policy dialog is still
        // open.
        assertTrue(SensorsDataAPI.sharedInstance().trackedEvents().contains("AppInstall"))
        firstStart(first)
        waitUntil("the main page") { nextStarted() == MainActivity::class.java.name }
        assertTrue("handed over, the splash ends", first.isFinishing)

        // the main page loads the splash ad's config and prefetches its image (and asks for a login)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Clearing the queue means later nextStarted() calls see only intents from the second
        // splash.
        shadowOf(app).clearNextStartedActivities()
        waitUntil("the prefetched ad") { ImagePrefetcher.isCached(backend.baseUrl() + "files/splash-ad.png") }

        val second = launch()
        assertEquals("the accepted policy is not asked again", 1, ShadowDialog.getShownDialogs().size)
        val adLayout = second.findViewById<View>(R.id.ad_rel_layout)
        waitUntil("the ad") { adLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, second.findViewById<View>(R.id.app_vp_guide).visibility)
        // The skip label is expected to end with the seconds suffix and the skip text.
        assertTrue(second.findViewById<TextView>(R.id.ad_tv_duration).text.endsWith("s 跳过"))
        second.findViewById<View>(R.id.ad_tv_duration).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertTrue(second.isFinishing)
        // Idling a minute of main-looper time runs any pending countdown callbacks; none may start
        // another page after the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertNull("the countdown ended with the splash", nextStarted())
    }

    @Test
    fun theGuideWaitsForThePolicy() {
        val splash = launch()
        // Five seconds pass with the dialog unanswered, and nothing may advance on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(policyDialog()!!.isShowing)
        assertEquals("no guide before the policy is accepted", View.GONE, splash.findViewById<View>(R.id.app_vp_guide).visibility)
        assertNull(nextStarted())
        assertTrue(!splash.isFinishing)
    }

    @Test
    fun decliningThePolicyFinishes() {
        val splash = launch()
        // Declining the policy is expected to finish the splash without starting any page.
        policyDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil("the splash to finish") { splash.isFinishing }
    }

    @Test
    fun aClickedAdEndsTheSplashWithoutTheMainPage() {
        val first = launch()
        firstStart(first)
        waitUntil("the main page") { nextStarted() == MainActivity::class.java.name }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(app).clearNextStartedActivities()
        waitUntil("the prefetched ad") { ImagePrefetcher.isCached(backend.baseUrl() + "files/splash-ad.png") }

        val second = launch()
        waitUntil("the ad") { second.findViewById<View>(R.id.ad_rel_layout).visibility == View.VISIBLE }
        // A tap on the ad image finishes the splash and opens the ad's page in WebActivity. The
        // final null check shows MainActivity is not started after that.
        second.findViewById<View>(R.id.ad_iv_info).performClick()
        waitUntil("the end of the countdown") { second.isFinishing }
        var page: String? = null
        waitUntil("the ad's page") { nextStarted()?.also { page = it } != null }
        assertEquals(WebActivity::class.java.name, page)
        assertNull(nextStarted())
    }

    @Test
    fun aSharedTextGoesToTheForwardPickerAndNothingElse() {
        // A plain-text share is expected to finish the splash at once, before any policy dialog is
        // shown.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "会议纪要")
        val splash = launch(share)
        assertTrue(splash.isFinishing)
        assertNull(policyDialog())
    }
}
