package mint.steel.com.steelmint.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.freshchat.consumer.sdk.FreshchatImageLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Image loader handed to Freshchat (MyApplication): loads chat images with Picasso, into a view,
 * synchronously as a bitmap, or into Picasso's cache ahead of use.
 */
public class CustomImageLoader implements FreshchatImageLoader {

    public void load(String url, ImageView imageView) {
        // Empty input leaves the view as it was, so a reused view keeps its earlier image.
        if (url == null || url.isEmpty() || imageView == null) {
            return;
        }
        // Picasso rejects an empty path, which is why the guard above returns first.
        Picasso.get().load(url).into(imageView);
    }

    /**
     * Blocks until the image is loaded, so it must not be called on the main thread. Null when the
     * URL is empty or the image cannot be loaded.
     */
    public Bitmap get(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return Picasso.get().load(url).get();
        } catch (IOException e) {
            SteelMintLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Warms Picasso's cache only; the caller gets no signal when the fetch ends or fails.
     */
    public void fetch(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Picasso.get().load(url).fetch();
    }
}
