/*
 * Robolectric tests of WebActivity, which open() starts with a URL and a title extra and which is
 * inspected through the shadow of its WebView. fileInput() stands for a page's file input. It
 * calls the WebView's chrome client directly and returns a reader for the answer the client gives
 * back. Activity results reach the activity through receiveResult, and chooseItem() picks from the
 * MaterialDialog the client may show first. The tests cover loading, the progress bar, script
 * calls from the fragment, lifecycle forwarding to the WebView, and the gallery, cancel,
 * permission and camera paths of a file input.
 */
package com.quick.jsbridge

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.core.R
import cn.quadato.igs.router.Router
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.quick.jsbridge.view.HybridFragment
import com.quick.jsbridge.view.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebContainerTest {
    private val url = "https://portal.example/help-center/"

    private fun open(): ActivityController<WebActivity> =
        Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra(Router.KEY_URL, url).putExtra(Router.KEY_TITLE, "帮助中心")).setup()

    private fun webView(web: Activity) = web.findViewById<WebView>(R.id.wv)

    /** A page's file input of these accept types, as the WebView hands it to its chrome client. */
    private fun fileInput(web: Activity, vararg accept: String, capture: Boolean = false): () -> Array<Uri>? {
        // Starts as an empty array, not null, so a null read later means the page was answered
        // null and not that no answer came.
        var answer: Array<Uri>? = arrayOf()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(*accept)
            override fun isCaptureEnabled() = capture
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            // Takes the first accept type, so at least one must be given.
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType(accept.first())
        }
        // Uses the chrome client the activity set on its WebView; the callback stores the answer.
        shadowOf(webView(web)).webChromeClient.onShowFileChooser(webView(web), ValueCallback { answer = it }, params)
        // Returned as a function because the answer comes only after a dialog choice or an
        // activity result.
        return { answer }
    }

    private fun chooseItem(index: Int) {
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        // A RecyclerView makes no item views until it is measured and laid out, so it gets a fixed
        // 480 by 800 size first. The !! fails if the item is not among the views laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    @Test
    fun thePageLoadsItsUrlShowsProgressCallsItsScriptsAndFollowsTheFragment() {
        val controller = open()
        val web = controller.get()
        val view = webView(web)
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        // A progress of 40 must show the bar at 40.
        shadowOf(view).webChromeClient.onProgressChanged(view, 40)
        assertEquals(View.VISIBLE, web.findViewById<ProgressBar>(R.id.pb).visibility)
        assertEquals(40, web.findViewById<ProgressBar>(R.id.pb).progress)

        val fragment = web.supportFragmentManager.findFragmentById(R.id.web_container) as HybridFragment
        fragment.callJsOnUiThread("showUser", "it's me")
        // The argument is wrapped in single quotes with its apostrophe escaped, so it's me becomes
        // 'it\'s me'.
        assertEquals("javascript:showUser('it\\'s me')", shadowOf(view).lastEvaluatedJavascript)

        // Pause, resume and destroy of the activity must each reach the WebView.
        controller.pause()
        assertTrue(shadowOf(view).wasOnPauseCalled())
        controller.resume()
        assertTrue(shadowOf(view).wasOnResumeCalled())
        controller.pause().stop().destroy()
        assertTrue(shadowOf(view).wasDestroyCalled())
    }

    @Test
    fun aFileInputPicksPicturesThroughTheGalleryOrAnswersNullWhenCancelled() {
        // Without these permissions image inputs are answered null, as the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val web = open().get()

        val picked = fileInput(web, "*/*")
        chooseItem(0)
        val picker = shadowOf(web).nextStartedActivityForResult
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/7")))
        assertEquals(listOf(Uri.parse("content://media/7")), picked()!!.toList())

        val cancelled = fileInput(web, "*/*")
        // Cancelling the dialog answers the input with null once the main looper has run the
        // cancel.
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(cancelled())

        val image = fileInput(web, "image/*")
        val pick = shadowOf(web).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK to 99, pick.intent.action to pick.requestCode)
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/8")))
        assertEquals(listOf(Uri.parse("content://media/8")), image()!!.toList())
    }

    @Test
    fun anImageInputWithoutThePermissionsIsAnsweredNull() {
        val web = open().get()
        val pick = fileInput(web, "image/*")
        assertNull(pick())
        val capture = fileInput(web, "image/*", capture = true)
        assertNull(capture())
    }

    @Test
    fun aPhotoTakenIsAnsweredEvenWhenTheCameraReturnsAnEmptyIntent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val cameraApp = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } }
        // Gives the image capture intent a camera activity to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp)
        val web = open().get()

        val photo = fileInput(web, "image/*", capture = true)
        val camera = shadowOf(web).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE to 99, camera.intent.action to camera.requestCode)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera returns an intent with no data, so the answer must be the EXTRA_OUTPUT URI
        // the activity handed to it.
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        assertEquals(listOf(output), photo()?.toList())
    }
}
