/*
 * Shows the suggestion page routed at "/account/suggest" and turns the phone number in its text
 * into a link. A tap on the link opens the dialer through IntentUtils.dial. The page layout comes
 * from getLayoutId, and onCreate wires the link onto tvPhone.
 */
package cn.quadato.igs.module.account.suggest

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.base.util.IntentUtils
import cn.quadato.igs.module.account.R

import com.alibaba.android.arouter.facade.annotation.Route
import com.engineer.linktextview.Linker
import com.engineer.linktextview.internal.OnLinkClickListener

@Route(path = "/account/suggest")
class SuggestActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.m_account_activity_suggest
    }

    companion object {
        /**
         * Used both inside the shown text and as the link passed to links, so the two always
         * match.
         */
        const val PHONE_NUMBER = "5550100"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The link colour is resolved against this activity's context, and the finished link is
        // written into tvPhone by apply.
        Linker.Builder()
            .content("电话：$PHONE_NUMBER")
            .textView(findViewById<AppCompatTextView>(R.id.tvPhone))
            .links(PHONE_NUMBER)
            .linkColor(ContextCompat.getColor(this, R.color.common_color_457AFF))
            .addOnLinkClickListener(object : OnLinkClickListener {
                override fun onClick(view: View, content: String) {
                    // The dialled number is this literal, separate from PHONE_NUMBER, so changing
                    // the displayed number does not change what gets called.
                    IntentUtils.dial(view.context, "0000-5550100")
                }
            })
            .apply()
    }

}
