// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCVideoView
// (the view a video stream renders into; here a plain SurfaceView that renders nothing, but knows
// the remote stream rendering into it: stream(), null when none).
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.view.SurfaceView;

import cn.rongcloud.rtc.core.RendererCommon;

public class RCRTCVideoView extends SurfaceView {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    RCRTCVideoInputStream stream;

    public RCRTCVideoView(Context context) {
        super(context);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    /** The remote stream rendering into this view (stand-in only). */
    public RCRTCVideoInputStream stream() {
        return stream;
    }
}
