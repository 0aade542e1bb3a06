/*
 * Builds request filter objects for several screens. Each constructor fills one group of fields,
 * such as commodity and region ids with trade or price type, intel filters, item id lists or a
 * slider id, and leaves the rest null. Empty lists and strings rejected by
 * CommonUtil.isValidString are stored as null, not as empty values. toString prints every field,
 * set or null.
 */
package mint.steel.com.steelmint.model;

import java.util.List;

import mint.steel.com.steelmint.util.CommonUtil;

public class Filter{
    private List<Integer> commodityID;
    private List<Integer> regionID;
    private List<String> dataType;
    private String tradeType;
    private String searchTerms;
    private String price_section_type;
    private String timeLine;
    private String intelInsideInsight;
    private String source;
    private List<String> itemIdPriceType;
    private List<String> itemIdForexType;
    private String tabName;
    private String sliderID;

    /**
     * The trailing boolean only picks this overload; its value is not stored. With commodityID [3]
     * and an empty regionID list, commodityID is kept and regionID stays null.
     */
    public Filter(List<Integer> commodityID, List<Integer> regionID, List<String> dataType, String price_section_type, String searchTerms, boolean useless){
        if(commodityID != null && !commodityID.isEmpty()) this.commodityID = commodityID;
        if(regionID != null && !regionID.isEmpty()) this.regionID = regionID;
        if(dataType != null && !dataType.isEmpty()) this.dataType = dataType;
        // A string is stored only when CommonUtil.isValidString accepts it; otherwise the field
        // keeps its null default.
        if(CommonUtil.isValidString(price_section_type)) this.price_section_type = price_section_type;
        if(CommonUtil.isValidString(searchTerms)) this.searchTerms = searchTerms;
    }

    /**
     * The boolean makes this signature differ from Filter(List<String>), so passing any boolean
     * sends the list to itemIdForexType instead of itemIdPriceType. The list is stored as given,
     * even when null or empty.
     */
    public Filter(List<String> itemIdForexType, boolean useless){
        this.itemIdForexType = itemIdForexType;

    }

    /**
     * Same guards as above, for trade type instead of data and price-section types.
     */
    public Filter(List<Integer> commodityID, List<Integer> regionID, String tradeType, String searchTerms){
        if(commodityID != null && !commodityID.isEmpty()) this.commodityID = commodityID;
        if(regionID != null && !regionID.isEmpty()) this.regionID = regionID;
        if(CommonUtil.isValidString(tradeType)) this.tradeType = tradeType;
        if(CommonUtil.isValidString(searchTerms)) this.searchTerms = searchTerms;
    }

    public Filter(List<Integer> commodityID, List<Integer> regionID, String tradeType, String searchTerms, String tabName){
        if(commodityID != null && !commodityID.isEmpty()) this.commodityID = commodityID;
        if(regionID != null && !regionID.isEmpty()) this.regionID = regionID;
        if(CommonUtil.isValidString(tradeType)) this.tradeType = tradeType;
        if(CommonUtil.isValidString(searchTerms)) this.searchTerms = searchTerms;
        // tabName is stored without any check, so null or empty values pass through.
        this.tabName = tabName;

    }


    /**
     * Adds timeLine and intelInsideInsight, each kept only when it passes the validity check.
     */
    public Filter(List<Integer> commodityID, List<Integer> regionID, String tradeType, String searchTerms, String timeLine, String intelInsideInsight){
        if(commodityID != null && !commodityID.isEmpty()) this.commodityID = commodityID;
        if(regionID != null && !regionID.isEmpty()) this.regionID = regionID;
        if(CommonUtil.isValidString(tradeType)) this.tradeType = tradeType;
        if(CommonUtil.isValidString(searchTerms)) this.searchTerms = searchTerms;
        if(CommonUtil.isValidString(timeLine)) this.timeLine = timeLine;
        if(CommonUtil.isValidString(intelInsideInsight)) this.intelInsideInsight = intelInsideInsight;
    }

    /**
     * Without the boolean, a single list argument lands here as itemIdPriceType, unchecked.
     */
    public Filter(List<String> itemIdPriceType){
        this.itemIdPriceType = itemIdPriceType;
    }

    /**
     * Both strings go through the validity check, so either can end up null.
     */
    public Filter(String source, String intelInsideInsight){
        if(CommonUtil.isValidString(source)) this.source = source;

        if(CommonUtil.isValidString(intelInsideInsight)) this.intelInsideInsight = intelInsideInsight;
    }
    /**
     * Stores the slider id as given, unchecked.
     */
    public Filter(String sliderID ){
        this.sliderID  = sliderID;
    }

    /**
     * Every field is printed, with unset ones shown as null, e.g. Filters{commodityID=[3],
     * regionID=null, ...}.
     */
    @Override
    public String toString() {
        return "Filters{" +
                "commodityID=" + commodityID +
                ", regionID=" + regionID +
                ", dataType=" + dataType +
                ", tradeType='" + tradeType + '\'' +
                ", searchTerms='" + searchTerms + '\'' +
                ", price_section_type='" + price_section_type + '\'' +
                ", timeLine='" + timeLine + '\'' +
                ", intelInsideInsight='" + intelInsideInsight + '\'' +
                ", source='" + source + '\'' +
                ", itemIdPriceType=" + itemIdPriceType +
                ", itemIdForexType=" + itemIdForexType +
                ", tabName='" + tabName + '\'' +
                ", sliderID='" + sliderID + '\'' +
                '}';
    }

    private class SubItem{
        private String key;
        private String value;

        public SubItem(String key, String value){
            this.key = key;
            this.value = value;
        }



    }
}
