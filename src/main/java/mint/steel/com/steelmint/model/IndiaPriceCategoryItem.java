/*
 * A node in a tree of price categories, each with id, name, image and child categories. Nodes are
 * read from JSON through Gson annotations or rebuilt from a stored table row. They sort by name
 * and also carry UI state: an expanded flag and a count, neither with Gson annotations.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.databases.TableIndiaPriceCategory;

public class IndiaPriceCategoryItem implements Comparable<IndiaPriceCategoryItem>, Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String imgRes;
    @SerializedName("subItems")
    @Expose
    private List<IndiaPriceCategoryItem> subItems = null;
    private int count;

    private boolean isExpanded;


    /**
     * Items built here start expanded with count 0. Gson-built children skip this constructor
     * because the class has no no-argument one, so their isExpanded starts false.
     */
    public IndiaPriceCategoryItem(int id, String name, String imageRes, List<IndiaPriceCategoryItem> subItems) {
        this.name = name;
        this.id = id;
        this.subItems = subItems;
        this.isExpanded = true;
        this.imgRes = imageRes;
    }

    /**
     * Parses the row's subItems JSON text with a TypeToken because List<IndiaPriceCategoryItem>
     * loses its element type at runtime. A null subItems string makes Gson return null, leaving no
     * children.
     */
    public static IndiaPriceCategoryItem fromTable(TableIndiaPriceCategory table) {
        Type type = new TypeToken<List<IndiaPriceCategoryItem>>() {}.getType();
        List<IndiaPriceCategoryItem> subItems = new Gson().fromJson(table.subItems, type);
        return new IndiaPriceCategoryItem(table.id, table.name, table.image, subItems);
    }

    public String getName() {
        return name;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<IndiaPriceCategoryItem> getSubItems() {
        return subItems;
    }

    /**
     * Takes an ArrayList while the getter returns List, so a List from getSubItems cannot be
     * passed back without wrapping it in an ArrayList.
     */
    public void setSubItems(ArrayList<IndiaPriceCategoryItem> children) {
        this.subItems = children;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getImgRes() {
        return imgRes;
    }

    /**
     * Orders by String.compareTo on names, so sorting is case-sensitive, e.g. "Zinc" sorts before
     * "aluminium". A null name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(IndiaPriceCategoryItem someObject) {
        return this.getName().compareTo(someObject.getName());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
