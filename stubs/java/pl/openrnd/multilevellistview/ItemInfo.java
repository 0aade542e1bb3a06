package pl.openrnd.multilevellistview;

/** Stand-in for MultiLevelListView (not served by any registry here): one shown row of the tree, its level and place in it. */
public final class ItemInfo {

    final Object object;
    final ItemInfo parent;
    final int index;
    final int level;
    final boolean expandable;
    boolean expanded;

    ItemInfo(Object object, ItemInfo parent, int index, boolean expandable) {
        this.object = object;
        this.parent = parent;
        this.index = index;
        this.level = parent == null ? 0 : parent.level + 1;
        this.expandable = expandable;
    }

    /** 0 for the top-level items, 1 for their children, and so on. */
    public int getLevel() {
        return level;
    }

    public boolean isExpandable() {
        return expandable;
    }

    /** The index at each level from the top down, joined by the separator: "2@0" is child 0 of top-level item 2. */
    public String getHierarchyPath(String separator) {
        return parent == null ? String.valueOf(index) : parent.getHierarchyPath(separator) + separator + index;
    }
}
