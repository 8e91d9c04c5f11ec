// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.base.RCRTCParamsType
// (video resolutions and frame rates the SDK code picks; a resolution's v()/a() = width/height,
// a frame rate's a() = frames per second).
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {
    public enum RCRTCVideoResolution {
        RESOLUTION_360_640(360, 640), RESOLUTION_720_1280(720, 1280);

        private final int width;
        private final int height;

        RCRTCVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int v() {
            return width;
        }

        public int a() {
            return height;
        }
    }

    public enum RCRTCVideoFps {
        Fps_10(10), Fps_15(15);

        private final int fps;

        RCRTCVideoFps(int fps) {
            this.fps = fps;
        }

        public int a() {
            return fps;
        }
    }
}
