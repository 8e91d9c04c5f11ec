package com.caldavio.smartvm.meeting.mvp

/**
 * View contract letting presenters toggle loading, report errors and show success or warning
 * toasts.
 */
interface MvpBaseView : MvpView {

    fun showLoadingView()

    fun dismissLoadingView()

    fun handleError(errorCode: Int, errMsg: String)

    fun showSuccessToast(msg: String)

    fun showWarningToast(msg: String)

    fun showSuccessToast(resId: Int)

    fun showWarningToast(resId: Int)

}
