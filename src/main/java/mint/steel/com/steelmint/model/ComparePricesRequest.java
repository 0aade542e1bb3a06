/*
 * Holds a request that compares two price series: two item selections, a date range, an assessment
 * type and a name. getComparisonObject rebuilds a request from a saved-comparison list entry. It
 * copies each side's commodity ID, trade type and relation ID into fresh PriceComparisonItem
 * objects and passes the entry's itemID as the comparison ID. The constructor always sets source
 * to one fixed label, and only setSource can change it afterwards.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class ComparePricesRequest implements Serializable {

    private PriceComparisonItem item1;
    private PriceComparisonItem item2;
    private String fromDate;
    private String toDate;
    /**
     * Filled from the saved entry's itemID in getComparisonObject, so it names the stored
     * comparison rather than either item.
     */
    private int comparisonID;
    private String assessmentType;
    private String compareName;
    /**
     * Not a constructor argument. Each construction sets it to the same label, and it changes only
     * through setSource.
     */
    private String source;

    public ComparePricesRequest(PriceComparisonItem item1, PriceComparisonItem item2,
                                String fromDate, String toDate, int comparisonID, String assessmentType, String compareName) {
        this.item1 = item1;
        this.item2 = item2;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.comparisonID = comparisonID;
        this.assessmentType = assessmentType;
        this.compareName = compareName;

        source = "Save Comparison";
    }

    /**
     * Builds new PriceComparisonItem instances instead of reusing data.item1 and data.item2, so
     * setters called later on the request's items leave the list entry untouched. data and both of
     * its items must be non-null, or the getter calls throw NullPointerException.
     */
    public static ComparePricesRequest getComparisonObject(ListSavedComparisonResponse.Data data){

        PriceComparisonItem item1 = new PriceComparisonItem(data.item1.getCommodityID(), data.item1.getTradeType(), data.item1.getRelationID());
        PriceComparisonItem item2 = new PriceComparisonItem(data.item2.getCommodityID(), data.item2.getTradeType(), data.item2.getRelationID());
        return new ComparePricesRequest(item1, item2, data.fromDate, data.toDate, data.itemID, data.assessmentType, data.compareName);
    }

    public PriceComparisonItem getItem1() {
        return item1;
    }

    public void setItem1(PriceComparisonItem item1) {
        this.item1 = item1;
    }

    public PriceComparisonItem getItem2() {
        return item2;
    }

    public void setItem2(PriceComparisonItem item2) {
        this.item2 = item2;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getComparisonID() {
        return comparisonID;
    }

    public void setComparisonID(int comparisonID) {
        this.comparisonID = comparisonID;
    }

    public String getAssessmentType() {
        return assessmentType;
    }

    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    public String getCompareName() {
        return compareName;
    }

    public void setCompareName(String compareName) {
        this.compareName = compareName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * One side of a comparison, identified by commodity ID, trade type and relation ID. dataType
     * is fixed at "price" and has no accessor, so it appears only in toString output or when the
     * object is serialized.
     */
    public static class PriceComparisonItem implements Serializable {
        private String dataType = "price";
        private String tradeType;
        private int commodityID;
        private int relationID;

        /**
         * The no-argument form leaves both IDs at 0 and sets tradeType to an empty string rather
         * than leaving it null.
         */
        public PriceComparisonItem() {
            tradeType = "";
        }

        /**
         * Arguments go in the order commodity, trade type, relation, and getComparisonObject
         * passes them in that order.
         */
        public PriceComparisonItem(int commodityID, String tradeType, int relationID) {
            this.commodityID = commodityID;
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

        @Override
        public String toString() {
            return "PriceComparisonItem{" +
                    "dataType='" + dataType + '\'' +
                    ", tradeType='" + tradeType + '\'' +
                    ", commodityID=" + commodityID +
                    ", relationID=" + relationID +
                    '}';
        }
    }
}
