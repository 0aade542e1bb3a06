/*
 * Holds one event's details as public fields with no behaviour: the numeric id, nested attendee,
 * speaker and floor-plan objects, and flags and dates kept as strings.
 */
package mint.steel.com.steelmint.model;

import java.util.List;

public class EventsModel {
    public Integer eventID;
    public AttendeeInner attendee;
    public SpeakerInner speaker;
    /**
     * These flags are strings, so callers compare text instead of testing a boolean.
     */
    public String isBookmarked;
    public String iAttended;
    public FloorPlan floorPlan;
    public String isActive;
    public String isFeatured;
    public String title;
    public String headingName;
    public String displayDate;
    public String typeOfEvent;
    public String timeStamp;
    public String image;
    public String eventOrganizer;
    public String latitude;
    public String website;
    public String venueFull;
    public String objective;
    public String longitude;
    public String agenda;
    public String event_start_date;
    public String event_end_date;
    public String venueShort;
    public String timeLineText;
    public String agendaPdf;
    public List<Banner> banner = null;
}
