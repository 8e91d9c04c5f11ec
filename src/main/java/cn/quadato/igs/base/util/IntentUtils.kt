package cn.quadato.igs.base.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtils {
    /** Opens the dialler with the number. */
    fun dial(context: Context, number: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
