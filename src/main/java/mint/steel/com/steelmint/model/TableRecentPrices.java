/*
 * Stores recently viewed price items as ORM rows and converts them to and from PriceListData. Most
 * fields are copied as they are, but currency and details are kept as Gson JSON strings, which
 * getCurrency and getDetails parse back when a row becomes PriceListData again. The primary key id
 * is built from itemID and priceType. maskPriceData reads the stored rows, blanks the
 * price-related fields through that round trip and saves the rebuilt rows together.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Custom.WaveORMArrayList;
import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

@Table(name = "tbl_recent_prices")
public class TableRecentPrices extends WaveORMRecord implements Serializable {

    /**
     * Composite key "itemID_priceType", set in fromPriceListData; two items with the same itemID
     * and priceType map to one key.
     */
    @PrimaryKey
    public String id;
    public int itemID;
    public String flagUrl;
    public String sectionHeading;
    public String subSectionHeading;
    public String sticky_header_value;
    public String title;
    public String subTitle;
    public String datePublished;
    public int regionID;
    public int commodityID;
    public String assessment;
    public String isAddedToPortfolio;
    public String isSetAlert;
    public float latitude;
    public float longitude;
    public String price;
    public String priceType;
    public String isChangePositive;
    public String changeInPrice;
    public String changeInPricePercentage;
    /**
     * JSON text of a string-to-string map; it is private, so outside code reads it through
     * getDetails.
     */
    private String details;
    /**
     * JSON text of a Currency object, written with Gson in fromPriceListData.
     */
    public String currency;
    public String methodologyUrl;
    public String costIndex;
    public String rationale;
    public String viewMoreText;
    public String commodityName;
    public String subCommodityName;
    public String regionName;
    public long timeStamp;
    public String tradeType3Chars;
    public String delayed;
    public String countryCode;
    public String dataSource;
    public String early;
    /**
     * The conversions do not copy this field, so any row built by fromPriceListData starts at 0.
     */
    public int isUploaded = 0;

    /**
     * Copies every field through the one-argument overload, then replaces the copied
     * viewedTimestamp with the given value.
     */
    public static TableRecentPrices fromPriceListData(PriceListData data, long timeStamp) {
        TableRecentPrices tableRecentPrices = fromPriceListData(data);
        tableRecentPrices.timeStamp = timeStamp;
        return tableRecentPrices;
    }

    /**
     * Parses the stored JSON on each call, so each call returns a new Currency; a null field, or
     * the text "null" that Gson writes for a null currency, gives null.
     */
    public Currency getCurrency(){
        return new Gson().fromJson(this.currency, Currency.class);
    }

    public LinkedHashMap<String, String> getDetails() {
        // The anonymous TypeToken subclass keeps the generic type arguments that a plain class
        // literal would lose, so Gson builds a LinkedHashMap<String, String> that keeps the JSON
        // key order.
        Type type = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
        return new Gson().fromJson(this.details, type);
    }

    public PriceListData toPriceListData() {
        PriceListData data = new PriceListData();
        data.itemID = itemID;
        data.flagUrl = flagUrl;
        data.sectionHeading = sectionHeading;
        data.subSectionHeading = subSectionHeading;
        data.sticky_header_value = sticky_header_value;
        data.title = title;
        data.subTitle = subTitle;
        data.datePublished = datePublished;
        data.regionID = regionID;
        data.commodityID = commodityID;
        data.assessment = assessment;
        data.isAddedToPortfolio = isAddedToPortfolio;
        data.isSetAlert = isSetAlert;
        data.latitude = latitude;
        data.longitude = longitude;
        data.price = price;
        data.priceType = priceType;
        data.isChangePositive = isChangePositive;
        data.changeInPrice = changeInPrice;
        data.changeInPricePercentage = changeInPricePercentage;
        // details and currency are parsed from JSON here, so the data object gets fresh objects
        // rather than the row's strings.
        data.details = getDetails();
        data.methodologyUrl = methodologyUrl;
        data.costIndex = costIndex;
        data.rationale = rationale;
        data.currency = getCurrency();
        data.viewMoreText = viewMoreText;
        data.commodityName = commodityName;
        data.subCommodityName = subCommodityName;
        data.regionName = regionName;
        // The table has no column for viewMore, so a restored item never carries more entries.
        data.viewMore = null;
        data.viewedTimestamp = timeStamp;
        data.tradeType3Chars = tradeType3Chars;
        data.delayed = delayed;
        data.countryCode = countryCode;
        data.dataSource = dataSource;
        data.early = early;
        return data;
    }

    public static TableRecentPrices fromPriceListData(PriceListData data) {
        TableRecentPrices tableRecentPrices = new TableRecentPrices();
        // For example, itemID 42 with priceType "spot" gives "42_spot"; a null priceType gives
        // "42_null" by string concatenation.
        tableRecentPrices.id = data.itemID + "_" + data.priceType;
        tableRecentPrices.itemID = data.itemID;
        tableRecentPrices.flagUrl = data.flagUrl;
        tableRecentPrices.sectionHeading = data.sectionHeading;
        tableRecentPrices.subSectionHeading = data.subSectionHeading;
        tableRecentPrices.sticky_header_value = data.sticky_header_value;
        tableRecentPrices.title = data.title;
        tableRecentPrices.subTitle = data.subTitle;
        tableRecentPrices.datePublished = data.datePublished;
        tableRecentPrices.regionID = data.regionID;
        tableRecentPrices.commodityID = data.commodityID;
        tableRecentPrices.assessment = data.assessment;
        tableRecentPrices.isAddedToPortfolio = data.isAddedToPortfolio;
        tableRecentPrices.isSetAlert = data.isSetAlert;
        tableRecentPrices.latitude = data.latitude;
        tableRecentPrices.longitude = data.longitude;
        tableRecentPrices.price = data.price;
        tableRecentPrices.priceType = data.priceType;
        tableRecentPrices.isChangePositive = data.isChangePositive;
        tableRecentPrices.changeInPrice = data.changeInPrice;
        tableRecentPrices.changeInPricePercentage = data.changeInPricePercentage;
        // Gson writes a null map as "null" and an empty one as "{}", and getDetails reads either
        // back.
        tableRecentPrices.details = new Gson().toJson((data.details));
        tableRecentPrices.methodologyUrl = data.methodologyUrl;
        tableRecentPrices.costIndex = data.costIndex;
        tableRecentPrices.rationale = data.rationale;
        tableRecentPrices.currency = new Gson().toJson(data.currency);
        tableRecentPrices.viewMoreText = data.viewMoreText;
        tableRecentPrices.commodityName = data.commodityName;
        tableRecentPrices.subCommodityName = data.subCommodityName;
        tableRecentPrices.regionName = data.regionName;
        tableRecentPrices.timeStamp = data.viewedTimestamp;
        tableRecentPrices.tradeType3Chars = data.tradeType3Chars;
        tableRecentPrices.delayed = data.delayed;
        tableRecentPrices.countryCode = data.countryCode;
        tableRecentPrices.dataSource = data.dataSource;
        tableRecentPrices.early = data.early;

        return tableRecentPrices;
    }

    /**
     * Follows the same mask round trip as the forex table, but it also sets isSetAlert to "N",
     * replaces details with an empty map that is stored as "{}", and hides methodologyUrl and
     * rationale. Title, region, commodity, currency and timeStamp survive. Because id is rebuilt
     * from itemID and priceType, each copy keeps its row's key. A WaveORMException is printed and
     * not rethrown.
     */
    public void maskPriceData() {
        try {
            List<TableRecentPrices> tableRecentPricesList = (List<TableRecentPrices>) listAll();
            WaveORMArrayList<TableRecentPrices> maskedTableRecentPricesList = new WaveORMArrayList<>();
            for (TableRecentPrices tableRecentPrices : tableRecentPricesList) {
                PriceListData data = tableRecentPrices.toPriceListData();
                data.price = "hidden";
                data.changeInPrice = "hidden";
                data.changeInPricePercentage = "hidden";
                data.isAddedToPortfolio = "hidden";
                data.isSetAlert = "N";
                data.details = new LinkedHashMap<>();
                data.methodologyUrl = "hidden";
                data.rationale = "hidden";
                maskedTableRecentPricesList.add(fromPriceListData(data));
            }
            maskedTableRecentPricesList.save();
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }
}
