package cn.quadato.igs.auth.data

/**
 * The back end's answer to a login: the session token and the user, whether the server wants the
 * app to redirect first, or, for a WeChat login of an unbound WeChat user, the social id to bind.
 */
data class LoginResult(
    val token: String? = null,
    val user: UserMe? = null,
    val needRedirect: Boolean = false,
    val needBind: Boolean = false,
    val socialId: String? = null
)
