/*
 * Request holding an item ID, an event ID, a section name and a daysBefore count, all set once by
 * the constructor into public fields.
 */
package mint.steel.com.steelmint.model;

public class EventAlertRequest {

    public long itemId;
    public long eventId;
    public String section;
    public int daysBefore;

    public EventAlertRequest(long itemId, long eventId, String section, int daysBefore) {
        this.itemId = itemId;
        this.eventId = eventId;
        this.section = section;
        this.daysBefore = daysBefore;
    }
}
