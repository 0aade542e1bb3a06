/*
 * Turns a server page of PriceListData into wrapped rows: top-level prices at depth 1 and their
 * viewMore entries one level deeper. The top-level wrappers are kept in roots, and the base
 * adapter is given a flat list of visible rows built from them. Binding splits by item type:
 * HeaderItem positions fill the header holder, and every other position is cast to a
 * RecyclerItemWrapper and filled by setData, which sends taps to the MultiLevelRecyclerCallback.
 * Pagination goes through addData, updateData and clearAdapter, and each of them hands the base
 * adapter a freshly built list through updateList.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverel.MultiLevelStickyHeaderAdapter;
import com.lorverel.models.HeaderItem;
import com.lorverel.models.RecyclerViewItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.RecyclerItemWrapper;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * Price rows like PriceAdapter (viewMore entries become expandable children), grouped under
 * sticky section headers: each price goes in the section named by its sticky_header_value, and
 * the base adapter inserts one header before the first price of every section.
 */
public class PriceStickyHeaderAdapter extends MultiLevelStickyHeaderAdapter implements PaginationBaseAdapter<PriceListData> {

    /**
     * onCreateViewHolder builds a header holder for this view type and a price row for any other
     * type.
     */
    private static final int HEADER_VIEW_TYPE = 1000;

    private Context context;
    private MultiLevelRecyclerCallback<PriceListData> listener;
    /**
     * The top-level rows in server order, without headers and children; the shown list is
     * rebuilt from them on every data change.
     */
    private List<RecyclerItemWrapper<PriceListData>> roots;

    /**
     * The base class gets its own copy of the top-level rows while roots keeps the original list.
     * Appending to roots therefore changes what is shown only once updateList is called with a
     * rebuilt list.
     */
    private PriceStickyHeaderAdapter(Context context, List<RecyclerItemWrapper<PriceListData>> roots, MultiLevelRecyclerCallback<PriceListData> listener) {
        super(new ArrayList<>(roots));
        this.context = context;
        this.roots = roots;
        this.listener = listener;
    }

    /**
     * Top-level prices start at depth 1 with no inherited section, so each one takes its section
     * from its own fields.
     */
    public static PriceStickyHeaderAdapter getInstance(Context context, List<PriceListData> list, MultiLevelRecyclerCallback<PriceListData> listener) {
        return new PriceStickyHeaderAdapter(context, getHierarchicalPriceList(list, 1, null), listener);
    }

    /**
     * Wraps the prices at the given depth; children inherit the section of their top-level row so
     * they stay under its header.
     */
    private static List<RecyclerItemWrapper<PriceListData>> getHierarchicalPriceList(List<PriceListData> list, int depth, String parentSection) {
        // A null or empty input returns an empty list, so a missing page or missing viewMore adds
        // no rows.
        List<RecyclerItemWrapper<PriceListData>> data = new ArrayList<>();
        if (Objects.isNull(list) || list.isEmpty()) {
            return data;
        }
        for (PriceListData price : list) {
            RecyclerItemWrapper<PriceListData> wrapper = new RecyclerItemWrapper<>(depth, price);
            // Example: a top row with sticky_header_value "Iron Ore" and two viewMore entries
            // gives three wrappers, all in section "Iron Ore", with the two children at depth 2.
            String section = parentSection != null ? parentSection : getSectionName(price);
            wrapper.setSectionName(section);
            data.add(wrapper);
            if (Objects.nonNull(price.viewMore) && !price.viewMore.isEmpty()) {
                // The child list is created empty and then filled by the recursive call. Nesting
                // goes as deep as viewMore lists are nested in the data.
                wrapper.addChildren(new ArrayList<>());
                wrapper.getChildren().addAll(getHierarchicalPriceList(price.viewMore, depth + 1, section));
            }
        }
        return data;
    }

    /**
     * Uses sticky_header_value first, then sectionHeading, then the empty string, so every
     * top-level row gets a non-null section name.
     */
    private static String getSectionName(PriceListData price) {
        if (CommonUtil.isValidString(price.sticky_header_value)) {
            return price.sticky_header_value;
        }
        return CommonUtil.isValidString(price.sectionHeading) ? price.sectionHeading : "";
    }

    /**
     * The rows to show: every top-level row followed by the children of the groups that are
     * expanded, so a page added while a group is open keeps it open.
     */
    private List<RecyclerViewItem> getVisibleRows() {
        // Rebuilt from roots on every call, so the list handed to the base adapter reflects the
        // current expanded flags of the wrappers.
        List<RecyclerViewItem> rows = new ArrayList<>();
        for (RecyclerItemWrapper<PriceListData> root : roots) {
            rows.add(root);
            addExpandedChildren(root, rows);
        }
        return rows;
    }

    private static void addExpandedChildren(RecyclerViewItem item, List<RecyclerViewItem> rows) {
        // A collapsed parent hides its whole subtree, including children that are themselves
        // marked expanded.
        if (item.isExpanded() && item.hasChildren()) {
            for (RecyclerViewItem child : item.getChildren()) {
                rows.add(child);
                addExpandedChildren(child, rows);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_price_sticky_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the section name from the item the base adapter placed at this position.
        RecyclerViewItem item = getItemAt(position);
        ((HeaderViewHolder) holder).txtHeader.setText(item.getSectionName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows come through the same creation path, so the header view type is routed to
        // the header holder here.
        if (viewType == HEADER_VIEW_TYPE) {
            return onCreateHeaderViewHolder(parent);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_price, parent, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItem item = getItemAt(position);
        // Headers must be handled before the cast below, because only non-header items are
        // RecyclerItemWrapper instances.
        if (item instanceof HeaderItem) {
            onBindHeaderViewHolder(holder, position);
            return;
        }
        RecyclerItemWrapper<PriceListData> wrapper = (RecyclerItemWrapper<PriceListData>) item;
        setData((ViewHolder) holder, wrapper.getItem(), wrapper);
    }

    private void setData(ViewHolder holder, PriceListData data, RecyclerItemWrapper<PriceListData> wrapper) {
        // The text becomes part of the pattern later passed to String.format with the viewMore
        // count, so each % in viewMoreText is doubled to print literally and is not read as a
        // format specifier.
        String temp = context.getString(R.string.view_more);
        if (CommonUtil.isValidString(data.viewMoreText))
            temp += " : " + data.viewMoreText.replace("%", "%%");
        String format = temp;
        // Deeper levels get a stronger tint, as in PriceAdapter.
        holder.cardView.setBackgroundColor(Color.rgb(255, 255 - ((wrapper.getLevel() - 1) * 7), 255 - (wrapper.getLevel() - 1) * 12));

        // Tapping the card reports the row's data only; a listener is optional for every action in
        // this method.
        holder.cardView.setOnClickListener(view -> {
            if (Objects.nonNull(listener))
                listener.onItemClicked(data);
        });

        // The listener is told first. The label is then set from isExpanded, so it shows the new
        // state only if the listener changed that flag before returning.
        holder.txtViewMore.setOnClickListener(view -> {
            if (Objects.nonNull(listener))
                listener.onItemAction(data, holder.getAdapterPosition(), "actionShowMore");
            holder.txtViewMore.setText(wrapper.isExpanded() ? context.getString(R.string.view_less) : String.format(format, data.viewMore.size()));
        });

        holder.imgPortfolioToggle.setOnClickListener(view -> {
            // Any value other than Y, including "hidden", counts as not added, so a tap sets Y.
            // Each branch flips the model flag, records the change with
            // CommonUtil.changePortfolio, reports it with the holder's current adapter position
            // and then swaps the icon.
            if ("Y".equalsIgnoreCase(data.isAddedToPortfolio)) {
                data.setIsAddedToPortfolio("N");
                CommonUtil.changePortfolio(data.itemID, "N");
                if (Objects.nonNull(listener))
                    listener.onItemAction(data, holder.getAdapterPosition(), "actionRemoveFromPortfolio");
                holder.imgPortfolioToggle.setImageResource(R.drawable.add);
            } else {
                data.setIsAddedToPortfolio("Y");
                CommonUtil.changePortfolio(data.itemID, "Y");
                if (Objects.nonNull(listener))
                    listener.onItemAction(data, holder.getAdapterPosition(), "actionAddToPortfolio");
                holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
            }
        });

        holder.txtPriceTitle.setText(data.title);
        holder.txtSubtitle.setText(data.subTitle);

        // Y shows the remove icon, "hidden" makes the toggle invisible but keeps its space, and
        // any other value shows the add icon.
        if ("Y".equalsIgnoreCase(data.isAddedToPortfolio)) {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.remove);
        } else if ("hidden".equalsIgnoreCase(data.isAddedToPortfolio)) {
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);
        } else {
            holder.imgPortfolioToggle.setVisibility(View.VISIBLE);
            holder.imgPortfolioToggle.setImageResource(R.drawable.add);
        }
        // Guests never see the portfolio toggle.
        if (!CommonUtil.isUserLoggedIn(context))
            holder.imgPortfolioToggle.setVisibility(View.INVISIBLE);

        // Published time, then " IST | assessment | source" when an assessment exists.
        StringBuilder datePublished = new StringBuilder();
        // Converts the server timestamp from the "yyyy-MM-dd HH:mm:ss" pattern to "dd MMM HH:mm".
        datePublished.append(CommonUtil.formatDate("yyyy-MM-dd' 'HH:mm:ss", "dd MMM HH:mm", data.datePublished));
        // details may be null; only its "Assessment" entry is read.
        String assessment = data.details != null ? data.details.get("Assessment") : null;
        if (CommonUtil.isValidString(assessment)) {
            // With assessment "Weekly" and source "Survey" the line reads "<date>
            // <datePublishedIN> | Weekly | Survey". Without an assessment, both the
            // datePublishedIN text and the source are left out.
            datePublished.append(" ").append(data.datePublishedIN).append(" | ").append(assessment);
            if (CommonUtil.isValidString(data.dataSource))
                datePublished.append(" | ").append(data.dataSource);
        }
        holder.txtDate.setText(datePublished.toString());

        setPriceChange(holder, data);

        // A "hidden" or blank price hides the view. With a currency, the symbol from
        // getCurrencySymbol and a space come before the value, e.g. "450" becomes "<symbol> 450".
        if (CommonUtil.isValidString(data.price) && !"hidden".equalsIgnoreCase(data.price)) {
            String priceValue = data.currency != null ? CommonUtil.getCurrencySymbol(data.currency.symbol) + " " + data.price : data.price;
            holder.txtPrice.setText(priceValue);
            holder.txtPrice.setVisibility(View.VISIBLE);
        } else
            holder.txtPrice.setVisibility(View.GONE);

        // Without a flag URL, the pending Picasso load is cancelled and the image cleared, so a
        // recycled holder neither shows nor later receives the previous row's flag.
        if (CommonUtil.isValidString(data.flagUrl))
            Picasso.get().load(data.flagUrl).into(holder.flag);
        else {
            Picasso.get().cancelRequest(holder.flag);
            holder.flag.setImageDrawable(null);
        }
        holder.countryName.setText(data.countryCode);

        // The view-more row appears only for wrappers that have children, so data.viewMore is
        // non-empty whenever its label is formatted.
        holder.relativeViewMore.setVisibility(wrapper.hasChildren() ? View.VISIBLE : View.GONE);
        if (wrapper.hasChildren())
            holder.txtViewMore.setText(wrapper.isExpanded() ? context.getString(R.string.view_less) : String.format(format, data.viewMore.size()));

        setDelayedLabel(holder, data);

        // The trade type label is shown only when tradeType3Chars has text; otherwise it is
        // removed from the layout.
        if (CommonUtil.isValidString(data.tradeType3Chars)) {
            holder.tradeImg.setVisibility(View.VISIBLE);
            holder.tradeImg.setText(data.tradeType3Chars);
        } else {
            holder.tradeImg.setVisibility(View.GONE);
        }
    }

    /**
     * Arrow and colour from the sign of a numeric change; a text change ("NA", ...) is shown as is
     * with the arrow taken from isChangePositive.
     */
    private void setPriceChange(ViewHolder holder, PriceListData data) {
        // The arrow and colour are reset first because holders are recycled; each branch below
        // sets only what it changes.
        holder.imgPriceChange.setVisibility(View.GONE);
        holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.light_gray));
        String priceChange;
        try {
            // parseDouble throws NullPointerException for a null value and NumberFormatException
            // for non-numeric text; both go to the text branch below.
            double change = Double.parseDouble(data.changeInPrice);
            // A missing percentage is shown as "0" only when the change is zero, otherwise as
            // nothing: "-12.5" without a percentage gives "-12.5 (%)", and "0" gives "0 (0%)".
            String percentage = CommonUtil.isValidString(data.changeInPricePercentage) ? data.changeInPricePercentage : (change == 0 ? "0" : "");
            priceChange = data.changeInPrice + " (" + percentage + "%)";
            if (change > 0) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageResource(R.drawable.ic_arrow_up_green);
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_green_1));
            } else if (change < 0) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageResource(R.drawable.ic_arrow_down_red);
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_red_1));
            } else {
                // A zero change shows blue text with no arrow.
                holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.blue));
            }
        } catch (NumberFormatException | NullPointerException e) {
            // Blank or "hidden" becomes null, which hides the text. "NA" in any case becomes "NA
            // (%)" with no arrow. Any other text is shown as given, with isChangePositive Y or N
            // choosing the arrow and other values leaving it hidden; the colour stays light grey
            // in every case.
            priceChange = CommonUtil.isValidString(data.changeInPrice) && !"hidden".equalsIgnoreCase(data.changeInPrice) ? data.changeInPrice : null;
            if ("NA".equalsIgnoreCase(priceChange)) {
                priceChange = "NA (%)";
            } else if ("Y".equalsIgnoreCase(data.isChangePositive)) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageResource(R.drawable.ic_arrow_up_green);
            } else if ("N".equalsIgnoreCase(data.isChangePositive)) {
                holder.imgPriceChange.setVisibility(View.VISIBLE);
                holder.imgPriceChange.setImageResource(R.drawable.ic_arrow_down_red);
            }
        }
        if (Objects.nonNull(priceChange)) {
            holder.txtPriceChange.setVisibility(View.VISIBLE);
            holder.txtPriceChange.setText(priceChange);
        } else {
            holder.txtPriceChange.setVisibility(View.GONE);
        }
    }

    /**
     * The "Delayed" / "Early" label opens a small note with the server's explanation.
     */
    private void setDelayedLabel(ViewHolder holder, PriceListData data) {
        // When both fields are set, the label reads Early but the note shows the delayed text,
        // because the two choices test the fields in opposite order.
        if (CommonUtil.isValidString(data.delayed) || CommonUtil.isValidString(data.early)) {
            holder.delayedText.setVisibility(View.VISIBLE);
            if (CommonUtil.isValidString(data.early)) {
                holder.delayedText.setTextColor(context.getResources().getColor(R.color.green_color));
                holder.delayedText.setText("Early");
            } else {
                // Restores the layout's original text and colours saved in the holder, since a
                // recycled holder may still show Early.
                holder.delayedText.setTextColor(holder.delayedTextColors);
                holder.delayedText.setText(holder.delayedTextDefault);
            }
        } else {
            holder.delayedText.setVisibility(View.GONE);
        }
        // The note starts closed on every bind, so an open note does not carry over to a recycled
        // row.
        holder.delayedView.setVisibility(View.GONE);
        holder.delayedText.setOnClickListener(view -> {
            holder.delayedView.setVisibility(View.VISIBLE);
            holder.delayedTextView.setText(CommonUtil.isValidString(data.delayed) ? data.delayed : data.early);
        });
        holder.delayedView.setOnClickListener(view -> holder.delayedView.setVisibility(View.GONE));
        holder.delayedCancel.setOnClickListener(view -> holder.delayedView.setVisibility(View.GONE));
    }

    @Override
    public void addData(List<PriceListData> data) {
        // Adds the next page after the existing top-level rows. Wrappers already in roots keep
        // their expanded state, so open groups stay open.
        roots.addAll(getHierarchicalPriceList(data, 1, null));
        super.updateList(getVisibleRows());
    }

    @Override
    public void updateData(List<PriceListData> data) {
        // The new wrappers replace the old ones, so any expanded state stored on the old wrappers
        // is lost.
        roots = getHierarchicalPriceList(data, 1, null);
        super.updateList(getVisibleRows());
    }

    @Override
    public void clearAdapter() {
        // Both roots and the shown list are emptied, so a later addData starts from nothing.
        roots = new ArrayList<>();
        super.updateList(new ArrayList<>());
    }

    /**
     * Holds the single text view of a sticky section header.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            txtHeader = itemView.findViewById(R.id.txt_sticky_header);
        }
    }

    /**
     * Holds every view of a price row so binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPriceTitle, txtDate, txtSubtitle, txtPrice, txtPriceChange, txtViewMore;
        View cardView, relativeViewMore, delayedView;
        ImageView imgPortfolioToggle, flag, imgPriceChange, delayedCancel;
        TextView countryName, tradeImg, delayedTextView, delayedText;
        CharSequence delayedTextDefault;
        ColorStateList delayedTextColors;

        ViewHolder(View itemView) {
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
            // Saves the layout's default label text and colours once per holder, before any bind
            // changes them, so setDelayedLabel can restore them.
            delayedTextDefault = delayedText.getText();
            delayedTextColors = delayedText.getTextColors();
        }
    }
}
