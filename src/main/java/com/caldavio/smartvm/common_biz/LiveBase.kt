/*
 * Base for live backends, initialised with a context, role and type.
 */
package com.caldavio.smartvm.common_biz

import android.content.Context

abstract class LiveBase {
    abstract fun init(context: Context, role: String, type: String)
}
