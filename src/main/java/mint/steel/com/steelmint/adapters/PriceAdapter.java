/*
 * Shows prices as a multi-level list on top of MultiLevelAdapter. getInstance and the pagination
 * methods turn each PriceListData into a RecyclerItemWrapper, nesting its viewMore entries as
 * children one level deeper, and hand the top-level wrappers to the base class. Each bound row
 * shows title, publish line, price with currency, change with an up or down arrow, flag, trade
 * type, portfolio toggle and an optional delayed or early note. Card taps go to the
 * MultiLevelRecyclerCallback as onItemClicked, and view-more and portfolio taps as onItemAction
 * with an action name; portfolio changes are also written to the data object and through
 * CommonUtil.changePortfolio.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverel.MultiLevelAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.RecyclerItemWrapper;
import mint.steel.com.steelmint.util.CommonUtil;

public class PriceAdapter extends MultiLevelAdapter implements PaginationBaseAdapter<PriceListData> {

    private Context context;
    private MultiLevelRecyclerCallback<PriceListData> listener;
    private List<RecyclerItemWrapper<PriceListData>> list;

    /**
     * Private, so every instance is built from an already wrapped list via getInstance. The same
     * list object is given to the base class and kept here for binding.
     */
    private PriceAdapter(Context context, List<RecyclerItemWrapper<PriceListData>> list, MultiLevelRecyclerCallback<PriceListData> listener) {
        super(list);
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public static PriceAdapter getInstance(Context context, List<PriceListData> list, MultiLevelRecyclerCallback<PriceListData> listener) {
        return new PriceAdapter(context, getHierarchicalPriceList(list, 1), listener);
    }

    /**
     * Recursively wraps items: each item becomes a wrapper at the given depth, and a non-empty
     * viewMore list is wrapped at depth + 1 and attached as its children. Only top-level wrappers
     * are returned, so for two items where the first has three viewMore entries, the result has
     * two wrappers and the first holds three children at depth 2. Null or empty input gives an
     * empty, mutable list.
     */
    private static List<RecyclerItemWrapper<PriceListData>> getHierarchicalPriceList(List<PriceListData> list, int depth) {
        List<RecyclerItemWrapper<PriceListData>> data = new ArrayList<>();

        if (Objects.isNull(list) || list.isEmpty()) {
            return data;
        }

        for (PriceListData i : list) {
            RecyclerItemWrapper<PriceListData> wrapper = new RecyclerItemWrapper<>(depth, i);
            data.add(wrapper);

            if (Objects.nonNull(i.viewMore) && !i.viewMore.isEmpty()) {
                // Children are attached only when viewMore has entries, so hasChildren later
                // decides whether the view-more strip is shown.
                wrapper.addChildren(new ArrayList<>());

                for (RecyclerItemWrapper<PriceListData> w : getHierarchicalPriceList(i.viewMore, depth + 1)) {
                    wrapper.getChildren().add(w);
                }
            }
        }

        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return getViewHolder(parent, inflater);
    }

    /**
     * Every row uses the single row_item_price layout, whatever the view type.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.row_item_price, parent, false);
        RecyclerView.ViewHolder vh1 = new ViewHolder(v1);
        return vh1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RecyclerItemWrapper<PriceListData> wrapper = list.get(position);
        PriceListData data = list.get(position).getItem();
        ViewHolder vh = (ViewHolder) holder;
        setData(vh, data, wrapper, position);
        Log.d("LoadingDataInsight","data");
    }

    private void setData(ViewHolder holder, PriceListData data, RecyclerItemWrapper<PriceListData> wrapper, int position) {
        // The label is built once per bind and later used as a String.format pattern with the
        // child count, so any literal % in viewMoreText is doubled to keep it from being read as a
        // format specifier.
        String temp = context.getString(R.string.view_more);
        if (CommonUtil.isValidString(data.viewMoreText))
            temp += " : " + data.viewMoreText.replace("%", "%%");
        String format = temp;
        // Deeper nesting levels get a progressively stronger background tint
        holder.cardView.setBackgroundColor(Color.rgb(255, 255 - (((wrapper.getLevel() - 1) * 7)), 255 - (wrapper.getLevel() - 1) * 12));

        holder.cardView.setOnClickListener(view -> {
            if (Objects.nonNull(listener))
                listener.onItemClicked(data);
        });

        // The action reports getAdapterPosition, the row's current position. The label is read
        // from isExpanded after the listener has run, so it shows whatever state the listener's
        // handling leaves.
        holder.txtViewMore.setOnClickListener(view -> {
            if (Objects.nonNull(listener))
                listener.onItemAction(data, holder.getAdapterPosition(), "actionShowMore");

            holder.txtViewMore.setText(wrapper.isExpanded() ? context.getString(R.string.view_less) : String.format(format, data.viewMore.size()));
        });

        // Flips the Y/N flag on the data object, persists it through CommonUtil.changePortfolio
        // and reports it with the position captured at bind time. The icon is swapped here so the
        // row updates without a rebind.
        holder.imgPortfolioToggle.setOnClickListener(view -> {
            if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {
                data.setIsAddedToPortfolio("N");
                CommonUtil.changePortfolio(data.itemID, "N");

                if (Objects.nonNull(listener))
                    listener.onItemAction(data, position, "actionRemoveFromPortfolio");

                holder.imgPortfolioToggle.setImageResource(R.drawable.add);

            } else {
                data.setIsAddedToPortfolio("Y");
                CommonUtil.changePortfolio(data.itemID, "Y");
                if (Objects.nonNull(listener))
                    listener.onItemAction(data, position, "actionAddToPortfolio");

                holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
            }
        });

        holder.txtPriceTitle.setText(data.title);


        // Y shows the remove icon, hidden hides the toggle but keeps its space, and any other
        // value shows the add icon. A logged-out user has the toggle hidden further down
        // regardless.
        if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
        } else if (data.isAddedToPortfolio.equalsIgnoreCase("hidden")) {
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);
        } else {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.add);
        }
        // The publish line is the reformatted time alone unless details holds an Assessment. Then
        // it becomes time, a space, datePublishedIN, " | " and the assessment, with " | " and
        // dataSource appended when a source is present.
        String formattedTime=CommonUtil.formatDate("yyyy-MM-dd' 'HH:mm:ss", "dd MMM HH:mm", data.datePublished);
        StringBuilder datePublished=new StringBuilder();
        datePublished.append(formattedTime);
        String assesment=data.details.get("Assessment");
        if(CommonUtil.isValidString(assesment)){
            if(CommonUtil.isValidString(data.dataSource)){
                datePublished.append(" " + data.datePublishedIN + " | " );
                datePublished.append(assesment +" | ");
                datePublished.append(data.dataSource);
                Log.d("assesmentPrice","asses"+assesment +data.dataSource);
            }
            else
            {
                datePublished.append(" " + data.datePublishedIN + " | " );
                datePublished.append(assesment);
                Log.d("assesmentPrice","asses"+assesment);
            }

        }
        holder.txtDate.setText(datePublished.toString());
        holder.txtSubtitle.setText(data.subTitle);

        // Rows are recycled, so the arrow and the change colour are reset before the branches
        // below set them again.
        holder.imgPriceChange.setVisibility(View.GONE);
        holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.light_gray));

        String priceChange = null;
        // A numeric change decides arrow and colour from its sign; for example, changeInPrice 5
        // and percentage 2.1 give "5 (2.1%)" in green with an up arrow. A zero change is shown in
        // blue with no arrow, and a missing percentage becomes 0, giving "0 (0%)". A null or
        // non-numeric value drops into the catch.
        try {
            double change = Double.parseDouble(data.changeInPrice);
            priceChange = data.changeInPrice + " (" + (CommonUtil.isValidString(data.changeInPricePercentage) ? data.changeInPricePercentage : "") + "%)";

            if (change > 0) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_green_1));
            } else if (change < 0) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_red_1));
            } else {
                priceChange = data.changeInPrice + " (" + (CommonUtil.isValidString(data.changeInPricePercentage) ? data.changeInPricePercentage : "0") + "%)";
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.blue));
            }
        } catch (NumberFormatException | NullPointerException e) {
            // Change text that is not a number: blank or hidden suppresses it, NA is shown as "NA
            // (%)" with no arrow, and anything else is shown as sent. In that last case the arrow
            // comes from isChangePositive and the colour stays light gray.
            priceChange = CommonUtil.isValidString(data.changeInPrice) && !"hidden".equalsIgnoreCase(data.changeInPrice) ? data.changeInPrice : null;


            if (Objects.nonNull(priceChange) && priceChange.equalsIgnoreCase("NA")) {
                if (priceChange.equalsIgnoreCase("NA"))
                    priceChange = "NA (%)";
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

        if (Objects.nonNull(priceChange)) {
            holder.txtPriceChange.setVisibility(View.VISIBLE);
            holder.txtPriceChange.setText(priceChange);
        } else {
            holder.txtPriceChange.setVisibility(View.GONE);
        }

        // The price is shown as the resolved currency symbol, a space and the raw price string. A
        // blank or hidden price removes the view.
        if (CommonUtil.isValidString(data.price) && !"hidden".equalsIgnoreCase(data.price)) {
            String priceValue = CommonUtil.getCurrencySymbol(data.currency.symbol);
            priceValue += " " + data.price;
            holder.txtPrice.setText(priceValue);
            holder.txtPrice.setVisibility(View.VISIBLE);
        } else
            holder.txtPrice.setVisibility(View.GONE);

        Picasso.get().load(data.flagUrl).into(holder.flag);

        // The view-more strip appears only for wrappers with children, and its label depends on
        // the expanded state, with the child count filled into the format.
        holder.relativeViewMore.setVisibility(wrapper.hasChildren() ? View.VISIBLE : View.GONE);
        if (wrapper.hasChildren())
            holder.txtViewMore.setText(wrapper.isExpanded() ? context.getString(R.string.view_less) : String.format(format, data.viewMore.size()));

        if (!CommonUtil.isUserLoggedIn(context))
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);

        holder.countryName.setText(data.countryCode);
        // A delayed row gets the text and colour the layout defines; early rows are relabelled
        // and recoloured here.
        if(CommonUtil.isValidString(data.delayed) || CommonUtil.isValidString(data.early)){
            holder.delayedText.setVisibility(View.VISIBLE);
            if(CommonUtil.isValidString(data.early)){
                holder.delayedText.setTextColor(context.getResources().getColor(R.color.green_color));
                holder.delayedText.setText("Early");
            } else {
                holder.delayedText.setTextColor(holder.delayedDefaultColors);
                holder.delayedText.setText(holder.delayedDefaultText);
            }
        }else{
            holder.delayedText.setVisibility(View.GONE);
        }
        // The details popup is hidden on every bind so a recycled row never opens with a previous
        // item's note. Tapping the label shows it, with delayed text taking precedence over early
        // text, and tapping the popup or its cancel button hides it.
        holder.delayedView.setVisibility(View.GONE);
        Log.d("delayed","delayed"+data.delayed);
        holder.delayedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.delayedView.setVisibility(View.VISIBLE);
                if(CommonUtil.isValidString(data.delayed)){
                    holder.delayedTextView.setText(data.delayed);
                }else if(CommonUtil.isValidString(data.early)){
                    holder.delayedTextView.setText(data.early);
                }

            }
        });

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
        // The trade-type text view is shown only when the item carries a value for it.
        if(CommonUtil.isValidString(data.tradeType3Chars)) {
            holder.tradeImg.setVisibility(View.VISIBLE);
            holder.tradeImg.setText(data.tradeType3Chars);
        }else{
            holder.tradeImg.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return Objects.nonNull(list) ? list.size() : 0;
    }

    /**
     * Appends a further page, wrapped at top level, to the same list and hands that list back to
     * the base class.
     */
    @Override
    public void addData(List<PriceListData> data) {
        list.addAll(getHierarchicalPriceList(data, 1));
        super.updateList(list);
    }

    /**
     * Replaces the whole list with a freshly wrapped one, so earlier pages are dropped.
     */
    @Override
    public void updateData(List<PriceListData> data) {
        list = getHierarchicalPriceList(data, 1);
        super.updateList(list);
    }

    @Override
    public void clearAdapter() {
        // Assigns one new empty list both here and in the base class, so binding and counting see
        // the same empty state.
        super.updateList(list = new ArrayList<>());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPriceTitle, txtDate, txtSubtitle, txtPrice, txtPriceChange, txtViewMore;
        View cardView, relativeViewMore, delayedView;
        ImageView imgPortfolioToggle, flag, imgPriceChange,delayedCancel;
        TextView countryName,tradeImg,delayedTextView,delayedText;
        /**
         * The layout's original colour and text for delayedText are captured at creation, so a
         * delayed row bound after an early row can restore them.
         */
        ColorStateList delayedDefaultColors;
        CharSequence delayedDefaultText;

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
            delayedDefaultColors = delayedText.getTextColors();
            delayedDefaultText = delayedText.getText();
        }
    }
}
