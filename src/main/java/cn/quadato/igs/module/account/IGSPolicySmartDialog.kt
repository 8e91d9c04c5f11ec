/*
 * Shows the same linked agreement dialog at login, but stores nothing and can be cancelled. Only
 * the accept button runs onAgreeCallback. Cancel, back or an outside touch just close the dialog.
 */
package cn.quadato.igs.module.account

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.engineer.linktextview.Linker

/** Asks for the agreement at login; agreeing calls onAgreeCallback. */
class IGSPolicySmartDialog(private val activity: Activity) {

    fun showAgreement(onAgreeCallback: () -> Unit) {
        val content = activity.layoutInflater.inflate(R.layout.account_dialog_policy, null)
        val names = activity.resources.getStringArray(R.array.account_policy_names)
        // Uses the agree-specific content and title strings rather than the policy ones, with the
        // same link names and click listener.
        Linker.Builder().content(activity.getString(R.string.account_policy_agree_content))
            .textView(content.findViewById<TextView>(R.id.account_tv_policy_content))
            .links(names)
            .linkColor(ContextCompat.getColor(activity, R.color.account_policy_link))
            .addOnLinkClickListener(IGSPolicyDialogClickListener(names))
            .apply()
        AlertDialog.Builder(activity)
            .setTitle(R.string.account_policy_agree_title)
            .setView(content)
            .setPositiveButton(R.string.account_policy_accept) { _, _ -> onAgreeCallback() }
            .setNegativeButton(R.string.account_policy_cancel, null)
            .show()
    }
}
