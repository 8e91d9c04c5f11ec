// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver
// (told when the engine hears howling).
package com.netease.lava.nertc.sdk.audio;

public interface NERtcAudioProcessObserver {
    void onAudioHasHowling(boolean howling);
}
