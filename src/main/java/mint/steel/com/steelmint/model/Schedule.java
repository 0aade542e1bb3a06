/*
 * Models one event session, filled either from JSON through the Gson annotations on its fields or
 * from a stored TableSchedule row through fromTable. fromTable copies the row's plain columns
 * straight across, turns the bookmark and reminder flag strings into booleans, and parses the
 * floor plan and topics columns, which hold JSON text, back into objects. The getters and setters
 * only read and write fields, with no checks, so any field may be null or zero when its source
 * left it unset.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.util.BooleanSerializer;

/**
 * Serializable so a whole session can travel as one object; a non-null FloorPlan or Topic must
 * also be serializable, or Java serialization throws NotSerializableException.
 */
public class Schedule implements Serializable {

    @SerializedName("sessionID")
    @Expose
    private long sessionID;
    @SerializedName("eventID")
    @Expose
    private long eventID;
    @SerializedName("sessionTitle")
    @Expose
    private String sessionTitle;
    @SerializedName("sessionDesc")
    @Expose
    private String sessionDesc;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("startTimeStamp")
    @Expose
    private String startTimeStamp;
    @SerializedName("endTimeStamp")
    @Expose
    private String endTimeStamp;
    @SerializedName("hallName")
    @Expose
    private String hallName;
    @SerializedName("floorPlan")
    @Expose
    private FloorPlan floorPlan;
    @SerializedName("timeSlot")
    @Expose
    private String timeSlot;
    @SerializedName("pptUrl")
    @Expose
    private String pptUrl;
    /**
     * A JSON boolean here, while the table row keeps this flag as a string that fromTable compares
     * with "y".
     */
    @SerializedName("isBookmarked")
    @Expose
    private boolean isBookmarked;
    @SerializedName("isReminderSet")
    @Expose
    private boolean isReminderSet;
    /**
     * Stays null, not empty, until setTopics or JSON supplies a list.
     */
    @SerializedName("topics")
    @Expose
    private List<Topic> topics = null;

    /**
     * Builds a Schedule from a database row; the row's isBookmarked and isReminderSet must be
     * non-null, or equalsIgnoreCase throws a NullPointerException.
     */
    public static Schedule fromTable(TableSchedule tableSchedule) {
        BooleanSerializer booleanSerializer;
        Gson gson;
        // Each call builds a fresh Gson with BooleanSerializer registered for both Boolean and
        // boolean, because Gson looks these up as separate types; booleans inside the floor plan
        // and topic JSON go through it.
        booleanSerializer = new BooleanSerializer();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Boolean.class, booleanSerializer);
        gsonBuilder.registerTypeAdapter(boolean.class, booleanSerializer);
        gson = gsonBuilder.create();
        Schedule schedule = new Schedule();
        schedule.setSessionID(tableSchedule.sessionID);
        schedule.setEventID(tableSchedule.eventID);
        schedule.setSessionTitle(tableSchedule.sessionTitle);
        schedule.setSessionDesc(tableSchedule.sessionDesc);
        schedule.setDate(tableSchedule.date);
        schedule.setStartTimeStamp(tableSchedule.startTimeStamp);
        schedule.setEndTimeStamp(tableSchedule.endTimeStamp);
        schedule.setTimeSlot(tableSchedule.timeSlot);
        schedule.setHallName(tableSchedule.hallName);
        schedule.setPptUrl(tableSchedule.pptUrl);
        // Only "y" or "Y" gives true; "n", "yes" or an empty string all give false.
        schedule.setBookmarked(tableSchedule.isBookmarked.equalsIgnoreCase("y"));
        // Gson returns null for a null or empty floorPlan column, so floorPlan is left null
        // instead of an exception being thrown.
        schedule.setFloorPlan(gson.fromJson(tableSchedule.floorPlan, FloorPlan.class));
        // The TypeToken subclass keeps the ArrayList<Topic> element type, which erasure would
        // otherwise lose, so Gson builds Topic objects rather than maps.
        Type listtypetopic = new TypeToken<ArrayList<Topic>>() {
        }.getType();
        List<Topic> topicArra = gson.fromJson(tableSchedule.topics, listtypetopic);
        schedule.setTopics(topicArra);
        schedule.setReminderSet(tableSchedule.isReminderSet.equalsIgnoreCase("y"));
        return schedule;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public FloorPlan getFloorPlan() {
        return floorPlan;
    }

    public void setFloorPlan(FloorPlan floorPlan) {
        this.floorPlan = floorPlan;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public boolean isReminderSet() {
        return isReminderSet;
    }

    public void setReminderSet(boolean reminderSet) {
        isReminderSet = reminderSet;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }
}
