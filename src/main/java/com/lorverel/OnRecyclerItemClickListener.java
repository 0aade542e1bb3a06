package com.lorverel;

import android.view.View;

import com.lorverel.models.RecyclerViewItem;

/**
 * Called by MultiLevelRecyclerView when a row is tapped, after any expand/collapse the tap caused;
 * position is the item's adapter position at that moment.
 */
public interface OnRecyclerItemClickListener {

    void onItemClick(View view, RecyclerViewItem item, int position);
}
