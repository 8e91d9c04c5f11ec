/*
 * Keeps a process-wide list of chosen forward targets (conversations, users and group search
 * results), deduplicated by a per-type id string, and signals each change to observers. Every add
 * or remove that changes the list emits an action code on a shared subject, and screens subscribe
 * through observe() on the main thread, tied to their lifecycle scope. showForwardDialog previews
 * the targets and the messages in a dialog. On send it appends any typed note as an extra text
 * message, tracks an analytics event, turns every target into a Conversation, hands the batch to
 * ForwardManager and finishes the activity. Because the list lives in an object, it carries over
 * between screens until clear() is called.
 */
package com.quadato.igs.module.conversation.forward

import android.annotation.SuppressLint
import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.auth.data.User
import cn.quadato.igs.router.Router
import cn.quadato.igs.sa.SaOnEvent
import cn.quadato.igs.ui.extensions.hide
import cn.quadato.igs.ui.extensions.show
import cn.quadato.igs.ui.widget.AsyncImageView
import cn.wildfirechat.message.FileMessageContent
import cn.wildfirechat.message.ImageMessageContent
import cn.wildfirechat.message.ImgTxtMessageContent
import cn.wildfirechat.message.Message
import cn.wildfirechat.message.MessageContent
import cn.wildfirechat.message.TextMessageContent
import cn.wildfirechat.model.Conversation
import cn.wildfirechat.remote.ChatManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.drakeet.multitype.MultiTypeAdapter
import com.quadato.igs.module.conversation.forward.viewholder.MultiViewHolder
import com.quadato.igs.module.group.data.GroupSearchResult
import com.quadato.igs.module.igsim.R
import com.quadato.igs.module.utils.FileUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * description: 选择会话
 */
object SelectPicker {

    /**
     * Selected targets in insertion order, created on first access and shared by every caller of
     * this object.
     */
    private val pickerData = lazy { ArrayList<Any>() }

    /**
     * Emits only ACTION_ADD or ACTION_REMOVE, never the item itself, so observers read getItems()
     * or size() to learn the current state; a PublishSubject delivers only events raised after
     * subscribing.
     */
    private val subject = lazy { PublishSubject.create<Int>() }

    var isEnabled = true

    private fun getPickerData() : ArrayList<Any> {
        return pickerData.value
    }

    fun getSubject() : PublishSubject<Int> {
        return subject.value
    }

    /**
     * Emits no event, so subscribers are not told the list was emptied.
     */
    fun clear() {
        getPickerData().clear()
    }

    /**
     * A duplicate is ignored without an event. Ids are compared as plain strings whatever the
     * type, so a User whose id is "u1" counts as already present when a Conversation with target
     * "u1" is stored.
     */
    fun add(data: Any) {
        if (contains(data)) {
            return
        }
        getPickerData().add(data)
        getSubject().onNext(ACTION_ADD)
    }

    fun remove(data: Any) {
        // Looks the item up by id rather than by instance, so a different object with the same id
        // removes the stored one; when nothing matches, no event is sent.
        val match = findMatch(data) ?: return
        getPickerData().remove(match)
        getSubject().onNext(ACTION_REMOVE)
    }

    fun contains(data: Any): Boolean {
        val id = getUniqueId(data)
        return getPickerData().any { item ->
            val itemId = getUniqueId(item)
            // A stored item with an empty id never matches, so objects of types other than the
            // three handled by getUniqueId are never reported as present and can be added
            // repeatedly.
            itemId.isNotEmpty() && id == itemId
        }
    }

    private fun findMatch(data: Any): Any? {
        val id = getUniqueId(data)
        return getPickerData().firstOrNull { item ->
            val itemId = getUniqueId(item)
            itemId.isNotEmpty() && id == itemId
        }
    }

    /**
     * Single-chat and group Conversations both use their target, so their ids live in one
     * namespace with user and group ids.
     */
    private fun getUniqueId(data: Any): String {
        return when (data) {
            is Conversation -> data.target
            is User -> data.userId()
            is GroupSearchResult -> data.id
            else -> ""
        }
    }

    fun observe(scopeProvider: ScopeProvider, function: (Int) -> Unit) {
        // DROP discards events that arrive while the downstream has no outstanding demand.
        // AutoDispose ends the subscription when the scope ends, and errors are only logged. Each
        // call adds a separate subscription.
        getSubject().toFlowable(BackpressureStrategy.DROP)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(Consumer(function), Consumer { Timber.i("forward select people observe fail")})
    }

    fun getItems() : List<Any> {
        // Returns the live backing list rather than a copy, so later add or remove calls show up
        // through it.
        return getPickerData()
    }

    fun size() : Int{
        return getPickerData().size
    }

    /**
     * 转发会话记录, 交互对话框
     */
    @SuppressLint("SetTextI18n")
    fun showForwardDialog(activity: Activity, data: List<Any>, messages: List<Message>, fromOtherApp: Boolean) {
        val dialog = MaterialDialog(activity)
            .customView(R.layout.dialog_forward_layout)
        val customView = dialog.getCustomView()

        // Two or more targets are listed in a RecyclerView. Otherwise one avatar and name are
        // shown, which requires data to be non-empty because data[0] is read.
        if(data.size > 1) {
            customView.findViewById<LinearLayoutCompat>(R.id.single_mode).hide()
            customView.findViewById<RecyclerView>(R.id.multiply_mode).show()
            val adapter = MultiTypeAdapter().apply {
                register(MultiViewHolder())
                items = data
            }
            customView.findViewById<RecyclerView>(R.id.multiply_mode).adapter = adapter

        }else {
            customView.findViewById<LinearLayoutCompat>(R.id.single_mode).show()
            customView.findViewById<RecyclerView>(R.id.multiply_mode).hide()

            val portrait: String?
            val name: String?
            when (val first = data[0]) {
                is Conversation -> {
                    // Resolves display data from ChatManager for single and group chats. Missing
                    // info, or any other conversation type, leaves the avatar and name empty.
                    when(first.type) {
                        Conversation.ConversationType.Single -> {
                            val userInfo = ChatManager.Instance().getUserInfo(first.target,false)
                            portrait = userInfo?.portrait ?: ""
                            name = userInfo?.displayName ?: ""
                        }
                        Conversation.ConversationType.Group -> {
                            val groupInfo = ChatManager.Instance().getGroupInfo(first.target, false)
                            portrait = groupInfo?.portrait ?: ""
                            name = groupInfo?.name ?: ""
                        }else -> {
                            name = ""
                            portrait = ""
                        }
                    }
                }
                is User -> {
                    portrait = first.portrait()
                    name = first.displayName()
                }
                is GroupSearchResult -> {
                    portrait = first.portrait()
                    name = first.name()
                }
                else -> {
                    portrait = ""
                    name = ""
                }
            }
            customView.findViewById<AsyncImageView>(R.id.avatar).load(portrait)
            customView.findViewById<AppCompatTextView>(R.id.name).text = name
        }

        // Several messages collapse to a count, for example 3 messages give "共选择3条记录". Otherwise
        // only the first message is previewed by its content type, and content that matches no
        // branch leaves the layout's default visibility unchanged.
        if (messages.size > 1) { // 多选消息
            customView.findViewById<AppCompatTextView>(R.id.txt_content).show()
            customView.findViewById<AsyncImageView>(R.id.img_content).hide()
            customView.findViewById<ConstraintLayout>(R.id.file_content).hide()
            customView.findViewById<AppCompatTextView>(R.id.txt_content).text = "共选择${messages.size}条记录"
        }else {
            val content = messages.firstOrNull()?.content
            when(content) {
                is ImageMessageContent -> {
                    customView.findViewById<AsyncImageView>(R.id.img_content).show()
                    customView.findViewById<AppCompatTextView>(R.id.txt_content).hide()
                    customView.findViewById<ConstraintLayout>(R.id.file_content).hide()
                    // Uses the remote url when it is non-empty and falls back to the local path
                    // otherwise.
                    val imageUrl = if (content.remoteUrl.isNullOrEmpty()) content.localPath else content.remoteUrl
                    customView.findViewById<AsyncImageView>(R.id.img_content).load(imageUrl, 0, 300, 300)
                }
                is ImgTxtMessageContent -> {
                    customView.findViewById<AppCompatTextView>(R.id.txt_content).show()
                    customView.findViewById<AsyncImageView>(R.id.img_content).hide()
                    customView.findViewById<ConstraintLayout>(R.id.file_content).hide()
                    // An empty or missing source is shown as "其他", so source "" with title "News"
                    // gives "【其他】 News".
                    val source = content.article?.source ?: ""
                    val title = content.article?.title ?: ""
                    customView.findViewById<AppCompatTextView>(R.id.txt_content)
                        .text = "【${source.ifEmpty { "其他" }}】 $title"
                }
                is TextMessageContent -> {
                    customView.findViewById<AppCompatTextView>(R.id.txt_content).show()
                    customView.findViewById<AsyncImageView>(R.id.img_content).hide()
                    customView.findViewById<ConstraintLayout>(R.id.file_content).hide()
                    customView.findViewById<AppCompatTextView>(R.id.txt_content)
                        .text = content.content
                }
                is FileMessageContent -> {
                    customView.findViewById<AppCompatTextView>(R.id.txt_content).hide()
                    customView.findViewById<AsyncImageView>(R.id.img_content).hide()
                    customView.findViewById<ConstraintLayout>(R.id.file_content).show()
                    val fileName = content.name
                    val fileSize = content.size
                    // 根据文件类型设置对应图标
                    customView.findViewById<AppCompatImageView>(R.id.ivIconFile)
                        .setImageResource(FileUtils.getFileIconRes(fileName))
                    // 设置文件名
                    customView.findViewById<AppCompatTextView>(R.id.tvFileName).text = fileName
                    // The file preview shows an icon chosen by FileUtils from the name, plus the
                    // size as formatted by FileUtils.
                    customView.findViewById<AppCompatTextView>(R.id.tvFileSize).text = FileUtils.formatFileSize(fileSize)
                }

            }
        }

        val edit = customView.findViewById<AppCompatEditText>(R.id.edit)
        customView.findViewById<AppCompatButton>(R.id.send).setOnClickListener { view ->
            dialog.dismiss()
            // The selected messages go first, and the note is appended after them so it is the
            // last item in the list handed to ForwardManager.
            val forwardMessages = ArrayList<Any>()
            forwardMessages.addAll(messages)
            val leaveMessage = edit.text?.toString()?.trim() ?: ""
            // True only when the trimmed text is non-empty, so a note made only of whitespace is
            // not sent.
            val isBroadcastMsg = edit.text?.isNotEmpty() == true && edit.text?.toString()?.trim()?.isNotEmpty() == true
            if(isBroadcastMsg) {
                val textMessage = TextMessageContent(edit.text.toString().trim()).let {
                    Message().apply {
                        content = it
                    }
                }
                forwardMessages.add(textMessage)
            }

            // Sensors 统计
            messages.firstOrNull()?.let { message ->
                val content: MessageContent? = message.content
                // The content type is taken from the first message only, even when several are
                // forwarded.
                val messageType:String = when(content) {
                    is ImageMessageContent -> "图片"
                    is FileMessageContent -> "文件"
                    is ImgTxtMessageContent -> "图文"
                    else -> "文字"
                }

                val hasPersonalObjects = data.firstOrNull { target ->
                    target is User || (target is Conversation && (target.type == Conversation.ConversationType.Single))
                } != null

                val hasGroupObjects = data.firstOrNull { target ->
                    target is GroupSearchResult || (target is Conversation && (target.type == Conversation.ConversationType.Group))
                } != null

                // Sent only when at least one message exists. The object type is "群+人" when both
                // kinds are present and "人" when only personal targets are present; otherwise it
                // is "群", which includes the case where neither kind matched.
                SaOnEvent("gtzw_im_forward", mapOf(
                    "content_type" to messageType,
                    "forwarding_objects_count" to data.size.toString(),
                    "forwarding_objects_type" to if(hasPersonalObjects && hasGroupObjects) "群+人" else if (hasPersonalObjects) "人" else "群",
                    "leave_amsg_ornot" to if(leaveMessage.isNotEmpty()) "是" else "否",
                    "inside_or_outside" to if(fromOtherApp) "站外转发" else "站内转发",
                )).track()
            }

            // Users become single-chat conversations and group search results become group
            // conversations. Values of any other type are skipped and receive nothing.
            val forwards = ArrayList<Conversation>()
            data.forEach {
                when(it) {
                    is Conversation -> {
                        forwards.add(it)
                    }
                    is GroupSearchResult -> {
                        forwards.add(Conversation(Conversation.ConversationType.Group, it.id))
                    }
                    is User -> {
                        forwards.add(Conversation(Conversation.ConversationType.Single, it.userId()))
                    }
                }
            }

            ForwardManager.forwardMessages(forwards, forwardMessages)

            // When the forward started from another app, Router.navigate runs before the activity
            // finishes. In-app callers get RESULT_OK with the activity's own intent instead.
            if (fromOtherApp) {
                Router.navigate(activity, null)
                activity.finish()
            }else {
                activity.setResult(Activity.RESULT_OK, activity.intent)
                activity.finish()
            }
        }
        // Cancelling only dismisses the dialog; the selection in this object is left unchanged.
        customView.findViewById<AppCompatButton>(R.id.cancel).setOnClickListener { view ->
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Action codes emitted on the subject after a successful add or remove.
     */
    const val ACTION_ADD = 1

    const val ACTION_REMOVE = 2
}
