/*
 * Declares the single-tap and double-tap callbacks an implementer must supply.
 */
package com.caldavio.smartvm.common_lib

/** view点击事件监听 **/
interface ContainerLayoutGestureEvents {
    fun onSingleClick()
    fun onDoubleClick()
}
