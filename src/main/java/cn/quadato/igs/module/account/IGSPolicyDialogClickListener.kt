/*
 * Opens one of two policy pages for a link clicked in a policy text. Content equal to the first
 * entry of policyNames opens the service agreement, and any other text opens the privacy policy.
 * An empty array makes the index throw.
 */
package cn.quadato.igs.module.account

import android.view.View

import cn.quadato.igs.router.Router

import com.engineer.linktextview.internal.OnLinkClickListener

class IGSPolicyDialogClickListener(private val policyNames: Array<String>) : OnLinkClickListener {

    override fun onClick(view: View, content: String) {
        if (content == policyNames[0]) {
            Router.openUrl("https://app.example/h5/agree/agree-serve/")
        } else {
            Router.openUrl("https://app.example/h5/agree/agree-privacy-policy/")
        }
    }

}
