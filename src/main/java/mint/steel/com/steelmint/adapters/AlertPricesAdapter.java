/*
 * Binds price alert entries for the alert screen, one row per PriceListData with title, date and
 * assessment line, price, price change with arrow and color, flag and country code, trade type, a
 * delay or early badge, a portfolio toggle and an alert switch. Row actions flip fields on the
 * bound entry and hand the work to AlertFragment.toggleAlert, deleteAlert or changePortfolio. The
 * list and a row cap are set separately through updateListData and updateList, and neither method
 * notifies the adapter, so the caller decides when rows redraw. getItemCount applies the cap, so
 * only the first rows of the list are shown.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.AlertFragment;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.util.CommonUtil;

public class AlertPricesAdapter extends RecyclerView.Adapter<AlertPricesAdapter.ViewHolder> {

    /**
     * Row cap set through updateList; it is 0 until set.
     */
    int size;
    Context context;
    List<PriceListData> priceListData;
    AlertFragment alertFragment;

    public AlertPricesAdapter(Context context, List<PriceListData> priceListData, AlertFragment alertFragment) {
        this.context = context;
        this.priceListData = priceListData;
        this.alertFragment = alertFragment;
    }

    public void updateList(int size) {
        this.size = size;
    }

    public void updateListData(List<PriceListData> priceListData) {
        this.priceListData = priceListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.adapter_alert_prices, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Null entries are skipped, leaving the recycled holder showing whatever it last bound.
        PriceListData data = priceListData.get(position);
        if (data != null) {
            setData(data, holder);
        }
    }

    private void setData(PriceListData data, ViewHolder holder) {

        // A click listener, not a checked-change listener, so the setChecked call at the end of
        // setData does not reach toggleAlert. By the time this runs the tap has already flipped
        // the switch; the entry's flag is flipped to match, Y to N and anything else to Y.
        holder.switchAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data != null) {
                    if (data.isSetAlert.equalsIgnoreCase("Y")) {
                       data.isSetAlert = "N";
                        alertFragment.toggleAlert(data.itemID,"price","inactive");
                    }
                    else{
                        data.isSetAlert = "Y";
                        alertFragment.toggleAlert(data.itemID,"price","active");
                    }
                }
            }
        });
        // Deletion is left to AlertFragment; the adapter does not remove the row from its own
        // list.
        holder.delete.setOnClickListener(view -> {
            if (data != null) {
                alertFragment.deleteAlert(data.itemID, "price");
            }
        });
        holder.imgPortfolioToggle.setOnClickListener(view -> {
            // Updates the entry, the icon, the shared record in CommonUtil.changePortfolio and
            // then the fragment. The flag ends as lowercase "n" or "y", and every check on it here
            // is case-insensitive.
            if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {
                data.setIsAddedToPortfolio("N");
                holder.imgPortfolioToggle.setImageResource(R.drawable.add);
                data.setIsAddedToPortfolio("n");
                CommonUtil.changePortfolio(data.itemID, "n");
                // The last PortfolioItem argument is 0 for a removal and 1 for an addition.
                PricesAddPortfolioRequest.PortfolioItem item = new PricesAddPortfolioRequest.PortfolioItem(data.itemID, data.priceType, 0);
                alertFragment.changePortfolio(item);
            } else {
                data.setIsAddedToPortfolio("Y");
                holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
                data.setIsAddedToPortfolio("y");
                CommonUtil.changePortfolio(data.itemID, "y");
                PricesAddPortfolioRequest.PortfolioItem item = new PricesAddPortfolioRequest.PortfolioItem(data.itemID, data.priceType, 1);
                alertFragment.changePortfolio(item);
            }
        });

        holder.txtPriceTitle.setText(data.title);

        // The value "hidden" keeps the toggle's space in the layout but makes it invisible; Y
        // shows the remove icon and any other value the add icon.
        if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
        } else if (data.isAddedToPortfolio.equalsIgnoreCase("hidden")) {
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);
        } else {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.add);
        }

        StringBuilder dateBuilder = new StringBuilder();
        // Reformats the publish time from the server's date-and-seconds pattern to a short day,
        // month and time form, which starts the date line.
        String date = CommonUtil.formatDate("yyyy-MM-dd' 'HH:mm:ss", "dd MMM HH:mm", data.datePublished);
        dateBuilder.append(date);
        String assesment = data.details.get("Assessment");
        // Example: with assessment Weekly and a source, the line reads "<date> <datePublishedIN> |
        // Weekly | <source>"; without a source it ends after the assessment; without an assessment
        // only the formatted date is shown.
        if (CommonUtil.isValidString(assesment)) {
            if (CommonUtil.isValidString(data.dataSource)) {
                dateBuilder.append(" " + data.datePublishedIN + " | ");
                dateBuilder.append(assesment + " | ");
                dateBuilder.append(data.dataSource);
                Log.d("assesmentPrice", "asses" + assesment + data.dataSource);

            } else {
                dateBuilder.append(" " + data.datePublishedIN + " | ");
                dateBuilder.append(assesment);
                Log.d("assesmentPrice", "asses" + assesment);

            }
        }

        holder.txtDate.setText(dateBuilder.toString());

        holder.txtSubtitle.setText(data.subTitle);

        // Arrow and color are reset first because holders are reused; each branch below then sets
        // only what differs.
        holder.imgPriceChange.setVisibility(View.GONE);
        holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.light_gray));
        String priceChange = null;
        try {
            // Double.parseDouble throws NumberFormatException for text such as NA and
            // NullPointerException for null, and both send control to the catch.
            double priceChangeVal = Double.parseDouble(data.changeInPrice);
            // Example: change 12.5 with percentage 1.2 gives "12.5 (1.2%)" in green with an up
            // arrow; -3 with 0.4 gives "-3 (0.4%)" in red with a down arrow.
            priceChange = data.changeInPrice + " (" + (CommonUtil.isValidString(data.changeInPricePercentage) ? data.changeInPricePercentage : "") + "%)";
            if (priceChangeVal > 0.00) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_green_1));
            } else if (priceChangeVal < 0.00) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_red_1));
            } else {
                // A zero change is rebuilt so that a missing percentage reads 0: "0" with no
                // percentage shows "0 (0%)" in blue with no arrow.
                priceChange = data.changeInPrice + " (" + (CommonUtil.isValidString(data.changeInPricePercentage) ? data.changeInPricePercentage : "0") + "%)";
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.blue));
            }
        } catch (NumberFormatException | NullPointerException e) {
            // For a non-numeric change the raw text is shown unless it is invalid or "hidden"; in
            // that case priceChange stays null and the text view is hidden below.
            if (CommonUtil.isValidString(data.changeInPrice) && !"hidden".equalsIgnoreCase(data.changeInPrice)) {
                priceChange = data.changeInPrice;
            }
            // NA becomes "NA (%)" with no arrow; any other case takes its arrow from
            // isChangePositive, Y up and N down, while the text keeps the light gray set before
            // the try.
            if (null != priceChange && priceChange.equalsIgnoreCase("NA")) {
                if (priceChange.equalsIgnoreCase("NA")) {
                    priceChange = "NA (%)";
                }
            } else {
                if (data.isChangePositive.equalsIgnoreCase("Y")) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                } else if (data.isChangePositive.equalsIgnoreCase("N")) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                }
            }
        }

        if (null != priceChange) {
            holder.txtPriceChange.setVisibility(View.VISIBLE);
            holder.txtPriceChange.setText(priceChange);
        } else {
            holder.txtPriceChange.setVisibility(View.GONE);
        }

        // Example: a price of 450 reads "<symbol> 450", with the symbol from
        // CommonUtil.getCurrencySymbol; an invalid or "hidden" price removes the view.
        if (CommonUtil.isValidString(data.price) && !"hidden".equalsIgnoreCase(data.price)) {
            String price = CommonUtil.getCurrencySymbol(data.currency.symbol) + " " + data.price;
            holder.txtPrice.setText(price);
            holder.txtPrice.setVisibility(View.VISIBLE);
        } else {
            holder.txtPrice.setVisibility(View.GONE);
        }


        Picasso.get().load(data.flagUrl).into(holder.flag);

        // Runs after the portfolio visibility block, so a logged-out user never sees the toggle,
        // whatever the entry says.
        if (!CommonUtil.isUserLoggedIn(context)) {
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);
        }

        holder.countryName.setText(data.countryCode);

        // Early takes priority for the badge's label and green color; delayed rows restore the
        // text and colors the layout had when the holder was created, undoing an Early left by an
        // earlier bind.
        if (CommonUtil.isValidString(data.delayed) || CommonUtil.isValidString(data.early)) {
            holder.delayedText.setVisibility(View.VISIBLE);
            if (CommonUtil.isValidString(data.early)) {
                holder.delayedText.setTextColor(context.getResources().getColor(R.color.green_color));
                holder.delayedText.setText("Early");
            } else {
                holder.delayedText.setTextColor(holder.delayedDefaultColors);
                holder.delayedText.setText(holder.delayedDefaultText);
            }
        } else {
            holder.delayedText.setVisibility(View.GONE);
        }

        // The explanation panel starts closed on every bind, so an open panel does not carry over
        // to a recycled row.
        holder.delayedView.setVisibility(View.GONE);
        Log.d("delayed", "delayed" + data.delayed);

        holder.delayedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel shows the delayed text if present, else the early text, the reverse of
                // the badge's priority.
                holder.delayedView.setVisibility(View.VISIBLE);
                if (CommonUtil.isValidString(data.delayed)) {
                    holder.delayedTextView.setText(data.delayed);
                } else if (CommonUtil.isValidString(data.early)) {
                    holder.delayedTextView.setText(data.early);
                }
            }
        });

        holder.delayedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.delayedView.setVisibility(View.GONE);
            }
        });

        holder.delayedCancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.delayedView.setVisibility(View.GONE);
            }
        }));

        // The trade type chip appears only when a three-character code is present.
        if (CommonUtil.isValidString(data.tradeType3Chars)) {
            holder.tradeImg.setVisibility(View.VISIBLE);
            holder.tradeImg.setText(data.tradeType3Chars);
        } else {
            holder.tradeImg.setVisibility(View.GONE);
        }

        // Sets the switch from the entry after the click listener is in place; only a user click,
        // not this call, reaches toggleAlert.
        if (data.isSetAlert.equalsIgnoreCase("Y")) {
            holder.switchAlert.setChecked(true);
        } else {
            holder.switchAlert.setChecked(false);
        }


    }

    /**
     * Row count is the cap, limited to the list size. A cap of 0 reports one row when the list
     * has one.
     */
    @Override
    public int getItemCount() {
        // Example: cap 5 with 3 entries gives 3; cap 2 with 10 entries gives 2.
        if (size >= priceListData.size()) {
            return priceListData.size();
        } else if (size == 0) {
            return 1;
        } else {
            return size;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up in field initializers, which run after super() has set itemView.
         */
        TextView txtPriceTitle = itemView.findViewById(R.id.txt_price_title);
        ImageView imgPortfolioToggle = itemView.findViewById(R.id.img_portfolio_toggle);
        TextView txtDate = itemView.findViewById(R.id.txt_price_time);
        TextView txtSubtitle = itemView.findViewById(R.id.txt_subtitle);
        TextView txtPrice = itemView.findViewById(R.id.txt_price);
        ImageView imgPriceChange = itemView.findViewById(R.id.img_price_change);
        TextView txtPriceChange = itemView.findViewById(R.id.txt_price_change);
        View cardView = itemView.findViewById(R.id.cardview_more_details);
        ImageView flag = itemView.findViewById(R.id.img_prices_flag);
        TextView txtViewMore = itemView.findViewById(R.id.txt_view_more);
        TextView countryName = itemView.findViewById(R.id.countryname);
        TextView tradeImg = itemView.findViewById(R.id.tradetypeimage);
        View delayedView = itemView.findViewById(R.id.delayed_view);
        ImageView delayedCancel = itemView.findViewById(R.id.delayedcancel);
        TextView delayedTextView = itemView.findViewById(R.id.txt_delayed);
        TextView delayedText = itemView.findViewById(R.id.delayedText);
        /**
         * Captured once from the freshly inflated layout, before any bind changes the badge, so
         * delayed rows can restore them; these must stay declared after delayedText.
         */
        private final CharSequence delayedDefaultText = delayedText.getText();
        private final ColorStateList delayedDefaultColors = delayedText.getTextColors();
        Switch switchAlert = itemView.findViewById(R.id.switch_price_alert);
        ImageView delete = itemView.findViewById(R.id.img_price_delete);


        public ViewHolder(View itemview) {
            super(itemview);
        }
    }
}
