/*
 * Shows one row per region entry with its name and, when an image URL is present, a background
 * picture loaded through Picasso. Tapping a row stores the region name and the "regionWise" mode
 * in static Constants fields. It then opens a StatisticsComRegionListingFragment through
 * MainActivity.gotoFragment, passing the region name and that entry's nested commodities list in a
 * Bundle. The click handler casts the context to MainActivity, so the adapter must be built with
 * that activity. updateAdapter swaps the whole list and redraws every row.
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

import java.io.Serializable;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.StatisticsComRegionListingFragment;
import mint.steel.com.steelmint.model.StatisticsHomeScreenModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class StatisticsRegionAdapter extends RecyclerView.Adapter<StatisticsRegionAdapter.ViewHolder> {
    private Context context;
    private List<StatisticsHomeScreenModel.Commodity> regionList;

    public StatisticsRegionAdapter(Context context, List<StatisticsHomeScreenModel.Commodity> regionList) {
        this.context = context;
        this.regionList = regionList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.row_item_region_recycler, parent, false);
        }
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final StatisticsHomeScreenModel.Commodity commodity = regionList.get(position);
        holder.bgImage.setVisibility(View.VISIBLE);
        holder.regionName.setText(commodity.name);
        // The image is only loaded when CommonUtil.isValidString accepts the URL; the image view
        // was made visible just above either way.
        if (CommonUtil.isValidString(commodity.img))
            Picasso.get()
                    .load(commodity.img)
                    .into(holder.bgImage);
        // The name is read again from regionList at click time by the bound position, while the
        // commodities come from the item captured when the row was bound.
        holder.relativeLayout.setOnClickListener(view -> {
            Constants.STATISTICS_REGION = regionList.get(position).name;
            Constants.STATISTICS_COMMODITY_REGION_WISE = "regionWise";
            Bundle bundle = new Bundle();
            bundle.putString("Country", regionList.get(position).name);
            // The cast needs the commodities list to be Serializable at runtime, otherwise the
            // click throws ClassCastException.
            bundle.putSerializable("statisticsComAndRegList", (Serializable) commodity.commodities);


            ((MainActivity) context).gotoFragment(new StatisticsComRegionListingFragment(),
                    bundle, "StatisticsFragment", context);
        });
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if (regionList != null)
            return regionList.size();
        else
            return 0;
    }

    /**
     * Replaces the list reference and rebinds all rows, since no per-item change is reported.
     */
    public void updateAdapter(List<StatisticsHomeScreenModel.Commodity> regionList) {
        this.regionList = regionList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView regionName;
        ImageView bgImage;
        RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);
            bgImage = view.findViewById(R.id.region_bg_image);
            regionName = view.findViewById(R.id.region_name);
            relativeLayout = view.findViewById(R.id.recycler_region);
        }
    }
}
