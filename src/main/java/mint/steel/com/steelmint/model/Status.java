package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "status" object of every API response: code 1001 means success, 2100 a forced sign-out;
 * codes 9996-9999 are made on the device for cancelled, slow, unreachable or failed requests.
 */
public class Status implements Serializable {

    /**
     * Reads as 0 when "code" is missing, which is neither success nor a sign-out.
     */
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Used by Gson when it builds the object from a reply.
     */
    public Status() {
    }

    /**
     * Used for the device-made codes 9996 to 9999.
     */
    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Status{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
