/*
 * Models a section-wise filter tree for prices. data holds trade types plus commodity and region
 * lists; each commodity or region holds sub-entries, each sub-entry holds filters, and each filter
 * holds sub-filters. Selection state sits in boolean selected and selected_child fields, while
 * isSelectable is kept as a string. The class extends WaveORMRecord under the Table name
 * PriceSectionWiseFilter, and every nested class is Serializable.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "PriceSectionWiseFilter")
public class PriceSectionWiseFilterResponse extends WaveORMRecord implements Serializable {
    public PriceSectionData data;
    public Status status;
    /**
     * A string kept alongside the structured data. It has its own getter and setter and is printed
     * by toString.
     */
    public String priceListData;

    public String getPriceListData() {
        return priceListData;
    }

    public void setPriceListData(String priceListData) {
        this.priceListData = priceListData;
    }

    @Override
    public String toString() {
        return "PriceSectionWiseFilterResponse{" +
                "data=" + data +
                ", status=" + status +
                ", priceListData='" + priceListData + '\'' +
                '}';
    }

    /**
     * Inner non-static classes keep a reference to an enclosing PriceSectionWiseFilterResponse.
     * That outer class is also Serializable, so Java serialization writes the outer object along
     * with any nested instance.
     */
    public class PriceSectionData implements Serializable{
        public List<TradeType> dataType;
        public List<Commodity> commodity;
        /**
         * Regions reuse the Commodity type, which carries both sub_commodity and sub_region lists.
         */
        public List<Commodity> region;

        @Override
        public String toString() {
            return "PriceSectionData{" +
                    "dataType=" + dataType +
                    ", commodity=" + commodity +
                    ", region=" + region +
                    '}';
        }
    }

    public class TradeType implements Serializable{
        public String name;
        public String value;
        public boolean selected;

        @Override
        public String toString() {
            // Prints name and value but not selected.
            return "TradeType{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    public class Commodity implements Serializable{
        public int id;
        public String name;
        public String isSelectable;
        /**
         * Both lists use SubCommodity, so the level below a commodity and the level below a region
         * share one shape.
         */
        public List<SubCommodity> sub_commodity;
        public List<SubCommodity> sub_region;

        @Override
        public String toString() {
            return "Commodity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", isSelectable='" + isSelectable + '\'' +
                    ", sub_commodity=" + sub_commodity +
                    ", sub_region=" + sub_region +
                    '}';
        }
    }

    public class SubCommodity implements Serializable{
        public int id;
        public String name;
        public String isSelectable;
        public boolean selected_child;
        public List<SubCommodityFilter> filters;

        @Override
        public String toString() {
            // selected_child is not printed here, nor in the toString of either filter level
            // below.
            return "SubCommodity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", isSelectable='" + isSelectable + '\'' +
                    ", filters=" + filters +
                    '}';
        }
    }

    public class SubCommodityFilter implements Serializable{
        public int id;
        public String name;
        public String isSelectable;
        public boolean selected_child;
        /**
         * The deepest list in the tree, because SubCommoditySubFilter holds no further children.
         */
        public List<SubCommoditySubFilter> sub_filters;

        @Override
        public String toString() {
            return "SubCommodityFilter{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", isSelectable='" + isSelectable + '\'' +
                    ", sub_filters=" + sub_filters +
                    '}';
        }
    }

    public class SubCommoditySubFilter implements Serializable{
        public int id;
        public String name;
        public String isSelectable;
        public boolean selected_child;

        @Override
        public String toString() {
            return "SubCommoditySubFilter{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", isSelectable='" + isSelectable + '\'' +
                    '}';
        }
    }

}
