package com.tencent.smtt.sdk;

/** Stand-in for Tencent's X5 WebView SDK (see QbSdk): core download and install progress. */
public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
