/*
 * Attaches and detaches a presenter's view, both on the UI thread.
 */
package com.caldavio.smartvm.meeting.mvp

import androidx.annotation.UiThread

interface MvpPresenter<V : MvpView> {

    @UiThread
    fun attachView(view: V)

    @UiThread
    fun detachView()
}
