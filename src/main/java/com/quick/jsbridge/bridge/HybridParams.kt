package com.quick.jsbridge.bridge

import java.io.Serializable

/** What a web page opens with: its url, two display flags and its screen orientation. */
class HybridParams(
    val url: String,
    val showTitle: Boolean,
    val showClose: Boolean,
    val orientation: Int
) : Serializable
