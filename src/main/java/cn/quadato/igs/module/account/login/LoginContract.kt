/*
 * Pairs the login screen's view callbacks with the presenter's login calls. Every presenter call
 * takes a ScopeProvider, and its request is disposed when that scope ends.
 */
package cn.quadato.igs.module.account.login

import cn.quadato.igs.base.mvp.BaseView
import com.uber.autodispose.ScopeProvider

interface LoginContract {
    interface View : BaseView {
        fun showMessage(message: String)

        fun startWeChatAuth(args: String)

        fun onLoginFailed(message: String?)

        fun onLoginSuccess()

        fun onNeedBindAccount(socialId: String)

        fun hideCaptcha()

        fun showLoggingIn()
    }

    interface Presenter {
        fun login(scope: ScopeProvider, account: String, pwd: String)

        fun requestWeChatAuthArgs(scope: ScopeProvider)

        fun thirdPartLogin(scope: ScopeProvider, code: String, state: String)

        fun loginWithBind(scope: ScopeProvider, account: String, pwd: String, socialId: String)
    }
}
