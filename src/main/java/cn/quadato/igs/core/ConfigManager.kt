/*
 * ConfigManager keeps the desk menu tree in a replaying subject and derives the config menus,
 * per-module sub-menus and permission flags from it. When the subject has no value yet, it is
 * seeded from the copy stored in user preferences. startSubscriptions replaces that copy with
 * fresh data from ConfigRepo and also feeds the module-version subject, which emits nothing until
 * then. In store-channel builds the video meeting, AI chat and talk entries are removed from the
 * menus. The ad config and the talk entry URL are also persisted to preferences for later reads.
 */
package cn.quadato.igs.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.base.BuildConfig
import cn.quadato.igs.base.common.getList
import cn.quadato.igs.base.common.putList
import cn.quadato.igs.base.common.putObject
import cn.quadato.igs.base.common.putString
import cn.quadato.igs.base.di.annotation.CoreScope
import cn.quadato.igs.base.rx.CommonRetryDelay
import cn.quadato.igs.common.image.ImagePrefetcher
import cn.quadato.igs.core.api.ConfigRepo
import cn.quadato.igs.core.data.AppMenu
import cn.quadato.igs.core.data.DeskMenu
import cn.quadato.igs.core.data.DeskMenuType
import cn.quadato.igs.core.data.ModuleVersions
import cn.quadato.igs.core.data.SystemPublish

import com.google.gson.Gson
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject
import javax.inject.Named

import timber.log.Timber

@CoreScope
class ConfigManager @Inject constructor(
    val gson: Gson,
    val userMe: UserMe,
    @Named("user-preferences")
    private val userPrefs: SharedPreferences,
    @Named("global_shared_preferences")
    private val globalPrefs: SharedPreferences,
    private val configRepo: ConfigRepo
) {

    companion object {
        /**
         * These key strings are the storage names, so changing one means data already saved under
         * the old key is no longer read.
         */
        const val DESK_MENUS_KEY = "desk_menus_v1.8.1"
        const val HOME_TABS_KEY = "home_tabs_v1.8.1"
        const val TALK_ENTRY_URL_KEY = "talk_entry_url"
        const val AD_CONFIG_KEY = "key_ad_config"
    }

    /**
     * A BehaviorSubject replays the latest menu list to each new subscriber, so late observers get
     * the current tree at once.
     */
    private val deskMenuSubject by lazy { BehaviorSubject.create<List<DeskMenu>>() }

    /**
     * This only receives a value from subscribeModuleVersions, and on failure it receives a
     * default ModuleVersions so observers are not left waiting.
     */
    private val versionsSubject by lazy { BehaviorSubject.create<ModuleVersions>() }

    fun observeDeskMenus(): Flowable<List<DeskMenu>> {
        // The subject is seeded from preferences only when it is empty, so a list already pushed
        // from the network is never replaced by the stored one.
        if (!deskMenuSubject.hasValue()) {
            deskMenuSubject.onNext(loadDeskMenus())
        }
        // MISSING applies no buffering or dropping, so downstream must keep up with emissions.
        return deskMenuSubject.toFlowable(BackpressureStrategy.MISSING)
    }

    /**
     * 获取CONFIG类型桌面菜单下的menus
     */
    fun observeConfigMenus(): Flowable<List<AppMenu>> {
        // The channel check runs once, when this method is called, not for each emission.
        val storeMode = isStoreVersion()
        return observeDeskMenus().flatMap { deskMenus ->
            val configMenu = deskMenus.firstOrNull { it.type == DeskMenuType.CONFIG }
            //根据应用市场过滤
            if (storeMode && configMenu?.menus != null) {
                // The filtered list is assigned back onto the DeskMenu held by the subject, so
                // later subscribers also see it filtered; filtering again changes nothing.
                configMenu.menus = configMenu.menus!!.filter {
                    it.key != WorkbenchVideoMeetingMenu.moduleKey()
                            && it.key != AIChatMenu.moduleKey()
                            && it.key != TalkMenu.moduleKey()
                }
            }
            // If there is no CONFIG desk menu, or its menus are null, an empty list is emitted.
            Flowable.just(configMenu?.menus ?: emptyList())
        }
    }

    fun observeModuleVersions(): Flowable<ModuleVersions> {
        return versionsSubject.toFlowable(BackpressureStrategy.MISSING)
    }

    /**
     * For example, a moduleKey that matches a top-level config menu yields that menu's subMenus;
     * an unknown key yields an empty list.
     */
    fun observeMenusByModule(moduleKey: String): Flowable<List<AppMenu>> {
        return observeConfigMenus().map { appMenus ->
            val menu = appMenus.firstOrNull { m -> m.key == moduleKey }
            menu?.subMenus ?: emptyList()
        }
    }

    fun observeSystemPublish(): Flowable<SystemPublish> = configRepo.systemPublish()

    fun observeTimelineEnabled(): Flowable<Boolean> {
        // take(1) completes after the current value; the result is true only if the timeline entry
        // is present, enabled and authorized.
        return observeMenusByModule(TimelineMenu.moduleKey()).take(1).map { menus ->
            menus.any { appMenu -> appMenu.key == TimelineMenu.menuKey() && appMenu.isEnabled && appMenu.isAuthorized }
        }
    }

    /**
     * 检测是否为应用商店版本
     */
    fun isStoreVersion() = userMe.channel == "Android_storeXY"

    @SuppressLint("CheckResult")
    fun requestBusinessesPermission(callback: ActionMenuInterface? = null) {
        // One answer: take(1) ends the subscription, which no scope disposes here.
        observeMenusByModule(BusinessesBaseMenu.moduleKey()).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
            callback?.onResult(data.firstOrNull { it.key == BusinessesBaseMenu.menuKey() && it.isAuthorized && it.isEnabled } == null)
        }, {
            // An error is reported as true, meaning no usable businesses menu, the same as when
            // the entry is absent.
            callback?.onResult(true)
        })
    }

    fun saveHomeTabs(tabs: List<String>) {
        Timber.d("menus===ConfigManager" + "  savehometabs " + tabs)
        userPrefs.putObject(HOME_TABS_KEY, tabs)
    }

    @SuppressLint("CheckResult")
    fun subscribeBusinessesPermission(scopeProvider: ScopeProvider, callback: ActionMenuInterface? = null) {
        // Unlike requestBusinessesPermission, this keeps calling back on every menu update until
        // the scope ends.
        observeMenusByModule(BusinessesBaseMenu.moduleKey()).observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe({ data ->
            callback?.onResult(data.firstOrNull { it.key == BusinessesBaseMenu.menuKey() && it.isAuthorized && it.isEnabled } == null)
        }, {
            callback?.onResult(true)
        })
    }

    fun loadAdConfig(context: Context, adType: Int, scopeProvider: ScopeProvider) {
        configRepo.adConfig(adType).`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                //缓存广告中的 广告图
                if (it.enabled && !ImagePrefetcher.isCached(it.imageUrl)) {
                    ImagePrefetcher.prefetch(context, it.imageUrl)
                }
                // The config is stored whether or not it is enabled; only the image prefetch
                // depends on enabled and on the cache check.
                globalPrefs.putObject(AD_CONFIG_KEY, it)
            }, {
                Timber.e(it)
            })
    }

    /**
     * Uses the same test as the callbacks: true when no businesses entry is both authorized and
     * enabled.
     */
    fun observeNoBusinessesMenu(): Flowable<Boolean> {
        return observeMenusByModule(BusinessesBaseMenu.moduleKey()).map {
            it.firstOrNull { item -> item.key == BusinessesBaseMenu.menuKey() && item.isAuthorized && item.isEnabled } == null
        }
    }

    /**
     * 开启订阅
     */
    fun startSubscriptions(scopeProvider: ScopeProvider) {
        subscribeModuleVersions(scopeProvider)
        subscribeDeskMenus(scopeProvider)
    }

    fun subscribeDeskMenus(scopeProvider: ScopeProvider) {
        // Failures are retried through CommonRetryDelay; an error that reaches subscribe is only
        // logged, and the subject keeps its previous list.
        configRepo.menus().retryWhen(CommonRetryDelay())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({ result ->
                if (isStoreVersion()) {
                    // The entries are filtered before emitting and saving, so both the live
                    // subject and the stored copy lack the store-excluded entries.
                    for (deskMenu in result) {
                        deskMenu.menus?.let { menus ->
                            deskMenu.menus = menus.filter {
                                it.key != WorkbenchVideoMeetingMenu.moduleKey()
                                        && it.key != AIChatMenu.moduleKey()
                                        && it.key != TalkMenu.moduleKey()
                            }
                        }
                    }
                }
                // Subscribers are updated first, then the list is persisted so loadDeskMenus can
                // seed the next session.
                deskMenuSubject.onNext(result)
                saveDeskMenus(result)
            }, {
                Timber.e(it)
            })
    }

    private fun subscribeModuleVersions(scopeProvider: ScopeProvider) {
        configRepo.moduleVersions()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                versionsSubject.onNext(it)
            }, {
                versionsSubject.onNext(ModuleVersions())
            })
    }

    /**
     * Returns an empty string until saveTalkEntryUrl has stored a URL.
     */
    val talkEntryUrl: String get() = userPrefs.getString(TALK_ENTRY_URL_KEY, "") ?: ""

    fun observeTimelineAndTalk(): Flowable<Pair<Boolean, Boolean>> {
        // Each source is take(1), so zip emits exactly one pair and then completes.
        return Flowable.zip(observeTimelineMenuEnabled(), observeTalkMenuEnabled()) { timeline, talk ->
            Pair(timeline, talk)
        }
    }

    private fun observeTalkMenuEnabled(): Flowable<Boolean> {
        return observeMenusByModule(TalkMenu.moduleKey()).take(1).map { menus ->
            val menu = menus.firstOrNull { appMenu -> appMenu.key == TalkMenu.menuKey() && appMenu.isEnabled && appMenu.isAuthorized }
            // Persisting the URL happens inside map, so it repeats on every subscription.
            saveTalkEntryUrl(menu)
            menu != null
        }
    }

    private fun observeTimelineMenuEnabled(): Flowable<Boolean> {
        return observeMenusByModule(TimelineMenu.moduleKey()).take(1).map { menus ->
            menus.any { appMenu ->
                appMenu.key == TimelineMenu.menuKey() && appMenu.isEnabled && appMenu.isAuthorized
            }
        }
    }

    /**
     * Returns an empty list when nothing has been stored yet.
     */
    private fun loadDeskMenus() = userPrefs.getList(DESK_MENUS_KEY, DeskMenu::class, emptyList(), gson)

    private fun saveDeskMenus(deskMenus: List<DeskMenu>) {
        Timber.d("menus===ConfigManager" + "  saveDeskMenu " + deskMenus)
        userPrefs.putList(DESK_MENUS_KEY, deskMenus, gson)
    }

    private fun saveTalkEntryUrl(menu: AppMenu?) {
        // A null menu leaves any previously stored URL in place.
        if (menu != null && menu.key == TalkMenu.menuKey()) {
            userPrefs.putString(TALK_ENTRY_URL_KEY, menu.url)
        }
    }

    fun loadHomeTabs(): List<String> {
        val result = userPrefs.getList<String>(HOME_TABS_KEY, String::class, emptyList(), gson)
        if (result.isEmpty()) {
            // With IM enabled, the message tab is inserted at index 1, giving workbench, message,
            // contact, account; otherwise only the three tabs shown here are returned.
            val defaultTabs = mutableListOf(WorkbenchMenu.moduleKey(), ContactMenu.moduleKey(), AccountMenu.moduleKey())
            if (BuildConfig.isIMEnable) {
                defaultTabs.add(1, MessageMenu.moduleKey())
            }
            return defaultTabs
        }
        return result
    }

    fun sendNotice(
        content: String, noticeType: String, scopeProvider: ScopeProvider
    ) {
        // The response body is ignored; only success or failure is logged.
        configRepo.sendNotice(content, noticeType).`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe({ result ->
            Timber.d("notice send success")
        }, {
            Timber.e(it)
        })
    }

    /**
     * noMenu is true when the businesses entry is missing, disabled or unauthorized, and also when
     * the lookup fails.
     */
    interface ActionMenuInterface {
        fun onResult(noMenu: Boolean)
    }

}
