/*
 * Holds a reference data payload with its status, under the "ReferenceData" table name, through a
 * WaveORMRecord subclass. The nested ReferenceData groups per-screen configuration objects from
 * the databases package, lookup maps, and lists of bookmark sections and price options. Each map
 * is marked @Ignore and sits beside a String field with the same name plus "String". Nothing in
 * this file converts one side of such a pair into the other, so the two are only in step if
 * outside code keeps them so.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Ignore;
import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import mint.steel.com.steelmint.databases.DBReferenceHome;
import mint.steel.com.steelmint.databases.DBReferenceInsight;
import mint.steel.com.steelmint.databases.DBReferencePrice;
import mint.steel.com.steelmint.databases.DBReferenceReport;
import mint.steel.com.steelmint.databases.DBReferenceTenders;

@Table(name = "ReferenceData")
public class ReferenceDataResponse extends WaveORMRecord implements Serializable
{
    /**
     * ReferenceData is a non-static inner class, so each instance of it holds a hidden reference
     * to the ReferenceDataResponse that created it.
     */
    public ReferenceData data;
    public Status status;
    /**
     * Only setReferenceString writes this field here, and there is no getter, so reads go through
     * the public field.
     */
    public String referenceString;

    public void setReferenceString(String referenceString) {
        this.referenceString = referenceString;
    }

    /**
     * Because this class is inner, not static, Java serialization of a ReferenceData also writes
     * its enclosing ReferenceDataResponse, which is why the outer class must be Serializable too.
     */
    public class ReferenceData implements Serializable
    {
        public DBReferenceInsight APP_INSIGHT_LANDING_LISTING_CMBBOX;
        public DBReferenceTenders APP_TENDER_LANDING_ACCORDIAN;
        public DBReferenceReport APP_REPORT_LANDING_LISTING_CMBBOX;
        public DBReferencePrice APP_PRICE_LANDING_LISTING_CMBBOX;
        public DBReferencePrice APP_TENDER_LISTING_FILTER;
        public DBReferenceHome APP_HOME;
        public AppIndex APP_INDEX;

        /**
         * This is a single converter object, where ReferenceNew holds a list under the same name,
         * and it has no String twin in this class.
         */
        @Ignore
        public CurrencyConvertor currencyConvertor;

        /**
         * LinkedHashMap keeps insertion order, so iterating trade types or timelines yields
         * entries in the order they were put in, unlike the plain HashMap fields below.
         */
        @Ignore
        public LinkedHashMap<String, String> tradeType;

        /**
         * This is the String counterpart of tradeType, and the same map-plus-String pairing
         * repeats for timeLine, companyType, staticPagesLink and sliderTextMap.
         */
        public String tradeTypeString;

        @Ignore
        public LinkedHashMap<String, String> timeLine;

        public String timeLineString;

        /**
         * A plain HashMap, so the iteration order of company types is not defined.
         */
        @Ignore
        public HashMap<String,String> companyType;

        public String companyTypeString;

        @Ignore
        public HashMap<String,String> staticPagesLink;

        public String staticPagesLinkString;

        /**
         * The field shares its name with the exploreBookmarks inner class, which compiles because
         * Java keeps type names and field names in separate namespaces.
         */
        public List<exploreBookmarks> exploreBookmarks;

        public List<ExplorePricesOption> ExplorePricesOption;

        public String videoTutorialUrl;

        @Ignore
        public HashMap<String, String> sliderTextMap;

        public String sliderTextMapString;

        /**
         * Prints every field, maps and their String twins alike, so a log line shows which side of
         * each pair is filled. Entries of the two lists print through Object.toString, as class
         * name and hash code, since their classes do not override it.
         */
        @Override
        public String toString() {
            return "ReferenceData{" +
                    "APP_HOME=" + APP_HOME +
                    ", APP_INDEX=" + APP_INDEX +
                    ", APP_INSIGHT_LANDING_LISTING_CMBBOX=" + APP_INSIGHT_LANDING_LISTING_CMBBOX +
                    ", APP_TENDER_LANDING_ACCORDIAN=" + APP_TENDER_LANDING_ACCORDIAN +
                    ", APP_PRICE_LANDING_LISTING_CMBBOX=" + APP_PRICE_LANDING_LISTING_CMBBOX +
                    ", APP_TENDER_LISTING_FILTER=" + APP_TENDER_LISTING_FILTER +
                    ", APP_REPORT_LANDING_LISTING_CMBBOX=" + APP_REPORT_LANDING_LISTING_CMBBOX +
                    ", currencyConvertor=" + currencyConvertor +
                    ", tradeType=" + tradeType +
                    ", tradeTypeString='" + tradeTypeString + '\'' +
                    ", timeLine=" + timeLine +
                    ", timeLineString='" + timeLineString + '\'' +
                    ", companyType=" + companyType +
                    ", companyTypeString='" + companyTypeString + '\'' +
                    ", staticPagesLink=" + staticPagesLink +
                    ", staticPagesLinkString='" + staticPagesLinkString + '\'' +
                    ", exploreBookmarks=" + exploreBookmarks +
                    ", ExplorePricesOption=" + ExplorePricesOption +
                    ", videoTutorialUrl='" + videoTutorialUrl + '\'' +
                    ", sliderTextMap=" + sliderTextMap +
                    ", sliderTextMapString='" + sliderTextMapString + '\'' +
                    '}';
        }

        /**
         * An inner class of ReferenceData, so each instance refers to an enclosing ReferenceData,
         * and it holds two plain strings with no behaviour.
         */
        public class exploreBookmarks {
            public String section;
            public String bgImage;
        }

        /**
         * A key/value entry of the price options list, and like exploreBookmarks it is an inner
         * class with public fields only.
         */
        public class ExplorePricesOption {
            public String key;
            public String value;
        }
    }
}
