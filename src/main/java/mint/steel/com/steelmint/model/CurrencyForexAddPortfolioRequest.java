/*
 * Request body for adding a forex item to a portfolio. The constructor wraps the single given item
 * in a new one-element list. It fixes section to "forex" and resourceType to "app", so only the
 * item and the access token come from the caller.
 */
package mint.steel.com.steelmint.model;

import java.util.ArrayList;
import java.util.List;

public class CurrencyForexAddPortfolioRequest {
    List<PortfolioItem> itemID;
    String section;
    String resourceType;
    String accessToken;

    public CurrencyForexAddPortfolioRequest(PortfolioItem item, String accessToken) {
        this.itemID = new ArrayList<>();
        itemID.add(item);

        section = "forex";
        resourceType = "app";
        this.accessToken = accessToken;
    }

    /**
     * rowID starts at 0 and has no setter, so every item built through this constructor reports
     * row 0.
     */
    public static class PortfolioItem{
        int rowID = 0;
        String pricesCol;
        int flag;

        public PortfolioItem(String pricesCol,int flag) {
            this.flag = flag;
            this.pricesCol = pricesCol;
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
