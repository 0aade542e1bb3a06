package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events/scanned (parsed in BackgroundTask): status and the contacts the user scanned.
 */
public class ResponseMyContacts {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * A missing "data" key leaves this null rather than an empty list. The getter returns this
     * same list object.
     */
    @SerializedName("data")
    @Expose
    private List<MyContacts> data = null;

    public Status getStatus() {
        return status;
    }

    public List<MyContacts> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseMyContacts{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
