package com.caldavio.smartvm.meeting.mvp

import androidx.annotation.UiThread

import java.lang.ref.WeakReference

open class MvpBasePresenter<V: MvpView> : MvpPresenter<V> {

    /**
     * Held weakly so the presenter never keeps a destroyed view alive; view may be null.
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

    val view: V?
        @UiThread get() = viewRef?.get()

    @UiThread
    fun isViewAttached(): Boolean {
        // False after detachView and also once the view has been collected.
        return viewRef?.get() != null
    }

}
