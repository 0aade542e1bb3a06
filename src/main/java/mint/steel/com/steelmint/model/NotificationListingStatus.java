/*
 * Wraps a single NotificationStatus reply field; toString prints it as
 * NotificationListingStatus{status=...}.
 */
package mint.steel.com.steelmint.model;

public class NotificationListingStatus {
    public NotificationStatus status;

    @Override
    public String toString() {
        return "NotificationListingStatus{" +
                "status=" + status +
                '}';
    }
}
