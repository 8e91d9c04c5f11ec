package com.quick.jsbridge.webview

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/** The WebView of a web page. */
class QuickWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
