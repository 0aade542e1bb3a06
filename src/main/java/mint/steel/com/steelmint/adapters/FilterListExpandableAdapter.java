/*
 * Shows a two-level filter list in which each FilterItem is a group and its sub_filters are the
 * children, with a checkbox on every selectable item. The adapter holds no selection logic: each
 * bind reads state from the items, and every tap or group checkbox change is forwarded to the
 * hosting FilterSortActivity. That activity decides what to update and can hand back a new list
 * through setDataItems. With any other kind of context, the rows still render but taps have no
 * effect.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.FilterSortActivity;
import mint.steel.com.steelmint.model.FilterItem;

public class FilterListExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<FilterItem> itemList;

    public FilterListExpandableAdapter(Context mContext, ArrayList<FilterItem> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
    }

    @Override
    public int getGroupCount() {
        // A null list shows as an empty filter list instead of failing.
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Items without sub-levels report zero children, so their sub_filters list is never read
        // here.
        return itemList.get(groupPosition).hasSubLevels() ? itemList.get(groupPosition).getSub_filters().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return itemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return itemList.get(groupPosition).getSub_filters().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions inside the group, so they repeat across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mViewHolder;
        View rowView = convertView;
        FilterItem item = itemList.get(groupPosition);
        if (convertView == null) {
            mViewHolder = new GroupViewHolder();
            // Inflated with a null parent, so the row is not attached here; the list view adds it.
            rowView = LayoutInflater.from(mContext).inflate(R.layout.row_item_filter_group, null);
            mViewHolder.cbSelector = rowView.findViewById(R.id.cb_selected_filter);
            mViewHolder.tvText = rowView.findViewById(R.id.tv_data_item);
            mViewHolder.parent = rowView;
            rowView.setTag(mViewHolder);
        } else {
            mViewHolder = (GroupViewHolder) convertView.getTag();
        }
        mViewHolder.tvText.setText(item.getFilterName());
        // Detaching the listener first keeps setChecked from firing a callback while a recycled
        // row is bound.
        mViewHolder.cbSelector.setOnCheckedChangeListener(null);
        // Unselectable groups hide the checkbox with GONE and leave its checked state untouched.
        if (item.isSelectable()) {
            mViewHolder.cbSelector.setChecked(item.isChecked());
            mViewHolder.cbSelector.setVisibility(View.VISIBLE);
        } else
            mViewHolder.cbSelector.setVisibility(View.GONE);
        // Any checkbox change, on or off, sends the same call: -1 takes the place of a child
        // position and true marks it as coming from a group row.
        mViewHolder.cbSelector.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mContext instanceof FilterSortActivity)
                ((FilterSortActivity) mContext).updateItemState(groupPosition, -1, true);
        });
        // Tapping the row expands or collapses a group that has sub-filters; for a leaf group it
        // makes the same update call as its checkbox.
        mViewHolder.parent.setOnClickListener(v -> {
            if (mContext instanceof FilterSortActivity) {
                if (item.hasSubLevels())
                    ((FilterSortActivity) mContext).toggleGroup(groupPosition);
                else
                    ((FilterSortActivity) mContext).updateItemState(groupPosition, -1, true);
            }
        });

        return rowView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mViewHolder;
        View rowView = convertView;
        FilterItem item = itemList.get(groupPosition).getSub_filters().get(childPosition);
        if (convertView == null) {
            mViewHolder = new ChildViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.row_item_filter_child, null);
            mViewHolder.cbSelector = rowView.findViewById(R.id.cb_selected_filter);
            mViewHolder.tvText = rowView.findViewById(R.id.tv_data_item);
            mViewHolder.parent = rowView;
            rowView.setTag(mViewHolder);
        } else {
            mViewHolder = (ChildViewHolder) convertView.getTag();
        }
        mViewHolder.tvText.setText(item.getFilterName());
        mViewHolder.cbSelector.setOnCheckedChangeListener(null);
        // Unselectable children hide the checkbox with INVISIBLE rather than GONE, so it keeps its
        // space in the row.
        if (item.isSelectable()) {
            mViewHolder.cbSelector.setChecked(item.isChecked());
            mViewHolder.cbSelector.setVisibility(View.VISIBLE);
        } else
            mViewHolder.cbSelector.setVisibility(View.INVISIBLE);
        // Child rows report only through the row click, passing both positions and false for a
        // child.
        mViewHolder.parent.setOnClickListener(v -> {
            if (mContext instanceof FilterSortActivity) {
                ((FilterSortActivity) mContext).updateItemState(groupPosition, childPosition, false);
            }
        });
        return rowView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list reference and refreshes every row; passing null shows an empty list.
     */
    public void setDataItems(ArrayList<FilterItem> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    private class GroupViewHolder {
        View parent;
        TextView tvText;
        CheckBox cbSelector;
    }

    private class ChildViewHolder {
        View parent;
        TextView tvText;
        CheckBox cbSelector;
    }
}
