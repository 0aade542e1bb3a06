/*
 * Shows each commodity tender category as a grid tile labelled with its name and tender count,
 * where the count comes from a map of commodity id to count. Tapping a tile whose count is above
 * zero forwards that commodity's name and id to the gotoNextScreen method of each tab fragment
 * reference that is not null. Tiles with a count of zero ignore taps.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.TendersAllFragment;
import mint.steel.com.steelmint.fragment.TendersBuyFragment;
import mint.steel.com.steelmint.fragment.TendersSellFragment;
import mint.steel.com.steelmint.fragment.TendersServicesFragment;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.model.TenderFilters;

public class TendersGridAdapter extends RecyclerView.Adapter<TendersGridAdapter.ViewHolder>{

    Context context;
    List<DBCommodityTenders> commodities;
    /**
     * Commodity id to tender count; an id with no entry is shown and handled as 0.
     */
    Map<Integer, Integer> countMap;
    TendersAllFragment tendersAllFragment;
    TendersBuyFragment tendersBuyFragment;
    TendersSellFragment tendersSellFragment;
    TendersServicesFragment tendersServicesFragment;

    /**
     * Any of the four fragment references may be null; each one that is not null receives the tile
     * taps.
     */
    public TendersGridAdapter(Context context, List<DBCommodityTenders> commodities, Map<Integer, Integer> countMap,
                              TendersAllFragment tendersAllFragment, TendersBuyFragment tendersBuyFragment,
                              TendersSellFragment tendersSellFragment, TendersServicesFragment tendersServicesFragment){
        this.context = context;
        this.tendersAllFragment = tendersAllFragment;
        this.tendersBuyFragment = tendersBuyFragment;
        this.tendersSellFragment = tendersSellFragment;
        this.tendersServicesFragment = tendersServicesFragment;
        this.commodities = commodities;
        this.countMap = countMap;
    }

    @Override
    public TendersGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater != null ? inflater.inflate(R.layout.common_layout, parent, false) : null;
        return new TendersGridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TendersGridAdapter.ViewHolder holder, int position) {

        //Setting data for each grid
        final DBCommodityTenders commodityTenders = commodities.get(position);
        int count = 0;

            // For example, a commodity whose id has no entry in countMap shows a count of 0 and
            // its tile does nothing when tapped.
            if (countMap.get(commodityTenders.id) != null) {
                count = countMap.get(commodityTenders.id);
            } else {
                count = 0;
            }

        //setting text
        holder.title.setText(context.getString(R.string.tenders_count, commodityTenders.name, count));
        // count is reassigned above, so the lambda needs this effectively final copy.
        final int finalCount = count;
        holder.title.setOnClickListener(v -> {
            // Zero-count tiles keep the listener but ignore the tap here.
            if (finalCount > 0) {

                // Separate ifs rather than else-if: when more than one fragment is passed, each
                // one is told to navigate, in the order All, Buy, Sell, Services, with this tile's
                // name and id.
                if (tendersAllFragment != null) {
                    TenderFilters tenderFilters = new TenderFilters();
                    List<Integer> commodityIds = new ArrayList<>();
                    commodityIds.add(commodityTenders.id);
                    tenderFilters.setCommodityID(commodityIds);
                    tenderFilters.setSelectedCommodities(new ArrayList<>(Collections.singletonList(commodityTenders.name)));
                    tendersAllFragment.gotoNextScreen(-1,commodityTenders.name,commodityTenders.id);
                }
                if (tendersBuyFragment != null) {
                    TenderFilters tenderFilters = new TenderFilters();
                    List<Integer> commodityIds = new ArrayList<>();
                    commodityIds.add(commodityTenders.id);
                    tenderFilters.setCommodityID(commodityIds);
                    tenderFilters.setSelectedCommodities(new ArrayList<>(Collections.singletonList(commodityTenders.name)));
                    tendersBuyFragment.gotoNextScreen(-1,commodityTenders.name,commodityTenders.id);
                }
                if (tendersSellFragment != null) {
                    TenderFilters tenderFilters = new TenderFilters();
                    List<Integer> commodityIds = new ArrayList<>();
                    commodityIds.add(commodityTenders.id);
                    tenderFilters.setCommodityID(commodityIds);
                    tenderFilters.setSelectedCommodities(new ArrayList<>(Collections.singletonList(commodityTenders.name)));
                    tendersSellFragment.gotoNextScreen(-1,commodityTenders.name,commodityTenders.id);
                }
                if (tendersServicesFragment != null) {
                    TenderFilters tenderFilters = new TenderFilters();
                    List<Integer> commodityIds = new ArrayList<>();
                    commodityIds.add(commodityTenders.id);
                    tenderFilters.setCommodityID(commodityIds);
                    tenderFilters.setSelectedCommodities(new ArrayList<>(Collections.singletonList(commodityTenders.name)));
                    tendersServicesFragment.gotoNextScreen(-1,commodityTenders.name,commodityTenders.id);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // commodities must not be null; the tile count is its size alone.
        return commodities.size();
    }

    /**
     *
     * Grid ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public ViewHolder(View itemView){
            super(itemView);

            //Setting views for commodity item
            title = itemView.findViewById(R.id.txt_title);
        }
    }

}
