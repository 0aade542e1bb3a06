package mint.steel.com.steelmint.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One map marker for the cluster manager. The title carries the item id of the price, insight or
 * tender shown there.
 */
public class MarkerClusterItem implements ClusterItem {

    private final LatLng position;
    private final String title;

    /**
     * The title must hold the item id as a whole number, because the renderer parses it. Any other
     * title gets the default icon.
     */
    public MarkerClusterItem(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Always null, so markers carry no snippet.
     */
    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public String toString() {
        return "MarkerClusterItem{" +
                "position=" + position +
                ", title='" + title + '\'' +
                '}';
    }
}
