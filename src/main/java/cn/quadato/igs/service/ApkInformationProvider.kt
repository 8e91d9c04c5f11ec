/*
 * Reads the app's own package info through the context that ARouter passes to init. getInformation
 * needs init to have run first; otherwise the lateinit context throws.
 */
package cn.quadato.igs.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The installed package's information, for the APK information page (/app/apk/information). */
class ApkInformationProvider : IProvider {
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context
    }

    fun getInformation(): Map<String, String> {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // linkedMapOf keeps the entries in insertion order, and a null versionName becomes an
        // empty string.
        return linkedMapOf(
            "packageName" to context.packageName,
            "versionName" to info.versionName.orEmpty(),
            "versionCode" to info.longVersionCode.toString()
        )
    }
}
