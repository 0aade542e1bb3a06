/*
 * Holds another shape of reference payload with a status: the nested ReferenceData carries screen
 * configuration objects, a list of currency converters and several lookup maps. Each collection
 * field is marked @Ignore and paired with a String field of the same name plus "String", and
 * nothing here converts between the two. Unlike ReferenceDataResponse, this outer class neither
 * extends WaveORMRecord nor carries a @Table annotation. It also has no APP_INDEX, report combo
 * box, bookmark, price option, video or slider fields. It adds dataType, reportType and
 * packageTenure pairs.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Ignore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.databases.DBReferenceHome;
import mint.steel.com.steelmint.databases.DBReferenceInsight;
import mint.steel.com.steelmint.databases.DBReferencePrice;
import mint.steel.com.steelmint.databases.DBReferenceTenders;

public class ReferenceNew
{
    /**
     * A non-static inner class instance, so it is tied to an enclosing ReferenceNew.
     */
    public ReferenceData data;

    public Status status;
    /**
     * setReferenceString is the only method that touches this field, and reads use the public
     * field directly.
     */
    public String referenceString;

    public void setReferenceString(String referenceString) {
        this.referenceString = referenceString;
    }

    /**
     * Its toString covers all collection fields together with their String twins.
     */
    public class ReferenceData implements Serializable
    {
        public DBReferenceInsight APP_INSIGHT_LANDING_LISTING_CMBBOX;
        public DBReferenceTenders APP_PRICE_LANDING_LISTING_CMBBOX;
        public DBReferencePrice APP_TENDER_LANDING_ACCORDIAN;
        public DBReferencePrice APP_TENDER_LISTING_FILTER;
        public DBReferenceHome APP_HOME;

        /**
         * A list here, where ReferenceDataResponse holds a single CurrencyConvertor, and
         * currencyConvertorString below is its String twin.
         */
        @Ignore
        public List<CurrencyConvertor> currencyConvertor;

        public String currencyConvertorString;

        /**
         * Every map in this class is a plain HashMap, so iteration order is not defined, unlike
         * the LinkedHashMaps for trade type and timeline in ReferenceDataResponse.
         */
        @Ignore
        public HashMap<String, String> tradeType;

        public String tradeTypeString;

        @Ignore
        public HashMap<String, String> timeLine;

        public String timeLineString;

        /**
         * dataType, reportType and packageTenure have no counterpart in ReferenceDataResponse, and
         * each follows the same map-plus-String pairing.
         */
        @Ignore
        public HashMap<String, String> dataType;

        public String dataTypeString;

        @Ignore
        public HashMap<String, String> reportType;

        public String reportTypeString;

        @Ignore
        public HashMap<String, String> packageTenure;

        public String packageTenureString;

        @Ignore
        public HashMap<String, String> companyType;

        public String companyTypeString;

        @Ignore
        public HashMap<String, String> staticPagesLink;

        public String staticPagesLinkString;

        /**
         * Prints the five configuration objects, then each collection followed by its String twin,
         * so a dump shows whether both sides of a pair were filled.
         */
        @Override
        public String toString() {
            return "ReferenceData{" +
                    "APP_HOME=" + APP_HOME +
                    ", APP_INSIGHT_LANDING_LISTING_CMBBOX=" + APP_INSIGHT_LANDING_LISTING_CMBBOX +
                    ", APP_PRICE_LANDING_LISTING_CMBBOX=" + APP_PRICE_LANDING_LISTING_CMBBOX +
                    ", APP_TENDER_LANDING_ACCORDIAN=" + APP_TENDER_LANDING_ACCORDIAN +
                    ", APP_TENDER_LISTING_FILTER=" + APP_TENDER_LISTING_FILTER +
                    ", currencyConvertor=" + currencyConvertor +
                    ", currencyConvertorString='" + currencyConvertorString + '\'' +
                    ", tradeType=" + tradeType +
                    ", tradeTypeString='" + tradeTypeString + '\'' +
                    ", timeLine=" + timeLine +
                    ", timeLineString='" + timeLineString + '\'' +
                    ", dataType=" + dataType +
                    ", dataTypeString='" + dataTypeString + '\'' +
                    ", reportType=" + reportType +
                    ", reportTypeString='" + reportTypeString + '\'' +
                    ", packageTenure=" + packageTenure +
                    ", packageTenureString='" + packageTenureString + '\'' +
                    ", companyType=" + companyType +
                    ", companyTypeString='" + companyTypeString + '\'' +
                    ", staticPagesLink=" + staticPagesLink +
                    ", staticPagesLinkString='" + staticPagesLinkString + '\'' +
                    '}';
        }
    }
}
