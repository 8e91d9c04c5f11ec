// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.stream.RCRTCVideoView
// (the view a video stream renders into; here a plain SurfaceView that renders nothing).
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.view.SurfaceView;

import cn.rongcloud.rtc.core.RendererCommon;

public class RCRTCVideoView extends SurfaceView {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    public RCRTCVideoView(Context context) {
        super(context);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }
}
