/*
 * Builds a portfolio request that sends a section together with a list holding exactly one
 * PortfolioItem. Each item gives a row ID, a prices column name and an int flag.
 */
package mint.steel.com.steelmint.model;

import java.util.ArrayList;
import java.util.List;

public class PricesAddPortfolioRequest {
    List<PortfolioItem> itemID;
    String section;

    /**
     * The single item is wrapped in a new ArrayList, so the list is never null after construction.
     * A null argument gives a one-element list that holds null.
     */
    public PricesAddPortfolioRequest(PortfolioItem itemID, String section) {
        this.itemID = new ArrayList<>();
        this.itemID.add(itemID);
        this.section = section;
    }

    @Override
    public String toString() {
        return "PricesAddPortfolioRequest{" +
                "itemID=" + itemID +
                ", section='" + section + '\'' +
                '}';
    }


    /**
     * Static nested, so items can be built on their own and passed into the request constructor.
     */
    public static class PortfolioItem {
        int rowID;
        String pricesCol;
        int flag;

        public PortfolioItem(int rowID, String pricesCol, int flag) {
            this.rowID = rowID;
            this.pricesCol = pricesCol;
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public int getRowID() {
            return rowID;
        }

        public String getPricesCol() {
            return pricesCol;
        }
    }
}
