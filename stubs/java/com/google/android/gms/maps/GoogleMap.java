package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map that Play services draws on a device (Robolectric has none), handed to the
 * app by SupportMapFragment.getMapAsync in place of the served play-services-maps client's; that
 * library's model classes (LatLng, LatLngBounds, MarkerOptions, CameraPosition, ...) are used as
 * they are. The map keeps its markers, camera and listeners in memory. A camera update is worked
 * out in Web Mercator for the view's size and applied at once; an animation ends (its callback,
 * then the camera-idle listener) on the next pass of the main looper, and one started before it
 * ends cancels it. The view shows each visible marker that falls on it as its icon (a plain dot
 * without one) where the camera puts it, the more southern over the more northern, described by
 * its title ("Marker" without one). Touching a marker goes to the marker-click listener (when that
 * leaves it, the camera centres it and its info window counts as shown), touching elsewhere to the
 * map-click listener. Only the members that the app and
 * android-maps-utils call.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final Surface view;
    private final float density;
    private final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private float minZoom = MIN_ZOOM;
    private float maxZoom = MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private int animations;
    private CancelableCallback running;
    private OnMapClickListener onMapClick;
    private OnMarkerClickListener onMarkerClick;
    private OnCameraIdleListener onCameraIdle;

    GoogleMap(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        view = new Surface(context, this);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.refresh();
        return marker;
    }

    /** Called by Marker.remove. */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        view.refresh();
    }

    /** Called by Marker when it changes. */
    public void markerChanged() {
        view.refresh();
    }

    public void clear() {
        markers.clear();
        view.refresh();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = Math.max(minZoom, Math.min(zoom, MAX_ZOOM));
        move(camera);
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = Math.min(maxZoom, Math.max(zoom, MIN_ZOOM));
        move(camera);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /** The style is not drawn: nothing but markers is. */
    public boolean setMapStyle(MapStyleOptions style) {
        // Always true here; Play services returns false for a style it cannot parse.
        return true;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        CancelableCallback cancelled = running;
        running = callback;
        int animation = ++animations;
        if (cancelled != null) {
            cancelled.onCancel();
        }
        move(update.move.to(this, camera));
        handler.post(() -> {
            if (animation == animations) {
                running = null;
                if (callback != null) {
                    callback.onFinish();
                }
                if (onCameraIdle != null) {
                    onCameraIdle.onCameraIdle();
                }
            }
        });
    }

    public Projection getProjection() {
        return new Projection(this, camera, width(), height());
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClick = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClick = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdle = listener;
    }

    /** Info windows are not drawn, so they are never clicked or dragged. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    /**
     * Ignored: info windows are never drawn here, so the adapter is never asked for a view, as
     * Play services would ask.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    private void move(CameraPosition to) {
        camera = new CameraPosition(to.target, Math.max(minZoom, Math.min(to.zoom, maxZoom)), to.tilt, to.bearing);
        view.refresh();
    }

    private void tapped(Marker marker) {
        if (onMarkerClick != null && onMarkerClick.onMarkerClick(marker)) {
            return;
        }
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /** The camera that shows the bounds whole within the padding, at the highest zoom that does. */
    CameraPosition fit(LatLngBounds bounds, int padding) {
        double west = x(bounds.southwest), east = x(bounds.northeast);
        if (east < west) {
            east += 1;
        }
        double north = y(bounds.northeast), south = y(bounds.southwest);
        // Padding of half the view or more leaves no room, so the zoom comes out infinite or NaN
        // here; Play services throws instead.
        double zoom = Math.min(log2((width() - 2.0 * padding) / ((east - west) * 256 * density)),
                log2((height() - 2.0 * padding) / ((south - north) * 256 * density)));
        return new CameraPosition(latLng((west + east) / 2, (north + south) / 2), (float) Math.min(zoom, MAX_ZOOM), 0, 0);
    }

    /** The world's width in pixels at a zoom: 256 dp at zoom 0, doubling with each level. */
    double worldSize(float zoom) {
        return 256 * density * Math.pow(2, zoom);
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** Web Mercator, the world as a unit square: x from the antimeridian eastwards, y from the north. */
    static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    static double y(LatLng point) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2), x * 360 - 180);
    }

    /** The map's view: a plain ground with each visible marker's icon at its place. */
    @SuppressLint("ViewConstructor")
    static final class Surface extends FrameLayout {
        private final GoogleMap map;
        private final Point touched = new Point();

        @SuppressLint("ClickableViewAccessibility")
        Surface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(0xE3, 0xEC, 0xF0));
            setContentDescription("Google Map");
            setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touched.set((int) event.getX(), (int) event.getY());
                }
                return false;
            });
            setOnClickListener(v -> {
                if (map.onMapClick != null) {
                    map.onMapClick.onMapClick(map.getProjection().fromScreenLocation(touched));
                }
            });
        }

        void refresh() {
            removeAllViews();
            Projection projection = map.getProjection();
            List<Marker> markers = new ArrayList<>(map.markers);
            // As Play services draws them: the more southern over the more northern.
            markers.sort((a, b) -> Double.compare(b.getPosition().latitude, a.getPosition().latitude));
            for (Marker marker : markers) {
                if (!marker.isVisible()) {
                    continue;
                }
                BitmapDescriptor icon = marker.getIcon();
                Bitmap bitmap = icon != null && icon.bitmap != null ? icon.bitmap : dot();
                Point at = projection.toScreenLocation(marker.getPosition());
                float left = at.x - marker.getAnchorU() * bitmap.getWidth();
                float top = at.y - marker.getAnchorV() * bitmap.getHeight();
                if (left + bitmap.getWidth() < 0 || left > map.width() || top + bitmap.getHeight() < 0 || top > map.height()) {
                    continue;   // off the view
                }
                ImageView image = new ImageView(getContext());
                image.setImageBitmap(bitmap);
                image.setContentDescription(marker.getTitle() != null ? marker.getTitle() : "Marker");
                image.setOnClickListener(v -> map.tapped(marker));
                image.setTranslationX(left);
                image.setTranslationY(top);
                addView(image, new LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
            }
        }

        private Bitmap dot() {
            int size = (int) (16 * map.density);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
            new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return bitmap;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            post(this::refresh);
        }
    }
}
