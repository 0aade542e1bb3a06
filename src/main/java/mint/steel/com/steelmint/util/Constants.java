/*
 * Holds the app's named values: preference and cache keys, relative server endpoint paths, bundle
 * and deep-link keys, response codes with user-facing messages, and a few request codes and
 * limits. Most members are final compile-time string or int constants, so callers refer to them by
 * name and the literal text is what gets stored, sent or matched. A smaller group is mutable
 * static state: login and dialog flags, event and statistics selection strings, and the search
 * result lists. Any class in the process can read and change these, and they start at their
 * initial values each time the class loads. The package-private base prefix is computed once at
 * load time from the build flag and a system property.
 */
package mint.steel.com.steelmint.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import mint.steel.com.steelmint.BuildConfig;
import mint.steel.com.steelmint.model.EventBookTicketPriceModel;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.PriceSearchItem;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.model.TrendingDetailsModel;

/**
 * Every member is static and the class declares no constructor, so the implicit public one exists
 * but nothing here needs an instance. All reads go through the class name, and the non-final
 * fields behave as process-wide variables that any class may reassign.
 */
public class Constants {

    /**
     * Key name for the access token. The field is not final, so any class can reassign it, and
     * every later reader then sees the new key text instead of "ACCESS_TOKEN".
     */
    public static String ACCESS_TOKEN = "ACCESS_TOKEN";

    /**
     * Copied from the generated build flag once, at class initialisation, and used then to choose
     * the default base prefix below. Assigning isProd later does not recompute that prefix. The
     * prefix reads the system property only once, when the class loads, so setting the property
     * afterwards has no effect. Its non-production default ends in a slash, so a relative path
     * such as "login" can be joined to it by plain concatenation with no extra separator.
     */
    public static boolean isProd = BuildConfig.IS_PROD;
    // Production builds use a relative prefix; other builds point at the full API base, unless the
    // system property steelmint.api.base names another (a run on a machine without that server)
    static String URL_PREFIX = System.getProperty("steelmint.api.base", isProd ? "" : "https://www.company.example/api/public/v2019/");
    /**
     * Like ACCESS_TOKEN, this key is non-final, whereas PREF_NAME below is final. Only final
     * constants initialised with literals can serve as switch case labels or annotation values,
     * because those need compile-time constants.
     */
    public static String MEM_ID = "MEM_ID";
    public static final String PREF_NAME = "smartSwapPref";
    public static String SECTION = "steelMint";
    public static String RESOURCE_TYPE = "app";
    /**
     * Lives only in memory, so it starts false on every launch. The persisted flag is keyed by
     * PREF_IS_LOGGED_IN, and nothing in this class keeps the two in step.
     */
    public static boolean IS_USER_LOGGED_IN = false;
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
            Pattern.CASE_INSENSITIVE);
    /**
     * Preference keys are looked up by exact text. Changing any of these values leaves data saved
     * under the old text unreachable through the new key.
     */
    public static final String PREF_PRICE_LIST_DETAILS = "PriceListDetails";
    public static final String PREF_NO_OF_SKIPS = "PREF_NO_OF_SKIPS";
    public static final String PREF_REGION_ID = "PREF_REGION_ID";
    public static final String PREF_DOWNLOAD_ID = "PREF_DOWNLOAD_ID";
    public static final String PREF_FIREBASE_TOKEN = "PREF_FIREBASE_TOKEN";
    public static final String PREF_IS_LOGGED_IN = "PREF_IS_LOGGED_IN";
    public static final String PREF_MOBILE_SUBMITTED = "PREF_MOBILE_SUBMITTED";
    public static final String ITEM_ID = "ITEM_ID";
    public static final String SHARE = "Share using";
    public static final String DOC_NA = "Document not Available";
    public static final String EVENT = "event";
    /**
     * Ends in a slash so an identifier can be appended directly; an id of 7 gives
     * "events/delegate_price/7".
     */
    public static final String EVENT_DELEGATE_PRICES = "events/delegate_price/";
    public static final String EVENT_DELEGATE_GO_WITH_GST_DETAILS = "goWithGSTDetails";
    public static final String EVENT_DELEGATE_REGISTER_NEW = "registerNew";
    /**
     * Declared without an initialiser, so both read null until some class assigns them; readers
     * must handle null before the first assignment.
     */
    public static String EVENT_TITLE;
    public static String EVENT_IMAGE;
    public static final String GET_EVENT_BOOK_TICKET_PRICES = "eventBookTicketPrice";
    public static final String IS_PACKAGE_DETAIL_AVAILABLE = "isPackageDetailAvailable";
    //    //CALL API
    public static final String SEND_OTP = "sendOTPNew";
    public static final String RESEND_OTP = "resend_otp";
    public static final String VERIFY_OTP = "verifyOTPNew";
    public static final String VERIFY_OTP_MOBILE = "verifyOTPNewMobile";
    public static final String REGISTER_USER = "register";
    public static final String CALL_API_LOGOUT = "logout";
    public static final String MOBILE_NV = "mobile_nv";
    public static final String RESET_PASSWORD = "resetPassword";
    public static final String LOGIN = "login";
    public static final String SHOW_PACKAGES = "showPackages";
    public static final String FORGOT_PASSWORD = "forgotPassword";
    public static final String UPDATE_FCM_TOKEN = "updateFCMToken";
    public static final String USERTYPE = "getUserType";
    public static final String ACTIVE = "active";
    //API
    public static final String HOME = "home";
    public static final String PRICE = "price";
    public static final String PRICES = "prices";
    /**
     * Same text as PRICES, so either constant sends "prices". Because both are compile-time
     * constants with one value, using both as case labels in one switch would be a duplicate-label
     * error.
     */
    public static final String PRICE_LISTING = "prices";
    public static final String REPORTS = "reports";
    /**
     * Same text as REPORTS; editing one leaves the other unchanged, so a path change has to touch
     * both.
     */
    public static final String REPORT_LISTING = "reports";
    public static final String PRICE_DETAILS = "prices/details"; //price details
    public static final String ADD = "add";
    public static final String REMOVE = "remove";
    public static final String PRICE_PORTFOLIO_ADD = "portfolio/addItem";
    public static final String PORTFOLIO = "portfolio";
    public static final String PRICE_GRAPH = "prices/graph";
    public static final String RECENT_PRICE = "recentPrices";
    public static final String RELATED_PRICE = "relatedPrices";
    public static final String COMPARE = "compare";
    public static final String COMPARE_PRICES = "prices/compare";
    /**
     * The compare paths all begin with COMPARE_PRICES. A startsWith("prices/compare") test
     * therefore matches all four, while equals() tells them apart.
     */
    public static final String SAVE_COMPARISON = "prices/compare/save";
    public static final String LIST_COMPARISON = "prices/compare/savedlist";
    public static final String COMPARE_FILTER = "prices/compare/filter";
    public static final String REPORT = "report";
    public static final String REPORT_DETAILS = "reportDetails";
    public static final String REPORT_ID = "report_id";
    public static final String REPORT_POS = "report_pos";
    public static final String LISTING = "listing";
    public static final String ADD_BOOKMARKS = "bookmark/add";
    /**
     * Differs from ADD_BOOKMARKS only by '_' in place of '/', so the two strings never compare
     * equal.
     */
    public static final String ADD_BOOKMARKS_TAG = "bookmark_add";
    public static final String DELETE_BOOKMARKS_ITEMS = "delete_items";
    public static final String DELETE_ITEMS = "delete/items";
    /**
     * Identical text to DELETE_ITEMS. DELETE_BOOKMARKS_ITEMS uses '_' instead of '/', so it does
     * not equal either of them.
     */
    public static final String API_DELETE_ITEM = "delete/items";
    public static final String REFERENCE_DATA = "common/referencedataNew";
    /**
     * These DB_ values are upper-case words with underscores, while endpoint values are lower-case
     * paths. As a result, no DB_ key in this class equals any endpoint string.
     */
    public static final String DB_REFERENCE_HOME = "DB_REFERENCE_HOME";
    public static final String DB_REFERENCE_REPORT = "DB_REFERENCE_REPORT";
    public static final String DB_REFERENCE_PRICE = "DB_REFERENCE_PRICE";
    public static final String DB_REFERENCE_INSIGHT = "DB_REFERENCE_INSIGHT";
    public static final String DB_REFERENCE_TENDERS = "DB_REFERENCE_TENDERS";
    public static final String DB_APP_INDEX = "DB_APP_INDEX";
    /**
     * AD_PORTFOLIO, AD_PRICE, AD_EVENT, AD_REPORT, AD_TENDER, AD_INTEL and AD_BOOKMARK have the
     * same text as PORTFOLIO, PRICE, EVENT, REPORT, TENDER, INTEL and BOOKMARK. A token tested
     * with equals() against either constant of a pair gives the same result.
     */
    public static final String AD_UPGRADE = "upgrade";
    public static final String AD_BUYNOW = "buynow";
    public static final String AD_BOOKMARK = "bookmark";
    public static final String AD_PORTFOLIO = "portfolio";
    public static final String AD_PRICE = "price";
    public static final String AD_INSIGHT = "insight";
    public static final String AD_EVENT = "event";
    public static final String AD_REPORT = "report";
    public static final String AD_TENDER = "tender";
    public static final String AD_PREF_SCREEN = "pref_screen";
    public static final String AD_MAGZINE = "magazine";
    public static final String AD_INTEL = "intel";
    public static final String AD_ACTION_OPEN_URL = "open_url";
    public static final String AD_ACTION_OPEN_SCREEN = "open_screen";
    public static final String DB_AD_LISTING = "DB_AD_LISTING";
    //    Tenders//
    public static final String DB_TENDERS_REGION_LIST = "DB_TENDERS_REGION_LIST";
    /**
     * The upper-case TENDERS_ and DB_TENDERS_ values are keys. The lower-case ones containing a
     * slash (TENDERS_FILTERS, TENDER_COUNT, TENDER_COLLECTION, TENDERS_DETAILS) are relative
     * endpoint paths.
     */
    public static final String DB_TENDERS_COMMODITY_LIST = "DB_TENDERS_COMMODITY_LIST";
    public static final String TENDERS_REGION = "TENDERS_REGION";
    public static final String TENDERS_COMMODITY = "TENDERS_COMMODITY";
    public static final String TENDERS_COMPANY = "TENDERS_COMPANY";
    public static final String TENDERS_OPENING_DATE = "TENDERS_OPENING_DATE";
    public static final String TENDERS_QUANTITY = "TENDERS_QUANTITY";
    public static final String TENDERS_OFFER_TYPE = "TENDERS_OFFER_TYPE";
    public static final String TENDERS_STATUS = "TENDERS_STATUS";
    public static final String TENDERS_FILTERS = "tenders/filters";
    public static final String DB_TENDERS_FILTERS = "DB_TENDERS_FILTERS";
    /**
     * Same text as COUNT_TENDERS further down; both must change together if the path changes.
     */
    public static final String TENDER_COUNT = "tenders/count";
    public static final String DB_TENDERS_COUNT = "DB_TENDERS_COUNT";
    public static final String TENDER_COLLECTION = "tenders/collection";
    public static final String DB_TENDERS_COLLECTION = "DB_TENDERS_COLLECTION";
    public static final String TENDERS_DETAILS = "tenders/details";
    public static final String DB_PREFERANCE_TENDER = "DB_PREFERANCE_TENDER";
    public static final String SELECTED_TENDER_POS = "tender_pos";
    public static final String DB_USER = "DB_USER";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String ASSESSMENT_TYPE_PREF = "assessmentType";
    public static final String NOTIFICATION_STATUS = "notify";
    public static final String NOTIFICATION_STATUS_ADD = "notify/add";
    public static final String NOTIFICATION_TIMELINE = "timeline";
    public static final String NOTIFICATION_DETAILS = "notificationDetails";
    public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
    public static final String STEELMINT = "Steelmint";
    public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
    public static final String HEADER_TITLE = "HEADER_TITLE";
    /**
     * The stored text "BUNDLE_WEBVIEW_URL" differs from the field name. A sender or receiver that
     * types "WEBVIEW_URL" by hand instead of using this constant will not find the value.
     */
    public static final String WEBVIEW_URL = "BUNDLE_WEBVIEW_URL";

    /**
     * Notification data keys are lower-case or camelCase and matched case-sensitively, so "title"
     * and "Title" are different keys.
     */
    public static final String NOTIFICATION_TITLE = "title";
    public static final String NOTIFICATION_DESCRIPTION = "body";
    public static final String NOTIFICATION_SHOW_DESCRIPTION = "showDescription";
    public static final String NOTIFICATION_PRICE_TYPE = "priceType";
    public static final String NOTIFICATION_ITEM_ID = "itemID";
    public static final String NOTIFICATION_PROMOTION_URL = "promotion_url";
    public static final String NOTIFICATION_SOUND = "sound";
    public static final String NOTIFICATION_VIBRATE = "vibrate";
    public static final String NOTIFICATION_CATEGORY = "category";
    public static final String NOTIFICATION_IMAGE_PATH = "imagePath";
    public static final String PAYLOAD_FCM_DATA = "payload_fcm_data";

    public static final String THUMB_NAIL_TYPE_IMAGE_INSIGHT = "image";
    public static final String THUMBNAIL = "thumbnail";
    public static final String CONTENT_PROVIDER = "Content_Provider";
    public static final String CONTENT_PROVIDER_NAME = "com.com.steelmint.mint.steel.com.com.steelmint";
    public static final String COUNT_TENDERS = "tenders/count";
    public static final String DB_INSIGHT_REGION_LIST = "DB_INSIGHT_REGION_LIST";
    public static final String DB_INSIGHT_COMMODITY_LIST = "DB_INSIGHT_COMMODITY_LIST";
    public static final String DB_INSIGHT_LISTING = "DB_INSIGHT_LISTING";
    public static final String GET_PERSONAL_DETAILS = "personalDetails";
    public static final String SAVE_PERSONAL_DETAILS = "personalDetails/save";
    public static final String HIDE_HEADER = "hideHeader";
    public static final String ADD_PREFERENCES = "addPreferences";

    //    TRENDING//
    public static final String GET_PREFERENCES = "preferences";
    /**
     * Among these, only GET_PREFERENCES is a lower-case path. The _INSIGHT and _TENDER variants
     * are upper-case keys, and the SET_PREFERENCE_ values are capitalised category words.
     */
    public static final String GET_PREFERENCES_INSIGHT = "GET_PREFERENCES_INSIGHT";
    public static final String GET_PREFERENCES_TENDER = "GET_PREFERENCES_TENDER";
    public static final String SET_PREFERENCE = "set_preference";
    public static final String SET_PREFERENCE_INSIGHT = "Insight";
    public static final String SET_PREFERENCE_INTEL = "Intel";
    public static final String SET_PREFERENCE_PROFILE = "Profile";
    public static final String SET_PREFERENCE_TENDER = "Tender";
    public static final String TRENDING = "trending";
    public static final String TRENDING_DESCRIPTION = "trending/details";
    public static final String TRENDING_TITLE = "TRENDING_TITLE";
    public static final String DB_TRENDING = "DB_TRENDING";
    public static final String DB_TRENDING_DETAIL_LISTING = "DB_TRENDING_DETAIL_LISTING";
    //    INFOGRAPHICS
    public static final String INFOGRAPHICS_API_GET = "infograph?";
    /**
     * HTTP method tokens are case-sensitive, so these stay upper-case.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    /**
     * Same word as INFOGRAPHICS_API_GET without its trailing '?'. That one takes query parameters
     * appended directly, so adding "id=5" gives "infograph?id=5". This one is the bare name.
     */
    public static final String INFOGRAPHICS = "infograph";
    public static final String INACTIVE = "inactive";
    public static final String COMMODITY_ID = "CommodityID";
    public static final String REGION_ID = "RegionID";
    public static final String PERIOD = "Period";
    public static final String CHANGE_IN_PRICE = "changeInPrice";
    public static final String CHANGE_IN_PRICE_PERCENTAGE = "changeInPricePercentage";
    public static final String POSITIVE_CHANGE = "positiveChange";
    /**
     * 1001 and the 2xxx values form one range, and 9996 to 9999 form a separate block. Only
     * CODE_NOT_FOUND reuses an HTTP status number (404). Success is 1001, not 200 or 0, so a
     * success test must compare against this constant.
     */
    public static final int CODE_SUCCESS = 1001;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_INVALID_INPUT = 2001;
    public static final int CODE_INVALID_OTP = 2002;
    public static final int CODE_USE_NOT_FOUND = 2013;
    public static final int CODE_MANDATORY_PARAMETERS_MISSING = 2014;
    public static final int CODE_SERVICE_UNAVAILABLE = 2016;
    public static final int CODE_INVALID_ACCESS_TOKEN = 2100;
    public static final int CODE_NETWORK_NOT_CONNECTED = 9998;
    public static final int CODE_REQUEST_CANCELLED = 9996;
    public static final int CODE_UNKNOWN_ERROR = 9999;
    /**
     * Package-private, unlike the other codes. Code outside util cannot name it and sees 9997 only
     * as a bare number.
     */
    static final int CODE_SLOW_NETWORK = 9997;
    /**
     * Each message is paired with a code by name alone. This class holds no map from code to
     * message, so adding a code also means adding its message text.
     */
    public static final String MESSAGE_SUCCESS = "SUCCESS";
    public static final String MESSAGE_NO_NETWORK = "Please check your network";
    public static final String MESSAGE_INVALID_INPUT = "Invalid input";
    public static final String MESSAGE_INVALID_OTP = "Invalid OTP";
    public static final String MESSAGE_USE_NOT_FOUND = "User not found";
    public static final String MESSAGE_MANDATORY_PARAMETERS_MISSING = "Mandatory parameters missing";
    public static final String MESSAGE_SERVICE_UNAVAILABLE = "PIN code service not available";
    public static final String MESSAGE_INVALID_ACCESS_TOKEN = "Access token is invalid or has expired";
    public static final String MESSAGE_SOMETHING_WENT_WRONG = "Something went wrong";
    /**
     * Package-private, like CODE_SLOW_NETWORK, so only classes in util can refer to either.
     */
    static final String MESSAGE_SERVER_UNREACHABLE = "Internet connectivity is weak. Please check your network";
    public static final String PRICE_SEARCH = "getPricesSearch";
    public static final String PRICE_SEARCH_DEEP = "priceSearch";
    public static final String PRICE_SUB_COMMODITY = "priceSC";
    /**
     * Request codes must differ from one another within a screen so returned results can be told
     * apart. Both 100 and 2234 fit within 16 bits (at most 65535), the limit on request codes for
     * requests started from fragments.
     */
    public static final int PERMISSION_REQUEST = 100;
    public static final int REQ_CODE_SPEECH_INPUT = 2234;
    /**
     * Set to 2, unlike the platform's Activity.RESULT_OK of -1. A result code compared with this
     * field only matches when the sender set it with this same constant.
     */
    public static final int RESULT_OK = 2;
    public static final String SIZE_OR_GRADE = "Size or Grade";
    public static final String SUB_GRADE = "Sub-Grade";
    public static final String CENTER_DESCRIPTION = "CENTER_DESCRIPTION_PRELOGIN_LAYOUT";
    public static final String AD = "AD";
    public static final int DEFAULT_ITEM_COUNT = 5;
    public static final String RATIONALE_URL = "RationaleUrl";
    public static final String METHODOLOGY = "methodology";
    public static final String METHODOLOGY_URL = "methodology";
    public static final String LOGISTICS_URL = "logistics";
    public static final String COST_INDEX_URL = "CostIndexUrl";
    public static final String FIREBASE_ACTIVE_USERS_KEY = "steelmint_user_type";
    public static final String FIREBASE_ACTIVE_USERS_VALUE = "steelmint_user_type_value";
    public static final String FIREBASE_FREE_TRIAL_ACTIVE_USERS = "Free trial active users";

    public static final String ALERT = "alert";
    public static final String COMMODITY = "Commodity";
    public static final String REGION = "Region";
    public static final String CURRENCY = "Currency";
    public static final String TENDERS_TYPE = "Tender Type";
    public static final String TRADE_TYPE = "Trade Type";
    public static final String PREF_IS_APP_LAUNCHED = "isAppLaunched";
    public static final String PREF_COMMODITY_POSITION = "commodityPosition";
    public static final String NA = "NA";
    /**
     * Flag values "Y" and "N". Compare them with equals(), not ==, because strings read from
     * storage or the network are separate objects even when the text matches.
     */
    public static final String YES = "Y";
    public static final String NO = "N";
    /**
     * A String "0", not an int, so comparing it with a numeric value needs parsing or
     * String.valueOf first.
     */
    public static final String ZERO = "0";
    public static final String ANDROID = "android";
    public static final String SERVICE = "SERVICE";
    public static final String AUTO_RENEWAL = "autoRenew";
    public static final String DATA_POINTS = "data_points";
    public static final String ALERTS_TOGGLE = "alerts/toggle";
    public static final String CURRENCY_FOREX_API = "currencies";
    public static final String CURRENCY_DATA_LISTING = "currenciesDataListing";
    /**
     * Ends in a slash so a code can be appended directly; "currency/" + "USD" gives
     * "currency/USD".
     */
    public static final String CURRENCY_FOREX_GRAPH_API = "currency/";
    public static final String ALL = "ALL";
    public static final String DB_RECENT_FOREX = "DB_RECENT_FOREX";
    public static final String DB_RECENT_PRICES = "DB_RECENT_PRICES";
    public static final String DB_CURRENCY = "DB_CURRENCY";
    public static final String DB_SUBSCRIPTION = "DB_SUBSCRIPTION";
    public static final String PACKAGE_TYPE = "PACKAGE_TYPE";
    public static final String PACKAGE_COST = "PACKAGE_COST";
    public static final String PACKAGE_DATA = "package_data";
    public static final String PACKAGE_DETAILS = "packageDetails";
    public static final String PACKAGE_POSITION = "package_pos";
    public static final String SAVE_DURATION = "save_duration";
    public static final String EVENTS_LISTING = "EVENTS_LISTING";
    public static final String EVENTS = "events";
    public static final String CROP_ENABLED = "crop_enabled";
    public static final String MULTI_MEDIA = "multimedia";
    public static final String MAGAZINE_All = "magazineAll";
    public static final String MAGAZINE_360 = "magazine";
    public static final String MAGAZINE_360_DETAILS = "magazine_details";
    public static final String DB_MAGAZINE = "DB_MAGAZINE";
    public static final String INDIA_PRICE = "indiaPrice";
    public static final String API_INDIA_PRICE_CATEGORY = "indianPriceCategories";
    /**
     * PORTFOLIO_DEEP equals PORTFOLIO, and SUBSCRIPTION_DETAILS_DEEP equals SUBSCRIPTION_DETAILS.
     * A segment matched against either constant of a pair yields the same result.
     */
    public static final String PROFILE_DEEP = "profile";
    public static final String PRICE_DETAILS_DEEP_LINK = "priceDetails";
    public static final String COMMODITY_WISE_DEEP = "commodity";
    public static final String REGION_WISE_DEEP = "region";
    public static final String PORTFOLIO_DEEP = "portfolio";
    public static final String SUBSCRIPTION_DETAILS_DEEP = "subscriptionDetails";
    public static final String BOOKMARK = "bookmark";
    public static final String SUBSCRIPTION_DETAILS = "subscriptionDetails";
    public static final String SUB_COMMODITY = "Sub Commodity";
    public static final String SUB_SUB_COMMODITY = "Sub sub Commodity";
    public static final String COMMODITY_WISE = "commoditywise";
    public static final String REGION_WISE = "regionwise";
    public static final String COMMODITY_REGION_CHECK = "commodityRegionCheck";
    public static final String COMMODITY_WISE_CALLING = "commodity_wise_calling";
    public static final String REGION_WISE_CALLING = "region_wise_calling";
    public static final String SECTION_WISE_CALLING = "section_wise_calling";
    public static final String IMAGE_NAME = "imageName";
    public static final String FOLDER_NAME = "folderName";
    public static final String VIEW_ARCHIVE = "viewArchive";
    public static final String ACTION_ADD_BOOKMARK = "actionAddBookmark";
    public static final String ACTION_REMOVE_BOOKMARK = "actionRemoveBookmark";
    public static final String ACTION_ADD_TO_PORTFOLIO = "actionAddToPortfolio";
    public static final String ACTION_REMOVE_FROM_PORTFOLIO = "actionRemoveFromPortfolio";
    public static final String ACTION_DOWNLOAD = "actionDownload";
    public static final String HIDDEN = "hidden";
    public static final String KEY_INDEX = "keyindex";
    public static String ONLY_INTEL = "onlyIntel";
    public static final int REGION_ID_INDIA = 113;
    public static final String API_INTEL_INSIGHT = "intelInsights";
    //    ----MixOfInsight And Intel----
    public static final String DB_INTEL_LISTING = "DB_INTEL_LISTING";
    public static final String DB_INTEL_SEEN_LISTING = "DB_INTEL_SEEN_LISTING";
    /**
     * The stored text "DB_PREFCOMMODITY" does not follow the field name. Any code reading this
     * entry by hand-typed key must use that text.
     */
    public static final String DB_PREF_INTEL_INSIGHT = "DB_PREFCOMMODITY";
    public static final String INTEL_INSIGHT = "intel_insight";
    public static final String TENDERS_DATA = "TENDERS_DATA";
    public static final String IS_FROM_REGION_WISE = "IS_FROM_REGION_WISE";
    public static final String IS_FROM_RECENT_VIEWED = "IS_FROM_RECENT_VIEWED";
    public static final String IS_FROM_BOOKMARKS = "IS_FROM_BOOKMARKS";
    public static final String IS_FROM_PRICE_LISTING = "isFromPriceListing";
    public static final String TENDER = "tender";
    public static final String INTEL = "intel";
    public static final String TIMELINE = "Timeline";
    public static final String SELECTED_MONTH = "selectedMonth";
    public static final String SELECTED_YEAR = "selectedYear";
    public static final String DB_EVENT_LISTING = "DB_EVENT_LISTING";
    public static final String SET_ALERT = "alerts/add";
    public static final String ADDRESS = "ADDRESS";
    public static final String DB_REFERENCE = "DB_REFERENCE";
    public static final String DB_ALERT_LISTING = "DB_ALERT_LISTING";
    public static final String DB_PRICE_FILTER_LISTING = "DB_PRICE_FILTER_LISTING";
    public static final String DB_COMPARE_FILTER_DATA = "DB_COMPARE_FILTER_DATA";
    public static final String DB_SAVED_COMPARISON_LIST = "DB_SAVED_COMPARISON_LIST";
    /**
     * Stores the singular "DB_REPORT_LISTING" while the field name is plural. Only the value
     * matters for lookups.
     */
    public static final String DB_REPORTS_LISTING = "DB_REPORT_LISTING";
    public static final String DB_PRICE_COMMODITY_LIST = "DB_PRICE_COMMODITY_LIST";
    public static final String DB_REPORT_COMMODITY_LIST = "DB_REPORT_COMMODITY_LIST";
    public static final String DB_REPORT_REGION_LIST = "DB_REPORT_REGION_LIST";
    public static final String DB_HOME_COMMODITY_LIST = "DB_HOME_COMMODITY_LIST";
    public static final String DB_HOME_REGION_LIST = "DB_HOME_REGION_LIST";
    public static final String DB_HOME_SLIDER3_LIST = "DB_HOME_SLIDER3_LIST";
    public static final String DB_HOME_SLIDER4_LIST = "DB_HOME_SLIDER4_LIST";
    public static final String PRICE_FILTER_LISTING_SECTION_WISE_API = "common/priceSectionWiseFilters";
    public static final String PRICE_BY_SECTION_EXPLORE_HOME_API = "prices/bySectionType";
    public static final String SCROLL_X = "scroll_x";
    public static final String SCROLL_Y = "scroll_y";
    public static final String DB_PRICE_REGION_LIST = "DB_PRICE_REGION_LIST";
    public static final String DB_PRICE_LIST = "DB_PRICE_LIST";
    public static final String DB_TENDER_LISTING = "DB_TENDER_LISTING";
    public static final String TENDERS = "tenders";
    public static final String DB_TENDER_FILTERS = "DB_TENDER_FILTERS";
    public static final String TENDERS_SORT_BY = "sortBy";
    public static final String DB_TENDER_FILTERS_RESPONSE = "DB_TENDER_FILTERS_RESPONSE";
    public static final String DELIMITER = "@__@";
    public static final String SCHEDULE_LIST = "SCHEDULE_LIST";
    public static final String SPEAKER_LIST = "SPEAKER_LIST";
    public static final String FRAGMENT_NAME = "FRAGMENT_NAME";
    public static final String FROM_FRAGMENT = "FROM_FRAGMENT_NAME";
    public static final String TAG_EVENT_SCHEDULE_TOPIC = "events/schedule/topics";
    public static final String API_GET_EVENT_SPEAKER_LIST = "events/speakers";
    public static final String API_GET_EVENT_SCHEDULE_LIST = "events/schedules";
    public static final String API_GET_EVENT_EXHIBITORS_LIST = "events/exhibitors";
    public static final String API_GET_EVENT_SPONSORS_LIST = "events/sponsors";
    public static final String API_GET_EVENT_ACCOMMODATIONS = "events/accommodations";
    public static final String API_GET_EVENT_ATTENDEE_LIST = "events/attendees";
    public static final String API_POST_EVENT_SAVED_SCANNED_QR_CODE = "events/scanned/save";
    public static final String API_GET_EVENT_MY_QR_CODE = "events/MyQrCode";
    public static final String API_GET_EVENT_MY_CONTACTS_LIST = "events/scanned";
    public static final String API_EVENT_SET_ALERT = "addEventAlerts";
    public static final String API_EVENT_REMOVE_ALERT = "removeEventAlerts";
    public static final String API_GET_EVENT_SEARCH_QR_CODE = "events/QR";
    public static final String API_GET_EVENT_LIST = "events";
    public static final String API_GET_EVENT_DETAILS = "events_details";
    /**
     * Same text as ADD_BOOKMARKS, so event bookmarks and other bookmarks go to one path.
     * API_REMOVE_EVENT_BOOKMARK is its counterpart, differing only in the last segment.
     */
    public static final String API_ADD_EVENT_BOOKMARK = "bookmark/add";
    public static final String API_FETCH_EVENTS_BOOKMARK = "events/bookmark";
    public static final String API_REMOVE_EVENT_BOOKMARK = "bookmark/remove";
    public static final String API_PAYMENT_RESPONSE = "rzpayResponceHandler";
    public static final String API_GET_DETAILS_FROM_URL = "getDetailsFromURL";
    public static final String FAQ = "faq";
    public static final String DB_FAQ = "DB_FAQ";
    public static final String API_EXPLORE_PAGE = "apishort";
    public static final String FEATURED = "featured";
    public static final String SEARCH_TERMS = "search_terms";
    public static final String GENERIC_SEARCH_HOME = "generic_search_home";
    public static final String API_GOOGLE_PLACE_SEARCH = "API_GOOGLE_PLACE_SEARCH";
    public static final String PREF_SELECTED_PACKAGE_TYPE = "PREF_SELECTED_PACKAGE_TYPE";
    public static final String FEATURED_ALL = "FEATURED_ALL";
    public static final String COLLECTION_ALL = "COLLECTION_ALL";
    public static final String INSIGHT_UPDATE_VIEW_COUNT = "insights/updateViewCount";
    public static final String INTEL_UPDATE_VIEW_COUNT = "intel/updateViewCount";
    /**
     * Like INFOGRAPHICS_API_GET, these two paths end in '?' so parameters follow directly. The
     * POST paths below carry no '?'.
     */
    public static final String STATISTICS_HOME_API_GET = "statistics/filter/appMenu?";
    public static final String STATISTICS_CARD_VIEW_TAB_API = "statistics/getStatsHeaderList?";
    public static final String STATISTICS_MAIN_GRAPH_API_POST = "statistics/graph";
    public static final String STATISTICS_OTHER_RELE_GRAPH_API_POST = "statistics_graph";
    public static final String STATISTICS_COMMODITY_REGION_LIST = "statisticsComAndRegList";
    public static final String STATISTICS_MAIN_CARD_DATA = "statistics_main_card_data";
    /**
     * Differs from COMMODITY_WISE ("commoditywise") only in letter case. equals() treats the two
     * as different; equalsIgnoreCase() treats them as the same.
     */
    public static final String STATISTICS_COMMODITY_WISE = "commodityWise";
    public static final String STATISTICS_REGION_WISE = "regionWise";
    public static final String STATISTICS_STACKED_CHILD_GRAPH_API_POST = "statistics/graph2ndLevel";
    public static final String STATISTICS_COMMODITY_REGION_NAME = "Country";
    /**
     * Each numbered variant is STATISTICS_STACKED_CHILD_GRAPH_API_POST followed by its digit. For
     * n from 1 to 6 the value is "statistics/graph2ndLevel" plus n; no constant exists for 7 or
     * above.
     */
    public static final String STATISTICS_STACKED_CHILD_GRAPH_API_POST_1 = "statistics/graph2ndLevel1";
    public static final String STATISTICS_STACKED_CHILD_GRAPH_API_POST_2 = "statistics/graph2ndLevel2";
    public static final String STATISTICS_STACKED_CHILD_GRAPH_API_POST_3 = "statistics/graph2ndLevel3";
    public static final String STATISTICS_STACKED_CHILD_GRAPH_API_POST_4 = "statistics/graph2ndLevel4";
    public static final String STATISTICS_STACKED_CHILD_GRAPH_API_POST_5 = "statistics/graph2ndLevel5";
    public static final String STATISTICS_STACKED_CHILD_GRAPH_API_POST_6 = "statistics/graph2ndLevel6";
    public static final String STATISTICS_CHILD_GRAPH_TITLE = "statistics_title";
    public static final String STATISTICS_CHILD_GRAPH_LEGEND_LIST = "statistics_graph_legend_list";
    public static final String STATISTICS_CHILD_GRAPH_LINKDIN_HASMAP = "statistics_linkdinhasmap";
    public static final String SELECTED_FONT = "font";
    public static final String SELECTED_FONT_INSIGHT = "font_insight";
    public static String VISITOR_ID = "visitorID";
    public static final String API_UPDATE_PUSH_NOTIFICATION_DETAILS = "storePushNotifiDtls";
    public static final String PROMOTION_NOTIFICATION = "promotion";
    public static final String PROMOTION = "home/promotion";
    public static final String PHOTO_STORIES = "home/photoStories";
    public static final String PHOTO_STORIES_UPDATE_VIEWS = "home/updateViews";
    public static final String DB_PHOTO_STORIES = "DB_PHOTO_STORIES";
    public static String VERSION_CODE = "versionCode";
    public static final String MAP_VIEW = "MapView";
    public static final String INDIA_PRICES = "india_prices";
    public static final String INDIA_PRICES_DEEP = "indiaPrices";
    /**
     * Its text differs from PREF_NAME. If both name storage files, they address two separate
     * stores, and a value written through one is not visible through the other.
     */
    public static final String STORE_FILE_NAME = "Preference";
    public static final String PREF_DEVICE_ID = "PREF_DEVICE_ID";
    public static final String PREF_INTEL_COUNT = "prefIntelCount";
    public static final String PREF_INTEL_LAST_TOKEN = "intelLastToken";
    public static final String CURRENCY_CODE = "currency_code";
    public static final String BUY = "BUY";
    public static final String SELL = "SELL";
    public static final String IS_FROM_PORTFOLIO = "IS_FROM_PORTFOLIO";
    public static final String IS_FROM_COMMODITY_WISE = "IS_FROM_COMMODITY_WISE";
    static final String SAVE_FRESH_CHAT = "saveFreshChat";
    public static final String FRAGMENT_NUMBER = "FRAGMENT_NUMBER";
    public static final String ORDER = "order";
    public static final String PARENT = "parent";
    public static final String F_URL = "f_url";
    public static final String UPDATE_APP_DIALOG_DISMISS = "updateAppDialog";
    public static final String VIEW_PAGER_POS_COMMODITY = "view_pager_pos_commodity";
    //    ----DURATION---
    public static final String SELECT_PACKAGE_DURATION = "Select Duration";

    public static final String PREF_SELECTED_PACKAGE_DURATION = "SelectedPackageDuration";
    public static final String SELECTED_PACKAGE_DURATION = "package_duration";
    public static final String SELECTED_PACKAGE_WITHOUT = "package_without";
    public static final String PREF_SELECTED_PACKAGE_NO = "SelectedPackageNo";
    public static final String PREF_USER_QR_IMAGE = "QRImage";

    /**
     * A public non-final list shared across the process, created once when the class loads.
     * Callers can change its contents or replace the whole reference. A reader holding the old
     * reference will not see a replacement list.
     */
    public static ArrayList<EventBookTicketPriceModel> BOOT_TICKET_ARRAY = new ArrayList<>();
    public static Boolean NOT_CALL_BUNDLE = false;
    /**
     * INSIGHT, INSIGHTS and INSIGHT_LISTING all hold "insights", so they are interchangeable when
     * sent but cannot appear together as case labels in one switch.
     */
    public static final String INSIGHT = "insights";
    public static final String INSIGHTS = "insights";
    /**
     * In milliseconds: 4000 ms is 4 seconds.
     */
    public static final int SPLASH_DURATION_IN_MS = 4000;
    public static final String DB_PERSONAL_DETAILS = "DB_PERSONAL_DETAILS";
    public static String INSIGHT_USER_TYPE = "userType";
    public static String INSIGHT_VIEW_ALLOWED = "viewAllowed";
    public static final String INSIGHT_DATA_LIST = "insight_data_list";
    public static final String INSIGHT_LISTDATA = "InsightListData";
    public static final String INSIGHT_POSITION = "insightPosition";
    public static final String PRICE_DATA_LIST = "price_data_list";
    public static final String AUTHOR_DETAILS_BUNDLE = "authorDetails";
    public static final String AUTHOR_ADAPTER_POSITION_BUNDLE = "position";
    public static final String PRICE_SLIDING_HOME = "pricesliding";
    public static final String TENDER_DATA_LIST = "tender_data_list";
    public static String INSIGHT_TOTAL_VIEW = "totalView";
    public static String INSIGHT_DETAILS_MAP = "mapView";
    public static final String IS_MIX_INTEL_INSIGHT = "mix_intel_insight";
    public static String NAME_HotLine = "";
    public static String EMAIL_HotLine = "";
    public static String MOBiLE_HotLine = "";

    public static String ALLOW_NEWS_COPY = "allow_news_copy";
    public static final String CALLNAME_UPLOAD_LOGS = "upload_logs";
    public static final String PRIVACY_POLICY = "privacyPolicy";
    public static final String TERMS_AND_CONDITION = "termsNCondition";
    public static final String ABOUT_US = "aboutUs";
    public static final String USER_TYPE = "user_type";
    public static final String SLIDER3TEXT = "homeslider3";
    public static final String SLIDER4TEXT = "homeslider4";
    public static String ALLOW_INTEL = "allow_intel";
    /**
     * Map styling JSON with two rules: business points of interest are hidden, and transit label
     * icons are hidden. Every part is a literal, so the whole concatenation is one constant
     * expression and no joining happens at run time. Any edit must keep the quotes and commas
     * balanced, or the result is no longer valid JSON.
     */
    public static final String MAP_STYLE = "[" +
            "  {" +
            "    \"featureType\": \"poi.business\"," +
            "    \"elementType\": \"All\"," +
            "    \"stylers\": [" +
            "      {" +
            "        \"visibility\": \"off\"" +
            "      }" +
            "    ]" +
            "  }," +
            "  {" +
            "    \"featureType\": \"transit\"," +
            "    \"elementType\": \"labels.icon\"," +
            "    \"stylers\": [" +
            "      {" +
            "        \"visibility\": \"off\"" +
            "      }" +
            "    ]" +
            "  }" +
            "]";
    /**
     * In-memory guard flags. They reset to these initial values each time the class loads and are
     * shared by every screen.
     */
    public static boolean IS_LOGOUT_DIALOG_SHOWING = false;
    /**
     * Starts true, unlike IS_LOGOUT_DIALOG_SHOWING, so a check made before any assignment reads
     * the dialog as already shown.
     */
    public static boolean IS_APP_UPDATE_DIALOG_SHOWN = true;
    public static final String DOWNLOAD_FILE = "DOWNLOAD_FILE";
    public static String SEARCH_QUERY;
    public static final String COMPANY_NAME_PREF = "COMPANY_NAME_PREF";
    public static final String STORE_SPOT_PRICES = "storeSpotPrices";
    public static String SPOT_PRICES_TEXT = "spot_prices";
    public static final String MORE = "more";
    public static final String Less = "less";
    public static final String SHOW_SIMILAR = "ShowMoreLess";
    public static final String ACTION_SHOW_MORE = "actionShowMore";
    public static final String ACTION_SHOW_LESS = "actionShowLess";
    /**
     * Four shared result lists, one per content type, each created empty at load time. Like
     * BOOT_TICKET_ARRAY, they are public and non-final, so both the contents and the list
     * references can be changed by any class.
     */
    public static List<PriceSearchItem> PRICE_GENERIC_SEARCH_ARRAY = new ArrayList<>();
    public static List<InsightListingModel.Data> INSIGHT_GENERIC_SEARCH_ARRAY = new ArrayList<>();
    public static List<TenderListingResponse.Data> TENDER_GENERIC_SEARCH_ARRAY = new ArrayList<>();
    public static List<TrendingDetailsModel.Data> INTEL_GENERIC_SEARCH_ARRAY = new ArrayList<>();
    public static String COMMODITY_NAME_MIX_INTEL = "Details";
    public static final String INTEL_LIMIT = "intel_limit";
    /**
     * Starts as "Y", the same text as YES, so equals(YES) is true until something reassigns it.
     */
    public static String INTEL_LIMIT_V = "Y";
    public static final String INTEL_TOTAL_COUNT = "intel_total_count";
    public static String INTEL_TOTAL_VIEWED = "intel_total_viewed";
    public static String INTEL_ALREADY_TOTAL_VIEWED = "intel_total_already_viewed";
    public static final String IS_API_CALLED = "IS_API_CALLED";
    public static final String TAG_ID = "TAG_ID";
    public static final String INSIGHT_DETAILS = "insightsDetails";
    /**
     * Third constant holding "insights", alongside INSIGHT and INSIGHTS; INSIGHT_LISTING_DETAILS
     * extends it with "/details".
     */
    public static final String INSIGHT_LISTING = "insights";
    public static final String INSIGHT_LISTING_DETAILS = "insights/details";
    public static final String HIDE_BOTTOM_NAVIGATION = "HIDE_BOTTOM_NAVIGATION";
    public static final String INTEL_DETAILS = "intelDetails";
    public static final String PACKAGE_ID = "PACKAGE_ID";
    public static final String PHNO = "+91 00000 00000";
    public static final String SUPPORT_EMAIL = "info@company.example";
    public static final String BUNDLE_FILTER = "BUNDLE_FILTER";
    public static final String IS_COMMODITY = "is_commodity";
    public static final String IS_FROM_TENDER_ALL = "IS_FROM_TENDER_ALL";
    public static final String IS_FROM_TENDER_ALL_THROUGH_COLLECTION = "IS_FROM_TENDER_ALL_THROUGH_COLLECTION";
    public static final String Insight_Intel = "insights/intel";

    /**
     * Mutable shared state: the flag and the position below start at false and 0 on each load, and
     * any class can change them.
     */
    public static boolean IS_MEGA_MENU = false;

    public static int IS_MEGA_MENU_CHILD_POSITIOIN = 0;
    public static final String SOURCE_SCREEN = "SOURCE_SCREEN";
    /**
     * A count, not an index. A list held at this bound of 20 has indices 0 through 19.
     */
    public static final int MAX_PRICE_RECENT_HISTORY_COUNT = 20;
    public static String TRY_DEMO_SEL_PAC_POS = "tryDemoSelPos";
    public static String TRY_DEMO_SEL_PAC_ID = "tryDemoSelID";
    public static String TRY_DEMO_SEL_PAC_GID = "tryDemoSelGID";
    public static String TRY_DEMO_SEL_PAC_NAME = "tryDemoSelName";
    public static String TRY_DEMO_RESPONSE = "tryDemoResponse";
    public static boolean CHANGE_CURRENCY = false;
    public static boolean RELOAD_PACKAGE_TRY_DEMO = false;

    /**
     * A String, unlike the int TRY_DEMO_PACKAGE below, so checks need equals("0") rather than a
     * numeric == 0.
     */
    public static String PACKAGE_ID_DEMO = "0";
    public static int TRY_DEMO_PACKAGE = 0;

    public static String INTEL_HOME = "";

    /**
     * Mutable shared selection fields: every reader sees the last value any class assigned, and
     * nothing in this class resets them between uses.
     */
    public static String STATISTICS_COMMODITY = "";
    public static String STATISTICS_REGION = "";
    public static String STATISTICS_COMMODITY_REGION_WISE = "";
    public static String STATISTICS_ST_LINE_DATA_TYPE = "";
    public static String STATISTICS_ACCESS_FROM_DATE = "";
    public static String STATISTICS_ACCESS_TO_DATE = "";
    /**
     * Holds two comma-separated unit tokens; split(",") yields "MnT" and "MT", in that order.
     */
    public static String STATISTICS_QUANTITY_UNIT = "MnT,MT";
}
