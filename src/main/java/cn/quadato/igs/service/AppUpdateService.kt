package cn.quadato.igs.service

import com.alibaba.android.arouter.facade.template.IProvider

/** Checks for a newer app version (provided by the update module). */
interface AppUpdateService : IProvider {
    fun checkUpdate()
}
