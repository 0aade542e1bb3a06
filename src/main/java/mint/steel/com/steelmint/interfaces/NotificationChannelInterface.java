/*
 * Reports that a named notification channel's status changed to a new integer value.
 */
package mint.steel.com.steelmint.interfaces;

public interface NotificationChannelInterface {
    void changedStatus(String channelName, int changedStatus);
}
