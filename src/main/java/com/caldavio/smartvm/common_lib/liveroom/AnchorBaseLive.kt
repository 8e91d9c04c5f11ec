/*
 * Abstract anchor-side presenter whose sharedInstance returns the receiver itself, not a
 * singleton.
 */
package com.caldavio.smartvm.common_lib.liveroom

abstract class AnchorBaseLive : LiveBasePresenter(){

    /**
     * 返回当前实例
     *
     * @return
     */
    fun sharedInstance(): AnchorBaseLive = this
}
