/*
 * Receives the code and state a third-party sign-in returns, through ThirdPartLoginArgsDispatcher.
 */
package cn.quadato.igs.module.account.login.bind

interface IThirdPartLoginArgsReadyCallback {
    fun onThirdPartLoginArgsReady(args: ThirdPartLoginArgs)
}
