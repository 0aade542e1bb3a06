/*
 * Builds the body of a price listing request. Each of five constructors fills a different subset
 * of fields, such as token, filters, source, currency, page, item ID, or a list of item IDs with
 * type. Any field a constructor skips stays null.
 */
package mint.steel.com.steelmint.model;

import java.util.List;

import mint.steel.com.steelmint.util.CommonUtil;

public class PriceListingRequest {
    public String accessToken;
    public String priceType;
    public String currencyName;
    public Filter filters;
    public String source;
    public Integer itemID;
    public Integer pageValue;
    public String resourceType;
    /**
     * Private with no getter. Only the item-list constructor sets it.
     */
    private List<String> itemIdForexType;

    public PriceListingRequest(String accessToken, Filter filters, String section, String currencyName, Integer pageValue) {
        this.accessToken = accessToken;
        if (filters != null) {
            this.filters = filters;
        }
        this.source = section;
        // Currency, matched ignoring case, counts as no currency and leaves currencyName null. Any
        // other value, null included, is copied as is.
        if ("Currency".equalsIgnoreCase(currencyName)) {
            this.currencyName = null;
        }else
            this.currencyName = currencyName;
        this.pageValue = pageValue;
    }

    public PriceListingRequest(String currencyName, String accessToken, Filter filters, String source, int pageNumber) {
        this.currencyName = currencyName;
        this.accessToken = accessToken;
        this.filters = filters;
        // source is set only when CommonUtil.isValidString accepts it. Otherwise it stays null.
        if (CommonUtil.isValidString(source)) {
            this.source = source;
        }
        // -1 means no page, so pageValue stays null rather than holding -1. For example, 0 or 3
        // would be stored as given.
        if (pageNumber!=-1) {
            this.pageValue = pageNumber;
        }
    }

    public PriceListingRequest(String accessToken, List<String> itemIdForexType, String source, int pageNumber) {
        this.accessToken = accessToken;
        this.itemIdForexType = itemIdForexType;
        // Only this constructor sets resourceType, and always to App.
        this.resourceType = "App";
        if (CommonUtil.isValidString(source)) {
            this.source = source;
        }
        if (pageNumber!=-1) {
            this.pageValue = pageNumber;
        }
    }

    public PriceListingRequest(Filter filters) {
        this.filters = filters;
    }

    public PriceListingRequest(String currencyUrl, int itemId, String priceType, Integer currentpage) {
        if ("Currency".equalsIgnoreCase(currencyUrl)) {
            this.currencyName = null;
        }else
            this.currencyName = currencyUrl;
        this.itemID = itemId;
        this.priceType = priceType;
        this.pageValue = currentpage;
    }

    @Override
    public String toString() {
        // Labels source as section, and leaves out pageValue, resourceType and itemIdForexType.
        return "PriceListingRequest{" +
                "accessToken='" + accessToken + '\'' +
                ", filters=" + filters +
                ", section='" + source + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", itemID='" + itemID + '\'' +
                ", priceType='" + priceType + '\'' +
                '}';
    }
}
