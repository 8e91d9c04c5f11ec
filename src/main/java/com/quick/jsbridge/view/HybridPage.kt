/*
 * Implements IHybridPage for a HybridFragment. It inflates the page's root view, finds views
 * inside it and wires the float button to go back. The root view is held from createView until
 * onDestroyView, so findViewById works only in between. The loader control is dropped in
 * onDestroy.
 */
package com.quick.jsbridge.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.quick.jsbridge.IHybridPage
import com.quick.jsbridge.bridge.HybridParams
import com.quick.jsbridge.control.WebLoaderControl

/** The views of a HybridFragment's page: made from its layout, found by id; the float button goes back. */
class HybridPage(private val fragment: HybridFragment, private val params: HybridParams) : IHybridPage {
    /**
     * 0 means no layout was set, and createView then falls back to the fragment's own layout id.
     */
    private var layout = 0
    private var rootView: View? = null
    private var loaderControl: WebLoaderControl? = null

    override fun getActivity(): Activity = fragment.requireActivity()

    override fun getContext(): Context? = fragment.context

    override fun setLayout(layout: Int) {
        this.layout = layout
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View =
        inflater.inflate(if (layout != 0) layout else fragment.getLayoutId(), parent, false).also { rootView = it }

    /**
     * Throws if called before createView or after onDestroyView, because rootView is null then.
     */
    override fun findViewById(id: Int): View = rootView!!.findViewById(id)

    override fun setLoaderControl(loaderControl: WebLoaderControl) {
        this.loaderControl = loaderControl
    }

    /** Back in the page's history, or out of the page when it has none. */
    override fun setFloatButton(floatButton: CardView) {
        floatButton.setOnClickListener {
            val webView = fragment.webView
            if (webView.canGoBack()) webView.goBack() else getActivity().finish()
        }
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onDestroyView() {
        // Drops the view tree so the page does not hold it after the fragment's view is gone.
        rootView = null
    }

    override fun onDestroy() {
        loaderControl = null
    }
}
