/*
 * Maps a JSON response of intel items for Gson. The "data" array fills intels, alongside a dump
 * string, three limit strings, a status, a count, and counters for how many items may be viewed
 * and how many already were. Every field carries @SerializedName, so the JSON keys stay fixed if
 * the Java names change. Every field also carries @Expose, which only matters to a Gson instance
 * built to skip fields without it.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseIntel {

    /**
     * The JSON key "data" maps to intels, which stays null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<Intel> intels = null;
    @SerializedName("dump")
    @Expose
    private String dump;
    /**
     * The three limit values are Strings, not numbers, so any numeric use needs parsing.
     */
    @SerializedName("limit")
    @Expose
    private String limit;
    @SerializedName("limitInsight")
    @Expose
    private String limitInsight;

    @SerializedName("limitIntel")
    @Expose
    private String limitIntel;
    @SerializedName("status")
    @Expose
    private Status status;
    /**
     * A primitive int, so a missing key leaves 0, which cannot be told apart from an explicit 0,
     * and the same holds for the two view counters.
     */
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("totalAllowedToView")
    @Expose
    private int totalAllowedToView;
    @SerializedName("totalAlreadyViewed")
    @Expose
    private int totalAlreadyViewed;

    public List<Intel> getIntels() {
        return intels;
    }

    public void setIntels(List<Intel> intels) {
        this.intels = intels;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getLimitInsight() {
        return limitInsight;
    }

    public void setLimitInsight(String limitInsight) {
        this.limitInsight = limitInsight;
    }

    public String getLimitIntel() {
        return limitIntel;
    }

    public void setLimitIntel(String limitIntel) {
        this.limitIntel = limitIntel;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * dump has a getter but no setter, so only deserialization fills it.
     */
    public String getDump() {
        return dump;
    }


    public void setTotalAllowedToView(int totalAllowedToView) {
        this.totalAllowedToView = totalAllowedToView;
    }

    public void setTotalAlreadyViewed(int totalAlreadyViewed) {
        this.totalAlreadyViewed = totalAlreadyViewed;
    }

    public int getTotalAllowedToView() {
        return totalAllowedToView;
    }

    public int getTotalAlreadyViewed() {
        return totalAlreadyViewed;
    }
}
