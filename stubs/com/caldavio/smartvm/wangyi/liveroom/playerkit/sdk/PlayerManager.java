// Stand-in for NetEase's PlayerKit (the live player wrapper over the native NELivePlayer renderer,
// which cannot run here): com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.PlayerManager
// (buildLivePlayer() = a player of a pull URL). The player decodes nothing: started, it reports
// preparing, prepared and the first frames to its observers at once, and the view it renders into
// shows its URL as playing (AdvanceTextureView.playingUrl()) until it stops or leaves that view.
package com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk;

import android.content.Context;

import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.AutoRetryConfig;
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.MediaInfo;
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoOptions;
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.model.VideoScaleMode;
import com.caldavio.smartvm.wangyi.liveroom.playerkit.sdk.view.AdvanceTextureView;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {
    public static LivePlayer buildLivePlayer(Context context, String url, VideoOptions options) {
        return new Player(url);
    }

    private static class Player implements LivePlayer {
        private final String url;
        private final List<LivePlayerObserver> observers = new ArrayList<>();
        private AdvanceTextureView view;
        private boolean playing;

        Player(String url) {
            this.url = url;
        }

        @Override
        public void setAutoRetryConfig(AutoRetryConfig config) {
        }

        @Override
        public void registerPlayerObserver(LivePlayerObserver observer, boolean register) {
            observers.remove(observer);
            if (register) {
                observers.add(observer);
            }
        }

        @Override
        public void start() {
            playing = true;
            show();
            for (LivePlayerObserver observer : new ArrayList<>(observers)) {
                observer.onPreparing();
                observer.onPrepared(new MediaInfo());
                observer.onFirstVideoRendered();
                observer.onFirstAudioRendered();
            }
        }

        @Override
        public void stop() {
            playing = false;
            show();
        }

        @Override
        public void setupRenderView(AdvanceTextureView view, VideoScaleMode mode) {
            if (this.view != null) {
                this.view.play(null);
            }
            this.view = view;
            show();
        }

        private void show() {
            if (view != null) {
                view.play(playing ? url : null);
            }
        }

        @Override
        public void setVideoScaleMode(VideoScaleMode mode) {
        }
    }
}
