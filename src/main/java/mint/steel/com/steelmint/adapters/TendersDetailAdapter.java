/*
 * Lists top-level tender commodity categories, each row showing an icon, the category name with
 * its tender count, and a collapsible grid of sub-categories. Counts come from countMap keyed by
 * category id. Expanding a row loads the children of that id through
 * CommonUtil.getCommodityChildren and shows them in a two-column TendersGridAdapter, which
 * receives the same count map and the four tender fragments. Every bind resets the row to
 * collapsed with no grid adapter, so a recycled row never shows another category's children.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.TendersAllFragment;
import mint.steel.com.steelmint.fragment.TendersBuyFragment;
import mint.steel.com.steelmint.fragment.TendersSellFragment;
import mint.steel.com.steelmint.fragment.TendersServicesFragment;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.util.CommonUtil;

public class TendersDetailAdapter extends RecyclerView.Adapter<TendersDetailAdapter.ViewHolder> {
    Context context;
    /**
     * The four fragments are only stored here to be passed into each TendersGridAdapter.
     */
    TendersAllFragment tendersAllFragment;
    TendersBuyFragment tendersBuyFragment;
    TendersSellFragment tendersSellFragment;
    TendersServicesFragment tendersServicesFragment;

    List<Integer> imgList;

    List<DBCommodityTenders> commodityLevel1;
    Map<Integer, Integer> countMap;

    public TendersDetailAdapter(Context context, TendersAllFragment tendersAllFragment,TendersBuyFragment tendersBuyFragment, TendersSellFragment tendersSellFragment,TendersServicesFragment tendersServicesFragment, List<Integer> imgList, List<DBCommodityTenders> commodityLevel1, Map<Integer, Integer> countMap) {
        this.context = context;
        this.tendersAllFragment = tendersAllFragment;
        this.tendersBuyFragment = tendersBuyFragment;
        this.tendersSellFragment = tendersSellFragment;
        this.tendersServicesFragment = tendersServicesFragment;
        this.imgList = imgList;
        this.commodityLevel1 = commodityLevel1;
        this.countMap = countMap;
    }

    @NonNull
    @Override
    public TendersDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.adapter_tenders_details, parent, false);
        }
        return new TendersDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TendersDetailAdapter.ViewHolder holder, int position) {
        // Positions past the end of imgList fall back to the image at index 5, so the list must
        // hold at least six entries whenever there are more categories than images; with six
        // images, position 8 uses image 5.
        if (position < imgList.size())
            holder.imageView.setBackground(context.getResources().getDrawable(imgList.get(position)));
        else
            holder.imageView.setBackground(context.getResources().getDrawable(imgList.get(5)));

        String titleTxt = commodityLevel1.get(position).name;
        int id = commodityLevel1.get(position).id;
        // An id missing from countMap shows a count of 0.
        int countTxt = countMap.get(id) != null ? countMap.get(id) : 0;

        // The tenders_count string resource formats the name and count together.
        holder.textView.setText(context.getString(R.string.tenders_count, titleTxt, countTxt));
        holder.gridView.setVisibility(View.GONE);
        holder.gridView.setAdapter(null);
        holder.upBtn.setVisibility(View.GONE);
        holder.dropdwn.setVisibility(View.VISIBLE);
        // Each expand fetches the children again and builds a new grid adapter, so the grid
        // reflects the stored list at the time of the tap.
        holder.dropdwn.setOnClickListener(v -> {

            holder.gridView.setVisibility(View.VISIBLE);
            holder.upBtn.setVisibility(View.VISIBLE);
            holder.dropdwn.setVisibility(View.GONE);

            List<DBCommodityTenders> names = CommonUtil.getCommodityChildren("DB_TENDERS_COMMODITY_LIST", id);
            TendersGridAdapter adapter = new TendersGridAdapter(context, names,countMap,
                    tendersAllFragment,
                    tendersBuyFragment,
                    tendersSellFragment,
                    tendersServicesFragment
            );
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            holder.gridView.setLayoutManager(gridLayoutManager);
            holder.gridView.setAdapter(adapter);
        });

        // Collapsing only hides the grid and swaps the arrows; the grid keeps its adapter until
        // the next expand or rebind.
        holder.upBtn.setOnClickListener(v -> {
            holder.gridView.setVisibility(View.GONE);
            holder.upBtn.setVisibility(View.GONE);
            holder.dropdwn.setVisibility(View.VISIBLE);

        });
    }

    @Override
    public int getItemCount() {
        // commodityLevel1 is used without a null check, so it must be non-null.
        return commodityLevel1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        ImageView dropdwn, upBtn;
        RecyclerView gridView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_tenders_title);
            imageView = itemView.findViewById(R.id.img_tenders_icon);
            dropdwn = itemView.findViewById(R.id.img_tenders_dropdown);
            upBtn = itemView.findViewById(R.id.img_tenders_up);
            gridView = itemView.findViewById(R.id.gridview_tenders);
        }
    }


}
