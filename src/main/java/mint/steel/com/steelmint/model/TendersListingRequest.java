/*
 * Builds a tender request either for a page of listings, with token, source and filters, or for
 * one item by itemID.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class TendersListingRequest implements Serializable {

    String accessToken, source;
    int pageValue, itemID;
    Filter filters;

    /**
     * itemID stays 0 here, and filters stays null when none is passed.
     */
    public TendersListingRequest(String accessToken, int pageValue, String source, Filter filters) {
        this.accessToken = accessToken;
        this.pageValue = pageValue;
        this.source = source;
        if (filters != null) {
            this.filters = filters;
        }
    }


    /**
     * All other fields keep their defaults: the strings and filters stay null and pageValue stays
     * 0.
     */
    public TendersListingRequest(int itemID) {
        this.itemID = itemID;
    }


    @Override
    public String toString() {
        return "TendersListingRequest{" +
                "accessToken='" + accessToken + '\'' +
                ", pageValue=" + pageValue +
                ", section='" + source + '\'' +
                ", filters=" + filters +
                '}';
    }
}
