package com.quick.jsbridge.webview.components

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient.FileChooserParams
import com.tencent.smtt.sdk.WebView

/** Answers a page's file input: onShowFileChooser starts the choice, onActivityResult ends it. */
interface IFileChooser {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity)

    fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams)
}
