/*
 * Holds one price entry as used in both list and detail replies: titles, region and commodity IDs
 * and names, the price with its type and change values, a currency, map coordinates, a details
 * map, and link and heading strings. Most values are strings, including flag-like fields such as
 * isChangePositive and isSetAlert. The viewMore list nests further entries of this same type. All
 * fields are public, and there is one setter, for the portfolio flag.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class PriceListData implements Serializable {
    public long viewedTimestamp;
    public String sticky_header_value;
    public String viewMoreText;
    public String title;
    public String subTitle;
    public int regionID;
    public int commodityID;
    public String assessment;
    public String isAddedToPortfolio;
    public String isSetAlert;
    public String datePublished;
    public String datePublishedIN;
    public String price;
    public String priceType;
    /**
     * Nests entries of the same class. Each of them may carry its own viewMore, so the structure
     * can be several levels deep.
     */
    public List<PriceListData> viewMore;
    public Currency currency;
    public String rationale;
    public String commodityName;
    public String subCommodityName;
    /**
     * Floats, so coordinates keep only about seven significant digits.
     */
    public float latitude;
    public float longitude;
    public String changeInPrice;
    public String changeInPricePercentage;
    public String isChangePositive;
    public String flagUrl;
    public int itemID;
    /**
     * LinkedHashMap keeps insertion order, so details iterate and print in the order their keys
     * were first put in.
     */
    public LinkedHashMap<String, String> details;
    public String methodologyUrl;
    public String costIndex;
    public String href;
    public String regionName;
    public String early;
    public String delayed;
    public String dataSource;
    public String tradeType3Chars;
    public String countryCode;
    public String sectionHeading;
    public String subSectionHeading;

    /**
     * The only setter in the class. Every other field is written directly.
     */
    public void setIsAddedToPortfolio(String isAddedToPortfolio) {
        this.isAddedToPortfolio = isAddedToPortfolio;
    }

    @Override
    public String toString() {
        // Prints every field except early. viewMore entries print through this same method, so
        // deep nesting gives long output.
        return "PriceListData{" +
                "itemID=" + itemID +
                ", flagUrl='" + flagUrl + '\'' +
                ", sectionHeading='" + sectionHeading + '\'' +
                ", subSectionHeading='" + subSectionHeading + '\'' +
                ", sticky_header_value='" + sticky_header_value + '\'' +
                ", href='" + href + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", datePublished='" + datePublished + '\'' +
                ", regionID=" + regionID +
                ", commodityID=" + commodityID +
                ", assessment='" + assessment + '\'' +
                ", isAddedToPortfolio='" + isAddedToPortfolio + '\'' +
                ", isSetAlert='" + isSetAlert + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", price='" + price + '\'' +
                ", priceType='" + priceType + '\'' +
                ", isChangePositive='" + isChangePositive + '\'' +
                ", changeInPrice='"  + changeInPrice +  '\'' +
                ", changeInPricePercentage='" + changeInPricePercentage + '\'' +
                ", details=" + details +
                ", methodologyUrl='" + methodologyUrl + '\'' +
                ", costIndex='" + costIndex + '\'' +
                ", rationale='"+rationale +'\''+
                ", currency=" + currency +
                ", viewMoreText='" + viewMoreText + '\'' +
                ", datePublishedIN='" + datePublishedIN + '\'' +
                ", commodityName='" + commodityName + '\'' +
                ", subCommodityName='" + subCommodityName + '\'' +
                ", regionName='" + regionName + '\'' +
                ", viewMore=" + viewMore +
                ", viewedTimestamp=" + viewedTimestamp +
                ", tradeType3Chars='" + tradeType3Chars + '\'' +
                ", delayed='" + delayed + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", dataSource='" + dataSource + '\'' +
                '}';
    }
}
