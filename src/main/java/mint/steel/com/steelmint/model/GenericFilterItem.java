/*
 * Turns rows from several commodity and region record types into one tree-item type for an
 * expandable filter list. fromRecord picks the row's class and copies its id, name, image URL
 * (kept as value), level, selectable flag and parent id. Items track expanded and selected state,
 * and a root item string set after construction.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Util.WaveORMRecord;
import com.lorverel.models.RecyclerViewItem;

public class GenericFilterItem extends RecyclerViewItem {
    /**
     * Package-private fields, so other classes in this package can read them directly, bypassing
     * the getters.
     */
    int id;
    String name;
    private String value;
    int level;
    boolean selectable;
    int parentId;
    private boolean isExpanded;
    private boolean isSelected;
    private String rootItem;

    /**
     * Passes level to the superclass and also keeps its own copy, which getLevel returns.
     */
    public GenericFilterItem(int id, String name, String value, int level, boolean selectable, int parentId){
        // Must come first as the superclass constructor call; the same level is stored again
        // below.
        super(level);
        this.id = id;
       this.name = name;
        this.value = value;
        this.level = level;
        this.selectable = selectable;
        this.parentId = parentId;
        isExpanded = false;
        isSelected = false;

    }

    /**
     * Builds a top-level item: level 1, parent 0, selectable, with no value.
     */
    public GenericFilterItem(int id, String name){
        super(1);
        this.id = id;
        this.name = name;
        this.value = null;
        this.level = 1;
        this.selectable = true;
        this.parentId = 0;
        isExpanded = false;
        isSelected = false;
    }

    /**
     * Same top-level defaults as the two-argument form, but keeps the given value.
     */
    public GenericFilterItem(int id, String name, String value){
        super(1);
        this.id = id;
        this.name = name;
        this.value = value;
        this.level = 1;
        this.selectable = true;
        this.parentId = 0;
        isExpanded = false;
        isSelected = false;
    }

    /**
     * Tests the row against ten record classes in order and converts the first match. Any other
     * type, and null, falls through to the final branch.
     */
    public static GenericFilterItem fromRecord(WaveORMRecord item){
        if (item instanceof  DBCommodityPrice) {
            DBCommodityPrice commodityItem = (DBCommodityPrice) item;
            // For the two price records, selectability comes from an isSelectable() method; the
            // other eight record types read a selectable field directly.
            return new GenericFilterItem(commodityItem.id, commodityItem.name, commodityItem.imgUrl, commodityItem.level, commodityItem.isSelectable(), commodityItem.parentId);
        }

        else if (item instanceof  DBRegionPrice) {
            DBRegionPrice regionItem = (DBRegionPrice) item;
                return new GenericFilterItem(regionItem.id, regionItem.name, regionItem.imgUrl, regionItem.level, regionItem.isSelectable(), regionItem.parentId);
        }
        else if (item instanceof  DBCommodityTenders) {
            DBCommodityTenders commodityItem = (DBCommodityTenders) item;
            // The image URL becomes the item's value, as in every branch.
            return new GenericFilterItem(commodityItem.id, commodityItem.name, commodityItem.imgUrl, commodityItem.level, commodityItem.selectable, commodityItem.parentId);
        }
        else if (item instanceof  DBRegionTenders) {
            DBRegionTenders regionItem = (DBRegionTenders) item;
            return new GenericFilterItem(regionItem.id, regionItem.name, regionItem.imgUrl, regionItem.level, regionItem.selectable, regionItem.parentId);
        }
        else if (item instanceof  DBCommodityInsight) {
            DBCommodityInsight commodityItem = (DBCommodityInsight) item;
            return new GenericFilterItem(commodityItem.id, commodityItem.name, commodityItem.imgUrl, commodityItem.level, commodityItem.selectable, commodityItem.parentId);
        }
        else if (item instanceof  DBRegionInsight) {
            DBRegionInsight regionItem = (DBRegionInsight) item;
            return new GenericFilterItem(regionItem.id, regionItem.name, regionItem.imgUrl, regionItem.level, regionItem.selectable, regionItem.parentId);
        }
        else if (item instanceof  DBCommodityHome) {
            DBCommodityHome commodityItem = (DBCommodityHome) item;
            return new GenericFilterItem(commodityItem.id, commodityItem.name, commodityItem.imgUrl, commodityItem.level, commodityItem.selectable, commodityItem.parentId);
        }
        else if (item instanceof  DBRegionHome) {
            DBRegionHome regionItem = (DBRegionHome) item;
            return new GenericFilterItem(regionItem.id, regionItem.name, regionItem.imgUrl, regionItem.level, regionItem.selectable, regionItem.parentId);
        }
        else if (item instanceof  DBCommodityReport) {
            DBCommodityReport commodityItem = (DBCommodityReport) item;
            return new GenericFilterItem(commodityItem.id, commodityItem.name, commodityItem.imgUrl, commodityItem.level, commodityItem.selectable, commodityItem.parentId);
        }
        else if (item instanceof  DBRegionReport) {
            DBRegionReport regionItem = (DBRegionReport) item;
            return new GenericFilterItem(regionItem.id, regionItem.name, regionItem.imgUrl, regionItem.level, regionItem.selectable, regionItem.parentId);
        }
        else{
            // Callers must handle null here, for example by skipping the row.
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns this class's own level field, not a value the superclass holds.
     */
    @Override
    public int getLevel() {
        return level;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * True only when getChildren() returns a non-null, non-empty list, so an item with no children
     * reports no sub-levels.
     */
    public boolean haveSubLevels(){
        return getChildren() != null && !getChildren().isEmpty();
    }

    /**
     * State lives in this class's own flags, which start false in every constructor.
     */
    @Override
    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }



    /**
     * Stays null until setRootItem is called, since no constructor sets it.
     */
    public String getRootItem() {
        return rootItem;
    }

    public void setRootItem(String rootItem) {
        this.rootItem = rootItem;
    }
}
