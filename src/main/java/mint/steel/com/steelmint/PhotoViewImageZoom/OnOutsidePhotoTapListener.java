package mint.steel.com.steelmint.PhotoViewImageZoom;

import android.widget.ImageView;

/**
 * A callback to be invoked when the user taps outside of the photo.
 *
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive taps that land outside of the photo.
     *
     * @param view - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView view);

}
