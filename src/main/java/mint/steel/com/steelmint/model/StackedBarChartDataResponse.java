package mint.steel.com.steelmint.model;

import java.io.Serializable;

/**
 * Reply of statistics/graph2ndLevel (the stacked child charts). Only the titles are read through
 * this class; the chart points (data.childrenGraphPoints) are read from the raw JSON.
 */
public class StackedBarChartDataResponse implements Serializable {

    public Status status;
    public Data data;

    public static class Data implements Serializable {
        public String childrenTitle;
        public HeaderColumnName headerColumnName;

        @Override
        public String toString() {
            return "Data{" +
                    "childrenTitle='" + childrenTitle + '\'' +
                    ", headerColumnName=" + headerColumnName +
                    '}';
        }
    }

    public static class HeaderColumnName implements Serializable {
        /**
         * The underscore is part of the JSON key; keep it when renaming.
         */
        public String headerName_display;

        @Override
        public String toString() {
            return "HeaderColumnName{" +
                    "headerName_display='" + headerName_display + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "StackedBarChartDataResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
