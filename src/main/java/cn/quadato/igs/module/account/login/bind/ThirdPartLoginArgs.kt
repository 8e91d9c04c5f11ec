package cn.quadato.igs.module.account.login.bind

/** What a third-party sign-in (WeChat) answers: its auth code and the state the app sent. */
data class ThirdPartLoginArgs(val code: String, val state: String)
