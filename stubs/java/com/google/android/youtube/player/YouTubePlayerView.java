package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API (never published to a registry): a view whose player takes a video id
 * and shows it as a link that opens the video on YouTube (in the app or browser); it does not play in place.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        // Any Context is accepted here; the real view requires a YouTubeBaseActivity.
        super(context, attrs);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        screen.setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Hands a player to the listener from the main thread, after this call returns; a missing developer key fails instead. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (developerKey == null || developerKey.trim().isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(this, new Player(), false);
            }
        });
    }

    private final class Player implements YouTubePlayer {
        private boolean released;

        @Override
        public void loadVideo(String videoId) {
            if (released) throw new IllegalStateException("This YouTubePlayer has been released");
            Uri video = Uri.parse("https://www.youtube.com/watch?v=" + Uri.encode(videoId));
            screen.setText("\u25B6  Watch on YouTube\n" + videoId);
            screen.setOnClickListener(v -> getContext().startActivity(new Intent(Intent.ACTION_VIEW, video)));
        }

        @Override
        public void release() {
            released = true;
            screen.setText("");
            screen.setOnClickListener(null);
        }
    }
}
