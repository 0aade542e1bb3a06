package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events/accommodations (parsed in BackgroundTask): status and the hotels suggested
 * for an event.
 */
public class ResponseAccommodations {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * The = null only restates the default. Gson leaves the field null when the reply has no
     * "data" key; it does not supply an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Accommodations> data = null;

    public Status getStatus() {
        return status;
    }

    public List<Accommodations> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseAccommodations{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
