package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body APIUtils makes for a failed request, {"status":{"code":..,"message":..}}, so callers parse
 * errors the same way as server replies.
 */
public class ErrorResponse {

    /**
     * Null if the body has no status key, so check getStatus() for null before reading its code or
     * message.
     */
    @Expose
    @SerializedName("status")
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "status=" + status +
                '}';
    }
}
