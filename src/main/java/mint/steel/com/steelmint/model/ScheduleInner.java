/*
 * Describes one session from a speaker's schedule, filled by Gson from the keys in each
 * @SerializedName. The class has no setters, so only deserialization sets its fields. Being
 * Serializable, it can travel in an Intent extra or a Bundle.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Session a speaker is in, as listed in the speaker's schedule.
 */
public class ScheduleInner implements Serializable {

    /**
     * Primitive int, so a reply without this key leaves it at 0 rather than null.
     */
    @SerializedName("sessionID")
    @Expose
    private int sessionID;
    @SerializedName("sessionTitle")
    @Expose
    private String sessionTitle;
    @SerializedName("sessionDesc")
    @Expose
    private String sessionDesc;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Duration and day are kept as the server's text and are never parsed here, so their format is
     * whatever the reply holds.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("dayOfEvent")
    @Expose
    private String dayOfEvent;
    /**
     * Null when the reply has no pptUrl key, so callers must check it before opening it.
     */
    @SerializedName("pptUrl")
    @Expose
    private String pptUrl;

    public int getSessionID() {
        return sessionID;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public String getLocation() {
        return location;
    }

    public String getDuration() {
        return duration;
    }

    public String getDayOfEvent() {
        return dayOfEvent;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    @Override
    public String toString() {
        return "ScheduleInner{" +
                "sessionID=" + sessionID +
                ", sessionTitle='" + sessionTitle + '\'' +
                ", sessionDesc='" + sessionDesc + '\'' +
                ", location='" + location + '\'' +
                ", duration='" + duration + '\'' +
                ", dayOfEvent='" + dayOfEvent + '\'' +
                ", pptUrl='" + pptUrl + '\'' +
                '}';
    }
}
