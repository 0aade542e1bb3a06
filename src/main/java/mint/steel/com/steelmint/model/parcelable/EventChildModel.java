/*
 * Flattens an Event into a Parcelable, so it can travel in a Parcel between Android components,
 * and rebuilds an Event from it. The Event constructor reduces floor plan, speaker and attendee
 * objects to plain string and count fields, and turns each Banner into a BannerParcelable.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 * getEvent runs the flattening in reverse, creating new Banner, FloorPlan, SpeakerInner,
 * AttendeeInner, First and Second objects from the stored fields. A trip through this class keeps
 * only the two first/second names and thumbnails plus the counts from speaker and attendee data.
 */
package mint.steel.com.steelmint.model.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.model.AttendeeInner;
import mint.steel.com.steelmint.model.Banner;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.First;
import mint.steel.com.steelmint.model.FloorPlan;
import mint.steel.com.steelmint.model.Second;
import mint.steel.com.steelmint.model.SpeakerInner;

public class EventChildModel implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them: the ID, two strings, four
     * status bytes, the text fields, the banner list, the speaker fields, the two counts, the
     * attendee fields, then three trailing strings. Adding, removing or moving one field on only
     * one side shifts every later read.
     */
    protected EventChildModel(Parcel in) {
        eventID = in.readLong();
        objective = in.readString();
        typeOfEvent = in.readString();
        // Nullable booleans are stored as 0 = null, 1 = true, 2 = false
        byte tmpIsActive = in.readByte();
        // Worked example: a stored false was written as 2, and 2 is neither 0 nor 1, so isActive
        // becomes false. A stored null was written as 0 and comes back as null.
        isActive = tmpIsActive == 0 ? null : tmpIsActive == 1;
        byte tmpIsBookmarked = in.readByte();
        isBookmarked = tmpIsBookmarked == 0 ? null : tmpIsBookmarked == 1;
        byte tmpIAttended = in.readByte();
        iAttended = tmpIAttended == 0 ? null : tmpIAttended == 1;
        byte tmpIsFeatured = in.readByte();
        isFeatured = tmpIsFeatured == 0 ? null : tmpIsFeatured == 1;
        title = in.readString();
        displayDate = in.readString();
        timestamp = in.readString();
        venueShort = in.readString();
        venueFull = in.readString();
        floorPlanImgUrl = in.readString();
        floorPlanWebUrl = in.readString();
        // Rebuilds the banner list through BannerParcelable.CREATOR, matching the writeTypedList
        // call in writeToParcel.
        banner = in.createTypedArrayList(BannerParcelable.CREATOR);
        firstSpeakerName = in.readString();
        firstSpeakerImg = in.readString();
        secondSpeakerName = in.readString();
        secondSpeakerImg = in.readString();
        // Speaker count and attendee count are written back to back between the speaker and
        // attendee strings, so their order here must match.
        speakerCount = in.readInt();
        attendeeCount = in.readInt();
        firstAttendeeName = in.readString();
        firstAttendeeImg = in.readString();
        secondAttendeeName = in.readString();
        secondAttendeeImg = in.readString();
        timelineText = in.readString();
        headingText = in.readString();
        past_event_video = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(eventID);
        dest.writeString(objective);
        dest.writeString(typeOfEvent);
        // Maps a nullable Boolean to one byte, so null survives the round trip: for example true
        // gives 1, false gives 2 and null gives 0.
        dest.writeByte((byte) (isActive == null ? 0 : isActive ? 1 : 2));
        dest.writeByte((byte) (isBookmarked == null ? 0 : isBookmarked ? 1 : 2));
        dest.writeByte((byte) (iAttended == null ? 0 : iAttended ? 1 : 2));
        dest.writeByte((byte) (isFeatured == null ? 0 : isFeatured ? 1 : 2));
        dest.writeString(title);
        dest.writeString(displayDate);
        dest.writeString(timestamp);
        dest.writeString(venueShort);
        dest.writeString(venueFull);
        dest.writeString(floorPlanImgUrl);
        dest.writeString(floorPlanWebUrl);
        // Writes the banners as a typed list, so each element is written through its own
        // writeToParcel; this must stay paired with createTypedArrayList on the reading side.
        dest.writeTypedList(banner);
        dest.writeString(firstSpeakerName);
        dest.writeString(firstSpeakerImg);
        dest.writeString(secondSpeakerName);
        dest.writeString(secondSpeakerImg);
        dest.writeInt(speakerCount);
        dest.writeInt(attendeeCount);
        dest.writeString(firstAttendeeName);
        dest.writeString(firstAttendeeImg);
        dest.writeString(secondAttendeeName);
        dest.writeString(secondAttendeeImg);
        dest.writeString(timelineText);
        dest.writeString(headingText);
        dest.writeString(past_event_video);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to allocate arrays of them; it simply
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<EventChildModel> CREATOR = new Creator<EventChildModel>() {
        @Override
        public EventChildModel createFromParcel(Parcel in) {
            return new EventChildModel(in);
        }

        @Override
        public EventChildModel[] newArray(int size) {
            return new EventChildModel[size];
        }
    };

    /**
     * Flat copies of Event fields; the nested Event objects are spread into the plain fields
     * further down so that the whole object can be written with basic Parcel calls.
     */
    private long eventID;
    private String objective;
    private String typeOfEvent;
    private Boolean isBookmarked;
    private Boolean iAttended;
    private Boolean isFeatured;
    private String title;
    private String displayDate;
    private String timestamp;
    private String venueShort;
    private String venueFull;
    private String floorPlanImgUrl;
    private String floorPlanWebUrl;
    /**
     * Banners are kept as BannerParcelable rather than Banner so they can be written with
     * writeTypedList.
     */
    private List<BannerParcelable> banner;
    private String firstSpeakerName;
    private String firstSpeakerImg;
    private String secondSpeakerName;
    private String secondSpeakerImg;
    /**
     * Counts are copied separately from the two named entries, so a count can be larger than the
     * two people stored here.
     */
    private int speakerCount;
    private int attendeeCount;
    private String firstAttendeeName;
    private String firstAttendeeImg;
    private String secondAttendeeName;
    private String secondAttendeeImg;
    /**
     * Declared last but written first among the status bytes.
     */
    private Boolean isActive;
    private String timelineText;
    private String headingText;
    private String past_event_video;

    /**
     * Copies an Event into flat fields. The event's floor plan, banner list, speaker and attendee,
     * and the first and second entries of speaker and attendee, must be non-null, since the
     * helpers below call methods on them without checks.
     */
    public EventChildModel(Event event) {
        this.setEventID(event.getEventID());
        this.setObjective(event.getObjective());
        this.setTypeOfEvent(event.getTypeOfEvent());
        this.setActive(event.getActive());
        this.setBookmarked(event.getBookmarked());
        this.setiAttended(event.getiAttended());
        this.setFeatured(event.getFeatured());
        this.setTitle(event.getTitle());
        this.setDisplayDate(event.getDisplayDate());
        this.setTimestamp(event.getTimestamp());
        this.setVenueShort(event.getVenueShort());
        this.setVenueFull(event.getVenueFull());
        this.setFloorPlanFromPojo(event.getFloorPlan());
        this.setBannerFromPojo(event.getBanner());
        this.setSpeakerFromPojo(event.getSpeaker());
        this.setAttendeeFromPojo(event.getAttendee());
        this.setTimelineText(event.getTimeLineText());
        this.setHeadingText(event.getHeadingName());
        this.setPast_event_video(event.getpast_event_video());
    }

    /**
     * Takes the attendee count plus the name and thumbnail image of the first and second attendee;
     * any further detail in the inner objects is dropped.
     */
    private void setAttendeeFromPojo(AttendeeInner inner) {
        this.setAttendeeCount(inner.getCount());
        this.setFirstAttendeeName(inner.getFirst().getName());
        this.setFirstAttendeeImg(inner.getFirst().getThumbImg());
        this.setSecondAttendeeName(inner.getSecond().getName());
        this.setSecondAttendeeImg(inner.getSecond().getThumbImg());
    }

    /**
     * Same flattening as for attendees, applied to the speaker data.
     */
    private void setSpeakerFromPojo(SpeakerInner speaker) {
        this.setSpeakerCount(speaker.getCount());
        this.setFirstSpeakerName(speaker.getFirst().getName());
        this.setFirstSpeakerImg(speaker.getFirst().getThumbImg());
        this.setSecondSpeakerName(speaker.getSecond().getName());
        this.setSecondSpeakerImg(speaker.getSecond().getThumbImg());
    }

    /**
     * Replaces any earlier banner list with a new list and wraps each Banner in a
     * BannerParcelable, in the source order.
     */
    private void setBannerFromPojo(List<Banner> banner) {
        this.setBanner(new ArrayList<>());
        for (Banner bann : banner) {
            this.getBanner().add(new BannerParcelable(bann));
        }
    }

    /**
     * Keeps only the image URL and web URL of the floor plan.
     */
    private void setFloorPlanFromPojo(FloorPlan floorPlan) {
        this.setFloorPlanImgUrl(floorPlan.getImgUrl());
        this.setFloorPlanWebUrl(floorPlan.getWebUrl());
    }

    /**
     * Builds a new Event from the stored fields, rebuilding banner, floor plan, speaker and
     * attendee objects through the helpers below. Calling it twice gives two separate Event
     * objects with separate nested objects.
     */
    public Event getEvent() {
        {
            Event event = new Event();
            event.setEventID(this.getEventID());
            event.setObjective(this.getObjective());
            event.setTypeOfEvent(this.getTypeOfEvent());
            event.setActive(this.getActive());
            event.setBookmarked(this.getBookmarked());
            event.setiAttended(this.getiAttended());
            event.setFeatured(this.getFeatured());
            event.setTitle(this.getTitle());
            event.setDisplayDate(this.getDisplayDate());
            event.setTimestamp(this.getTimestamp());
            event.setVenueShort(this.getVenueShort());
            event.setVenueFull(this.getVenueFull());
            event.setBanner(this.getBannerForPojo());
            event.setFloorPlan(this.getFloorPlanForPojo());
            event.setSpeaker(this.getSpeakerForPojo());
            event.setAttendee(this.getAttendeeForPojo());
            event.setTimeLineText(this.getTimelineText());
            event.setHeadingName(this.getHeadingText());
            event.setpast_event_video(this.getPast_event_video());
            return event;
        }
    }

    /**
     * Creates new AttendeeInner, First and Second objects from the flat fields. Only count, names
     * and thumbnails are set, so any other field on First or Second keeps its default.
     */
    private AttendeeInner getAttendeeForPojo() {
        AttendeeInner pojo = new AttendeeInner();
        pojo.setCount(attendeeCount);
        First firstAttendee = new First();
        firstAttendee.setName(firstAttendeeName);
        firstAttendee.setThumbImg(firstAttendeeImg);
        pojo.setFirst(firstAttendee);
        Second secondAttendee = new Second();
        secondAttendee.setName(secondAttendeeName);
        secondAttendee.setThumbImg(secondAttendeeImg);

        pojo.setSecond(secondAttendee);

        return pojo;
    }

    /**
     * Same rebuilding as getAttendeeForPojo, using the speaker fields.
     */
    private SpeakerInner getSpeakerForPojo() {
        SpeakerInner pojo = new SpeakerInner();
        pojo.setCount(speakerCount);
        First firstSpeaker = new First();
        firstSpeaker.setName(firstSpeakerName);
        firstSpeaker.setThumbImg(firstSpeakerImg);
        pojo.setFirst(firstSpeaker);
        Second secondSpeaker = new Second();
        secondSpeaker.setName(secondSpeakerName);
        secondSpeaker.setThumbImg(secondSpeakerImg);
        pojo.setSecond(secondSpeaker);

        return pojo;
    }

    /**
     * Creates a new FloorPlan holding just the two stored URLs.
     */
    private FloorPlan getFloorPlanForPojo() {
        FloorPlan pojo = new FloorPlan();
        pojo.setImgUrl(floorPlanImgUrl);
        pojo.setWebUrl(floorPlanWebUrl);
        return pojo;
    }

    /**
     * Turns each BannerParcelable back into a new Banner, copying only url and type and keeping
     * the list order.
     */
    private List<Banner> getBannerForPojo() {
        List<Banner> pojo = new ArrayList<>();
        for (BannerParcelable banner : banner) {
            Banner bannerPojo = new Banner();
            bannerPojo.setUrl(banner.getUrl());
            bannerPojo.setType(banner.getType());
            pojo.add(bannerPojo);
        }
        return pojo;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getTypeOfEvent() {
        return typeOfEvent;
    }

    public void setTypeOfEvent(String typeOfEvent) {
        this.typeOfEvent = typeOfEvent;
    }

    public Boolean getBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(Boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public Boolean getiAttended() {
        return iAttended;
    }

    public void setiAttended(Boolean iAttended) {
        this.iAttended = iAttended;
    }

    public Boolean getFeatured() {
        return isFeatured;
    }

    public void setFeatured(Boolean featured) {
        isFeatured = featured;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVenueShort() {
        return venueShort;
    }

    public void setVenueShort(String venueShort) {
        this.venueShort = venueShort;
    }

    public String getVenueFull() {
        return venueFull;
    }

    public void setVenueFull(String venueFull) {
        this.venueFull = venueFull;
    }

    public String getFloorPlanImgUrl() {
        return floorPlanImgUrl;
    }

    public void setFloorPlanImgUrl(String floorPlanImgUrl) {
        this.floorPlanImgUrl = floorPlanImgUrl;
    }

    public String getFloorPlanWebUrl() {
        return floorPlanWebUrl;
    }

    public void setFloorPlanWebUrl(String floorPlanWebUrl) {
        this.floorPlanWebUrl = floorPlanWebUrl;
    }

    /**
     * Returns the stored list itself, which setBannerFromPojo also fills through this getter.
     */
    public List<BannerParcelable> getBanner() {
        return banner;
    }

    /**
     * Stores the given list by reference; writeToParcel writes whatever this list holds at that
     * time.
     */
    public void setBanner(List<BannerParcelable> banner) {
        this.banner = banner;
    }

    public String getFirstSpeakerName() {
        return firstSpeakerName;
    }

    public void setFirstSpeakerName(String firstSpeakerName) {
        this.firstSpeakerName = firstSpeakerName;
    }

    public String getFirstSpeakerImg() {
        return firstSpeakerImg;
    }

    public void setFirstSpeakerImg(String firstSpeakerImg) {
        this.firstSpeakerImg = firstSpeakerImg;
    }

    public String getSecondSpeakerName() {
        return secondSpeakerName;
    }

    public void setSecondSpeakerName(String secondSpeakerName) {
        this.secondSpeakerName = secondSpeakerName;
    }

    public String getSecondSpeakerImg() {
        return secondSpeakerImg;
    }

    public void setSecondSpeakerImg(String secondSpeakerImg) {
        this.secondSpeakerImg = secondSpeakerImg;
    }

    public int getSpeakerCount() {
        return speakerCount;
    }

    public void setSpeakerCount(int speakerCount) {
        this.speakerCount = speakerCount;
    }

    public int getAttendeeCount() {
        return attendeeCount;
    }

    public void setAttendeeCount(int attendeeCount) {
        this.attendeeCount = attendeeCount;
    }

    public String getFirstAttendeeName() {
        return firstAttendeeName;
    }

    public void setFirstAttendeeName(String firstAttendeeName) {
        this.firstAttendeeName = firstAttendeeName;
    }

    public String getFirstAttendeeImg() {
        return firstAttendeeImg;
    }

    public void setFirstAttendeeImg(String firstAttendeeImg) {
        this.firstAttendeeImg = firstAttendeeImg;
    }

    public String getSecondAttendeeName() {
        return secondAttendeeName;
    }

    public void setSecondAttendeeName(String secondAttendeeName) {
        this.secondAttendeeName = secondAttendeeName;
    }

    public String getSecondAttendeeImg() {
        return secondAttendeeImg;
    }

    public void setSecondAttendeeImg(String secondAttendeeImg) {
        this.secondAttendeeImg = secondAttendeeImg;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public String getTimelineText() {
        return timelineText;
    }

    public void setTimelineText(String timelineText) {
        this.timelineText = timelineText;
    }

    public String getHeadingText() {
        return headingText;
    }

    public void setHeadingText(String headingText) {
        this.headingText = headingText;
    }

    public String getPast_event_video() {
        return past_event_video;
    }

    public void setPast_event_video(String past_event_video) {
        this.past_event_video = past_event_video;
    }
}
