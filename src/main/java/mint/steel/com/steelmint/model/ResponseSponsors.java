package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events/sponsors (parsed in BackgroundTask): status and the sponsors of an event.
 */
public class ResponseSponsors {

    /**
     * Null when the reply has no "status" key.
     */
    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * Stays null when the reply carries no "data" key; check getData() for null before looping
     * over sponsors.
     */
    @SerializedName("data")
    @Expose
    private List<Sponsor> data = null;

    public Status getStatus() {
        return status;
    }

    public List<Sponsor> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseSponsors{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
