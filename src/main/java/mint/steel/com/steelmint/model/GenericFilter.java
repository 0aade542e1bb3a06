package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of tenders/filters as cached in tenders_filters.json: the commodity and region trees and
 * the other filters, each a map of option key to label.
 */
public class GenericFilter {

    /**
     * There are no setters. Gson fills the fields by reflection, and a key missing from the reply
     * leaves its field null, so getData() and each list can be null.
     */
    @Expose
    @SerializedName("status")
    private Status status;
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("commodity")
        private List<Commodity> commodity;
        @Expose
        @SerializedName("region")
        private List<Region> region;
        /**
         * Filter name (e.g. "tenderType") to its options, option key to label.
         */
        @Expose
        @SerializedName("others")
        private HashMap<String, HashMap<String, String>> others;

        public List<Commodity> getCommodity() {
            return commodity;
        }

        public List<Region> getRegion() {
            return region;
        }

        /**
         * This is the HashMap Gson built. Filters and their options iterate in no fixed order, not
         * in the order of the JSON.
         */
        public HashMap<String, HashMap<String, String>> getOthers() {
            return others;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "commodity=" + commodity +
                    ", region=" + region +
                    ", others=" + others +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GenericFilter{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
