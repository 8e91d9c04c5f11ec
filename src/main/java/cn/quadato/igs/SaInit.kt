package cn.quadato.igs

import cn.quadato.igs.sa.SaOnEvent
import com.sankuai.erp.component.appinit.api.SimpleAppInit
import com.sankuai.erp.component.appinit.common.AppInit

/** Starts the analytics: the app's start is its first event. */
@AppInit(priority = 50)
class SaInit : SimpleAppInit() {
    override fun onCreate() {
        SaOnEvent("AppStart").track()
    }
}
