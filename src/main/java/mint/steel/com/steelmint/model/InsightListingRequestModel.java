/*
 * Request body for a page of insights, narrowed by commodity and region ids, a Filter object and a
 * source tag.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class InsightListingRequestModel implements Serializable {

    private List<Integer> commodityID;
    private List<Integer> regionID;
    private int pageValue;
    private Filter filters;
    private String  source;


    /**
     * A null or empty id list leaves its field null instead of holding an empty list. Gson omits
     * null fields by default, so commodityID = [] yields no commodityID key.
     */
    public InsightListingRequestModel(List<Integer> commodityID, List<Integer> regionID,int pageValue, Filter filter, String source) {
        if(commodityID!=null && !commodityID.isEmpty()){
            this.commodityID = commodityID;
        }
        if(regionID!=null && !regionID.isEmpty()){
            this.regionID = regionID;
        }
        this.pageValue=pageValue;
        this.filters=filter;
        this.source=source;
    }

    /**
     * Leaves both id lists null, giving a request with no commodity or region narrowing.
     */
    public InsightListingRequestModel(int pageValue, Filter filter, String source) {
        this.pageValue=pageValue;
        this.filters=filter;
        this.source=source;
    }

    public int getPageValue() {
        return pageValue;
    }

    public void setPageValue(int pageValue) {
        this.pageValue = pageValue;
    }

    public Filter getFilters() {
        return filters;
    }

    public void setFilters(Filter filters) {
        this.filters = filters;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
