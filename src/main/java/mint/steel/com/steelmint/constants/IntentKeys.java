/*
 * Defines the string keys used to put and read intent extras, plus three activity request codes,
 * as static constants. A sender and receiver must use the same constant, since extras are looked
 * up by exact string and a missing key yields the getter's default, such as null or false. Fields
 * without final can be reassigned at runtime, which changes the key for every later put and get.
 */
package mint.steel.com.steelmint.constants;

public class IntentKeys {
    public static final String RESPONSE_CODE = "response_code";
    public static final String EXPLICIT_RESPONSE_CODE = "explicit_response_code";
    public static final String CACHE = "cache";
    public static final String QUEUE = "queue";

    public static final String DATA = "data";
    public static String EVENT_TYPE = "event_type";



    public static final String ASSESSMENT = "assessment";
    public static final String PRICE_TYPE = "price_type";

    public static final String REQUIRES_AUTH_CHECK = "requires_auth_check";
    /**
     * Stored as isPaymentDone; the value string, not the field name, is what the receiving side
     * matches.
     */
    public static final String IS_PAYMENT_SUCCESS = "isPaymentDone";

    public static final String POPUPMENU_TEXTVALUE = "popupmenu_value";
    public static final String POPUPMENU_TEXTKEY = "popupmenu_key";
    public static final String INSIGHT_SHARE_DATA = "insight_shareData";
    public static final String PRICE_SHARE_DATA = "price_shareData";

    public static final String LOAD_URL = "load_url";
    public static final String IS_SORT = "is_sort";
    public static final String INTEL_ID = "intel_id";
    public static final String FROM_SCHEDULE = "from_schedule";
    public static final String FROM_SPEAKER = "from_speaker";
    public static final String SESSION_ID = "session_id";
    public static final String ALLOW_NAVIGATION = "allow_navigation";
    public static final String DATA_SPOT_FILTER_SECTION = "dataSpotFilterSectionCommodity";
    public static final String DATA_SPOT_FILTER_SECTION_TRADETYPE = "dataSpotFilterSectiontradetype";

    public static final String MIN_DATE_RANGE = "minDateRange";
    public static final String MAX_DATE_RANGE = "maxDateRange";
    public static final String IS_EMBEDDED_SELECTION = "isEmbeddedSelection";
    /**
     * The stored key is is_topic_modified, not the field name, so readers must go through this
     * constant.
     */
    public static final String IS_ITEM_MODIFIED = "is_topic_modified";
    public static final String IS_REQUEST_MODE = "request_mode_on";
    public static final String IS_FROM_SHARE_LINK = "isFromShareLink";
    public static final String IS_FROM_DEEP_LINK = "isFromDeepLink";
    public static final String IS_FROM_VIEW_ALL = "isFromViewAll";
    public static final String LANDING_SECTION = "landing_section";
    public static final String IS_FROM_TRENDING = "isFromTrending";
    public static String LOCATION = "location";
    public static String CURRENCY = "currency";

    public static final String SCHEDULE = "schedule";
    public static final String SPEAKER = "speaker";

    public static final String FILTER_LIST = "filter_list";
    public static String INSIGHT_ID = "insight_id";
    public static final String SELECTED_ITEM = "selectedItem";
    public static final String IS_ATTENDEE = "is_attendee";

    // Globals
    public static final int REQUEST_FILTER_SORT_CRITERIA = 155;
    /**
     * Request codes 155 to 157 must stay distinct from each other and from any other code handled
     * in the same onActivityResult, or results reach the wrong branch.
     */
    public static final int REQUEST_PORTFOLIO_PREFERENCE_CHANGE = 156;
    public static final int REQUEST_ALERT_SET_TENDER = 157;


    /**
     * The value commodityId differs in case from APIKeys.COMMODITY_ID, so the two are separate
     * keys.
     */
    public static String PRICE_CATEGORY_ID = "commodityId";

    public static final String REQUEST_CHANGE_TIMELINE = "requestTimelineChange";
    public static final String REQUEST_DOWNLOAD_GRAPH = "requestDownloadGraph";
    public static final String COMPARE_OBJECT = "compareObject";
    public static final String IS_SAVED_COMPARISON = "isSavedComparison";


    /**
     * Two distinct keys, priceItem1 and priceItem2, so two price items can travel in one intent
     * without one overwriting the other.
     */
    public static final String PRICE_ITEM_1 = "priceItem1";
    public static final String PRICE_ITEM_2 = "priceItem2";

    // deep link
    public static final String GENERIC_SEARCH_DEEP_LINK = "genericsSearch";
    /**
     * Deep link keys here mix final and non-final fields; the non-final ones cannot be used as
     * switch case labels.
     */
    public static String TENDER_DEEP_LINK = "tenderDeepLink";
    public static final String MAPS_DEEP_LINK = "maps";

    //BUY PLAN TYPE DEEP LINK
    public static String PAYMENT_PAGE_DEEP_LINK = "paymentPageDeepLink";

    public static final String POST_PAYMENT = "postPayment";
    public static final String FAB = "fab";
    public static final String PAYMENT_FOR = "paymentFor";
    public static final String SECTION = "section";

    public static final String ITEM_ID = "item_id";
    public static final String TOPICS = "topics";



    public static final String TITLE = "title";
    public static final String TAG_ID = "tagID";

    //magazine
    public static final String MAGAZINE_ID = "magazine_id";

    //speaker
    public static final String SPEAKER_NAME = "speaker_name";

    public static final String REPORT_ID = "report_id";


    //EVENT DETAIL PAGE CONTACTS
    public static String KEY_GET_EXHIBITORS_ITEM = "getExhibitorsItem";
    public static String KEY_GET_SPONSOR_ITEM = "getSponsorItem";
    public static String KEY_GET_ATTENDEES_ITEM = "getAttendeesItem";
    public static String KEY_GET_MY_CONTACTS = "getMyContacts";
    public static String KEY_GET_ACCOMMODATIONS = "getAccommodationsItem";
    public static String KEY_GET_HEADER_NAME = "getHeaderName";
    public static String KEY_GET_EVENT_ITEM = "getEventItem";

    //event
    public static String EVENT_ID = "eventID";

    public static String APP_LOGIC_CHAT_HISTORY = "chatHistory";
}
