// Stand-in for the RongCloud RTC SDK (native engine, not served): cn.rongcloud.rtc.api.RCRTCMixConfig
// (how a live room mixes its streams into the one live stream: layout mode, host stream, media
// config and custom layouts; the video config's canvas layout (size and fps) and render mode; each
// custom layout's stream, position and size). The stand-in mixes nothing: it keeps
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

    public void setLayoutMode(MixLayoutMode mode) {
        layoutMode = mode;
    }

    public void setHostVideoStream(RCRTCStream stream) {
        hostStream = stream;
    }

    public void setMediaConfig(MediaConfig config) {
        mediaConfig = config;
    }

    public void setCustomLayouts(List<CustomLayoutList.CustomLayout> layouts) {
        customLayouts = layouts;
    }

    public enum MixLayoutMode { CUSTOM, ADAPTIVE }

    public enum VideoRenderMode { CROP, WHOLE }

    public static class MediaConfig {
        public VideoConfig videoConfig;

        public void setVideoConfig(VideoConfig config) {
            videoConfig = config;
        }

        public static class VideoConfig {
            public VideoLayout layout;
            public VideoExtend extend;

            public void setVideoLayout(VideoLayout layout) {
                this.layout = layout;
            }

            public void setExtend(VideoExtend extend) {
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

                public void setFps(int fps) {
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

            public void setVideoStream(RCRTCStream stream) {
                this.stream = stream;
            }

            public void setX(int x) {
                this.x = x;
            }

            public void setY(int y) {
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
