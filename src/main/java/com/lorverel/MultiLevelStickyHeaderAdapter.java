/*
 * Turns a flat item list into one interleaved with HeaderItem rows, one per section name, and
 * remembers where each section's header sits for sticky-header lookup. createSections(false), used
 * by the constructor and updateList, inserts a header before the first item of each new section.
 * createSections(true), used by updateItemList, assumes headers are already present and only
 * indexes them. Both modes rebuild headerMap from scratch, and getHeaderPositionForItem reads it
 * to find the header of any row.
 */
package com.lorverel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverel.models.HeaderItem;
import com.lorverel.models.RecyclerViewItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings({"ConstantConditions", "WeakerAccess"})
public abstract class MultiLevelStickyHeaderAdapter extends MultiLevelAdapter {

    // Maps section name to the adapter position of its header, in list order, and is reassigned
    // only when createSections sees a non-empty list.
    private LinkedHashMap<String, Integer> headerMap;

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * This is main class to excecute.
     * Create a object of this class in your activity or fragment where you need view the tree.
     *
     * @param recyclerViewItemList list of root items.
     */

    public MultiLevelStickyHeaderAdapter(List recyclerViewItemList) {
        super(recyclerViewItemList);
        createSections(false);
    }

    @Override
     List getRecyclerViewItemList() {
        return recyclerViewItemList;
    }

    @Override
     void updateItemList(List treeNodeList) {
        // Only the first element is type-checked, and a null or empty list is accepted.
        if (treeNodeList != null && !treeNodeList.isEmpty() && !(treeNodeList.get(0) instanceof RecyclerViewItem)) {
            throw new IllegalStateException("List item must extend RecyclerViewItem");
        }

        this.recyclerViewItemList = treeNodeList;

        // Passes true because this list is expected to carry its headers already, so none are
        // inserted again.
        createSections(true);
        notifyDataSetChanged();
    }

    @Override
    public void updateList(List recyclerViewItemList) {
        if (recyclerViewItemList != null && !recyclerViewItemList.isEmpty() && !(recyclerViewItemList.get(0) instanceof RecyclerViewItem)) {
            throw new IllegalStateException("List item must extend RecyclerViewItem");
        }
        this.recyclerViewItemList = recyclerViewItemList;

        createSections(false);

        notifyDataSetChanged();
    }

    private void createSections(boolean addAll) {
        if (recyclerViewItemList != null && !recyclerViewItemList.isEmpty()){
            int count = 0;
            if(addAll){
                headerMap = new LinkedHashMap<>();
                for (RecyclerViewItem item : (List<RecyclerViewItem>) recyclerViewItemList) {
                    if ((item instanceof HeaderItem)){
                        // A repeated header for the same section keeps the first position, and
                        // count still advances for every row so positions match list indices.
                        if(!headerMap.containsKey(item.getSectionName())){
                            headerMap.put(item.getSectionName(), count);
                        }
                    }
                    count+=1;
                }
            }else{
                // With items A(x), B(x), C(y) the result is [H(x), A, B, H(y), C] and the map
                // holds x→0 and y→3, since count advances once for each inserted header and once
                // for each item.
                List mergedList = new ArrayList();
                headerMap = new LinkedHashMap<>();

                for (RecyclerViewItem item : (List<RecyclerViewItem>) recyclerViewItemList) {
                    if(!headerMap.containsKey(item.getSectionName())){
                        mergedList.add(new HeaderItem(item.getSectionName()));
                        headerMap.put(item.getSectionName(), count);
                        count+=1;
                    }
                    mergedList.add(item);
                    count+=1;
                }
                recyclerViewItemList = mergedList;
            }
        }
    }
    // Recursively pushes the given section name down to every descendant, depth first.
    private void setSectionToChild(RecyclerViewItem recyclerViewItem, String sectionName){
        if (recyclerViewItem.hasChildren()){
            for (RecyclerViewItem item : recyclerViewItem.getChildren()) {
                item.setSectionName(sectionName);
                setSectionToChild(item,sectionName);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (recyclerViewItemList.get(position) instanceof HeaderItem){
            // 1000 is the header view type, kept apart from the level value returned for ordinary
            // rows.
            return 1000;
        }else {
            return ((RecyclerViewItem) recyclerViewItemList.get(position)).getLevel();
        }
    }

    @Override
    public int getItemCount() {
        return recyclerViewItemList != null ? recyclerViewItemList.size() : 0;
    }

    public RecyclerViewItem getItemAt(int position) {
        return (RecyclerViewItem) recyclerViewItemList.get(position);
    }

    public int getHeaderPositionForItem(int position) {
        // The row's section name is looked up, so a header row maps to its own position, and an
        // unknown section falls back to position 0.
        Integer headerPosition = headerMap.get(((RecyclerViewItem) recyclerViewItemList.get(position)).getSectionName());
        if (headerPosition != null) {
            return headerPosition;
        }
        return 0;
    }
}
