/*
 * Models an event and converts it to and from two row types, TableEvent and TableEventsBookMarks,
 * which have the same columns. Reading a row turns the four Y/N text columns into Booleans and
 * parses the floor plan, banner list, speaker and attendee from JSON text with Gson. Writing a row
 * does the reverse, storing each flag as "Y" or "N" and those four members as JSON text. The two
 * fromTable overloads match each other line for line, and so do the two writer methods, so any new
 * column has to be added to all four.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.databases.TableEventsBookMarks;

public class Event implements Serializable{

    /**
     * Copies every column of a TableEvent into a new Event. Any case of "y" in a flag column reads
     * as true and any other text reads as false. For example, isActive "Y" or "y" gives true and
     * "N" gives false.
     */
    public static Event fromTable(TableEvent object){
        // A new Gson per call, used only to parse the four JSON columns below.
        Gson gson = new Gson();

        Event event = new Event();
        event.eventID = object.eventID;
        event.objective = object.objective;
        event.typeOfEvent = object.typeOfEvent;
        // equalsIgnoreCase is called on the column value itself, so each of the four flag columns
        // must be non-null, or this throws NullPointerException.
        event.isActive = object.isActive.equalsIgnoreCase("y");
        event.isBookmarked = object.isBookmarked.equalsIgnoreCase("y");
        event.iAttended = object.iAttended.equalsIgnoreCase("y");
        event.isFeatured = object.isFeatured.equalsIgnoreCase("y");
        event.title = object.title;
        event.displayDate = object.displayDate;
        event.eventOrganizer = object.eventOrganizer;
        event.timeLineText = object.timeLineText;
        event.headingName = object.headingName;
        event.timestamp = object.timeStamp;
        event.venueShort = object.venueShort;
        event.venueFull = object.venueFull;
        event.website = object.website;
        event.past_event_video = object.past_event_video;

        // Gson returns null for a null column, so a row with no floor plan gives a null floorPlan
        // rather than an empty object.
        event.floorPlan = gson.fromJson(object.floorPlan, FloorPlan.class);
        // The anonymous TypeToken subclass keeps the ArrayList<Banner> element type at runtime.
        // Without it, Gson would not know to build Banner elements for the list.
        Type collectionType = new TypeToken<ArrayList<Banner>>() {
        }.getType();
        // A null banner column leaves banner null, while a column holding "[]" gives an empty
        // list.
        event.banner = gson.fromJson(object.banner, collectionType);
        event.speaker = gson.fromJson(object.speaker, SpeakerInner.class);
        event.attendee = gson.fromJson(object.attendee, AttendeeInner.class);
        // agenda and agendaPdf are plain text columns, copied as they are rather than parsed as
        // JSON.
        event.agenda = object.agenda;
        event.agendaPdf = object.agendaPdf;
        event.image = object.image;
        event.eventStartDate = object.eventStartDate;
        event.eventEndDate = object.eventEndDate;

        event.latitude = object.latitude;
        event.longitude = object.longitude;

        return event;
    }

    /**
     * Same mapping as the TableEvent overload, reading from the bookmarks row type. The same rule
     * applies: the four Y/N columns must be non-null before equalsIgnoreCase is called.
     */
    public static Event fromTable(TableEventsBookMarks object){
        Gson gson = new Gson();

        Event event = new Event();
        event.eventID = object.eventID;
        event.objective = object.objective;
        event.typeOfEvent = object.typeOfEvent;
        event.isActive = object.isActive.equalsIgnoreCase("y");
        event.isBookmarked = object.isBookmarked.equalsIgnoreCase("y");
        event.iAttended = object.iAttended.equalsIgnoreCase("y");
        event.isFeatured = object.isFeatured.equalsIgnoreCase("y");
        event.title = object.title;
        event.displayDate = object.displayDate;
        event.eventOrganizer = object.eventOrganizer;
        event.timeLineText = object.timeLineText;
        event.headingName = object.headingName;
        event.timestamp = object.timeStamp;
        event.venueShort = object.venueShort;
        event.venueFull = object.venueFull;
        event.website = object.website;
        event.past_event_video = object.past_event_video;

        event.floorPlan = gson.fromJson(object.floorPlan, FloorPlan.class);
        Type collectionType = new TypeToken<ArrayList<Banner>>() {
        }.getType();
        event.banner = gson.fromJson(object.banner, collectionType);
        event.speaker = gson.fromJson(object.speaker, SpeakerInner.class);
        event.attendee = gson.fromJson(object.attendee, AttendeeInner.class);
        event.agenda = object.agenda;
        event.agendaPdf = object.agendaPdf;
        event.image = object.image;
        event.eventStartDate = object.eventStartDate;
        event.eventEndDate = object.eventEndDate;

        event.latitude = object.latitude;
        event.longitude = object.longitude;
        return event;
    }

    /**
     * Builds a TableEvent row from this event. The ternaries unbox the four Boolean fields, so
     * each must be set, or a NullPointerException follows. true is stored as "Y" and false as "N",
     * and fromTable reads these back without regard to case. For example, isFeatured false is
     * written as "N" and returns as false.
     */
    public TableEvent toTableObject(){

        TableEvent object = new TableEvent();
        Gson gson = new Gson();

        object.eventID = eventID;
        object.objective = objective;
        object.typeOfEvent = typeOfEvent;
        object.isActive = isActive?"Y":"N";
        object.isBookmarked = isBookmarked?"Y":"N";
        object.iAttended = iAttended?"Y":"N";
        object.isFeatured = isFeatured?"Y":"N";
        object.title = title;
        object.displayDate = displayDate;
        object.eventOrganizer = eventOrganizer;
        object.timeLineText = timeLineText;
        object.headingName = headingName;
        object.timeStamp = timestamp;
        object.venueShort = venueShort;
        object.venueFull = venueFull;
        object.website = website;
        object.past_event_video = past_event_video;

        // gson.toJson(null) returns the text "null", so an unset floor plan, banner list, speaker
        // or attendee is stored as that string. fromTable parses it back to null.
        object.floorPlan = gson.toJson(floorPlan);
        object.banner = gson.toJson(banner);
        object.speaker = gson.toJson(speaker);
        object.attendee = gson.toJson(attendee);
        // agenda and agendaPdf stay plain strings in both directions, unlike the four members
        // stored as JSON.
        object.agenda = agenda;
        object.agendaPdf = agendaPdf;

        object.latitude = latitude;
        object.longitude = longitude;

        object.image = image;
        object.eventStartDate = eventStartDate;
        object.eventEndDate = eventEndDate;

        return object;
    }

    /**
     * Same mapping as toTableObject, but into a TableEventsBookMarks row. The four Boolean flags
     * are unboxed here too, so each must be non-null before this is called.
     */
    public TableEventsBookMarks toBookmarkTableObject(){

        TableEventsBookMarks object = new TableEventsBookMarks();
        Gson gson = new Gson();

        object.eventID = eventID;
        object.objective = objective;
        object.typeOfEvent = typeOfEvent;
        object.isActive = isActive?"Y":"N";
        object.isBookmarked = isBookmarked?"Y":"N";
        object.iAttended = iAttended?"Y":"N";
        object.isFeatured = isFeatured?"Y":"N";
        object.title = title;
        object.displayDate = displayDate;
        object.eventOrganizer = eventOrganizer;
        object.timeLineText = timeLineText;
        object.headingName = headingName;
        object.timeStamp = timestamp;
        object.venueShort = venueShort;
        object.venueFull = venueFull;
        object.website = website;
        object.past_event_video = past_event_video;

        object.floorPlan = gson.toJson(floorPlan);
        object.banner = gson.toJson(banner);
        object.speaker = gson.toJson(speaker);
        object.attendee = gson.toJson(attendee);
        object.agenda = agenda;
        object.agendaPdf = agendaPdf;

        object.latitude = latitude;
        object.longitude = longitude;

        object.image = image;
        object.eventStartDate = eventStartDate;
        object.eventEndDate = eventEndDate;
        return object;
    }

    @SerializedName("eventID")
    @Expose
    private long eventID;
    @SerializedName("objective")
    @Expose
    private String objective;
    @SerializedName("typeOfEvent")
    @Expose
    private String typeOfEvent;
    /**
     * A boxed Boolean, so an event read from JSON without this key leaves it null. The writer
     * methods unbox it, so it must be set before either of them runs.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;
    @SerializedName("isBookmarked")
    @Expose
    private Boolean isBookmarked;
    @SerializedName("iAttended")
    @Expose
    private Boolean iAttended;
    @SerializedName("isFeatured")
    @Expose
    private Boolean isFeatured;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("displayDate")
    @Expose
    private String displayDate;
    @SerializedName("eventOrganizer")
    @Expose
    private String eventOrganizer;
    @SerializedName("timeLineText")
    @Expose
    private String timeLineText;
    @SerializedName("headingName")
    @Expose
    private String headingName;
    /**
     * The JSON key and the row column are both timeStamp, while the Java field is timestamp; the
     * getter and setter follow the field name.
     */
    @SerializedName("timeStamp")
    @Expose
    private String timestamp;
    @SerializedName("venueShort")
    @Expose
    private String venueShort;
    @SerializedName("venueFull")
    @Expose
    private String venueFull;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("past_event_video")
    @Expose
    private String past_event_video;
    @SerializedName("floorPlan")
    @Expose
    private FloorPlan floorPlan;
    /**
     * Starts null, not empty, so code that iterates it must check for null first.
     */
    @SerializedName("banner")
    @Expose
    private List<Banner> banner = null;
    @SerializedName("speaker")
    @Expose
    private SpeakerInner speaker;
    @SerializedName("attendee")
    @Expose
    private AttendeeInner attendee;
    @SerializedName("agenda")
    @Expose
    private String agenda;
    @SerializedName("agendaPdf")
    @Expose
    private String agendaPdf;
    
    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Uses the snake_case JSON key event_start_date, while the Java field and the row column use
     * camelCase.
     */
    @SerializedName("event_start_date")
    @Expose
    private String eventStartDate;

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    /**
     * Kept as a string like eventStartDate. Nothing here parses either date or checks their order.
     */
    @SerializedName("event_end_date")
    @Expose
    private String eventEndDate;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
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

    /**
     * Returns the boxed flag without a default, so it can be null for an event built from JSON
     * that lacked isActive.
     */
    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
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

    public String getEventOrganizer() {
        return eventOrganizer;
    }

    public void setEventOrganizer(String eventOrganizer) {
        this.eventOrganizer = eventOrganizer;
    }

    public String getTimeLineText() {
        return timeLineText;
    }

    public void setTimeLineText(String timeLineText) {
        this.timeLineText = timeLineText;
    }

    public String getHeadingName() {
        return headingName;
    }

    public void setHeadingName(String headingName) {
        this.headingName = headingName;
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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getpast_event_video() {
        return past_event_video;
    }

    public void setpast_event_video(String past_event_video) {
        this.past_event_video = past_event_video;
    }

    public FloorPlan getFloorPlan() {
        return floorPlan;
    }

    public void setFloorPlan(FloorPlan floorPlan) {
        this.floorPlan = floorPlan;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public SpeakerInner getSpeaker() {
        return speaker;
    }

    public void setSpeaker(SpeakerInner speaker) {
        this.speaker = speaker;
    }

    public AttendeeInner getAttendee() {
        return attendee;
    }

    public void setAttendee(AttendeeInner attendee) {
        this.attendee = attendee;
    }

    public String getAgenda() {
        return agenda;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    public String getAgendaPdf() {
        return agendaPdf;
    }

    public void setAgendaPdf(String agendaPdf) {
        this.agendaPdf = agendaPdf;
    }

}
