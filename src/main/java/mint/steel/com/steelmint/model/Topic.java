/*
 * Holds one agenda topic parsed by Gson, with its times as strings, a speaker list, a rating, and
 * the reminder and bookmark flags, all reached through getters and setters. Each field's JSON key
 * is fixed by SerializedName, so renaming a field or an accessor leaves the JSON mapping
 * unchanged.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {

    @SerializedName("topicID")
    @Expose
    private Integer topicID;
    @SerializedName("sessionID")
    @Expose
    private long sessionID;
    @SerializedName("timeSlot")
    @Expose
    private String timeSlot;
    @SerializedName("topicTitle")
    @Expose
    private String topicTitle;
    @SerializedName("topicDesc")
    @Expose
    private String topicDesc;
    @SerializedName("startTimeStamp")
    @Expose
    private String startTimeStamp;
    @SerializedName("endTimeStamp")
    @Expose
    private String endTimeStamp;
    /**
     * Stays null, not an empty list, when the JSON has no speakers key.
     */
    @SerializedName("speakers")
    @Expose
    private List<SpeakersInner> speakers = null;
    /**
     * Primitive like sessionID, so a missing key leaves it false, just as sessionID is left at 0.
     */
    @SerializedName("isReminderSet")
    @Expose
    private boolean isReminderSet;
    @SerializedName("isBookmarked")
    @Expose
    private boolean isBookmarked;
    /**
     * Boxed, so it stays null when the key is absent.
     */
    @SerializedName("rating")
    @Expose
    private Float rating;


    public Integer getTopicID() {
        return topicID;
    }

    public void setTopicID(Integer topicID) {
        this.topicID = topicID;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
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

    public List<SpeakersInner> getSpeakers() {
        return speakers;
    }

    public void setSpeakers(List<SpeakersInner> speakers) {
        this.speakers = speakers;
    }


    /**
     * Named to match the boolean field; Gson reads and writes the fields themselves, not these
     * accessors.
     */
    public boolean isReminderSet() {
        return isReminderSet;
    }

    public void setReminderSet(boolean reminderSet) {
        isReminderSet = reminderSet;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    /**
     * Unboxes the Float, so it throws NullPointerException while rating is null; set a value or
     * check before calling.
     */
    public float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }
}
