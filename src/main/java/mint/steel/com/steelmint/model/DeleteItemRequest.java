/*
 * Names an item to delete by numeric ID and section, with an optional source label. The
 * two-argument constructor leaves source null, and toString then prints it as null.
 */
package mint.steel.com.steelmint.model;

public class DeleteItemRequest {

    int itemID;
    String section;
    String source;

    public DeleteItemRequest(int itemID, String section, String source) {
        this.itemID = itemID;
        this.section = section;
        this.source =source;
    }

    /**
     * Leaves source unset (null), unlike the three-argument form.
     */
    public DeleteItemRequest(int itemID, String section) {
        this.itemID = itemID;
        this.section = section;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "DeleteItemRequest{" +
                "itemID=" + itemID +
                ", section='" + section + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
