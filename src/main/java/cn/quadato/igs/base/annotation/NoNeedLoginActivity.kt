package cn.quadato.igs.base.annotation

/** An activity that opens without a logged-in user. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class NoNeedLoginActivity
