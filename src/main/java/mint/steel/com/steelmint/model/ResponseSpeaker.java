package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events/speakers (parsed in BackgroundTask): status and the speakers of an event.
 */
public class ResponseSpeaker {

    /**
     * Missing "status" key leaves this null, so check it before reading the code.
     */
    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * Stays null when the reply has no "data" key, so check getData() for null before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Speaker> data = null;

    public Status getStatus() {
        return status;
    }

    public List<Speaker> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseSpeaker{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
