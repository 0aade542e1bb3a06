/*
 * Request body for updating counts on intel items: the access token, visitor ID, item IDs and
 * device type, plus a resource type.
 */
package mint.steel.com.steelmint.model;

import java.util.ArrayList;

public class UpdatecountIntel {

    public String accessToken;
    public int visitorID;
    /**
     * Stored as the caller's list object, so later changes to that list show up in this request.
     */
    public ArrayList<Integer> itemID;
    public String deviceType;
    public String resourceType;

    public UpdatecountIntel(String accessToken, int visitorID, ArrayList<Integer> itemID, String deviceType) {
        this.accessToken = accessToken;
        this.visitorID = visitorID;
        this.itemID = itemID;
        this.deviceType = deviceType;
        // Always "App" after construction; the field is public, so it can still be changed before
        // the request is sent.
        this.resourceType="App";
    }

    @Override
    public String toString() {
        return "{" +
                "accessToken='" + accessToken + '\'' +
                ", visitorID=" + visitorID +
                ", itemID=" + itemID +
                ", deviceType='" + deviceType + '\'' +
                ", resourceType='" + resourceType + '\'' +
                '}';
    }
}
