/*
 * Defines analytics event names, parameter keys and profile keys as string constants, plus int
 * codes for where a user came from. getSourceString turns one of those codes into the readable
 * source label, falling back to the insight listing label.
 */
package mint.steel.com.steelmint.constants;

public class AnalyticsKeys {
    /**
     * Name of event option
     */
    public static final String EVENT_OPTION = "event_options";

    /**
     * Category key
     */
    public static final String CATEGORY = "category_name";

    /**
     * Sub Category Key
     */
    public static final String SUBCATEGORY = "subcategory";

    /**
     * Item Key
     */
    public static final String ITEM_ID = "item_id";


    /**
     * Main Category name
     */
    public static final String REGION = "Region";
    public static final String PRODUCT = "Product";
    public static final String COMMODITY = "Commodity";

    /**
     * events available
     */
    public static final String PORTFOLIO = "Portfolio";
    /**
     * Readable event labels; several of them double as the source labels that getSourceString
     * returns.
     */
    public static final String NOTIFICATION = "Notification";
    public static final String BOOKMARK = "Bookmark";
    public static final String INSIGHT_LISTING = "Insight Listing";
    public static final String REGION_WISE = "Region Wise";
    public static final String INSIGHT_DETAIL = "Insight Detail";
    public static final String FILTER = "Filter";
    public static final String SHARE = "Share";
    public static final String ALERT = "Alert";
    public static final String TRENDING = "Trending";
    public static final String EXPLORE_LISTING = "Explore Listing";
    public static final String COMMODITY_WISE = "Commodity Wise";
    public static final String EXPLORE_ICON = "Explore Icon";
    public static final String VIEW_ALL_BUTTON = "View All Button";
    public static final String MAP_VIEW = "Map View";

    public static final String SOURCE = "Source";
    /**
     * For converting id to string conversion
     */
    public static final int SOURCE_LISTING = 0;
    /**
     * The codes run from 0 to 10 with no gaps, and the switch below needs each to be a distinct
     * compile-time constant; reusing a number would stop it compiling.
     */
    public static final int SOURCE_PORTFOLIO = 1;
    public static final int SOURCE_BOOKMARK = 2;
    public static final int SOURCE_COMMODITY_WISE = 3;
    public static final int SOURCE_REGION_WISE = 4;
    public static final int SOURCE_NOTIFICATION = 5;
    public static final int SOURCE_TRENDING = 6;
    public static final int SOURCE_EXPLORE_LISTING = 7;
    public static final int SOURCE_EXPLORE_ICON = 8;
    public static final int SOURCE_EXPLORE_VIEW_ALL = 9;
    public static final int SOURCE_MAP_VIEW = 10;

    //parameters
    public static final String PACKAGE_DURATION = "Package Duration";
    public static final String PACKAGE_STATUS = "Package Status";
    public static final String ACTUAL_DURATION = "Actual Duration";
    public static final String TITLE = "Title";
    public static final String PACKAGE_NAME = "Package Name";

    /**
     * These two use snake_case while the parameters above use title case with spaces; the string
     * itself is the key, so neither style can be swapped.
     */
    public static final String FROM_PORTFOLIO = "from_portfolio";
    public static final String IS_POSITIVE = "is_positive";

    //error event name
    public static final String ERROR_MSG = "error_message";
    public static final String PARENT_EVENT = "parent_event";

    /**
     * Maps a source code to its label, e.g. 9 gives View All Button and 10 gives Map View; 0
     * (SOURCE_LISTING) has no case of its own, so it and any unknown value such as 42 or -1 return
     * Insight Listing.
     */
    public static String getSourceString(int source) {
        switch (source) {
            case SOURCE_PORTFOLIO:
                return PORTFOLIO;
            case SOURCE_BOOKMARK:
                return BOOKMARK;
            case SOURCE_COMMODITY_WISE:
                return COMMODITY_WISE;
            case SOURCE_REGION_WISE:
                return REGION_WISE;
            case SOURCE_NOTIFICATION:
                return NOTIFICATION;
            case SOURCE_TRENDING:
                return TRENDING;
            case SOURCE_EXPLORE_LISTING:
                return EXPLORE_LISTING;
            case SOURCE_EXPLORE_ICON:
                return EXPLORE_ICON;
            case SOURCE_EXPLORE_VIEW_ALL:
                return VIEW_ALL_BUTTON;
            case SOURCE_MAP_VIEW:
                return MAP_VIEW;
            default:
                return INSIGHT_LISTING;

        }
    }

    /**
     * These values begin with a dollar sign, unlike the other keys; the whole string, sign
     * included, is the key.
     */
    public static final String PROFILE_EMAIL = "$email";
    public static final String PROFILE_NAME = "$name";
    public static final String PROFILE_PHONE = "$phone";
    public static final String LEAD_TYPE = "lead_type";
    /**
     * Holds the same trade_type value as APIKeys.TRADE_TYPE.
     */
    public  static final String TRADE_TYPE ="trade_type" ;
}
