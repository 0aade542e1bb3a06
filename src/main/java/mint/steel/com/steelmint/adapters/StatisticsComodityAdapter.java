/*
 * Shows the statistics commodity list and starts the commodity-wise drill-down. Each row shows a
 * name and count formatted through the tenders_count string resource, plus an icon loaded with
 * Glide. A tap writes the commodity into Constants.STATISTICS_COMMODITY and sets
 * Constants.STATISTICS_COMMODITY_REGION_WISE to commodityWise, the globals
 * StatisticsComAndRegionListingAdapter later checks. It then opens
 * StatisticsComRegionListingFragment with that commodity's region list.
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

import java.io.Serializable;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.StatisticsComRegionListingFragment;
import mint.steel.com.steelmint.model.StatisticsHomeScreenModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class StatisticsComodityAdapter extends RecyclerView.Adapter<StatisticsComodityAdapter.ViewHolder> {

    Context context;
    List<StatisticsHomeScreenModel.Commodity> commodityList;

    public StatisticsComodityAdapter(Context context, List<StatisticsHomeScreenModel.Commodity> commodityList) {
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
            view = layoutInflater.inflate(R.layout.statics_commodity_adapter, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String name = commodityList.get(position).name;
        int cnt = commodityList.get(position).cnt;
        // tenders_count must take a string then an integer argument, in that order, since
        // getString formats name and cnt into it.
        holder.textView.setText(context.getString(R.string.tenders_count, name, cnt));
        if (CommonUtil.isValidString(commodityList.get(position).img)) {
            Glide.with(context).load(commodityList.get(position).img).into(holder.image);
        }

        holder.linearLayout.setOnClickListener(view -> {


            // Both globals are written before navigation, so the next screen sees the mode and
            // commodity already set.
            Constants.STATISTICS_COMMODITY = commodityList.get(position).name;
            Constants.STATISTICS_COMMODITY_REGION_WISE = "commodityWise";
            Bundle bundle1 = new Bundle();
            bundle1.putString("Country", commodityList.get(position).name);
            // The region list is cast to Serializable to fit the Bundle; this holds only if the
            // runtime list type is serializable, otherwise a ClassCastException is thrown.
            bundle1.putSerializable("statisticsComAndRegList", (Serializable) commodityList.get(position).region);
            ((MainActivity) context).gotoFragment(new StatisticsComRegionListingFragment(), bundle1, "StatisticsFragment", context);


        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, which must be non-null.
        return commodityList.size();
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void updateAdapter(List<StatisticsHomeScreenModel.Commodity> statisticsList) {
        this.commodityList = statisticsList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView image;
        LinearLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_commodity);
            image = itemView.findViewById(R.id.img_icon);
            linearLayout = itemView.findViewById(R.id.main_layout);
        }
    }
}
