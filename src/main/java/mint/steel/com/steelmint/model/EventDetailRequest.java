/*
 * Pairs a section name with an api string, both fixed by the constructor.
 */
package mint.steel.com.steelmint.model;

public class EventDetailRequest {
    public String section;
    public String api;

    public EventDetailRequest(String section, String api) {
        this.section = section;
        this.api = api;
    }
}
