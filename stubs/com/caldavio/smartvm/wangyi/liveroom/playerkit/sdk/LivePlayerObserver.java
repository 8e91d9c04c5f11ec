// Stand-in for NetEase's PlayerKit (the live player wrapper over the native NELivePlayer renderer,
// which cannot run here): com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.LivePlayerObserver
// (what a player reports while it plays).
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk;

import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.MediaInfo;
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.StateInfo;

public interface LivePlayerObserver {
    void onError(int what, int extra);

    void onAutoRetry(int what, int extra);

    void onPrepared(MediaInfo info);

    void onPreparing();

    void onFirstVideoRendered();

    void onFirstAudioRendered();

    void onBufferingStart();

    void onBufferingEnd();

    void onBuffering(int percent);

    void onStateChanged(StateInfo stateInfo);

    void onHttpResponseInfo(int code, String header);

    void onVideoDecoderOpen(int value);
}
