/*
 * Feeds a tree of PriceCompareFilterItem objects into a multi-level list view, where an item can
 * expand only if it has children and its name is in a caller-supplied list of level names. Call
 * setDataItems(String[], List) to set both the allowed names and the tree. The library then uses
 * getSubObjects and isExpandable to walk the tree and getViewForObject to draw each row, indented
 * by its depth. Expandable rows look like plain group headers, and leaf rows are bold with a
 * visible radio button.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.PriceCompareFilterItem;
import mint.steel.com.steelmint.util.CommonUtil;

import pl.openrnd.multilevellistview.ItemInfo;
import pl.openrnd.multilevellistview.MultiLevelListAdapter;

public class FilterListPriceCompareAdapter extends MultiLevelListAdapter {

    private List<String> itemWithSubLevels;
    private Context mContext;
    /**
     * Pixel size of one dp, worked out once in the constructor so each bind can scale the indent
     * without converting again.
     */
    private float oneDp;

    public FilterListPriceCompareAdapter(Context context) {
        this.mContext = context;
        oneDp = CommonUtil.convertDpToPixel(1, context);
    }

    /**
     * A null levels array leaves nothing expandable, and a null list becomes an empty list so the
     * base adapter always gets a non-null collection.
     */
    public void setDataItems(String[] levels, List<PriceCompareFilterItem> list) {
        if (levels == null) {
            itemWithSubLevels = null;
        } else {
            itemWithSubLevels = Arrays.asList(levels);
        }
        if (list == null)
            setDataItems(new ArrayList<>());
        else
            setDataItems(list);
    }

    @Override
    public List<?> getSubObjects(Object object) {
        return ((PriceCompareFilterItem) object).getChild();
    }

    @Override
    public boolean isExpandable(Object object) {
        PriceCompareFilterItem item = (PriceCompareFilterItem) object;
        // Both tests must pass. An item with children whose name is missing from the levels list
        // is still drawn as a leaf row with a radio button.
        return item.hasChilds() && (itemWithSubLevels != null && itemWithSubLevels.contains(item.getName()));
    }

    @Override
    public View getViewForObject(Object object, View convertView, ItemInfo itemInfo) {
        PriceCompareFilterItem item = (PriceCompareFilterItem) object;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_item_filter, null);
            viewHolder.tvText = (TextView) convertView.findViewById(R.id.tv_data_item);
            viewHolder.levelView = convertView.findViewById(R.id.view_level_indicator);
            viewHolder.rbSelection = (RadioButton) convertView.findViewById(R.id.rb_selection);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvText.setText(item.getValue());

        // The indent is level × 16 dp. For example, level 2 on a screen where oneDp is 3 gives a
        // width of 2 × 3 × 16 = 96 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (itemInfo.getLevel() * oneDp * 16), ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.levelView.setLayoutParams(layoutParams);
        // Both branches set visibility, colour and typeface because a recycled row keeps the look
        // of whatever it showed before.
        if (itemInfo.isExpandable()) {
            viewHolder.rbSelection.setVisibility(View.GONE);
            viewHolder.tvText.setTextColor(mContext.getResources().getColor(R.color.text_color_dark));
            viewHolder.tvText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            viewHolder.rbSelection.setVisibility(View.VISIBLE);
            viewHolder.tvText.setTextColor(mContext.getResources().getColor(R.color.text_color_black_1));
            viewHolder.tvText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView tvText;
        View levelView;
        public RadioButton rbSelection;
    }
}
