/*
 * Shows home-screen commodity cards, each with a name and a background image loaded by Picasso.
 * Tapping a card first sends a tracking event named after the commodity. It then asks MainActivity
 * to open a CommodityWiseFragment, with the commodity's id, name and that event name in its
 * arguments and the home fragment's class name passed alongside.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.CommodityWiseFragment;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.model.DBCommodityHome;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class CommodityRecyclerAdapter extends RecyclerView.Adapter<CommodityRecyclerAdapter.ViewHolder> {

    HomeFragment fragment;
    private Context context;
    private List<DBCommodityHome> commodityList;

    public CommodityRecyclerAdapter(Context context, HomeFragment homeFragment,
                                    List<DBCommodityHome> commodityList) {
        this.context = context;
        this.fragment = homeFragment;
        this.commodityList = commodityList;
    }

    @Override
    public CommodityRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
            itemView = inflater.inflate(R.layout.row_item_commodity_recycler, parent, false);

        CommodityRecyclerAdapter.ViewHolder viewHolder = new CommodityRecyclerAdapter.ViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CommodityRecyclerAdapter.ViewHolder holder, final int position) {
        DBCommodityHome commodityHome = commodityList.get(position);
        // Picasso is called only for a valid URL; otherwise the image view is left as it is.
        if (CommonUtil.isValidString(commodityHome.getImgUrl())) {
            Picasso.get().load(commodityHome.getImgUrl()).into(holder.bgImage);
        }
        holder.bgImage.setVisibility(View.VISIBLE);
        holder.commodityName.setText(commodityHome.getName());

        holder.relativeLayout.setOnClickListener(view -> {
            // The prefix is joined to the snake-cased name with no separator: if toSnakeCase
            // returns "x_y", the event is "home_commodityx_y".
            String commodity = "home_commodity" + CommonUtil.toSnakeCase(commodityHome.getName());
            Tracker.sendEvent(commodity);

            Bundle bundle = new Bundle();
            bundle.putInt("CommodityID", commodityHome.getId());
            bundle.putString("Commodity", commodityHome.getName());
            // The same string is passed on under parent_event, so the opened screen receives the
            // name of the event that led to it.
            bundle.putString("parent_event", commodity);
            ((MainActivity) context).gotoFragment(new CommodityWiseFragment(), bundle,
                    fragment.getClass().getName(), context);
        });
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        if (commodityList != null && commodityList.size() > 0)
            return commodityList.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView commodityName;
        ImageView bgImage;
        RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            commodityName = itemView.findViewById(R.id.commodity_name);
            bgImage = itemView.findViewById(R.id.commodity_bg_image);
            relativeLayout = itemView.findViewById(R.id.relative_parent_commodity);
        }
    }


}
