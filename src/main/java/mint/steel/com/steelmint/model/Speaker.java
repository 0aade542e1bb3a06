/*
 * Models one event speaker, filled from JSON through the field annotations or from a stored
 * TableSpeaker row through fromTable. fromTable sets every one of the fourteen fields. Plain
 * columns are copied directly, the bookmark flag is found by comparing its string with "y", and
 * the schedule and pastEvents columns are parsed from JSON text into typed lists. The accessors
 * only read and write fields, with no validation.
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

import mint.steel.com.steelmint.databases.TableSpeaker;

public class Speaker implements Serializable {

    @SerializedName("speakerID")
    @Expose
    private long speakerID;
    @SerializedName("eventID")
    @Expose
    private long eventID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * A JSON boolean; the table keeps this flag as a string, which fromTable converts.
     */
    @SerializedName("isBookmarked")
    @Expose
    private boolean isBookmarked;
    @SerializedName("linkdInUrl")
    @Expose
    private String linkdInUrl;
    /**
     * Null until set; fromTable also leaves it null when the schedule column is null or empty.
     */
    @SerializedName("schedule")
    @Expose
    private List<ScheduleInner> schedule = null;
    @SerializedName("thumbImg")
    @Expose
    private String thumbImg;
    @SerializedName("mainImg")
    @Expose
    private String mainImg;
    /**
     * Null by default, like schedule and addedOn; no empty-list fallback is applied anywhere in
     * this class.
     */
    @SerializedName("pastEvents")
    @Expose
    private List<PastEvent> pastEvents = null;
    @SerializedName("addedOn")
    @Expose
    private String addedOn = null;

    /**
     * Builds a Speaker from a database row; tableSpeaker.isBookmarked must be non-null, since
     * equalsIgnoreCase is called on it.
     */
    public static Speaker fromTable(TableSpeaker tableSpeaker) {

        // Unlike Schedule.fromTable, this Gson has no BooleanSerializer registered, so booleans
        // inside the schedule and past-event JSON are read with Gson's default handling.
        Gson gson = new Gson();
        Speaker speaker = new Speaker();
        speaker.setSpeakerID(tableSpeaker.speakerID);
        speaker.setEventID(tableSpeaker.eventID);
        speaker.setName(tableSpeaker.name);
        speaker.setDesignation(tableSpeaker.designation);
        speaker.setCompany(tableSpeaker.company);
        speaker.setCountry(tableSpeaker.country);
        speaker.setFlag(tableSpeaker.flag);
        // True only for "y" in either case; anything else, such as "n" or "true", gives false.
        speaker.setBookmarked(tableSpeaker.isBookmarked.equalsIgnoreCase("y"));
        speaker.setLinkdInUrl(tableSpeaker.linkdInUrl);
        // The TypeToken keeps the element type so Gson creates ScheduleInner objects; a column
        // holding "[]" yields an empty list, while null or empty text yields null.
        Type listtypeschedule = new TypeToken<ArrayList<ScheduleInner>>() {
        }.getType();
        List<ScheduleInner> schedules = gson.fromJson(tableSpeaker.schedule, listtypeschedule);
        speaker.setSchedule(schedules);
        speaker.setThumbImg(tableSpeaker.thumbImg);
        speaker.setMainImg(tableSpeaker.mainImg);
        // Same pattern as the schedule list, with PastEvent elements.
        Type listtypepastEvents = new TypeToken<ArrayList<PastEvent>>() {
        }.getType();
        List<PastEvent> pastEvents = gson.fromJson(tableSpeaker.pastEvents, listtypepastEvents);
        speaker.setPastEvents(pastEvents);
        speaker.setAddedOn(tableSpeaker.addedOn);
        return speaker;
    }

    public long getSpeakerID() {
        return speakerID;
    }

    public void setSpeakerID(long speakerID) {
        this.speakerID = speakerID;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public String getLinkdInUrl() {
        return linkdInUrl;
    }

    public void setLinkdInUrl(String linkdInUrl) {
        this.linkdInUrl = linkdInUrl;
    }

    public List<ScheduleInner> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleInner> schedule) {
        this.schedule = schedule;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public List<PastEvent> getPastEvents() {
        return pastEvents;
    }

    public void setPastEvents(List<PastEvent> pastEvents) {
        this.pastEvents = pastEvents;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }
}
