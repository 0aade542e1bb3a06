/*
 * Carries the item id, section and action for an alert toggle request; the constructor sets all
 * three, and the fields are public, so callers can also change them.
 */
package mint.steel.com.steelmint.model;

public class ToggleAlertRequest {

    public ToggleAlertRequest(int itemID, String section, String action) {
        this.itemID = itemID;
        this.section = section;
        this.action = action;
    }

    public int itemID;
    public String section;
    public String action;

    @Override
    public String toString() {
        return "ToggleAlertRequest{" +
                "itemID=" + itemID +
                ", section='" + section + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
