/*
 * Region and commodity index stored in the DBAppIndex table through WaveORMRecord. The region and
 * commodity lists have getters but no setters in this class, while regionString and indexString
 * have both.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBAppIndex")
public class AppIndex extends WaveORMRecord implements Serializable {

    private String regionString;
    private String indexString;
    /**
     * Null unless assigned by something outside this class, since no constructor or method here
     * sets it.
     */
    private List<Region> region;
    private List<Commodity> commodity;

    public List<Region> getRegion() {
        return region;
    }

    public List<Commodity> getCommodity() {
        return commodity;
    }

    public String getRegionString() {
        return regionString;
    }

    public void setRegionString(String regionString) {
        this.regionString = regionString;
    }

    public String getIndexString() {
        return indexString;
    }

    public void setIndexString(String indexString) {
        this.indexString = indexString;
    }

    @Override
    public String toString() {
        return "AppIndex{" +
                "region=" + region +
                ", commodity=" + commodity +
                ", regionString='" + regionString + '\'' +
                ", indexString='" + indexString + '\'' +
                '}';
    }
}
