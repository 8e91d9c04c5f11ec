package com.quadato.igs.module.update

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.PackageInfoCompat
import cn.quadato.igs.base.annotation.SkipVersionUpdatePopupPage
import cn.quadato.igs.base.http.unwrapResult
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.service.AppUpdateService
import com.alibaba.android.arouter.facade.annotation.Route
import com.quadato.igs.module.update.utils.UpdaterUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import jonathanfinerty.once.Once
import timber.log.Timber

/**
 * The app update service (Router.appUpdateService()): asks the back end for the newest version;
 * when it is newer than the installed one, AppUpdater downloads it (or installs an APK downloaded
 * before) and the finished download is installed. Over a page not marked
 * @SkipVersionUpdatePopupPage a prompt tells of it, once until AppUpdater.clearUpdateFlag.
 */
@Route(path = AppUpdateServiceImpl.PATH)
class AppUpdateServiceImpl : AppUpdateService {
    companion object {
        const val PATH = "/update/service"
        const val FLAG_PROMPTED = "app_need_update"
    }

    private val context: Context get() = CoreComponentHolder.coreComponent.application()

    /** Nothing to keep: the context is the application of the core component, looked up on use. */
    override fun init(context: Context) {
    }

    override fun checkUpdate() {
        CoreComponentHolder.coreComponent.retrofit().create(UpdateApi::class.java).newestVersion().unwrapResult()
            .filter { isNewer(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ update(it) }, { Timber.w(it, "update check failed") })
    }

    private fun isNewer(version: AppVersion): Boolean =
        version.versionCode > PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    private fun update(version: AppVersion) {
        val context = context
        val fileName = "igs-${version.versionName}.apk"
        val updater = AppUpdater.getInstance(context)
        updater.startUpdate(UpdaterConfig(context, context.getString(R.string.app_name), version.description,
            fileUrl = version.fileUrl, fileName = fileName, progressUpdate = { progress ->
                if (progress == 100) {
                    updater.stopProgressTracking()
                    UpdaterUtils.installApk(context, fileName)
                }
            }))
        val page = UpdateInit.resumedPage
        if (page == null || page.javaClass.isAnnotationPresent(SkipVersionUpdatePopupPage::class.java) || Once.beenDone(FLAG_PROMPTED)) return
        Once.markDone(FLAG_PROMPTED)
        AlertDialog.Builder(page)
            .setTitle(page.getString(R.string.update_prompt_title, version.versionName))
            .setMessage(R.string.update_prompt_downloading)
            .setPositiveButton(R.string.update_prompt_ok, null)
            .show()
    }
}
