package com.quick.jsbridge;

import android.widget.ProgressBar;

import com.quick.jsbridge.bridge.HybridParams;
import com.quick.jsbridge.control.WebLoaderControl;
import com.quick.jsbridge.webview.QuickWebView;

/** What holds a web page: its params, page, WebView, progress bar and loader. */
public interface IHybridContainer {
    void setHybridParams(HybridParams bean);

    void hideLoading();

    void showLoading(String message);

    QuickWebView getWebView();

    HybridParams getHybridParams();

    IHybridPage getPage();

    ProgressBar getProgressBar();

    WebLoaderControl getLoaderControl();
}
