/*
 * Represents one node in a tree of filter options, where each item has an id, a value, a display
 * name, optional metadata and subtitle, and a list of children of the same type. Fields are set
 * only through the constructors and read through getters.
 */
package mint.steel.com.steelmint.model;

import java.util.List;

public class PriceCompareFilterItem {
    private int id;
    private String value;
    private String name;
    private List<PriceCompareFilterItem> child;
    private String metadata;
    private String subTitle;

    /**
     * The shortest form sets metadata to null and leaves subTitle at its default of null.
     */
    public PriceCompareFilterItem(int id, String value, String name, List<PriceCompareFilterItem> child) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.child = child;
        this.metadata = null;
    }

    public PriceCompareFilterItem(int id, String value, String name, List<PriceCompareFilterItem> child, String metadata) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.child = child;
        this.metadata = metadata;
    }

    public PriceCompareFilterItem(int id, String value, String name, List<PriceCompareFilterItem> child, String metadata, String subTitle) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.child = child;
        this.metadata = metadata;
        this.subTitle = subTitle;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public List<PriceCompareFilterItem> getChild() {
        return child;
    }

    /**
     * Returns false for a null list and for an empty one, so callers can test for children without
     * their own null check.
     */
    public boolean hasChilds() {
        return child != null && !child.isEmpty();
    }

    public String getMetadata() {
        return metadata;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
