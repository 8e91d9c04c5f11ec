package com.quadato.igs.module.conversation.forward

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.router.Router
import cn.wildfirechat.message.FileMessageContent
import cn.wildfirechat.message.ImageMessageContent
import cn.wildfirechat.message.Message
import cn.wildfirechat.message.MessageContent
import cn.wildfirechat.message.TextMessageContent
import cn.wildfirechat.model.Conversation
import cn.wildfirechat.remote.ChatManager
import com.quadato.igs.module.conversation.forward.viewholder.MultiViewHolder
import com.quadato.igs.module.group.data.GroupSearchResult
import com.quadato.igs.module.igsim.R
import java.io.File

/**
 * The forward picker (quadato://page/im/forward): lists the IM conversations, then the groups that
 * have none yet; the picked targets go into SelectPicker, and "发送" opens its forward dialog. A
 * share from another app (action ACTION_SEND) or from a page of the app forwards the shared text,
 * image or file; an in-app forward of messages gets them under KEY_MESSAGES.
 */
class ForwardActivity : BaseActivity() {
    companion object {
        const val KEY_MESSAGES = "messages"
    }

    private val targets = ArrayList<Any>()

    override fun getLayoutId(): Int = R.layout.activity_forward

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new forward starts with no targets picked.
        SelectPicker.clear()
        val fromOtherApp = intent.getStringExtra(Router.KEY_ACTION) == Intent.ACTION_SEND
        val messages = sharedMessages().ifEmpty { intent.getParcelableArrayListExtra<Message>(KEY_MESSAGES).orEmpty() }

        val im = ChatManager.Instance()
        val conversations = im.getConversationList(listOf(Conversation.ConversationType.Single, Conversation.ConversationType.Group), listOf(0))
            .map { it.conversation }
        targets.addAll(conversations)
        im.getMyGroups().filter { group -> conversations.none { it.target == group.target } }
            .forEach { targets.add(GroupSearchResult(it.target, it.name, it.portrait)) }

        val list = findViewById<ListView>(R.id.forward_list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
            targets.map { MultiViewHolder.nameAndPortrait(it).first })
        list.setOnItemClickListener { _, _, position, _ ->
            if (list.isItemChecked(position)) SelectPicker.add(targets[position]) else SelectPicker.remove(targets[position])
        }

        val send = findViewById<Button>(R.id.forward_send)
        SelectPicker.observe(scopeProvider) {
            send.isEnabled = SelectPicker.size() > 0
            send.text = getString(R.string.forward_send_count, SelectPicker.size())
        }
        send.setOnClickListener {
            SelectPicker.showForwardDialog(this, ArrayList(SelectPicker.getItems()), messages, fromOtherApp)
        }
    }

    /** The shared text, or the shared stream (a content or file uri) as an image or a file. */
    private fun sharedMessages(): List<Message> {
        val shared = intent.getStringExtra(Router.KEY_SHARED) ?: return emptyList()
        val uri = Uri.parse(shared)
        val content: MessageContent = when {
            uri.scheme != ContentResolver.SCHEME_CONTENT && uri.scheme != ContentResolver.SCHEME_FILE -> TextMessageContent(shared)
            intent.getStringExtra(Router.KEY_TYPE).orEmpty().startsWith("image/") -> ImageMessageContent(shared)
            else -> fileContent(uri)
        }
        return listOf(Message().apply { this.content = content })
    }

    private fun fileContent(uri: Uri): FileMessageContent {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return FileMessageContent(uri.toString(),
                        cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)))
                }
            }
        }
        val file = File(uri.path.orEmpty())
        return FileMessageContent(uri.toString(), file.name, file.length())
    }
}
