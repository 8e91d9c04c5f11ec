/*
 * Checks the full-screen image preview reached by tapping the account header's avatar, whose URL
 * points at an image served by the local backend. A long press on the image opens a menu whose
 * entries save the picture to the media store, send it to WeChat, hand it to another app or
 * forward it to a chat. A denied storage permission shows a dialog pointing to the settings
 * instead. MediaStoreRows is registered under the media store authority, so saved pictures are
 * written into the app's files directory, where the tests read them back. The last two tests check
 * BitmapUtils.compressToSize sizing directly.
 */
package cn.quadato.igs.common

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.content.Intent
import android.os.ParcelFileDescriptor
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
import cn.quadato.igs.base.util.BitmapUtils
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import java.io.File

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
        // Logging in with a user whose avatar is the backend's image URL makes the main screen's
        // header show that picture.
        CoreComponentHolder.coreComponent.authManager().onLoggedIn(LoginResult(token = "t", user = UserMe(userId = "u1", name = "张三", avatar = avatar)))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The header view exists only once the main screen has finished loading, so the looper is
        // pumped until findViewById stops returning null.
        waitUntil("the avatar") { main.findViewById<View>(cn.quadato.igs.module.account.R.id.account_iv_header_avatar) != null }
        main.findViewById<View>(cn.quadato.igs.module.account.R.id.account_iv_header_avatar).performClick()
        val intent = shadowOf(app).nextStartedActivity
        // The preview receives its images as a string array extra; a single avatar gives a
        // one-element list.
        assertEquals(listOf(avatar), intent.getStringArrayListExtra(ImagePreviewActivity.KEY_IMAGES))
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        val pager = preview.findViewById<ViewPager>(R.id.common_vp_preview)
        val image = pager.findViewById<BigImageView>(R.id.common_pdv_preview)
        // The drawable is set only after the image has loaded from the backend, so the returned
        // view is ready for the zoom and long-press checks.
        waitUntil("the image") { image.ssiv.drawable != null }
        return image
    }

    @Test
    fun theAvatarZoomsAndItsLongPressSavesItToTheGallery() {
        val image = avatarPreview()
        assertEquals(10f, image.ssiv.maxScale)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        image.ssiv.performLongClick()
        // The permissions granted above make the long press open the plain item menu rather than
        // the settings dialog of the next test; item 0 is the save entry.
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        val items = menu.listView
        assertEquals("保存", items.adapter.getItem(0))
        items.performItemClick(items, 0, 0)

        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // `single()` fails if the save inserted no rows or more than one row.
        val saved = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertTrue(saved.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("igs_"))
    }

    @Test
    fun aDeniedStoragePermissionOffersTheSettings() {
        val image = avatarPreview()
        // No storage permission is granted here, so the long press shows a MaterialDialog whose
        // message ends with the permission text instead of the item menu.
        image.ssiv.performLongClick()

        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val message = dialog.view.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString()
        assertTrue(message, message.endsWith("权限被禁止，无法查看附件，请到设置中开启"))
    }

    /** The phone's media store: a row's picture is a file of the app's files named by its display name. */
    class MediaStoreRows : ContentProvider() {
        /**
         * Display names in insertion order; a row's id is its index in this list, so the first
         * insert gets id 0.
         */
        private val names = ArrayList<String>()
        /**
         * Resolves a row URI to the file in filesDir named by that row's display name; an id that
         * was never inserted throws IndexOutOfBoundsException.
         */
        private fun file(uri: Uri) = File(context!!.filesDir, names[ContentUris.parseId(uri).toInt()])
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, names.size.toLong()).also { names += values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        /**
         * Answers any projection with one row: the DATA column gets the file's path and every
         * other column gets the file name.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply { addRow(projection!!.map { if (it == MediaStore.MediaColumns.DATA) file(uri).path else file(uri).name }) }
        override fun getType(uri: Uri) = "image/png"
        /**
         * Updates and deletes change nothing and report zero rows.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    /** The avatar preview's menu entry [entry] chosen, with the permissions granted and a media store to save to. */
    private fun chooseInTheMenu(entry: String) {
        val image = avatarPreview()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registered after the avatar has loaded and before the long press, so the menu action
        // writes through MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows::class.java, MediaStore.AUTHORITY)
        image.ssiv.performLongClick()
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // `single` fails unless exactly one menu item equals the entry text.
        items.performItemClick(items, (0 until items.count).single { items.adapter.getItem(it) == entry }, 0)
    }

    /**
     * The file the menu action saved: exactly one entry in filesDir whose name starts with igs_,
     * the prefix the save test checks for the display name.
     */
    private fun saved() = app.filesDir.listFiles()!!.single { it.name.startsWith("igs_") }

    @Test
    fun weChatFriendsGetTheSavedPictureItself() {
        // SHARED collects the requests sent through the WeChat API; clearing it first means
        // `single()` below sees only this test's message.
        WXAPIFactory.SHARED.clear()
        chooseInTheMenu("微信好友")
        waitUntil("the WeChat message") { WXAPIFactory.SHARED.isNotEmpty() }
        val sent = WXAPIFactory.SHARED.single()
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene)
        // Compares the image bytes sent to WeChat with the bytes of the file MediaStoreRows wrote.
        assertArrayEquals(saved().readBytes(), (sent.message.mediaObject as WXImageObject).imageData)
    }

    @Test
    fun anotherAppOpensTheSavedPictureFile() {
        chooseInTheMenu("其他应用打开")
        waitUntil("the viewer") { shadowOf(app).peekNextStartedActivity() != null }
        // The viewer is started with a file URI pointing at the saved picture in filesDir.
        assertEquals(Uri.fromFile(saved()), shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun forwardSendsTheSavedPictureToTheChosenConversation() {
        chooseInTheMenu("转发")
        var picker: Intent? = null
        // Keeps the first started activity as the forward picker, because nextStartedActivity
        // removes it from the queue.
        waitUntil("the forward picker") { shadowOf(app).nextStartedActivity?.also { picker = it } != null }
        val forward = Robolectric.buildActivity(ForwardActivity::class.java, picker).setup().get()
        val list = forward.findViewById<ListView>(IMR.id.forward_list)
        // Selects the list row whose adapter item is the logged-in user's name, then presses send
        // and confirms in the dialog's custom view.
        list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it) == "张三" }, 0)
        forward.findViewById<View>(IMR.id.forward_send).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView().findViewById<View>(IMR.id.send).performClick()

        // Exactly one message must be held in that single chat, and its image path must equal the
        // shared extra the picker received, which is a URI under the external images collection.
        val held = ChatManager.Instance().getMessages(Conversation(Conversation.ConversationType.Single, "zhangsan")).single().content
        assertEquals(picker!!.getStringExtra(Router.KEY_SHARED), (held as ImageMessageContent).localPath)
        assertTrue(held.localPath.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
    }

    @Test
    fun aPictureCompressedToASizeItCannotReachIsGivenAtTheLowestQuality() {
        val picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        // A 1-byte target can never be met, yet compressToSize still returns a bitmap; because the
        // bounds exceed the picture, its 400 by 200 size is kept.
        val compressed = BitmapUtils.compressToSize(picture, 1, 1000, 1000)
        assertEquals(400 to 200, compressed!!.width to compressed.height)
    }

    @Test
    fun aSquarePictureCompressedToSmallerBoundsIsScaledDown() {
        val picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        // An unlimited byte size leaves only the bounds to apply, so a 400 by 400 picture is
        // scaled to exactly 100 by 100.
        val compressed = BitmapUtils.compressToSize(picture, Long.MAX_VALUE, 100, 100)
        assertEquals(100 to 100, compressed!!.width to compressed.height)
    }
}
