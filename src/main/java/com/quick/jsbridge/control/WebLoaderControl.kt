/*
 * Sets up a container's WebView for the page in HybridParams and routes its callbacks. Load
 * progress drives the container's progress bar, and file inputs go to a FileChooser whose picker
 * results come back through onActivityResult. init has to run first: it enables JavaScript and DOM
 * storage, sets the clients, then loads the url. The pause, resume and destroy-view hooks pass
 * straight to the WebView.
 */
package com.quick.jsbridge.control

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebViewClient
import com.quick.jsbridge.IHybridContainer
import com.quick.jsbridge.bridge.HybridParams
import com.quick.jsbridge.webview.QuickWebView
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/** Loads the page of a container into its WebView, shows the progress and answers its file inputs. */
class WebLoaderControl(
    private val activity: Activity,
    private val container: IHybridContainer,
    private val params: HybridParams,
    private val webView: QuickWebView
) {
    private val fileChooser = FileChooser(container)

    fun init() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                container.progressBar.progress = newProgress
                // The bar shows while loading and hides at 100; for example, 45 shows the bar at
                // 45.
                container.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                fileChooser.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                // Returning true tells the WebView the choice is handled, so filePathCallback is
                // left for FileChooser to answer.
                return true
            }
        })
        // An empty url leaves the WebView blank until loadUrl is called.
        if (params.url.isNotEmpty()) loadUrl(params.url)
    }

    fun loadUrl(url: String) = webView.loadUrl(url)

    /** Calls the page's function with data as its one string argument. */
    fun callJs(functionName: String, data: String?) = callJsWithCallback(functionName, data, null)

    fun callJsWithCallback(functionName: String, data: String?, callback: ValueCallback<String>?) {
        // Backslashes are escaped before single quotes; the reverse order would double the
        // backslash added for a quote. So it's becomes 'it\'s', and null data calls the function
        // with no argument.
        val argument = if (data == null) "" else "'" + data.replace("\\", "\\\\").replace("'", "\\'") + "'"
        // The function's result arrives later as a string and goes to the callback, if one was
        // given.
        webView.evaluateJavascript("javascript:$functionName($argument)") { callback?.onReceiveValue(it) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        fileChooser.onActivityResult(requestCode, resultCode, data, activity)

    fun onPause() = webView.onPause()

    fun onResume() = webView.onResume()

    fun onDestroyView() = webView.stopLoading()

    companion object {
        const val FILE_CHOOSER_REQUEST_CODE = 100
    }
}
