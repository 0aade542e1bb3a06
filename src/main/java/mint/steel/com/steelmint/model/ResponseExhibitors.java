package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events/exhibitors (parsed in BackgroundTask): status and the exhibitors of an event.
 */
public class ResponseExhibitors {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * Null when the reply lacks "data". An empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    private List<Exhibitors> data = null;

    public Status getStatus() {
        return status;
    }

    public List<Exhibitors> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseExhibitors{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
