/*
 * Gathers the string key names the app uses for request and response fields as static constants,
 * so every caller spells them the same way. Some are final and some are plain static fields; the
 * plain ones can be reassigned at runtime, and such a write changes the key for every later
 * reader.
 */
package mint.steel.com.steelmint.constants;

public class APIKeys {
    public static String ADDRESS_REG = "address";
    public static String COMPANY_NAME_REG = "companyName";
    public static String COMPANY_TYPE_REG = "companyType";
    public static String CURRENCY_CODE_REG = "currencyCode";
    /**
     * deviceId here and deviceID on the next line differ only in letter case, so the two constants
     * are not interchangeable where keys are matched exactly.
     */
    public static String DEVICE_ID_REG = "deviceId";
    public static String DEVICE_ID = "deviceID";
    public static String DEVICE_TYPE ="deviceType";
    public static String EMAIL_REG = "email";
    public static String ISDCODE_REG = "isdCode";
    public static String JOB_TITTLE_REG = "jobTitle";
    public static String LICENSES_COUNT_REG = "licensesCount";
    public static String LOCATION_REG = "location";
    public static String MEM_ID_REG = "memid";
    public static String MOBILE_REG = "phoneno";
    /**
     * Shares the value name with MERCHANT_NAME, so both placed in one map would overwrite each
     * other.
     */
    public static String NAME_REG = "name";
    public static String PACKAGE_ID_REG = "packageID";
    public static String PASSWORD_REG = "password";
    public static String PROMOTIONAL_REG = "promotionalMails";
    public static String USER_TOKEN = "accessToken";
    public static String ERROR = "error";
    public static String PAYLOAD_DATA = "payload_data";
    public static final String COMMODITY_ID = "commodityID" ;
    public static final String IMAGE = "image";
    public static final String AMOUNT = "amount";
    public static final String CURRENCY = "currency";
    public static final String DESCRIPTION = "description";
    public static final String ITEM_IDS = "itemIds";
    public static final String PRICE_TYPE = "priceType";
    public static final String ASSESSMENT = "assesment";
    public static final String COMMODITY = "commodity";
    public static final String REGION = "region";
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String INDIA_PRICES_SECTION = "sectionType";
    public static final String REGION_ID = "regionID";
    /**
     * Same value as ITEM_ID_INSIGHT_DETAILS below; both write and read the same itemID key.
     */
    public static final String ITEM_ID = "itemID";
    public static final String ORDER_ID = "order_id";
    public static final String TRADE_TYPE = "trade_type";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PAGE_VALUE = "pageValue";
    public static final String FCM_TOKEN = "fcmToken";
    public static final String SOURCE = "source";
    public static final String CURRENCY_NAME = "currencyName";
    /**
     * The dotted names here and in the prefill keys are single literal strings; nothing in this
     * class splits them on the dot.
     */
    public static final String THEME_COLOR = "theme.color";
    public static final String MERCHANT_NAME = "name";
    public static final String PAYERS_EMAIL = "prefill.email";
    public static final String PAYERS_CONTACT = "prefill.contact";
    public static final String PAYERS_NAME = "prefill.name";
    public static final String FILTERS = "filters";
    public static final String STATUS = "status";
    public static final String SEARCH_TERM = "sterm";
    public static final String SECTION = "section";
    public static final String RESOURCE_TYPE ="resourceType" ;
    /**
     * These event keys are not final, so they are not compile-time constants and cannot be used as
     * switch case labels.
     */
    public static String EVENT_ID = "eventID";
    public static String EVENT_SCAN_DATA = "qrCodeData";
    public static String EVENT_QR_CODE_ID = "qrCodeId";
    public static String EVENT_BOOKMARKED = "bookmarked";
    public static String ITEM_ID_INSIGHT_DETAILS ="itemID" ;
    public static final String X_DAYS_BEFORE = "xDaysBefore";
    public static String IS_NEW_APP = "isNewApp";
}
