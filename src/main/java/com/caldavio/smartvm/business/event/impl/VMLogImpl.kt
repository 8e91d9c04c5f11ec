/*
 * Abstract VMLogListener base whose log callback discards every tag and message unless a subclass
 * overrides it.
 */
package com.caldavio.smartvm.business.event.impl

import com.caldavio.smartvm.business.event.listener.VMLogListener

abstract class VMLogImpl :VMLogListener {

    override fun log(tag: String, message: String) {

    }

}
