package cn.quadato.igs.auth.data

/** The server's session: its token, and whether the app must redirect before going on. */
data class ServerAuth(val token: String, val needRedirect: Boolean)
