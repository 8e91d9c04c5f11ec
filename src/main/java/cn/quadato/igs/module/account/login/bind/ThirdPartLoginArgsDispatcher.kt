package cn.quadato.igs.module.account.login.bind

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.subjects.PublishSubject

/** Hands a third-party sign-in's answer (from WXEntryActivity) to the screen waiting for it. */
object ThirdPartLoginArgsDispatcher {
    private val args = PublishSubject.create<ThirdPartLoginArgs>()

    fun register(callback: IThirdPartLoginArgsReadyCallback, scope: ScopeProvider) {
        args.`as`(AutoDispose.autoDisposable(scope)).subscribe { callback.onThirdPartLoginArgsReady(it) }
    }

    fun dispatch(loginArgs: ThirdPartLoginArgs) {
        args.onNext(loginArgs)
    }
}
