/*
 * Record for tbl_events_bookmarks with the same fields as TableEvent in a different order. Unlike
 * TableEvent, eventID here carries no @PrimaryKey.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_events_bookmarks")
public class TableEventsBookMarks extends WaveORMRecord {

    public long eventID;
    public String title;
    public String displayDate;
    public String eventStartDate;
    public String eventEndDate;
    public String headingName;
    public String eventOrganizer;
    public String venueFull;
    public String venueShort;
    /**
     * A boxed Double, so the coordinates may be null rather than 0.0 when absent.
     */
    public Double latitude;
    public Double longitude;
    public String isBookmarked;
    public String timeStamp;
    public String image;
    public String banner;
    public String website;
    public String objective;
    public String typeOfEvent;
    public String speaker;
    public String iAttended;
    public String agenda;
    public String attendee;
    public String agendaPdf;
    public String floorPlan;
    public String isFeatured;

    public String timeLineText;
    public String isActive;

    public String past_event_video;
}
