/*
 * Shows a multi-level navigation drawer menu on top of the MultiLevelAdapter library class.
 * getInstance turns each NavMenuItemFactory into a NavMenuItem, and the resulting list is handed
 * both to the library base class and to this adapter's own field, so both work on the same list.
 * Each row is styled by its item's level: a smaller title at level 3, indicator views for deeper
 * levels, and an expand arrow that is rotated when the item is expanded.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverel.MultiLevelAdapter;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.NavMenuItemFactory;
import mint.steel.com.steelmint.util.CommonUtil;

public class NavDrawerMenuAdapter extends MultiLevelAdapter {

    private List<NavMenuItemFactory.NavMenuItem> list;

    private Context mContext;

    /**
     * Builds one item per factory, keeping their order; when CommonUtil.isNonEmptyCollection
     * rejects the input, the result is an empty list.
     */
    private static List<NavMenuItemFactory.NavMenuItem> toCompatibleList(List<NavMenuItemFactory> list) {
        List<NavMenuItemFactory.NavMenuItem> compatible = new ArrayList<>();
        if (CommonUtil.isNonEmptyCollection(list)) {
            for (NavMenuItemFactory item : list) {
                 compatible.add(item.build() );
            }
        }
        return compatible;
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private NavDrawerMenuAdapter( Context mContext, List< NavMenuItemFactory.NavMenuItem > list) {
        super(list);
        this.mContext = mContext;
        this.list = list;
    }


    public static NavDrawerMenuAdapter getInstance(Context context, List<NavMenuItemFactory> menuItems) {
        return new NavDrawerMenuAdapter(context, toCompatibleList(menuItems));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_drawer_menu, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder vh = (Holder) holder;
        NavMenuItemFactory.NavMenuItem item = list.get(position);
        // Level 3 titles are drawn at 16sp and titles at every other level at 18sp.
        vh.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getLevel() == 3 ? 16.0f : 18.0f);
        vh.mTitle.setText(item.getName());
        // INVISIBLE rather than GONE keeps the arrow's space, so titles line up whether or not a
        // row has children.
        vh.mExpandButton.setVisibility(item.hasSubLevels() ? View.VISIBLE : View.INVISIBLE);

        if (item.hasSubLevels()) {
            // An expanded item's arrow is turned -180 degrees; a collapsed one is at 0.
            vh.mExpandButton.setRotation(item.isExpanded() ? -180.0f : 0.0f);
        }

        // Each level past the first adds one indicator: level 1 shows none, level 2 shows the
        // first, and level 3 shows the first two. The third indicator shows only from level 4
        // onward.
        vh.levelView1.setVisibility(item.getLevel() > 1 ? View.VISIBLE : View.GONE);
        vh.levelView2.setVisibility(item.getLevel() > 2 ? View.VISIBLE : View.GONE);
        vh.levelView3.setVisibility(item.getLevel() > 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        View levelView1, levelView2, levelView3;

        TextView mTitle;

        ImageView mExpandButton;

        Holder(View itemView) {
            super(itemView);
            levelView1 = itemView.findViewById(R.id.view_level_indicator_1);
            levelView2 = itemView.findViewById(R.id.view_level_indicator_2);
            levelView3 = itemView.findViewById(R.id.view_level_indicator_3);
            mTitle = itemView.findViewById(R.id.tv_data_item);
            mExpandButton = itemView.findViewById(R.id.iv_expand_collapse);
        }
    }
}
