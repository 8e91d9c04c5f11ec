/*
 * Holds a presenter of type P, which stays null until initP stores what the subclass's
 * createPresenter returns.
 */
package com.caldavio.smartvm.meeting.helper

import com.caldavio.smartvm.meeting.mvp.MvpPresenter
import com.caldavio.smartvm.meeting.mvp.MvpView

/**
 * presenter基类
 */
abstract class SmartVMContract<V : MvpView, P : MvpPresenter<V>> {
    protected var mvpPresenter: P? = null

    fun initP() {
        mvpPresenter = createPresenter()
    }

    abstract fun createPresenter(): P

}
