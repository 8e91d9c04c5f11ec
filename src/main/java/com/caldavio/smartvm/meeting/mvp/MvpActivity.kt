/*
 * Base activity that owns a presenter and routes the MvpBaseView callbacks to the loading dialog
 * and short toasts. The presenter is created before the base onCreate runs and detached after the
 * base onDestroy.
 */
package com.caldavio.smartvm.meeting.mvp

import android.os.Bundle

import com.caldavio.smartvm.meeting.base.BaseActivity
import com.caldavio.smartvm.meeting.utils.SmartVCToastUtils

abstract class MvpActivity<V : MvpView, P : MvpPresenter<V>> : BaseActivity(), MvpBaseView {

    protected var mvpPresenter: P? = null

    protected abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so that code reached from the base onCreate already sees a
        // non-null presenter.
        mvpPresenter = createPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpPresenter?.detachView()
    }

    override fun showLoadingView() {
        showLoadingDialog()
    }

    override fun dismissLoadingView() {
        dismissLoadingDialog()
    }

    override fun handleError(errorCode: Int, errMsg: String) {
        // The error code is ignored; only the message appears, as a warning toast.
        showWarningToast(errMsg)
    }

    override fun showSuccessToast(msg: String)  {
        SmartVCToastUtils.showSuccessShort(msg)
    }

    override fun showWarningToast(msg: String) {
        SmartVCToastUtils.showErrorShort(msg)
    }

    override fun showSuccessToast(resId: Int) {
        SmartVCToastUtils.showSuccessShort(resId)
    }

    override fun showWarningToast(resId: Int) {
        SmartVCToastUtils.showErrorShort(resId)
    }
}
