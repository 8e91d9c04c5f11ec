package cn.quadato.igs.base.mvp

/** What every MVP screen can do for its presenter. */
interface BaseView {
    fun hideLoading()
}
