package com.caldavio.smartvm.meeting.mvp

import androidx.annotation.UiThread

import java.lang.ref.WeakReference

open class MvpBasePresenter<V: MvpView> : MvpPresenter<V> {

    /**
     * Held weakly so the presenter never keeps a destroyed view alive; getView() may return null.
     */
    private var viewRef: WeakReference<V>? = null

    @UiThread
    override fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    @UiThread
    override fun detachView() {
        viewRef?.clear()
        viewRef = null
    }

    @UiThread
    fun getView(): V? {
        return viewRef?.get()
    }

    /** The same as getView(), for callers that read it as a property. */
    val view: V?
        @JvmName("view") get() = viewRef?.get()

    @UiThread
    fun isViewAttached(): Boolean {
        // False after detachView and also once the view has been collected.
        return viewRef?.get() != null
    }

}
