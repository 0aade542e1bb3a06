/*
 * Carries a chart response for two compared series: each side's list of points, its currency and
 * its title, plus a status object. Each point has a long x, a double y and an annotation string.
 * Only the nested data and point classes implement Serializable; the outer response does not.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class ComparisonGraphResponse {

    public Status status;
    public ComparisonGraphData data;

	@Override
	public String toString() {
		// String concatenation calls toString on status and data, so a field that is null prints
		// as "null" instead of throwing.
		return "ComparisonGraphResponse:{status:"+status+", data:"+data+"}";
	}

	public static class ComparisonGraphData implements Serializable{

		public List<Item> item1;
		public List<Item> item2;
		public String currency1;
		public String currency2;
		public String item1Title;
		public String item2Title;


        public ComparisonGraphData() {}

        /**
         * item1Title and item2Title are left out of this output.
         */
        @Override
        public String toString() {
            return "ComparisonGraphData{" +
                    "item1=" + item1 +
                    ", item2=" + item2 +
                    ", currency1:"+currency1 +
                    ", currency2:"+currency2 +
                    '}';
        }

        public static class Item implements Serializable {
            public long x;
            public double y;
            public String annotation;

            public Item(long x, double y, String annotation) {
                this.x = x;
                this.y = y;
                this.annotation = annotation;
            }

            @Override
            public String toString() {
                return "Item{" +
                        "x=" + x +
                        ", y=" + y +
                        ", annotation='" + annotation + '\'' +
                        '}';
            }
        }
    }

}
