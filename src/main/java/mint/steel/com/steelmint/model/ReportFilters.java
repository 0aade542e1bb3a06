/*
 * Holds the filter criteria attached to a report listing request: commodity and region id lists, a
 * type, search terms, an author id, a report id and a slider id. Each constructor fills one
 * combination of criteria and leaves the rest null. The list-taking constructors store a list only
 * when it is non-null and non-empty, so an empty selection ends up null rather than as an empty
 * list. The setters store whatever they are given.
 */
package mint.steel.com.steelmint.model;

import java.util.List;

public class ReportFilters {

    List<Integer> commodityID;
    List<Integer> regionID;
    String type;
    String searchTerms;
    /**
     * authorID and reportID are boxed Integers, so they stay null unless a constructor or setter
     * assigns them.
     */
    Integer authorID;
    Integer reportID;

    /**
     * Sets only reportID, boxing the int argument.
     */
    public ReportFilters(int reportID) {
        this.reportID = reportID;
    }

    /**
     * Sets only sliderID, which is declared just below.
     */
    public ReportFilters(String sliderID) {
        this.sliderID = sliderID;
    }

    String sliderID;

    /**
     * For example, an empty commodity list with regions [3] leaves commodityID null and stores [3]
     * as regionID.
     */
    public ReportFilters(List<Integer> commodityID, List<Integer> regionID) {
        if (commodityID != null && commodityID.size() > 0) {
            this.commodityID = commodityID;
        }
        if (regionID != null && regionID.size() > 0) {
            this.regionID = regionID;
        }
    }

    /**
     * Applies the same list rule as above, stores type and searchTerms as given (null included),
     * and always sets authorID because the parameter is an int.
     */
    public ReportFilters(List<Integer> commodityID, List<Integer> regionID, String type, String searchTerms, int authorID) {
        if (commodityID != null && commodityID.size() > 0) {
            this.commodityID = commodityID;
        }
        if (regionID != null && regionID.size() > 0) {
            this.regionID = regionID;
        }
        this.type = type;
        this.searchTerms = searchTerms;
        this.authorID = authorID;
    }

    /**
     * Like the previous constructor but without an author, so authorID stays null.
     */
    public ReportFilters(List<Integer> commodityID, List<Integer> regionID, String type, String searchTerms) {
        if (commodityID != null && commodityID.size() > 0) {
            this.commodityID = commodityID;
        }
        if (regionID != null && regionID.size() > 0) {
            this.regionID = regionID;
        }
        this.type = type;
        this.searchTerms = searchTerms;
    }

    public List<Integer> getCommodityID() {
        return commodityID;
    }

    /**
     * Unlike the constructors, this stores an empty list as it is.
     */
    public void setCommodityID(List<Integer> commodityID) {
        this.commodityID = commodityID;
    }

    public List<Integer> getRegionID() {
        return regionID;
    }

    public void setRegionID(List<Integer> regionID) {
        this.regionID = regionID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearchTerms() {
        return searchTerms;
    }

    public void setSearchTerms(String searchTerms) {
        this.searchTerms = searchTerms;
    }

    public int getAuthorID() {
        return authorID;
    }

    public void setAuthorID(int authorID) {
        this.authorID = authorID;
    }

    public int getReportID() {
        return reportID;
    }

    public void setReportID(int reportID) {
        this.reportID = reportID;
    }
}
