package cn.quadato.igs.module.account

import android.view.View

import cn.quadato.igs.router.Router

import com.engineer.linktextview.internal.OnLinkClickListener

class IGSPolicySmartDialogClickListener(private val policyNames: Array<String>) : OnLinkClickListener {

    override fun onClick(view: View, content: String) {
        // policyNames[0] opens the user agreement, and any other clicked text opens the privacy
        // policy, both through navigateUrl.
        if (content == policyNames[0]) {
            Router.openUrl("https://app.example/h5/agree/agree-serve/")
        } else {
            Router.openUrl("https://app.example/h5/agree/agree-privacy-policy/")
        }
    }

}
