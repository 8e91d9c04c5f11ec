package cn.quadato.igs.base.annotation

/** An activity over which the version-update popup is not shown. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SkipVersionUpdatePopupPage
