/*
 * Builds an events request from an access token, resource type, section and a nested filter
 * holding an optional event id, and renders it as text.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class EventDetailsRequest {
    public String accessToken;
    public String resourceType;
    public String section;

    public EventFilter filters;

    public EventDetailsRequest(String accessToken, String resourceType, String section, EventFilter filters) {
        this.accessToken = accessToken;
        this.resourceType = resourceType;
        this.section = section;
        this.filters = filters;
    }

    /**
     * Output joins the parts in order; with token t, type r, section s and eventID 5 it reads
     * {accessToken='t', resourceType='r', section='s', filters{eventID=5}}, and a null filters
     * prints null there.
     */
    @Override
    public String toString() {
        return "{" +
                "accessToken='" + accessToken + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", section='" + section + "', " +
                filters +
                '}';
    }

    /**
     * A static nested class, so instances need no enclosing request; eventID is a wrapper and
     * prints null when unset.
     */
    public static class EventFilter implements Serializable {
        public Integer eventID;

        @Override
        public String toString() {
            return "filters{" +
                    "eventID=" + eventID +
                    '}';
        }
    }
}
