/*
 * Shows a list of key/value rows describing the installed build: first the entries of the
 * route-injected information provider, then fixed rows for build flags, hosts and labels. All rows
 * live in one mutable list that both loadItems and the MultiType adapter use. onCreate injects
 * fields first, then inflates the layout, binds the adapter to the list in initView and only then
 * fills the list. Because of that order, the provider is already set when the rows are read.
 */
package cn.quadato.igs.module.account

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import cn.quadato.igs.base.BuildConfig
import cn.quadato.igs.di.CoreModule
import cn.quadato.igs.module.account.viewbinder.ApkItemViewBinder
import cn.quadato.igs.module.account.viewbinder.KeyValue
import cn.quadato.igs.router.Router
import cn.quadato.igs.service.ApkInformationProvider
import cn.quadato.igs.ui.recyclerview.flexibledivider.HorizontalDividerItemDecoration

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter

import kotlin.jvm.JvmField

@Route(path = "/account/apk")
class ApkInformationActivity : AppCompatActivity() {

    /**
     * Router.inject in onCreate fills this from the service under that name; if it stays null,
     * loadItems adds only the fixed rows.
     */
    @JvmField
    @Autowired(name = "/app/apk/information")
    var apkInformation: ApkInformationProvider? = null

    private lateinit var recyclerView: RecyclerView
    private val adapter = MultiTypeAdapter()
    private val items = mutableListOf<KeyValue>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this)
        setContentView(R.layout.activity_apk_information)

        initView()
        // 开始加载数据
        loadItems()
    }

    private fun initView() {
        recyclerView = findViewById(R.id.account_recycle_list)
        recyclerView.adapter = adapter
        adapter.items = items
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
            .color(Color.GRAY)
            .sizeResId(R.dimen.common_dp_1)
            .build())

        // Without this registration the adapter has no binder for KeyValue rows and cannot display
        // them.
        adapter.register(KeyValue::class, ApkItemViewBinder())
    }

    /**
     * Appends and never clears, so a second call shows every row twice. Provider rows come in the
     * map's iteration order and are followed by seven fixed rows.
     */
    fun loadItems() {
        // A null provider or a null map adds no provider rows.
        val map = apkInformation?.getInformation()
        map?.forEach {
            items.add(KeyValue(it.key, it.value))
        }
        items.add(KeyValue("debugMode", BuildConfig.debugMode.toString()))
        items.add(KeyValue("httpLoggingEnabled", BuildConfig.httpLoggingEnabled.toString()))
        items.add(KeyValue("screenShotEnabled", BuildConfig.screenShotEnabled.toString()))
        items.add(KeyValue("apiHost", CoreModule.DEFAULT_API_HOST))
        items.add(KeyValue("saServer", "https://sa.example/sa?project=production&token=YOUR_SA_TOKEN"))
        items.add(KeyValue("env", "Prod"))
        items.add(KeyValue("appName", "示例应用"))
    }

}
