// Stand-in for the NetEase live player SDK (a native renderer, not served): com.netease.neliveplayer.sdk.model.NESDKConfig
// (the player SDK's config: its upload listener and the user named in its logs).
package com.netease.neliveplayer.sdk.model;

import com.netease.neliveplayer.sdk.NELivePlayer;

public class NESDKConfig {
    public NELivePlayer.OnDataUploadListener dataUploadListener;
    public String thirdUserId;
}
