package cn.quadato.igs.base.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import cn.quadato.igs.base.ui.ProgressDialog
import com.uber.autodispose.ScopeProvider

/** A fragment of the layout getLayoutId names: its views are set up in initView(s), its data in loadData. */
abstract class BaseFragment : Fragment() {
    private var progressDialog: ProgressDialog? = null
    private var loaded = false

    abstract fun getLayoutId(): Int

    open fun initView(rootView: View) {}

    open fun initViews(rootView: View) {}

    open fun loadData() {}

    /** A lazy fragment loads its data when it is first shown, not when its view is made. */
    open fun isLazyLoad(): Boolean = false

    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? =
        inflater.inflate(getLayoutId(), container, false)

    open fun onRootViewCreated(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = createContentView(inflater, container) ?: return null
        initView(view)
        initViews(view)
        onRootViewCreated(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isLazyLoad()) load()
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        if (loaded) return
        loaded = true
        loadData()
    }

    /** A toast, from any thread. */
    fun showToast(message: String) {
        val activity = activity ?: return
        activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
    }

    open fun showLoading(message: String?) {
        val dialog = progressDialog ?: ProgressDialog(requireContext(), ScopeProvider.UNBOUND).also { progressDialog = it }
        dialog.showMessage(message.orEmpty())
    }

    open fun hideLoading() {
        activity?.runOnUiThread { progressDialog?.forceDismiss() }
    }
}
