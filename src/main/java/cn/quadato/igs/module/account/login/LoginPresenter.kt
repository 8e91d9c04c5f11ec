/*
 * Runs password, WeChat and bind logins through one shared path, loginWith. It unwraps the
 * response, switches to the main thread and ties the subscription to the caller's scope. A result
 * that needs a bind sends its social id to the view; any other result goes to AuthManager and is
 * reported as a success. Every view call is null-safe, so results arriving without a view are
 * dropped.
 */
package cn.quadato.igs.module.account.login

import cn.quadato.igs.auth.AuthManager
import cn.quadato.igs.auth.api.AuthApi
import cn.quadato.igs.auth.data.LoginResult
import cn.quadato.igs.base.http.ApiException
import cn.quadato.igs.base.http.unwrapResult
import cn.quadato.igs.base.mvp.BasePresenter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/** Password, WeChat and bind logins against the back end; a login's user goes to AuthManager. */
class LoginPresenter @Inject constructor(
    private val api: AuthApi,
    private val authManager: AuthManager
) : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    override fun login(scope: ScopeProvider, account: String, pwd: String) {
        view?.showLoggingIn()
        loginWith(scope, api.login(account, pwd))
    }

    override fun requestWeChatAuthArgs(scope: ScopeProvider) {
        // Fetches the argument for the WeChat auth request. A failure goes to onLoginFailed
        // without showLoggingIn having been called first.
        api.weChatState().unwrapResult()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scope))
            .subscribe({ view?.startWeChatAuth(it) }, { view?.onLoginFailed(messageOf(it)) })
    }

    override fun thirdPartLogin(scope: ScopeProvider, code: String, state: String) {
        view?.showLoggingIn()
        loginWith(scope, api.weChatLogin(code, state))
    }

    override fun loginWithBind(scope: ScopeProvider, account: String, pwd: String, socialId: String) {
        view?.showLoggingIn()
        loginWith(scope, api.bind(account, pwd, socialId))
    }

    private fun loginWith(scope: ScopeProvider, request: Flowable<cn.quadato.igs.base.http.ApiResult<LoginResult>>) {
        request.unwrapResult()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scope))
            .subscribe({ result ->
                view?.hideLoading()
                // An account that still needs binding gets only the social id, empty when missing,
                // and AuthManager is not told.
                if (result.needBind) {
                    view?.onNeedBindAccount(result.socialId.orEmpty())
                } else {
                    // AuthManager is updated before the view hears of the success.
                    authManager.onLoggedIn(result)
                    view?.onLoginSuccess()
                }
            }, {
                // Hides the captcha as well on every failure, before showing the message.
                view?.hideLoading()
                view?.hideCaptcha()
                view?.onLoginFailed(messageOf(it))
            })
    }

    /**
     * Uses the ApiException's message, or an empty string if it has none. Any other error gets a
     * fixed network-error text.
     */
    private fun messageOf(error: Throwable): String =
        if (error is ApiException) error.message.orEmpty() else "网络异常，请稍后重试"
}
