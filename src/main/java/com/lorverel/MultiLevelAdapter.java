package com.lorverel;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverel.models.RecyclerViewItem;

import java.util.List;

/**
 * Base adapter of MultiLevelRecyclerView. It holds the flat list of visible items; the view expands
 * and collapses groups by inserting and removing children in this same list instance, so a
 * subclass that keeps its own reference to the list it passed in sees the visible rows.
 */
@SuppressWarnings({"rawtypes", "unchecked", "WeakerAccess"})
public abstract class MultiLevelAdapter extends RecyclerView.Adapter {

    List recyclerViewItemList;

    /**
     * @param recyclerViewItemList the visible items (usually the root items); may be null. Every
     *                             element must extend RecyclerViewItem.
     */
    public MultiLevelAdapter(List recyclerViewItemList) {
        checkItems(recyclerViewItemList);
        this.recyclerViewItemList = recyclerViewItemList;
    }

    List getRecyclerViewItemList() {
        return recyclerViewItemList;
    }

    /**
     * Called by MultiLevelRecyclerView after it changed the list; the view sends the change
     * notifications itself.
     */
    void updateItemList(List treeNodeList) {
        checkItems(treeNodeList);
        this.recyclerViewItemList = treeNodeList;
    }

    /**
     * Replaces the whole list and redraws it.
     */
    public void updateList(List recyclerViewItemList) {
        checkItems(recyclerViewItemList);
        this.recyclerViewItemList = recyclerViewItemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return ((RecyclerViewItem) recyclerViewItemList.get(position)).getLevel();
    }

    @Override
    public int getItemCount() {
        return recyclerViewItemList != null ? recyclerViewItemList.size() : 0;
    }

    private static void checkItems(List list) {
        if (list != null && !list.isEmpty() && !(list.get(0) instanceof RecyclerViewItem)) {
            throw new IllegalStateException("List item must extend RecyclerViewItem");
        }
    }
}
