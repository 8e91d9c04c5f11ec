/*
 * Builds the home screen from the config's home tabs: each key whose route "/<key>/home" yields a
 * fragment gets a tab, and other keys are dropped. Tapping a tab marks it selected and swaps its
 * fragment into the container. The first tab is shown at once; with no tabs, the empty notice
 * shows instead. It then starts the config subscriptions and the splash-ad load, both bound to the
 * activity's scope, and opens any deep link the intent carries.
 */
package cn.quadato.igs

import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.core.AccountMenu
import cn.quadato.igs.core.ContactMenu
import cn.quadato.igs.core.MessageMenu
import cn.quadato.igs.core.WorkbenchMenu
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.router.Router
import com.alibaba.android.arouter.exception.NoRouteFoundException

/**
 * The main page: one tab for each home tab of the config that this program has a screen for (a
 * fragment route "/<module>/home"), the config subscriptions and the next splash ad.
 */
class MainActivity : BaseActivity() {
    companion object {
        const val SPLASH_AD_TYPE = 1
    }

    private val configManager by lazy { CoreComponentHolder.coreComponent.configManager() }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tabs = findViewById<LinearLayout>(R.id.main_tabs)
        // Pairs each key with its fragment and keeps the config's order; e.g. keys [a, b, c] where
        // b has no route give tabs a and c at indexes 0 and 1.
        val screens = configManager.loadHomeTabs().mapNotNull { key -> tabScreen(key)?.let { key to it } }
        screens.forEachIndexed { index, (key, fragment) ->
            val tab = layoutInflater.inflate(R.layout.main_tab_item, tabs, false) as TextView
            tab.text = tabTitle(key)
            tab.setOnClickListener { select(tabs, index, fragment) }
            tabs.addView(tab)
        }
        findViewById<TextView>(R.id.main_tv_empty).visibility = if (screens.isEmpty()) TextView.VISIBLE else TextView.GONE
        screens.firstOrNull()?.let { select(tabs, 0, it.second) }

        configManager.startSubscriptions(scopeProvider)
        configManager.loadAdConfig(this, SPLASH_AD_TYPE, scopeProvider)
        intent.getParcelableExtra<Uri>(Router.KEY_DEEP_LINK)?.let { Router.openRoute(it.toString()) }
    }

    private fun tabScreen(key: String): Fragment? = try {
        // A route that exists but is not a fragment also gives null, through the safe cast.
        Router.arouter().build("/$key/home").navigation(this) as? Fragment
    } catch (e: NoRouteFoundException) {
        null
    }

    private fun tabTitle(key: String): String = when (key) {
        WorkbenchMenu.moduleKey() -> getString(R.string.main_tab_workbench)
        MessageMenu.moduleKey() -> getString(R.string.main_tab_message)
        ContactMenu.moduleKey() -> getString(R.string.main_tab_contact)
        AccountMenu.moduleKey() -> getString(R.string.main_tab_account)
        else -> key
    }

    private fun select(tabs: LinearLayout, index: Int, fragment: Fragment) {
        // Marks only the tapped tab as selected.
        for (i in 0 until tabs.childCount) tabs.getChildAt(i).isSelected = i == index
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment).commit()
    }
}
