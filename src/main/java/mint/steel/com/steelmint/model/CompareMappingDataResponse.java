/*
 * Comparison-mapping response stored in the CompareMappingData table through WaveORMRecord,
 * holding a Status, the parsed data and a string field. The data is a tree of dropdown values,
 * where each DropdownValue can nest further lists of sub-commodities, cities, suppliers,
 * particulars and sizes or grades. It also carries monthly, quarterly and yearly date ranges given
 * as key-value Pairs.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "CompareMappingData")
public class CompareMappingDataResponse extends WaveORMRecord implements Serializable {

    public Status status;
    public CompareMappingData data;
    public String stringData;

    @Override
    public String toString() {
        return "CompareMappingDataResponse{" +
                "status=" + status +
                ", data=" + data +
                ", stringData='" + stringData + '\'' +
                '}';
    }

    public static class CompareMappingData implements Serializable{

        public List<DropdownValue> dropdownValues;
        public DateRange dateRange;

        @Override
        public String toString() {
            return "CompareMappingData{" +
                    "dropdownValues=" + dropdownValues +
                    ", dateRange=" + dateRange +
                    '}';
        }

        /**
         * Inner non-static class, so each instance needs an enclosing CompareMappingData; the same
         * type is reused at every level, so the tree can be any depth.
         */
        public class DropdownValue implements Serializable {
            public int id;
            public String type;
            public String value;
            public List<DropdownValue> subCommodity;
            public List<DropdownValue> city;
            public List<DropdownValue> supplier;
            public List<DropdownValue> particular;
            public List<DropdownValue> SizeORGrades;

            @Override
            public String toString() {
                // Recurses through every nested list, so the output grows with the whole subtree.
                return "DropdownValue{" +
                        "id=" + id +
                        ", type='" + type + '\'' +
                        ", value='" + value + '\'' +
                        ", subCommodity=" + subCommodity +
                        ", city=" + city +
                        ", supplier=" + supplier +
                        ", particular=" + particular +
                        ", SizeORGrades=" + SizeORGrades +
                        '}';
            }
        }

        /**
         * Static nested, unlike DropdownValue and Pair, so it needs no outer instance; its Pair
         * elements still do.
         */
        public static class DateRange implements Serializable {
            public List<Pair> monthly, quarterly, yearly;

            @Override
            public String toString() {
                return "DateRange{" +
                        "monthly=" + monthly +
                        ", quarterly=" + quarterly +
                        ", yearly=" + yearly +
                        '}';
            }
        }

        /**
         * Inner class holding one key-value string pair for a date range entry.
         */
        public class Pair implements Serializable {
            public String key, value;

            @Override
            public String toString() {
                return "Pair{" +
                        "key='" + key + '\'' +
                        ", value='" + value + '\'' +
                        '}';
            }
        }

    }


}
