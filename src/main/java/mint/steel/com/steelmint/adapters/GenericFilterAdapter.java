/*
 * Renders a flattened multi-level list of GenericFilterItem rows in a RecyclerView. Each row is
 * tinted and indented by its level, and selectable rows get a radio button. The current choice is
 * kept in selectedItem and selectedPosition. During binding, the first selected item met becomes
 * the choice and any other selected item bound later is unselected. A checked change on a row
 * moves the choice to that row and rebinds the previously chosen one. Tapping a row checks its
 * radio button if it is selectable, or else animates the expand arrow. getSelectedItem returns the
 * current choice.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverel.MultiLevelAdapter;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.util.CommonUtil;

public class GenericFilterAdapter extends MultiLevelAdapter {

    private Context mContext;
    private List<GenericFilterItem> list;
    private float oneDp;
    private GenericFilterItem selectedItem;
    /**
     * Stays -1 until a selected item is bound or a row is checked. It is used to refresh the old
     * row when the choice moves.
     */
    private int selectedPosition = -1;

    public GenericFilterAdapter(Context context, List<GenericFilterItem> list, GenericFilterItem selectedItem) {
        super(list);
        this.mContext = context;
        this.list = list;
        this.oneDp = CommonUtil.convertDpToPixel(1f, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_generic_filter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder expandHolder = (Holder) holder;
        final GenericFilterItem item = list.get(position);
        // The background fades with depth. Level 1 gives (255, 255, 255), and level 3 gives (255,
        // 255 − 14, 255 − 24) = (255, 241, 231).
        int red = 255;
        int green = 255 - ((item.getLevel() - 1) * 7);
        int blue = 255 - ((item.getLevel() - 1) * 12);
        expandHolder.itemView.setBackgroundColor(Color.rgb(red, green, blue));
        expandHolder.mTitle.setText(item.getName());
        expandHolder.mExpandButton.setVisibility(item.haveSubLevels() ? View.VISIBLE : View.INVISIBLE);
        expandHolder.mSelection.setVisibility(item.isSelectable() ? View.VISIBLE : View.GONE);
        // The old listener is removed first, so setChecked on a recycled button cannot fire a
        // listener captured for a different item and position.
        expandHolder.mSelection.setOnCheckedChangeListener(null);
        expandHolder.mSelection.setChecked(item.isSelected());
        // The first selected item met while binding is adopted. A later selected item that is not
        // equal to it is cleared both in the model and on screen.
        if (item.isSelected()) {
            if (selectedItem == null) {
                selectedItem = item;
                this.selectedPosition = position;
            } else {
                if (!item.equals(selectedItem)) {
                    item.setSelected(false);
                    expandHolder.mSelection.setChecked(false);
                }
            }
        }
        expandHolder.mExpandButton.setRotation(item.isExpanded() ? -180 : 0);
        // The isChecked value is ignored. Any change on a selectable row makes that item the
        // choice and sets the previous choice's flag to false.
        expandHolder.mSelection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (item.isSelectable()) {
                // Uses the position captured at bind time to mark the item as selected.
                list.get(position).setSelected(true);
                if (selectedItem != null && !selectedItem.equals(item)) {
                    selectedItem.setSelected(false);
                    // Rebinds the previously chosen row so its radio button shows unchecked.
                    notifyItemChanged(selectedPosition);
                }
                this.selectedPosition = position;
                selectedItem = item;
            }
        });
        expandHolder.itemView.setOnClickListener(v -> {
            if (item.isSelectable()) {
                // Checking the button goes through the listener above, so a tap and a direct radio
                // click update the choice the same way.
                expandHolder.mSelection.setChecked(true);
            } else {
                // The rotation target comes from isExpanded at the moment of the click: a
                // collapsed item turns to −180, an expanded one back to 0.
                expandHolder.mExpandButton.animate().rotation(item.isExpanded() ? 0 : -180).start();
            }
        });


        // The indent is 32 dp for each level below the first, so level 1 gets no indent. For
        // example, level 3 with oneDp of 2 gives 32 × 2 × 2 = 128 px.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams((int) (32 * (item.getLevel() - 1) * oneDp),
                        ViewGroup.LayoutParams.MATCH_PARENT);
        expandHolder.levelView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public GenericFilterItem getSelectedItem() {
        return selectedItem;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView mTitle;
        ImageView mExpandButton;
        View levelView;
        RadioButton mSelection;

        Holder(final View itemView) {
            super(itemView);
            levelView = itemView.findViewById(R.id.view_level_indicator);
            mTitle = (TextView) itemView.findViewById(R.id.tv_data_item);
            mExpandButton = (ImageView) itemView.findViewById(R.id.iv_expand_collapse);
            mSelection = (RadioButton) itemView.findViewById(R.id.rb_selection);
        }
    }
}
