package com.caldavio.smartvm.meeting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * The meeting screen the SDK opens once the room is joined (SmartVMSDK.startVideoActivity). For
 * now it only shows the extras it was started with; the real meeting screen is written later.
 */
class VideoMeetingActivity : AppCompatActivity() {

    companion object {
        /** IM id -> outside user id, filled by MathHelper.bindingImUserID. */
        val mImIdBinding = HashMap<String, String>()
        /** Outside user id -> meeting user id (MathHelper.bindingUserID). */
        val mUserIDBinding = HashMap<String, String>()
        /** Meeting user id -> outside user id (MathHelper.bindingOutUserID). */
        val mOutUserIDBinding = HashMap<String, String>()

        /** Started from the application context, hence a new task. */
        fun actionStart(context: Context, hyId: Int, hyType: String, userRole: String, channelId: String) {
            val intent = Intent(context, VideoMeetingActivity::class.java)
                .putExtra("hyId", hyId)
                .putExtra("hyType", hyType)
                .putExtra("userRole", userRole)
                .putExtra("channelId", channelId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
        setContentView(TextView(this).apply { this.text = text })
    }
}
