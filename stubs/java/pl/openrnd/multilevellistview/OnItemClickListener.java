package pl.openrnd.multilevellistview;

import android.view.View;

/** Stand-in for MultiLevelListView (not served by any registry here): told of taps on leaf rows and on expandable rows. */
public interface OnItemClickListener {
    void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);

    void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);
}
