/*
 * Lists commodities as tiles with a name and a picture, and passes a tapped commodity back to
 * CommodityIndexFragment.onCommoditySelected. The picture source is decided once, when the adapter
 * is built. If the fragment's target is an IndiaPriceListingFragment, bgImage is treated as the
 * name of a drawable in the app; otherwise it is handed to Glide to load.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.CommodityIndexFragment;
import mint.steel.com.steelmint.fragment.IndiaPriceListingFragment;
import mint.steel.com.steelmint.model.Commodity;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class CommodityIndexAdapter extends RecyclerView.Adapter<CommodityIndexAdapter.ViewHolder> {


    private Context context;
    private List<Commodity> commodityList;
    private CommodityIndexFragment fragment;
    private boolean isImageSourceLocal;

    public CommodityIndexAdapter(Context context, List<Commodity> commodityList, CommodityIndexFragment commodityIndexFragment) {
        this.context = context;
        this.commodityList = commodityList;
        this.fragment = commodityIndexFragment;
        // Evaluated only here, so changing the fragment's target after construction does not
        // switch the image source. A null target fails the instanceof test and selects Glide.
        isImageSourceLocal = commodityIndexFragment.getTargetFragment() instanceof IndiaPriceListingFragment;
    }

    @Override
    public CommodityIndexAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
            itemView = inflater.inflate(R.layout.commodity_index_adapter, parent, false);

        CommodityIndexAdapter.ViewHolder viewHolder = new CommodityIndexAdapter.ViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CommodityIndexAdapter.ViewHolder holder, final int position) {
        // Captured as final so the click listener below sends the commodity bound here, not
        // whatever item later occupies this position.
        final Commodity commodity = commodityList.get(position);
        holder.commodityName.setText(commodity.getName());
        if(isImageSourceLocal) {
            holder.commodityImage.setImageDrawable(CommonUtil.getDrawableByName(context, commodityList.get(position).getBgImage()));
        }else{
            Glide.with(context).load(commodityList.get(position).getBgImage()).into(holder.commodityImage);
        }

        holder.itemViews.setOnClickListener(view -> fragment.onCommoditySelected(commodity));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (commodityList != null) ? commodityList.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        SteelMintTextView commodityName;
        View itemViews;
        ImageView commodityImage;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Kept so that the whole row, not just one child view, receives the tap.
            itemViews = itemView;
            layout = itemView.findViewById(R.id.layout_index);
            commodityName = itemView.findViewById(R.id.commodity_name);
            commodityImage = itemView.findViewById(R.id.commodity_image);
        }

    }
}
