/*
 * Record for tbl_event keyed by eventID. It holds an event's descriptive text, dates kept as
 * strings, venue names and coordinates, media links and several is-prefixed flags stored as
 * strings, all as public fields with no behaviour of its own.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event")
public class TableEvent extends WaveORMRecord {

    @PrimaryKey
    public long eventID;
    public String title;
    public String displayDate;
    public String eventStartDate;
    public String eventEndDate;
    public String timeLineText;
    public String headingName;
    public String eventOrganizer;
    public String venueFull;
    public String venueShort;
    /**
     * A boxed Double, so latitude and longitude can be null when no position is set, instead of
     * defaulting to 0.0 as a primitive would.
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
    public String isActive;

    public String past_event_video;
}
