package pl.openrnd.multilevellistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MultiLevelListView (not served by any registry here): holds the tree given by setDataItems and
 * getSubObjects and the rows shown of it; a tap on an expandable row shows or hides its children (asked for anew on
 * each expansion).
 */
public abstract class MultiLevelListAdapter {

    final List<ItemInfo> rows = new ArrayList<>();

    final BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position).object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemInfo info = rows.get(position);
            return getViewForObject(info.object, convertView, info);
        }
    };

    /** Shows these as the top-level items, all collapsed. */
    public void setDataItems(List<?> dataItems) {
        rows.clear();
        addRows(0, dataItems, null);
        listAdapter.notifyDataSetChanged();
    }

    public abstract List<?> getSubObjects(Object object);

    public abstract boolean isExpandable(Object object);

    public abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    /** Expands or collapses the expandable row at this position (collapsing also hides all its descendants). */
    void toggle(int position) {
        ItemInfo info = rows.get(position);
        if (info.expanded) {
            int end = position + 1;
            while (end < rows.size() && rows.get(end).level > info.level) end++;
            rows.subList(position + 1, end).clear();
        } else {
            addRows(position + 1, getSubObjects(info.object), info);
        }
        info.expanded = !info.expanded;
        listAdapter.notifyDataSetChanged();
    }

    private void addRows(int at, List<?> objects, ItemInfo parent) {
        if (objects == null) return;
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.get(i);
            rows.add(at + i, new ItemInfo(object, parent, i, isExpandable(object)));
        }
    }
}
