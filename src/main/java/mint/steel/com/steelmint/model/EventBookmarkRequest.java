/*
 * Groups the item id, event id and section for one bookmark action, all set once through the
 * constructor.
 */
package mint.steel.com.steelmint.model;

public class EventBookmarkRequest {

    public long itemId;
    public long eventId;
    public String section;

    public EventBookmarkRequest(long itemId, long eventId, String section) {

        this.itemId = itemId;
        this.eventId = eventId;
        this.section = section;
    }
}
