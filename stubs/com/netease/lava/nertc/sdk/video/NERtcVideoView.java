// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.video.NERtcVideoView
// (the view a video renders into; here a plain SurfaceView that renders nothing).
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.view.SurfaceView;

public class NERtcVideoView extends SurfaceView {
    private boolean mirror;
    private int scalingType;

    public NERtcVideoView(Context context) {
        super(context);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(int scalingType) {
        this.scalingType = scalingType;
    }
}
