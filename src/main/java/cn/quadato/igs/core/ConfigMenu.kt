package cn.quadato.igs.core

/** A module of the desk configuration: its module key and the key of its own menu. */
open class ConfigMenu(private val module: String, private val menuCode: String) {
    fun moduleKey(): String = module

    fun menuKey(): String = menuCode
}
