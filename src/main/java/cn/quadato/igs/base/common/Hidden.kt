package cn.quadato.igs.base.common

/** A field gson leaves out of its JSON. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Hidden
