/*
 * Plants a debug log tree during app init.
 */
package cn.quadato.igs.base.common.logger

import com.sankuai.erp.component.appinit.api.SimpleAppInit
import com.sankuai.erp.component.appinit.common.AppInit
import timber.log.Timber

/** Plants the app's log tree. */
@AppInit(description = "Logger", priority = 201)
class LoggerInit : SimpleAppInit() {
    override fun onCreate() {
        // Planting only when no tree exists avoids doubled log lines on a repeated init.
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
    }
}
