package cn.quadato.igs.core

import com.sankuai.erp.component.appinit.api.SimpleAppInit
import com.sankuai.erp.component.appinit.common.AppInit
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Registers the app with WeChat, for WeChat login and sharing. */
@AppInit(priority = 48)
class WechatInit : SimpleAppInit() {
    override fun onCreate() {
        WXAPIFactory.createWXAPI(mApplication, CoreShareHelper.WECHAT_APP_ID, true).registerApp(CoreShareHelper.WECHAT_APP_ID)
    }
}
