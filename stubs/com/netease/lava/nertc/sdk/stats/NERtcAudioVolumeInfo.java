// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
// (volume of one remote user).
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioVolumeInfo {
    public long uid;
    public int volume;
}
