/*
 * Shows a paged list of price rows in a RecyclerView. Any row whose itemID is -1 is drawn as a
 * loading footer, and every other row as a price card. Rows enter only through add(), which posts
 * each insert 100 ms later on a Handler. clear() bumps addGeneration so inserts queued before it
 * are skipped, and the isLoadingAdded flag lets removeLoadingFooter cancel a footer that is still
 * queued. Binding fills the card from a PriceListData (date line, price change with arrow and
 * colour, price, flag, trade type, delayed/early note), and card taps go to the listener.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.util.CommonUtil;

public class IndiaPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PriceListData> list;
    private Context context;
    private MultiLevelRecyclerCallback<PriceListData> listener;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; a queued footer insert only
     * runs while this is still true.
     */
    private boolean isLoadingAdded = false;
    /**
     * Each queued add captures this counter, and clear increments it, so a runnable queued before
     * a clear no longer matches and inserts nothing.
     */
    private int addGeneration = 0;
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public IndiaPriceAdapter(Context context, List<PriceListData> list, MultiLevelRecyclerCallback<PriceListData> listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unknown view types fall through to the default branch and get a price card, the same as
        // ITEM.
        switch (viewType) {
            case ITEM:
                v = getViewHolder(parent, layoutInflater);
                break;
            case LOADING:
                v = layoutInflater.inflate(R.layout.item_loading, parent, false);
                // Footer rows get a LoadingVH with nothing to bind, so they return here instead of
                // building a ViewHolder.
                return new LoadingVH(v);
            default:
                v = getViewHolder(parent, layoutInflater);
        }
        return new ViewHolder(v);
    }

    private View getViewHolder(@NonNull ViewGroup parent, LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.row_item_india_price, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 itemID is the only marker of the footer row made in addLoadingFooter.
        return (list.get(position).itemID != -1) ? ITEM : LOADING;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final PriceListData data = list.get(position);

        // Only ITEM rows are bound; LOADING rows show their layout as inflated.
        switch (getItemViewType(position)) {
            case ITEM:
                setData((ViewHolder)holder, data);
                break;
        }
    }

    private void setData(final ViewHolder holder, final PriceListData data) {
        // Holders are recycled, so the click listener is set again on every bind to capture this
        // row's data; with a null listener a tap does nothing.
        holder.cardView.setOnClickListener(v -> {
            if(listener!=null)
                listener.onItemClicked(data);
        });
        holder.txtPriceTitle.setText(data.title);

        StringBuilder dateStringBuilder = new StringBuilder();
        // The publish time is reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MMM HH:mm" and always
        // starts the line.
        dateStringBuilder.append(CommonUtil.formatDate("yyyy-MM-dd' 'HH:mm:ss", "dd MMM HH:mm",data.datePublished));
        String data1;
        // details must be non-null here, since get is called on it directly.
        data1 = data.details.get("Assessment");
        // With an Assessment value the line becomes date, datePublishedIN, assessment and, if
        // present, dataSource, joined by " | "; without one only the formatted date is shown.
        if(CommonUtil.isValidString(data1)){

            if(CommonUtil.isValidString(data.dataSource)) {

                dateStringBuilder.append(" "+data.datePublishedIN+" | ");
                dateStringBuilder.append(data1+" | ");
                dateStringBuilder.append(data.dataSource);
                Log.d("assesmentPrice", "asses"+ data1 + data.dataSource);

            }else {
                dateStringBuilder.append(" "+data.datePublishedIN+" | ");
                dateStringBuilder.append(data1);
                Log.d("assesmentPrice", "asses" + data1 );
            }

        }

        holder.txtDate.setText(dateStringBuilder.toString());

        holder.txtSubtitle.setText(data.subTitle);


        // Arrow and colour are reset before parsing so a recycled row does not keep the previous
        // row's up or down state.
        holder.imgPriceChange.setVisibility(View.GONE);
        holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.light_gray));

        String priceChange = null;
        try {
            // Worked cases: "25" with percentage "1.5" gives "25 (1.5%)" with a green up arrow;
            // "-10" gives red and a down arrow; "0" shows the no_change string. A missing
            // percentage gives "25 (%)". Null or non-numeric text throws and goes to the catch.
            double change = Double.parseDouble(data.changeInPrice);
            StringBuilder percentageStringBuilder = new StringBuilder();
            percentageStringBuilder.append(data.changeInPrice);
            percentageStringBuilder.append(" ");
            percentageStringBuilder.append("(");
            percentageStringBuilder.append(CommonUtil.isValidString(data.changeInPricePercentage) ? data.changeInPricePercentage : "");
            percentageStringBuilder.append("%");
            percentageStringBuilder.append(")");
            priceChange = percentageStringBuilder.toString();
            if (change > 0) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_green_1));
            } else if (change < 0) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_red_1));
            } else {
                priceChange = context.getResources().getString(R.string.no_change);
            }
        }catch(NumberFormatException | NullPointerException e){
            // Non-numeric text is shown as it is unless it equals "hidden" in any case or is not a
            // valid string; then priceChange stays null and the view is hidden.
            if(CommonUtil.isValidString(data.changeInPrice)){
                if(!"hidden".equalsIgnoreCase(data.changeInPrice))
                    priceChange = data.changeInPrice;
            }
        }
        if(priceChange!=null) {
            holder.txtPriceChange.setVisibility(View.VISIBLE);
            holder.txtPriceChange.setText(priceChange);
        }else{
            holder.txtPriceChange.setVisibility(View.GONE);
        }

        // The price shows as currency symbol, a space, then the price; "hidden" in any case or an
        // invalid string hides it. currency must be non-null when a price is shown.
        if(CommonUtil.isValidString(data.price)){
            if(!"hidden".equalsIgnoreCase(data.price)){
                holder.txtPrice.setText(CommonUtil.getCurrencySymbol(data.currency.symbol)+" "+data.price);
                holder.txtPrice.setVisibility(View.VISIBLE);
            }else{
                holder.txtPrice.setVisibility(View.GONE);
            }
        }else{
            holder.txtPrice.setVisibility(View.GONE);
        }

        // Picasso loads the flag asynchronously into the recycled ImageView.
        Picasso.get().load(data.flagUrl).into(holder.flag);

        holder.countryName.setText(data.countryCode);


        // The label shows for delayed or early rows; only early rows get the "Early" text and
        // green colour, so delayed rows get back the text and colour the layout gave.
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
        // The note panel is closed on every bind so a panel opened on one row does not show on the
        // row that reuses the holder.
        holder.delayedView.setVisibility(View.GONE);

        Log.d("delayed", "delayed"+data.delayed);


        // Tapping the label opens the panel, and delayed text wins over early text when both are
        // set.
        holder.delayedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.delayedView.setVisibility(View.VISIBLE);
                if (CommonUtil.isValidString(data.delayed)) {
                    holder.delayedTextView.setText(data.delayed);
                } else if (CommonUtil.isValidString(data.early)) {
                    holder.delayedTextView.setText(data.early);
                }

            }
        });

        // Tapping the panel itself or its cancel icon closes it.
        holder.delayedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.delayedView.setVisibility(View.GONE);

            }
        });


        holder.delayedCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.delayedView.setVisibility(View.GONE);
            }
        });

        // The trade type badge shows only when its text is valid.
        if(CommonUtil.isValidString(data.tradeType3Chars)){
            holder.tradeImg.setVisibility(View.VISIBLE);
            holder.tradeImg.setText(data.tradeType3Chars);
        }else{
            holder.tradeImg.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * The clear is immediate but the new rows arrive 100 ms later, so just after this call the
     * adapter is still empty; an empty list leaves it empty.
     */
    public void updateDataItems(List<PriceListData> list) {
        clear();
        if (CommonUtil.isNonEmptyCollection(list)) {
            addDataItems(list);
        }
    }

    /**
     * list must be non-null; each item is queued on its own through add.
     */
    public void addDataItems(List<PriceListData> list) {
        for (PriceListData result : list) {
            add(result);
        }
    }

    /**
     * Counts only rows already inserted, not those still waiting in add.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The generation is read now, at call time, so a clear between this call and the delayed run
     * cancels the insert.
     */
    public void add(final PriceListData item) {
        Handler handler = new Handler();
        final int generation = addGeneration;

        Runnable r = () -> {
            // Skip if cleared since, or if this is a footer whose flag was dropped before it
            // arrived; otherwise append at the end.
            if (generation != addGeneration || (item.itemID == -1 && !isLoadingAdded)) return;
            list.add(item);
            notifyItemInserted(list.size() - 1);
        };
        handler.postDelayed(r, 100);
    }


    /**
     * indexOf matches by equals and only the first match is removed.
     */
    public void remove(PriceListData item) {
        int position = list.indexOf(item);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes rows one at a time so each removal is notified. Items still waiting from add() are
     * dropped.
     */
    public void clear() {
        isLoadingAdded = false;
        addGeneration++;
        // Always removing index 0 notifies every row one by one until the list is empty.
        while (getItemCount() > 0) {
            remove(list.get(0));
        }
    }

    /**
     * The footer is a blank PriceListData with itemID -1 and goes through the same 100 ms delay as
     * data rows.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        PriceListData result = new PriceListData();
        result.itemID = -1;
        add(result);
    }

    /**
     * Removes the last row only if it is the footer; a call before the delayed footer insert drops
     * the flag, so the pending footer is not inserted.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            int position = list.size() - 1;
            PriceListData result = position >= 0 ? list.get(position) : null;
            // Only a last row with itemID -1 is removed, so data rows are never taken off the end.
            if (result != null && result.itemID == -1) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }
    }


    /**
     * The delayed label's text and colours from the layout are saved at creation so setData can
     * restore them on delayed rows after a recycled holder showed "Early".
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPriceTitle;
        TextView txtDate;
        TextView txtSubtitle;
        TextView txtPrice;
        ImageView imgPriceChange;
        TextView txtPriceChange;
        View cardView;
        TextView tradeImg;
        ImageView flag;
        TextView countryName;
        View delayedView;
        ImageView delayedCancel;
        TextView delayedTextView;
        TextView delayedText;
        CharSequence delayedDefaultText;
        ColorStateList delayedDefaultColors;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPriceTitle = itemView.findViewById(R.id.txt_price_title);
            txtDate = itemView.findViewById(R.id.txt_price_time);
            txtSubtitle = itemView.findViewById(R.id.txt_subtitle);
            txtPrice = itemView.findViewById(R.id.txt_price);
            imgPriceChange = itemView.findViewById(R.id.img_price_change);
            txtPriceChange = itemView.findViewById(R.id.txt_price_change);
            cardView = itemView.findViewById(R.id.cardview_more_details);
            flag = itemView.findViewById(R.id.img_prices_flag);
            countryName = itemView.findViewById(R.id.countryname);
            tradeImg = itemView.findViewById(R.id.tradetypeimage);
            delayedView = itemView.findViewById(R.id.delayed_view);
            delayedCancel = itemView.findViewById(R.id.delayedcancel);
            delayedTextView = itemView.findViewById(R.id.txt_delayed);
            delayedText = itemView.findViewById(R.id.delayedText);
            delayedDefaultText = delayedText.getText();
            delayedDefaultColors = delayedText.getTextColors();

        }
    }

    /**
     * Holds no views; the footer layout needs no binding.
     */
    private static class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

}
