package cn.quadato.igs.core.data

/** One desk of menus. */
data class DeskMenu(val type: DeskMenuType? = null, var menus: List<AppMenu>? = null)
