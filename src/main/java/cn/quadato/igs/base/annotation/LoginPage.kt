package cn.quadato.igs.base.annotation

/** The login screen: the login redirect never sends the user to login from it. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LoginPage
