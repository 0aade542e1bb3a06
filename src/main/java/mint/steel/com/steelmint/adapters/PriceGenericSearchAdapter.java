/*
 * Lists price search results in a RecyclerView with two row types: price rows and a loading
 * footer. The footer is marked by an item whose id is -1. Price rows show the title, subtitle,
 * flag, date with an optional assessment, change, and price with a currency symbol. Tapping a row
 * opens PriceDetailsFragment through MainActivity. The paging helpers change the list one item at
 * a time with matching per-item notifications. The loading footer is tracked by isLoadingAdded,
 * while updateItems swaps in a whole new list and redraws everything.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.PriceDetailsFragment;
import mint.steel.com.steelmint.model.PriceSearchItem;
import mint.steel.com.steelmint.util.CommonUtil;

public class PriceGenericSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private List<PriceSearchItem> itemList;
    private Context context;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear; it gates only the
     * removal of the footer.
     */
    private boolean isLoadingAdded = false;

    public PriceGenericSearchAdapter(Context context, List<PriceSearchItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the row item layout and create the holder
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getItemViewType returns only ITEM or LOADING, so one of these cases always supplies the
        // holder.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }

        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder = null;
        View v = inflater.inflate(R.layout.row_item_india_price, parent, false);
        viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override // gets called by recyclerview, when any item is about to show up
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The item is fetched for every position, but footer rows fall through the switch and are
        // not bound.
        PriceSearchItem item = itemList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                ViewHolder itemViewHolder = (ViewHolder) holder;
                setData(itemViewHolder, item);
                break;

        }
    }


    private void setData(ViewHolder holder, PriceSearchItem item) {
        holder.tvTitle.setText(item.getTitle());
        holder.tvSubtitle.setText(item.getSubtitle());
        Picasso.get().load(item.getFlagCountry()).into(holder.imgFlag);

        holder.root.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The long id is narrowed to int for the bundle. The context must be a MainActivity,
            // or the cast on the next line throws ClassCastException.
            bundle.putInt("itemID", (int) item.getId());
            bundle.putString("priceType", item.getPriceType());
            PriceDetailsFragment p = new PriceDetailsFragment();
            MainActivity activity = (MainActivity) context;
            activity.gotoFragment(p, bundle, this.getClass().getName(), context);
        });

        // get data and format the date
        StringBuilder strBuilder = new StringBuilder();
        // Turns a stored "yyyy-MM-dd HH:mm:ss" timestamp into day, short month and time. When the
        // assessment is valid, the result is followed by " <datePublishedIN> | <assessment>".
        String pricetime = CommonUtil.formatDate("yyyy-MM-dd' 'HH:mm:ss",
                "dd MMM HH:mm", item.getDateTime());
        strBuilder.append(pricetime);
        if (CommonUtil.isValidString(item.getAssessment())) {
            strBuilder.append(" "+ item.datePublishedIN+" | ");
            strBuilder.append(item.getAssessment());
        }
        holder.tvDateAssessment.setText(strBuilder.toString());

        /**************Set Percentage details */
        holder.imgPriceChange.setVisibility(View.GONE);
        // Recycled holders could still show the previous row's arrow or colour, so they are reset
        // before the change is evaluated.
        holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.light_gray));

        double priceChange = 0.0;
        String showTextChange = null;
        // Runs once. Numeric changes pick green, red or blue by sign, for example "-3" with "1.2"
        // becomes "-3 (1.2%)" in red. Non-numeric text is shown raw, "NA" becomes "NA (%)", and
        // the arrow then comes from isChangePositive.
        do {

            try {
                priceChange = Double.parseDouble(item.getChangeInPrice());
                showTextChange = item.getChangeInPrice() + " (" +
                        (CommonUtil.isValidString(item.getChangeInPricePercentage())?item.getChangeInPricePercentage():"")+ "%)";
                if (priceChange > 0) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                    holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_green_1));
                }else if(priceChange < 0){
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                    holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_red_1));
                }
                else {
                    //color change to blue
                    showTextChange = item.getChangeInPrice() + " (" +
                            (CommonUtil.isValidString(item.getChangeInPricePercentage())?item.getChangeInPricePercentage():"0")+ "%)";
                    holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.blue));
                }
            } catch (NumberFormatException | NullPointerException numberFormatExcep){
                showTextChange = ((CommonUtil.isValidString(item.getChangeInPrice())) && (!"hidden".equalsIgnoreCase(item.getChangeInPrice())))?item.getChangeInPrice():null;
                if(showTextChange!=null && showTextChange.equalsIgnoreCase("NA")) {
                    showTextChange = showTextChange.equalsIgnoreCase("NA")?"NA (%)":showTextChange;
                }else{
                    // handle icon based on the isChangePositive flag

                    if(item.getIsChangePositive().equalsIgnoreCase("Y")){
                        holder.imgPriceChange.setVisibility(View.VISIBLE);
                        holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                    }
                    else if(item.getIsChangePositive().equalsIgnoreCase("N")){
                        holder.imgPriceChange.setVisibility(View.VISIBLE);
                        holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                    }
                }
                break;
            }
        }while (false);
        if(showTextChange!=null) {
            holder.txtPriceChange.setVisibility(View.VISIBLE);
            holder.txtPriceChange.setText(showTextChange);
        }else{
            holder.txtPriceChange.setVisibility(View.GONE);
        }
        /***************Set Price */
        showTextChange = ((CommonUtil.isValidString(item.getPrice())) && (!"hidden".equalsIgnoreCase(item.getPrice())))?item.getPrice():null;
        if(showTextChange!=null) {
            // The price is shown as the symbol from getCurrencySymbol, a space, then the raw
            // price.
            showTextChange = CommonUtil.getCurrencySymbol(item.getCurrencySymbol())+" "+item.getPrice();
            holder.txtPrice.setText(showTextChange);
            holder.txtPrice.setVisibility(View.VISIBLE);
        }else{
            holder.txtPrice.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    public void updateItems(List<PriceSearchItem> updatedItems) {
        // The reference is replaced, not copied, so later add and remove calls change the caller's
        // new list.
        this.itemList = updatedItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The sentinel id -1 set by addLoadingFooter marks the footer row.
        return (itemList.get(position).getId() == -1) ? LOADING : ITEM;
    }

    /*
       Helpers
       _________________________________________________________________________________________________
    */

    public void add(PriceSearchItem r) {
        itemList.add(r);
        // The new item is always last, so only that slot is announced.
        notifyItemInserted(itemList.size() - 1);
    }

    public void addAll(List<PriceSearchItem> moveResults) {
        // A null batch is ignored. Otherwise each item is announced separately through add.
        if (moveResults == null) return;
        for (PriceSearchItem result : moveResults) {
            add(result);
        }
    }

    public void remove(PriceSearchItem r) {
        // indexOf matches by equals and removes only the first match; an item not in the list is
        // ignored.
        int position = itemList.indexOf(r);
        if (position > -1) {
            itemList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Removes from the front one item at a time, with a notification for each. A footer row is
        // removed like any other item.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // Each call appends a fresh sentinel, whatever the current flag value is.
        isLoadingAdded = true;
        PriceSearchItem result = new PriceSearchItem();
        result.setId(-1L);
        add(result);
    }

    public void removeLoadingFooter() {
        // The flag is cleared even if the last item turns out not to be the sentinel. The
        // empty-list case is guarded by the position check.
        if (isLoadingAdded) {
            isLoadingAdded = false;
            int position = itemList.size() - 1;
            PriceSearchItem result = position >= 0 ? getItem(position) : null;
            if (result != null && result.getId() == -1) {
                itemList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public PriceSearchItem getItem(int position) {
        return itemList.get(position);
    }

    public List<PriceSearchItem> getAllItem() {
        // Returns the backing list, so changes made through it bypass the adapter's notifications.
        return itemList;
    }

    /*
   Helpers - ViewHolder
   _________________________________________________________________________________________________
   */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgFlag;
        private View root;
        private TextView tvTitle, tvSubtitle, tvDateAssessment, txtPrice;
        private ImageView imgPriceChange;
        private TextView txtPriceChange;


        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row view is kept as the tap target that opens the details screen.
            this.root = itemView;

            imgFlag = itemView.findViewById(R.id.img_prices_flag);
            imgPriceChange = itemView.findViewById(R.id.img_price_change);
            tvTitle = itemView.findViewById(R.id.txt_price_title);
            tvSubtitle =itemView.findViewById(R.id.txt_subtitle);
            tvDateAssessment = itemView.findViewById(R.id.txt_price_time);
            txtPriceChange = itemView.findViewById(R.id.txt_price_change);
            txtPrice = itemView.findViewById(R.id.txt_price);

        }
    }

    /**
     * Holds the item_loading layout; nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }

    }
}
