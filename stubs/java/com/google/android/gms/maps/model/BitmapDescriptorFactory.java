package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in for Play services' icon factory (see GoogleMap). */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Works before any map exists, unlike Play services, which throws until maps are initialised.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
