/*
 * Entry point that starts a live channel for a given type and role.
 */
package com.caldavio.smartvm.common_biz.interface_

import android.content.Context

interface ChannelInterface {
    fun channel(context: Context,type: String,role: String)
}
