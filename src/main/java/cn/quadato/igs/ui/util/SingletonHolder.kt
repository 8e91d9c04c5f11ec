package cn.quadato.igs.ui.util

/**
 * A companion base for a singleton whose constructor takes one argument: getInstance makes it on
 * first use and hands it out after that; a call with another argument (the application context of
 * a new application) makes it anew for that one.
 */
open class SingletonHolder<T, A>(private val creator: (A) -> T) {
    private var arg: A? = null
    private var instance: T? = null

    @Synchronized
    fun getInstance(arg: A): T {
        if (instance == null || arg != this.arg) {
            instance = creator(arg)
            this.arg = arg
        }
        return instance!!
    }
}
