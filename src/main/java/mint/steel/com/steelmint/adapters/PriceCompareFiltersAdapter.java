/*
 * Lists price-comparison filter entries, one row per PriceCompareFilterItem. Each row inflates
 * adapter_filters, and ViewHolder caches its title, radio button, dropdown images, divider and
 * container views. The item count follows the supplied list, which may be null.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.ComparisonItemsFragment;
import mint.steel.com.steelmint.model.PriceCompareFilterItem;

public class PriceCompareFiltersAdapter extends RecyclerView.Adapter<PriceCompareFiltersAdapter.ViewHolder> {

    private Context context;
    private ComparisonItemsFragment fragment;
    private List<PriceCompareFilterItem> filterItems;

    public PriceCompareFiltersAdapter(Context context, ComparisonItemsFragment fragment, List<PriceCompareFilterItem> filterItems) {
        this.context = context;
        this.filterItems = filterItems;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.adapter_filters, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Setting a listener on each bind replaces whichever listener a recycled row carried from
        // its previous position.
        holder.radioButton.setOnCheckedChangeListener((compoundButton, b) -> {
        });
    }

    private void setValues(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        if (Objects.nonNull(filterItems)) {
            return filterItems.size();
        } else
            return 0;
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding can reach them without
     * repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView name;
        RadioButton radioButton;
        ImageView dropdown;
        View view;
        ImageView upBtn;
        RelativeLayout parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.recycle_filter);
            name = itemView.findViewById(R.id.txt_title);
            radioButton = itemView.findViewById(R.id.radio_filter);
            dropdown = itemView.findViewById(R.id.dropdown_filter);
            view = itemView.findViewById(R.id.view_filter);
            upBtn = itemView.findViewById(R.id.dropdown_filter_up);
            parentLayout = itemView.findViewById(R.id.filter_parent_layout);
        }
    }
}
