/*
 * Bundles a report listing request: an access token, a resource type, a member id, a page number,
 * a ReportFilters object and a source string. The constructor takes the resource type from
 * Constants.RESOURCE_TYPE rather than from an argument, and every field has a getter and setter.
 */
package mint.steel.com.steelmint.model;

import mint.steel.com.steelmint.util.Constants;

public class ReportListingRequestModel {

    String accessToken;
    String resourceType;
    int memid;
    /**
     * memid and pageValue are primitives and can never be null, unlike the Integer page in
     * RelatedPricesRequest.
     */
    int pageValue;
    ReportFilters filters;
    String source;

    /**
     * There is no parameter for resourceType.
     */
    public ReportListingRequestModel(String accessToken, int memid, int pageValue, ReportFilters filters, String source) {
        this.accessToken = accessToken;
        // Set from Constants.RESOURCE_TYPE on every construction, so setResourceType is the only
        // way to carry a different value.
        this.resourceType = Constants.RESOURCE_TYPE;
        this.memid = memid;
        this.pageValue = pageValue;
        // Stored by reference, so later changes to the same ReportFilters object show up in this
        // request.
        this.filters = filters;
        this.source = source;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public int getMemid() {
        return memid;
    }

    public void setMemid(int memid) {
        this.memid = memid;
    }

    public int getPageValue() {
        return pageValue;
    }

    public void setPageValue(int pageValue) {
        this.pageValue = pageValue;
    }

    public ReportFilters getFilters() {
        return filters;
    }

    public void setFilters(ReportFilters filters) {
        this.filters = filters;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
