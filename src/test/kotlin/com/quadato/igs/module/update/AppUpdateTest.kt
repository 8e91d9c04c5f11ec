/*
 * Robolectric tests of the app's update flow against a local HTTP back end, which start() creates
 * and stop() ends for each test. The code under test enqueues downloads with the system
 * DownloadManager, and Robolectric's shadow of it only records the requests. deliver() does the
 * system's part: it fetches a request's URL into its destination and marks the request successful.
 * Tests wait with waitUntil for a condition or with settle() for a fixed half second, and both let
 * the main looper run what background work posted. The tests cover the version chosen, the prompt,
 * progress codes, reuse of a finished APK and the download broadcasts.
 */
package com.quadato.igs.module.update

import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import backend.AppBackend
import cn.quadato.igs.MainActivity
import cn.quadato.igs.module.splash.SplashActivity
import cn.quadato.igs.router.Router
import cn.quadato.igs.waitUntil
import com.quadato.igs.module.update.utils.UpdaterUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import timber.log.Timber
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    /**
     * A new back end is made before each test, so the version on offer never carries over from one
     * test to the next.
     */
    private lateinit var backend: AppBackend
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use looks up the shadow of the application's DownloadManager and
     * the requests it has recorded.
     */
    private val downloads get() = shadowOf(app.getSystemService(DownloadManager::class.java))

    @Before
    fun start() {
        // Listens on a free local port and sets the igs.apiHost system property to its base URL
        // before any activity is built.
        backend = AppBackend.start()
        // the system's download component, which UpdaterUtils checks is enabled
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.providers.downloads" })
        // FileProvider keeps the folders of its roots for the process; each test has its own
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    }

    @After
    fun stop() = backend.stop()

    /**
     * Gives the shadow of an enqueued request, through which tests read its URI and destination
     * and set its status and sizes.
     */
    private fun request(id: Long) = Shadow.extract<ShadowDownloadManager.ShadowRequest>(downloads.getRequest(id))

    /** Does what the system's DownloadManager would: fetches the file to its destination. */
    private fun deliver(id: Long): File {
        val request = request(id)
        // The destination is a file URI chosen by the code under test, and the !! on its path
        // fails the test if none was set.
        val file = File(request.destination.path!!)
        file.parentFile!!.mkdirs()
        // Fetches over real HTTP from the back end, so a files/igs-1.1.0.apk URL yields the text
        // APK 1.1.0 that offerVersion stored.
        file.writeBytes(URL(request.uri.toString()).readBytes())
        // The request is marked successful only after the file is written, so code that reacts to
        // the status finds the whole file.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        return file
    }

    /**
     * Runs ten rounds of a 50 ms sleep, about half a second, and runs the main looper after each
     * one. Tests use it where they check that nothing happens, which waitUntil cannot wait for.
     */
    private fun settle() = repeat(10) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * True for a VIEW intent of the APK MIME type whose data comes from the app's FileProvider,
     * whose authority is packageName plus .fileProvider; a null intent gives false.
     */
    private fun isInstall(intent: Intent?) =
        intent?.action == Intent.ACTION_VIEW && intent.type == "application/vnd.android.package-archive" &&
            intent.data?.authority == app.packageName + ".fileProvider"

    @Test
    fun aNewerVersionAtStartIsDownloadedAndInstalledWithoutAPromptOnTheSplash() {
        // Version code 2 is above the 1.0.0 with code 1 that the back end seeds, and the next test
        // shows that code 1 counts as no update.
        backend.offerVersion("1.1.0", 2)
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitUntil("the download") { downloads.requestCount == 1 }
        val id = UpdaterUtils.getDownloadId(app)
        // The URL is the fileUrl that offerVersion built from the base URL and the version name.
        assertEquals(Uri.parse(backend.baseUrl() + "files/igs-1.1.0.apk"), request(id).uri)

        val apk = deliver(id)
        var started: Intent? = null
        // The also keeps the started intent, because nextStartedActivity removes it from the
        // queue.
        waitUntil("the install") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(true, isInstall(started))
        assertEquals("APK 1.1.0", apk.readText())
        // The splash shows no update prompt, so the one dialog shown is the policy dialog.
        assertEquals("only the policy dialog", 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun onlyANewerVersionIsDownloadedAndANormalPageTellsOfItOnce() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val service = Router.appUpdateService()!!
        // With only the seeded version on offer nothing should happen, so settle() waits a fixed
        // time instead of waiting for a condition.
        service.checkUpdate()
        settle()
        assertEquals("the installed version is no update", 0, downloads.requestCount)

        backend.offerVersion("1.1.0", 2)
        service.checkUpdate()
        waitUntil("the download") { downloads.requestCount == 1 }
        // On a normal page the newer version both starts a download and shows a prompt.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(true, prompt.isShowing)
        // A check while the download runs must not enqueue again or prompt again, so there is
        // still one request and one dialog.
        service.checkUpdate()
        settle()
        assertEquals("the running download is followed, not asked again", 1, downloads.requestCount)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun progressIsPausedFailedOrAPercentEvenBeforeTheSizeIsKnown() {
        val seen = mutableListOf<Int>()
        // Enqueued directly, without the updater's checks; progressUpdate appends each value that
        // is reported.
        val id = FileDownloadManager.enqueueDownload(UpdaterConfig(app, fileUrl = backend.baseUrl() + "files/igs-1.0.0.apk",
            fileName = "igs-1.0.0.apk", progressUpdate = { seen += it }))
        val request = request(id)
        // A running download whose size is not known yet must be reported as 0.
        request.status = DownloadManager.STATUS_RUNNING
        request.totalSize = 0
        waitUntil("no size yet") { seen.lastOrNull() == 0 }
        request.totalSize = 200
        // With 50 of 200 bytes the expected value is 50 * 100 / 200 = 25.
        request.bytesSoFar = 50
        waitUntil("a quarter") { seen.last() == 25 }
        request.status = DownloadManager.STATUS_PAUSED
        // Negative codes keep paused (-4) and failed (-1) apart from percentages.
        waitUntil("paused") { seen.last() == -4 }
        request.status = DownloadManager.STATUS_FAILED
        waitUntil("failed") { seen.last() == -1 }
        // Ends tracking on the updater singleton, so it does not outlast the test.
        AppUpdater.getInstance(app).stopProgressTracking()
    }

    /** The system's download provider, as far as UpdaterUtils asks it: the file of a download. */
    class Downloads : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers any query with one row. Its DATA column holds the destination path of the
         * download whose id ends the URI; projection, selection and sort are ignored.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DATA)).apply {
                val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(
                    shadowOf(context!!.getSystemService(DownloadManager::class.java)).getRequest(ContentUris.parseId(uri)))
                addRow(arrayOf(request.destination.path))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun anApkDownloadedBeforeIsInstalledWhenNewerElseDownloadedAgain() {
        // Registers the provider above under the authority downloads, so a finished download's
        // file can be looked up.
        Robolectric.setupContentProvider(Downloads::class.java, "downloads")
        val updater = AppUpdater.getInstance(app)
        val config = UpdaterConfig(app, fileUrl = backend.baseUrl() + "files/igs-1.0.0.apk", fileName = "igs-1.0.0.apk")
        updater.startUpdate(config)
        val first = UpdaterUtils.getDownloadId(app)
        val old = deliver(first)
        // The delivered APK claims version code 1, which the second test shows is not newer than
        // the installed app.
        shadowOf(app.packageManager).setPackageArchiveInfo(old.path, PackageInfo().apply { packageName = app.packageName; versionCode = 1 })
        // The finished download is not newer, so starting again is expected to drop it and enqueue
        // a new one.
        updater.startUpdate(config)
        val second = UpdaterUtils.getDownloadId(app)
        assertNotEquals("not newer: downloaded again", first, second)
        assertNull(downloads.getRequest(first))

        val newer = deliver(second)
        shadowOf(app.packageManager).setPackageArchiveInfo(newer.path, PackageInfo().apply { packageName = app.packageName; versionCode = 2 })
        // the back end offers a later version since: the finished download is the one installed
        updater.startUpdate(UpdaterConfig(app, fileUrl = backend.baseUrl() + "files/igs-1.1.0.apk", fileName = "igs-1.1.0.apk"))
        // The saved id stays that of the finished second download, so the 1.1.0 config did not
        // replace it.
        assertEquals(second, UpdaterUtils.getDownloadId(app))
        val install = shadowOf(app).nextStartedActivity
        assertEquals(true, isInstall(install))
        // The install intent must point at the delivered file, matched by its last path segment.
        assertEquals(newer.name, install.data!!.lastPathSegment)

        // restartUpdate is expected to drop the finished download and enqueue anew, which leaves
        // one request.
        updater.restartUpdate(config)
        assertNull(downloads.getRequest(second))
        assertEquals(1, downloads.requestCount)
    }

    @Test
    fun aFinishedDownloadWhoseFileTheSystemDoesNotNameIsDownloadedAgain() {
        // no downloads provider answers the query for the finished download's file
        val updater = AppUpdater.getInstance(app)
        val config = UpdaterConfig(app, fileUrl = backend.baseUrl() + "files/igs-1.0.0.apk", fileName = "igs-1.0.0.apk")
        updater.startUpdate(config)
        val first = UpdaterUtils.getDownloadId(app)
        deliver(first)
        updater.startUpdate(config)
        // A finished download whose file cannot be found is not used: the id changes and the first
        // request is removed.
        assertNotEquals(first, UpdaterUtils.getDownloadId(app))
        assertNull(downloads.getRequest(first))
    }

    @Test
    fun ourCompletedDownloadIsNotedAndTheNotificationOpensTheDownloads() {
        val logged = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logged += message
            }
        }
        Timber.plant(tree)
        try {
            UpdaterUtils.saveDownloadId(app, 7)
            // Download 8 is not the saved id 7, so its completion must be ignored and only 7
            // logged.
            for (id in longArrayOf(8, 7)) app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("download complete. downloadId is 7"), logged.filter { it.startsWith("download complete") })
        } finally {
            // Uprooted in finally, so the tree does not go on collecting into later tests if an
            // assertion fails.
            Timber.uproot(tree)
        }

        val downloadsUi = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.providers.downloads.ui"; name = "DownloadList" } }
        // Gives ACTION_VIEW_DOWNLOADS an activity to resolve to, as a device with the downloads UI
        // would.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS), downloadsUi)
        app.sendBroadcast(Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).nextStartedActivity.action)
    }
}
