/*
 * Carries a graph reply: a status, a currency string and a list of points, each with a long x, a
 * float y and an optional annotation.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class PriceGraphResponse implements Serializable {

    public Status status;
    public List<Data> data;
    public String currency;

    @Override
    public String toString() {
        return "PriceGraphResponse{" +
                "status=" + status +
                ", data=" + data +
                ", currency=" + currency +
                '}';
    }

    /**
     * Non-static inner class, so Java serialization also writes the enclosing PriceGraphResponse,
     * which is Serializable as well.
     */
    public class Data implements Serializable {
        public long x;
        public float y;
        public String annotation;

        @Override
        public String toString() {
            return "PriceGraphResponse{" +
                    "x=" + x +
                    ", y=" + y +
                    ", annotation='" + annotation + '\'' +
                    '}';
        }
    }
}
