package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Typed reply of the bookmark and alert calls (bookmark/add, bookmark/remove, addEventAlerts,
 * removeEventAlerts); only the status is read.
 */
public class ResponseBookmark {

    /**
     * Any "data" in these replies has no field here and is skipped by Gson.
     */
    @SerializedName("status")
    @Expose
    private Status status;

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ResponseBookmark{" +
                "status=" + status +
                '}';
    }
}
