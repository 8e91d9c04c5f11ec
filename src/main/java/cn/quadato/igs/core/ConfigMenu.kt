package cn.quadato.igs.core

/** A module of the desk configuration: its module key and the key of its own menu. */
open class ConfigMenu(val module: String, val menuCode: String) {
    fun moduleKey(): String = module

    fun menuKey(): String = menuCode
}
