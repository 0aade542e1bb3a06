/*
 * Request for intel items: a page number, a list of item ids as a string, a single item id, an
 * access token, a visitor id and an optional filters block. toString prints it in a brace form.
 */
package mint.steel.com.steelmint.model;

public class IntelRequestModel {
    /**
     * Package-private with no getter. The no-argument constructor sets -1, while the five-argument
     * one takes any value.
     */
    int pageValue;
    private String itemIDs;
    private String itemID;
    private String accessToken;
    private String visitorID;

    private Filters filters;

    /**
     * Inner, non-static class, so it must be created from an outer instance, e.g. request.new
     * Filters(). Its one field defaults to "yes".
     */
    public class Filters{
        public String newIntelLayout = "yes";

        @Override
        public String toString() {
            return "{" +
                    "newIntelLayout='" + newIntelLayout + '\'' +
                    '}';
        }
    }

    /**
     * Starts at page -1 with every string null and filters unset; values are then set through the
     * setters.
     */
    public IntelRequestModel() {
        pageValue = -1;
        itemIDs = null;
        itemID = null;
        accessToken = null;
        visitorID = null;
    }

    /**
     * The single itemId comes last, after visitorID, not in field order. Filters stays null until
     * setFilters.
     */
    public IntelRequestModel(int pageValue, String itemIDs, String accessToken, String visitorID, String itemId) {
        this.pageValue = pageValue;
        this.itemIDs = itemIDs;
        this.itemID = itemId;
        this.accessToken = accessToken;
        this.visitorID = visitorID;
    }

    public void setPageValue(int pageValue) {
        this.pageValue = pageValue;
    }

    public void setItemIDs(String itemIDs) {
        this.itemIDs = itemIDs;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    /**
     * Prints all six fields; filters uses Filters.toString, or prints null when unset.
     */
    @Override
    public String toString() {
        return "{" +
                "pageValue=" + pageValue +
                ", itemIDs='" + itemIDs + '\'' +
                ", itemID='" + itemID + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", visitorID='" + visitorID + '\'' +
                ", filters=" + filters +
                '}';
    }
}
