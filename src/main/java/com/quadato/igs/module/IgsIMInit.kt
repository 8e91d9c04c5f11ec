package com.quadato.igs.module

import cn.wildfirechat.remote.ChatManager
import com.sankuai.erp.component.appinit.api.SimpleAppInit
import com.sankuai.erp.component.appinit.common.AppInit

/** The IM module's start: the IM client, with the IM server of Config. */
@AppInit(description = "igsIm", priority = 100)
class IgsIMInit : SimpleAppInit() {
    override fun onCreate() {
        ChatManager.init(mApplication, Config.host)
    }
}
