/*
 * Exercises the PC share screen and its QR scanner under Robolectric against a MeetingHost test
 * server. Each test creates a meeting, opens PcScreenShareActivity with the meeting id and taps
 * scan to capture the scanner intent. ScanActivity is then built from that intent while
 * CameraDevice shows a generated QR picture. One test has member 8 on the meeting screen and
 * follows a good code through to the server share and the viewer launch. The other covers a
 * missing camera permission and a malformed code. Teardown clears the camera picture and, only
 * when a meeting screen was opened, leaves the meeting through its confirm dialog.
 */
package com.caldavio.smartvm.meeting.ui

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.quadato.igs.waitUntil
import com.caldavio.smartvm.R
import com.caldavio.smartvm.meeting.MeetingHost
import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.mqtt.MqttManager
import com.caldavio.smartvm.meeting.ui.scan.ScanActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import device.CameraDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The PC share screen of a meeting and its QR scan, with the phone's camera looking at a picture. */
@RunWith(RobolectricTestRunner::class)
class PcScreenShareTest {
    private lateinit var host: MeetingHost
    private lateinit var hyId: String
    /**
     * Set only by the test that opens the meeting screen; stop checks isInitialized before using
     * it.
     */
    private lateinit var meeting: ActivityController<VideoMeetingActivity>

    @Before
    fun start() {
        host = MeetingHost()
        hyId = host.createMeeting()
    }

    @After
    fun stop() {
        // Clears the picture so a later test's scanner starts without one.
        CameraDevice.show(null)
        if (::meeting.isInitialized) {
            meeting.get().findViewById<View>(R.id.tv_leave).performClick()
            // Leaving asks for confirmation, and the dialog's confirm button completes the leave.
            shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_dialog_confirm)
            meeting.pause().stop().destroy()
        }
        host.close()
    }

    /** A QR code of [text], as a picture file the camera can look at. */
    private fun qrPicture(text: String): File {
        // A 240×240 module matrix; set modules become black (0) and unset ones white (0xFFFFFF).
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // The file is removed when the JVM exits.
        return File.createTempFile("qr-code", ".png").also { ImageIO.write(image, "png", it); it.deleteOnExit() }
    }

    /** The PC share screen as the meeting screen opens it; its scan button opens the scanner (request 1006). */
    private fun openScanner(): Pair<PcScreenShareActivity, Intent> {
        val pc = Robolectric.buildActivity(PcScreenShareActivity::class.java,
            Intent(host.app, PcScreenShareActivity::class.java).putExtra("pc_share_hyid", hyId.toInt())).setup().get()
        pc.findViewById<View>(R.id.btn_pc_share_start_scan).performClick()
        val scan = shadowOf(pc).nextStartedActivityForResult
        // Comparing a pair checks the scanner class and request code in one assertion.
        assertEquals(ScanActivity::class.java.name to 1006, scan.intent.component!!.className to scan.requestCode)
        return pc to scan.intent
    }

    /** The steps show the share URL, which copies; a scanned PC code shares the PC's screen and both screens close; member 8's meeting screen opens the viewer on the PC's source. */
    @Test
    fun aScannedCodeSharesThePcScreen() {
        // Enters as member 8 instead of the default user.
        host.enter(hyId, userId = "8")
        waitUntil("the MQTT connection") { MqttManager.getInstance().isConnect() }
        meeting = Robolectric.buildActivity(VideoMeetingActivity::class.java, host.startedActivity()).setup()
        waitUntil("the ranks") { meeting.get().findViewById<TextView>(R.id.tv_meeting_name).text == "周会" }
        val (pc, scanIntent) = openScanner()
        val url = pc.findViewById<TextView>(R.id.tv_pc_share_two_step_url)
        // The URL is filled in asynchronously; it must start with the server's base URL plus
        // "pcShare/qr/".
        waitUntil("the share URL") { url.text.startsWith(host.server.baseUrl() + "pcShare/qr/") }
        pc.findViewById<View>(R.id.tv_pc_share_copy).performClick()
        val clipboard = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("网址已复制", ShadowToast.getTextOfLatestToast())

        // nanoTime makes the uuid differ between runs.
        val uuid = "pc-${System.nanoTime()}"
        // The code's msg query holds JSON with type "4" and the uuid.
        CameraDevice.show(qrPicture("""https://pc.example/share?msg={"type":"4","uuid":"$uuid"}"""))
        // The permission is granted before the scanner is built; the second test shows that
        // building it without the permission toasts and finishes.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, scanIntent).setup().get()
        waitUntil("the PC as the sharer") { VideoMeetingActivity.sharingUserId == 40001L }
        // Drains the meeting screen's started activities until it reaches the share viewer.
        val viewer = generateSequence { shadowOf(meeting.get()).nextStartedActivityForResult?.intent }
            .first { it.component!!.className == ScreenShareActivity::class.java.name }
        assertEquals("李四的电脑", viewer.getParcelableExtra<VideoItem>("share_video_item")!!.sourceName)
        waitUntil("the scanner closed") { scanner.isFinishing }
        // Even a cancelled scanner result finishes the PC screen.
        shadowOf(pc).receiveResult(scanIntent, Activity.RESULT_CANCELED, null)
        assertTrue(pc.isFinishing)
    }

    /** A bad code shows the error dialog and, confirmed, scans again; without the camera permission the scanner says so and closes. */
    @Test
    fun aBadCodeScansAgainAndNoCameraCloses() {
        // No camera permission has been granted yet, so this scanner is expected to refuse.
        val (_, scanIntent) = openScanner()
        val denied = Robolectric.buildActivity(ScanActivity::class.java, scanIntent).setup().get()
        assertEquals("相机权限请求失败", ShadowToast.getTextOfLatestToast())
        assertTrue(denied.isFinishing)

        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        // A URL without a msg query is the malformed case that brings up the error dialog.
        CameraDevice.show(qrPicture("https://pc.example/share"))
        Robolectric.buildActivity(ScanActivity::class.java, scanIntent).setup()
        waitUntil("the error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("二维码格式有误，请重新扫码", dialog.findViewById<TextView>(R.id.tv_dialog_content).text.toString())

        // A valid code is shown before confirming, so the rescan after the dialog reads it and the
        // share reaches the server.
        CameraDevice.show(qrPicture("""https://pc.example/share?msg={"type":"4","uuid":"again"}"""))
        shadowOf(dialog).clickOn(R.id.tv_dialog_confirm)
        waitUntil("the share on the server") { host.server.meetings[hyId]!!.share != null }
    }
}
