/*
 * Shows the agreement text, with each named document turned into a link, in a dialog that cannot
 * be cancelled. Acceptance is stored in the dialog's own "policy" preferences file. Once that flag
 * is set, showIfNeeded skips the dialog and calls onAccept straight away.
 */
package cn.quadato.igs.module.account

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.engineer.linktextview.Linker

/**
 * The user agreement and privacy policy, shown until the user accepts them: accept remembers it,
 * closes the dialog and calls onAccept (at once when accepted before), decline closes it and calls
 * onDecline.
 */
class IGSPolicyDialog(private val activity: Activity) {
    companion object {
        private const val PREFS = "policy"
        private const val KEY_ACCEPTED = "policy_accepted"
    }

    private val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun showIfNeeded(onAccept: () -> Unit = {}, onDecline: () -> Unit) {
        // An earlier acceptance ends the call here, after onAccept has run.
        if (prefs.getBoolean(KEY_ACCEPTED, false)) return onAccept()
        val content = activity.layoutInflater.inflate(R.layout.account_dialog_policy, null)
        val names = activity.resources.getStringArray(R.array.account_policy_names)
        // Each string in account_policy_names becomes a link where it appears in the content.
        // Clicks go to IGSPolicyDialogClickListener, which gets the same array.
        Linker.Builder().content(activity.getString(R.string.account_policy_content))
            .textView(content.findViewById<TextView>(R.id.account_tv_policy_content))
            .links(names)
            .linkColor(ContextCompat.getColor(activity, R.color.account_policy_link))
            .addOnLinkClickListener(IGSPolicyDialogClickListener(names))
            .apply()
        // Because the dialog cannot be cancelled, back or an outside touch cannot close it; only
        // the two buttons can, so one of the callbacks always runs.
        AlertDialog.Builder(activity)
            .setTitle(R.string.account_policy_title)
            .setView(content)
            .setCancelable(false)
            .setPositiveButton(R.string.account_policy_accept) { _, _ ->
                prefs.edit().putBoolean(KEY_ACCEPTED, true).apply()
                // apply updates the in-memory preferences at once, so onAccept already sees the
                // flag set. Declining stores nothing, so the dialog shows again on the next call.
                onAccept()
            }
            .setNegativeButton(R.string.account_policy_decline) { _, _ -> onDecline() }
            .show()
    }
}
