/*
 * Lists regions or commodities for the statistics flow. It records the tapped one in static fields
 * on Constants before opening StatisticsViewPagerCardTabFragment. Which field a tap fills depends
 * on Constants.STATISTICS_COMMODITY_REGION_WISE, which StatisticsComodityAdapter sets to
 * commodityWise, so the result of a tap depends on that shared global.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.StatisticsViewPagerCardTabFragment;
import mint.steel.com.steelmint.model.StatisticsHomeScreenModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class StatisticsComAndRegionListingAdapter extends RecyclerView.Adapter<StatisticsComAndRegionListingAdapter.ViewHolder> {
    Context context;

    List<StatisticsHomeScreenModel.Region> commodityList;

    public StatisticsComAndRegionListingAdapter(Context context, List<StatisticsHomeScreenModel.Region> commodityList) {
        this.context = context;
        this.commodityList = commodityList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.region_commo_statistics_adapter, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String name = commodityList.get(position).name;
        holder.textView.setText(name);
        // The flag image is loaded only for a valid URL.
        if (CommonUtil.isValidString(commodityList.get(position).img)){
            Glide.with(context).load(commodityList.get(position).img).into(holder.image);
        }
        holder.linearLayout.setOnClickListener(view -> {
            // In commodity-wise mode the commodity is already stored, because
            // StatisticsComodityAdapter writes it on tap, so the tapped name completes the pair as
            // the region. In any other mode it is stored as the commodity. The comparison ignores
            // case.
            if (Constants.STATISTICS_COMMODITY_REGION_WISE.equalsIgnoreCase("commodityWise")){
                Constants.STATISTICS_REGION = commodityList.get(position).name;

            }else {
                Constants.STATISTICS_COMMODITY = commodityList.get(position).name;
            }
            Bundle bundle1 = new Bundle();
            // The "Country" key carries the fixed text "Region" here, whereas
            // StatisticsComodityAdapter puts the commodity name under the same key.
            bundle1.putString("Country", "Region");
            ((MainActivity) context).gotoFragment(new StatisticsViewPagerCardTabFragment(), bundle1, this.getClass().getName(), context);
        });
    }

    @Override
    public int getItemCount() {
        // The constructor's list must not be null, since size() is called on it directly.
        return commodityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView image;
        LinearLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_title);
            image = itemView.findViewById(R.id.img_flag);
            linearLayout = itemView.findViewById(R.id.main_layout);
        }
    }
}
