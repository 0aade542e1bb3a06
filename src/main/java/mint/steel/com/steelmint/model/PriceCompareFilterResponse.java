/*
 * Gson model of the price-compare filter reply, where Data holds the dropdown tree and a
 * DateRange. The tree runs from DropdownValue to SubCommodity, then to SizeORGrade either directly
 * or through SubSubCommodity, and a SizeORGrade may hold Child entries. Every level carries id,
 * type and value, but only SizeORGrade and Child carry priceType and subTitle. Each nested class
 * is Serializable and has only getters, so Gson alone fills the tree and it can be serialized in
 * one piece.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Reply of prices/compare/filter: the tree of prices that can be compared (commodity, sub-commodity,
 * sub-sub-commodity, size or grade, child) and the date range with its period formats.
 */
public class PriceCompareFilterResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Status status;
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Null when the key is absent, while an empty JSON array gives an empty list, so callers
         * handle both before showing the first level.
         */
        @Expose
        @SerializedName("dropdownValues")
        private List<DropdownValue> dropdownValues;
        @Expose
        @SerializedName("dateRange")
        private DateRange dateRange;

        public List<DropdownValue> getDropdownValues() {
            return dropdownValues;
        }

        public DateRange getDateRange() {
            return dateRange;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "dropdownValues=" + dropdownValues +
                    ", dateRange=" + dateRange +
                    '}';
        }
    }

    /**
     * Dates as "yyyy-MM-dd"; format maps each period key ("monthly", "quarterly", "yearly") to its
     * label, in the order the server sends them.
     */
    public static class DateRange implements Serializable {
        @Expose
        @SerializedName("fromDate")
        private String fromDate;
        @Expose
        @SerializedName("toDate")
        private String toDate;
        /**
         * Declared as the Map interface, so Gson fills it with its own insertion-ordered map; a
         * field declared as HashMap would lose the server's order.
         */
        @Expose
        @SerializedName("format")
        private Map<String, String> format;

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public Map<String, String> getFormat() {
            return format;
        }

        @Override
        public String toString() {
            return "DateRange{" +
                    "fromDate='" + fromDate + '\'' +
                    ", toDate='" + toDate + '\'' +
                    ", format=" + format +
                    '}';
        }
    }

    /**
     * A commodity.
     */
    public static class DropdownValue implements Serializable {
        /**
         * A missing "id" key leaves id at 0, as on every level below.
         */
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("value")
        private String value;
        /**
         * Null if the key is absent from this commodity's JSON.
         */
        @Expose
        @SerializedName("subCommodity")
        private List<SubCommodity> subCommodity;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public List<SubCommodity> getSubCommodity() {
            return subCommodity;
        }

        @Override
        public String toString() {
            return "DropdownValue{" +
                    "id=" + id +
                    ", type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    ", subCommodity=" + subCommodity +
                    '}';
        }
    }

    /**
     * A sub-commodity; it has sizes or grades, or else sub-sub-commodities.
     */
    public static class SubCommodity implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("value")
        private String value;
        /**
         * Of this list and the next, the one the reply leaves out stays null. E.g. a sub-commodity
         * sent with "SizeORGrades" and no "subSubCommodity" gives getSubSubCommodity() null and
         * getSizeORGrades() a list, so test for null before choosing the next level.
         */
        @Expose
        @SerializedName("subSubCommodity")
        private List<SubSubCommodity> subSubCommodity;
        /**
         * The JSON key starts with a capital S while the field does not; only the annotation
         * string has to match the reply, so keep it as is if the field is renamed.
         */
        @Expose
        @SerializedName("SizeORGrades")
        private List<SizeORGrade> sizeORGrades;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public List<SubSubCommodity> getSubSubCommodity() {
            return subSubCommodity;
        }

        public List<SizeORGrade> getSizeORGrades() {
            return sizeORGrades;
        }

        @Override
        public String toString() {
            return "SubCommodity{" +
                    "id=" + id +
                    ", type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    ", subSubCommodity=" + subSubCommodity +
                    ", sizeORGrades=" + sizeORGrades +
                    '}';
        }
    }

    /**
     * A sub-sub-commodity with its sizes or grades.
     */
    public static class SubSubCommodity implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("value")
        private String value;
        /**
         * Same capitalised key as in SubCommodity; past this list only price entries remain.
         */
        @Expose
        @SerializedName("SizeORGrades")
        private List<SizeORGrade> sizeORGrades;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public List<SizeORGrade> getSizeORGrades() {
            return sizeORGrades;
        }

        @Override
        public String toString() {
            return "SubSubCommodity{" +
                    "id=" + id +
                    ", type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    ", sizeORGrades=" + sizeORGrades +
                    '}';
        }
    }

    /**
     * A size or grade: a price (priceType, subTitle), possibly with sub-grades.
     */
    public static class SizeORGrade implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("value")
        private String value;
        /**
         * An entry is a price in itself and may also hold children. Code that picks a price must
         * accept either a SizeORGrade or a Child, which share id, type, value, priceType and
         * subTitle but no common type.
         */
        @Expose
        @SerializedName("priceType")
        private String priceType;
        @Expose
        @SerializedName("subTitle")
        private String subTitle;
        /**
         * Null when the entry has no sub-grades; Child has no list of its own, so the tree ends at
         * that level.
         */
        @Expose
        @SerializedName("child")
        private List<Child> child;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getPriceType() {
            return priceType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public List<Child> getChild() {
            return child;
        }

        @Override
        public String toString() {
            return "SizeORGrade{" +
                    "id=" + id +
                    ", type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    ", priceType='" + priceType + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", child=" + child +
                    '}';
        }
    }

    /**
     * A sub-grade: a price (priceType, subTitle).
     */
    public static class Child implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("value")
        private String value;
        @Expose
        @SerializedName("priceType")
        private String priceType;
        @Expose
        @SerializedName("subTitle")
        private String subTitle;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getPriceType() {
            return priceType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        @Override
        public String toString() {
            return "Child{" +
                    "id=" + id +
                    ", type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    ", priceType='" + priceType + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Printing walks the whole tree through each nested toString, so a large reply yields a
        // very long string.
        return "PriceCompareFilterResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
