/*
 * Checks ConfigManager against the local backend. Once startSubscriptions is given a scope that
 * never ends, the desk menus fetched from the backend are grouped by module, exposed as
 * observables and written to shared preferences. A store channel on the saved user filters the
 * menu list, and a one-off permission request is answered exactly once. Home tabs fall back to
 * defaults until saved, and the splash ad config is stored and its image prefetched.
 */
package cn.quadato.igs.core

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.AppBackend
import cn.quadato.igs.MainActivity
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.base.common.getObject
import cn.quadato.igs.base.common.putObject
import cn.quadato.igs.common.image.ImagePrefetcher
import cn.quadato.igs.core.data.AdConfig
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.waitUntil
import com.uber.autodispose.ScopeProvider
import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {
    private lateinit var backend: AppBackend
    /**
     * Completable.never() never completes, so subscriptions bound to this scope stay alive for the
     * whole test.
     */
    private val scope = ScopeProvider { Completable.never() }
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = AppBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun menusFromTheBackEndAreServedByModuleAndSaved() {
        val config = CoreComponentHolder.coreComponent.configManager()
        config.startSubscriptions(scope)
        // The menus arrive asynchronously and each check takes the observable's current value, so
        // the looper is pumped until that value is non-empty.
        waitUntil("the desk menus") { config.observeMenusByModule("timeline").blockingFirst().isNotEmpty() }
        assertEquals("work_circle", config.observeMenusByModule("timeline").blockingFirst().single().key)
        val prefs = CoreComponentHolder.coreComponent.sharedPreferences()
        // The empty default keeps the check false until the menus have been written.
        waitUntil("the saved menus") { prefs.getString(ConfigManager.DESK_MENUS_KEY, "")!!.contains("work_circle") }
        assertTrue(config.observeTimelineEnabled().blockingFirst())
    }

    @Test
    fun theStoreVersionHidesTheVideoMeetingModule() {
        // Saved under user_me before the subscriptions start; with this channel, timeline is the
        // only entry left in the config menus.
        CoreComponentHolder.coreComponent.sharedPreferences().putObject("user_me", UserMe(channel = "Android_storeXY"))
        val config = CoreComponentHolder.coreComponent.configManager()
        config.startSubscriptions(scope)
        waitUntil("the desk menus") { config.observeConfigMenus().blockingFirst().isNotEmpty() }
        assertEquals(listOf("timeline"), config.observeConfigMenus().blockingFirst().map { it.key })
    }

    @Test
    fun aBusinessesPermissionRequestIsAnsweredOnce() {
        val config = CoreComponentHolder.coreComponent.configManager()
        val answers = mutableListOf<Boolean>()
        config.requestBusinessesPermission(object : ConfigManager.ActionMenuInterface {
            override fun onResult(noMenu: Boolean) {
                answers.add(noMenu)
            }
        })
        // The request is answered before startSubscriptions has been called at all.
        waitUntil("the answer") { answers.isNotEmpty() }
        config.startSubscriptions(scope)
        waitUntil("the desk menus") { config.observeMenusByModule("timeline").blockingFirst().isNotEmpty() }
        // Runs anything still queued on the main looper, so a second answer, if one were sent,
        // would be recorded before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("later menus reach no finished request", listOf(true), answers)
    }

    @Test
    fun homeTabsFallBackToTheDefaultsUntilSaved() {
        val config = CoreComponentHolder.coreComponent.configManager()
        // With nothing saved, loadHomeTabs returns these three defaults in this order.
        assertEquals(listOf("workbench", "contact", "account"), config.loadHomeTabs())
        config.saveHomeTabs(listOf("account", "workbench"))
        assertEquals(listOf("account", "workbench"), config.loadHomeTabs())
    }

    @Test
    fun theSplashAdConfigIsSavedAndItsImagePrefetched() {
        val config = CoreComponentHolder.coreComponent.configManager()
        config.loadAdConfig(app, MainActivity.SPLASH_AD_TYPE, scope)
        val prefs = CoreComponentHolder.coreComponent.preferences()
        waitUntil("the saved ad") { prefs.contains(ConfigManager.AD_CONFIG_KEY) }
        // Reads the saved config back, falling back to a default AdConfig if the key were missing.
        val ad = getObject(prefs, ConfigManager.AD_CONFIG_KEY, AdConfig::class, AdConfig())
        assertTrue(ad.enabled)
        assertEquals(3, ad.duration)
        waitUntil("the prefetched image") { ImagePrefetcher.isCached(ad.imageUrl) }
    }
}
