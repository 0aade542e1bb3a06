/*
 * Wraps just the status object of the save reply; getStatus returns null if the reply has no
 * "status" key, so check it before reading the result.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of personalDetails/save; only the status is read.
 */
public class ProfileStatus {

    @Expose
    @SerializedName("status")
    private Status status;

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ProfileStatus{" +
                "status=" + status +
                '}';
    }
}
