package cn.quadato.igs.common

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.AppBackend
import cn.quadato.igs.MainActivity
import cn.quadato.igs.auth.data.LoginResult
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.common.preview.ImagePreviewActivity
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.router.Router
import cn.quadato.igs.waitUntil
import cn.wildfirechat.message.ImageMessageContent
import cn.wildfirechat.model.Conversation
import cn.wildfirechat.remote.ChatManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.quadato.igs.module.conversation.forward.ForwardActivity
import com.quadato.igs.module.igsim.R as IMR
import com.github.piasy.biv.view.BigImageView
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {
    private lateinit var backend: AppBackend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = AppBackend.start()
    }

    @After
    fun stop() {
        backend.stop()
    }

    /** The 我 header's avatar, tapped: the preview screen it starts, with its image shown. */
    private fun avatarPreview(): BigImageView {
        val avatar = backend.baseUrl() + "files/splash-ad.png"
        CoreComponentHolder.coreComponent.authManager().onLoggedIn(LoginResult(token = "t", user = UserMe(userId = "u1", name = "张三", avatar = avatar)))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("the avatar") { main.findViewById<View>(cn.quadato.igs.module.account.R.id.account_iv_header_avatar) != null }
        main.findViewById<View>(cn.quadato.igs.module.account.R.id.account_iv_header_avatar).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(listOf(avatar), intent.getStringArrayListExtra(ImagePreviewActivity.KEY_IMAGES))
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        val pager = preview.findViewById<ViewPager>(R.id.common_vp_preview)
        val image = pager.findViewById<BigImageView>(R.id.common_pdv_preview)
        waitUntil("the image") { image.ssiv.drawable != null }
        return image
    }

    @Test
    fun theAvatarZoomsAndItsLongPressSavesItToTheGallery() {
        val image = avatarPreview()
        assertEquals(10f, image.ssiv.maxScale)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        image.ssiv.performLongClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        val items = menu.listView
        assertEquals("保存", items.adapter.getItem(0))
        items.performItemClick(items, 0, 0)

        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == "保存成功" }
        val saved = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertTrue(saved.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("igs_"))
    }

    @Test
    fun forwardSendsTheSavedPictureToTheChosenConversation() {
        val image = avatarPreview()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        image.ssiv.performLongClick()
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals("转发", items.adapter.getItem(2))
        items.performItemClick(items, 2, 0)
        var picker: Intent? = null
        waitUntil("the forward picker") { shadowOf(app).nextStartedActivity?.also { picker = it } != null }
        val saved = picker!!.getStringExtra(Router.KEY_SHARED)!!
        // the media store hands the saved picture back
        shadowOf(app.contentResolver).registerInputStream(Uri.parse(saved), URL(backend.baseUrl() + "files/splash-ad.png").openStream())
        val forward = Robolectric.buildActivity(ForwardActivity::class.java, picker).setup().get()
        val list = forward.findViewById<ListView>(IMR.id.forward_list)
        list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it) == "张三" }, 0)
        forward.findViewById<View>(IMR.id.forward_send).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView().findViewById<View>(IMR.id.send).performClick()

        val held = ChatManager.a().getMessages(Conversation(Conversation.ConversationType.Single, "zhangsan")).single().e
        assertTrue(saved.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
        assertEquals(saved, (held as ImageMessageContent).e)
    }

    @Test
    fun aDeniedStoragePermissionOffersTheSettings() {
        val image = avatarPreview()
        image.ssiv.performLongClick()

        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val message = dialog.view.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString()
        assertTrue(message, message.endsWith("权限被禁止，无法查看附件，请到设置中开启"))
    }
}
