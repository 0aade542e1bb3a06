package com.lorverel.models;

import java.util.List;

/**
 * One node of a multi-level list. The level is the node's depth (it is also the default view
 * type), the children are shown below the node while it is expanded, and position is the node's
 * index in the adapter list, kept up to date by MultiLevelRecyclerView.
 */
public class RecyclerViewItem {

    private int level;
    private List<RecyclerViewItem> children;
    private boolean expanded;
    private int position;
    private String sectionName;

    protected RecyclerViewItem(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * True only when a non-empty children list was added.
     */
    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    /**
     * The list given to addChildren (not a copy), or null when none was added.
     */
    public List<RecyclerViewItem> getChildren() {
        return children;
    }

    /**
     * Replaces the children with the given list; the list itself is kept, so later additions to it
     * show up as children.
     */
    public void addChildren(List<RecyclerViewItem> children) {
        this.children = children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
