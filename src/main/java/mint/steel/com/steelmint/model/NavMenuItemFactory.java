/*
 * Parses a navigation menu node from JSON and turns it into a tree of NavMenuItem rows for a
 * RecyclerViewItem-based list. build() hands the node's fields and subItems to the NavMenuItem
 * constructor, which walks subItems recursively, so the whole subtree is built in one call.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorverel.models.RecyclerViewItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.util.CommonUtil;

public class NavMenuItemFactory implements Serializable {

    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("root")
    private String root;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("url")
    String url;
    @Expose
    @SerializedName("filterType")
    private String filterType;
    /**
     * Taken from the JSON as is; it is not computed from the node's depth in the tree.
     */
    @Expose
    @SerializedName("level")
    int level;
    @Expose
    @SerializedName("subItems")
    private List<NavMenuItemFactory> subItems;

    public NavMenuItem build() {
        // Returns only the root item; its descendants are reached through the children the
        // constructor attaches.
        return new NavMenuItem(level, id, name, url, root, filterType, subItems);
    }

    public static class NavMenuItem extends RecyclerViewItem {

        private String root;
        private String id;
        private String name;
        private String url;
        private String filterType;

        /**
         * Each nested list becomes children depth first: a root with two subItems, one of which
         * has one subItem of its own, yields three NavMenuItem objects. A null or empty list, as
         * judged by CommonUtil.isNonEmptyCollection, attaches no children.
         */
        protected NavMenuItem(int level, String id, String name, String url, String root, String filterType, List<NavMenuItemFactory> list) {
            super(level);
            this.root = root;
            this.id = id;
            this.name = name;
            this.url = url;
            this.filterType = filterType;
            if (CommonUtil.isNonEmptyCollection(list)) {
                List<RecyclerViewItem> children = new ArrayList<>();
                for (NavMenuItemFactory subItem : list) {
                    // Builds the child straight from the subItem's fields instead of through
                    // subItem.build(), with the same result.
                    children.add(new NavMenuItem(subItem.level, subItem.id, subItem.name, subItem.url, subItem.root, subItem.filterType, subItem.subItems));
                }
                addChildren(children);
            }
        }

        /**
         * True only when the constructor attached at least one child.
         */
        public boolean hasSubLevels() {
            return CommonUtil.isNonEmptyCollection(getChildren());
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getFilterType() {
            return filterType;
        }

        public String getRoot() {
            return root;
        }
    }

}
