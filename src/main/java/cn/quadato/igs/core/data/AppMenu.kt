package cn.quadato.igs.core.data

/** A menu of the desk configuration; a module menu holds its menus in subMenus. */
data class AppMenu(
    val key: String = "",
    val url: String = "",
    val isEnabled: Boolean = false,
    val isAuthorized: Boolean = false,
    val subMenus: List<AppMenu>? = null
)
