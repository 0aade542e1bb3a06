/*
 * Record for tbl_event_schedule_bookmarks with the same fields as TableSchedule except timeSlot,
 * and the same five flags defaulting to "N".
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_schedule_bookmarks")
public class TableScheduleBookmarks extends WaveORMRecord {
    public long eventID;
    public long sessionID;

    /**
     * Start and end times are kept as strings, so comparing or ordering them needs parsing outside
     * this class.
     */
    public String startTimeStamp;
    public String endTimeStamp;
    public String sessionTitle;
    public String sessionDesc;
    public String hallName;
    public String topics;
    public String pptUrl;
    public String date;
    public String floorPlan;
    public String isBookmarked = "N";
    public String isBookmarkType = "N";
    public String isUploaded = "N";
    public String isDeleted = "N";
    public String isReminderSet = "N";
}
