/*
 * Subclasses supply the binders and the page loads. Each loaded page comes back through
 * handlePage, which records the page number and whether more pages remain, lets onDataLoaded fill
 * items, then calls hideLoading. items, adapter and the paging fields are shared by the scroll
 * listener, the refresh listener and handlePage.
 */
package cn.quadato.igs.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.quadato.igs.base.R
import cn.quadato.igs.base.component.BaseMVPActivity
import cn.quadato.igs.base.http.ApiPage
import cn.quadato.igs.base.http.IApiPage
import cn.quadato.igs.base.mvp.BasePresenter
import cn.quadato.igs.ui.extensions.setVisible
import com.drakeet.multitype.MultiTypeAdapter
import com.uber.autodispose.ScopeProvider

/**
 * A paged list under a toolbar and a background image: pull to refresh loads the first page again,
 * scrolling to the end loads the next page while one is left, and the empty view shows while the
 * list has no rows.
 */
abstract class BaseCollapsingListActivity<V, P : BasePresenter<V>> : BaseMVPActivity<V, P>() {
    val items: MutableList<Any> = ArrayList()
    /**
     * The adapter is built over items itself, so changes to items show once a notify call is made.
     */
    val adapter = MultiTypeAdapter(items)

    private var page = 0
    private var hasMore = false
    /**
     * loading is set when the scroll listener asks for the next page and is cleared only in
     * hideLoading, so scrolling starts one request at a time.
     */
    private var loading = false

    override fun getLayoutId() = R.layout.base_activity_collapsing_list

    abstract fun loadFirstPage()

    abstract fun loadPage(page: Int)

    abstract fun registerMultiTypeBinders(adapter: MultiTypeAdapter)

    fun presenter(): P = presenter

    fun lifecycleProvider(): ScopeProvider = scopeProvider

    fun toolbar(): Toolbar = findViewById(R.id.base_collapsing_toolbar)

    fun emptyView(): View = findViewById(R.id.base_collapsing_empty)

    fun backgroundImage(): ImageView = findViewById(R.id.base_collapsing_background)

    fun recyclerView(): RecyclerView = findViewById(R.id.base_collapsing_list)

    private fun refreshLayout(): SwipeRefreshLayout = findViewById(R.id.base_collapsing_refresh)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    open fun initView() {
        toolbar().setNavigationOnClickListener { finish() }
        // Binders are registered before the adapter is attached, so the first bind finds a binder
        // for every row type. An override of initView that skips super leaves the list without an
        // adapter or listeners.
        registerMultiTypeBinders(adapter)
        recyclerView().layoutManager = LinearLayoutManager(this)
        recyclerView().adapter = adapter
        recyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // page starts at 0 and hasMore at false, so scrolling loads nothing until a first
                // page has been handled.
                if (hasMore && !loading && last >= adapter.itemCount - 1) {
                    loading = true
                    loadPage(page + 1)
                }
            }
        })
        refreshLayout().setOnRefreshListener { loadFirstPage() }
    }

    /** A loaded page: whether another one is left, then the rows. */
    fun handlePage(apiPage: ApiPage<*>, page: Int) {
        this.page = page
        // Pages count from 1: with apiPage.pages at 3, page 2 leaves hasMore true and page 3 sets
        // it to false.
        hasMore = page < apiPage.pages
        @Suppress("UNCHECKED_CAST")
        onDataLoaded(apiPage as IApiPage<out Any>, page, hasMore)
        hideLoading()
        emptyView().setVisible(items.isEmpty())
    }

    open fun onDataLoaded(data: IApiPage<out Any>, page: Int, hasMore: Boolean) {
        // Page 1 replaces the rows, as a refresh does; later pages are appended.
        if (page == 1) {
            items.clear()
        }
        items.addAll(data.list)
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        super.hideLoading()
        loading = false
        refreshLayout().isRefreshing = false
    }
}
