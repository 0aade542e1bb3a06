/*
 * Record for tbl_event_attendee linking an attendee to an event by the two long ids, with profile
 * text fields and a chatID.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_attendee")
public class TableAttendee extends WaveORMRecord {
    public long eventID;
    public long attendeeID;

    public String thumbImgLarge;
    public String thumbImgSmall;

    public String name;
    public String designation;
    public String company;
    public String country;
    public String email;
    public String linkdInUrl;
    public String flag;
    public String addedOn;

    public String isBookmarked;
    /**
     * Each of these three flags starts as "N" on every new instance, while isBookmarked has no
     * initializer and starts null.
     */
    public String isBookmarkType = "N";
    public String isUploaded = "N";
    public String isDeleted = "N";
    public long chatID;
}
