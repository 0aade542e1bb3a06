package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events/attendees (parsed in BackgroundTask): status and the attendees of an event.
 */
public class ResponseAttendee {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * Stays null, not empty, when the reply has no "data" key, so callers must check before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Attendee> data = null;

    public Status getStatus() {
        return status;
    }

    public List<Attendee> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseAttendee{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
