/*
 * Describes one price item chosen for comparison by commodity ID, relation ID and name, and trade
 * type, as a Serializable object.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class PriceComparisonItem implements Serializable {

    /**
     * Fixed at price. No setter or constructor changes it, so every instance prints this value in
     * toString.
     */
    private String dataType = "price";
    private String tradeType;
    private int commodityID;
    private int relationID;
    /**
     * Has a getter but no setter, so only the constructor sets it.
     */
    private String relationName;

    public PriceComparisonItem(int commodityID, String relationName, String tradeType, int relationID) {
        this.commodityID = commodityID;
        this.relationName = relationName;
        this.tradeType = tradeType;
        this.relationID = relationID;
    }

    public int getCommodityID() {
        return commodityID;
    }

    public void setCommodityID(int commodityID) {
        this.commodityID = commodityID;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public int getRelationID() {
        return relationID;
    }

    public void setRelationID(int relationID) {
        this.relationID = relationID;
    }

    public String getRelationName() {
        return relationName;
    }

    @Override
    public String toString() {
        // Prints dataType, tradeType and both IDs but leaves out relationName.
        return "PriceComparisonItem{" +
                "dataType='" + dataType + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", commodityID=" + commodityID +
                ", relationID=" + relationID +
                '}';
    }
}
