/*
 * Shows one media item, passed in the "imagepath" intent extra, full screen. When the URL's file
 * extension is a known image type, Picasso loads the picture into a zoomable view. Otherwise the
 * code looks for a YouTube video ID and plays it in an embedded player, or hands any other URL to
 * an outside app with ACTION_VIEW. The progress bar, image view, video frame and empty-image text
 * are shown and hidden along these paths. The player instance kept from initialisation is released
 * when the screen finishes.
 */
package mint.steel.com.steelmint.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mint.steel.com.steelmint.PhotoViewImageZoom.PhotoView;
import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.util.CommonUtil;

public class SlidingDetailsActivity extends YouTubeBaseActivity {

    YouTubePlayerView youTubeView;
    /**
     * Set only in onInitializationSuccess, so it stays null when the link is not YouTube or the
     * player fails to start.
     */
    YouTubePlayer youTubePlayerInstance;
    PhotoView photoViewImage;
    /**
     * videoID starts empty so that the isEmpty check below skips the player when no YouTube ID was
     * matched.
     */
    String imagePath, videoID = "";
    ProgressBar progressbar;
    View relative_videoView, main_rel;
    private TextView mTitle;

    ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; together with the fullscreen flag it hides both the
        // title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sliding_details);

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        photoViewImage = (PhotoView) findViewById(R.id.imageNews);
        backButton = (ImageView) findViewById(R.id.back_btn);
        relative_videoView = findViewById(R.id.relative_videoView);
        main_rel = findViewById(R.id.main_rel);
        mTitle = (TextView) findViewById(R.id.toolbar_title);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // Visible from the start, and hidden by whichever branch finishes loading or settles on
        // the video frame.
        progressbar.setVisibility(View.VISIBLE);
        imagePath = getIntent().getStringExtra("imagepath");
        Log.d("ImagePath", "image" + getMimeType(imagePath).toLowerCase().trim());
        // The extension comes from getMimeType and is lower-cased, so a URL ending in .JPG matches
        // jpg; anything else, including an empty extension, goes to the video branch.
        if (getMimeType(imagePath).toLowerCase().trim().equals("png") ||
                getMimeType(imagePath).toLowerCase().trim().equals("jpeg") ||
                getMimeType(imagePath).toLowerCase().trim().equals("jpg") ||
                getMimeType(imagePath).toLowerCase().trim().equals("bmp") ||
                getMimeType(imagePath).toLowerCase().trim().equals("webp") ||
                getMimeType(imagePath).toLowerCase().trim().equals("gif")) {
            try {
                setTitle("Image");
                relative_videoView.setVisibility(View.GONE);
                photoViewImage.setVisibility(View.VISIBLE);
                if (imagePath != null && !imagePath.trim().isEmpty()) {
                    // NO_CACHE makes Picasso skip reading and writing its memory cache, so the
                    // image is fetched each time; the same default drawable shows while loading
                    // and on failure.
                    Picasso.get().load(imagePath).placeholder(R.drawable.sm_default_medium).error(R.drawable.sm_default_medium).memoryPolicy(MemoryPolicy.NO_CACHE).into(photoViewImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressbar.setVisibility(View.GONE);
                            findViewById(R.id.empty_image_text).setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            photoViewImage.setVisibility(View.GONE);
                            progressbar.setVisibility(View.GONE);
                            findViewById(R.id.empty_image_text).setVisibility(View.VISIBLE);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                photoViewImage.setVisibility(View.GONE);
                findViewById(R.id.empty_image_text).setVisibility(View.VISIBLE);
            }
        } else {
            if (imagePath != null) {
                // Group 1 captures the ID after youtu.be/, watch?v=, v/, embed/ or user paths and
                // stops at &, #, ? or a newline; for example, a youtu.be path of abc123 followed
                // by ?t=5 yields abc123. Only https links match.
                String pattern = "https://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w#]+/)+))([^&#?\n]+)";
                Pattern compiledPattern = Pattern.compile(pattern);
                Matcher matcher = compiledPattern.matcher(imagePath);
                Log.d("youtubeIdOUT", imagePath + "video " + videoID);
                if (matcher.find()) {
                    videoID = matcher.group(1); // Video Code
                    Log.d("youtubeIdIN", imagePath + "video " + videoID);
                    setTitle("Video");
                } else {
                    // Not a YouTube link: hand the URL to another app
                    try {

                        if (CommonUtil.isValidString(imagePath)) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(imagePath));
                            // If no installed app can handle the URI, startActivity throws, and
                            // the catch below only prints the trace.
                            startActivity(i);
                        } else {
                            CommonUtil.showToast(SlidingDetailsActivity.this, "Document not available!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs even when the URL was handed to another app, so the video frame shows,
                // empty in that case.
                relative_videoView.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                photoViewImage.setVisibility(View.GONE);
                // The player is initialised only for a YouTube link, so a URL already handed to
                // another app is not opened again by onInitializationFailure.
                if (!videoID.isEmpty()) {
                    youTubeView.initialize(getResources().getString(R.string.you_tube_key), new YouTubePlayer.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                            youTubePlayerInstance = youTubePlayer; //For Stop Playing Youtube Video
                            // When wasRestored is true, the player has kept its earlier video and
                            // position, and loading again would restart it.
                            if (!wasRestored) {
                                if (youTubePlayerInstance != null) {
                                    try {
                                        // Reads the videoID field, which was set before initialize
                                        // was called.
                                        youTubePlayerInstance.loadVideo(videoID);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                            //change the way to watch the video
                            try {
                                // Reached only for a matched YouTube link, so the same link is
                                // handed to another app when the embedded player cannot start.
                                if (CommonUtil.isValidString(imagePath)) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(imagePath));
                                    startActivity(i);
                                } else {
                                    CommonUtil.showToast(SlidingDetailsActivity.this, "Document not available!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
        backButton.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Returns the file extension that MimeTypeMap reads from the URL, not a MIME type; for
     * example, a URL ending in photo.png gives png, and a URL with no extension gives an empty
     * string.
     */
    public String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return extension;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // The player is released only when the screen is closing, so returning to it finds the
        // video still loaded; the reference is cleared, so onDestroy does not release it again.
        if (youTubePlayerInstance != null && isFinishing()) {
            youTubePlayerInstance.release();
            youTubePlayerInstance = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Non-null here only when onStop did not release the player, which happens when the
        // activity was not finishing at stop time.
        if (youTubePlayerInstance != null) {
            youTubePlayerInstance.release();
        }
        super.onDestroy();
    }

    /**
     * Private overload taking a String, so calls with a string literal resolve here and write into
     * the toolbar text view instead of the window title.
     */
    private void setTitle(String title) {
        mTitle.setText(title);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's Up button goes back the same way as the back arrow.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
