/*
 * Gson fills the count and the two preview people from the reply, and the setters let code replace
 * any of them.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Speaker preview of an event: how many speakers there are and the first two of them.
 */
public class SpeakerInner implements Serializable {

    /**
     * Sent separately from first and second, so it can be larger than two; it is 0 when the key is
     * absent.
     */
    @SerializedName("count")
    @Expose
    private int count;
    /**
     * Either preview person is null when its key is missing, so check both before showing them.
     */
    @SerializedName("first")
    @Expose
    private First first;
    @SerializedName("second")
    @Expose
    private Second second;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public First getFirst() {
        return first;
    }

    public void setFirst(First first) {
        this.first = first;
    }

    public Second getSecond() {
        return second;
    }

    public void setSecond(Second second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return "SpeakerInner{" +
                "count=" + count +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
