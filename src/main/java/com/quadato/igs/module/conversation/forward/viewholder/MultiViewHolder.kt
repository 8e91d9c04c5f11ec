/*
 * Binds one forward target into a row with an avatar and a name for a multitype adapter.
 * nameAndPortrait turns each target kind into a (name, portrait) pair. ForwardActivity uses the
 * same function for its plain list, so both show the same labels.
 */
package com.quadato.igs.module.conversation.forward.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.auth.data.User
import cn.quadato.igs.ui.widget.AsyncImageView
import cn.wildfirechat.model.Conversation
import cn.wildfirechat.remote.ChatManager
import com.drakeet.multitype.ItemViewBinder
import com.quadato.igs.module.group.data.GroupSearchResult
import com.quadato.igs.module.igsim.R

/** One forward target (conversation, user or group): its avatar and name. */
class MultiViewHolder : ItemViewBinder<Any, MultiViewHolder.ViewHolder>() {

    companion object {
        /** A target's name and avatar. */
        fun nameAndPortrait(item: Any): Pair<String, String> = when (item) {
            is Conversation -> if (item.type == Conversation.ConversationType.Group) {
                // A null group info gives "" for both the name and the portrait, so callers never
                // get null.
                ChatManager.Instance().getGroupInfo(item.target, false).let { (it?.name ?: "") to (it?.portrait ?: "") }
            } else {
                // Single chats use the user's info, with the same empty-string fallback when it is
                // null.
                ChatManager.Instance().getUserInfo(item.target, false).let { (it?.displayName ?: "") to (it?.portrait ?: "") }
            }
            is User -> item.displayName() to item.portrait()
            is GroupSearchResult -> item.name() to item.portrait()
            else -> "" to ""
        }
    }

    /**
     * Finds the two views once at creation, so binding does not search the layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: AsyncImageView = view.findViewById(R.id.avatar)
        val name: AppCompatTextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.forward_multi_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: Any) {
        // An unknown item type binds an empty name and loads an empty portrait.
        val (name, portrait) = nameAndPortrait(item)
        holder.avatar.load(portrait)
        holder.name.text = name
    }
}
