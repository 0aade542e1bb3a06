/*
 * Generic reply with a status and an untyped list of data items, printable for logging.
 */
package mint.steel.com.steelmint.model;

import java.util.List;

public class ListingStatus {
    public Status status;
    public List<Object> data;

    @Override
    public String toString() {
        return "ListingStatus{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
