/*
 * Shows a list of categories, each with an icon, a name, a turning arrow and a nested two-column
 * grid of its sub-items built by IndiaPriceCategoryGridAdapter. The expanded state lives on each
 * IndiaPriceCategoryItem, not on the holder, so a recycled row is restored from its item when
 * bound. Tapping a header shows or hides the grid, animates the arrow between 0 and -180 degrees,
 * and flips the item's flag.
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

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.util.CommonUtil;

public class IndiaPricesCategoryRecyclerAdapter extends RecyclerView.Adapter<IndiaPricesCategoryRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<IndiaPriceCategoryItem> catList;

    public IndiaPricesCategoryRecyclerAdapter(Context context, List<IndiaPriceCategoryItem> catList){
        this.context = context;
        this.catList = catList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        if(inflater!=null) {
            v = inflater.inflate(R.layout.recycler_item_india_price_category, parent, false);
        }
        else {
             v = null;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The separator is hidden only on the last row; with 3 categories, rows 0 and 1 show it
        // and row 2 does not.
        holder.separator.setVisibility(position != catList.size() -1 ? View.VISIBLE : View.GONE);
        final IndiaPriceCategoryItem item = catList.get(position);
        String catName = item.getName();
        // The icon is looked up by the resource name stored on the item.
        holder.imageView.setImageDrawable(CommonUtil.getDrawableByName(context, item.getImgRes()));
        holder.textView.setText(catName);
        // On bind the arrow is set at once without animation to match the saved state.
        holder.dropdwn.setRotation(item.isExpanded()?-180:0);
        // Each bind builds a fresh grid adapter and layout manager for this item's sub-items.
        IndiaPriceCategoryGridAdapter priceSubcatAdapter = new IndiaPriceCategoryGridAdapter(context, item);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        holder.gridView.setLayoutManager(layoutManager);
        holder.gridView.setAdapter(priceSubcatAdapter);
        holder.gridView.setVisibility(item.isExpanded()?View.VISIBLE:View.GONE);
        holder.catNameView.setOnClickListener(view -> {
            // The old state is read first and the flag is flipped only after the views change.
            if (item.isExpanded()) {
                holder.gridView.setVisibility(View.GONE);
                holder.dropdwn.animate().rotation(0).start();
            } else {
                holder.gridView.setVisibility(View.VISIBLE);
                holder.dropdwn.animate().rotation(-180).start();
            }
            item.setExpanded(!item.isExpanded());
        });
    }

    @Override
    public int getItemCount() {
        return catList!=null?catList.size():0;
    }

    /**
     * Replaces the list reference and redraws every row; expanded flags come with the new items.
     */
    public void updateItems(List<IndiaPriceCategoryItem> items) {
        this.catList = items;
        notifyDataSetChanged();

    }

    /**
     * The header view catNameView receives the tap, while gridView holds the nested sub-item grid.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        ImageView dropdwn;
        RecyclerView gridView;
        View catNameView;
        View separator;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.txt_tenders_title);
            imageView = (ImageView) itemView.findViewById(R.id.img_tenders_icon);
            dropdwn = itemView.findViewById(R.id.img_tenders_dropdown);
            gridView = itemView.findViewById(R.id.gridview_tenders);
            catNameView = itemView.findViewById(R.id.relative_tenders);
            separator = itemView.findViewById(R.id.separator);
        }
    }
}
