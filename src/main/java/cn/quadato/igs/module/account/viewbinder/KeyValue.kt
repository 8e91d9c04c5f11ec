package cn.quadato.igs.module.account.viewbinder

/** One row of the APK information. */
class KeyValue(val key: String, val value: String)
