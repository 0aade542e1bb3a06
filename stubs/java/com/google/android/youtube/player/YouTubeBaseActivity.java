package com.google.android.youtube.player;

import android.app.Activity;

/** Stand-in for the YouTube Android Player API (never published to a registry): the plain Activity base that hosts YouTubePlayerViews. */
public class YouTubeBaseActivity extends Activity {
}
