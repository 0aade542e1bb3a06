package mint.steel.com.steelmint.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.lang.reflect.Method;

/**
 * Cluster renderer of the map screens (prices, insights, tenders). Marker icons come from the map
 * fragment's public {@code Bitmap getMarkerBitmapFromView(int itemId, boolean flag, int count)}: a
 * single item is drawn for its id (the item title) with count 0, a cluster for its first item with
 * the cluster size as count. Without that method, or when it gives no bitmap, the library's default
 * icons are used. Two or more items at a place form a cluster.
 */
public class MarkerClusterRenderer<T extends ClusterItem> extends DefaultClusterRenderer<T> {

    private final Fragment fragment;
    private final Method markerBitmapMethod;

    public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager, Fragment fragment) {
        super(context, map, clusterManager);
        this.fragment = fragment;
        this.markerBitmapMethod = findMarkerBitmapMethod(fragment);
    }

    /**
     * Looked up once. A null fragment, or one with no public method taking exactly (int, boolean,
     * int), gives null, and then every icon is the default one.
     */
    private static Method findMarkerBitmapMethod(Object fragment) {
        if (fragment == null) {
            return null;
        }
        try {
            return fragment.getClass().getMethod("getMarkerBitmapFromView", int.class, boolean.class, int.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Override
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        // The default setup runs first, so a custom icon replaces the default one.
        super.onBeforeClusterItemRendered(item, markerOptions);
        BitmapDescriptor icon = getIcon(item, 0);
        if (icon != null) {
            markerOptions.icon(icon);
        }
    }

    @Override
    protected BitmapDescriptor getDescriptorForCluster(Cluster<T> cluster) {
        // The first item the cluster's collection yields decides the cluster's icon.
        T first = cluster.getItems().isEmpty() ? null : cluster.getItems().iterator().next();
        BitmapDescriptor icon = first != null ? getIcon(first, cluster.getSize()) : null;
        return icon != null ? icon : super.getDescriptorForCluster(cluster);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        // Two items at one place are enough to draw a cluster.
        return cluster.getSize() > 1;
    }

    private BitmapDescriptor getIcon(T item, int count) {
        // With no method or no title, the caller keeps the library's default icon.
        if (markerBitmapMethod == null || item.getTitle() == null) {
            return null;
        }
        try {
            // A title that is not a whole number after trimming throws here. Like any failure
            // inside the fragment's method, it ends in the default icon.
            int itemId = Integer.parseInt(item.getTitle().trim());
            // The flag passed is always false.
            Bitmap bitmap = (Bitmap) markerBitmapMethod.invoke(fragment, itemId, false, count);
            return bitmap != null ? BitmapDescriptorFactory.fromBitmap(bitmap) : null;
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
            return null;
        }
    }
}
