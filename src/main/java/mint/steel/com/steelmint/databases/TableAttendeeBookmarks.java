/*
 * Record for tbl_event_attendee_bookmarks with nearly the same fields as TableAttendee, minus
 * country and addedOn, plus phoneno and textBody.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_attendee_bookmarks")
public class TableAttendeeBookmarks extends WaveORMRecord {

    public long eventID;
    public long attendeeID;

    public String thumbImgLarge;
    public String thumbImgSmall;

    public String name;
    public String designation;
    public String company;
    public String email;
    public String linkdInUrl;
    public String flag;
    public String phoneno;

    public String isBookmarked;
    /**
     * Every instance begins with these three flags set to "N"; isBookmarked has no initializer and
     * starts null.
     */
    public String isBookmarkType = "N";
    public String isUploaded = "N";
    public String isDeleted = "N";
    public long chatID;

    public String textBody;
}
