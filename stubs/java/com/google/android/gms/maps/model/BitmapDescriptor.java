package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in for Play services' marker icon (see GoogleMap): the bitmap itself. */
public final class BitmapDescriptor {

    /**
     * Public here; Play services' descriptor exposes no bitmap.
     */
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
