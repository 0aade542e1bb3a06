/*
 * Generic reply wrapper pairing a Status with a payload of type T under the Gson keys status and
 * data.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectResponse<T> {

    @Expose
    @SerializedName("status")
    public Status status;

    @Expose
    @SerializedName("data")
    public T data;

}
