/*
 * Bundles the fields of a related-prices request: an access token, a currency name, a Filters
 * object naming a related item and section, a page number and a source string. The fields are
 * private with plain getters and setters, and the class holds no other logic.
 */
package mint.steel.com.steelmint.model;

public class RelatedPricesRequest
{
    private String accessToken;
    private String currencyName;
    private Filters filters;
    /**
     * A boxed Integer, so a request can carry no page number at all.
     */
    private Integer pageValue;

    private String source;

    /**
     * Leaves every field null, for callers that fill the request through setters.
     */
    public RelatedPricesRequest() {
    }

    /**
     * The parameter order differs from the field order, with source coming before pageValue here.
     */
    public RelatedPricesRequest(String accessToken, String currencyName, Filters filters, String source, Integer pageValue) {
        this.accessToken = accessToken;
        this.currencyName = currencyName;
        this.filters = filters;
        this.source = source;
        this.pageValue = pageValue;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getPageValue() {
        return pageValue;
    }

    public void setPageValue(Integer pageValue) {
        this.pageValue = pageValue;
    }

    /**
     * Inner, not static, so a Filters can only be made from an existing request instance, as in
     * outer.new Filters(), and its fields are set directly since there are no setters.
     */
    public class Filters
    {
        public Integer relatedItemID;
        public String relatedSection;
    }
}
