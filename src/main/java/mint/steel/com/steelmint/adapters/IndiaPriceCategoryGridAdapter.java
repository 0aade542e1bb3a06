/*
 * Lists the sub-items of one category as tappable titles. A tap opens IndiaPriceListingFragment
 * through MainActivity with a Bundle. For a parent named "steel" (any case), the tapped sub-item
 * itself goes in as "data". For any other parent, the whole parent goes in, along with the tapped
 * position as "selectedItem". Each tap also sends a tracker event built from the snake-cased
 * sub-item name.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.IndiaPriceListingFragment;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class IndiaPriceCategoryGridAdapter extends RecyclerView.Adapter<IndiaPriceCategoryGridAdapter.ViewHolder> {

    private Context context;
    private List<IndiaPriceCategoryItem>subCategoryList;
    private IndiaPriceCategoryItem parent;

    public IndiaPriceCategoryGridAdapter(Context context, IndiaPriceCategoryItem parent){
        this.context=context;
        this.parent = parent;
        // The rows come from the parent's sub-items at construction, so parent must be non-null.
        this.subCategoryList=parent.getSubItems();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        if(inflater!=null) {
            v = inflater.inflate(R.layout.row_item_india_price_subcat, parent, false);
        }
        else {
            v = null;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final IndiaPriceCategoryItem item = subCategoryList.get(position);
        final String title = item.getName();

        holder.title.setText(title);
        // context must be a MainActivity, since it is cast when a title is tapped.
        holder.title.setOnClickListener(view -> {
            Bundle b = new Bundle();
            if("steel".equalsIgnoreCase(this.parent.getName()))
                b.putSerializable("data", item);
            else {
                b.putSerializable("data", this.parent);
                // The position is the one captured at bind time for this row.
                b.putInt("selectedItem",position);
            }
            b.putString("parent_event","home_india_prices");
            Tracker.sendEvent("home_india_prices_"+ CommonUtil.toSnakeCase(item.getName()));
            ((MainActivity)context).gotoFragment(new IndiaPriceListingFragment(),b,this.getClass().getName(),context);
        });
    }

    @Override
    public int getItemCount() {
        // A null sub-item list counts as zero rows.
        return subCategoryList!=null?subCategoryList.size():0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.txt_title);

        }
    }
}
