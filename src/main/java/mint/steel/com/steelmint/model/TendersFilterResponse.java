/*
 * Holds the tender filter options (commodity and region lists and company names) with a status,
 * and is mapped to an ORM table. Callers can use bean getters and setters over the public fields.
 * Data also keeps two plain string fields beside the lists, and these change only through their
 * own fields or setters.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "TableTendersFilterResponse")
public class TendersFilterResponse extends WaveORMRecord implements Serializable {


    public Status status;
    public Data data;

    @Override
    public String toString() {
        return "TendersFilterResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    public static class Data implements Serializable {

        /**
         * Reached through getCommodities and setCommodities, whose names differ from this field's
         * name.
         */
        public List<Commodity> commodity;
        public List<Region> region;
        public List<String> companyName;
        /**
         * Not computed from the commodity list anywhere here; it holds whatever was last assigned
         * to it.
         */
        public String commodityListString;
        public String regionListString;


        public List<Commodity> getCommodities() {
            return commodity;
        }

        public void setCommodities(List<Commodity> listOptions) {
            this.commodity = listOptions;
        }

        public List<Region> getRegion() {
            return region;
        }

        public void setRegion(List<Region> region) {
            this.region = region;
        }

        public List<String> getCompanyName() {
            return companyName;
        }

        public void setCompanyName(List<String> companyName) {
            this.companyName = companyName;
        }

        public String getCommodityListString() {
            return commodityListString;
        }

        public void setCommodityListString(String commodityListString) {
            this.commodityListString = commodityListString;
        }

        public String getRegionListString() {
            return regionListString;
        }

        public void setRegionListString(String regionListString) {
            this.regionListString = regionListString;
        }

        /**
         * Prints the lists through their elements' toString and shows the two strings in quotes.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "commodity=" + commodity +
                    ", region=" + region +
                    ", companyName=" + companyName +
                    ", commodityListString='" + commodityListString + '\'' +
                    ", regionListString='" + regionListString + '\'' +
                    '}';
        }
    }
}
