/*
 * Record for the DBReferenceReport table holding a commodity list, a region list and a string
 * field for each. It has plain getters and setters, and a toString that prints all four fields.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.util.List;

import mint.steel.com.steelmint.model.Commodity;
import mint.steel.com.steelmint.model.Region;

@Table(name = "DBReferenceReport")
public class DBReferenceReport extends WaveORMRecord {

    /**
     * These fields are package-private and carry no Gson annotations.
     */
    List<Commodity> commodity;
    List<Region> region;

    /**
     * Nothing in this class derives these strings from the lists or the lists from them, so
     * setting a list leaves its string unchanged.
     */
    String commodityListString;
    String regionListString;

    public List<Commodity> getCommodity() {
        return commodity;
    }

    public void setCommodity(List<Commodity> commodity) {
        this.commodity = commodity;
    }

    public List<Region> getRegion() {
        return region;
    }

    public void setRegion(List<Region> region) {
        this.region = region;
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

    @Override
    public String toString() {
        return "DBReferenceReport{" +
                "commodity=" + commodity +
                ", region=" + region +
                ", commodityListString='" + commodityListString + '\'' +
                ", regionListString='" + regionListString + '\'' +
                '}';
    }
}
