package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.CustomRadioFilterListener;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;

/**
 * A sub-category tab of the price list strip. A tab built for a sub-commodity that has filters
 * shows a filter icon while it is checked; tapping the icon asks the listener to open the filter
 * sheet for that sub-commodity.
 */
public class PriceListingRadioButton extends CustomRadioButton {

    /**
     * Passed to the listener with the sub-commodity when the filter icon is tapped.
     */
    public static final String ACTION_FILTER = "actionFilter";

    private TextView tvValue;
    /**
     * Public so the price tab can switch the icon between filter_selected and filter_not_selected
     * after a filter is applied or reset.
     */
    public ImageView imgfilter;
    private String value;
    private PriceSectionWiseFilterResponse.SubCommodity subCommodity;
    private CustomRadioFilterListener listener;

    public PriceListingRadioButton(Context context, CustomRadioFilterListener listener) {
        super(context);
        // The icon's click handler reads listener and subCommodity only when tapped, so values set
        // after bindView are used.
        this.listener = listener;
    }

    @Override
    public void inflateView() {
        inflate(getContext(), R.layout.custom_radio_button_price_listing, this);
        tvValue = (TextView) findViewById(R.id.tv_event_type);
        imgfilter = (ImageView) findViewById(R.id.img_filter);
    }

    @Override
    public void bindView() {
        // The value may not be set yet. An empty value keeps the layout's text.
        if (value != null && !value.isEmpty()) {
            tvValue.setText(value);
        }
        imgfilter.setOnClickListener(v -> {
            if (listener != null && subCommodity != null) {
                listener.onItemActionFilter(subCommodity, ACTION_FILTER);
            }
        });
        setNormalState();
    }

    @Override
    public void setCheckedState() {
        tvValue.setTextColor(getResources().getColor(R.color.white));
        tvValue.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.active_tab));
        // The filter icon shows only on the checked tab, and only if its sub-commodity has
        // filters.
        imgfilter.setVisibility(hasFilters() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNormalState() {
        tvValue.setTextColor(getResources().getColor(R.color.text_color_dark));
        tvValue.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.inactive_tab));
        // The icon is always hidden on an unchecked tab.
        imgfilter.setVisibility(View.GONE);
    }

    public String getValue() {
        return value;
    }

    /**
     * @param value        the tab text
     * @param subCommodity the sub-commodity whose filters the icon opens; null for a tab without
     *                     filters
     */
    public void setValue(String value, PriceSectionWiseFilterResponse.SubCommodity subCommodity) {
        this.value = value;
        this.subCommodity = subCommodity;
        tvValue.setText(value);
        // A sub-commodity that arrives with preselected filters starts with the "selected" icon.
        imgfilter.setImageResource(hasSelectedFilter() ? R.drawable.filter_selected : R.drawable.filter_not_selected);
        // Sets the icon's visibility again so a tab that is already checked shows or hides it for
        // the new sub-commodity.
        imgfilter.setVisibility(isChecked() && hasFilters() ? View.VISIBLE : View.GONE);
    }

    private boolean hasFilters() {
        return subCommodity != null && subCommodity.filters != null && !subCommodity.filters.isEmpty();
    }

    /**
     * True if any filter, or any sub-filter beneath one, has selected_child set.
     */
    private boolean hasSelectedFilter() {
        if (!hasFilters()) {
            return false;
        }
        for (PriceSectionWiseFilterResponse.SubCommodityFilter filter : subCommodity.filters) {
            if (filter.selected_child) {
                return true;
            }
            if (filter.sub_filters != null) {
                for (PriceSectionWiseFilterResponse.SubCommoditySubFilter subFilter : filter.sub_filters) {
                    if (subFilter.selected_child) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
