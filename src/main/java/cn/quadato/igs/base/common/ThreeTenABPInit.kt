package cn.quadato.igs.base.common

import com.sankuai.erp.component.appinit.api.SimpleAppInit
import com.sankuai.erp.component.appinit.common.AppInit
import org.threeten.bp.ZoneId

/** Loads the ThreeTen time-zone rules at start, not at the first date shown. */
@AppInit(description = "ThreeTenABP", priority = 50)
class ThreeTenABPInit : SimpleAppInit() {
    override fun onCreate() {
        ZoneId.systemDefault()
    }
}
