// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.NERtc
// (getInstance() = the engine; setParameters, setLocalVideoConfig, setAudioProfile,
// subscribeRemoteVideoStream). The one engine is an NERtcEx; see there. Int results: 0 = done.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;

public class NERtc {
    protected NERtcParameters parameters;
    protected NERtcVideoConfig localVideoConfig = new NERtcVideoConfig();

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    public void setParameters(NERtcParameters parameters) {
        this.parameters = parameters;
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        localVideoConfig = config;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        return 0;
    }
}
