/*
 * Runs as an app-init step at priority 201 and sets up the meeting SDK's single instance from
 * string and integer resources. initVM gets the application and four keys first; the environment
 * type, the debug flag from the base BuildConfig and an event handler are then set on that same
 * instance.
 */
package cn.quadato.igs.module.meeting

import cn.quadato.igs.base.BuildConfig
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.helper.listener.SmartVMEventHandler
import com.sankuai.erp.component.appinit.api.SimpleAppInit
import com.sankuai.erp.component.appinit.common.AppInit

/** Initialises the meeting SDK with the app's meeting settings (res/values/meeting_settings.xml). */
@AppInit(description = "Meeting", priority = 201)
class MeetingInit : SimpleAppInit() {
    override fun onCreate() {
        val res = mApplication.resources
        val sdk = SmartVMInterface.instance
        sdk.initVM(
            mApplication,
            res.getString(R.string.meeting_rong_app_key),
            res.getString(R.string.meeting_wangyi_app_key),
            res.getString(R.string.meeting_qy_app_id),
            res.getString(R.string.meeting_qy_secret_key)
        )
        sdk.setEnvironmentType(res.getInteger(R.integer.meeting_environment_type))
        sdk.setDebugMode(BuildConfig.debugMode)
        // The handler overrides nothing, so every event gets SmartVMEventHandler's own behaviour.
        sdk.setSmartVMEventHandler(object : SmartVMEventHandler() {})
    }
}
