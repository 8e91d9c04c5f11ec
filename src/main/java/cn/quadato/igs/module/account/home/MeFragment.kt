/*
 * Builds the account home screen as one RecyclerView list driven by a MultiTypeAdapter. Fields are
 * injected in onAttach. initViews registers a view binder for each row type and subscribes to the
 * timeline module's menus, and every emission or error calls bindData, which clears and refills
 * the shared items list and redraws it. The header row is always first, and onResume rebinds only
 * that row. The fragment also reports its page title and name to the Sensors analytics screen
 * tracker.
 */
package cn.quadato.igs.module.account.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.quadato.igs.auth.AuthManager
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.base.component.viewbinding.BaseViewBindingFragment
import cn.quadato.igs.base.extensions.applySchedulers
import cn.quadato.igs.base.util.IntentUtils
import cn.quadato.igs.core.ConfigManager
import cn.quadato.igs.core.TimelineMenu
import cn.quadato.igs.module.account.databinding.MAccountMeLayoutBinding
import cn.quadato.igs.module.account.suggest.toSuggest
import cn.quadato.igs.module.account.viewbinder.MeHeader
import cn.quadato.igs.module.account.viewbinder.MeHeaderViewBinder
import cn.quadato.igs.module.account.viewbinder.MeLayoutItem
import cn.quadato.igs.module.account.viewbinder.MeLayoutItemListViewBinder
import cn.quadato.igs.module.account.viewbinder.MeLayoutItemViewBinder
import cn.quadato.igs.module.account.viewbinder.MeListData
import cn.quadato.igs.router.Router
import cn.quadato.igs.sa.trackProperties
import cn.quadato.igs.ui.recyclerview.flexibledivider.HorizontalDividerItemDecoration
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.uber.autodispose.AutoDispose
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

@Route(path = "/account/home")
class MeFragment : BaseViewBindingFragment<MAccountMeLayoutBinding>(), ScreenAutoTracker {

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var me: UserMe


    @Inject
    lateinit var configManager: ConfigManager


    /**
     * Builds the tracked properties from the pageTitle and pageName constants, so editing either
     * constant changes what is reported for this screen.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return trackProperties(pageTitle, pageName)
    }

    /**
     * The page title doubles as the screen URL, so both tracking callbacks use the same
     * identifier.
     */
    override fun getScreenUrl(): String {
        return pageTitle
    }

    companion object {
        const val pageTitle: String = "我.首页"
        const val pageName: String = "我"

        // help-center address depends on the app type
        var helpUrl: String = if ("smx" == "smx") "https://portal.example/help-center/" else "https://portal.example/h5/help/"
    }

    /**
     * The adapter receives the items list by reference; bindData later mutates that same list in
     * place and notifies the adapter instead of assigning a new list.
     */
    override fun initViews() {
        viewBinding.recyclerView.adapter = adapter
        adapter.items = items
        adapter.register(MeHeader::class, MeHeaderViewBinder(lifecycleProvider))
        adapter.register(MeLayoutItem::class, MeLayoutItemViewBinder(lifecycleProvider))
        adapter.register(MeListData::class, MeLayoutItemListViewBinder(lifecycleProvider))


        (viewBinding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Adds a transparent divider sized by common_dp_10 after every row, the last one included,
        // so it acts only as spacing between the groups.
        viewBinding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context).showLastDivider().color(Color.TRANSPARENT).sizeResId(cn.quadato.igs.module.account.R.dimen.common_dp_10)
                .build()
        )
        // Until the menu stream first emits or fails, items stays empty and the list shows
        // nothing.
        loadMenus()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so authManager, me and configManager are set
        // before later callbacks such as initViews read them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        // Once bindData has run, row 0 is always the MeHeader, so rebinding it on each return
        // refreshes the user's header; the count check skips this before the first load. Change
        // animations are turned off in initViews, so the header redraws without a crossfade.
        if (adapter.itemCount > 0) {
            adapter.notifyItemChanged(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val adapter = MultiTypeAdapter()

    /**
     * Holds a mix of MeHeader, MeLayoutItem and MeListData objects, each drawn by the binder
     * registered for its class.
     */
    private val items = mutableListOf<Any>()

    private fun loadMenus() {
        // Each emission of the module's menu list rebuilds the whole list, and the subscription is
        // bound to lifecycleProvider through AutoDispose.
        configManager.observeMenusByModule(TimelineMenu.moduleKey())
            .applySchedulers(schedulerProvider)
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe(
                { menus ->
                    val isShowWork = menus.any { menu ->
                        menu.key == TimelineMenu.menuKey() && menu.isAuthorized && menu.isEnabled
                    }
                    // The work-circle row is shown only if a menu has the timeline menu key and is
                    // both authorized and enabled. For example, a matching key with isEnabled
                    // false gives false.
                    bindData(isShowWork)
                },
                { throwable ->
                    bindData(false)
                    // On error the list is still built without the work-circle row, so a failed
                    // menu load still fills the screen.
                    Timber.e(throwable)
                }
            )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindData(isShowWork: Boolean = false) {

        // Clearing first stops repeated emissions from stacking duplicate rows. The rows are
        // rebuilt in this order: header, personal info, collection group, settings group, contact
        // item.
        items.clear()

        items.add(MeHeader(authManager))

        items.add(MeLayoutItem(cn.quadato.igs.module.account.R.drawable.icon_grxx, "个人信息") { Router.toUserInfo() })
        val collection =
            MeLayoutItem(cn.quadato.igs.module.account.R.drawable.icon_my_collection, "我的收藏") { Router.toMyCollection() }
        val work =
            MeLayoutItem(cn.quadato.igs.module.account.R.drawable.icon_quanzi, "我的工作圈") {
                // Reads the current user when the row is clicked, not when the list is built; with
                // no signed-in user the click does nothing.
                val me = authManager.currentUser
                if (me != null) {
                    Router.toWorkCircle(
                        me.userId,
                        me.name,
                        me.avatar
                    )
                }
            }

        // One MeListData holds both entries, so the work-circle entry is drawn inside the
        // collection group by MeLayoutItemListViewBinder.
        val personInfoList = if (isShowWork) {
            arrayListOf(collection, work)
        } else {
            arrayListOf(collection)
        }

        items.add(MeListData(personInfoList))

        val security =
            MeLayoutItem(cn.quadato.igs.module.account.R.drawable.icon_zhaq, "帐号安全") { Router.toAccountSecurity() }
        val setting =
            MeLayoutItem(cn.quadato.igs.module.account.R.drawable.icon_setup_bright, "设置") { Router.toSetting() }
        val help =
            MeLayoutItem(cn.quadato.igs.module.account.R.drawable.icon_help_center, "帮助中心") {
                // The last argument compares two equal literals, so it is always true.
                Router.toWebView(
                    requireContext(),
                    helpUrl,
                    null,
                    false,
                    "smx" == "smx"
                )
            }
        val about = MeLayoutItem(cn.quadato.igs.module.account.R.drawable.icon_gywm, "关于我们") { Router.toAbout() }
        val suggest = MeLayoutItem(cn.quadato.igs.module.account.R.drawable.icon_tsjy, "投诉建议") {
            Router.toSuggest()
        }
        val feedback =
            MeLayoutItem(cn.quadato.igs.module.account.R.drawable.icon_yjfk, "意见反馈") { Router.toFeedback() }

        // menu set for the current app type
        val globalConfigList = when ("smx") {
            "zk" -> arrayListOf(security, setting, help, about)
            "smx" -> arrayListOf(security, setting, help, suggest, about)
            else -> arrayListOf<MeLayoutItem>()
        }

        // The when above switches on a fixed literal, so the "smx" branch is taken: security,
        // setting, help, suggest and about, in that order. "zk" would drop suggest, and any other
        // value would add an empty group.
        items.add(MeListData(globalConfigList))

        items.add(
            MeLayoutItem(cn.quadato.igs.module.account.R.drawable.ic_service, "联系我们") {
                IntentUtils.dial(requireContext(), "0000-0000000")
            }
        )
        // A full reset is used because the number and types of rows can change between calls, for
        // example when the work-circle row appears or disappears.
        adapter.notifyDataSetChanged()
    }
}
