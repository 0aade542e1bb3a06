/*
 * Runs the home screen: it shows cached copies of each section first, then refreshes them from the
 * network and stores the new replies so the next cache load sees them. On first creation
 * onCreateView runs initUI, setListeners, getDataFromLocalDB (which ends in setAdapters) and
 * callHomeAPIs in that order, because each step uses views or lists that the step before it set.
 * Every request is a BackgroundTask labelled with an action string, and onSuccessResponse and
 * onErrorResponse switch on those same labels to rebuild adapters, toggle shimmer placeholders and
 * stop the pull-to-refresh indicator. The price block shares jsonData, keySetValue and
 * spotPriceText between the section request, the copy cached in preferences and the tab strip,
 * while the flags isFullRefresh, spotPricesRefreshing and callCurrency decide which reply stops
 * the indicator. The same class also hosts the full-screen photo story viewer, the bookmark,
 * portfolio and tender alert actions, and the promotion and ad panels.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrolio.Custom.WaveORMException;
import com.lorverel.MultiLevelRecyclerView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.adapters.AdvertisementAdapter;
import mint.steel.com.steelmint.adapters.CommodityRecyclerAdapter;
import mint.steel.com.steelmint.adapters.FotomineAdapter;
import mint.steel.com.steelmint.adapters.Industry1HomeAdapter;
import mint.steel.com.steelmint.adapters.Industry2HomeAdapter;
import mint.steel.com.steelmint.adapters.InsightsHomeAdapter;
import mint.steel.com.steelmint.adapters.PhotoStoriesAdapter;
import mint.steel.com.steelmint.adapters.PriceAdapter;
import mint.steel.com.steelmint.adapters.PriceCurrencyForexAdapter;
import mint.steel.com.steelmint.adapters.RegionRecyclerAdapter;
import mint.steel.com.steelmint.adapters.ReportsAdapterHome;
import mint.steel.com.steelmint.adapters.TendersHomeAdapter;
import mint.steel.com.steelmint.adapters.TrendingRecyclerAdapter;
import mint.steel.com.steelmint.adapters.UpcomingEventsHomeAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.databases.NotificationTable;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.AdvertisementModel;
import mint.steel.com.steelmint.model.Commodity;
import mint.steel.com.steelmint.model.CurrencyForexAddPortfolioRequest;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.model.DBCommodityHome;
import mint.steel.com.steelmint.model.DBRegionHome;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.EventsResponseModel;
import mint.steel.com.steelmint.model.ExploreModel;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.NotificationResponse;
import mint.steel.com.steelmint.model.PhotoStoriesResponse;
import mint.steel.com.steelmint.model.PhotoStoriesUpdatesViewModel;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.PromotionalResponse;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.model.Region;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.model.ResponseBookmark;
import mint.steel.com.steelmint.model.SetAlertRequest;
import mint.steel.com.steelmint.model.ShowMoreLessRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.model.TendersListingRequest;
import mint.steel.com.steelmint.model.TrendingListingResponse;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.BooleanSerializer;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.ApplozicChatHandler;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.LinePagerIndicatorDecoration;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the listener for its own click handling, for the refresh layout, for the multi-level
 * price list rows and for the BackgroundTask replies, so most adapters built here are given this
 * fragment as their callback.
 */
public class HomeFragment extends SMFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        MultiLevelRecyclerCallback<PriceListData>, CallBackInterface, EventItemClickListener {

    /**
     * Kept for the fragment's whole life. When onCreateView runs again after the view was
     * detached, the inflated tree and every bound field are reused and only cached data is
     * rebound; setup and network calls are not repeated.
     */
    private View view;
    private LinearLayout price;
    private LinearLayout insight;
    private LinearLayout tender;
    private LinearLayout event;
    private LinearLayout magazine;
    private LinearLayout report;

    private RecyclerView commodityRecycler;
    private RecyclerView regionRecycler;
    private RecyclerView insightsRecycler;
    private RecyclerView photoStoriesRecycler;
    private RecyclerView tendersRecycler;
    private RecyclerView reportsRecycler;
    private TextView priceEmptyView;
    private PriceAdapter pricesAdapter;
    /**
     * Final list of photo view records gathered while the viewer scrolls. The cancel button posts
     * it as one home/updateViews request when online and then empties it. If a close happens
     * offline the records stay, so they are sent together with the next batch.
     */
    private final List<PhotoStoriesUpdatesViewModel.Views> viewList = new ArrayList<>();
    private ImageView cancelBtn;
    private TextView title;
    private TextView description;
    private RecyclerView fotomineRecycler;
    private RecyclerView trendingRecycler;
    private ImageView previousBtn;
    private ImageView nextBtn;
    private TextView addText;
    private TextView upgradeNowBtn;
    private TextView buyNowBtn;
    private TextView pageNo;
    private FotomineAdapter fotomineAdapter;
    private PhotoStoriesAdapter photoStoriesAdapter;
    private LinearLayoutManager fotomineLayoutManager;
    private TextView viewAllPrices;
    private RelativeLayout viewAllPricesBtn;
    private ReportsAdapterHome reportsAdapter;
    private InsightsHomeAdapter insightsHomeAdapter;
    private TrendingRecyclerAdapter trendingRecyclerAdapter;
    private UpcomingEventsHomeAdapter upcomingEventsHomeAdapter;
    private Handler apiCallHandler;
    private Runnable tenderRunnable;
    private ImageView mapsBtn;
    private NestedScrollView scrollHome;
    /**
     * The data object of the latest prices/bySectionType reply, either live or replayed from
     * preferences. Each of its keys is one tab, and fetchDataSpotPrices reads the value for the
     * selected key, so this must be set before any tab is selected.
     */
    private JSONObject jsonData;
    private RecyclerView bookmarksRecycler;
    private ImageView searchIcon;
    private TextView txtNotificationCount;
    private TextView viewAllPhotoStories;
    private TextView viewAllInsights;
    private TextView viewAllTenders;
    private TextView viewAllReports;
    private TextView viewAllEvents;
    public RelativeLayout preloginClose;
    public TextView preloginTitle;
    public TextView preloginDescription;
    public RelativeLayout preLoginLayout;
    private RecyclerView eventsRecycler;
    private ImageView adImage;
    private RelativeLayout buyNow;
    private RelativeLayout login;
    private TextView loginBTN;
    private ImageView notificationBtn;
    private RelativeLayout seeMethodologyBtn;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout alertLayout;
    private RelativeLayout submit;
    private ImageView closeAlert;
    private SteelMintTextView txtNumberOfDays;
    private SteelMintTextView txtDayOrDays;
    private ImageView imgShare;
    private SteelMintTextView txtIncreaseDate;
    private SteelMintTextView txtDecreaseDate;
    private RelativeLayout adRlView;
    private ShimmerRecyclerView adShimmerRecycler;
    private RecyclerView adRecycler;
    /**
     * Ad entries from the cached AD listing or from the promotion section of the apishort reply;
     * setAds binds them only when the user type is AD and the list has items.
     */
    ArrayList<AdvertisementModel.Data> adArrayList;
    AdvertisementAdapter advertisementAdapter;
    /**
     * Starts as the fragment arguments read in onCreateView and is read again by gotoEventDetails
     * and reloadFragment. The insights and tenders tiles in onClick overwrite it with their
     * navigation bundles, after which those readers see that bundle instead of the arguments.
     */
    Bundle bundle;
    private View upgradeView;
    TextView spinnerText;
    LinearLayout spinnerBtn;
    private ImageView dragDownspinner;
    private RecyclerView currencyRecycler;
    private PriceCurrencyForexAdapter currencyForexAdapter;
    LinearLayout linearEventSectionView;
    private LinearLayout statisticsLayout;
    LinearLayout trendingHeading, industry1Linear, industry2Linear;
    private RecyclerView industry1Recycler;
    private RecyclerView industry2Recycler;
    public TextView industry1Text;
    public TextView industry2Text;
    LinearLayout tryDemoLi;
    /**
     * Both come from the last home/promotion reply. When adAction is open_screen, url holds a
     * screen key that onClick maps to a fragment; for any other action url is opened in a web
     * view. Both stay null until that reply arrives.
     */
    private String adAction;
    private String url;
    public FrameLayout frameFotomine;

    public HomeFragment() {
        // Required empty public constructor
    }

    // Shimmer Post Views//
    private ShimmerRecyclerView commodityShimmerRecycler;
    private ShimmerRecyclerView regionShimmerRecycler;
    private ShimmerRecyclerView insightShimmerRecycler;
    private ShimmerRecyclerView pricesShimmerRecycler;
    private MultiLevelRecyclerView pricesRecyclerView;
    private ShimmerRecyclerView photoShimmerRecycler;
    private ShimmerRecyclerView trendingShimmerRecycler;
    private ShimmerRecyclerView industry1ShimmerRecycler;
    private ShimmerRecyclerView industry2ShimmerRecycler;
    /**
     * Section lists start empty so adapters can be built before any data exists. Cache reads and
     * replies mostly replace the reference rather than change the list, so an adapter built
     * earlier keeps the old list unless it is rebuilt or handed the new one through updateItem.
     */
    private List<DBCommodityHome> commodityList = new ArrayList<>();
    private List<DBRegionHome> regionList = new ArrayList<>();
    private List<InsightListingModel.Data> insightList = new ArrayList<>();
    private List<PriceListData> keyPrices = new ArrayList<>();
    private List<PhotoStoriesResponse.Data> photoStories = new ArrayList<>();
    private List<TrendingListingResponse.Data> trendingList = new ArrayList<>();
    /**
     * Bound to the events adapter in setAdapters. After that, both event reply handlers clear and
     * refill this same list in place, so the adapter sees the change with only
     * notifyDataSetChanged.
     */
    private List<Event> upcomingEvents = new ArrayList<>();
    private List<TenderListingResponse.Data> tenderList = new ArrayList<>();
    private boolean isErrorMessageShown;

    /**
     * Tells the home/photoStories handler whether the refresh has already finished. It is false
     * while a refresh or a reload after closing the viewer is running; apishort, tenders, error
     * replies and photoStories itself set it true, after which a photoStories reply leaves the
     * indicator as it is.
     */
    private boolean isFullRefresh = false;
    /**
     * When true, the prices/bySectionType reply stops the refresh indicator. Menu picks and price
     * portfolio changes set it; full refreshes clear it so that the apishort reply, not the price
     * reply, stops the indicator.
     */
    private boolean spotPricesRefreshing = false;
    /**
     * Section key sent as price_section_type and passed to the full price list. It starts as
     * spot_prices and changes with the menu and with every callPriceSectionBy call; the raw
     * section reply is saved to preferences only while it equals spot_prices.
     */
    private String spotPriceText = "spot_prices";
    TabLayout pricetab;
    /**
     * Tab titles in the order that jsonData's keys() iterator returned them; priceTabChangePos
     * indexes this list, so both must stay in step when the sections change.
     */
    ArrayList<String> keySetValue;
    private List<CurrencyModel.Data> currencyList = new ArrayList<>();
    /**
     * Cleared by every callHomeAPIs, so during a full refresh the currencies reply only stores the
     * list. The menu's Currency or Forex choice and a currency portfolio change set it true; then
     * the reply stops the indicator, shows error messages and replaces the price tabs with the
     * currency list.
     */
    private boolean callCurrency = false;
    /**
     * Records which kind of portfolio change ran last, 0 for a price row and 1 for a currency row;
     * the portfolio/addItem reply reads it to reload the matching list.
     */
    private int callPortfolioApi = 0;
    /**
     * Index into keySetValue of the tab the user last picked. It starts at 0, the first tab;
     * getFilterListPriceCommodity loads it and scrolls to it after rebuilding, so a refresh keeps
     * the user on the same section.
     */
    private int priceTabChangePos = 0;
    /**
     * Set by a portfolio/addItem reply and cleared at the end of the next tab rebuild. While it is
     * set, tab selections fired during that rebuild leave priceTabChangePos alone, so the list
     * reopens on the tab the user was viewing.
     */
    private boolean isChangePortfolioStatus = false;
    /**
     * Back the two industry strips; setIndustry1 and setIndustry2 show a strip only when its list
     * has items and otherwise hide the whole block.
     */
    private List<Commodity> slider3List = new ArrayList<>();
    private List<Commodity> slider4List = new ArrayList<>();

    /**
     * True from setFotomineAdapter until the cancel button. While it is true, pull-to-refresh does
     * nothing, back presses close the viewer and onResume keeps the bottom navigation hidden.
     */
    private boolean isOpenFotomine = false;

    /**
     * Reports for the home strip; null until a cached or live report list is parsed, so
     * setAdapters checks it before binding.
     */
    public List<ReportListingModel.Data> reportList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On the first call it inflates the layout and runs the full setup; on later calls it returns
     * the saved view after rebinding cached data. On both paths the analytics user id and user
     * type are pushed before returning.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initUI();
            setListeners();
            // Cached content is bound before any request goes out, so the screen has content while
            // callHomeAPIs waits. Passing true also makes setAdapters replay the stored spot-price
            // reply into the tabs.
            getDataFromLocalDB(true);
            callHomeAPIs();

            // The arguments act as a deep-link router: only the first matching key in this chain
            // is handled, and it opens its screen on top of home while home's own requests keep
            // running.
            bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey(IntentKeys.PRICE_CATEGORY_ID)) {
                    Fragment fragment = new PriceListFragment();
                    // The price list gets this fragment as its target with request code 142, the
                    // same code the price tiles in onClick use.
                    fragment.setTargetFragment(this, 142);
                    ((MainActivity) requireActivity()).gotoFragment(fragment, bundle, "Home", getActivity());
                } else if (bundle.containsKey(IntentKeys.TENDER_DEEP_LINK)) {
                    ((MainActivity) requireActivity()).gotoFragment(new TendersFragment(), bundle, "Home", getActivity());
                } else if (bundle.containsKey("genericsSearch")) {
                    ((MainActivity) requireActivity()).gotoFragment(new GenericSearchEntireAppFragment(), bundle, "Home", getActivity());
                } else if (bundle.containsKey("maps")) {
                    loadMapsActivity();
                } else if (bundle.containsKey(IntentKeys.APP_LOGIC_CHAT_HISTORY)) {
                    // Logged-in users go straight to the chat conversation; others get the
                    // pre-login panel with chat-history text and lose the bottom navigation until
                    // they close the panel or a refresh hides it.
                    if (CommonUtil.isUserLoggedIn(getActivity())) {
                        ApplozicChatHandler.getInstance(getActivity()).startConversationActivity();
                    } else {
                        preloginTitle.setText("ChatHistory");
                        preloginDescription.setText("To Show ChatHistory");
                        preLoginLayout.setVisibility(View.VISIBLE);
                        ((MainActivity) requireActivity()).hideBottomNavigation();
                    }
                } else if (bundle.getBoolean("postPayment")) {
                    // Return after payment: a finished payment by a logged-out user triggers the
                    // login tile's click. For event payments every other case, paid or not, opens
                    // event details; for other payments nothing else happens.
                    String type = bundle.getString("paymentFor");
                    if (CommonUtil.isValidString(type) && type.equalsIgnoreCase("event")) {
                        if (bundle.getBoolean("isPaymentDone") && !CommonUtil.isUserLoggedIn(getActivity())) {
                            login.performClick();
                        } else {
                            gotoEventDetails();
                        }
                    } else {
                        if (bundle.getBoolean("isPaymentDone") && !CommonUtil.isUserLoggedIn(getActivity())) {
                            login.performClick();
                        }
                    }
                } else if (bundle.containsKey("multimedia")) {
                    Tracker.sendEvent("home_photo_gallery_view_all");
                    ((MainActivity) requireActivity()).gotoFragment(new PhotoStoriesFragment(), null, this.getClass().getName(), getActivity());
                }
            }
        } else {
            // Reattach path: the views already exist, so only the cached lists are reloaded and
            // the adapters rebuilt. Passing false skips the stored spot-price replay, so the price
            // tabs stay as they were.
            getDataFromLocalDB(false);
        }
        // Runs on both paths so analytics always carry the user id and the user type and value
        // stored in preferences.
        Tracker.setFirebaseUserId(getActivity());
        Tracker.setFirebaseUserProperty(CommonUtil.readPrefString(getActivity(), "steelmint_user_type"),
                CommonUtil.readPrefString(getActivity(), "steelmint_user_type_value"));
        return view;
    }

    /**
     * Reuses the stored bundle, adding EVENT_TYPE as true, so the event screen receives the
     * payment extras. It does nothing when the host is not MainActivity; both callers check that
     * bundle is non-null first.
     */
    private void gotoEventDetails() {
        if (getActivity() instanceof MainActivity) {
            bundle.putBoolean(IntentKeys.EVENT_TYPE, true);
            ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, EventDetailsActivity.class);
        }
    }

    /**
     * Loads each section's cached copy into its list field and toggles that section's shimmer,
     * then calls setAdapters once at the end so every adapter binds to the fresh lists. The flag
     * is only passed on to setAdapters, where true replays cached spot prices.
     */
    private void getDataFromLocalDB(boolean isInternetNotAvailable) {
        commodityList = CommonUtil.getHomeCommoditiesFromLocalDB();
        regionList = CommonUtil.getHomeRegionsFromLocalDB();

        // Slider titles come from preferences, but the slider lists are not read from any cache
        // here, so the industry shimmers follow whatever slider3List and slider4List already hold.
        industry2Text.setText(CommonUtil.readPrefString(getActivity(), "homeslider4"));
        industry1Text.setText(CommonUtil.readPrefString(getActivity(), "homeslider3"));
        // Commodity and region rows come from the local DB; with no rows the shimmer stays on
        // until the reference-data reply fills them.
        if (commodityList == null || commodityList.size() == 0) {
            commodityShimmerRecycler.showShimmerAdapter();
        } else {
            commodityShimmerRecycler.hideShimmerAdapter();
        }
        if (regionList == null || regionList.size() == 0) {
            regionShimmerRecycler.showShimmerAdapter();
        } else {
            regionShimmerRecycler.hideShimmerAdapter();
        }

        if (slider3List == null || slider3List.size() == 0) {
            industry1ShimmerRecycler.showShimmerAdapter();
        } else {
            industry1ShimmerRecycler.hideShimmerAdapter();
        }
        if (slider4List == null || slider4List.size() == 0) {
            industry2ShimmerRecycler.showShimmerAdapter();
        } else {
            industry2ShimmerRecycler.hideShimmerAdapter();
        }
        // Each cached model keeps its list as a JSON string; Gson with a TypeToken rebuilds the
        // typed list. With no cached model the shimmer is shown and the previous list is kept.
        InsightListingModel insightData = CommonUtil.getInsightListingFromLocalDb();
        if (insightData != null) {
            insightShimmerRecycler.hideShimmerAdapter();
            String dataString = insightData.insightData;
            Type type = new TypeToken<List<InsightListingModel.Data>>() {
            }.getType();
            insightList = new Gson().fromJson(dataString, type);
        } else {
            insightShimmerRecycler.showShimmerAdapter();
        }

        // Ads follow the same pattern; setAdapters then calls setAds with the stored user type to
        // decide whether they are shown.
        AdvertisementModel adData = CommonUtil.getADListingFromLocalDb();
        if (adData != null) {
            adShimmerRecycler.hideShimmerAdapter();
            String dataString = adData.adData;
            Type type = new TypeToken<List<AdvertisementModel.Data>>() {
            }.getType();
            adArrayList = new Gson().fromJson(dataString, type);
        } else {
            adShimmerRecycler.showShimmerAdapter();
        }
        TrendingListingResponse trendingResponse = CommonUtil.getTrendingListFromLocalDb();
        if (trendingResponse != null) {
            trendingShimmerRecycler.hideShimmerAdapter();
            String dataString = trendingResponse.getDataString();
            Type type = new TypeToken<List<TrendingListingResponse.Data>>() {
            }.getType();
            trendingList = new Gson().fromJson(dataString, type);
        } else {
            trendingShimmerRecycler.showShimmerAdapter();
        }

        // Tenders come from the first stored TenderListingResponse row. An ORM failure is logged
        // and the previous tenderList stays, so the tender strip may keep older data.
        try {
            List dbTenderList = new TenderListingResponse().listAll();
            if (dbTenderList != null && !dbTenderList.isEmpty()) {
                TenderListingResponse tenderData = (TenderListingResponse) dbTenderList.get(0);
                Gson gson = new GsonBuilder().create();
                tenderList = gson.fromJson(tenderData.tenderData, new TypeToken<List<TenderListingResponse.Data>>() {
                }.getType());
            }
        } catch (WaveORMException e) {
            SteelMintLog.printStackTrace(e);
        }

        // Reports need a non-empty cached string; otherwise reportList keeps its current value,
        // which is null on first load because that field starts unset.
        ReportListingModel reportData = CommonUtil.getReportListingFromLocalDb();
        if (reportData != null && CommonUtil.isValidString(reportData.getReportData())) {
            String dataString = reportData.getReportData();
            Type type = new TypeToken<List<ReportListingModel.Data>>() {
            }.getType();
            reportList = new Gson().fromJson(dataString, type);
        }

        // Photo stories follow the shimmer pattern; setAdapters binds them only when the parsed
        // list has items.
        PhotoStoriesResponse photoResponse = CommonUtil.getPhotoStoriesListingFromLocalDb();
        if (photoResponse != null) {
            photoShimmerRecycler.hideShimmerAdapter();
            String dataString = photoResponse.photoStoriesData;
            Type type = new TypeToken<List<PhotoStoriesResponse.Data>>() {
            }.getType();
            photoStories = new Gson().fromJson(dataString, type);
        } else {
            photoShimmerRecycler.showShimmerAdapter();
        }

        // The cached events are parsed with a plain Gson here, while the apishort reply parses
        // them with BooleanSerializer registered.
        EventsResponseModel eventResponse = CommonUtil.getEventListingFromLocalDB();
        if (eventResponse != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Event>>() {
            }.getType();
            upcomingEvents = gson.fromJson(eventResponse.dataString, type);
        }

        // Every list is assigned before this call, so each adapter is built on the freshly read
        // data.
        setAdapters(isInternetNotAvailable);
    }

    /**
     * Rebuilds the price tabs; callers must set jsonData and keySetValue first, as both the
     * prices/bySectionType reply and showPriceOffline do.
     */
    private void setupSections() {
        getFilterListPriceCommodity();
    }

    /**
     * Fetches the home screen listings from the server
     */
    private void callHomeAPIs() {
        // Every refresh hides the pre-login panel and restores the bottom navigation, even when
        // offline.
        preLoginLayout.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).showBottomNavigation();
        try {
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                // Clearing all three flags marks this as a full refresh: the price and currency
                // replies then leave the indicator alone, and the apishort reply, or any error,
                // stops it.
                isFullRefresh = false;
                spotPricesRefreshing = false;
                callCurrency = false;
                swipeRefresh.setRefreshing(true);
                // Reloads the section held in spotPriceText, so the user's pick survives a refresh
                // unless the caller first reset it to spot_prices, as onRefresh and reloadFragment
                // do.
                callPriceSectionBy(spotPriceText);
                callCurrencyForexApi();
                // The apishort reply is read for its events, insight, price, promotion, photo,
                // tenders, trending, reports and intel fields in one pass; home/promotion fills
                // the single ad image.
                callAPI("apishort");
                callAPI("home/promotion");
            } else {
                // Offline no reply will arrive to stop the indicator, so it is turned off here.
                swipeRefresh.setRefreshing(false);
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Runs on every resume and pull-to-refresh. The filter request goes out first, then reference
     * data, whose reply rebuilds the commodity, region and industry strips.
     */
    private void callReferenceAPI() {
        callFilterApi();
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            APIRequestDetails details = new APIRequestDetails("GET", "common/referencedataNew", "", null);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "common/referencedataNew", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Asks for the filters of the current price section, sending spotPriceText with the listing,
     * Android and app labels in the map passed as the fourth request argument.
     */
    private void callFilterApi() { //Loading Filter(Price Sections)
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            HashMap<String, String> headerParams = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            headerParams.put("source", "listing");
            headerParams.put("deviceType", "Android");
            headerParams.put("resourceType", "app");
            headerParams.put("price_section_type", spotPriceText);
            Log.d("pricefilterSectionWise", "Api" + headerParams.toString());
            APIRequestDetails details = new APIRequestDetails("GET", "common/priceSectionWiseFilters", null, headerParams);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "common/priceSectionWiseFilters", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Starts the request for the given home section and keeps its task so it can be cancelled.
     */
    public void callAPI(String action) {
        // Offline the method returns early, so nothing is added to taskMap.
        if (!CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            return;
        }
        try {
            String accessToken = CommonUtil.getAccessToken(getActivity());
            BackgroundTask backgroundTask = null;
            // Each case builds its request and starts it with execute(), which by the platform
            // default runs these tasks one after another on a single background thread, unlike the
            // thread-pool requests elsewhere in this class. An unknown action leaves
            // backgroundTask null and nothing is recorded.
            switch (action) {
                case "apishort": {
                    APIRequestDetails details = new APIRequestDetails("GET", "apishort", null, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
                    backgroundTask = new BackgroundTask(getActivity(), this, "apishort", details);
                    backgroundTask.execute();
                    break;
                }
                // Events go as a GET with the token and section labels in the fourth argument, the
                // same slot the other GET calls here use for their parameter maps.
                case "EVENTS_LISTING": {
                    HashMap<String, String> body = new HashMap<>();
                    body.put(APIKeys.USER_TOKEN, accessToken);
                    body.put("resourceType", Constants.RESOURCE_TYPE);
                    body.put("section", "event");
                    body.put("source", "home");
                    APIRequestDetails eventDetails = new APIRequestDetails("GET", "events", null, body);
                    backgroundTask = new BackgroundTask(getActivity(), this, "EVENTS_LISTING", eventDetails);
                    backgroundTask.execute();
                    break;
                }
                case "prices": {
                    PriceListingRequest priceListingRequest = new PriceListingRequest(accessToken, null, "keyindex", "Currency", 1);
                    String priceString = APIUtils.getJson(priceListingRequest);
                    APIRequestDetails details = new APIRequestDetails("POST", "prices", priceString, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
                    backgroundTask = new BackgroundTask(getActivity(), this, "prices", details);
                    backgroundTask.execute();
                    break;
                }
                case "insights":
                    InsightListingRequestModel insightListingRequestModel = new InsightListingRequestModel(1, null, "home");
                    String insightsString = APIUtils.getJson(insightListingRequestModel);
                    APIRequestDetails detailsInst = new APIRequestDetails("POST", "insights", insightsString, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
                    backgroundTask = new BackgroundTask(getActivity(), this, "insights", detailsInst);
                    backgroundTask.execute();
                    break;
                case "home/photoStories":
                    APIRequestDetails photoStoriesDetails = new APIRequestDetails("POST", "home/photoStories", null, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
                    backgroundTask = new BackgroundTask(getActivity(), this, "home/photoStories", photoStoriesDetails);
                    backgroundTask.execute();
                    break;
                case "tenders":
                    TendersListingRequest tendersListingRequest = new TendersListingRequest(accessToken, 1, "home", null);
                    String tenderJson = APIUtils.getJson(tendersListingRequest);
                    APIRequestDetails tenderDetails = new APIRequestDetails("POST", "tenders", tenderJson, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
                    backgroundTask = new BackgroundTask(getActivity(), this, "tenders", tenderDetails);
                    backgroundTask.execute();
                    break;
                case "reports":
                    APIRequestDetails reportDetails = new APIRequestDetails("POST", "reports", null, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
                    backgroundTask = new BackgroundTask(getActivity(), this, "reports", reportDetails);
                    backgroundTask.execute();
                    break;
                case "trending":
                    APIRequestDetails trendingDetails = new APIRequestDetails("POST", "trending", null, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
                    backgroundTask = new BackgroundTask(getActivity(), this, "trending", trendingDetails);
                    backgroundTask.execute();
                    break;
                case "home/promotion":
                    APIRequestDetails promotionR = new APIRequestDetails("POST", "home/promotion", "", APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
                    backgroundTask = new BackgroundTask(getActivity(), this, "home/promotion", promotionR);
                    backgroundTask.execute();
                    break;
            }

            // Keyed by action, so a second request for the same action replaces the earlier entry
            // before the first reply comes back; both reply handlers remove the entry when a reply
            // arrives.
            if (backgroundTask != null) {
                taskMap.put(action, backgroundTask);
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Binds every view field from the inflated layout. It must run before setListeners and
     * getDataFromLocalDB, which use these fields directly.
     */
    private void initUI() {
        price = view.findViewById(R.id.price_layout);
        insight = view.findViewById(R.id.insight_layout);
        tender = view.findViewById(R.id.tender_layout);
        event = view.findViewById(R.id.events_layout);
        magazine = view.findViewById(R.id.magazine_layout);
        report = view.findViewById(R.id.reports_layout);
        commodityRecycler = view.findViewById(R.id.commodity_recycler);
        regionRecycler = view.findViewById(R.id.region_recycler);
        insightsRecycler = view.findViewById(R.id.insights_recycler);
        photoStoriesRecycler = view.findViewById(R.id.photo_stories_recycler);
        tendersRecycler = view.findViewById(R.id.tenders_recycler);
        reportsRecycler = view.findViewById(R.id.reports_recycler);
        priceEmptyView = view.findViewById(R.id.price_empty_view);
        trendingRecycler = view.findViewById(R.id.trending_recycler);
        mapsBtn = view.findViewById(R.id.map_btn);
        cancelBtn = view.findViewById(R.id.cancel);
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        frameFotomine = view.findViewById(R.id.frame_fotomine);
        fotomineRecycler = view.findViewById(R.id.fotomine_recycler);
        previousBtn = view.findViewById(R.id.previous);
        nextBtn = view.findViewById(R.id.next);
        addText = view.findViewById(R.id.add_text);
        upgradeNowBtn = view.findViewById(R.id.upgrade_now_btn);
        buyNowBtn = view.findViewById(R.id.buy_now_btn);
        viewAllPrices = view.findViewById(R.id.view_all_prices);
        viewAllPricesBtn = view.findViewById(R.id.view_all_prices_btn);
        notificationBtn = view.findViewById(R.id.notifications_home);
        seeMethodologyBtn = view.findViewById(R.id.see_methodology_btn);
        viewAllPhotoStories = view.findViewById(R.id.view_all_photo_stories);
        viewAllInsights = view.findViewById(R.id.view_all_insights);
        viewAllTenders = view.findViewById(R.id.view_all_tenders);
        viewAllReports = view.findViewById(R.id.view_all_reports);
        pageNo = view.findViewById(R.id.page_no);
        scrollHome = view.findViewById(R.id.scroll_home);
        preLoginLayout = view.findViewById(R.id.layout_pre_login);
        preloginClose = view.findViewById(R.id.img_close_pre_log_in);
        adImage = view.findViewById(R.id.ad_image_view);
        eventsRecycler = view.findViewById(R.id.events_recycler);
        searchIcon = view.findViewById(R.id.search_icon);
        txtNotificationCount = view.findViewById(R.id.txt_notification_count);
        preloginTitle = view.findViewById(R.id.pre_header_title);
        preloginDescription = view.findViewById(R.id.pre_dscrp);
        commodityShimmerRecycler = view.findViewById(R.id.commodity_shimmer_recycler);
        regionShimmerRecycler = view.findViewById(R.id.region_shimmer_recycler);
        insightShimmerRecycler = view.findViewById(R.id.shimmer_recycler_view);
        pricesShimmerRecycler = view.findViewById(R.id.prices_shimmer_recycler);
        pricesRecyclerView = view.findViewById(R.id.prices_recycler);
        photoShimmerRecycler = view.findViewById(R.id.photo_shimmer_recycler);
        trendingShimmerRecycler = view.findViewById(R.id.trending_shimmer_recycler);
        bookmarksRecycler = view.findViewById(R.id.bookmarks_recycler);
        buyNow = view.findViewById(R.id.relative_buy_now);
        login = view.findViewById(R.id.relative_log_in);
        alertLayout = view.findViewById(R.id.alert_popup);
        closeAlert = view.findViewById(R.id.close_icon);
        submit = view.findViewById(R.id.submit_alert_btn);
        txtNumberOfDays = view.findViewById(R.id.txt_number_of_days); // no of days
        txtDayOrDays = view.findViewById(R.id.txt_day_or_days);// disp - days plural //days singular
        txtIncreaseDate = view.findViewById(R.id.increase_days);
        txtDecreaseDate = view.findViewById(R.id.decrease_days);
        alertView = view.findViewById(R.id.background);
        viewAllEvents = view.findViewById(R.id.view_all_events);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        imgShare = view.findViewById(R.id.img_share);
        trendingHeading = view.findViewById(R.id.trending_li);
        adRlView = view.findViewById(R.id.ad_list_holder);
        adShimmerRecycler = view.findViewById(R.id.ad_shimmer_recycler);
        adRecycler = view.findViewById(R.id.ad_recycler);
        upgradeView = view.findViewById(R.id.upgrade_view);
        spinnerText = view.findViewById(R.id.spinner);
        spinnerBtn = view.findViewById(R.id.spinnerbtn);
        dragDownspinner = view.findViewById(R.id.dragDownspinner);
        pricetab = view.findViewById(R.id.tab_prices);
        currencyRecycler = view.findViewById(R.id.currency_recycler);
        linearEventSectionView = view.findViewById(R.id.li_event_section);
        statisticsLayout = view.findViewById(R.id.statistics_layout);
        industry1Linear = view.findViewById(R.id.industry1_linear);
        industry1Text = view.findViewById(R.id.industry1_text);
        industry1Recycler = view.findViewById(R.id.industry1_recycler);
        industry1ShimmerRecycler = view.findViewById(R.id.industry1_shimmer_recycler);
        industry2Linear = view.findViewById(R.id.industry2_linear);
        industry2Text = view.findViewById(R.id.industry2_text);
        industry2Recycler = view.findViewById(R.id.industry2_recycler);
        industry2ShimmerRecycler = view.findViewById(R.id.industry2_shimmer_recycler);


        // The map button starts hidden, although its click is still wired to loadMapsActivity.
        mapsBtn.setVisibility(View.GONE);

        // Sets up the activity's drawer; the menubar icon then opens it from the start edge.
        setupActionbar();
        view.findViewById(R.id.menubar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireActivity()).getDrawer().openDrawer(Gravity.START);
            }
        });
        // The refresh indicator cycles between the two theme colours.
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorAccentMain));
        // Converts 1dp to pixels and scales it: on a screen where 1dp is 3px the indicator starts
        // at 240px and comes to rest at 300px from the top.
        float px = CommonUtil.convertDpToPixel(1, requireContext());
        int start = (int) (80 * px);
        int start1 = (int) (100 * px);
        swipeRefresh.setProgressViewOffset(false, start, start1);
        // The horizontal lists and their shimmers are made unfocusable so they do not take focus
        // when their data arrives, which could otherwise make the surrounding scroll view jump to
        // them.
        commodityRecycler.setFocusable(false);
        commodityShimmerRecycler.setFocusable(false);
        industry1Recycler.setFocusable(false);
        industry2Recycler.setFocusable(false);
        industry1ShimmerRecycler.setFocusable(false);
        industry2ShimmerRecycler.setFocusable(false);

        ((MainActivity) requireActivity()).showBottomNavigation();
        // Restores the page offset from preferences. scroll_y is saved once in setListeners, and
        // scroll_x is written by the tender and commodity strips' scroll listeners.
        scrollHome.scrollTo(CommonUtil.getIntPrefs(getActivity(), "scroll_x"),
                CommonUtil.getIntPrefs(getActivity(), "scroll_y"));
        // The badge shows how many notification rows have userViewed 0; a count of 0 hides it, and
        // an ORM error leaves it as laid out.
        try {
            long total = new NotificationTable().getCount("userViewed=?",
                    new String[]{"0"});
            if (total == 0) {
                txtNotificationCount.setVisibility(View.GONE);
            } else {
                txtNotificationCount.setVisibility(View.VISIBLE);
                txtNotificationCount.setText(String.valueOf(total));
            }
            Log.d("notificationCount", "total" + total);
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }

    private void setupActionbar() {
        ((MainActivity) requireActivity()).setupDrawer();
    }


    /**
     * Binds every section from the current list fields. The price, currency and events adapters
     * are always rebuilt, while sections with empty lists keep their previous adapter, or none.
     * True replays the stored spot-price reply.
     */
    private void setAdapters(boolean isInternetConnectivityAvailable) {
        setBookmarksRecycler();
        setCommodityWiseAdapter();
        setRegionWiseAdapter();
        setIndustry1();
        setIndustry2();
        // Ads use the user type stored by the last promotion reply, so the cached ad mode matches
        // the last live one.
        setAds(CommonUtil.readPrefString(getActivity(), "user_type"));

        // A non-empty list rebuilds the insights adapter on every call; later replies reuse it
        // through updateItem.
        if (insightList != null && insightList.size() > 0) {
            insightShimmerRecycler.hideShimmerAdapter();
            insightsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            insightsHomeAdapter = new InsightsHomeAdapter(getActivity(), insightList, this);
            insightsRecycler.setAdapter(insightsHomeAdapter);
            insightsHomeAdapter.notifyDataSetChanged();
        }

        // The price list is bound to keyPrices even when that is empty; setPriceData later swaps
        // in new data or shows the empty text.
        pricesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        pricesAdapter = PriceAdapter.getInstance(getActivity(), keyPrices, this);
        pricesRecyclerView.setAdapter(pricesAdapter);

        currencyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        currencyForexAdapter = new PriceCurrencyForexAdapter(getActivity(), currencyList, this);
        currencyRecycler.setAdapter(currencyForexAdapter);

        // When true, the stored spot-price reply rebuilds the tabs before any network reply, so
        // prices appear on first creation even offline.
        if (isInternetConnectivityAvailable) {
            showPriceOffline();
        }

        if (photoStories != null && !photoStories.isEmpty()) {
            photoStoriesAdapter = new PhotoStoriesAdapter(HomeFragment.this, getActivity(), photoStories);
            photoStoriesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            photoStoriesRecycler.setAdapter(photoStoriesAdapter);
            photoStoriesAdapter.notifyDataSetChanged();
        }

        // A side padding of 24px with clipToPadding off lets the neighbouring story cards show at
        // the edges while the first and last cards stay inset.
        photoStoriesRecycler.setClipToPadding(false);
        photoStoriesRecycler.setPadding(24, 0, 24, 0);

        // The events adapter is built even for an empty list because both event handlers call
        // notifyDataSetChanged on it directly, so it must exist before their replies arrive.
        eventsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        upcomingEventsHomeAdapter = new UpcomingEventsHomeAdapter(getActivity(), upcomingEvents);
        eventsRecycler.setAdapter(upcomingEventsHomeAdapter);
        upcomingEventsHomeAdapter.notifyDataSetChanged();

        // Trending shows its heading only when the list has items; with none, the heading keeps
        // its layout visibility until a reply sets it.
        if (trendingList != null && !trendingList.isEmpty()) {
            trendingHeading.setVisibility(View.VISIBLE);
            trendingShimmerRecycler.hideShimmerAdapter();
            trendingRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            trendingRecyclerAdapter = new TrendingRecyclerAdapter(getActivity(), trendingList, this);
            trendingRecycler.setAdapter(trendingRecyclerAdapter);
        }

        // Reports bind only when a list was parsed; a new adapter is built each time.
        if (reportList != null && !reportList.isEmpty()) {
            reportsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            reportsAdapter = new ReportsAdapterHome(getActivity(), reportList);
            reportsRecycler.setAdapter(reportsAdapter);
            reportsAdapter.notifyDataSetChanged();
        }

        setTenderAdapter();
    }

    /**
     * With a null or empty list the previous adapter stays bound and the shimmer set by
     * getDataFromLocalDB keeps showing.
     */
    private void setRegionWiseAdapter() {
        if (regionList != null && regionList.size() > 0) {
            regionShimmerRecycler.hideShimmerAdapter();
            regionRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            RegionRecyclerAdapter adapter = new RegionRecyclerAdapter(getActivity(), this, regionList);
            regionRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rule as regions: an empty list leaves the old adapter and the shimmer as they were.
     */
    private void setCommodityWiseAdapter() {
        if (commodityList != null && commodityList.size() > 0) {
            commodityShimmerRecycler.hideShimmerAdapter();
            commodityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            CommodityRecyclerAdapter adapter = new CommodityRecyclerAdapter(getActivity(), this, commodityList);
            commodityRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike commodities and regions, an empty list hides the whole industry block instead of
     * leaving a shimmer.
     */
    private void setIndustry1() {
        if (slider3List != null && slider3List.size() > 0) {
            industry1Linear.setVisibility(View.VISIBLE);
            industry1ShimmerRecycler.hideShimmerAdapter();
            industry1Recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            Industry1HomeAdapter adapter = new Industry1HomeAdapter(getActivity(), this, slider3List);
            industry1Recycler.setAdapter(adapter);
        } else {
            industry1Linear.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of setIndustry1 for the second slider list and its block.
     */
    private void setIndustry2() {
        if (slider4List != null && slider4List.size() > 0) {
            industry2Linear.setVisibility(View.VISIBLE);
            industry2ShimmerRecycler.hideShimmerAdapter();
            industry2Recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            Industry2HomeAdapter adapter = new Industry2HomeAdapter(getActivity(), this, slider4List);
            industry2Recycler.setAdapter(adapter);
        } else {
            industry2Linear.setVisibility(View.GONE);
        }
    }

    /**
     * Kept so the alerts/add reply can mark the alerted tender through changeItem; null until a
     * non-empty tender list has been bound.
     */
    TendersHomeAdapter tendersHomeAdapter;

    /**
     * An empty list leaves the previous adapter in place; each non-empty list builds a new adapter
     * with this fragment as its callback.
     */
    private void setTenderAdapter() {
        if (tenderList != null && !tenderList.isEmpty()) {
            tendersRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), tenderList, null, null, null,
                    null, null, this, null);
            tendersRecycler.setAdapter(tendersHomeAdapter);
            tendersHomeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only while attached, since it hands the activity to the adapter. The label and image
     * lists are filled in step, so index i of one always matches index i of the other.
     */
    private void setBookmarksRecycler() {
        if (isAdded()) {
            List<ReferenceDataResponse.ReferenceData.exploreBookmarks> explorebookmark = CommonUtil.getExploreBookmark();
            List<String> labelList = new ArrayList<>();
            List<String> imageList = new ArrayList<>();
            if (explorebookmark != null) {
                for (ReferenceDataResponse.ReferenceData.exploreBookmarks m : explorebookmark) {
                    // The events entry is skipped, compared without case, so it never appears
                    // among these tiles.
                    if (m.section.equalsIgnoreCase("events")) {
                        continue;
                    }
                    labelList.add(m.section);
                    imageList.add(m.bgImage);
                }
            }

            bookmarksRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            TrendingRecyclerAdapter adapter = new TrendingRecyclerAdapter(getActivity(), labelList, imageList, this);
            bookmarksRecycler.setAdapter(adapter);
        }
    }

    /**
     * Position last recorded into viewList; -1 means none yet, so the first onScrolled callback,
     * at position 0, records a view. The cancel button resets it to -1 after posting.
     */
    private int count = -1;

    /**
     * Creating Adapter for FOTOMINE
     */
    public void setFotomineAdapter(int pos) {
        // Opens the viewer on photoStories at pos, which must be a valid index. The flag blocks
        // refresh and redirects back presses until cancel, and orientation is unlocked here while
        // cancel and onResume lock it to portrait again.
        isOpenFotomine = true;
        swipeRefresh.setEnabled(false);

        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // A new horizontal layout manager and adapter are built on each opening, so the page label
        // and view tracking read the current story.
        fotomineLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        fotomineRecycler.setLayoutManager(fotomineLayoutManager);
        fotomineAdapter = new FotomineAdapter(getActivity(), photoStories.get(pos), this);
        fotomineRecycler.setAdapter(fotomineAdapter);
        fotomineAdapter.notifyDataSetChanged();

        // Any scroll listener from an earlier opening is removed before the snap helper and the
        // new listener add theirs, so only the current story records views.
        fotomineRecycler.clearOnScrollListeners();
        // The fling listener must be cleared before attaching the snap helper, because
        // attachToRecyclerView throws when a different fling listener is already set from an
        // earlier opening.
        fotomineRecycler.setOnFlingListener(null);
        // PagerSnapHelper makes each swipe settle on exactly one gallery page.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(fotomineRecycler);

        fotomineRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The page label is one-based: with first visible index 2 in a 5-item gallery it
                // reads 3/5.
                pageNo.setText(String.format(Locale.getDefault(), "%d/%d", fotomineLayoutManager.findFirstVisibleItemPosition() + 1, fotomineAdapter.getItemCount()));
                // A view is recorded only when the first visible position changes, so drags within
                // one page add nothing, while returning to a page after leaving it records it
                // again.
                if (count != fotomineLayoutManager.findFirstVisibleItemPosition()) {
                    count = fotomineLayoutManager.findFirstVisibleItemPosition();
                    // Each record holds the gallery item's ID parsed as an int and a count of 1.
                    PhotoStoriesUpdatesViewModel.Views v = new PhotoStoriesUpdatesViewModel.Views(
                            Integer.parseInt(photoStories.get(pos).gallery.get(fotomineLayoutManager.findFirstVisibleItemPosition()).ID), 1);
                    viewList.add(v);
                }
            }
        });

        fotomineRecycler.setClipToPadding(false);

        // Title and description come from the story itself, not from the gallery item on screen.
        title.setText(photoStories.get(pos).title);
        description.setText(photoStories.get(pos).description);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the gallery item visible when tapped: type V, in any case, shares its
                    // video URL and any other type its main image. Any exception, such as an
                    // itemID that does not parse, shows a toast instead.
                    String shareUrl;
                    if (photoStories.get(pos).gallery.get(fotomineLayoutManager.findFirstVisibleItemPosition()).type.
                            equalsIgnoreCase("V")) {
                        shareUrl = photoStories.get(pos).gallery.get(fotomineLayoutManager.findFirstVisibleItemPosition()).videoUrl;
                    } else {
                        shareUrl = photoStories.get(pos).gallery.get(fotomineLayoutManager.findFirstVisibleItemPosition()).mainImage;
                    }
                    CommonUtil.createBranchLink(getActivity(), photoStories.get(pos).title, photoStories.get(pos).description, shareUrl
                            , "multimedia", Long.parseLong(photoStories.get(pos).itemID));
                    Tracker.sendEvent("home_intel_share");
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.showToast(getActivity(), "Something went wrong!");
                }
            }
        });
    }

    /**
     * Listeners of UI Widgets and Card views
     */
    private void setListeners() {
        // Wires each clickable view to onClick, which picks the action by view id; the two strip
        // scroll listeners save offsets, and the price list is set so taps do not toggle groups.
        view.findViewById(R.id.try_demo_li).setOnClickListener(this);
        // An empty click listener makes the viewer overlay take the taps so they do not reach the
        // home views underneath.
        frameFotomine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        swipeRefresh.setOnRefreshListener(this);
        price.setOnClickListener(this);
        viewAllPricesBtn.setOnClickListener(this);
        insight.setOnClickListener(this);
        tender.setOnClickListener(this);
        event.setOnClickListener(this);
        magazine.setOnClickListener(this);
        report.setOnClickListener(this);
        commodityRecycler.setOnClickListener(this);
        regionRecycler.setOnClickListener(this);
        insightsRecycler.setOnClickListener(this);
        photoStoriesRecycler.setOnClickListener(this);
        tendersRecycler.setOnClickListener(this);
        reportsRecycler.setOnClickListener(this);
        trendingRecycler.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        mapsBtn.setOnClickListener(this);
        buyNowBtn.setOnClickListener(this);
        upgradeNowBtn.setOnClickListener(this);
        notificationBtn.setOnClickListener(this);
        seeMethodologyBtn.setOnClickListener(this);
        viewAllPhotoStories.setOnClickListener(this);
        viewAllInsights.setOnClickListener(this);
        viewAllTenders.setOnClickListener(this);
        viewAllReports.setOnClickListener(this);
        preloginClose.setOnClickListener(this);
        adImage.setOnClickListener(this);
        buyNow.setOnClickListener(this);
        login.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        closeAlert.setOnClickListener(this);
        submit.setOnClickListener(this);
        txtIncreaseDate.setOnClickListener(this);
        txtDecreaseDate.setOnClickListener(this);
        viewAllEvents.setOnClickListener(this);
        spinnerBtn.setOnClickListener(this);
        statisticsLayout.setOnClickListener(this);


        // Saves the tender strip's horizontal offset to scroll_x whenever its scroll state
        // changes; initUI reads it back as the page's x offset on the next inflation.
        tendersRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                CommonUtil.saveIntPrefs(requireContext(), "scroll_x", tendersRecycler.getScrollX());
            }
        });

        // The commodity strip writes the same key, so whichever strip scrolled last decides the
        // stored value.
        commodityRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                CommonUtil.saveIntPrefs(requireContext(), "scroll_x", commodityRecycler.getScrollX());
            }
        });

        // Saved once during setup, so scroll_y holds the page offset at that moment, not where the
        // user later scrolls.
        CommonUtil.saveIntPrefs(requireContext(), "scroll_y", scrollHome.getScrollY());

        swipeRefresh.setOnRefreshListener(this);

        // The price shimmer shows until setPriceData or setPriceCurrencyData hides it. Tap
        // toggling and accordion mode are off, so groups expand only through onItemAction's
        // actionShowMore.
        pricesShimmerRecycler.showShimmerAdapter();
        pricesRecyclerView.removeItemClickListeners();
        pricesRecyclerView.setToggleItemOnClick(false);
        pricesRecyclerView.setAccordion(false);

    }

    /**
     * Refused with a toast while the refresh indicator is running; otherwise the map screen opens
     * on top without finishing the host.
     */
    private void loadMapsActivity() {
        if (swipeRefresh.isRefreshing()) {
            Toast.makeText(getActivity(), "Please wait Data is Refreshing", Toast.LENGTH_SHORT).show();
            return;
        } else {
            ((SuperActivity) requireActivity()).goToActivityWithoutFinish(getContext(), null, MapsActivity.class);
        }
    }

    /**
     * Upper bound for the alert day counter, parsed from the tender's daysToGoVal in tenderEdit; a
     * value that is not a number keeps the previous bound, which is 0 before any tender is edited.
     */
    private long daysFromNow;

    /**
     * Opens details with the price row and home_key_prices as the parent event; does nothing once
     * detached from the activity.
     */
    public void gotoPriceDetails(PriceListData pricesDataListing) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("prices", (Serializable) pricesDataListing);
        bundle.putString("parent_event", "home_key_prices");
        if (getActivity() != null) {
            ((MainActivity) getActivity()).gotoFragment(new PriceDetailsFragment(), bundle, this.getClass().getName(), getActivity());
        }
    }

    /**
     * Holds only the tasks started through callAPI, keyed by action, so onDestroy can cancel them;
     * the other requests in this class are never stored here.
     */
    private final HashMap<String, BackgroundTask> taskMap = new HashMap<>();

    /**
     * Removes the finished task from taskMap, then switches on the action label. An exception in
     * any case is caught by the outer catch and logged, leaving the rest of the screen unchanged;
     * err only keeps JSON syntax errors for logging.
     */
    @Override
    public void onSuccessResponse(Object result, String action) {
        taskMap.remove(action);
        isErrorMessageShown = false;
        try {
            JsonSyntaxException err = null;
            switch (action) {

                // The body is parsed twice: Gson reads the status, then org.json splits out each
                // section as a raw string that Gson parses into its own model, so a bad section is
                // caught inside its own block without stopping the others.
                case "apishort":
                    try {
                        String json = result.toString();
                        Gson gson = new Gson();
                        Type type = new TypeToken<ExploreModel>() {
                        }.getType();
                        ExploreModel responseModel = gson.fromJson(json, type);
                        // Sections are applied only for status code 1001; any other code with a
                        // status shows its message and returns, and the finally block still stops
                        // the indicator.
                        if (responseModel != null && responseModel.status != null &&
                                responseModel.status.getCode() == 1001) {
                            JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
                            String Events = "", Insights = "", Prices = "", Photos = "",
                                    Tenders = "", Trendings = "", Reports = "", Promotion = "";
                            if (jsonObject.has("events")) {
                                Events = jsonObject.getString("events");
                                try {
                                    Type type2 = new TypeToken<EventsResponseModel>() {
                                    }.getType();
                                    // Events here use a Gson with BooleanSerializer registered for
                                    // Boolean fields, unlike the plain Gson used for the cached
                                    // copy.
                                    EventsResponseModel eventsResponseModel = new GsonBuilder().registerTypeAdapter(Boolean.class, new BooleanSerializer()).create().fromJson(Events, type2);
                                    if (eventsResponseModel != null) {
                                        // A non-empty list shows the events section, refills the
                                        // list in place and caches the model; an empty list hides
                                        // the section and keeps the older cache.
                                        if (eventsResponseModel.data.size() > 0) {
                                            linearEventSectionView.setVisibility(View.VISIBLE);
                                            upcomingEvents.clear();
                                            upcomingEvents.addAll(eventsResponseModel.data);
                                            upcomingEventsHomeAdapter.notifyDataSetChanged();
                                            BackgroundTaskUtility.storeDataLocally("DB_EVENT_LISTING", eventsResponseModel);
                                        } else {
                                            linearEventSectionView.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (jsonObject.has("insight")) {
                                Insights = jsonObject.getString("insight");
                                try {
                                    Type type3 = new TypeToken<InsightListingModel>() {
                                    }.getType();
                                    InsightListingModel data = new Gson().fromJson(Insights, type3);
                                    if (data != null) {
                                        insightList = data.getData();
                                        insightShimmerRecycler.hideShimmerAdapter();
                                        // The insights adapter is created on the first reply only;
                                        // later replies pass the new list through updateItem and
                                        // notify.
                                        if (insightsHomeAdapter == null) {
                                            insightsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                            insightsHomeAdapter = new InsightsHomeAdapter(getActivity(), insightList, this);
                                            insightsRecycler.setAdapter(insightsHomeAdapter);
                                        } else {
                                            insightsHomeAdapter.updateItem(insightList);
                                            insightsHomeAdapter.notifyDataSetChanged();
                                        }
                                        BackgroundTaskUtility.storeDataLocally("DB_INSIGHT_LISTING", data);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (jsonObject.has("price")) {
                                Prices = jsonObject.getString("price");
                                try {
                                    Type type4 = new TypeToken<PriceListingResponse>() {
                                    }.getType();
                                    PriceListingResponse data = new Gson().fromJson(Prices, type4);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            if (jsonObject.has("promotion")) {
                                Promotion = jsonObject.getString("promotion");
                                try {
                                    Type type4 = new TypeToken<AdvertisementModel>() {
                                    }.getType();
                                    AdvertisementModel adsdata = new Gson().fromJson(Promotion, type4);
                                    if (adsdata != null) {
                                        // The promotion data sets the ads and stores its user_type
                                        // in preferences, so the next cache load chooses the same
                                        // ad mode.
                                        adArrayList = adsdata.data;
                                        setAds(adsdata.user_type);
                                        CommonUtil.writePrefString(getActivity(), "user_type", adsdata.user_type);
                                        BackgroundTaskUtility.storeDataLocally("DB_AD_LISTING", adsdata);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (jsonObject.has("photo")) {
                                Photos = jsonObject.getString("photo");
                                try {
                                    Type type5 = new TypeToken<PhotoStoriesResponse>() {
                                    }.getType();
                                    PhotoStoriesResponse data = new Gson().fromJson(Photos, type5);
                                    if (data != null) {
                                        photoStories = data.data;
                                        photoShimmerRecycler.hideShimmerAdapter();
                                        // Photo stories follow the same create-once, then
                                        // updateItem pattern as insights.
                                        if (photoStoriesAdapter == null) {
                                            photoStoriesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                            photoStoriesAdapter = new PhotoStoriesAdapter(this, getActivity(), photoStories);
                                            photoStoriesRecycler.setAdapter(photoStoriesAdapter);
                                        } else {
                                            photoStoriesAdapter.updateItem(photoStories);
                                            photoStoriesAdapter.notifyDataSetChanged();
                                        }
                                        BackgroundTaskUtility.storeDataLocally("DB_PHOTO_STORIES", data);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Tenders rebuild their adapter through setTenderAdapter and are
                            // cached only when the model parses.
                            if (jsonObject.has("tenders")) {
                                Tenders = jsonObject.getString("tenders");
                                try {
                                    Type type6 = new TypeToken<TenderListingResponse>() {
                                    }.getType();
                                    TenderListingResponse data = new Gson().fromJson(Tenders, type6);
                                    if (data != null) {
                                        tenderList = data.getData();
                                        setTenderAdapter();
                                        BackgroundTaskUtility.storeDataLocally("DB_TENDER_LISTING", data);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (jsonObject.has("trending")) {
                                Trendings = jsonObject.getString("trending");
                                try {
                                    Type type7 = new TypeToken<TrendingListingResponse>() {
                                    }.getType();
                                    TrendingListingResponse data = new Gson().fromJson(Trendings, type7);
                                    // Trending also needs a non-null status; the reply is cached
                                    // even when its list is empty, so an empty list is what the
                                    // next cache load reads.
                                    if (data != null && data.status != null) {
                                        trendingList = data.getData();
                                        trendingShimmerRecycler.hideShimmerAdapter();
                                        if (trendingList != null && trendingList.size() > 0) {
                                            trendingHeading.setVisibility(View.VISIBLE);
                                            if (trendingRecyclerAdapter == null) {
                                                trendingRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                                trendingRecyclerAdapter = new TrendingRecyclerAdapter(getActivity(), trendingList, null, null, null,
                                                        null, null, this);
                                                trendingRecycler.setAdapter(trendingRecyclerAdapter);
                                            } else {
                                                // The adapter still holds the old list reference,
                                                // so a new adapter is built on the new list.
                                                trendingRecyclerAdapter = new TrendingRecyclerAdapter(getActivity(), trendingList, null, null, null,
                                                        null, null, this);
                                                trendingRecycler.setAdapter(trendingRecyclerAdapter);
                                            }

                                        } else {
                                            trendingHeading.setVisibility(View.GONE);
                                        }
                                        BackgroundTaskUtility.storeDataLocally("DB_TRENDING", data);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            if (jsonObject.has("reports")) {
                                Reports = jsonObject.getString("reports");
                                try {
                                    Type type8 = new TypeToken<ReportListingModel>() {
                                    }.getType();
                                    ReportListingModel data = new Gson().fromJson(Reports, type8);
                                    if (data != null) {
                                        reportList = data.data;
                                        // The reports adapter is rebuilt on every reply, and the
                                        // model is cached before the adapter is notified.
                                        reportsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                        reportsAdapter = new ReportsAdapterHome(getActivity(), reportList);
                                        reportsRecycler.setAdapter(reportsAdapter);
                                        reportsAdapter.updateItem(reportList);
                                        BackgroundTaskUtility.storeDataLocally("DB_REPORT_LISTING", data);
                                        reportsAdapter.notifyDataSetChanged();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // Constants.INTEL_HOME is a shared static value; it takes the raw
                            // intel string, or becomes empty when the reply has none, so older
                            // intel does not linger.
                            if (jsonObject.has("intel")) {
                                String intel = jsonObject.getString("intel");
                                Constants.INTEL_HOME = intel;
                            } else {
                                Constants.INTEL_HOME = "";
                            }
                        } else {
                            if (responseModel != null && responseModel.status != null) {
                                CommonUtil.showToast(getActivity(), responseModel.status.getMessage());
                                return;
                            }


                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        err = jsonSyntaxException;
                        err.printStackTrace();
                    } finally {
                        // Runs on every exit from this case, including the early return, so a full
                        // refresh always stops its indicator here and marks itself done.
                        swipeRefresh.setRefreshing(false);
                        isFullRefresh = true;
                    }
                    break;
                case "EVENTS_LISTING":
                    Type type1 = new TypeToken<EventsResponseModel>() {
                    }.getType();
                    EventsResponseModel listingResponse1 = new Gson().fromJson(result.toString(), type1);
                    // Replaces the events in place only for code 1001; the indicator is stopped
                    // whatever the outcome.
                    if (listingResponse1 != null && listingResponse1.status.getCode() == 1001) {
                        upcomingEvents.clear();
                        upcomingEvents.addAll(listingResponse1.data);
                        upcomingEventsHomeAdapter.notifyDataSetChanged();
                        BackgroundTaskUtility.storeDataLocally("DB_EVENT_LISTING", listingResponse1);
                    }
                    swipeRefresh.setRefreshing(false);
                    break;
                case "prices":
                    try {
                        String json = result.toString();
                        Gson gson = new Gson();
                        Type type = new TypeToken<PriceListingResponse>() {
                        }.getType();
                        PriceListingResponse listingResponse = gson.fromJson(json, type);
                        if (listingResponse != null && listingResponse.getStatus() != null) {
                            // Only a status other than 1001 is acted on, by showing its message.
                            if (listingResponse.getStatus().getCode() != 1001) {
                                CommonUtil.showToast(getActivity(), listingResponse.getStatus().getMessage());
                            }
                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        err = jsonSyntaxException;
                        err.printStackTrace();
                    }
                    break;
                case "prices/bySectionType":
                    // Stops the indicator only for user-driven reloads, where no apishort reply is
                    // coming to stop it.
                    if (spotPricesRefreshing)
                        swipeRefresh.setRefreshing(false);
                    try {
                        // The raw reply is saved under storeSpotPrices only for the spot_prices
                        // section; showPriceOffline replays it on the next first creation.
                        if (spotPriceText.equalsIgnoreCase("spot_prices"))
                            CommonUtil.writePrefString(getActivity(), "storeSpotPrices", result.toString());
                        String json = result.toString();
                        Gson gson = new Gson();
                        Type type = new TypeToken<ExploreModel>() {
                        }.getType();
                        ExploreModel responseModel = gson.fromJson(json, type);
                        if (responseModel != null && responseModel.status != null &&
                                responseModel.status.getCode() == 1001) {
                            JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
                            // The keys of data become tab titles in the order keys() returns them,
                            // then setupSections rebuilds the tabs from them.
                            jsonData = jsonObject.getJSONObject("data");
                            Iterator<String> keys = jsonData.keys();
                            keySetValue = new ArrayList<String>();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                keySetValue.add(key);
                                Log.d("keyvalue", key);

                            }
                            setupSections();
                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        err = jsonSyntaxException;
                        err.printStackTrace();
                    }
                    break;
                // Arrives after the viewer posted its view counts; the photo stories are fetched
                // again, and isFullRefresh false lets that reply stop the indicator started here.
                case "home/updateViews":
                    isFullRefresh = false;
                    swipeRefresh.setRefreshing(true);
                    callAPI("home/photoStories");
                    break;
                case "home/photoStories":
                    try {
                        String json = result.toString();
                        Gson gson = new Gson();
                        Type type = new TypeToken<PhotoStoriesResponse>() {
                        }.getType();
                        PhotoStoriesResponse listingResponse = gson.fromJson(json, type);
                        if (listingResponse != null && listingResponse.status != null) {
                            if (listingResponse.status.getCode() == 1001) {
                                photoStories = listingResponse.data;
                                photoShimmerRecycler.hideShimmerAdapter();
                                if (photoStoriesAdapter == null) {
                                    photoStoriesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                    photoStoriesAdapter = new PhotoStoriesAdapter(this, getActivity(), photoStories);
                                    photoStoriesRecycler.setAdapter(photoStoriesAdapter);
                                } else {
                                    photoStoriesAdapter.updateItem(photoStories);
                                    photoStoriesAdapter.notifyDataSetChanged();
                                }
                                BackgroundTaskUtility.storeDataLocally("DB_PHOTO_STORIES", listingResponse);
                            } else {
                                CommonUtil.showToast(getActivity(), listingResponse.status.getMessage());
                            }
                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        err = jsonSyntaxException;
                        err.printStackTrace();
                    } finally {
                        // Stops the indicator only when isFullRefresh is false, as after
                        // home/updateViews, and then marks the refresh done.
                        if (!isFullRefresh) {
                            swipeRefresh.setRefreshing(false);
                            isFullRefresh = true;
                        }
                    }
                    break;
                // Standalone insights reply, bound the same way as the insights part of apishort,
                // with other status codes shown as a message.
                case "insights":
                    try {
                        String json = result.toString();
                        Gson gson = new Gson();
                        Type type = new TypeToken<InsightListingModel>() {
                        }.getType();
                        InsightListingModel listingResponse = gson.fromJson(json, type);
                        if (listingResponse != null && listingResponse.status != null) {
                            if (listingResponse.status.getCode() == 1001) {
                                insightList = listingResponse.getData();
                                insightShimmerRecycler.hideShimmerAdapter();
                                if (insightsHomeAdapter == null) {
                                    insightsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                    insightsHomeAdapter = new InsightsHomeAdapter(getActivity(), insightList, this);
                                    insightsRecycler.setAdapter(insightsHomeAdapter);
                                } else {
                                    insightsHomeAdapter.updateItem(insightList);
                                    insightsHomeAdapter.notifyDataSetChanged();
                                }
                                BackgroundTaskUtility.storeDataLocally("DB_INSIGHT_LISTING", listingResponse);
                            } else {
                                CommonUtil.showToast(getActivity(), listingResponse.status.getMessage());
                            }
                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        err = jsonSyntaxException;
                        err.printStackTrace();
                    }
                    break;
                case "trending":
                    try {
                        String json = result.toString();
                        Gson gson = new Gson();
                        Type type = new TypeToken<TrendingListingResponse>() {
                        }.getType();
                        TrendingListingResponse listingResponse = gson.fromJson(json, type);
                        if (listingResponse != null && listingResponse.status != null) {
                            if (listingResponse.status.getCode() == 1001) {
                                trendingList = listingResponse.getData();
                                trendingShimmerRecycler.hideShimmerAdapter();
                                if (trendingList != null && trendingList.size() > 0) {
                                    trendingHeading.setVisibility(View.VISIBLE);
                                    if (trendingRecyclerAdapter == null) {
                                        trendingRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                        trendingRecyclerAdapter = new TrendingRecyclerAdapter(getActivity(), trendingList, null, null, null,
                                                null, null, this);
                                        trendingRecycler.setAdapter(trendingRecyclerAdapter);
                                    } else {
                                        // An existing trending adapter is only notified here,
                                        // while the apishort branch builds a new one.
                                        trendingRecyclerAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    trendingHeading.setVisibility(View.GONE);
                                }
                                BackgroundTaskUtility.storeDataLocally("DB_TRENDING", listingResponse);
                            } else {
                                CommonUtil.showToast(getActivity(), listingResponse.status.getMessage());
                            }
                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        err = jsonSyntaxException;
                        err.printStackTrace();
                    }
                    break;
                case "tenders":
                    String response = result.toString();
                    try {
                        Type type10 = new TypeToken<TenderListingResponse>() {
                        }.getType();
                        TenderListingResponse listingResponse10 = new Gson().fromJson(response, type10);
                        if (listingResponse10 != null && listingResponse10.status != null) {
                            if (listingResponse10.status.getCode() == 1001) {
                                tenderList = listingResponse10.getData();
                                setTenderAdapter();
                                BackgroundTaskUtility.storeDataLocally("DB_TENDER_LISTING", listingResponse10);
                            } else {
                                CommonUtil.showToast(getActivity(), listingResponse10.status.getMessage());
                            }
                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        err = jsonSyntaxException;
                        err.printStackTrace();
                    } finally {
                        // Stops the indicator and marks the refresh done whatever the outcome of
                        // the tender reply.
                        swipeRefresh.setRefreshing(false);
                        isFullRefresh = true;
                    }
                    break;
                case "reports":
                    try {
                        Type type8 = new TypeToken<ReportListingModel>() {
                        }.getType();
                        ReportListingModel listingResponse8 = new Gson().fromJson(result.toString(), type8);
                        if (listingResponse8 != null && listingResponse8.status != null) {
                            if (listingResponse8.status.getCode() == 1001) {
                                reportList = listingResponse8.data;
                                reportsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                reportsAdapter = new ReportsAdapterHome(getActivity(), reportList);
                                reportsRecycler.setAdapter(reportsAdapter);
                                reportsAdapter.updateItem(reportList);
                                BackgroundTaskUtility.storeDataLocally("DB_REPORT_LISTING", listingResponse8);
                                reportsAdapter.notifyDataSetChanged();
                            } else {
                                CommonUtil.showToast(getActivity(), listingResponse8.status.getMessage());
                            }
                        }
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        err = jsonSyntaxException;
                        err.printStackTrace();
                    }
                    break;
                /*currencies Api*/
                case "currencies":
                    try {
                        // The list is always stored, but the indicator, error messages and display
                        // react only when callCurrency is true, so a full refresh keeps the price
                        // tabs showing.
                        if (callCurrency) swipeRefresh.setRefreshing(false);
                        String json = result.toString();
                        Gson gson = new Gson();
                        Type type = new TypeToken<CurrencyModel>() {
                        }.getType();
                        CurrencyModel response1 = gson.fromJson(json, type);
                        if (response1 != null) {
                            if (response1.status.getCode() == 1001) {
                                currencyList = response1.data;
                                if (callCurrency) setPriceCurrencyData(false);
                            } else {
                                if (callCurrency)
                                    CommonUtil.showToast(getActivity(), response1.status.getMessage());
                            }
                        }
                    } catch (Exception z) {
                        z.printStackTrace();
                    }
                    break;
                case "home/promotion":
                    Gson gsone = new Gson();
                    try {
                        Type type = new TypeToken<PromotionalResponse>() {
                        }.getType();
                        PromotionalResponse response1 = gsone.fromJson(result.toString(), type);
                        if (response1 != null && response1.data != null) {
                            PromotionalResponse.Data promoData = response1.data;
                            adAction = promoData.ad_action;
                            url = promoData.url_screen_name;
                            // Picasso loads the promo image into adImage in the background;
                            // adAction and url are kept for the click and the image is made
                            // visible.
                            com.squareup.picasso.Picasso.get().load(promoData.ad_image).into(adImage);
                            adImage.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "bookmark/add":
                    // Marks the first item with the same itemID in the list named by source as
                    // bookmarked, stored as lowercase y, then runs a full home refresh. A result
                    // that is not a ResponseBookmark only closes the dialog.
                    hideProgressDialog();
                    if (getActivity() != null && result instanceof ResponseBookmark) {
                        CommonUtil.showToast(getActivity(), ((ResponseBookmark) result).getStatus().getMessage());
                        if (CommonUtil.isValidString(source)) {
                            if (source.equalsIgnoreCase("insights")) {
                                for (InsightListingModel.Data m : insightList) {
                                    if (m.itemID == addedBookmark) {
                                        m.isBookmarked = "Y".toLowerCase();
                                        break;
                                    }
                                }
                            } else if (source.equalsIgnoreCase("tender")) {
                                for (TenderListingResponse.Data m : tenderList) {
                                    if (m.itemID == addedBookmark) {
                                        m.isBookmarked = "Y".toLowerCase();
                                        break;
                                    }
                                }
                            }
                        }
                        callHomeAPIs();
                    }
                    break;
                case "delete/items":
                    // Mirror of bookmark/add: the removed item is marked n, the toast shows the
                    // status message and a full refresh follows.
                    hideProgressDialog();
                    ListingStatus listingStatus1 = new Gson().fromJson(result.toString(), ListingStatus.class);
                    if (listingStatus1 != null && getActivity() != null) {
                        ((MainActivity) getActivity()).hideProgressBar();
                        CommonUtil.showToast(getActivity(), listingStatus1.status.getMessage());
                        if (CommonUtil.isValidString(source)) {
                            if (source.equalsIgnoreCase("insights")) {
                                for (InsightListingModel.Data m : insightList) {
                                    if (m.itemID == deletedBookmark) {
                                        m.isBookmarked = "N".toLowerCase();
                                        break;
                                    }
                                }
                            } else if (source.equalsIgnoreCase("tender")) {
                                for (TenderListingResponse.Data m : tenderList) {
                                    if (m.itemID == deletedBookmark) {
                                        m.isBookmarked = "N".toLowerCase();
                                        break;
                                    }
                                }
                            }
                        }
                        callHomeAPIs();
                    }
                    break;
                case "portfolio/addItem":
                    hideProgressDialog();
                    // The reply reloads only the list that changed: callPortfolioApi 0 reloads the
                    // current price section with its reply stopping the indicator, and 1 reloads
                    // currencies and shows them. isChangePortfolioStatus keeps the user's tab
                    // through the rebuild.
                    isChangePortfolioStatus = true;
                    Type type6 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingResponse6 = new Gson().fromJson(result.toString(), type6);
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).showPortfolioStatus(listingResponse6.status.getMessage());
                    if (callPortfolioApi == 0) {
                        spotPricesRefreshing = true;
                        callPriceSectionBy(spotPriceText);
                    } else if (callPortfolioApi == 1) {
                        callCurrency = true;
                        callCurrencyForexApi();
                    }
                    break;
                case "alerts/add":
                    hideProgressDialog();
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showBottomNavigation();
                    }
                    Type type7 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingResponse7 = new Gson().fromJson(result.toString(), type7);
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).showPortfolioStatus(listingResponse7.status.getMessage());
                        // Marks the tender held in setAlertItemID as alerted through changeItem,
                        // then reloads every section.
                        if (tendersHomeAdapter != null)
                            tendersHomeAdapter.changeItem(true, setAlertItemID);
                        callHomeAPIs();
                    }
                    break;
                // Shared by both show-more and show-less requests; the toast uses the reply's
                // message and a full reload follows.
                case "ShowMoreLess":
                    hideProgressDialog();
                    ListingStatus showMoreLess = new Gson().fromJson(result.toString(), ListingStatus.class);
                    if (showMoreLess != null && getActivity() != null) {
                        CommonUtil.showToast(getActivity(), showMoreLess.status.getMessage());
                    }
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).hideProgressBar();
                    callHomeAPIs();
                    break;
                case "common/referencedataNew":
                    Type type3 = new TypeToken<ReferenceDataResponse>() {
                    }.getType();
                    ReferenceDataResponse response3 = new Gson().fromJson(result.toString(), type3);
                    // Reference data is flattened from its nested commodity and region trees, then
                    // both strips, the industry blocks and their titles from preferences are
                    // rebound.
                    commodityList = getDBCommodityList(response3.data.APP_HOME.getCommodity());
                    setCommodityWiseAdapter();
                    regionList = getDBRegionList(response3.data.APP_HOME.getRegion());
                    setRegionWiseAdapter();
                    setIndustry1();
                    setIndustry2();
                    industry1Text.setText(CommonUtil.readPrefString(getActivity(), "homeslider3"));
                    industry2Text.setText(CommonUtil.readPrefString(getActivity(), "homeslider4"));
                    break;
                case "notificationDetails":

                    try {
                        Type type5 = new TypeToken<NotificationResponse>() {
                        }.getType();
                        NotificationResponse listingResponse5 = new Gson().fromJson(result.toString(), type5);
                        if (listingResponse5 != null) {
                            // Notification details save unviewed rows and recount the badge, or
                            // clear all rows when the list is empty.
                            setAdapterNotification(listingResponse5.data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens up to three levels into one list. Each row gets a depth of 1, 2 or 3, the top
     * region's image, and as its last argument 0 for a top region or the top region's id for
     * deeper rows. Example: region 5 with sub-region 7 holding child 9 gives rows 5 (depth 1, 0),
     * 7 (depth 2, 5) and 9 (depth 3, 5).
     */
    private List<DBRegionHome> getDBRegionList(List<Region> regions) {
        List<DBRegionHome> dbRegionHomeList = new ArrayList<>();
        for (Region region : regions) {
            int commodityID = region.getId();
            dbRegionHomeList.add(new DBRegionHome(commodityID, region.getName(), region.getBgImage(),
                    1, region.getIsSelectable().equalsIgnoreCase("y"), 0));
            List<Region> subRegionList = region.getSub_region();
            if (subRegionList != null && !subRegionList.isEmpty()) {
                for (Region subRegion : subRegionList) {
                    int subRegionID = subRegion.getId();
                    dbRegionHomeList.add(new DBRegionHome(subRegionID, subRegion.getName(), region.getBgImage(),
                            2, subRegion.getIsSelectable().equalsIgnoreCase("y"), commodityID));
                    List<Region> childCommodityList = subRegion.getSub_region();
                    if (childCommodityList != null && !childCommodityList.isEmpty()) {
                        for (Region childCommodity : childCommodityList) {
                            dbRegionHomeList.add(new DBRegionHome(childCommodity.getId(), childCommodity.getName(),
                                    region.getBgImage(), 3, childCommodity.getIsSelectable().equalsIgnoreCase("y"),
                                    commodityID));
                        }
                    }
                }
            }
        }
        return dbRegionHomeList;
    }

    /**
     * Same flattening for commodities; isSelectable is compared with Y ignoring case, so y and Y
     * both count as selectable.
     */
    private List<DBCommodityHome> getDBCommodityList(List<Commodity> commodityList) {
        List<DBCommodityHome> dbCommodityHomeList = new ArrayList<>();
        for (Commodity commodity : commodityList) {
            int commodityID = commodity.getId();
            dbCommodityHomeList.add(new DBCommodityHome(commodityID, commodity.getName(), commodity.getBgImage(),
                    1, commodity.getIsSelectable().equalsIgnoreCase("Y"), 0));
            List<Commodity> subCommodityList = commodity.getSub_commodity();
            if (subCommodityList != null && !subCommodityList.isEmpty()) {
                for (Commodity subCommodity : subCommodityList) {
                    int subCommodityID = subCommodity.getId();
                    dbCommodityHomeList.add(new DBCommodityHome(subCommodityID, subCommodity.getName(),
                            commodity.getBgImage(), 2, subCommodity.getIsSelectable().equalsIgnoreCase("Y"),
                            commodityID));
                    List<Commodity> childCommodityList = subCommodity.getSub_commodity();
                    if (childCommodityList != null && !childCommodityList.isEmpty()) {
                        for (Commodity childCommodity : childCommodityList) {
                            dbCommodityHomeList.add(new DBCommodityHome(childCommodity.getId(), childCommodity.getName(),
                                    commodity.getBgImage(), 3, childCommodity.getIsSelectable().equalsIgnoreCase("Y"),
                                    commodityID));
                        }
                    }
                }
            }
        }
        return dbCommodityHomeList;

    }

    /**
     * Chooses one of three ad states. User type AD with ads shows the carousel and returns.
     * Otherwise the carousel is hidden: logged-in Paid users see no prompts, other logged-in types
     * get Upgrade Now, and logged-out users get the Buy Now panel.
     */
    private void setAds(String u) {
        adShimmerRecycler.hideShimmerAdapter();
        // Example: type AD with an empty ad list falls through to the logged-in or logged-out
        // prompts.
        if (CommonUtil.isValidString(u) && u.equalsIgnoreCase("AD")) {
            if (adArrayList != null && !adArrayList.isEmpty()) {
                adRlView.setVisibility(View.VISIBLE);
                adRecycler.setVisibility(View.VISIBLE);
                upgradeView.setVisibility(View.GONE);
                if (advertisementAdapter == null) {
                    advertisementAdapter = new AdvertisementAdapter(getActivity(), adArrayList, this);
                    adRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    adRecycler.setAdapter(advertisementAdapter);
                    // The page indicator is added only with the first adapter, so repeated replies
                    // do not stack indicators.
                    adRecycler.addItemDecoration(new LinePagerIndicatorDecoration());
                } else {
                    advertisementAdapter.updateItem(adArrayList);
                    advertisementAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
        adRlView.setVisibility(View.GONE);
        if (CommonUtil.isUserLoggedIn(getActivity())) {
            try {
                // A null user type throws inside this try and is logged, leaving the prompt views
                // as they were.
                if (u.equalsIgnoreCase("Paid")) {
                    upgradeView.setVisibility(View.GONE);
                    adImage.setVisibility(View.GONE);
                    buyNowBtn.setVisibility(View.GONE);
                    upgradeNowBtn.setVisibility(View.GONE);
                } else {
                    addText.setText(getResources().getString(R.string.lookin_for_more));
                    upgradeNowBtn.setVisibility(View.VISIBLE);
                    buyNowBtn.setVisibility(View.GONE);
                    adImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            upgradeView.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.GONE);
            buyNowBtn.setVisibility(View.VISIBLE);
            upgradeNowBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the task from taskMap, then stops the indicator and marks the refresh done for any
     * error. Code 9999 shows its message; user actions also close their progress dialog and show
     * the message.
     */
    @Override
    public void onErrorResponse(Status status, String action) {
        taskMap.remove(action);
        if (status.getCode() == 9999) {
            CommonUtil.showToast(getActivity(), status.getMessage());
            isErrorMessageShown = true;
        }
        switch (action) {
            case "portfolio/addItem":
            case "bookmark/add":
            case "delete/items":
            case "alerts/add":
            case "ShowMoreLess":
                hideProgressDialog();
                CommonUtil.showToast(getActivity(), status.getMessage());
                break;
            case "EVENTS_LISTING":
                swipeRefresh.setRefreshing(false);
                break;

        }
        swipeRefresh.setRefreshing(false);
        isFullRefresh = true;
    }

    @Override
    public void onClick(View v) {
        // The local bundle shadows the field; only the insights and tenders tiles write to
        // this.bundle, replacing the stored arguments.
        Bundle bundle;
        switch (v.getId()) {
            // The price tile opens the full list flagged isFromPriceListing, with this fragment as
            // target.
            case R.id.price_layout:
                Tracker.sendEvent("home_prices");
                Fragment fragment = new PriceListFragment();
                fragment.setTargetFragment(HomeFragment.this, 142);
                bundle = new Bundle();
                bundle.putString("parent_event", "home_prices");
                bundle.putBoolean("isFromPriceListing", true);
                ((MainActivity) requireActivity()).gotoFragment(fragment, bundle, "Home", getActivity());
                break;
            case R.id.insight_layout:
                this.bundle = new Bundle();
                this.bundle.putString("parent_event", "home_insights");
                this.bundle.putInt("Source", 8);
                ((SuperActivity) requireActivity()).gotoFragment(new InsightIntelMixSlidingFragment(), this.bundle, "Home", getActivity());
                Tracker.sendEvent("home_insights");
                break;
            case R.id.tender_layout:
                this.bundle = new Bundle();
                this.bundle.putString("parent_event", "home_tenders");
                ((MainActivity) requireActivity()).gotoFragment(new TendersFragment(), this.bundle, "Home", getActivity());
                Tracker.sendEvent("home_tenders");
                break;
            case R.id.events_layout:
                Intent eventsIntent = new Intent(getActivity(), EventDashboardActivity.class);
                eventsIntent.putExtra("parent_event", "home_events");
                startActivity(eventsIntent);
                Tracker.sendEvent("home_events");
                break;
            case R.id.magazine_layout:
                ((SuperActivity) requireActivity()).gotoFragment(new MagazineFragment(), null, "Home", getActivity());
                Tracker.sendEvent("home_steel_360_magazine");
                break;
            case R.id.reports_layout:
                Tracker.sendEvent("home_reports");
                ((MainActivity) requireActivity()).gotoFragment(new ReportsFragment(), null, this.getClass().getName(), getActivity());
                break;
            // Closing the viewer restores refresh and portrait orientation and hides the overlay.
            // Views are posted only when online and the list is non-empty; offline, viewList and
            // count keep their values for the next close.
            case R.id.cancel:
                isOpenFotomine = false;
                swipeRefresh.setEnabled(true);
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                frameFotomine.setVisibility(View.GONE);
                if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                    if (viewList != null && !viewList.isEmpty()) {
                        PhotoStoriesUpdatesViewModel viewModel = new PhotoStoriesUpdatesViewModel(viewList);
                        APIRequestDetails details = new APIRequestDetails("POST",
                                "home/updateViews", APIUtils.getJson(viewModel));
                        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this,
                                "home/updateViews", details);
                        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        // Clearing the list and resetting count right after starting the task
                        // makes the next opening start a new batch.
                        viewList.clear();
                        count = -1;

                        fotomineRecycler.clearOnScrollListeners();
                    }
                }
                ((MainActivity) requireActivity()).showBottomNavigation();
                break;
            case R.id.previous:
                // Uses the first completely visible item; mid-swipe this is -1, which the
                // greater-than-zero check skips.
                if (fotomineLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    fotomineRecycler.scrollToPosition(fotomineLayoutManager.findFirstCompletelyVisibleItemPosition() - 1);
                }
                break;
            case R.id.next:
                // Example with 5 items: from position 3 it moves to 4; at 4 the check 4 < 4 fails
                // and nothing happens.
                if (fotomineLayoutManager.findFirstCompletelyVisibleItemPosition() < fotomineAdapter.getItemCount() - 1) {
                    fotomineRecycler.scrollToPosition(fotomineLayoutManager.findFirstCompletelyVisibleItemPosition() + 1);
                }
                break;
            case R.id.map_btn:
                loadMapsActivity();
                break;
            case R.id.buy_now_btn:
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.upgrade_now_btn:
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.view_all_prices_btn:
                Tracker.sendEvent("home_prices_view_all");
                fragment = new PriceListFragment();
                fragment.setTargetFragment(this, 142);
                bundle = new Bundle();
                bundle.putBoolean("isFromViewAll", true);
                bundle.putString("parent_event", "home_prices_view_all");
                // Passes the menu's current label and section key, so the full list opens on the
                // section shown here.
                bundle.putString("popupmenu_value", spinnerText.getText().toString());
                bundle.putString("popupmenu_key", spotPriceText);
                ((MainActivity) requireActivity()).gotoFragment(fragment, bundle, "Home", getActivity());
                break;
            case R.id.notifications_home:
                ((MainActivity) requireActivity()).gotoFragment(new NotificationFragment(), null, this.getClass().
                        getName(), getActivity());
                break;
            case R.id.see_methodology_btn:
                bundle = new Bundle();
                bundle.putString("SOURCE_SCREEN", "HomeFragment");
                ((MainActivity) requireActivity()).gotoFragment(new MethodologyFragment(), bundle, this.getClass().
                        getName(), getActivity());
                break;

            case R.id.view_all_photo_stories:
                Tracker.sendEvent("home_photo_gallery_view_all");
                ((MainActivity) requireActivity()).gotoFragment(new PhotoStoriesFragment(), null, this.getClass().
                        getName(), getActivity());
                break;
            case R.id.view_all_insights:
            case R.id.view_all_intel:
                Tracker.sendEvent("home_insights_view_all");
                bundle = new Bundle();
                bundle.putInt("Source", 9);
                bundle.putString("parent_event", "home_insights_view_all");
                ((MainActivity) requireActivity()).gotoFragment(new InsightIntelMixSlidingFragment(), bundle, this.getClass().getName(), getActivity());
                break;
            case R.id.view_all_tenders:
                Tracker.sendEvent("home_tenders_view_all");
                ((MainActivity) requireActivity()).gotoFragment(new TendersListFragment(), null, this.getClass().getName(), getActivity());
                break;
            case R.id.view_all_reports:
                Tracker.sendEvent("home_reports_view_all");
                ((MainActivity) requireActivity()).gotoFragment(new ReportsFragment(), null, this.getClass().getName(), getActivity());
                break;
            case R.id.img_close_pre_log_in:
                preLoginLayout.setVisibility(View.GONE);
                ((MainActivity) requireActivity()).showBottomNavigation();
                break;
            case R.id.view_all_events:
                Tracker.sendEvent("home_events_view_all");
                Intent intent1 = new Intent(getActivity(), EventDashboardActivity.class);
                startActivity(intent1);
                break;
            case R.id.ad_image_view:
                // For open_screen, url is mapped to a number and the number to a screen; an
                // unlisted url leaves -1 and nothing opens.
                if (adAction.equalsIgnoreCase("open_screen")) {
                    int fragId = -1;
                    switch (url) {
                        case "price":
                            fragId = 7;
                            break;
                        case "insight":
                            fragId = 10;
                            break;
                        case "tender":
                            fragId = 2;
                            break;
                        case "report":
                            fragId = 1;
                            break;
                        case "event":
                            fragId = 5;
                            break;
                        case "magazine":
                            fragId = 4;
                            break;
                        case "intel":
                            fragId = 6;
                            break;
                        case "upgrade":
                            fragId = 3;
                            break;
                        case "buynow":
                            fragId = 0;
                            break;
                        case "pref_screen":
                            fragId = 8;
                            break;
                        case "portfolio":
                            fragId = 9;
                            break;
                        case "bookmark":
                            fragId = 11;
                            break;
                    }
                    // Case 8 is the only one that passes arguments, opening preferences on its
                    // Profile filter.
                    switch (fragId) {
                        case 0:
                            ((MainActivity) requireActivity()).gotoFragment(new RegisterFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 1:
                            ((MainActivity) requireActivity()).gotoFragment(new ReportsFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 2:
                            ((MainActivity) requireActivity()).gotoFragment(new TendersFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 3:
                            ((MainActivity) requireActivity()).gotoFragment(new UpgradeFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 4:
                            ((MainActivity) requireActivity()).gotoFragment(new MagazineFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 5:
                            ((MainActivity) requireActivity()).gotoFragment(new EventHomeFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 6:
                            ((MainActivity) requireActivity()).gotoFragment(new IntelFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 7:
                            ((MainActivity) requireActivity()).gotoFragment(new PriceListFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 8:
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("BUNDLE_FILTER", "Profile");
                            ((MainActivity) requireActivity()).gotoFragment(new ProfilePreferencesFragment(), bundle1, this.getClass().getName(), getActivity());
                            break;
                        case 9:
                            ((MainActivity) requireActivity()).gotoFragment(new PortfolioFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 10:
                            ((MainActivity) requireActivity()).gotoFragment(new InsightFragment(), null, this.getClass().getName(), getActivity());
                            break;
                        case 11:
                            ((MainActivity) requireActivity()).gotoFragment(new BookmarksFragment(), null, this.getClass().getName(), getActivity());
                            break;
                    }
                } else {
                    // Any other action opens url in a web view titled Promotion with the bottom
                    // navigation hidden.
                    Bundle bundleadCall = new Bundle();
                    bundleadCall.putString("BUNDLE_WEBVIEW_URL", url);
                    bundleadCall.putString("WEBVIEW_TITLE", "Promotion");
                    bundleadCall.putBoolean("HIDE_BOTTOM_NAVIGATION", true);
                    ((MainActivity) requireActivity()).gotoFragment(new WebViewFragment(), bundleadCall, this.getClass().getName(), getActivity());
                }
                break;
            case R.id.relative_buy_now:
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), bundle);
                break;
            case R.id.relative_log_in:
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), bundle);
                break;
            case R.id.search_icon:
                ((MainActivity) requireActivity()).gotoFragment(new GenericSearchEntireAppFragment(), null, this.getClass().getName(), getActivity());
                break;
            case R.id.close_icon:
                // Slides the panel 1000px down over one second with fillAfter; its visibility is
                // set to GONE right after the animation starts.
                TranslateAnimation animate1 = new TranslateAnimation(0, 0, 0, 1000);
                animate1.setDuration(1000);
                animate1.setFillAfter(true);
                alertLayout.startAnimation(animate1);
                alertLayout.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                ((MainActivity) getActivity()).showBottomNavigation();
                break;
            case R.id.submit_alert_btn:
                // Asking for more days than daysFromNow shakes the panel and keeps it open;
                // example: a bound of 3 with the counter at 4 is refused.
                if (Integer.parseInt(txtNumberOfDays.getText().toString()) > daysFromNow) {
                    AnimationUtility.shakeView(alertLayout, getActivity());
                    return;
                }
                // Otherwise the panel closes at once and the alerts/add reply later shows the
                // status.
                setAlert();
                TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 1000);
                animate.setDuration(1000);
                animate.setFillAfter(true);
                alertLayout.startAnimation(animate);
                alertLayout.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
                break;
            case R.id.increase_days:
                // Example with daysFromNow 2: 1 becomes 2 with days; another tap computes 3, fails
                // the bound and leaves 2 on screen.
                int no = Integer.parseInt(txtNumberOfDays.getText().toString());
                no++;
                if (no <= daysFromNow) {
                    if (no > 1) {
                        txtDayOrDays.setText("days");
                    } else {
                        txtDayOrDays.setText("day");
                    }
                    txtNumberOfDays.setText(String.valueOf(no));
                }
                break;
            case R.id.decrease_days:
                // Example: 2 becomes 1 with day, and 0 gives -1, which is clamped back to 0.
                int decrease = Integer.parseInt(txtNumberOfDays.getText().toString());
                decrease--;
                if (decrease > 1) {
                    txtDayOrDays.setText("days");
                } else {
                    txtDayOrDays.setText("day");
                    // the count never goes below zero
                    if (decrease < 0) {
                        decrease = 0;
                    }
                }
                txtNumberOfDays.setText(String.valueOf(decrease));
                break;
            case R.id.spinnerbtn:
                // Menu item ids are option indexes; the option matching the current label is
                // tinted blue, and spinnermenu items are inflated after the options.
                ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.popup_spinner);
                PopupMenu popup = new PopupMenu(ctw, spinnerText);
                Menu menu = popup.getMenu();

                final List<ReferenceDataResponse.ReferenceData.ExplorePricesOption> list = CommonUtil.getExplorePriceOption();
                for (int i = 0; i < list.size(); i++) {
                    ReferenceDataResponse.ReferenceData.ExplorePricesOption option = list.get(i);
                    menu.add(0, i, 0, option.value);
                    if (spinnerText.getText().toString().equalsIgnoreCase(menu.getItem(i).getTitle().toString())) {
                        MenuItem item = menu.getItem(i);
                        SpannableString spanString = new SpannableString(option.value);
                        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, spanString.length(), 0);
                        item.setTitle(spanString);
                    }
                }
                popup.getMenuInflater().inflate(R.menu.spinnermenu, popup.getMenu());

                // The picked option is found by comparing titles. Currency and Forex load
                // currencies with callCurrency true; other options set spotPriceText to the option
                // key and reload that section. spotPricesRefreshing is set first so the price
                // reply stops the indicator.
                popup.setOnMenuItemClickListener(menuItem -> {
                    spotPricesRefreshing = true;
                    for (int i = 0; i < list.size(); i++) {
                        ReferenceDataResponse.ReferenceData.ExplorePricesOption option = list.get(i);
                        if (option.value.equalsIgnoreCase(menuItem.getTitle().toString())) {
                            if (option.value.equalsIgnoreCase("Currency") || option.value.equalsIgnoreCase("Forex")) {
                                viewAllPrices.setText("View All " + option.value);
                                spinnerText.setText(option.value);
                                callCurrency = true;
                                callCurrencyForexApi();
                            } else {
                                spinnerText.setText(option.value);
                                spotPriceText = option.key;
                                viewAllPrices.setText("View All " + option.value);
                                callPriceSectionBy(spotPriceText);
                                swipeRefresh.setRefreshing(true);
                            }
                        }
                    }
                    return true;
                });
                popup.show();
                break;
            case R.id.statistics_layout:
                bundle = new Bundle();
                bundle.putString("parent_event", "home_statistics");
                ((MainActivity) requireActivity()).gotoFragment(new StatisticsFragment(), bundle, "Home", getActivity());
                Tracker.sendEvent("home_statistics");
                break;
            // The try-demo banner hands off to the demo activity with false as its flag.
            case R.id.try_demo_li:
                CommonUtil.goToTryDemoActivity(getActivity(), false);
                break;
        }
    }

    /**
     * Each resume reloads reference data and the notification count, unlocks the drawer that
     * onPause locks, and forces portrait orientation.
     */
    @Override
    public void onResume() {
        super.onResume();
        callReferenceAPI();
        callAPINotificationCount();
        ((MainActivity) requireActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The viewer hides the bottom navigation, so it stays hidden on resume while the viewer is
        // open.
        if (isOpenFotomine) {
            ((MainActivity) requireActivity()).hideBottomNavigation();
        } else {
            ((MainActivity) requireActivity()).showBottomNavigation();
        }

        // For logged-in users the try-demo banner shows for Upgrade, with that word as its text,
        // and for Demo with its layout text; any other, blank or unparsable type hides it.
        // Logged-out users keep the banner's last state.
        if (CommonUtil.isUserLoggedIn(getActivity())) {
            DBUser dbUser = CommonUtil.getDBUserData();
            if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {
                String dataString = dbUser.getUserDetails();
                Type type = new TypeToken<DBUser>() {
                }.getType();
                try {
                    DBUser dbUser1 = new Gson().fromJson(dataString, type);
                    if (CommonUtil.isValidString(dbUser1.getUserType())) {
                        if (dbUser1.getUserType().equalsIgnoreCase("Upgrade")) {
                            view.findViewById(R.id.try_demo_li).setVisibility(View.VISIBLE);
                            ((TextView) view.findViewById(R.id.try_demo_tv)).setText(dbUser1.getUserType());
                        } else if (dbUser1.getUserType().equalsIgnoreCase("Demo")) {
                            view.findViewById(R.id.try_demo_li).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.try_demo_li).setVisibility(View.GONE);
                        }
                    } else {
                        view.findViewById(R.id.try_demo_li).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.findViewById(R.id.try_demo_li).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) requireActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is removed only when it was created; the tracked tasks are then cancelled.
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacks(tenderRunnable);
        }

        if (!taskMap.isEmpty()) {
            for (String action : taskMap.keySet()) {
                BackgroundTask task = taskMap.get(action);
                // Cancels each tracked task still pending or running, with interruption allowed;
                // finished tasks are left alone.
                if (task != null && (task.getStatus() == AsyncTask.Status.RUNNING || task.getStatus() == AsyncTask.Status.PENDING)) {
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * Starts a full refresh from outside this class with the indicator already on.
     */
    public void reloadTenders() {
        isFullRefresh = false;
        swipeRefresh.setRefreshing(true);
        callHomeAPIs();
    }

    private ProgressDialog progressDialog;

    /**
     * Reloads spot prices and every section, then replays the chat-history or event payment link
     * still held in bundle. callHomeAPIs calls callPriceSectionBy again, so two spot-price
     * requests go out.
     */
    @Override
    public void reloadFragment() {
        swipeRefresh.setRefreshing(true);
        spotPricesRefreshing = false;
        callPriceSectionBy("spot_prices");
        callHomeAPIs();
        preLoginLayout.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).showBottomNavigation();
        if (bundle != null) {
            if (bundle.containsKey(IntentKeys.APP_LOGIC_CHAT_HISTORY)) {
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    ApplozicChatHandler.getInstance(getActivity()).startConversationActivity();
                }
            } else if (bundle.getBoolean("postPayment")) {
                String type = bundle.getString("paymentFor");
                if (CommonUtil.isValidString(type) && type.equalsIgnoreCase("event")) {
                    gotoEventDetails();
                }
            }
        }
    }

    /**
     * Flag 1 adds and any other value removes, and the dialog text follows the flag;
     * callPortfolioApi 0 makes the reply reload the price section.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem request) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            callPortfolioApi = 0;
            if (request.getFlag() == 1) showProgressDialog("Adding to portfolio...");
            else showProgressDialog("Removing from portfolio...");
            String priceString = APIUtils.getJson(new PricesAddPortfolioRequest(request, "price"));
            APIRequestDetails details = new APIRequestDetails("POST", "portfolio/addItem",
                    priceString, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "portfolio/addItem", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Refused with a toast while the indicator runs; otherwise opens tender details with the row
     * as a serializable extra.
     */
    public void goToTendersDetails(TenderListingResponse.Data tendersDataListing) {
        if (swipeRefresh.isRefreshing()) {
            Toast.makeText(getActivity(), "Please wait Data is Refreshing", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TENDERS_DATA", tendersDataListing);
            if (getActivity() != null)
                ((MainActivity) getActivity()).gotoFragment(new TenderDetailsFragment(), bundle, this.getClass().getName(), getActivity());

        }
    }

    /**
     * position must index insightList, and the whole list is passed along. The flag is true when
     * that item's description equals hidden in any case.
     */
    public void goToInsights(int position, int itemId) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("insightPosition", String.valueOf(position));
        bundle1.putSerializable("insights", (Serializable) insightList);
        bundle1.putBoolean(Constants.INSIGHT_USER_TYPE, insightList.get(position).description.equalsIgnoreCase("hidden"));
        bundle1.putInt("ITEM_ID", itemId);
        bundle1.putInt("Source", 7);
        ((MainActivity) requireActivity()).gotoFragment(new InsightListDescriptionFragment(), bundle1, this.getClass().getName(), getActivity());
    }


    /**
     * The access token travels inside the request body, so no parameter map is passed.
     */
    public void showMoreLess(int itemId, String action) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Saving changes...");
            ShowMoreLessRequest request = new ShowMoreLessRequest(CommonUtil.getAccessToken(getActivity()), itemId, action, "tenders");
            String priceString = APIUtils.getJson(request);
            APIRequestDetails details = new APIRequestDetails("POST", "ShowMoreLess",
                    priceString, null);
            BackgroundTask backgroundTask = new BackgroundTask(requireActivity(), this,
                    "ShowMoreLess", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Same request as showMoreLess but for the insights section, built with getActivity.
     */
    public void showMoreLessInsight(int itemId, String action) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Saving changes...");
            ShowMoreLessRequest request = new ShowMoreLessRequest(CommonUtil.getAccessToken(getActivity()), itemId, action, "insights");
            String priceString = APIUtils.getJson(request);
            APIRequestDetails details = new APIRequestDetails("POST", "ShowMoreLess",
                    priceString, null);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this,
                    "ShowMoreLess", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Remember the last bookmark request so its reply can mark the right item; a second request
     * before the first reply overwrites them.
     */
    private int deletedBookmark;
    private int addedBookmark;
    private String source;

    public void removeBookmarks(DeleteItemRequest deleteItemRequest) {
        if (getActivity() != null && CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Removing from bookmarks...");
            // The item id and section are stored before sending so the delete/items reply can find
            // the item.
            deletedBookmark = deleteItemRequest.getItemID();
            source = deleteItemRequest.getSection();
            APIRequestDetails details = new APIRequestDetails("POST", "delete/items",
                    APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "delete/items", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    public void addBookmarks(DeleteItemRequest deleteItemRequest) {
        if (getActivity() != null && CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // The section is compared case-sensitively for analytics here, while the reply handler
            // ignores case.
            if (deleteItemRequest.getSection().equals("insights")) {
                Tracker.sendEvent("home_insights_bookmark");
            } else if (deleteItemRequest.getSection().equals("tender")) {
                Tracker.sendEvent("home_latest_tenders_bookmark");
            }
            showProgressDialog("Adding to bookmarks...");
            // Same bookkeeping as removeBookmarks, read by the bookmark/add reply.
            addedBookmark = deleteItemRequest.getItemID();
            source = deleteItemRequest.getSection();
            APIRequestDetails details = new APIRequestDetails("POST", "bookmark/add",
                    APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "bookmark/add", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Opens the alert panel with the counter at 0 day and remembers the tender; daysFromNow comes
     * from daysToGoVal with whitespace trimmed.
     */
    public void tenderEdit(TenderListingResponse.Data tenderData) {
        ((MainActivity) getActivity()).hideBottomNavigation();
        setAlertItemID = tenderData.itemID;
        alertLayout.setVisibility(View.VISIBLE);
        // Slides the panel up from 500px below its place over one second.
        TranslateAnimation animate1 = new TranslateAnimation(0, 0, 500, 0);
        animate1.setDuration(1000);
        animate1.setFillAfter(true);
        alertLayout.startAnimation(animate1);
        alertView.setVisibility(View.VISIBLE);
        try {
            String daysToGo = tenderData.daysToGoVal;
            daysFromNow = Long.parseLong(daysToGo.trim());
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
        }
        txtNumberOfDays.setText(String.valueOf(0));
        txtDayOrDays.setText("day");
        submit.setVisibility(View.VISIBLE);
    }

    /**
     * Sends setAlertItemID with the counter text exactly as shown on screen.
     */
    public void setAlert() {
        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            showProgressDialog("Setting alerts...");
            SetAlertRequest alertRequest = new SetAlertRequest(setAlertItemID, txtNumberOfDays.getText().toString(), "");
            APIRequestDetails details = new APIRequestDetails("POST", "alerts/add",
                    APIUtils.getJson(alertRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "alerts/add", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private View alertView;
    private int setAlertItemID;

    /**
     * Updates spotPriceText even when offline. The map from APIUtils.getParams plus the device,
     * section and app values is serialised by Gson and sent as the POST body, with no parameter
     * map.
     */
    private void callPriceSectionBy(String priceSection) {
        spotPriceText = priceSection;
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            HashMap<String, String> headerParams = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            headerParams.put("fcmToken", CommonUtil.readPrefString(getActivity(), "PREF_FIREBASE_TOKEN"));
            headerParams.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"));
            headerParams.put("price_section_type", priceSection);
            headerParams.put("deviceType", "Android");
            headerParams.put("resourceType", "app");
            Gson gson = new Gson();
            String json = gson.toJson(headerParams);
            APIRequestDetails details = new APIRequestDetails("POST", "prices/bySectionType", json,
                    null);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "prices/bySectionType", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        }
    }

    /**
     * Joins manufacturer, model and OS release with a fixed 9.9 field, separated by commas, and
     * logs the result.
     */
    private String getDeviceInfo() {
        String phone = Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE + "," + "9.9";
        Log.d("Phone", phone);
        return phone;
    }

    /**
     * Row taps open price details.
     */
    @Override
    public void onItemClicked(PriceListData data) {
        gotoPriceDetails(data);
    }

    /**
     * actionShowMore expands through toggleItemsGroup, since tap toggling is off; add and remove
     * send flags 1 and 0 with the row's id and price type.
     */
    @Override
    public void onItemAction(PriceListData item, int position, String action) {
        switch (action) {
            case "actionShowMore":
                pricesRecyclerView.toggleItemsGroup(position);
                break;
            case "actionAddToPortfolio":
                changePortfolio(new PricesAddPortfolioRequest.PortfolioItem(item.itemID, item.priceType, 1));
                break;
            case "actionRemoveFromPortfolio":
                changePortfolio(new PricesAddPortfolioRequest.PortfolioItem(item.itemID, item.priceType, 0));
                break;
        }
    }

    /**
     * Reuses the adapter through updateData when it exists. A non-empty list shows the price list,
     * otherwise the empty text; the shimmer and currency list are hidden either way.
     */
    private void setPriceData(boolean isFromApi) {
        if (pricesAdapter != null) {
            pricesAdapter.updateData(keyPrices);
        } else {
            pricesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            pricesAdapter = PriceAdapter.getInstance(getActivity(), keyPrices, this);
            pricesRecyclerView.setAdapter(pricesAdapter);
        }

        if (keyPrices != null && !keyPrices.isEmpty()) {
            pricesShimmerRecycler.setVisibility(View.GONE);
            pricesRecyclerView.setVisibility(View.VISIBLE);
            currencyRecycler.setVisibility(View.GONE);
            priceEmptyView.setVisibility(View.GONE);
        } else {
            pricesShimmerRecycler.setVisibility(View.GONE);
            pricesRecyclerView.setVisibility(View.GONE);
            currencyRecycler.setVisibility(View.GONE);
            priceEmptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Logged-in devices send the access token; otherwise the push token and device id identify the
     * device.
     */
    private void callAPINotificationCount() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            String firebaseToken = CommonUtil.readPrefString(getActivity(), "PREF_FIREBASE_TOKEN");
            String accessToken = CommonUtil.readPrefString(getActivity(), Constants.ACCESS_TOKEN);
            HashMap<String, String> headerParams = new HashMap<>();
            if (CommonUtil.isValidString(accessToken)) {
                headerParams.put(APIKeys.USER_TOKEN, accessToken);
            } else {
                headerParams.put("fcmToken", CommonUtil.readPrefString(getActivity(), "PREF_FIREBASE_TOKEN"));
                headerParams.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"));
            }
            headerParams.put("resourceType", Constants.RESOURCE_TYPE);
            headerParams.put(APIKeys.DEVICE_TYPE, "android");
            APIRequestDetails details = new APIRequestDetails("GET", "notificationDetails", null, headerParams);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "notificationDetails", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each item saves a new unviewed row keyed by itemID, or by promotion_url when CommonUtil
     * rejects the id text; the badge is then recounted from stored rows. A null or empty list
     * deletes every row and hides the badge.
     */
    private void setAdapterNotification(List<NotificationResponse.Data> data) {
        if (data != null && data.size() > 0) {
            try {
                for (int i = 0; i < data.size(); i++) {
                    NotificationTable objLocalModel = new NotificationTable();
                    if (CommonUtil.isValidString(String.valueOf(data.get(i).itemID))) {
                        objLocalModel.itemID = String.valueOf(data.get(i).itemID);
                    } else {
                        objLocalModel.itemID = data.get(i).promotion_url;
                    }
                    objLocalModel.userViewed = "0";
                    objLocalModel.save();
                }

            } catch (WaveORMException | SQLiteException e) {
                e.printStackTrace();
            } finally {
                try {
                    long total = new NotificationTable().getCount("userViewed=?", new String[]{"0"});
                    if (total == 0) {
                        txtNotificationCount.setVisibility(View.GONE);
                    } else {
                        txtNotificationCount.setVisibility(View.VISIBLE);
                        txtNotificationCount.setText(String.valueOf(total));
                    }
                    Log.d("notificationCount", "total" + total);
                } catch (WaveORMException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                new NotificationTable().deleteAll();
            } catch (WaveORMException e) {
                e.printStackTrace();
            } finally {
                txtNotificationCount.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Each call builds a new dialog and overwrites the field, so only the latest one can be
     * dismissed later.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses only a showing dialog and clears the field, so a second call does nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Ignored while the viewer is open or offline, stopping the indicator at once. Otherwise it
     * resets to spot prices and reloads reference data and every section.
     */
    @Override
    public void onRefresh() {
        if (isOpenFotomine) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        if (!CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        spotPricesRefreshing = false;
        callReferenceAPI();
        callPriceSectionBy("spot_prices");
        callHomeAPIs();
    }

    /**
     * Returns true when it handled the press: first it closes the viewer through cancel, then an
     * open drawer; false lets the activity go back.
     */
    @Override
    public boolean onBackPressed() {
        if (isOpenFotomine) {
            cancelBtn.performClick();
            return true;
        }
        if (((MainActivity) requireActivity()).getDrawer().isDrawerOpen(GravityCompat.START)) {
            ((MainActivity) requireActivity()).getDrawer().closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    /**
     * keySetValue must already be set. Tabs are rebuilt from it, a selection listener is added,
     * and the section at priceTabChangePos is loaded and scrolled into view.
     */
    public void getFilterListPriceCommodity() {

        if (pricetab != null) pricetab.removeAllTabs();
        for (int i = 0; i < keySetValue.size(); i++) {
            pricetab.addTab(pricetab.newTab().setText(keySetValue.get(i)));
        }
        pricetab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                fetchDataSpotPrices(String.valueOf(keySetValue.get(tab.getPosition())));
                // During a rebuild after a portfolio change the stored position is kept as the
                // user's choice.
                if (!isChangePortfolioStatus)
                    priceTabChangePos = tab.getPosition();
                Log.d("tabpos", "tabpos" + priceTabChangePos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        Log.d("tabposOut", "tabposOut" + priceTabChangePos);
        // The remembered tab is loaded directly because setScrollPosition only moves the strip and
        // does not select a tab. Example: with tabs A, B, C and priceTabChangePos 1, B's data
        // loads and the strip scrolls to B.
        fetchDataSpotPrices(String.valueOf(keySetValue.get(priceTabChangePos)));
        if (pricetab != null) pricetab.setScrollPosition(priceTabChangePos, 0, true);
        isChangePortfolioStatus = false;
    }

    /**
     * Wraps the section's value as a data field so Gson can parse it as PriceListingResponse; a
     * missing key is logged and the finally block still parses the empty wrapper.
     */
    private void fetchDataSpotPrices(String sectionname) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", jsonData.get(sectionname));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Log.d("jsonobjectdta", "data" + jsonObject.toString());
            try {
                Type type1 = new TypeToken<PriceListingResponse>() {
                }.getType();
                PriceListingResponse listingResponse2 = new Gson().fromJson(jsonObject.toString(), type1);
                if (listingResponse2 != null) {
                    keyPrices = listingResponse2.getData();
                    setPriceData(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Replays storeSpotPrices with the same status check and key extraction as the live reply; a
     * missing or unparsable value is caught and logged, leaving the tabs unchanged.
     */
    private void showPriceOffline() {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ExploreModel>() {
            }.getType();
            ExploreModel responseModel = gson.fromJson(CommonUtil.readPrefString(getActivity(), "storeSpotPrices"), type);
            if (responseModel != null && responseModel.status != null &&
                    responseModel.status.getCode() == 1001) {
                JSONObject jsonObject = (JSONObject) new JSONTokener(CommonUtil.readPrefString(getActivity(), "storeSpotPrices")).nextValue();
                jsonData = jsonObject.getJSONObject("data");
                Iterator<String> keys = jsonData.keys();
                keySetValue = new ArrayList<String>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    keySetValue.add(key);
                    Log.d("keyvalue", key);

                }
                setupSections();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the indicator only for user-driven loads; the parameter map goes as the fourth
     * argument like the other GET calls here.
     */
    private void callCurrencyForexApi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (callCurrency) swipeRefresh.setRefreshing(true);
            HashMap<String, String> headerParams = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            headerParams.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"));
            headerParams.put("source", "home");
            headerParams.put("deviceType", "Android");
            headerParams.put("resourceType", "app");
            Gson gson = new Gson();
            String json = gson.toJson(headerParams);
            APIRequestDetails details = new APIRequestDetails("GET", "currencies", null,
                    headerParams);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "currencies", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Replaces all tabs with one named after the menu label, binds the currency list, and shows it
     * or the empty text.
     */
    private void setPriceCurrencyData(boolean isFromApi) {
        if (pricetab != null) pricetab.removeAllTabs();
        pricetab.addTab(pricetab.newTab().setText(spinnerText.getText().toString()));
        if (currencyForexAdapter != null) {
            currencyForexAdapter.updateDataItems(currencyList);
        } else {
            currencyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            currencyForexAdapter = new PriceCurrencyForexAdapter(getActivity(), currencyList, this);
            currencyRecycler.setAdapter(currencyForexAdapter);
        }
        if (currencyList != null && !currencyList.isEmpty()) {
            pricesShimmerRecycler.setVisibility(View.GONE);
            pricesRecyclerView.setVisibility(View.GONE);
            currencyRecycler.setVisibility(View.VISIBLE);
            priceEmptyView.setVisibility(View.GONE);
        } else {
            pricesShimmerRecycler.setVisibility(View.GONE);
            pricesRecyclerView.setVisibility(View.GONE);
            currencyRecycler.setVisibility(View.GONE);
            priceEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * actionShowMore opens currency details; remove and add send flags 0 and 1 for the currency
     * row.
     */
    @Override
    public void onCurrencyForexItemClick(CurrencyModel.Data item, int id, String action) {

        if (action.equalsIgnoreCase("actionShowMore")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("currenciesDataListing", (Serializable) item);
            if (getActivity() != null)
                ((MainActivity) getActivity()).gotoFragment(new PriceDetailsFragment(), bundle, this.getClass().getName(), getActivity());

        } else if (action.equalsIgnoreCase("actionRemoveFromPortfolio")) {
            CurrencyForexAddPortfolioRequest.PortfolioItem item1 = new CurrencyForexAddPortfolioRequest.PortfolioItem(item.itemID, 0);
            changePortfolioCurrency(item1);

        } else if (action.equalsIgnoreCase("actionAddToPortfolio")) {
            CurrencyForexAddPortfolioRequest.PortfolioItem item1 = new CurrencyForexAddPortfolioRequest.PortfolioItem(item.itemID, 1);
            changePortfolioCurrency(item1);
        }
    }

    /**
     * callPortfolioApi 1 makes the reply reload currencies; the token goes both into the request
     * body and into the parameter map.
     */
    public void changePortfolioCurrency(CurrencyForexAddPortfolioRequest.PortfolioItem request) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            callPortfolioApi = 1;
            if (request.getFlag() == 1) showProgressDialog("Adding to portfolio...");
            else showProgressDialog("Removing from portfolio...");
            String priceString = APIUtils.getJson(new CurrencyForexAddPortfolioRequest(request, CommonUtil.getAccessToken(getActivity())));
            APIRequestDetails details = new APIRequestDetails("POST", "portfolio/addItem",
                    priceString, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "portfolio/addItem", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
