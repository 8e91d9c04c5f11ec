/*
 * Binds each MeetingDetail to a row showing its name and a receive button; the button's text,
 * enabled state and click action all follow the item's status.
 */
package cn.quadato.igs.module.meeting.receiving

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.module.meeting.R
import cn.quadato.igs.module.meeting.data.MeetingDetail
import com.drakeet.multitype.ItemViewBinder

/** A meeting notice: its name and the receive button, which shows "已接收" once received. */
class MeetingItemBinder(private val onReceive: (MeetingDetail) -> Unit) :
    ItemViewBinder<MeetingDetail, MeetingItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.meeting_item_meeting, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: MeetingDetail) {
        holder.name.text = item.name
        // Whether a meeting counts as received is read from status, not from isReceived. Status 0
        // gives the received text and a disabled button, so a tap cannot call onReceive again; any
        // other status, such as the default 1, leaves the button enabled.
        val received = item.status == 0
        holder.receive.setText(if (received) R.string.meeting_received else R.string.meeting_receive)
        holder.receive.isEnabled = !received
        holder.receive.setOnClickListener { onReceive(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.meeting_tv_name)
        val receive: TextView = view.findViewById(R.id.meeting_btn_receive)
    }
}
