/*
 * Pairs a reply status with one PriceListData record and prints both in toString.
 */
package mint.steel.com.steelmint.model;

public class PriceDetailResponse {
    public Status status;
    public PriceListData data;

    @Override
    public String toString() {
        return "PriceDetailResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
