/*
 * Binds users to numbered rows that show a default avatar, the user's name and a stick-to-top
 * button. A click passes the row's user and position to the callback stored by setCallBack; with
 * no callback set, the click does nothing.
 */
package com.caldavio.smartvm.meeting.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldavio.smartvm.R
import com.caldavio.smartvm.adapter.BaseCommonAdapter
import com.caldavio.smartvm.adapter.base.ViewHolder
import com.caldavio.smartvm.meeting.bean.User

class UserDragAdapter(
    var context: Context,
    layoutId: Int,
    data: MutableList<User>
) : BaseCommonAdapter<User>(context, layoutId, data) {

    private var callback:StickCallBack? = null

    fun setCallBack(callback:StickCallBack){
        this.callback = callback
    }

    override fun convert(holder: ViewHolder, user: User, position: Int) {
        val tvNo = holder.getView<TextView>(R.id.tv_no)
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvStick = holder.getView<TextView>(R.id.tv_stick)
        if (position == 0) { //第一位无置顶功能
            tvStick.visibility = View.GONE
        } else {
            tvStick.visibility = View.VISIBLE
        }
        // Numbers are one-based, so position 0 shows 1.
        tvNo.text = "${position + 1}"
        ivAvatar.setImageResource(R.mipmap.ic_avatar_default)

        // A null name shows as empty text.
        tvName.text = user.userName ?: ""
        // The listener captures the position at bind time. Each bind replaces the listener, so a
        // reused view reports its new row.
        tvStick.setOnClickListener {
            callback?.onStick(user, position)
        }
    }

    fun interface StickCallBack {
        fun onStick(user: User, position: Int)
    }
}
