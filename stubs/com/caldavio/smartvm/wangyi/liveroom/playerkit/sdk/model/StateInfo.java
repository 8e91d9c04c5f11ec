// Stand-in for NetEase's PlayerKit (wrapper over the native NELivePlayer, which cannot run here):
// com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.StateInfo (a player state change and
// its cause code).
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model;

public class StateInfo {
    private int causeCode;

    public int getCauseCode() {
        return causeCode;
    }
}
