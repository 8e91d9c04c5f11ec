/*
 * Sends every Message in messages into every target conversation, one send for each pair, by
 * resending its content through ChatManager. Entries that are not a Message are skipped. Each
 * result is only logged: a failed send is not retried and the caller is not told.
 */
package com.quadato.igs.module.conversation.forward

import cn.wildfirechat.message.Message
import cn.wildfirechat.model.Conversation
import cn.wildfirechat.remote.ChatManager
import cn.wildfirechat.remote.SendMessageCallback
import timber.log.Timber

/** Sends the picked messages, in their order, into each target conversation. */
object ForwardManager {
    fun forwardMessages(conversations: List<Conversation>, messages: List<Any>) {
        conversations.forEach { conversation ->
            messages.filterIsInstance<Message>().forEach { message ->
                ChatManager.Instance().sendMessage(conversation, message.content, object : SendMessageCallback {
                    override fun onSuccess(messageUid: Long, timestamp: Long) {
                        Timber.i("forwarded message $messageUid to ${conversation.target}")
                    }

                    override fun onFail(errorCode: Int) {
                        Timber.w("forward to ${conversation.target} failed: $errorCode")
                    }
                })
            }
        }
    }
}
