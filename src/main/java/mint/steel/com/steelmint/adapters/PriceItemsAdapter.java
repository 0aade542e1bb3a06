/*
 * Shows a list of PriceListData records as price rows in a RecyclerView, one row_item_price layout
 * per record. onBindViewHolder casts the raw list entry and passes it to setData. setData fills
 * text, colours and visibilities, then installs click handlers that capture that bind's holder,
 * record and position. Card taps go to the callback's onItemClicked. The portfolio toggle flips
 * the record's flag, passes it to CommonUtil.changePortfolio, reports through onItemAction and
 * swaps the icon. updateDataItems clears and refills the list handed to the constructor, so the
 * caller's list object changes with it.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.util.CommonUtil;

public class PriceItemsAdapter extends RecyclerView.Adapter<PriceItemsAdapter.ViewHolder> {

    private List list;
    private Context context;
    private MultiLevelRecyclerCallback<PriceListData> listener;

    /**
     * Looks up each row's views once per inflated row. delayedDefaultText and delayedDefaultColors
     * keep the layout's original label, so a recycled row that showed "Early" can get it back.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPriceTitle;
        TextView txtDate;
        TextView txtSubtitle;
        TextView txtPrice;
        ImageView imgPriceChange;
        TextView txtPriceChange;
        View cardView;
        ImageView imgPortfolioToggle;
        View relativeViewMore;
        ImageView flag;
        TextView txtViewMore;
        TextView countryName;
        TextView tradeImg;
        View delayedView;
        ImageView delayedCancel;
        TextView delayedTextView;
        TextView delayedText;
        CharSequence delayedDefaultText;
        ColorStateList delayedDefaultColors;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPriceTitle = itemView.findViewById(R.id.txt_price_title);
            imgPortfolioToggle = itemView.findViewById(R.id.img_portfolio_toggle);
            txtDate = itemView.findViewById(R.id.txt_price_time);
            txtSubtitle = itemView.findViewById(R.id.txt_subtitle);
            txtPrice = itemView.findViewById(R.id.txt_price);
            imgPriceChange = itemView.findViewById(R.id.img_price_change);
            txtPriceChange = itemView.findViewById(R.id.txt_price_change);
            cardView = itemView.findViewById(R.id.cardview_more_details);
            relativeViewMore = itemView.findViewById(R.id.relative_view_more);
            flag = itemView.findViewById(R.id.img_prices_flag);
            txtViewMore = itemView.findViewById(R.id.txt_view_more);
            countryName = itemView.findViewById(R.id.countryname);
            tradeImg = itemView.findViewById(R.id.tradetypeimage);
            delayedView = itemView.findViewById(R.id.delayed_view);
            delayedCancel = itemView.findViewById(R.id.delayedcancel);
            delayedTextView = itemView.findViewById(R.id.txt_delayed);
            delayedText = itemView.findViewById(R.id.delayedText);
            // Read at inflation, before any bind changes the label, so these keep the layout's
            // values however often the holder is reused.
            delayedDefaultText = delayedText.getText();
            delayedDefaultColors = delayedText.getTextColors();
        }
    }

    public PriceItemsAdapter(Context context, List items, MultiLevelRecyclerCallback<PriceListData> listener) {
        this.context = context;
        this.list = items;
        this.listener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the adapter's context. The cast holds because getViewHolder only
        // ever builds this adapter's ViewHolder.
        return (ViewHolder) getViewHolder(parent, (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder holder;
        View view;
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row gets matching layout params.
        view = inflater.inflate(R.layout.row_item_price, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The list is raw, so an entry that is not a PriceListData throws ClassCastException here.
        final PriceListData data = (PriceListData) list.get(position);
        setData(holder, data, position);
        Log.d("LoadingDataInsight", "data");

    }

    private void setData(final ViewHolder holder, final PriceListData data, final int position) {

        // Every listener is replaced on each bind, so a recycled holder never acts on the record
        // it showed before.
        holder.cardView.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClicked(data);
        });
        // position is the index captured at bind time, not looked up when the tap happens.
        holder.imgPortfolioToggle.setOnClickListener(view -> {
            // Any value other than "Y", including "hidden", counts as not added, so a tap adds the
            // item.
            if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {
                data.setIsAddedToPortfolio("N");
                CommonUtil.changePortfolio(data.itemID, "N");
                if (listener != null)
                    listener.onItemAction(data, position, "actionRemoveFromPortfolio");
                holder.imgPortfolioToggle.setImageResource(R.drawable.add);
            } else {
                data.setIsAddedToPortfolio("Y");
                CommonUtil.changePortfolio(data.itemID, "Y");
                if (listener != null)
                    listener.onItemAction(data, position, "actionAddToPortfolio");
                holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
            }
        });
        holder.txtPriceTitle.setText(data.title);

        // There are three display states, compared case-insensitively. "Y" shows the remove icon,
        // "hidden" hides the toggle but keeps its space, and anything else shows the add icon.
        if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
        } else if (data.isAddedToPortfolio.equalsIgnoreCase("hidden")) {
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);
        } else {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.add);
        }
        StringBuilder datebuilder = new StringBuilder();
        // Converts the timestamp from the full date-time pattern to day, short month name and
        // time.
        String newString = CommonUtil.formatDate("yyyy-MM-dd' 'HH:mm:ss", "dd MMM HH:mm", data.datePublished);
        datebuilder.append(newString);
        String assessment = data.details.get("Assessment");
        if (CommonUtil.isValidString(assessment)) {
            // With an Assessment entry the line reads "<date> IST | <assessment>". Without one it
            // shows only the date, with no IST suffix.
            datebuilder.append(" IST | ").append(assessment);
        }
        holder.txtDate.setText(datebuilder.toString());
        holder.txtSubtitle.setText(data.subTitle);

        // Resets the arrow and colour to neutral before the checks below, so a recycled row never
        // keeps the previous record's up or down styling.
        holder.imgPriceChange.setVisibility(View.GONE);
        holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.light_gray));
        String priceChangeText = null;
        try {
            // Only whole numbers parse. "12" with percentage "1.5" gives "12 (1.5%)" in green with
            // an up arrow, "-3" gives red with a down arrow, and "0" becomes the no_change string.
            // An empty percentage gives "12 (%)". Decimals such as "1.5", and null, throw and fall
            // to the catch.
            long priceChangeVal = Long.parseLong(data.changeInPrice);
            priceChangeText = (data.changeInPrice) + " ("
                    + (CommonUtil.isValidString(data.changeInPricePercentage) ? data.changeInPricePercentage : "")
                    + "%)";
            if (priceChangeVal > 0) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_arrow_up_green, null));
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_green_1));
            } else if (priceChangeVal < 0) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_arrow_down_red, null));
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_red_1));
            } else {
                priceChangeText = context.getResources().getString(R.string.no_change);
            }
        } catch (NumberFormatException | NullPointerException e) {
            // Text that does not parse is shown as-is, in grey with no arrow. Empty text or
            // "hidden" leaves priceChangeText null, so the view is hidden below.
            if (CommonUtil.isValidString(data.changeInPrice) && !"hidden".equalsIgnoreCase(data.changeInPrice)) {
                priceChangeText = data.changeInPrice;
            }
        }
        if (priceChangeText != null) {
            holder.txtPriceChange.setVisibility(View.VISIBLE);
            holder.txtPriceChange.setText(priceChangeText);
        } else {
            holder.txtPriceChange.setVisibility(View.GONE);
        }
        // currency is dereferenced only when a price is shown. The text is the symbol from
        // CommonUtil, a space, then the raw price string.
        if (CommonUtil.isValidString(data.price) && !"hidden".equalsIgnoreCase(data.price)) {
            String sb = CommonUtil.getCurrencySymbol(data.currency.symbol) +
                    " " + data.price;
            holder.txtPrice.setText(sb);
            holder.txtPrice.setVisibility(View.VISIBLE);
        } else {
            holder.txtPrice.setVisibility(View.GONE);
        }

        // Picasso loads the flag into the recycled ImageView on every bind.
        Picasso.get().load(data.flagUrl).into(holder.flag);
        holder.relativeViewMore.setVisibility(View.GONE);
        // This must stay after the portfolio-state block: it overrides whatever that block set, so
        // logged-out users never see the toggle.
        if (!CommonUtil.isUserLoggedIn(context))
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);
        holder.countryName.setText(data.countryCode);
        // The label reads "Early" only when early is set. For delayed alone, it shows the layout's
        // own text and colour.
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
        // The explanation panel is closed on every bind, so one opened on a previous record does
        // not carry over to a recycled row.
        holder.delayedView.setVisibility(View.GONE);
        Log.d("delayed", "delayed" + data.delayed);
        holder.delayedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.delayedView.setVisibility(View.VISIBLE);
                // When both values are set, the panel shows the delayed text even though the label
                // reads "Early".
                if (CommonUtil.isValidString(data.delayed)) {
                    holder.delayedTextView.setText(data.delayed);
                } else if (CommonUtil.isValidString(data.early)) {
                    holder.delayedTextView.setText(data.early);

                }
            }
        });

        // Tapping the panel or its cancel icon closes it.
        holder.delayedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.delayedView.setVisibility(View.GONE);
            }
        });

        holder.delayedCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.delayedView.setVisibility(View.GONE);
            }
        });

        // The three-character trade type badge is shown only when that value is non-empty.
        if (CommonUtil.isValidString(data.tradeType3Chars)) {
            holder.tradeImg.setVisibility(View.VISIBLE);
            holder.tradeImg.setText(data.tradeType3Chars);
        } else {
            holder.tradeImg.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public void updateDataItems(List<PriceListData> data) {
        // With null or empty data the list stays empty. notifyDataSetChanged then rebinds every
        // visible row.
        list.clear();
        if (CommonUtil.isNonEmptyCollection(data))
            list.addAll(data);
        notifyDataSetChanged();
    }
}
