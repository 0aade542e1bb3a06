/*
 * Lists comparison filter steps. Each row shows the step's name and either its chosen value or a
 * grey "Select" prompt. Tapping a row hands its CompareItem to
 * ComparisonItemsFragment.showNextFilter. The list is changed through updateItems, which swaps in
 * a new list, or clear, which cuts it back to the first step.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.ComparisonItemsFragment;

public class CompareItemsAdapter extends RecyclerView.Adapter<CompareItemsAdapter.ViewHolder> {

    Context context;
    ComparisonItemsFragment fragment;
    List<CompareItem> filterItems;

    public CompareItemsAdapter(Context context, ComparisonItemsFragment fragment, List<CompareItem> filterItems) {
        this.context = context;
        this.fragment = fragment;
        this.filterItems = filterItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // requireNonNull turns a missing inflater service into an immediate NullPointerException
        // instead of a null item view.
        itemView = Objects.requireNonNull(inflater).inflate(R.layout.adapter_compare_items, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CompareItem item = filterItems.get(position);

        holder.relativeDropdown.setOnClickListener(view -> {
            // fragment may be null, in which case taps are ignored.
            if(fragment!=null){
                fragment.showNextFilter(item);
            }
        });

        //set the highlited part
        holder.txtHighlighted.setText(item.name);

        // selectedId -1 marks a step with nothing chosen and shows the grey prompt; any other id
        // shows item.value in black.
        if (item.selectedId != -1) {
            holder.txtSelected.setText(item.value);
            holder.txtSelected.setTextColor(context.getResources().getColor(R.color.text_color_black_1));
        } else {
            holder.txtSelected.setText("Select");
            holder.txtSelected.setTextColor(context.getResources().getColor(R.color.grey));
        }
    }

    public void updateItems(List<CompareItem> itemList) {

        filterItems = itemList;
        notifyDataSetChanged();
    }

    /**
     * Keeps only the first item, resets its selection to -1 and removes the rest. The removal
     * happens in the same list object the adapter holds, which is the one passed to the
     * constructor or to updateItems. On a null or empty list nothing changes and no refresh is
     * sent.
     */
    public void clear() {
        if (filterItems != null && !filterItems.isEmpty()) {
            CompareItem first = filterItems.get(0);
            first.selectedId = -1;
            filterItems.clear();
            filterItems.add(first);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return filterItems != null ? filterItems.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtHighlighted, txtSelected;
        RelativeLayout relativeDropdown;

        public ViewHolder(View itemView) {
            super(itemView);

            txtHighlighted = itemView.findViewById(R.id.text_compare_highlighted);
            txtSelected = itemView.findViewById(R.id.text_compare_Selected);
            relativeDropdown = itemView.findViewById(R.id.relative_dropdown);
        }
    }

    /**
     * One filter step: name is the row label, value is the chosen text, and selectedId is the
     * chosen id or -1. The constructor does not set subTitle or priceType, so they stay null until
     * assigned through their public fields.
     */
    public static class CompareItem {
        public String value;
        public int selectedId;
        public String name;
        public String subTitle;
        public String priceType;


        public CompareItem(String value, int selectedId, String name) {
            this.value = value;
            this.selectedId = selectedId;
            this.name = name;
        }

        public String getPriceType() {
            return priceType;
        }

        public String getSubTitle() {
            return subTitle;
        }
    }

}
