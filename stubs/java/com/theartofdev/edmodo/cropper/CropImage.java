package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Android-Image-Cropper 2.8 (not served by any registry here): opens the system image picker under the
 * crop request code and returns the picked image uncropped.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result in the data of onActivityResult, or null when there is none (e.g. cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        // Reads the intent's data URI, not the library's result extra.
        return data == null || data.getData() == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        private ActivityBuilder() {
        }

        /** The picked image comes back to the fragment's onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Context context, Fragment fragment) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            fragment.startActivityForResult(pick, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        private ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
