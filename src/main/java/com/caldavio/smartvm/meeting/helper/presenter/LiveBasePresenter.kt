/*
 * Gives each presenter a Handler on the main looper, created at construction, so work can be
 * posted to the UI thread from other threads.
 */
package com.caldavio.smartvm.meeting.helper.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper

open class LiveBasePresenter(context: Context?) {
    var mainHandler: Handler? = null

    init {
        mainHandler =  Handler(Looper.getMainLooper())
    }

}
