/*
 * Robolectric tests of content shared into the app and forwarded through the forward picker,
 * checked by the messages ChatManager then holds. A share intent starts SplashActivity; pick
 * builds the ForwardActivity the app last started, selects one conversation by its list label,
 * taps send and returns the MaterialDialog that opens. Each test then taps send or cancel in that
 * dialog's custom view. Each test starts logged in, through the auth manager, as the user set in
 * logIn.
 */
package com.quadato.igs.module.conversation.forward

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.quadato.igs.MainActivity
import cn.quadato.igs.auth.data.LoginResult
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.module.account.about.AboutUsActivity
import cn.quadato.igs.module.splash.SplashActivity
import cn.wildfirechat.message.FileMessageContent
import cn.wildfirechat.message.TextMessageContent
import cn.wildfirechat.model.Conversation
import cn.wildfirechat.model.Conversation.ConversationType
import cn.wildfirechat.remote.ChatManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.quadato.igs.module.igsim.R
import cn.quadato.igs.module.account.R as AccountR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ForwardActivityTest {
    /**
     * The shadow of this application records the activities started, which pick and the first test
     * read.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() = CoreComponentHolder.coreComponent.authManager().onLoggedIn(LoginResult("t-1", UserMe("王五", "wangwu")))

    /** Shares into the app as another app does, opens the picker the splash starts and picks name. */
    private fun shareAndPick(share: Intent, name: String): Pair<ForwardActivity, MaterialDialog> {
        // setup runs create, start and resume, so the splash has handled the share and started the
        // picker before pick reads it.
        Robolectric.buildActivity(SplashActivity::class.java, share).setup()
        return pick(name)
    }

    /** Opens the forward picker just started and sends to name. */
    private fun pick(name: String): Pair<ForwardActivity, MaterialDialog> {
        // nextStartedActivity takes the recorded intent off the queue, so a later call returns the
        // activity started after it.
        val forward = Robolectric.buildActivity(ForwardActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = forward.findViewById<ListView>(R.id.forward_list)
        // first throws if no list item equals name, so a missing conversation fails here rather
        // than later.
        val position = (0 until list.count).first { list.adapter.getItem(it) == name }
        list.performItemClick(null, position, 0)
        // Runs the pending main-thread work so the send button shows the new selection before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idle()
        val send = forward.findViewById<TextView>(R.id.forward_send)
        // The count in the label is 1 because exactly one conversation was picked.
        assertEquals("发送(1)", send.text.toString())
        send.performClick()
        // The cast fails unless the send tap opened a MaterialDialog as the latest dialog.
        return forward to ShadowDialog.getLatestDialog() as MaterialDialog
    }

    private fun text(dialog: MaterialDialog, id: Int) = dialog.getCustomView().findViewById<TextView>(id).text.toString()

    @Test
    fun aSharedTextIsForwardedWithTheNoteAndTheMainPageFollows() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "会议纪要")
        val (forward, dialog) = shareAndPick(share, "张三")
        assertEquals("张三", text(dialog, R.id.name))
        assertEquals("会议纪要", text(dialog, R.id.txt_content))
        // The padded note must arrive trimmed, as a second message after the shared text.
        dialog.getCustomView().findViewById<EditText>(R.id.edit).setText(" 请查收 ")
        dialog.getCustomView().findViewById<View>(R.id.send).performClick()

        val held = ChatManager.Instance().getMessages(Conversation(ConversationType.Single, "zhangsan"))
        assertEquals(listOf("会议纪要", "请查收"), held.map { (it.content as TextMessageContent).content })
        assertTrue(forward.isFinishing)
        // Once the forward is sent, the main page is the next activity started.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aSharedFileIsForwardedToAGroupWithoutConversation() {
        // 1536 bytes is 1.5 × 1024, which the dialog must show as 1.5 KB.
        val file = File(app.cacheDir, "周报.pdf").apply { writeBytes(ByteArray(1536)) }
        val share = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        val (_, dialog) = shareAndPick(share, "项目组")
        assertEquals("周报.pdf", text(dialog, R.id.tvFileName))
        assertEquals("1.5 KB", text(dialog, R.id.tvFileSize))
        dialog.getCustomView().findViewById<View>(R.id.send).performClick()

        // single fails unless exactly one message is held in the group.
        val held = ChatManager.Instance().getMessages(Conversation(ConversationType.Group, "g-project")).single().content as FileMessageContent
        assertEquals("周报.pdf" to 1536L, held.name to held.size)
        // Sending creates the group conversation, so it heads the group conversation list.
        assertEquals(Conversation(ConversationType.Group, "g-project"),
            ChatManager.Instance().getConversationList(listOf(ConversationType.Group), listOf(0)).first().conversation)
    }

    @Test
    fun aboutUsForwardsItsDownloadPage() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<View>(AccountR.id.recommend_layout).performClick()
        // The last MaterialDialog shown is the recommend sheet; its share button opens an
        // AlertDialog whose first item starts the picker.
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().findViewById<View>(AccountR.id.ivShare).performClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        val (forward, dialog) = pick("张三")
        dialog.getCustomView().findViewById<View>(R.id.send).performClick()

        val held = ChatManager.Instance().getMessages(Conversation(ConversationType.Single, "zhangsan")).single()
        // The forwarded text is the app name, a space and the download link.
        assertEquals("示例应用 " + AboutUsActivity.DOWNLOAD_URL, (held.content as TextMessageContent).content)
        assertTrue(forward.isFinishing)
    }

    @Test
    fun cancelForwardsNothingAndKeepsThePicker() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "会议纪要")
        val (forward, dialog) = shareAndPick(share, "办公室")
        dialog.getCustomView().findViewById<View>(R.id.cancel).performClick()

        // Cancel closes only the dialog: nothing reaches the group and the picker stays open for
        // another choice.
        assertFalse(dialog.isShowing)
        assertTrue(ChatManager.Instance().getMessages(Conversation(ConversationType.Group, "g-office")).isEmpty())
        assertFalse(forward.isFinishing)
    }
}
