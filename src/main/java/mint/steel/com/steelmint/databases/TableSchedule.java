/*
 * Record for tbl_event_schedule describing one session, identified by eventID and sessionID, with
 * times, hall, topics and links stored as strings.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_schedule")
public class TableSchedule extends WaveORMRecord {
    public long eventID;
    public long sessionID;

    public String startTimeStamp;
    public String endTimeStamp;
    public String sessionTitle;
    public String sessionDesc;
    public String hallName;
    public String topics;
    public String pptUrl;
    public String date;
    public String floorPlan;
    public String timeSlot;
    /**
     * All five status flags begin as "N" on each new instance, so an unset flag never reads as
     * null.
     */
    public String isBookmarked = "N";
    public String isBookmarkType = "N";
    public String isUploaded = "N";
    public String isDeleted = "N";
    public String isReminderSet = "N";
}
