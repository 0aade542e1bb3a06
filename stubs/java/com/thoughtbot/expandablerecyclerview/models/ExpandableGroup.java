package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcelable;

import java.util.List;

/** Stand-in for thoughtbot expandablerecyclerview (support-library build only; AndroidX stand-in here): a titled group of child items. */
public class ExpandableGroup<T extends Parcelable> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    /** Number of children; a group made with null items has none. */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
