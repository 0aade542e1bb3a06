/*
 * Lists saved price comparisons and routes each row's actions back to ComparisonSavedFragment.
 * Every row shows the comparison name and the relation names of its two items. The delete icon
 * calls removeSavedComparison. The download icon, the change-timeline text and the row itself each
 * call gotoCompareActivity with a Bundle rebuilt from the same item. Those Bundles share
 * compareObject, priceItem1, priceItem2 and isSavedComparison=true and differ only by one extra
 * flag, so the receiving screen can tell the actions apart by which flag is present. The list is
 * replaced with updateDataItems.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.ComparisonSavedFragment;
import mint.steel.com.steelmint.model.ComparePricesRequest;
import mint.steel.com.steelmint.model.ListSavedComparisonResponse;

public class SavedComparisonAdapter extends RecyclerView.Adapter<SavedComparisonAdapter.ViewHolder> {

    Context context;
    /**
     * Receives every click action; the adapter itself does not change its list on delete.
     */
    ComparisonSavedFragment fragment;
    List<ListSavedComparisonResponse.Data> list;

    public SavedComparisonAdapter(Context context, ComparisonSavedFragment fragment, List<ListSavedComparisonResponse.Data> list) {
        this.context = context;
        this.fragment = fragment;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fails fast with NullPointerException if no inflater is available, rather than handing a
        // null view to the holder.
        Objects.requireNonNull(layoutInflater);
        View view = layoutInflater.inflate(R.layout.adapter_saved_comparisons, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // item is effectively final, so every click lambda below acts on the comparison bound
        // here; each bind installs fresh listeners for a reused holder.
        ListSavedComparisonResponse.Data item = list.get(position);
        holder.txtName.setText(item.compareName);
        holder.txtLegend1.setText(item.item1.getRelationName());
        holder.txtLegend2.setText(item.item2.getRelationName());
        holder.imgDownload.setOnClickListener(view->{
            Bundle bundle = new Bundle();
            // getComparisonObject turns the saved entry into the request object passed on; it is
            // rebuilt on every click, not cached.
            bundle.putSerializable("compareObject", ComparePricesRequest.getComparisonObject(item));
            bundle.putString("priceItem1", item.item1.getRelationName());
            bundle.putString("priceItem2", item.item2.getRelationName());
            // requestDownloadGraph marks this Bundle as the download action.
            bundle.putBoolean("requestDownloadGraph", true);
            bundle.putBoolean("isSavedComparison", true);
            fragment.gotoCompareActivity(bundle);
        });
        holder.imgDelete.setOnClickListener(view->{
            fragment.removeSavedComparison(item);
        });
        holder.txtChangeTimeline.setOnClickListener(view->{
            Bundle bundle = new Bundle();
            bundle.putSerializable("compareObject", ComparePricesRequest.getComparisonObject(item));
            bundle.putString("priceItem1", item.item1.getRelationName());
            bundle.putString("priceItem2", item.item2.getRelationName());
            // requestTimelineChange is the only flag that separates this action from a plain row
            // tap.
            bundle.putBoolean("requestTimelineChange", true);
            bundle.putBoolean("isSavedComparison", true);
            fragment.gotoCompareActivity(bundle);
        });
        // A plain tap adds no action flag, only isSavedComparison.
        holder.itemViewCard.setOnClickListener(view->{
            Bundle bundle = new Bundle();
            bundle.putSerializable("compareObject", ComparePricesRequest.getComparisonObject(item));
            bundle.putString("priceItem1", item.item1.getRelationName());
            bundle.putString("priceItem2", item.item2.getRelationName());
            bundle.putBoolean("isSavedComparison", true);
            fragment.gotoCompareActivity(bundle);
        });

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    /**
     * Replaces the reference and redraws all rows with notifyDataSetChanged.
     */
    public void updateDataItems(List<ListSavedComparisonResponse.Data> data) {
        list = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemViewCard;
        TextView txtName;
        TextView txtChangeTimeline;
        TextView txtLegend1;
        TextView txtLegend2;
        ImageView imgDelete;
        ImageView imgDownload;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemViewCard  = itemView.findViewById(R.id.ll_container_comparison);
            txtName = itemView.findViewById(R.id.txt_comparison_name);
            txtChangeTimeline = itemView.findViewById(R.id.txt_change_timeline);
            txtLegend1 = itemView.findViewById(R.id.txt_item1_legend);
            txtLegend2 = itemView.findViewById(R.id.txt_item2_legend);
            imgDelete = itemView.findViewById(R.id.delete_comparison);
            imgDownload = itemView.findViewById(R.id.img_download);
        }
    }
}
