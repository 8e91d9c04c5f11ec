package cn.quadato.igs.ui

/**
 * What a share sheet asks of the screen that opens it: the share row, the more row, what a tap
 * does, and the analytics of it. Every member has a default, so a screen overrides what it uses.
 */
interface ItemClickForShareControl {
    fun shareFunctions(): List<AppControlManager.FunctionControl> = emptyList()

    fun moreFunctions(): List<AppControlManager.FunctionControl> = emptyList()

    fun onShareClick(shareType: AppControlManager.FunctionControl) {}

    fun trackEvent(key: String, map: Map<String, Any>?) {}

    fun extraText(): String? = null

    fun extraParams(): Map<String, Any>? = null

    /** The menu's form: the entries shown (defaults less excluded), a tap, its analytics, its title and extras. */
    fun getDefaultShareTypes(): List<AppControlManager.FunctionControl> = emptyList()

    fun getExcludedShareTypes(): List<AppControlManager.FunctionControl> = emptyList()

    fun onShareTypeClick(shareType: AppControlManager.FunctionControl) {}

    fun onAction(key: String, map: Map<String, Any?>?) {}

    fun getShareTitle(): String? = null

    fun getShareExtras(): Map<String, Any>? = null
}
