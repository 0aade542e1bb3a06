package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API (never published to a registry): why a player could not be initialised. */
public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
