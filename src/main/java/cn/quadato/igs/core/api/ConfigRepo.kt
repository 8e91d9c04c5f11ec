/*
 * Wraps ConfigApi so callers receive only the payload. Each method passes the request through
 * unwrapResult, which handles the envelope in one shared place. Requests are subscribed on the IO
 * scheduler that CoreModule's Retrofit call adapter uses.
 */
package cn.quadato.igs.core.api

import cn.quadato.igs.base.http.unwrapResult
import cn.quadato.igs.core.data.AdConfig
import cn.quadato.igs.core.data.DeskMenu
import cn.quadato.igs.core.data.ModuleVersions
import cn.quadato.igs.core.data.SystemPublish
import io.reactivex.Flowable
import javax.inject.Inject

/** Menus, module versions, system notices and the splash ad from the back end. */
class ConfigRepo @Inject constructor(private val api: ConfigApi) {
    fun menus(): Flowable<List<DeskMenu>> = api.menus().unwrapResult()

    fun moduleVersions(): Flowable<ModuleVersions> = api.moduleVersions().unwrapResult()

    fun systemPublish(): Flowable<SystemPublish> = api.systemPublish().unwrapResult()

    fun adConfig(adType: Int): Flowable<AdConfig> = api.adConfig(adType).unwrapResult()

    fun sendNotice(content: String, noticeType: String): Flowable<Any> = api.sendNotice(content, noticeType).unwrapResult()
}
