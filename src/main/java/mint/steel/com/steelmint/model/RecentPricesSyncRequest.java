/*
 * Collects recent price items for a sync request under the JSON key recentItems. Each item has an
 * item ID, a price type and a timestamp string.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecentPricesSyncRequest implements Serializable {

    @SerializedName("recentItems")
    @Expose
    public List<RecentItem> recentItems = new ArrayList<>();

    /**
     * Static nested, so items are created without an outer instance. The JSON key itemId maps to
     * the field id.
     */
    public static class RecentItem {

        @SerializedName("itemId")
        @Expose
        public long id;
        @SerializedName("priceType")
        @Expose
        public String priceType;
        @SerializedName("timestamp")
        @Expose
        public String timestamp;

        public RecentItem(long id, String priceType, String timestamp) {
            this.id = id;
            this.priceType = priceType;
            this.timestamp = timestamp;
        }


    }
}
