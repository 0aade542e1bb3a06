package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of statistics/graph: the chart title, the unit text and the bar values. It is passed to
 * StatisticsZoomGraphActivity as a Serializable extra.
 */
public class StatisticsMainGraphResponse implements Serializable {

    /**
     * Because the whole object travels as a Serializable extra, every nested type must stay
     * Serializable.
     */
    public Status status;
    public Data data;

    public static class Data implements Serializable {
        public String title;
        public String unitTextToShow;
        /**
         * Null when the reply has no values, so check it before drawing.
         */
        public List<graphValue> graphValues;

        @Override
        public String toString() {
            return "Data{" +
                    "title='" + title + '\'' +
                    ", unitTextToShow='" + unitTextToShow + '\'' +
                    ", graphValues=" + graphValues +
                    '}';
        }
    }

    /**
     * One bar: x is the period label, y the value as text (it may contain thousands separators).
     */
    public static class graphValue implements Serializable {
        public String x;
        /**
         * Strip the separators before parsing as a number: "1,250" becomes 1250.
         */
        public String y;

        @Override
        public String toString() {
            return "graphValue{" +
                    "x='" + x + '\'' +
                    ", y='" + y + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "StatisticsMainGraphResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
