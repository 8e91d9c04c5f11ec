/*
 * Base for MVP screens. The injected presenter is attached to this activity after the layout is
 * set, and detached on destroy. Clicks from views passed to onClick reach onViewClicked, and a
 * loading dialog bound to the activity's scope shows and hides.
 */
package cn.quadato.igs.base.component

import android.os.Bundle
import android.view.View
import cn.quadato.igs.base.extensions.showToast
import cn.quadato.igs.base.mvp.BasePresenter
import cn.quadato.igs.base.ui.ProgressDialog
import javax.inject.Inject

/** An activity with an injected presenter, click routing and a loading dialog. */
abstract class BaseMVPActivity<V, P : BasePresenter<V>> : BaseActivity(), View.OnClickListener {
    /**
     * Must be injected before onCreate reaches attachView, or the lateinit access throws.
     */
    @Inject
    lateinit var presenter: P

    /**
     * Created on first use, so an activity that never shows loading makes no dialog.
     */
    private val progressDialog by lazy { ProgressDialog(this, scopeProvider) }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this as V)
    }

    override fun setupImmersionBar() {
        initStatusBar()
    }

    open fun initStatusBar() {
    }

    /** Routes the clicks of these views to onViewClicked. */
    fun onClick(vararg views: View) {
        views.forEach { it.setOnClickListener(this) }
    }

    override fun onClick(v: View) {
        onViewClicked(v)
    }

    open fun onViewClicked(v: View) {
    }

    fun toast(text: String) {
        showToast(text)
    }

    fun showLoading(text: String) {
        progressDialog.showMessage(text)
    }

    open fun hideLoading() {
        progressDialog.release()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
