/*
 * Lists statistics cards and opens StatisticsDetailsPageFragment for the tapped card. Each bound
 * TabItem fills a title built from trade type, commodity and region, a flag image loaded with
 * Glide, and optional availability and last-updated lines. Every field is written only when
 * CommonUtil.isValidString accepts its source. Tapping a card passes the whole TabItem as a
 * Serializable under statistics_main_card_data.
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

import com.bumptech.glide.Glide;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.StatisticsDetailsPageFragment;
import mint.steel.com.steelmint.model.StatisticsCardViewModelResponse;
import mint.steel.com.steelmint.util.CommonUtil;

public class StatisticsCardViewListingadapter extends RecyclerView.Adapter<StatisticsCardViewListingadapter.ViewHolder>{

    Context context;
    List<StatisticsCardViewModelResponse.TabItem> tabItemList;

    public StatisticsCardViewListingadapter(Context context, List<StatisticsCardViewModelResponse.TabItem> tabItemList) {
        this.context = context;
        this.tabItemList = tabItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.statistics_card_view_listing_adapter, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StatisticsCardViewModelResponse.TabItem tabItem = tabItemList.get(position);
        // A null entry leaves the row unbound and without a click listener.
        if (tabItem != null) {
            String name = "";
           // The title is written only when all three parts are valid; otherwise the text view
           // keeps whatever the layout or a previous bind left there.
           if (CommonUtil.isValidString(tabItem.tradeType) && CommonUtil.isValidString(tabItem.commodityName) && CommonUtil.isValidString(tabItem.region)){
                // Underscores become spaces and then only the first character is upper-cased:
                // "hot_rolled" becomes "hot rolled" and then "Hot rolled", giving a title such as
                // "Hot rolled | Coil | Asia".
                if (tabItem.tradeType.contains("_")){
                  name = tabItem.tradeType.replaceAll("_"," ");
               }else {
                   name = tabItem.tradeType;
               }
              // substring(1) keeps the remaining characters unchanged, so an all-caps trade type
              // stays all caps.
              String title1 = String.valueOf(name.charAt(0));
               title1 = title1.toUpperCase()+name.substring(1);
              holder.textViewTitle.setText(title1+" | "+tabItem.commodityName+" | "+tabItem.region);
            }
           if (CommonUtil.isValidString(tabItem.flag)){
                Glide.with(context).load(tabItem.flag).into(holder.imgFlag);
            }
            // Both ends must be valid for the line to be set; from "A" to "B" the text reads "Data
            // Available: A to B".
            if (CommonUtil.isValidString(tabItem.dataAvailableFrom) && CommonUtil.isValidString(tabItem.dataAvailableTo)){
                holder.textAvailable.setText("Data Available:"+" "+tabItem.dataAvailableFrom+" "+"to"+" "+tabItem.dataAvailableTo);
            }
            if (CommonUtil.isValidString(tabItem.lastUpdated)) {
                holder.textLastUpdated.setText("Last Updated:" + " " + tabItem.lastUpdated);
            }
            // The context is cast to MainActivity to reach gotoFragment, and the tag passed is a
            // fixed fragment name rather than this class's name.
            holder.linearLayout.setOnClickListener(view -> {
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("statistics_main_card_data",tabItem);
                ((MainActivity) context).gotoFragment(new StatisticsDetailsPageFragment(), bundle1, "StatisticsViewPagerCardTabFragment", context);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return tabItemList == null ? 0 : tabItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle, textAvailable, textLastUpdated;
        ImageView imgFlag;
        RelativeLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.txt_title);
            textAvailable = itemView.findViewById(R.id.txt_data_aval);
            textLastUpdated = itemView.findViewById(R.id.txt_last_updated);
            imgFlag = itemView.findViewById(R.id.img_prices_flag);
            linearLayout = itemView.findViewById(R.id.main_layout);

        }
    }
}
