/*
 * Models one node of a filter menu: a name, a signature, optional child filters and selection
 * flags. Leaf nodes take the next number from a class-wide counter as their position, so positions
 * follow construction order until resetCount starts over at -1. Items sort by name.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterItem implements Comparable<FilterItem>, Serializable {
    /**
     * Shared by all instances. Static fields are not serialized, so only each item's own position
     * travels with it.
     */
    private static int count = -1;

    private String filterName;
    private ArrayList<FilterItem> sub_filters;
    private boolean hasSubLevels;
    private boolean isSelectable;
    private boolean isSingleChoice;
    private int position;
    private String signature;

    private boolean isChecked;



    /**
     * A node with a non-empty child list is marked as having sub-levels and keeps position 0. Any
     * other node pre-increments the counter; after resetCount, leaf A gets 0, a parent is skipped,
     * and leaf B gets 1. Children are built before their parent, so they number first.
     */
    public FilterItem(String filterName, String signature, ArrayList<FilterItem> sub_filters ){
        hasSubLevels = false;
        isSingleChoice = false;
        isSelectable = true;
        this.filterName = filterName;
        this.sub_filters = sub_filters;
        this.signature = signature;
        if(sub_filters != null && !sub_filters.isEmpty())
            hasSubLevels =  true;
        else { // no sub items, position required only if no sub items
            position = ++count;
        }
        isChecked = false;
    }

    /**
     * Chains to the base constructor, which already consumes a position for leaves, then overrides
     * the single-choice flag.
     */
    public FilterItem(String filterName, String signature, ArrayList<FilterItem> sub_filters, boolean isSingleChoice){
        this(filterName,signature,sub_filters);
        this.isSingleChoice = isSingleChoice;
    }

    public FilterItem(String filterName, String signature, ArrayList<FilterItem> sub_filters, boolean isSingleChoice, boolean isSelectable){
        this(filterName,signature,sub_filters);
        this.isSingleChoice = isSingleChoice;
        this.isSelectable = isSelectable;
    }

    /**
     * No children, so each such item is a leaf and always takes a position.
     */
    public FilterItem(String filterName){
        this(filterName,"",null);
    }

    /**
     * Call before building a fresh menu so leaf positions start again at 0.
     */
    public static void resetCount(){
        count = -1;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public ArrayList<FilterItem> getSub_filters() {
        return sub_filters;
    }

    public boolean hasSubLevels() {
        return hasSubLevels;
    }

    public int getPosition() {
        return position;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isSingleChoice(){
        return  isSingleChoice;
    }

    public boolean isSelectable (){
        return  isSelectable;
    }

    /**
     * Orders items alphabetically by name, case-sensitive. A null name on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(FilterItem o) {
        return this.getFilterName().compareTo(o.getFilterName());
    }
}
