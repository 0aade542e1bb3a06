/*
 * Recursive Gson model of one region node. Each node may hold nodes of the same class in
 * sub_region, so a whole region tree parses from nested JSON in one pass; the fields are private
 * with getters only.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Region node of the reference data (common/referencedataNew, tenders/filters). isSelectable is a
 * "Y"/"N" flag; sub_region nests further nodes of the same shape.
 */
public class Region implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("isSelectable")
    private String isSelectable;
    /**
     * Reads as null if the key is absent and as an empty list if sent as [], so recursive walks
     * must check for both.
     */
    @Expose
    @SerializedName("sub_region")
    private List<Region> sub_region;
    @Expose
    @SerializedName("bgImage")
    private String bgImage;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw flag string, null when the key is missing.
     */
    public String getIsSelectable() {
        return isSelectable;
    }

    public List<Region> getSub_region() {
        return sub_region;
    }

    public String getBgImage() {
        return bgImage;
    }

    @Override
    public String toString() {
        // Prints sub_region through each child's toString, so the output covers the whole subtree
        // below this node.
        return "Region{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isSelectable='" + isSelectable + '\'' +
                ", sub_region=" + sub_region +
                ", bgImage='" + bgImage + '\'' +
                '}';
    }
}
