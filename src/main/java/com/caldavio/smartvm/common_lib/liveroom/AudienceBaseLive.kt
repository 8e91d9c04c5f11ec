/*
 * Abstract audience-side presenter; its open sharedInstance returns this and subclasses may
 * override it.
 */
package com.caldavio.smartvm.common_lib.liveroom

abstract class AudienceBaseLive : LiveBasePresenter() {

    /**
     * 返回当前实例
     *
     * @return
     */
    open fun sharedInstance(): AudienceBaseLive = this
}
