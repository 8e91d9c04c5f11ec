// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCMixConfig
// (how a live room mixes its streams into the one live stream: i() = layout mode, h() = host
// stream, j() = media config, g() = custom layouts; MediaConfig.e() = video config;
// VideoConfig.f() = canvas layout, d() = render mode; VideoLayout: canvas size and d() = fps;
// CustomLayout: e() = stream, f()/g() = x/y, and its size). The stand-in mixes nothing: it keeps
// the values, which RCRTCLiveInfo keeps as the room's mix.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCMixConfig {
    public MixLayoutMode layoutMode;
    public transient RCRTCStream hostStream;
    public MediaConfig mediaConfig;
    public List<CustomLayoutList.CustomLayout> customLayouts = new ArrayList<>();

    public void i(MixLayoutMode mode) {
        layoutMode = mode;
    }

    public void h(RCRTCStream stream) {
        hostStream = stream;
    }

    public void j(MediaConfig config) {
        mediaConfig = config;
    }

    public void g(List<CustomLayoutList.CustomLayout> layouts) {
        customLayouts = layouts;
    }

    public enum MixLayoutMode { CUSTOM, ADAPTIVE }

    public enum VideoRenderMode { CROP, WHOLE }

    public static class MediaConfig {
        public VideoConfig videoConfig;

        public void e(VideoConfig config) {
            videoConfig = config;
        }

        public static class VideoConfig {
            public VideoLayout layout;
            public VideoExtend extend;

            public void f(VideoLayout layout) {
                this.layout = layout;
            }

            public void d(VideoExtend extend) {
                this.extend = extend;
            }

            public static class VideoLayout {
                private int width;
                private int height;
                private int fps;

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void d(int fps) {
                    this.fps = fps;
                }
            }

            public static class VideoExtend {
                public final VideoRenderMode renderMode;

                public VideoExtend(VideoRenderMode renderMode) {
                    this.renderMode = renderMode;
                }
            }
        }
    }

    public static class CustomLayoutList {
        public static class CustomLayout {
            public transient RCRTCStream stream;
            private int x;
            private int y;
            private int width;
            private int height;

            public void e(RCRTCStream stream) {
                this.stream = stream;
            }

            public void f(int x) {
                this.x = x;
            }

            public void g(int y) {
                this.y = y;
            }

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
