/*
 * Serializable holder for a channel entry's title, image string and int active value.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class NotificationChannelChild implements Serializable {
    public String title;
    public String image;
    public int active;
}
