/*
 * Gson model of one node in a commodity tree. Each node can hold child nodes of the same class in
 * sub_commodity, so a whole tree comes from one JSON reply. The constructors let code also build
 * nodes by hand.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Commodity node of the reference data (common/referencedataNew, tenders/filters). isSelectable is
 * a "Y"/"N" flag; sub_commodity nests further nodes of the same shape.
 */
public class Commodity implements Serializable {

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
     * Holds child nodes of this same class, so the tree nests to any depth; it stays null when the
     * JSON has no sub_commodity key.
     */
    @Expose
    @SerializedName("sub_commodity")
    private List<Commodity> sub_commodity;
    @Expose
    @SerializedName("bgImage")
    private String bgImage;

    /**
     * Gives Gson a no-arg constructor for creating instances before it sets the fields.
     */
    public Commodity() {
    }

    /**
     * Stores the given child list as it is, without copying it, so later changes to that list show
     * up in this node.
     */
    public Commodity(int id, String name, String isSelectable, List<Commodity> sub_commodity, String bgImage) {
        this.id = id;
        this.name = name;
        this.isSelectable = isSelectable;
        this.sub_commodity = sub_commodity;
        this.bgImage = bgImage;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsSelectable() {
        return isSelectable;
    }

    public List<Commodity> getSub_commodity() {
        return sub_commodity;
    }

    public String getBgImage() {
        return bgImage;
    }

    @Override
    public String toString() {
        // Prints sub_commodity through each child's own toString, so a deep tree prints every
        // descendant.
        return "Commodity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isSelectable='" + isSelectable + '\'' +
                ", sub_commodity=" + sub_commodity +
                ", bgImage='" + bgImage + '\'' +
                '}';
    }
}
