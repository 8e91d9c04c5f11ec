// Stand-in for NetEase's PlayerKit (wrapper over the native NELivePlayer, which cannot run here):
// com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView (the TextureView a
// player renders into: releaseSurface()). Nothing is drawn; the view knows the URL
// of the player playing into it (playingUrl(), null when none).
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view;

import android.content.Context;
import android.view.TextureView;

public class AdvanceTextureView extends TextureView {
    private String playingUrl;

    public AdvanceTextureView(Context context) {
        super(context);
    }

    public void releaseSurface() {
    }

    public void play(String url) {
        playingUrl = url;
    }

    public String playingUrl() {
        return playingUrl;
    }
}
