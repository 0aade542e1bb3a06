package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events/schedules and events/schedule/topics (parsed in BackgroundTask): status and the sessions of an event.
 */
public class ResponseSchedule {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * One list type serves both endpoints, so a session field that one reply lacks is null or 0
     * for it.
     */
    @SerializedName("data")
    @Expose
    private List<Schedule> data = null;

    public Status getStatus() {
        return status;
    }

    public List<Schedule> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseSchedule{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
