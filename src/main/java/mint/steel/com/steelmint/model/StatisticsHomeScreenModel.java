package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of statistics/filter/appMenu: the commodities and regions of the statistics home screen
 * and its infographics (the key is spelled "infograhics" by the server).
 */
public class StatisticsHomeScreenModel implements Serializable {

    /**
     * The field names are the JSON keys, so they must keep the server's spelling.
     */
    public Status status;
    public Data data;

    public static class Data implements Serializable {
        public List<Commodity> commodities;
        public List<Commodity> regions;
        /**
         * Renaming this to the correct spelling would leave it null on every reply. Its element
         * type must stay Serializable.
         */
        public List<InfographicsListingModel.Data> infograhics;

        @Override
        public String toString() {
            return "Data{" +
                    "commodities=" + commodities +
                    ", regions=" + regions +
                    ", infograhics=" + infograhics +
                    '}';
        }
    }

    /**
     * A commodity (or, in the regions list, a region) card: name, image, number of data sets, and
     * the entries of the other kind under it (region for a commodity, commodities for a region).
     */
    public static class Commodity implements Serializable {
        public String name;
        public String img;
        /**
         * Reads as 0 when the key is missing.
         */
        public int cnt;
        /**
         * Only one of these two lists is filled, depending on the card kind; expect the other to
         * be null.
         */
        public List<Region> region;
        public List<Region> commodities;

        @Override
        public String toString() {
            return "Commodity{" +
                    "name='" + name + '\'' +
                    ", img='" + img + '\'' +
                    ", cnt=" + cnt +
                    ", region=" + region +
                    ", commodities=" + commodities +
                    '}';
        }
    }

    /**
     * An entry under a commodity or region card.
     */
    public static class Region implements Serializable {
        /**
         * The same type serves both region and commodity entries.
         */
        public String name;
        public String img;

        @Override
        public String toString() {
            return "Region{" +
                    "name='" + name + '\'' +
                    ", img='" + img + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "StatisticsHomeScreenModel{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
