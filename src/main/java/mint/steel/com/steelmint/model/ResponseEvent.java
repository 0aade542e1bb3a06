/*
 * Wraps the status and event list of one reply; Gson sets both private fields by reflection and
 * the getters hand them out as parsed.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events and events/bookmark (parsed in BackgroundTask): status and the events.
 */
public class ResponseEvent {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * Stays null when the reply has no "data" key or sends null, so callers check before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Event> data = null;

    public Status getStatus() {
        return status;
    }

    public List<Event> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseEvent{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
