package cn.quadato.igs.base.mvp

/** A screen's presenter: it talks to the view while the view is attached. */
abstract class BasePresenter<V> {
    var view: V? = null
        private set

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }
}
