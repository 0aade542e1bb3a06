/*
 * Drives a single-choice expandable list whose groups are Commodity entries and whose children
 * come from either sub_commodity or sub_region, chosen once by isCommodity. superChildPos holds
 * the id of the chosen child, and getChild re-derives every child's selected_child flag from it on
 * each lookup, so one choice survives rebinding. superGroupPos names a group to expand on first
 * display and also marks one-shot work: while it is not -1, header binding expands that group and
 * the first bound selected child is reported. A check by the user stores the new id, resets the
 * flags through updateAdapter and reports the id with its group and child positions.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.SelectedComRegioTradeListener;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;

public class ExpandableRadionMegamenuPriceFilter extends BaseExpandableListAdapter {
    /**
     * Shared with the caller; getChild and updateAdapter write selected_child flags on these
     * objects in place.
     */
    List<PriceSectionWiseFilterResponse.Commodity> subHeaderList;
    private SelectedComRegioTradeListener selectedComRegioTradeListener;
    /**
     * Fixed at construction: true reads children from sub_commodity and false from sub_region, in
     * every lookup and in updateAdapter.
     */
    private boolean isCommodity;
    /**
     * Group to auto-expand; -1 means no expansion or initial report is pending.
     */
    private int superGroupPos;

    private Context _context;
    /**
     * Compared against child ids, not positions: the child whose id equals this value is the
     * selected one.
     */
    private int superChildPos;

    public ExpandableRadionMegamenuPriceFilter(Context context, List<PriceSectionWiseFilterResponse.Commodity> subHeaderList, SelectedComRegioTradeListener selectedComRegioTradeListener, boolean isCommodity, int superGroupPos, int superChildPos) {
        this._context = context;
        this.subHeaderList = subHeaderList;
        this.selectedComRegioTradeListener = selectedComRegioTradeListener;
        this.isCommodity = isCommodity;
        this.superGroupPos = superGroupPos;
        this.superChildPos = superChildPos;
    }

    public Object getChild(int groupPosition, int childPosition) {
        PriceSectionWiseFilterResponse.Commodity subHeader = subHeaderList.get(groupPosition);
        PriceSectionWiseFilterResponse.SubCommodity subCommodity = null;
        if (isCommodity) {
            subCommodity = subHeader.sub_commodity.get(childPosition);
        } else {
            subCommodity = subHeader.sub_region.get(childPosition);
        }
        // Overwrites whatever flag the child had on every call. Any child whose id matches is
        // marked, so equal ids in several groups would all show as checked.
        if (subCommodity.id==superChildPos){
            subCommodity.selected_child=true;
        } else {
            subCommodity.selected_child=false;
        }
        return subCommodity;
    }

    /**
     * Ids are positions within the group, so they repeat across groups.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {
        final PriceSectionWiseFilterResponse.SubCommodity detailInfo = (PriceSectionWiseFilterResponse.SubCommodity) getChild(groupPosition, childPosition);

        ViewHolder item = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandable_radio_buttonchildadapter, null);

            item = new ViewHolder();
            item.textv = convertView.findViewById(R.id.textv);
            item.checkb = convertView.findViewById(R.id.checkb);
            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }

        convertView.setTag(item);
        convertView.setTag(R.id.textv, item.textv);
        convertView.setTag(R.id.checkb, item.checkb);
        item.checkb.setTag(getChildId(groupPosition, childPosition));
        // The old listener is removed before the state is applied, so binding a recycled row to
        // new data reports nothing.
        item.checkb.setOnCheckedChangeListener(null);
        item.checkb.setChecked(detailInfo.selected_child);
        // The preselected child is reported once, when first shown, so the caller's selection
        // starts from it; later binds report nothing.
        if (detailInfo.selected_child && superGroupPos != -1) {
            // Clearing superGroupPos here also stops getGroupView from expanding that group again.
            superGroupPos = -1;
            selectedComRegioTradeListener.onItemActionComRegionMegaMenu(detailInfo.id, true, groupPosition, childPosition);
        }
        item.checkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking acts; an uncheck by the user changes no flags and is not reported.
                if (isChecked) {
                    superGroupPos = -1;
                    // superChildPos must change before the refresh, because getChild rebuilds
                    // every flag from it and would otherwise restore the previous choice on
                    // rebinding. updateAdapter then marks this row by position and clears all
                    // others.
                    superChildPos = detailInfo.id;
                    updateAdapter(groupPosition, childPosition);
                    detailInfo.selected_child = isChecked;
                    selectedComRegioTradeListener.onItemActionComRegionMegaMenu(detailInfo.id, isChecked, groupPosition, childPosition);

                }
            }
        });

        item.textv.setText(detailInfo.name);
        // The state was already applied before the listener was attached, so this call does not
        // change the state and does not reach the listener.
        item.checkb.setChecked(detailInfo.selected_child);

        return convertView;
    }

    /**
     * Counts only the list chosen by isCommodity; the other list on the same Commodity is ignored.
     */
    public int getChildrenCount(int groupPosition) {
        PriceSectionWiseFilterResponse.Commodity subHeader = subHeaderList.get(groupPosition);
        if (isCommodity)
            return subHeader.sub_commodity.size();
        else
            return subHeader.sub_region.size();

    }

    public Object getGroup(int groupPosition) {
        return subHeaderList.get(groupPosition);
    }

    public int getGroupCount() {
        return subHeaderList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, final ViewGroup parent) {
        PriceSectionWiseFilterResponse.Commodity headerInfo = (PriceSectionWiseFilterResponse.Commodity) getGroup(groupPosition);
        ViewHolder_group item = null;
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandable_radio_header_adapter, null);

            item = new ViewHolder_group();

            item.textv1 = convertView.findViewById(R.id.textv1);
            item.updownImg = convertView.findViewById(R.id.updownarrow);
            convertView.setTag(item);
        } else {
            item = (ViewHolder_group) convertView.getTag();
        }

        if (isExpanded) {
            item.updownImg.setImageResource(R.drawable.ic_arrow_up);
        } else {
            item.updownImg.setImageResource(R.drawable.ic_arrow_down);
        }


        item.textv1.setText(headerInfo.name);
        // This runs on every header bind while superGroupPos is pending, so the target group is
        // expanded again whenever any header is drawn, until a selection clears it. The cast
        // requires the adapter to be attached to an ExpandableListView.
        if (superGroupPos != -1) {
            ExpandableListView mExpandableListView = ((ExpandableListView) parent);
            if (isCommodity) {
                if (superGroupPos == 3) {
                    // these selections sit at the end of the list, so scroll down to them
                    if (superChildPos == 456 || superChildPos == 457 || superChildPos == 463 || superChildPos == 460) {

                        // The Handler posts to the thread doing the binding, so the scroll runs
                        // 300 ms later, after the expandGroup call below has been made.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mExpandableListView.smoothScrollToPosition(getLastIndex());
                            }
                        }, 300);
                    }
                }
            }
            // Animated expansion of the pending group; superGroupPos must be a valid group index
            // here.
            mExpandableListView.expandGroup(superGroupPos, true);
        }
        return convertView;
    }

    /**
     * Radio reset by positions: in group tempParentPosition only the child at tempChilePosition is
     * marked, every child of every other group is cleared, and the list then refreshes. For
     * example, with three groups, updateAdapter(1, 2) leaves group 1 child 2 as the only true
     * flag. A child position outside the group's list marks nothing, so all flags end false.
     */
    public void updateAdapter(int tempParentPosition, int tempChilePosition) {
        Log.d("expan", "group" + tempParentPosition + "chil" + tempChilePosition);
        for (int i = 0; i < subHeaderList.size(); i++) {
            // The two branches differ only in whether sub_commodity or sub_region is walked.
            if (isCommodity) {
                if (tempParentPosition == i) {
                    PriceSectionWiseFilterResponse.Commodity subHeader = subHeaderList.get(i);
                    for (int j = 0; j < subHeader.sub_commodity.size(); j++) {
                        PriceSectionWiseFilterResponse.SubCommodity subFilter = subHeader.sub_commodity.get(j);
                        if (tempChilePosition == j) {
                            subFilter.selected_child = true;
                        } else {
                            subFilter.selected_child = false;
                        }

                    }
                } else {
                    PriceSectionWiseFilterResponse.Commodity subHeader = subHeaderList.get(i);
                    for (int j = 0; j < subHeader.sub_commodity.size(); j++) {
                        PriceSectionWiseFilterResponse.SubCommodity subFilter = subHeader.sub_commodity.get(j);
                        subFilter.selected_child = false;
                    }
                }
            } else {
                if (tempParentPosition == i) {
                    PriceSectionWiseFilterResponse.Commodity subHeader = subHeaderList.get(i);
                    for (int j = 0; j < subHeader.sub_region.size(); j++) {
                        PriceSectionWiseFilterResponse.SubCommodity subFilter = subHeader.sub_region.get(j);
                        if (tempChilePosition == j) {
                            subFilter.selected_child = true;
                        } else {
                            subFilter.selected_child = false;
                        }

                    }
                } else {
                    PriceSectionWiseFilterResponse.Commodity subHeader = subHeaderList.get(i);
                    for (int j = 0; j < subHeader.sub_region.size(); j++) {
                        PriceSectionWiseFilterResponse.SubCommodity subFilter = subHeader.sub_region.get(j);
                        subFilter.selected_child = false;
                    }
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Adds each group's children plus one for its header, giving the row count of the list with
     * every group expanded. For example, groups with 2 and 3 children give (2 + 1) + (3 + 1) = 7.
     */
    public int getLastIndex() {
        int index = 0;
        for (int i = 0; i < this.getGroupCount(); i++) {
            index = index + (this.getChildrenCount(i) + 1);
        }
        return index;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Child row widgets, reused through the row's tag.
     */
    static class ViewHolder {
        protected TextView textv;
        protected CheckBox checkb;
    }

    /**
     * Header widgets; this layout has no group checkbox.
     */
    static class ViewHolder_group {
        protected TextView textv1;
        protected ImageView updownImg;
    }
}
