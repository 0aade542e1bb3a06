/*
 * Carries a tag ID and a page value for a trending-list request; both are fixed in the constructor
 * since there are no setters.
 */
package mint.steel.com.steelmint.model;

public class TrendingListRequest {
    private int tagID;
    private int pageValue;

    public TrendingListRequest(int tagID, int pageValue) {
        this.tagID = tagID;
        this.pageValue = pageValue;
    }

    @Override
    public String toString() {
        return "TrendingListRequest{" +
                "tagID=" + tagID +
                ", pageValue=" + pageValue +
                '}';
    }
}
