package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Play services' projection (see GoogleMap): places on the map's view for the camera
 * it was taken at, in Web Mercator.
 */
public final class Projection {

    private final GoogleMap map;
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(GoogleMap map, CameraPosition camera, int width, int height) {
        this.map = map;
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double size = map.worldSize(camera.zoom);
        // The camera's bearing and tilt are ignored here, while Play services' projection takes
        // both into account.
        return new Point((int) Math.round((GoogleMap.x(location) - GoogleMap.x(camera.target)) * size + width / 2.0),
                (int) Math.round((GoogleMap.y(location) - GoogleMap.y(camera.target)) * size + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = map.worldSize(camera.zoom);
        return GoogleMap.latLng(GoogleMap.x(camera.target) + (point.x - width / 2.0) / size,
                GoogleMap.y(camera.target) + (point.y - height / 2.0) / size);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
