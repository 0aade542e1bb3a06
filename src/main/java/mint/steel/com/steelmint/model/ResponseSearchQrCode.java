package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Typed reply of events/QR (parsed in BackgroundTask): status and the contact found for a QR code.
 */
public class ResponseSearchQrCode {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * A single object, not a list. Gson fails to parse the reply if the server sends an array
     * here, and the field is null when "data" is missing or null.
     */
    @SerializedName("data")
    @Expose
    private MyContacts data;

    public Status getStatus() {
        return status;
    }

    public MyContacts getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseSearchQrCode{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
