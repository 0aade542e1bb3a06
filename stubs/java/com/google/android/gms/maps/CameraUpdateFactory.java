package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for Play services' camera updates (see GoogleMap). */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((map, camera) -> new CameraPosition(latLng, camera.zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((map, camera) -> new CameraPosition(latLng, zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((map, camera) -> new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // When the view has no size yet, this stub fits the bounds to the display; Play services
        // instead throws IllegalStateException before the map has been laid out.
        return new CameraUpdate((map, camera) -> map.fit(bounds, padding));
    }
}
