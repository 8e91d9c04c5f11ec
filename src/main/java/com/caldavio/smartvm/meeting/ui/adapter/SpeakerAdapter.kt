/*
 * Binds user ids to rows that show each user's name and a microphone level icon. Names and levels
 * are looked up by id in the two maps passed in. The adapter reads these maps on every bind but
 * never fills them.
 */
package com.caldavio.smartvm.meeting.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldavio.smartvm.R
import com.caldavio.smartvm.adapter.BaseCommonAdapter
import com.caldavio.smartvm.adapter.base.ViewHolder

class SpeakerAdapter constructor(
    var context:Context,
    var speakerMap:HashMap<Long,Int>,
    var sourceNameMap:HashMap<Long,String>,
    layoutResId: Int,
    data: MutableList<Long>
): BaseCommonAdapter<Long>(context, layoutResId, data) {

    override fun convert(holder: ViewHolder, userId: Long, position: Int) {
        val ivImg=holder.getView<ImageView>(R.id.iv_img)
        val tvSpeakerName=holder.getView<TextView>(R.id.tv_speaker_name)
        tvSpeakerName.text=sourceNameMap[userId]
        // The icon appears only when the id has a level of 2 or more; a missing id or a lower
        // level hides it. For example, level 5 picks ic_mic_05 and level 9 falls through to
        // ic_mic_08.
        if(null != speakerMap[userId] && speakerMap[userId]!! >= 2){
            ivImg.visibility=View.VISIBLE
            val level = speakerMap[userId]
            val img = when(level){
                1 -> R.mipmap.ic_mic_01
                2 -> R.mipmap.ic_mic_02
                3 -> R.mipmap.ic_mic_03
                4 -> R.mipmap.ic_mic_04
                5 -> R.mipmap.ic_mic_05
                6 -> R.mipmap.ic_mic_06
                7 -> R.mipmap.ic_mic_07
                else -> R.mipmap.ic_mic_08
            }
            ivImg.setImageResource(img)
        }else {
            ivImg.visibility=View.GONE
        }
    }
}
