/*
 * Request body with access token, member id and section, built for one of two cases: a list of
 * portfolio items, or commodity and region id lists. Whichever constructor is used, the other
 * case's fields stay null. PortfolioItems pairs a row id with a price column name and a flag that
 * stays 0 until setFlag is called.
 */
package mint.steel.com.steelmint.model;

import java.util.List;

public class CommonAPIRequest {
    public String accessToken;
    public int memid;
    public List<Integer> commodityID;
    public List<Integer> regionID;
    public List<PortfolioItems> itemID;
    public String section;

    public CommonAPIRequest(String accessToken, int memid, List<PortfolioItems> itemID, String section) {
        this.accessToken = accessToken;
        this.memid = memid;
        this.itemID = itemID;
        this.section = section;
    }

    public CommonAPIRequest(String accessToken, int memid, List<Integer> commodityID, List<Integer> regionID, String section) {
        this.accessToken = accessToken;
        this.memid = memid;
        this.commodityID = commodityID;
        this.regionID = regionID;
        this.section = section;
    }

    @Override
    public String toString() {
        return "CommonAPIRequest{" +
                "accessToken='" + accessToken + '\'' +
                ", memid=" + memid +
                ", itemID=" + itemID +
                ", commodityID=" + commodityID +
                ", regionID=" + regionID +
                ", section='" + section + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be built without an outer CommonAPIRequest, e.g. new
     * PortfolioItems(12, "price").
     */
    public static class PortfolioItems {
        public int rowID;
        public String pricesCol;
        private int flag;

        public PortfolioItems(int rowID, String pricesCol) {
            this.rowID = rowID;
            this.pricesCol = pricesCol;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        @Override
        public String toString() {
            return "PortfolioItems{" +
                    "rowID=" + rowID +
                    ", pricesCol='" + pricesCol + '\'' +
                    ", flag=" + flag +
                    '}';
        }
    }
}
