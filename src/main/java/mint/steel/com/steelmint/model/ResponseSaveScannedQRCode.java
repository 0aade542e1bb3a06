/*
 * Wraps the status and list of saved contacts from one save reply; Gson fills the private fields
 * and the getters return them as parsed.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events/scanned/save (parsed in BackgroundTask): status and the contacts the server saved.
 */
public class ResponseSaveScannedQRCode {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * Null, not empty, when the reply lacks "data" or sends null; check before reading the list.
     */
    @SerializedName("data")
    @Expose
    private List<SavedContact> data = null;

    public Status getStatus() {
        return status;
    }

    public List<SavedContact> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseSaveScannedQRCode{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
