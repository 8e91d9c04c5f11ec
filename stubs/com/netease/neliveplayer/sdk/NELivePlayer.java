// Stand-in for the NetEase live player SDK (a native renderer, not served): com.netease.neliveplayer.sdk.NELivePlayer
// (init() = set the player SDK up with its config; OnDataUploadListener = where the SDK would
// hand its statistics and logs). Nothing is uploaded here: init only keeps the config.
package com.netease.neliveplayer.sdk;

import android.content.Context;

import com.netease.neliveplayer.sdk.model.NESDKConfig;

import java.util.Map;

public class NELivePlayer {
    private static NESDKConfig config;

    public static void init(Context context, NESDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public interface OnDataUploadListener {
        boolean onDataUpload(String url, String data);

        boolean onDocumentUpload(String key, Map<String, String> headers, Map<String, String> contents);
    }
}
