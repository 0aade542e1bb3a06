/*
 * Shows the filters of one sub-commodity as an expandable list: each filter is a group with its
 * own checkbox, and each of its sub-filters is a checkable child. The selected_child flags on the
 * model objects hold the check states. Every bind reads those flags, and the checkbox listeners
 * write them back. Each toggle is reported to the listener as an id and a checked state. Toggling
 * a group also pushes its state onto all of its children through selectedAllChild, and
 * updateAdapter clears every flag in one pass.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.SelectedComRegioTradeListener;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;

public class ExpandablePriceFilterAdapter extends BaseExpandableListAdapter {
    private SelectedComRegioTradeListener selectedComRegioTradeListener;
    /**
     * The constructor stores this reference, so the flags the adapter writes are set on the object
     * the caller passed in.
     */
    private PriceSectionWiseFilterResponse.SubCommodity subCommodityData;
    private Context _context;

    public ExpandablePriceFilterAdapter(Context context, PriceSectionWiseFilterResponse.SubCommodity subCommodityData, SelectedComRegioTradeListener selectedComRegioTradeListener) {
        this._context = context;
        this.subCommodityData = subCommodityData;
        this.selectedComRegioTradeListener=selectedComRegioTradeListener;
    }

    /**
     * Both positions index lists directly: groupPosition must be valid for filters and
     * childPosition for that filter's sub_filters, or List.get throws IndexOutOfBoundsException.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return subCommodityData.filters.get(groupPosition).sub_filters.get(childPosition);
    }

    /**
     * Ids are positions within the group, so children in different groups share the same id
     * values.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The model object is captured as final, so the listener created below updates the
        // sub-filter this row showed when it was bound.
        final PriceSectionWiseFilterResponse.SubCommoditySubFilter detailInfo  = (PriceSectionWiseFilterResponse.SubCommoditySubFilter) getChild(groupPosition, childPosition);

        ViewHolder item = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder in its tag
        // gives the existing widgets without another findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.manage_portfoliyo_plantbee_expandable_child_adafter, null);

            item = new ViewHolder();
            item.textv =  convertView.findViewById(R.id.textv);
            item.checkb =  convertView.findViewById(R.id.checkb);
            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }

        // The holder and both widgets are tagged again on every bind, recycled rows included, so
        // each can be read back from the row by its view id.
        convertView.setTag(item);
        convertView.setTag(R.id.textv, item.textv);
        convertView.setTag(R.id.checkb, item.checkb);
        // The checkbox is tagged with its child position; the listener below does not read this
        // tag and works from the captured detailInfo instead.
        item.checkb.setTag(getChildId(groupPosition, childPosition));
        item.checkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // The flag is stored on the model so later binds of this row show the user's
                // choice; the callback then reports the sub-filter id with the new state.
                detailInfo.selected_child = isChecked;
                selectedComRegioTradeListener.onItemActionComRegion(detailInfo.id,isChecked);
            }
        });

        item.textv.setText(detailInfo.name);
        item.checkb.setChecked(detailInfo.selected_child);


        return convertView;
    }

    /**
     * The count comes straight from the group's sub_filters, so an empty list gives a group that
     * expands to nothing.
     */
    public int getChildrenCount(int groupPosition) {
        return subCommodityData.filters.get(groupPosition).sub_filters.size();
    }

    public Object getGroup(int groupPosition) {
        return subCommodityData.filters.get(groupPosition);
    }

    public int getGroupCount() {
        return subCommodityData.filters.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        PriceSectionWiseFilterResponse.SubCommodityFilter headerInfo = (PriceSectionWiseFilterResponse.SubCommodityFilter) getGroup(groupPosition);
        ViewHolder_group item = null;
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.manage_portfoliyo_platbee_expandable_header_adafter, null);

            item = new ViewHolder_group();

            item.textv1 =  convertView.findViewById(R.id.textv1);
            item.checkb1 =  convertView.findViewById(R.id.checkb1);
            item.updownImg=convertView.findViewById(R.id.updownarrow);
            convertView.setTag(item);
        } else {
            item = (ViewHolder_group) convertView.getTag();
        }

        if (isExpanded){
            item.updownImg.setImageResource(R.drawable.ic_arrow_up);
        }else {
            item.updownImg.setImageResource(R.drawable.ic_arrow_down);
        }

        // The old listener is cleared and this group's tag and state are bound before the new
        // listener is attached, so binding a recycled view fires no callback.
        item.checkb1.setOnCheckedChangeListener(null);
        item.checkb1.setTag(groupPosition);
        item.checkb1.setChecked(headerInfo.selected_child);
        item.checkb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag holds the group position set when this header was last bound; the cast
                // unboxes the Integer stored there.
                int getTag = (int)buttonView.getTag();
                // The group's own flag and the callback for the group id come first, then
                // selectedAllChild copies the state to every child and refreshes. This handler
                // reports only the group id itself.
                subCommodityData.filters.get(getTag).selected_child = isChecked;
                selectedComRegioTradeListener.onItemActionComRegion(subCommodityData.filters.get(getTag).id,isChecked);

                selectedAllChild(getTag, isChecked);
            }
        });

        // Tag and state are applied once more after the listener is attached, but they equal the
        // values set above, so the listener is not reached.
        item.checkb1.setTag(groupPosition);
        item.textv1.setText(headerInfo.name);
        item.checkb1.setChecked(headerInfo.selected_child);
        return convertView;
    }

    /**
     * Unchecks every group and every sub-filter, then refreshes so all rows redraw unchecked. It
     * changes only the model and makes no listener calls itself, and with null data it does
     * nothing. For example, two groups with three and two sub-filters end with all seven flags
     * false.
     */
    public void updateAdapter(){
        if (subCommodityData != null) {
            for (int i = 0; i < subCommodityData.filters.size(); i++) {
                PriceSectionWiseFilterResponse.SubCommodityFilter filter = this.subCommodityData.filters.get(i);
                filter.selected_child = false;

                for (int j = 0; j < filter.sub_filters.size(); j++) {
                    PriceSectionWiseFilterResponse.SubCommoditySubFilter subFilter = filter.sub_filters.get(j);
                    subFilter.selected_child = false;
                }

            }
            notifyDataSetChanged();
        }
    }


    /**
     * Sets every sub-filter of one group to the given state and refreshes. The group's own flag is
     * left to the caller, and the header listener sets it before calling here. For example,
     * selectedAllChild(0, true) on a group with four sub-filters marks all four checked.
     */
    public void selectedAllChild(int groupPosition, boolean isChecked){


        if (subCommodityData != null) {
            PriceSectionWiseFilterResponse.SubCommodityFilter filter = this.subCommodityData.filters.get(groupPosition);

            for (int j = 0; j < filter.sub_filters.size(); j++) {
                PriceSectionWiseFilterResponse.SubCommoditySubFilter subFilter = filter.sub_filters.get(j);

                // Both branches just copy isChecked, so unchecking a group clears every child,
                // including ones that were checked one by one.
                if (isChecked) { // check box checked
                    subFilter.selected_child = true;
                } else {
                    subFilter.selected_child = false;
                }
            }

           notifyDataSetChanged();
        }
    }


    public boolean hasStableIds() {
        return true;
    }
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Holds the child row's widgets so a recycled row reuses them.
     */
    static class ViewHolder {
        protected TextView textv;
        protected CheckBox checkb;
    }

    /**
     * Header widgets: title, group checkbox and the expand arrow.
     */
    static class ViewHolder_group {
        protected TextView textv1;
        protected CheckBox checkb1;
        protected ImageView updownImg;
    }
}
