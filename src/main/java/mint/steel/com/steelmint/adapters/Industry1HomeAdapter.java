/*
 * Shows commodities as tiles with a background image and a name. Tapping a tile sends a tracker
 * event and opens CommodityWiseFragment through MainActivity. The Bundle carries the commodity id,
 * its name, the event name as "parent_event" and a "homeslider3" marker. The hosting
 * HomeFragment's class name is also passed to gotoFragment.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.CommodityWiseFragment;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.model.Commodity;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class Industry1HomeAdapter extends RecyclerView.Adapter<Industry1HomeAdapter.ViewHolder> {

    private Context context;
    /**
     * Only its class name is used, as an argument to gotoFragment when a tile is tapped.
     */
    HomeFragment fragment;
    private List<Commodity> commodityList;

    public Industry1HomeAdapter(Context context,HomeFragment fragment, List<Commodity> list){
        this.context = context;
        this.fragment =fragment;
        this.commodityList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        if(inflater!=null) {
            v = inflater.inflate(R.layout.row_item_region_recycler, parent, false);
        }
        else {
            v = null;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Commodity item = commodityList.get(position);
        // With no valid URL no load is started, and the image view is made visible either way.
        if (CommonUtil.isValidString(item.getBgImage()))
            Picasso.get().load(item.getBgImage()).into(holder.bgImage);
        holder.bgImage.setVisibility(View.VISIBLE);
        holder.commodityName.setText(item.getName());
        holder.relativeLayout.setOnClickListener(view -> {
            // The snake-cased name is appended straight after "home_commodity", with no separator
            // added between them.
            String parentEvent = "home_commodity"+CommonUtil.toSnakeCase(item.getName());
            Tracker.sendEvent(parentEvent);
            Bundle args = new Bundle();
            args.putInt("CommodityID", item.getId());
            args.putString("Commodity", item.getName());
            args.putString("parent_event", parentEvent);
            args.putString("homeslider3", "homeslider3");
            ((MainActivity)context).gotoFragment(new CommodityWiseFragment(), args, fragment.getClass().getName(), context);
        });


    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return (commodityList != null && commodityList.size() > 0)?this.commodityList.size():0;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView commodityName;
        ImageView bgImage;
        RelativeLayout relativeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            commodityName = itemView.findViewById(R.id.region_name);
            bgImage = itemView.findViewById(R.id.region_bg_image);
            relativeLayout = itemView.findViewById(R.id.recycler_region);

        }
    }

}
