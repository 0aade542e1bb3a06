/*
 * Lists home-screen regions from DBRegionHome records as tappable rows, each with a name and a
 * background image. A tap sends an analytics event named after the region. It then asks
 * MainActivity to open a RegionWiseFragment, with that event name, the region id and the region
 * name as arguments and the hosting fragment's class name passed to gotoFragment. The context
 * given to the constructor must therefore be a MainActivity, or the cast in the click handler
 * throws ClassCastException.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.RegionWiseFragment;
import mint.steel.com.steelmint.model.DBRegionHome;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class RegionRecyclerAdapter extends RecyclerView.Adapter<RegionRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<DBRegionHome> regionList;
    private Fragment fragment;

    public RegionRecyclerAdapter(Context context, Fragment fragment, List<DBRegionHome> regionList) {
        this.context = context;
        this.fragment = fragment;
        this.regionList = regionList;
    }

    @NonNull
    @Override
    public RegionRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            // The row is inflated without attaching, so the RecyclerView adds it and the parent
            // supplies its layout params.
            view = inflater.inflate(R.layout.row_item_region_recycler, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RegionRecyclerAdapter.ViewHolder viewHolder, int i) {
        final DBRegionHome dbRegionHome = regionList.get(i);
        viewHolder.bgImage.setVisibility(View.VISIBLE);
        viewHolder.regionName.setText(dbRegionHome.getName());
        // The background is fetched by Picasso only when CommonUtil.isValidString accepts the URL.
        if (CommonUtil.isValidString(dbRegionHome.getImgUrl())) {
            Picasso.get().load(dbRegionHome.getImgUrl()).into(viewHolder.bgImage);
        }
        viewHolder.relativeLayout.setOnClickListener(v -> {
            // The event name is the fixed prefix followed by the snake-cased region name. The same
            // string goes to Tracker and into the new fragment's arguments as parent_event.
            String event = "home_region" + CommonUtil.toSnakeCase(dbRegionHome.getName());
            Tracker.sendEvent(event);
            Bundle bundle = new Bundle();
            bundle.putString("parent_event", event);
            // The region id and name reach RegionWiseFragment as arguments under the keys RegionID
            // and Region.
            bundle.putInt("RegionID", dbRegionHome.getId());
            bundle.putString("Region", dbRegionHome.getName());
            ((MainActivity) context).gotoFragment(new RegionWiseFragment(), bundle, fragment.getClass().getName(), context);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        if (regionList != null) {
            return regionList.size();
        } else return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bgImage;
        TextView regionName;
        RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);
            bgImage = view.findViewById(R.id.region_bg_image);
            regionName = view.findViewById(R.id.region_name);
            relativeLayout = view.findViewById(R.id.recycler_region);
        }
    }
}
