/*
 * Shows regions as rows, each with a name over a background image and an overlay, and hands a
 * tapped region back to the owning RegionIndexFragment. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its four views once. onBindViewHolder then fills those views from the Region
 * at the bound position and sets the click listener. The list is held by reference, so the row
 * count and each bind follow whatever the list holds when the RecyclerView asks.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.RegionIndexFragment;
import mint.steel.com.steelmint.model.Region;
import mint.steel.com.steelmint.util.CommonUtil;

public class RegionIndexAdapter extends RecyclerView.Adapter<RegionIndexAdapter.ViewHolder> {
    private Context context;
    private List<Region> regionList;
    private RegionIndexFragment fragment;

    public RegionIndexAdapter(Context context, List<Region> regionList, RegionIndexFragment fragment) {
        this.context = context;
        this.regionList = regionList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The inflater comes from the stored context rather than from the parent. Passing
        // attachToRoot as false takes layout params from the parent but leaves attaching the row
        // to the RecyclerView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.region_index_adapter, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Region region = regionList.get(i);
        // Visibility, layout params and background are set again on every bind, because a recycled
        // holder may carry state from another row.
        viewHolder.bgImage.setVisibility(View.VISIBLE);
        viewHolder.regionName.setText(region.getName());
        Log.d("regionName", "name" + region.getName());
        LinearLayout.LayoutParams layoutParam1 =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        viewHolder.regionName.setLayoutParams(layoutParam1);

        // Only a URL accepted by CommonUtil.isValidString is loaded. Picasso fetches it
        // asynchronously into this holder's ImageView.
        if (CommonUtil.isValidString(region.getBgImage())) {
            Picasso.get().load(region.getBgImage()).into(viewHolder.bgImage);
        }
        viewHolder.regionName.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        viewHolder.overlay.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putInt("RegionID", region.getId());
        bundle.putString("Region", region.getName());
        // The lambda captures this row's Region, so a tap reports the item bound here without
        // reading the list again by position.
        viewHolder.relativeLayout.setOnClickListener(v -> fragment.onRegionSelected(region));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        if (regionList != null) {
            return regionList.size();
        } else return 0;
    }

    /**
     * Keeps the row's views, found once per inflated layout so that binding does not repeat the
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bgImage;
        TextView regionName;
        View overlay;
        RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);
            bgImage = view.findViewById(R.id.region_bg_image);
            regionName = view.findViewById(R.id.region_name);
            overlay = view.findViewById(R.id.overlay);
            relativeLayout = view.findViewById(R.id.recycler_region);
        }
    }
}
