package cn.quadato.igs.base.di.annotation

import javax.inject.Scope

/** One instance for the core component's lifetime (the app's). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CoreScope
