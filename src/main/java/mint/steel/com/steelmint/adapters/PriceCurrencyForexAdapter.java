/*
 * Shows currency-pair rows in a RecyclerView, with the two sides of the pair, their flags, the
 * date, the value and the change. Tapping a row or the portfolio toggle calls the
 * EventItemClickListener with an action string: "actionShowMore", "actionAddToPortfolio" or
 * "actionRemoveFromPortfolio". The toggle flips the row's isAddedToPortfolio field directly on the
 * list entry, so later binds of that row show the new state. updateDataItems refills the same list
 * object the constructor received, then redraws every row.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.util.CommonUtil;

public class PriceCurrencyForexAdapter extends RecyclerView.Adapter<PriceCurrencyForexAdapter.ViewHolder> {
    /**
     * Holds the caller's list reference, so refills made by updateDataItems are visible to the
     * caller as well.
     */
    private List<CurrencyModel.Data> dataList;
    private Context context;
    /**
     * May be null; each callback below checks for null before calling it.
     */
    EventItemClickListener listener;

    /**
     * Creates a PriceCurrencyForexAdapter instance with the specified context, currency list
     * and click listener.
     */
    public PriceCurrencyForexAdapter(Context context, List<CurrencyModel.Data> dataList, EventItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the row item layout and create the holder
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getViewHolder always builds this adapter's ViewHolder, so the cast cannot fail.
        RecyclerView.ViewHolder viewHolder = getViewHolder(parent, inflater);
        return (ViewHolder) viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder = null;
        View v = inflater.inflate(R.layout.adapter_currency, parent, false);
        viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // update the item view
        CurrencyModel.Data data = dataList.get(position);
        // The position given here is captured by the click handlers set in setData and passed to
        // the listener on tap.
        setData(holder, data, position);
        Log.d("LoadingDataInsight", "data");
    }

    private void setData(ViewHolder holder, CurrencyModel.Data data, int position) {
        /**
         * Notify the listener to show more details
         */
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored when no listener was supplied.
                if (listener != null) {
                    listener.onCurrencyForexItemClick(data, position, "actionShowMore");
                }
            }
        });
        /**
         * ************************Toggle Portfolio**********************************
         */
        holder.imgPortfolioToggle.setOnClickListener((view -> {
            // The state is read from data when the tap happens, not when the row was bound, so
            // taps alternate. For example, "Y" becomes "N", the listener gets
            // "actionRemoveFromPortfolio", and the add icon is shown.
            if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {

                data.isAddedToPortfolio = "N";
                if (listener != null) {
                    listener.onCurrencyForexItemClick(data, position, "actionRemoveFromPortfolio");
                }
                holder.imgPortfolioToggle.setImageResource(R.drawable.add);
            } else {
                data.isAddedToPortfolio = "Y";
                if (listener != null) {
                    listener.onCurrencyForexItemClick(data, position, "actionAddToPortfolio");
                }
                holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
            }

        }));
        /**
         * *********************Title
         */
        try {
            // Splits the display text on hyphens, so "USD - INR" gives "USD" and "INR" after
            // trimming. With no hyphen, index 1 throws; the catch keeps the from title and leaves
            // the to title as it was.
            String[] forexTitel = data.display_text.split("-");
            holder.fromTittle.setText(forexTitel[0].trim());
            holder.toTittle.setText(forexTitel[1].trim());
        }catch (Exception e){
            e.printStackTrace();
        }


        /**
         * ***********Check if item can be Added to Portfolio, and set appropriate icon
         */
        if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
        } else if (data.isAddedToPortfolio.equalsIgnoreCase("hidden")) {
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);
        } else {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.add);
        }
        /**
         * *****************************************Date***********************************
         */
        holder.txtDate.setText((data.date_time));

        /**
         * ********Set Percentage details
         */
        double priceChange = 0.0;
        // Holders are recycled, so the arrow and colour are reset first. Without this, a neutral
        // row could keep the arrow or colour of the row it last showed.
        holder.imgPriceChange.setVisibility(View.GONE);
        holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.light_gray));
        String showTextChange = null;
        // The body runs exactly once; the break in the catch only leaves that single pass.
        do {

            try {
                // A numeric change picks the arrow and colour by sign. For example, change "1.5"
                // with percentage "0.3" shows "1.5 (0.3%)" in green with an up arrow, and "-2"
                // gets red and a down arrow.
                priceChange = Double.parseDouble(data.change);
                showTextChange = data.change + " (" +
                        (CommonUtil.isValidString(data.percentage) ? data.percentage : "") + "%)";
                if (priceChange > 0) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                    holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_green_1));
                } else if (priceChange < 0) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                    holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_red_1));
                } else {
                    //color change to blue
                    showTextChange = data.change + " (" +
                            ((CommonUtil.isValidString(data.percentage)) ? data.percentage : "0") + "%)";
                    // A zero change, such as "0" with no valid percentage, shows "0 (0%)" in blue
                    // with no arrow.
                    holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.blue));
                }
            } catch (NumberFormatException | NullPointerException numberFormatExcep) {
                // For a null or non-numeric change, the raw text is kept unless it fails
                // isValidString or equals "hidden"; in those cases it is null and the label is
                // hidden below. The text colour stays light gray.
                showTextChange = ((CommonUtil.isValidString(data.change)) && (!"hidden".equalsIgnoreCase(data.change))) ? data.change : null;
                if (showTextChange != null && showTextChange.equalsIgnoreCase("NA")) {
                    // "NA" is shown as "NA (%)" with no arrow.
                    showTextChange = showTextChange.equalsIgnoreCase("NA") ? "NA (%)" : showTextChange;
                } else {
                    // handle icon based on the isChangePositive flag

                    if (data.isChangePositive.equalsIgnoreCase("Y")) {
                        holder.imgPriceChange.setVisibility(View.VISIBLE);
                        holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                    } else if (data.isChangePositive.equalsIgnoreCase("N")) {
                        holder.imgPriceChange.setVisibility(View.VISIBLE);
                        holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                    }
                }
                break;
            }
        } while (false);
        if (showTextChange != null) {
            holder.txtPriceChange.setVisibility(View.VISIBLE);
            holder.txtPriceChange.setText(showTextChange);
        } else {
            holder.txtPriceChange.setVisibility(View.GONE);
        }

        /**
         * ***************Set Price
         */
        showTextChange = ((CommonUtil.isValidString(data.value)) && (!"hidden".equalsIgnoreCase(data.value))) ? data.value : null;
        if (showTextChange != null) {
            showTextChange = data.value;
            holder.txtPrice.setText(showTextChange);
            holder.txtPrice.setVisibility(View.VISIBLE);
        } else {
            holder.txtPrice.setVisibility(View.GONE);
        }
        /**
         * *******************set Flag
         */
        Picasso.get().load(data.fromFlag).into(holder.flagFrom);
        Picasso.get().load(data.toFlag).into(holder.flagTo);

        // Runs last, so it overrides the toggle visibility chosen above. Logged-out users never
        // see it, and logged-in users see it even on "hidden" rows.
        if (!CommonUtil.isUserLoggedIn(context)) {
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);
        } else {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list counts as empty.
        if (dataList == null) return count;
        count = dataList.size();
        return count;
    }

    /**
     * Replaces the current items with the given list.
     *
     * @param updatedItems
     */
    public void updateDataItems(List<CurrencyModel.Data> updatedItems) {
        // Clearing comes first, so null or empty input leaves the list empty before the full
        // redraw.
        dataList.clear();
        if (CommonUtil.isNonEmptyCollection(updatedItems)) {
            dataList.addAll(updatedItems);
        }
        notifyDataSetChanged();
    }


    /**
     * Looks each row view up once so that binds reuse the cached references. parentView is the
     * card inside the row and serves as the tap target for "actionShowMore".
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPortfolioToggle;
        TextView txtDate, txtPrice;
        ImageView imgPriceChange;
        ImageView flagFrom, flagTo;
        TextView toTittle, fromTittle;
        TextView txtPriceChange;
        View parentView;

        public ViewHolder(final View root) {
            super(root);
            // get views
            imgPortfolioToggle = root.findViewById(R.id.img_portfolio_toggle);
            txtDate = root.findViewById(R.id.txt_price_time);
            txtPrice = root.findViewById(R.id.txt_price);
            imgPriceChange = root.findViewById(R.id.img_price_change);
            toTittle = root.findViewById(R.id.to_txt_price_title);
            fromTittle = root.findViewById(R.id.from_txt_price_title);
            flagFrom = root.findViewById(R.id.from_img_prices_flag);
            flagTo = root.findViewById(R.id.to_img_prices_flag);
            txtPriceChange = root.findViewById(R.id.txt_price_change);

            parentView = root.findViewById(R.id.cardview_more_details);
        }
    }
}
