/*
 * Request body holding an access token, a resource type and notification preference strings for
 * SMS and push; it has no getters, and toString prints every field, the token included.
 */
package mint.steel.com.steelmint.model;

public class NotificationAddRequest {
    private String accessToken;
    private String resourceType;
    private String sms;
    private String pushNotification;
    private String pushNotificationType;

    /**
     * All five parameters are Strings, so swapping two arguments still compiles; the order is
     * accessToken, resourceType, sms, pushNotification, pushNotificationType.
     */
    public NotificationAddRequest(String accessToken, String resourceType, String sms, String pushNotification, String pushNotificationType) {
        this.accessToken = accessToken;
        this.resourceType = resourceType;
        this.sms = sms;
        this.pushNotification = pushNotification;
        this.pushNotificationType = pushNotificationType;
    }

    @Override
    public String toString() {
        return "NotificationAddRequest{" +
                "accessToken='" + accessToken + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", sms='" + sms + '\'' +
                ", pushNotification='" + pushNotification + '\'' +
                ", pushNotificationType='" + pushNotificationType + '\'' +
                '}';
    }
}
