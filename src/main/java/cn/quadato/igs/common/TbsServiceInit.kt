/*
 * Initializes the Tencent X5 (TBS) web core asynchronously at app startup, since needAsyncInit
 * returns true so the work runs in asyncOnCreate. It resets the SDK when X5 cannot be loaded and
 * sets the download and class-loader options. It then starts initX5Environment and registers a
 * download/install listener, and both callbacks only log.
 */
package cn.quadato.igs.common

import com.sankuai.erp.component.appinit.api.SimpleAppInit
import com.sankuai.erp.component.appinit.common.AppInit
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import timber.log.Timber

@AppInit(description = "x5tbs init", priority = 200)
class TbsServiceInit: SimpleAppInit() {

    override fun needAsyncInit(): Boolean {
        return true
    }

    override fun asyncOnCreate() {
        super.asyncOnCreate()
        val canLoadX5 = QbSdk.canLoadX5(mApplication)
        // When canLoadX5 reports false, the state is logged and reset before any settings are
        // applied.
        if (!canLoadX5) Timber.i("tbs reset").also { QbSdk.reset(mApplication) }
        val map: HashMap<String, Any> = HashMap()
        QbSdk.setNeedInitX5FirstTime(true)
        QbSdk.setDownloadWithoutWifi(true)
        map["use_speedy_classloader"] = true // 使用极速优化方案
        map["use_dexloader_service"] = true // 使用DexClassLoader

        // Settings go in before initX5Environment so that call starts with them.
        QbSdk.initTbsSettings(map)
        QbSdk.initX5Environment(mApplication, object : QbSdk.PreInitCallback {

            override fun onCoreInitFinished() {
                Timber.i("onCoreInitFinished")
            }

            override fun onViewInitFinished(isX5: Boolean) {
                Timber.i("onViewInitFinished $isX5")
            }
        })
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadProgress(progress: Int) {
                Timber.e("onDownloadProgress $progress")
            }

            override fun onDownloadFinish(code: Int) {
                Timber.e("onDownloadFinish $code")
            }

            override fun onInstallFinish(code: Int) {
                Timber.e("onInstallFinish $code")
            }
        })
    }
}
