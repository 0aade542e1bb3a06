/*
 * Saved price comparisons: a status and a list of entries. Each entry names two
 * PriceComparisonItem sides, a date range as strings, an assessment type and a screen image. The
 * class is also an ORM record on DBSavedComparisonList, with a private dataString text field
 * beside the list.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.util.List;

@Table(name = "DBSavedComparisonList")
public class ListSavedComparisonResponse extends WaveORMRecord {
    public Status status;
    public List<Data> data;

    /**
     * Private with getter and setter, unlike the public status and data; nothing in this class
     * links it to data.
     */
    private String dataString;

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    /**
     * Nested parts print through Data.toString and the string forms of Status and
     * PriceComparisonItem.
     */
    @Override
    public String toString() {
        return "ListSavedComparisonResponse{" +
                "status=" + status +
                ", data=" + data +
                ", dataString='" + dataString + '\'' +
                '}';
    }

    /**
     * Static, so entries can be created without an outer response, e.g. new
     * ListSavedComparisonResponse.Data(...).
     */
    public static class Data {
        public int itemID;
        public String compareName;
        public PriceComparisonItem item1;
        public PriceComparisonItem item2;
        /**
         * Dates are plain strings, so their format is whatever the source supplies.
         */
        public String fromDate;
        public String toDate;
        public String assessmentType;
        public String screenImage;

        /**
         * The only constructor takes all eight fields in order; the class has no no-argument
         * constructor.
         */
        public Data(int itemID, String compareName, PriceComparisonItem item1, PriceComparisonItem item2, String fromDate, String toDate, String assessmentType, String screenImage) {
            this.itemID = itemID;
            this.compareName = compareName;
            this.item1 = item1;
            this.item2 = item2;
            this.fromDate = fromDate;
            this.toDate = toDate;
            this.assessmentType = assessmentType;
            this.screenImage = screenImage;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "itemID=" + itemID +
                    ", compareName='" + compareName + '\'' +
                    ", item1=" + item1 +
                    ", item2=" + item2 +
                    ", fromDate='" + fromDate + '\'' +
                    ", toDate='" + toDate + '\'' +
                    ", assessmentType='" + assessmentType + '\'' +
                    ", screenImage='" + screenImage + '\'' +
                    '}';
        }
    }
}
