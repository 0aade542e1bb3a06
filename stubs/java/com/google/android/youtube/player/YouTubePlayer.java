package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API (never published to a registry): the player a YouTubePlayerView hands out. */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void release();

    /** What gives out players (the YouTubePlayerView). */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
