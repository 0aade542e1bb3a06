/*
 * Generic reply of a status and a list of T under the JSON keys data and status; data starts null.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse<T> {

    @SerializedName("data")
    @Expose
    public List<T> data = null;
    @SerializedName("status")
    @Expose
    public Status status;

}
