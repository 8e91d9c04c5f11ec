/*
 * Drives the picture gallery through a plain Robolectric activity. Opening the picker records an
 * activity started for result, and the test feeds a hand-built ClipData result back through
 * handleActivityResult. Each result is compared with the current selection, so a call yields the
 * media added and removed since the previous one, while attachments added directly are kept apart.
 * Without granted storage and camera permissions nothing starts. With them, a picked image that
 * has bytes registered in the content resolver reaches the preview activity.
 */
package cn.quadato.igs.common

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import backend.AppBackend
import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.common.pictureselector.Gallery
import cn.quadato.igs.common.pictureselector.Media
import cn.quadato.igs.common.preview.ImagePreviewActivity
import cn.quadato.igs.waitUntil
import com.github.piasy.biv.view.BigImageView
import com.luck.picture.lib.config.PictureConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Builds a result Intent whose ClipData holds every given URI in order: the first seeds the
     * clip and the rest are appended, so at least one URI is required or `uris[0]` throws.
     */
    private fun picked(vararg uris: String) = Intent().apply {
        clipData = ClipData.newRawUri("", Uri.parse(uris[0])).also { clip -> uris.drop(1).forEach { clip.addItem(ClipData.Item(Uri.parse(it))) } }
    }

    @Test
    fun picturesArePickedThroughAndroidsPickerAndReportedAsAddedAndRemoved() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val gallery = Gallery()
        gallery.addAttachments(listOf(Attachment(id = "1", link = "files/oss/1/a.png")))

        gallery.selectPicture(activity, 3)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode)

        // This is the first pick, so both URIs are new: both are added and nothing is removed.
        val (added, removed) = gallery.handleActivityResult(picker.requestCode, Activity.RESULT_OK, picked("content://media/1", "content://media/2"))
        assertEquals(listOf("content://media/1", "content://media/2"), added.map { it.path() })
        assertEquals(emptyList<Media>(), removed)

        // Picking 2 and 3 against a selection of 1 and 2 adds 3, removes 1 and keeps 2, while the
        // attachment with id 1 stays untouched.
        val (added2, removed2) = gallery.handleActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked("content://media/2", "content://media/3"))
        assertEquals(listOf("content://media/3"), added2.map { it.path() })
        assertEquals(listOf("content://media/1"), removed2.map { it.path() })
        assertEquals(listOf("1"), gallery.getAttachments().map { it.id })
    }

    @Test
    fun withoutThePermissionsNoPickerOpens() {
        // No permissions are granted in this test, so neither the camera call nor a later result
        // for request code 7 produces anything.
        Gallery.takePhoto(activity, 7)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(Gallery().getFirstResult(7, Activity.RESULT_OK, picked("content://media/1")))
    }

    @Test
    fun thePickerKeepsAtMostTheMaximumAndAPickedPictureShowsInThePreview() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Encodes a 4 by 3 PNG with the JDK's ImageIO, so the content resolver can serve real
        // image bytes for the first URI; only that URI has data behind it.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStream(Uri.parse("content://media/external/images/media/1"), png.inputStream())
        val gallery = Gallery()

        gallery.selectPicture(activity, 2)
        val picked = picked("content://media/external/images/media/1", "content://media/external/images/media/2", "content://media/external/images/media/3")
        val (added, _) = gallery.handleActivityResult(shadowOf(activity).nextStartedActivityForResult.requestCode, Activity.RESULT_OK, picked)
        // Three URIs are picked with a maximum of 2, so only the first two are kept.
        assertEquals(listOf("content://media/external/images/media/1", "content://media/external/images/media/2"), added.map { it.path() })

        gallery.showPreview(activity)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val image = preview.findViewById<BigImageView>(R.id.common_pdv_preview)
        waitUntil("the picked picture") { image.ssiv.drawable != null }
    }
}
