package com.lorverel.models;

/**
 * Section header row inserted by MultiLevelStickyHeaderAdapter before the first item of each
 * section. It has no children, so clicking it never expands anything.
 */
public class HeaderItem extends RecyclerViewItem {

    public HeaderItem(String sectionName) {
        super(0);
        setSectionName(sectionName);
    }
}
