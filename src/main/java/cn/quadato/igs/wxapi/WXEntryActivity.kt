/*
 * Receives the intent that opens this activity and hands it to the WeChat SDK, which calls back
 * onReq or onResp on this handler. Only a successful SendAuth reply is acted on: its code and
 * state go to ThirdPartLoginArgsDispatcher.
 */
package cn.quadato.igs.wxapi

import android.app.Activity
import android.os.Bundle
import cn.quadato.igs.base.annotation.NoNeedLoginActivity
import cn.quadato.igs.core.CoreShareHelper
import cn.quadato.igs.module.account.login.bind.ThirdPartLoginArgs
import cn.quadato.igs.module.account.login.bind.ThirdPartLoginArgsDispatcher
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat's answers come here; a granted sign-in goes on to the login screen. */
@NoNeedLoginActivity
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, CoreShareHelper.WECHAT_APP_ID).handleIntent(intent, this)
        // The screen has nothing to show, so it finishes right after passing the intent on.
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Cancelled, denied or failed sign-ins, and replies of any other type, are dropped without
        // notice.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ERR_OK) {
            ThirdPartLoginArgsDispatcher.dispatch(ThirdPartLoginArgs(resp.code, resp.state))
        }
    }
}
