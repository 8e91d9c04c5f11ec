package cn.quadato.igs.auth

import android.content.SharedPreferences
import cn.quadato.igs.auth.data.LoginResult
import cn.quadato.igs.auth.data.ServerAuth
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.base.common.putObject
import cn.quadato.igs.base.di.annotation.CoreScope
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Named

/**
 * The logged-in user and the server's session, kept across starts: the user in the user
 * preferences ("user_me"), the last user who logged in in the global ones, for the welcome back.
 */
@CoreScope
class AuthManager @Inject constructor(
    @Named("user-preferences") private val userPrefs: SharedPreferences,
    @Named("global_shared_preferences") private val globalPrefs: SharedPreferences,
    private val gson: Gson
) {
    companion object {
        const val USER_KEY = "user_me"
        const val AUTH_KEY = "server_auth"
        const val LAST_USER_KEY = "last_user_me"
    }

    var userMe: UserMe? = load(userPrefs, USER_KEY, UserMe::class.java)
        private set

    var serverAuth: ServerAuth? = load(userPrefs, AUTH_KEY, ServerAuth::class.java)
        private set

    val lastUserMe: UserMe? get() = load(globalPrefs, LAST_USER_KEY, UserMe::class.java)

    /** The signed-in user (id, name, avatar). */
    val currentUser: UserMe? get() = userMe

    val isLoggedIn: Boolean get() = userMe != null && serverAuth != null

    /** Keeps a successful login's user and session. */
    fun onLoggedIn(result: LoginResult) {
        val user = result.user ?: return
        userMe = user
        serverAuth = ServerAuth(result.token.orEmpty(), result.needRedirect)
        userPrefs.putObject(USER_KEY, user)
        userPrefs.putObject(AUTH_KEY, serverAuth!!)
        globalPrefs.putObject(LAST_USER_KEY, user)
    }

    private fun <T> load(prefs: SharedPreferences, key: String, cls: Class<T>): T? =
        prefs.getString(key, null)?.let { gson.fromJson(it, cls) }
}
