/*
 * Holds a saved contact reference as two long ids, ID and eventID, mapped from JSON keys of the
 * same names by Gson.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SavedContact implements Serializable
{

    /**
     * The Gson key "ID" matches the field name exactly, uppercase included.
     */
    @SerializedName("ID")
    @Expose
    private long ID;
    @SerializedName("eventID")
    @Expose
    private long eventID;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }


}
