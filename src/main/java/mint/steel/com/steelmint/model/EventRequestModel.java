/*
 * Bundles an access token, resource type and section for an event request, all set by the one
 * constructor.
 */
package mint.steel.com.steelmint.model;

public class EventRequestModel {
    public String accessToken;
    public String resourceType;
    public String section;

    public EventRequestModel(String accessToken, String resourceType, String section) {
        this.accessToken = accessToken;
        this.resourceType = resourceType;
        this.section = section;
    }
}
