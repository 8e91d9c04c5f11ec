// Stand-in for NetEase's PlayerKit (the live player wrapper over the native NELivePlayer renderer,
// which cannot run here): com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.LivePlayer
// (one player of one pull URL: retry config, observer, start/stop, the view it renders into).
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk;

import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.AutoRetryConfig;
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoScaleMode;
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView;

public interface LivePlayer {
    void setAutoRetryConfig(AutoRetryConfig config);

    void registerPlayerObserver(LivePlayerObserver observer, boolean register);

    void start();

    void stop();

    void setupRenderView(AdvanceTextureView view, VideoScaleMode mode);

    void setVideoScaleMode(VideoScaleMode mode);
}
