// Stand-in for the YouTube player API (not served here): initializes when the YouTube app is
// installed; its player shows the loaded video's id and style as plain text.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        try {
            getContext().getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
            return;
        }
        // wasRestored is always false here, whereas the real view can pass true for a restored
        // player.
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private PlayerStyle style = PlayerStyle.DEFAULT;

        @Override
        public void a(String videoId) {
            this.videoId = videoId;
            show();
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
            show();
        }

        /**
         * Does nothing here, unlike the real player's fullscreen button setting.
         */
        @Override
        public void a(boolean show) {
        }

        @Override
        public void b(boolean fullscreen) {
        }

        private void show() {
            setText(videoId + " (" + style + ")");
        }
    }
}
