package cn.quadato.igs.base

/** Build switches of the app. */
object BuildConfig {
    const val debugMode = false
    const val isWeChatEnable = true
    const val isIMEnable = false
    const val screenShotEnabled = true
    const val httpLoggingEnabled = false
}
