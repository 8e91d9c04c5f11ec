// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.video.NERtcScreenConfig
// (screen capture settings).
package com.netease.lava.nertc.sdk.video;

public class NERtcScreenConfig {
    public int videoProfile;

    @Override
    public String toString() {
        return "NERtcScreenConfig{videoProfile=" + videoProfile + "}";
    }
}
