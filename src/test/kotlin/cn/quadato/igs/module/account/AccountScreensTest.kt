/*
 * Checks the account screens as a logged-in user: each test starts the local backend and logs in
 * first, then stops the backend and resets the RxJava hooks afterwards. The main screen's me tab
 * is searched through its view tree for texts, its rows are clicked and the started intents are
 * checked. The user info, about and suggestion pages and the row card binder are checked on their
 * own. Desk menus from the backend decide which rows show, and the about page's tap handling runs
 * on a TestScheduler installed as the computation scheduler.
 */
package cn.quadato.igs.module.account

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.AppBackend
import cn.quadato.igs.MainActivity
import cn.quadato.igs.auth.data.LoginResult
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.module.account.about.AboutUsActivity
import cn.quadato.igs.module.account.avatar.UserAvatarActivity
import cn.quadato.igs.module.account.home.UserInfoActivity
import cn.quadato.igs.module.account.suggest.SuggestActivity
import cn.quadato.igs.module.account.viewbinder.MeLayoutItem
import cn.quadato.igs.module.account.viewbinder.MeLayoutItemListViewBinder
import cn.quadato.igs.module.account.viewbinder.MeListData
import cn.quadato.igs.waitUntil
import com.afollestad.materialdialogs.MaterialDialog
import com.quick.jsbridge.view.WebActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.uber.autodispose.ScopeProvider
import io.reactivex.Completable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private lateinit var backend: AppBackend
    private val app = RuntimeEnvironment.getApplication()
    private val user = UserMe(userId = "u1", displayName = "张三", account = "zhangsan", name = "张三",
        phone = "13800001234", email = "zhangsan@example.com", postNames = listOf("办公室主任", "秘书"), sex = 1)

    @Before
    fun logIn() {
        backend = AppBackend.start()
        CoreComponentHolder.coreComponent.authManager().onLoggedIn(LoginResult(token = "t", user = user))
    }

    @After
    fun stop() {
        backend.stop()
        // Undoes the computation scheduler hook installed by the about test, so later tests get
        // real schedulers.
        RxJavaPlugins.reset()
    }

    /**
     * Collects every TextView's text under a view, depth first in child order; other leaf views
     * contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Starts the main screen and waits for the menu rows, then measures and lays out the list at
     * 480 by 2000 so the RecyclerView creates its row views, which texts() and row() depend on.
     */
    private fun meTab(): RecyclerView {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the menus") { texts(list).contains("我的收藏") }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        return list
    }

    /**
     * Polls until some screen has been started and returns its intent; nextStartedActivity removes
     * it from the queue, so each call returns the next one.
     */
    private fun started(): Intent {
        var intent: Intent? = null
        waitUntil("a started screen") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Finds the first TextView, in depth-first order, whose text equals name, then walks up its
     * parents to the nearest view with a click listener, which is the row to tap; a name that is
     * not shown throws on the `!!`.
     */
    private fun row(list: RecyclerView, name: String): View {
        fun find(view: View): View? = when {
            view is TextView && view.text == name -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var row = find(list)!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        return row
    }

    @Test
    fun theMeTabShowsTheMaskedUserAndItsRowsOpenTheirScreens() {
        val list = meTab()
        val shown = texts(list)
        // The name is shown masked, and the two post names are joined with an ideographic comma.
        assertTrue(shown.toString(), shown.containsAll(listOf("张*", "办公室主任、秘书", "个人信息", "我的工作圈", "帐号安全", "设置", "帮助中心", "投诉建议", "关于我们", "联系我们")))
        // The eye button unmasks the name.
        list.findViewById<View>(R.id.account_iv_header_hide).performClick()
        assertTrue("the eye shows the name", texts(list).contains("张三"))

        // Drops the activities started while the main screen loaded, so started() below returns
        // the screen that each row opens.
        shadowOf(app).clearNextStartedActivities()
        mapOf("个人信息" to UserInfoActivity::class.java, "设置" to cn.quadato.igs.module.account.setting.SettingsActivity::class.java,
            "关于我们" to AboutUsActivity::class.java, "投诉建议" to SuggestActivity::class.java).forEach { (name, screen) ->
            row(list, name).performClick()
            assertEquals(name, screen.name, started().component!!.className)
        }
        row(list, "联系我们").performClick()
        // The contact row opens a fixed tel: URI.
        assertEquals("tel:0000-0000000", started().dataString)
        row(list, "帮助中心").performClick()
        val web = Robolectric.buildActivity(WebActivity::class.java, started()).setup().get()
        assertEquals("https://portal.example/help-center/", shadowOf(web.findViewById<WebView>(R.id.wv)).lastLoadedUrl)
    }

    @Test
    fun aRowCardReboundToAnEmptyGroupDropsItsOldRows() {
        // The binder is exercised without a RecyclerView; the never-ending scope keeps alive any
        // subscription it makes.
        val binder = MeLayoutItemListViewBinder(ScopeProvider { Completable.never() })
        val holder = binder.onCreateViewHolder(LayoutInflater.from(app), FrameLayout(app))
        binder.onBindViewHolder(holder, MeListData(listOf(MeLayoutItem(0, "设置") {})))
        assertEquals(listOf("设置"), texts(holder.llList))
        // Rebinding the same holder with no items must remove the row added by the first bind,
        // leaving llList empty.
        binder.onBindViewHolder(holder, MeListData(emptyList()))
        assertEquals(0, holder.llList.childCount)
    }

    @Test
    fun theWorkCircleRowNeedsAnAuthorisedTimelineMenu() {
        @Suppress("UNCHECKED_CAST")
        val modules = backend.deskMenus[0]["menus"] as List<MutableMap<String, Any>>
        (modules.first { it["key"] == "timeline" }["subMenus"] as List<MutableMap<String, Any>>)[0]["isAuthorized"] = false
        assertFalse(texts(meTab()).contains("我的工作圈"))
    }

    @Test
    fun userInfoMasksNameAccountAndPhoneAndItsAvatarOpensTheAvatarPage() {
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val list = info.findViewById<RecyclerView>(R.id.m_account_rv_user_info)
        // measure(0, 0) passes UNSPECIFIED specs in both directions; layout then gives the list
        // 480 by 800 so its rows exist.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        // Name, account and phone are masked in the middle, while the email shows in full: the
        // eight-letter account keeps two letters at each end, and the phone keeps its first three
        // and last four digits.
        assertEquals(listOf("姓名", "张*", "帐号", "zh****an", "手机", "138****1234", "邮箱", "zhangsan@example.com"), texts(list))
        info.findViewById<View>(R.id.m_account_vg_user_info_avatar).performClick()
        assertEquals(UserAvatarActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun aboutUsSharesToWeChatAndFifteenTapsOnTheNameOpenTheApkInformation() {
        val clock = TestScheduler()
        // Routes computation-scheduler work to the TestScheduler, so time moves only when
        // advanced; stop() resets this hook.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // Fifteen taps on the app name, each followed by a two-second advance of the test clock,
        // open the APK information screen.
        repeat(15) {
            about.findViewById<View>(R.id.tvAppName).performClick()
            clock.advanceTimeBy(2, TimeUnit.SECONDS)
        }
        val apk = started()
        assertEquals(ApkInformationActivity::class.java.name, apk.component!!.className)
        val rows = texts(Robolectric.buildActivity(ApkInformationActivity::class.java, apk).setup().get()
            .findViewById<RecyclerView>(R.id.account_recycle_list).apply { measure(0, 0); layout(0, 0, 480, 1600) })
        assertTrue(rows.containsAll(listOf("packageName", "cn.quadato.igs", "versionName", "1.0.0", "appName", "示例应用")))

        about.findViewById<View>(R.id.recommend_layout).performClick()
        // Takes the last MaterialDialog shown, which is the recommend dialog just opened.
        val recommend = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last()
        recommend.findViewById<View>(R.id.ivShare).performClick()
        val sheet = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the share sheet sends to a WeChat session as a webpage carrying the download
        // URL.
        shadowOf(sheet.listView).performItemClick(1)
        val sent = WXAPIFactory.SHARED.last()
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene)
        assertEquals(AboutUsActivity.DOWNLOAD_URL, (sent.message.mediaObject as WXWebpageObject).webpageUrl)
    }

    @Test
    fun suggestDialsTheComplaintNumber() {
        val suggest = Robolectric.buildActivity(SuggestActivity::class.java).setup().get()
        val phone = suggest.findViewById<TextView>(R.id.tvPhone)
        (phone.text as Spanned).getSpans(0, phone.text.length, ClickableSpan::class.java).single().onClick(phone)
        assertEquals(Intent.ACTION_DIAL, started().action)
    }
}
