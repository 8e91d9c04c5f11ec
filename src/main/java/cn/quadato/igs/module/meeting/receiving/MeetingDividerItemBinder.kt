/*
 * Binds any String item to a row from the divider layout; the string is never read, so the line's
 * look comes wholly from the layout and onBindViewHolder has nothing to set.
 */
package cn.quadato.igs.module.meeting.receiving

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.module.meeting.R
import com.drakeet.multitype.ItemViewBinder

/** The line between the received meetings and the ones still to receive. */
class MeetingDividerItemBinder : ItemViewBinder<String, MeetingDividerItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.meeting_item_divider, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
