/*
 * Holds one filter selection: an optional tag, the commodity ids, a text list for each filter
 * group and a sort order. The fields carry no Gson annotations, so when turned into JSON they
 * appear under their own field names.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

/**
 * Filters picked on the tender filter screen. It is kept as JSON text in DBTenderFilter, so a
 * field that was never set stays null there.
 */
public class TenderFilters implements Serializable {

    /**
     * tagID is set only by the one-argument constructor, and commodityID only by its setter;
     * neither has a getter in this class.
     */
    private int tagID;
    private List<Integer> commodityID;
    private List<String> selectedCommodities;
    private List<String> selectedRegions;
    private List<String> offerType;
    private List<String> status;
    private List<String> quantity;
    private List<String> company;
    private List<String> tenderType;
    private String sortBy;

    /**
     * Leaves tagID at 0 and every list and sortBy null, which is also the state Gson starts from
     * when it reads the stored text.
     */
    public TenderFilters() {
    }

    /**
     * Filters for one tender collection (trending tag).
     */
    public TenderFilters(int tagID) {
        this.tagID = tagID;
    }

    /**
     * Each setter stores the list it is given, not a copy, so later changes the caller makes to
     * that list show up here, and each getter hands back that same list.
     */
    public void setCommodityID(List<Integer> commodityID) {
        this.commodityID = commodityID;
    }

    public List<String> getSelectedCommodities() {
        return selectedCommodities;
    }

    public void setSelectedCommodities(List<String> selectedCommodities) {
        this.selectedCommodities = selectedCommodities;
    }

    public List<String> getSelectedRegions() {
        return selectedRegions;
    }

    public void setSelectedRegions(List<String> selectedRegions) {
        this.selectedRegions = selectedRegions;
    }

    public List<String> getOfferType() {
        return offerType;
    }

    public void setOfferType(List<String> offerType) {
        this.offerType = offerType;
    }

    public List<String> getStatus() {
        return status;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public List<String> getQuantity() {
        return quantity;
    }

    /**
     * An empty list and null are kept apart: an empty list stays in the JSON as [], while a null
     * is left out unless the Gson instance serializes nulls.
     */
    public void setQuantity(List<String> quantity) {
        this.quantity = quantity;
    }

    public List<String> getCompany() {
        return company;
    }

    public void setCompany(List<String> company) {
        this.company = company;
    }

    public List<String> getTenderType() {
        return tenderType;
    }

    public void setTenderType(List<String> tenderType) {
        this.tenderType = tenderType;
    }

    public String getSortBy() {
        return sortBy;
    }

    /**
     * Unlike the other filters, the sort order is a single value, not a list.
     */
    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    @Override
    public String toString() {
        return "TenderFilters{" +
                "tagID=" + tagID +
                ", commodityID=" + commodityID +
                ", selectedCommodities=" + selectedCommodities +
                ", selectedRegions=" + selectedRegions +
                ", offerType=" + offerType +
                ", status=" + status +
                ", quantity=" + quantity +
                ", company=" + company +
                ", tenderType=" + tenderType +
                ", sortBy='" + sortBy + '\'' +
                '}';
    }
}
