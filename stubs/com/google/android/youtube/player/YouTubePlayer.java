// Stand-in for the YouTube player API (not served here): the player, with members as the app calls
// them.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video of this id. */
    void a(String videoId);

    void setPlayerStyle(PlayerStyle style);

    /** Shows the fullscreen button or not. */
    void a(boolean show);

    /** Lets the player go fullscreen or not. */
    void b(boolean fullscreen);

    /**
     * CHROMELESS, which the real PlayerStyle has, is missing here.
     */
    enum PlayerStyle {
        DEFAULT, MINIMAL
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
