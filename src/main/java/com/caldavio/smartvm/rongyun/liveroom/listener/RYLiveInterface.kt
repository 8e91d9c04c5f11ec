/*
 * Receives the outcome of a live stream subscription as one integer code.
 */
package com.caldavio.smartvm.rongyun.liveroom.listener

interface RYLiveInterface {
    fun onSubscribeLiveStream(code: Int)
}
