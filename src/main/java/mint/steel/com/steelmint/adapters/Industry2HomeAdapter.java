/*
 * Shows commodities as tappable tiles in a RecyclerView, each with its name and, when a URL is
 * present, a background image loaded with Picasso. A tap records a tracking event and asks the
 * hosting MainActivity to open a CommodityWiseFragment. The bundle for that fragment carries the
 * commodity id and name, the event name and a fixed marker key. The HomeFragment is used only for
 * its class name, which is passed to gotoFragment.
 */
package mint.steel.com.steelmint.adapters;

import android.app.Activity;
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

public class Industry2HomeAdapter extends RecyclerView.Adapter<Industry2HomeAdapter.ViewHolder> {

    /**
     * Held by reference, so later changes to the caller's list show up only after the caller calls
     * a notify method.
     */
    private List<Commodity> commodityList;
    private Context context;
    HomeFragment fragment;

    public Industry2HomeAdapter(Context context, HomeFragment fragment, List<Commodity> commodityList) {
        this.context = context;
        this.fragment = fragment;
        this.commodityList = commodityList;

    }

    @NonNull
    @Override
    public Industry2HomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.row_item_region_recycler, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Industry2HomeAdapter.ViewHolder holder, int position) {
        final Commodity commodity = commodityList.get(position);
        // The image is requested only for a non-blank URL, and the view is made visible either
        // way.
        if (CommonUtil.isValidString(commodity.getBgImage())) {
            Picasso.get().load(commodity.getBgImage()).into(holder.bgImage);
        }
        holder.bgImage.setVisibility(View.VISIBLE);

        holder.commodityName.setText(commodity.getName());

        // The click handler casts context to MainActivity, so this adapter must be built with that
        // activity as its context or a tap throws ClassCastException.
        holder.relativeLayout.setOnClickListener(view -> {
            // The snake-case form of the name is appended straight after the prefix with no
            // separator, and the same string is sent as the event and as parent_event.
            String area_name = "home_commodity" + CommonUtil.toSnakeCase(commodity.getName());
            Tracker.sendEvent(area_name);
            Bundle regionBundle = new Bundle();
            regionBundle.putInt("CommodityID", commodity.getId());
            regionBundle.putString("Commodity", commodity.getName());
            regionBundle.putString("parent_event", area_name);
            regionBundle.putString("homeslider4", "homeslider4");
            ((MainActivity) context).gotoFragment(new CommodityWiseFragment(), regionBundle, fragment.getClass().getName(), context);


        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so the adapter never reads a null list.
        if (commodityList != null && commodityList.size() > 0) {
            return commodityList.size();
        }
        return 0;
    }

    /**
     * Caches the name, image and clickable container views of one row so binding does not search
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        TextView commodityName;
        ImageView bgImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            commodityName = itemView.findViewById(R.id.region_name);
            bgImage = itemView.findViewById(R.id.region_bg_image);
            relativeLayout = itemView.findViewById(R.id.recycler_region);

        }
    }


}
