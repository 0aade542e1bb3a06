/*
 * Read-only Gson model of one earlier event. Gson sets the five private fields by reflection from
 * the keys named in @SerializedName, and the class has getters but no setters, so code outside
 * parsing cannot change an instance.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Earlier event a speaker took part in, as listed in the speaker's pastEvents.
 */
public class PastEvent implements Serializable {

    /**
     * Read as a long; if the key is missing it stays 0, which callers cannot tell apart from a
     * real ID of 0.
     */
    @SerializedName("eventID")
    @Expose
    private long eventID;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("typeOfEvent")
    @Expose
    private String typeOfEvent;
    /**
     * Date and location are kept as the server's text with no parsing here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("location")
    @Expose
    private String location;

    public long getEventID() {
        return eventID;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeOfEvent() {
        return typeOfEvent;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "PastEvent{" +
                "eventID=" + eventID +
                ", title='" + title + '\'' +
                ", typeOfEvent='" + typeOfEvent + '\'' +
                ", date='" + date + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
