package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Typed reply of events/MyQrCode (parsed in BackgroundTask): status and the user's own QR codes.
 */
public class ResponseMyQrCode {

    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * Null when "data" is absent. A user with no codes gets an empty list only if the server sends
     * an empty array.
     */
    @SerializedName("data")
    @Expose
    private List<MyQrCode> data = null;

    public Status getStatus() {
        return status;
    }

    public List<MyQrCode> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseMyQrCode{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
