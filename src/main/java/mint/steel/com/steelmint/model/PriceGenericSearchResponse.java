/*
 * Maps a search reply's status and data JSON keys, through Gson annotations, to a status and a
 * list of PriceSearchItem.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriceGenericSearchResponse {
    @SerializedName("status")
    @Expose
    public Status status;
    @SerializedName("data")
    @Expose
    public List<PriceSearchItem> data;
}
