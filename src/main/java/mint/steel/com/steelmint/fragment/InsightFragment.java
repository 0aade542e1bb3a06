/*
 * Shows a paged list of insight items, loaded from a local cache and from a POST "insights"
 * endpoint, with commodity, region and timeline filters, bookmark add and remove, show-more/less
 * actions, and login or purchase prompts for visitors. The arguments decide listSource: 0 for the
 * general listing, 1 portfolio, 2 bookmarks, 3 commodity-wise and 4 region-wise. listSource picks
 * the listType sent to the server and which header parts are hidden. Each request runs as a
 * BackgroundTask with a tag, and the result comes back to onSuccessResponse or onErrorResponse,
 * which switch on that tag to update the adapter, page counters and dialogs. currentPage,
 * isLoading and isLastPage are shared by the scroll listener, the refresh and filter handlers and
 * the response handlers. Viewing time builds up in sessionMills and is sent to Tracker when a
 * commodity or region filter changes and when the fragment is destroyed.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.InsightAdapter;
import mint.steel.com.steelmint.constants.AnalyticsKeys;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.ShowMoreLessRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

/**
 * The fragment is its own filter callback, swipe-refresh listener and adapter item callback, and
 * it is passed as `this` to every BackgroundTask, so every response returns here.
 */
public class InsightFragment extends SuperFragment implements GenericFilterCallback,
        SwipeRefreshLayout.OnRefreshListener, MultiLevelRecyclerCallback<InsightListingModel.Data> {
    private String TAG = getClass().getSimpleName();
    /**
     * Stays 0 unless fetchFromBundle finds portfolio, bookmark, commodity or region arguments.
     * callAPI maps the value to a listType string.
     */
    private int listSource = 0;
    /**
     * Set to true by callAPI and back to false by the response handlers. The scroll listener reads
     * it through isLoading(), and onItemAction will not open an item while it is true.
     */
    private boolean isLoading = false;
    /**
     * Set to true when a page after the first comes back empty. A filter change or a refresh
     * clears it again.
     */
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    /**
     * One-based page number sent with each request. The response handler treats PAGE_START as a
     * fresh list and clears the adapter before adding.
     */
    private int currentPage = 1;
    private static final int PAGE_START = 1;
    private View viewMain;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private InsightAdapter insightAdapter;
    /**
     * Holds only the items of the latest response or cache read, not everything shown. The adapter
     * keeps the full list, and the scroll listener checks this size to decide whether to page on.
     */
    public List<InsightListingModel.Data> insightList;
    /**
     * Names taken from the arguments. They choose listSource and are used again in tracking and in
     * the parent event built for sources 3 and 4.
     */
    private String selectedCommodityFromBundle = null;
    private String selectedRegionFromBundle = null;
    private RelativeLayout backButton;
    private ImageView bookmark;
    /**
     * Stored when a remove or add request is sent, so the matching response can find the item to
     * flip. Only the most recent request of each kind is remembered.
     */
    private int deletedItemId;
    private int addedItemId;
    /**
     * Id lists placed in the request Filter. In this class they hold at most one id, and they stay
     * null until something sets them.
     */
    private List<Integer> selectedCommodity;
    private List<Integer> selectedRegion;
    private RelativeLayout relativeLayoutRegion;
    private RelativeLayout relativeLayoutCommodity;
    private RelativeLayout relativeLayoutTradeType;
    private TextView txtCommodity;
    private TextView txtTradeType;
    private TextView txtRegion;
    private TextView insightCount;
    private TextView headerTitle;
    private LinearLayout linearCommodity;
    private LinearLayout linearRegion;
    private LinearLayout linearTT;
    private TextView txtOriginalCommodity;
    private TextView txtOriginalRegion;
    private TextView txtOriginalTT;
    private LinearLayout priceDropdown;
    private ImageView search;
    private ImageView maps;
    private View header;
    /**
     * Built later by prepareFilterData, keyed by "Commodity", "Region" and "Timeline", the same
     * strings that showFilter passes in.
     */
    private HashMap<String, List<GenericFilterItem>> filtersMap;
    private RelativeLayout relativeLogin;
    private RelativeLayout relativeBuyNow;
    public TextView login1;
    public TextView buynow;
    public View orText;
    private SteelMintTextView preloginTitle;
    private TextView preloginDescription;
    public RelativeLayout closePreLogin;
    public RelativeLayout blockdescription;
    public LinearLayout preLogNav;
    /**
     * The timeline value sent to the server, which is not the same as the name shown in the label.
     */
    private String selectedTimeline;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressDialog progressDialog;
    private ShimmerRecyclerView shimmerRecyclerView;
    private TextView dataNA;
    private int commodityId;
    /**
     * Base analytics event from the arguments. The click handlers add suffixes to it, and
     * onFilterSelected appends the selected filter names to it.
     */
    private String parentEvent;
    private String screenName = "Insight Listing";
    /**
     * Start of the current timing window. onCreateView resets it, and so does each filter tracking
     * event.
     */
    private long timeStamp;
    /**
     * Milliseconds viewed so far that have not yet been reported.
     */
    private long sessionMills = 0;
    /**
     * Source label from AnalyticsKeys. It becomes "Filter" after the first commodity or region
     * change, so later events report the filter as their source.
     */
    private String source = null;
    /**
     * The commodity and region reported with the next listing event. A filter change updates them
     * only after the event for the previous selection has been sent.
     */
    private String selectedCommodityFromFilter = null;
    private String selectedRegionFromFilter = null;
    private String selectedCommodityName = null, selectedRegionName = null, selectedTimelineName = null;
    /**
     * parentEvent plus the snake-cased filter names. It stays null until a filter is picked while
     * parentEvent is valid.
     */
    private StringBuilder eventNameAfterFilter;
    /**
     * Request code given to the description fragment as its target. A RESULT_OK with this code
     * triggers a refresh.
     */
    public static final int REQUEST_CODE_CHANGE_PORTFOLIO = 0x8f;

    /**
     * Reads the analytics context from the arguments. For the two entry sources named here it
     * starts a timed Tracker event and zeroes the accumulated time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            parentEvent = args.getString("parent_event");
            // getInt returns -1 when "Source" is missing, and that value goes to getSourceString.
            source = AnalyticsKeys.getSourceString(args.getInt("Source", -1));
            if (source.equals("Explore Icon") || source.equals("View All Button")) {
                Tracker.startEventTime(screenName);
                sessionMills = 0;

            }
        }
    }

    /**
     * Inflates and sets up the view only while viewMain is null, so returning to a kept fragment
     * reuses the list without loading again. initUI has to run before fetchFromBundle and
     * fetchFromLocalDB, because both touch the views it binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (viewMain == null) {
            viewMain = inflater.inflate(R.layout.fragment_insight, container, false);
            initUI();
            fetchFromBundle();
            fetchFromLocalDB();
            setUpHeader();
            setListeners();
        }
        // A new timing window opens on every view creation. onDestroyView closes it.
        timeStamp = System.currentTimeMillis();
        return viewMain;
    }

    /**
     * Either takes a ready list from "InsightListData", or works out listSource and the commodity
     * and region ids from the arguments. For non-zero sources it then starts loading page 1 with a
     * shimmer placeholder.
     */
    private void fetchFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("InsightListData")) {
                insightList = (List<InsightListingModel.Data>) bundle.getSerializable("InsightListData");
            } else {
                // The filter-tracking names and the bundle names start out the same. Only the
                // filter ones change later.
                selectedCommodityFromFilter = selectedCommodityFromBundle = bundle.getString("Commodity");
                selectedRegionFromFilter = selectedRegionFromBundle = bundle.getString("Region");

                // Checked in a fixed order: portfolio, bookmarks, commodity, region. For example,
                // a "Commodity" and a "Region" string with neither flag gives 3.
                if (bundle.getBoolean("IS_FROM_PORTFOLIO")) {
                    listSource = 1;
                } else if (bundle.getBoolean("IS_FROM_BOOKMARKS")) {
                    listSource = 2;
                } else if (CommonUtil.isValidString(selectedCommodityFromBundle)) {
                    listSource = 3;
                } else if (CommonUtil.isValidString(selectedRegionFromBundle)) {
                    listSource = 4;
                }
                if (CommonUtil.isValidString(selectedCommodityFromBundle)) {
                    // Looks the name up in the local reference data. An id of 0 means it was not
                    // found, and the code then falls back to the "CommodityID" int argument.
                    int id = CommonUtil.getCommodityId(selectedCommodityFromBundle, "DB_REFERENCE_INSIGHT");
                    selectedCommodity = new ArrayList<>();
                    if (id != 0) {
                        selectedCommodity.add(id);
                    } else {
                        commodityId = bundle.getInt("CommodityID");
                        if (!selectedCommodity.contains(commodityId)) {
                            // getInt returns 0 when "CommodityID" is missing, and 0 is not added,
                            // so the list can stay empty.
                            if (commodityId != 0)
                                selectedCommodity.add(commodityId);
                        }
                    }

                } else {
                    selectedCommodity = new ArrayList<>();
                    commodityId = bundle.getInt("CommodityID");
                    if (!selectedCommodity.contains(commodityId)) {
                        if (commodityId != 0)
                            selectedCommodity.add(commodityId);
                    }
                }

                if (CommonUtil.isValidString(selectedRegionFromBundle)) {
                    // selectedRegion is only created when the lookup finds a non-zero id.
                    // Otherwise it keeps its old value, null on first use, and that goes into the
                    // Filter.
                    int id = CommonUtil.getRegionId(selectedRegionFromBundle, "DB_REFERENCE_INSIGHT");
                    if (id != 0) {
                        selectedRegion = new ArrayList<>();
                        selectedRegion.add(id);
                    }
                }

                // Lists from a specific source hide the app bar and the list until the first
                // response arrives. The response handler makes the list visible again.
                if (listSource != 0) {
                    recyclerView.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                    currentPage = 1;
                    callAPI();
                    shimmerRecyclerView.showShimmerAdapter();

                    // A visitor opening the portfolio list gets the pre-login block with no close
                    // button, so it cannot be dismissed from this screen.
                    if ((listSource == 1) && (!CommonUtil.isUserLoggedIn(getContext()))) {
                        closePreLogin.setVisibility(View.GONE);
                        blockdescription.setVisibility(View.VISIBLE);
                        dataNA.setVisibility(View.GONE);
                    }

                }
            }
            if (getActivity() != null) {
                // The bottom navigation is shown only for the portfolio list and hidden for every
                // other argument set. The cast assumes the host is MainActivity.
                if (bundle.containsKey("IS_FROM_PORTFOLIO") && bundle.getBoolean("IS_FROM_PORTFOLIO")) {
                    ((MainActivity) getActivity()).showBottomNavigation();
                } else {
                    ((MainActivity) getActivity()).hideBottomNavigation();
                }
            }

        }
    }

    /**
     * Reuses the shared header layout. It hides the price dropdown, swaps in the map icon and
     * fills the viewed/allowed counter.
     */
    private void setUpHeader() {
        priceDropdown.setVisibility(View.GONE);
        maps.setImageResource(R.drawable.ic_map_view_1);
        headerTitle.setText("Insight");
        setCountHeader();
    }

    /**
     * The two counts come from preferences that the first page of each "insights" response writes.
     * The method returns early when detached, because it needs the activity for preferences and
     * resources.
     */
    private void setCountHeader() {
        if (getActivity() == null)
            return;
        int viewAllowed = CommonUtil.getIntPrefs(getActivity(), Constants.INSIGHT_VIEW_ALLOWED);
        int totalViewAllowed = CommonUtil.getIntPrefs(getActivity(), Constants.INSIGHT_TOTAL_VIEW);
        insightCount.setText(getActivity().getResources().getString(R.string.pre_count, String.valueOf(viewAllowed), String.valueOf(totalViewAllowed)));

    }

    /**
     * Wires every click target once per view inflation, together with the swipe refresh.
     */
    private void setListeners() {
        search.setOnClickListener(v -> {
            ((MainActivity) getActivity()).gotoFragment(new InsightGenericSearchFragment(), null, this.getClass().getName(), getActivity());
        });
        // The four login and buy handlers share one rule. If a filter changed the event name, that
        // name is used instead of parentEvent. A suffix is added, the event is sent, and the
        // result is passed on as parent_event. For example, an eventNameAfterFilter of "abc_def"
        // sends "abc_def_log_in".
        login1.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            String event = parentEvent;
            if (CommonUtil.isValidString(event) && (eventNameAfterFilter != null && !eventNameAfterFilter.toString().equalsIgnoreCase(parentEvent))) {
                event = eventNameAfterFilter.toString();
            }
            if (CommonUtil.isValidString(event)) {
                event += "_log_in";
                Tracker.sendEvent(event);
                bundle.putString("parent_event", event);
            }
            // Login and purchase both go through goToLoginScreen. FRAGMENT_NAME picks the screen
            // it opens.
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);

        });
        buynow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            String event = parentEvent;
            if (CommonUtil.isValidString(event) && (eventNameAfterFilter != null && !eventNameAfterFilter.toString().equalsIgnoreCase(parentEvent))) {
                event = eventNameAfterFilter.toString();
            }
            if (CommonUtil.isValidString(event)) {
                event += "_buy_now";
                Tracker.sendEvent(event);
                bundle.putString("parent_event", event);
            }
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);

        });
        closePreLogin.setOnClickListener(view -> blockdescription.setVisibility(View.GONE));

        // Same as the header buttons, but with bookmark-specific suffixes for the prompt shown
        // from the bookmark icon.
        relativeLogin.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            String event = parentEvent;
            if (CommonUtil.isValidString(event) && (eventNameAfterFilter != null && !eventNameAfterFilter.toString().equalsIgnoreCase(parentEvent))) {
                event = eventNameAfterFilter.toString();
            }
            if (CommonUtil.isValidString(event)) {
                event += "_bookmark_log_in";
                Tracker.sendEvent(event);
                bundle.putString("parent_event", event);
            }
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
        });
        relativeBuyNow.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            String event = parentEvent;
            if (CommonUtil.isValidString(event) && (eventNameAfterFilter != null && !eventNameAfterFilter.toString().equalsIgnoreCase(parentEvent))) {
                event = eventNameAfterFilter.toString();
            }
            if (CommonUtil.isValidString(event)) {
                event += "_bookmark_buy_now";
                Tracker.sendEvent(event);
                bundle.putString("parent_event", event);
            }
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
        });
        backButton.setOnClickListener(v -> getFragmentManager().popBackStackImmediate());


        // Clearing viewMain makes onCreateView inflate the view and load again when the user comes
        // back from bookmarks. Visitors get the pre-login block with bookmark text instead.
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    viewMain = null;
                    ((MainActivity) getActivity()).gotoFragment(new BookmarksFragment(), null, this.getClass().getName(), getActivity());
                } else {
                    preloginTitle.setText("Insight");
                    preloginDescription.setText(getString(R.string.access_bookmarks));
                    blockdescription.setVisibility(View.VISIBLE);
                }
            }
        });

        maps.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "InsightsMapFragment");
            ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, MapsActivity.class);
        });
        // Each type string is both the filtersMap key and the filterType handed back to
        // onFilterSelected.
        relativeLayoutCommodity.setOnClickListener(view -> showFilter("Commodity"));
        relativeLayoutRegion.setOnClickListener(view -> showFilter("Region"));
        relativeLayoutTradeType.setOnClickListener(view -> showFilter("Timeline"));
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Appends insightList to the adapter. The shimmer is hidden and the list shown only when there
     * is at least one item.
     */
    private void setAdapters() {
        if (insightList != null && !insightList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            shimmerRecyclerView.hideShimmerAdapter();
        }
        if (insightAdapter != null) {
            insightAdapter.addAll(insightList);
        }
    }


    /**
     * Builds and sends one page request for the current listSource, page and filters. Offline or
     * detached, nothing is sent and isLoading is left as it was, which the scroll listener uses to
     * roll the page back.
     */
    public void callAPI() {
        if (getActivity() != null && CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            String listType;
            if (!isLoading) {
                isLoading = true;
            }
            // Later pages show a loading footer at the end of the list, while page 1 uses the
            // swipe spinner.
            if (currentPage > 1) {
                insightAdapter.addLoadingFooter();
            } else {
                swipeRefresh.setRefreshing(true);
            }
            if (listSource == 1)
                listType = "portfolio";
            else if (listSource == 2)
                listType = "bookmark";
            else if (listSource == 3)
                listType = "commoditywise";
            else if (listSource == 4)
                listType = "regionwise";
            else
                listType = "listing";
            // The Filter carries the current selections as they stand, including null lists when
            // nothing is chosen.
            Filter filter = new Filter(selectedCommodity, selectedRegion, null, null, selectedTimeline, null);
            InsightListingRequestModel model = new InsightListingRequestModel(currentPage, filter, listType);
            HashMap<String, String> headers = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            // Visitors have no login, so the stored visitor id goes in a header next to the token
            // parameters.
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                headers.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
            }
            APIRequestDetails details = new APIRequestDetails("POST", "insights", APIUtils.getJson(model), headers);
            // The tag "insights" sends the reply to the matching case in the response handlers.
            BackgroundTask task = new BackgroundTask(getActivity(), this, "insights", details);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Binds every view, creates an empty adapter and adds the pagination listener. Any method that
     * touches these fields depends on it having run first.
     */
    private void initUI() {
        login1 = viewMain.findViewById(R.id.loginbtn);
        buynow = viewMain.findViewById(R.id.buynowbtn);
        orText = viewMain.findViewById(R.id.or_text);
        insightCount = viewMain.findViewById(R.id.insightfrgmntcount);
        headerTitle = viewMain.findViewById(R.id.txt_header_title);
        priceDropdown = viewMain.findViewById(R.id.price_dropdown);
        search = viewMain.findViewById(R.id.img_search);
        bookmark = viewMain.findViewById(R.id.img_file);
        bookmark.setVisibility(View.VISIBLE);
        maps = viewMain.findViewById(R.id.img_maps);
        recyclerView = viewMain.findViewById(R.id.insights_recycler);
        backButton = viewMain.findViewById(R.id.relative_back);
        relativeLayoutRegion = viewMain.findViewById(R.id.cardview_region);
        relativeLayoutCommodity = viewMain.findViewById(R.id.cardview_commodity);
        relativeLayoutTradeType = viewMain.findViewById(R.id.cardview_trade_type);
        txtCommodity = viewMain.findViewById(R.id.text_Selected_commodity);
        txtRegion = viewMain.findViewById(R.id.text_Selected_region);
        txtTradeType = viewMain.findViewById(R.id.text_trade_type);
        txtOriginalCommodity = viewMain.findViewById(R.id.txt_original_commodity);
        txtOriginalRegion = viewMain.findViewById(R.id.txt_original_region);
        txtOriginalTT = viewMain.findViewById(R.id.txt_original_trade_type);
        linearCommodity = viewMain.findViewById(R.id.linear_highlighted_commodity);
        linearRegion = viewMain.findViewById(R.id.linear_highlighted_region);
        linearTT = viewMain.findViewById(R.id.linear_highlighted_trade_type);
        header = viewMain.findViewById(R.id.app_bar_layout);
        dataNA = viewMain.findViewById(R.id.insight_data_not_available);
        shimmerRecyclerView = viewMain.findViewById(R.id.shimmer_recycler_view);
        relativeBuyNow = viewMain.findViewById(R.id.relative_buy_now);
        relativeLogin = viewMain.findViewById(R.id.relative_log_in);
        preloginTitle = viewMain.findViewById(R.id.pre_header_title);
        preloginDescription = viewMain.findViewById(R.id.pre_dscrp);
        closePreLogin = viewMain.findViewById(R.id.img_close_pre_log_in);
        blockdescription = viewMain.findViewById(R.id.layout_pre_login);
        preLogNav = viewMain.findViewById(R.id.prelogin_nav);
        swipeRefresh = viewMain.findViewById(R.id.swipe_refresh);
        txtTradeType.setText("Timeline");
        txtOriginalTT.setText("Timeline");

        // onCreateView runs this before fetchFromBundle, so listSource is still 0 on the first
        // inflation. This branch applies when the view is inflated again after viewMain has been
        // cleared.
        if (listSource > 0) {
            header.setVisibility(View.GONE);
            preLogNav.setVisibility(View.GONE);
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                blockdescription.setVisibility(View.VISIBLE);
                closePreLogin.setVisibility(View.GONE);
            }
        } else {
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                preLogNav.setVisibility(View.VISIBLE);
            } else {
                preLogNav.setVisibility(View.GONE);
            }
        }
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.background_light_blue));

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty. The fragment is passed in as its callback, so item taps come
        // back to onItemAction.
        insightAdapter = new InsightAdapter(getActivity(), this, null, new ArrayList<>(), this);
        recyclerView.setAdapter(insightAdapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                Log.d("LoadMoreData", "loadMoredata" + currentPage);

                // The next page is asked for only when the last response held more than 10 items.
                // For example, 12 items moves page 1 to 2; 10 items stops paging. The page is
                // stepped back when no request went out, so it is asked for again.
                if (insightList != null && insightList.size() > 10) {
                    currentPage += 1;
                    callAPI();
                    if (!isLoading) {
                        currentPage -= 1;
                    }
                }

            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        setCountHeader();
    }


    /**
     * Reads the counts from preferences again on each return to the screen, and hides any
     * pre-login block left open.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCountHeader();
        if (blockdescription != null)
            blockdescription.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * For the general listing it shows the cached first page at once, then asks for page 1 when
     * online. Sources 1, 3 and 4 fetch here with a shimmer. The bookmark list makes no call here.
     * The filter lists are prepared in every case.
     */
    private void fetchFromLocalDB() {
        if (listSource == 0) {
            InsightListingModel insightListingModel = CommonUtil.getInsightListingFromLocalDb();
            if (insightListingModel != null) {
                shimmerRecyclerView.hideShimmerAdapter();
                String data = insightListingModel.insightData;
                // The generic list type has to be captured with a TypeToken so that Gson can build
                // Data objects, not plain maps.
                Type insightDataList = new TypeToken<List<InsightListingModel.Data>>() {
                }.getType();
                insightList = new Gson().fromJson(data, insightDataList);
                Log.d("callsetAdapter", "booMarks" + currentPage);
                setAdapters();
            }
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                currentPage = 1;
                callAPI();
            }

        } else if (listSource != 2) {
            currentPage = 1;
            callAPI();
            Log.d("callBookMarks", "booMarks" + currentPage);
            shimmerRecyclerView.showShimmerAdapter();
        }
        prepareFilterData();
    }

    /**
     * Posts the work to the current thread's looper, so it runs after the present setup finishes.
     * filtersMap stays null until it does, and showFilter depends on it being filled.
     */
    private void prepareFilterData() {
        Handler handler = new Handler();
        handler.post(() -> {
            filtersMap = new HashMap<>();
            filtersMap.put("Commodity", CommonUtil.getFilterList(CommonUtil.getInsightCommoditiesFromLocalDB()));
            filtersMap.put("Region", CommonUtil.getFilterList(CommonUtil.getInsightRegionsFromLocalDB()));
            filtersMap.put("Timeline", getTimelineFilterList(CommonUtil.getTimelines()));
        });
    }

    /**
     * Turns the ordered timeline map into filter items numbered from 1 in insertion order, passing
     * each entry's value and then its key. For example, two entries give ids 1 and 2. It returns
     * null for a null or empty map, or if an entry cast fails.
     */
    private List<GenericFilterItem> getTimelineFilterList(LinkedHashMap<String, String> timelines) {
        try {
            if (timelines != null && !timelines.isEmpty()) {
                List<GenericFilterItem> items = new ArrayList<>();
                Iterator iterator = timelines.entrySet().iterator();
                int i = 0;
                Log.d("TimelineData", "timelineValue" + timelines);
                while (iterator.hasNext()) {
                    i++;
                    Map.Entry pair = (Map.Entry) iterator.next();
                    GenericFilterItem item = new GenericFilterItem(i, (String) pair.getValue(), (String) pair.getKey(), 1, true, 0);
                    items.add(item);
                }
                return items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Dispatches on the request tag. Any parse or view exception is logged and the rest of that
     * case is skipped.
     */
    @Override
    public void onSuccessResponse(Object data, String tag) {
        super.onSuccessResponse(data, tag);
        try {
            switch (tag) {
                case "insights":
                    shimmerRecyclerView.hideShimmerAdapter();
                    Type insightListingModel = new TypeToken<InsightListingModel>() {
                    }.getType();
                    InsightListingModel model = new Gson().fromJson(data.toString(), insightListingModel);
                    // Replaced by just this page, not added to what came before.
                    insightList = model.getData();
                    if (insightList != null && insightList.size() != 0) {
                        dataNA.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // On page 1 the first item carries the viewed and allowed counts, which
                        // are saved for the header. The adapter is cleared so that a refresh or
                        // filter change replaces the list instead of adding to it.
                        if (currentPage == PAGE_START) {
                            InsightListingModel.Data data1 = insightList.get(0);
                            CommonUtil.saveIntPrefs(getActivity(), Constants.INSIGHT_VIEW_ALLOWED, data1.totalAlreadyViewed);
                            CommonUtil.saveIntPrefs(getActivity(), Constants.INSIGHT_TOTAL_VIEW, data1.totalAllowedToView);
                            insightAdapter.clear();
                        }
                    } else {
                        // An empty page 1 shows the no-data text. An empty later page marks the
                        // end so the scroll listener stops asking.
                        if (currentPage == PAGE_START) {
                            dataNA.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        } else {
                            isLoading = true;
                            isLastPage = true;
                        }
                    }
                    // The footer is removed before the new items are added, so it does not end up
                    // in the middle of the list.
                    insightAdapter.removeLoadingFooter();

                    insightAdapter.addAll(insightList);
                    swipeRefresh.setRefreshing(false);
                    setCountHeader();
                    // Cleared last, after the adapter is updated, so the next scroll can ask for
                    // the following page.
                    isLoading = false;
                    break;

                case "bookmark_add":
                    hideProgressDialog();
                    Type type = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus status = new Gson().fromJson(data.toString(), type);
                    // Code 1001 counts as success. Any other code leaves the items unchanged
                    // without a message.
                    if (status != null && status.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), status.status.getMessage());
                            for (InsightListingModel.Data d : insightAdapter.getAllItem()) {
                                if (d.itemID == addedItemId) {
                                    // The adapter expects the lowercase flag, so this stores "y".
                                    d.isBookmarked = "Y".toLowerCase();
                                }
                            }
                            // In the bookmark list the change alters the list itself, so it
                            // reloads from page 1.
                            if (listSource == 2) {
                                currentPage = 1;
                                callAPI();
                            }
                            insightAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case "ShowMoreLess":
                    Type type2 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus status1 = new Gson().fromJson(data.toString(), type2);
                    // Only shows the server message on success. The progress bar opened by
                    // showMoreLess is closed in every case.
                    if (status1 != null && status1.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), status1.status.getMessage());
                        }
                    }
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).hideProgressBar();
                    }
                    break;
                // Mirrors the add case, setting the flag to "n" for the item remembered in
                // deletedItemId.
                case "delete_items":
                    hideProgressDialog();
                    Type typeDelete = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus statusDelete = new Gson().fromJson(data.toString(), typeDelete);
                    if (statusDelete != null && statusDelete.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), statusDelete.status.getMessage());
                            for (InsightListingModel.Data d : insightAdapter.getAllItem()) {
                                if (d.itemID == deletedItemId) {
                                    d.isBookmarked = "N".toLowerCase();
                                }
                            }
                            if (listSource == 2) {
                                currentPage = 1;
                                callAPI();
                            }
                            insightAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);

        }
    }


    /**
     * Opens the shared filter dialog with the prepared items for that type. The selection comes
     * back through onFilterSelected.
     */
    private void showFilter(String type) {
        new GenericFilterPrompt.Builder(getActivity(), type, filtersMap.get(type))
                .setListener(InsightFragment.this).create().show();
    }

    /**
     * Loading state, spinner and shimmer are reset for every tag before the attachment check, so a
     * detached fragment does not stay marked as loading.
     */
    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);
        isLoading = false;
        swipeRefresh.setRefreshing(false);
        shimmerRecyclerView.hideShimmerAdapter();
        if (getActivity() == null)
            return;
        // Only the tags that opened a dialog or progress bar close it here; the insights tag takes
        // away the footer of a later page and steps the page back.
        switch (tag) {
            case "insights":
                if (currentPage > 1) {
                    insightAdapter.removeLoadingFooter();
                    currentPage -= 1;
                }
                break;
            case "bookmark_add":
            case "delete_items":
                hideProgressDialog();
                break;
            case "ShowMoreLess":
                ((MainActivity) getActivity()).hideProgressBar();
                break;
        }
        CommonUtil.showToast(getActivity(), status.getMessage());
    }

    /**
     * Sends a "more" or "less" preference for one item, with the token in the body and no header
     * map. Offline, it does nothing and shows no progress.
     */
    public void showMoreLess(int itemId, String action) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            ((MainActivity) getActivity()).showProgressBar();
            ShowMoreLessRequest showMoreLessRequest = new ShowMoreLessRequest(CommonUtil.getAccessToken(getActivity()), itemId, action, "insights");
            APIRequestDetails details = new APIRequestDetails("POST", "ShowMoreLess", APIUtils.getJson(showMoreLessRequest), null);
            BackgroundTask task = new BackgroundTask(getActivity(), this, "ShowMoreLess", details);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Shows a blocking dialog, then posts the removal. The "delete_items" handlers close the
     * dialog and update the item.
     */
    public void removeBookmarks(DeleteItemRequest requestModel) {
        showProgressDialog("Removing from bookmarks...");
        deletedItemId = requestModel.getItemID();
        APIRequestDetails details = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(requestModel), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask task = new BackgroundTask(getActivity(), this, "delete_items", details);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same pattern as removal, with the "bookmark_add" tag. Both methods send whether or not a
     * connection is available.
     */
    public void addBookmarks(DeleteItemRequest requestModel) {
        showProgressDialog("Adding to bookmarks...");
        addedItemId = requestModel.getItemID();
        APIRequestDetails details = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(requestModel), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask task = new BackgroundTask(getActivity(), this, "bookmark_add", details);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Always restarts at page 1. After login it updates the visitor navigation and reloads. After
     * a bookmark change it only reloads, and any other action just resets the page.
     */
    @Override
    public void reloadActivity(String action) {
        currentPage = 1;
        if (action.equalsIgnoreCase("login")) {
            swipeRefresh.setRefreshing(true);
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                preLogNav.setVisibility(View.VISIBLE);
            } else
                preLogNav.setVisibility(View.GONE);
            callAPI();
        } else if (action.equalsIgnoreCase("bookmark_add") || action.equalsIgnoreCase("delete_items")) {
            callAPI();

        }
    }

    /**
     * Picking the current selection again returns early, with no request or tracking. Any other
     * pick updates the label, replaces the one-id selection and restarts the list from page 1.
     */
    @Override
    public void onFilterSelected(GenericFilterItem item, String filterType) {
        switch (filterType) {
            case "Commodity":
                if (selectedCommodity != null && !selectedCommodity.isEmpty() && (item.getId() == selectedCommodity.get(0))) {
                    return;
                } else {
                    txtOriginalCommodity.setVisibility(View.GONE);
                    linearCommodity.setVisibility(View.VISIBLE);
                    txtCommodity.setText(item.getName());
                    selectedCommodityName = item.getName();
                    selectedCommodity = new ArrayList<>();
                    selectedCommodity.add(item.getId());
                    // Adds the time since the last window start and reports it in whole seconds,
                    // so 4500 ms is sent as 4. The window then restarts. Without a source nothing
                    // is sent and the time keeps adding up.
                    sessionMills = sessionMills + (System.currentTimeMillis() - timeStamp);
                    if (source != null) {
                        Tracker.sendListingEvent(screenName, source, sessionMills > 0 ? sessionMills / 1000 : 0, selectedCommodityFromFilter, selectedRegionFromFilter);
                        source = "Filter";
                        // Commodity is reported by its root item while region is reported by its
                        // name.
                        selectedCommodityFromFilter = item.getRootItem();
                        sessionMills = 0;
                        timeStamp = System.currentTimeMillis();
                    }
                }
                break;
            case "Region":
                if (selectedRegion != null && !selectedRegion.isEmpty() && item.getId() == selectedRegion.get(0)) {
                    return;
                } else {
                    txtOriginalRegion.setVisibility(View.GONE);
                    linearRegion.setVisibility(View.VISIBLE);
                    txtRegion.setText(item.getName());
                    selectedRegionName = item.getName();
                    selectedRegion = new ArrayList<>();
                    selectedRegion.add(item.getId());
                    sessionMills = sessionMills + (System.currentTimeMillis() - timeStamp);
                    if (source != null) {
                        Tracker.sendListingEvent(screenName, source, sessionMills > 0 ? sessionMills / 1000 : 0, selectedCommodityFromFilter, selectedRegionFromFilter);
                        source = "Filter";
                        selectedRegionFromFilter = item.getName();
                        sessionMills = 0;
                        timeStamp = System.currentTimeMillis();
                    }
                }
                break;
            case "Timeline":
                // Timeline changes reload the list but send no listing event.
                if (item.getValue().equalsIgnoreCase(selectedTimeline)) {
                    return;
                } else {
                    txtOriginalTT.setVisibility(View.GONE);
                    linearTT.setVisibility(View.VISIBLE);
                    txtTradeType.setText(item.getName());
                    selectedTimeline = item.getValue();
                    selectedTimelineName = item.getName();
                }
                break;
        }
        // Any new filter starts the list over and allows paging again.
        currentPage = 1;
        isLastPage = false;
        // Rebuilds the event name from parentEvent and all current filter names, not just the
        // newest. It is sent only when it differs from parentEvent.
        if (CommonUtil.isValidString(parentEvent)) {
            eventNameAfterFilter = new StringBuilder(parentEvent);
            if (CommonUtil.isValidString(selectedCommodityName))
                eventNameAfterFilter.append(CommonUtil.toSnakeCase(selectedCommodityName));
            if (CommonUtil.isValidString(selectedRegionName))
                eventNameAfterFilter.append(CommonUtil.toSnakeCase(selectedRegionName));
            if (CommonUtil.isValidString(selectedTimelineName))
                eventNameAfterFilter.append(CommonUtil.toSnakeCase(selectedTimelineName));
            if (!eventNameAfterFilter.toString().equals(parentEvent))
                Tracker.sendEvent(eventNameAfterFilter.toString());
        }
        callAPI();
    }

    /**
     * Creates a new non-cancelable dialog on each call. hideProgressDialog closes the one most
     * recently stored.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The reference is cleared after dismissal, so a second hide does nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Pull-to-refresh restarts paging from page 1. When offline it just stops the spinner.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        isLastPage = false;
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            callAPI();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Show-more/less and bookmark actions go to their requests. Visitors get the pre-login block
     * for bookmarks. Any other action opens the item's detail screen.
     */
    @Override
    public void onItemAction(InsightListingModel.Data data, int position, String action) {
        if (getActivity() == null) return;
        // A local value that hides the field of the same name. It stays 0 for sources 8 and 9 and
        // for calls without arguments.
        int source = 0;
        switch (action) {
            case "actionShowMore":
                showMoreLess(data.itemID, "more");
                break;

            case "actionShowLess":
                showMoreLess(data.itemID, "less");
                break;

            case "actionAddBookmark":
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    blockdescription.setVisibility(View.VISIBLE);

                } else
                    addBookmarks(new DeleteItemRequest(data.itemID, "insights"));
                break;
            case "actionRemoveBookmark":
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    blockdescription.setVisibility(View.VISIBLE);

                } else
                    removeBookmarks(new DeleteItemRequest(data.itemID, "insights", "bookmark"));
                break;
            default:
                // Opening an item is refused while a page is loading or refreshing, because the
                // adapter list handed on below may be about to change.
                if (!isLoading && !swipeRefresh.isRefreshing()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("insightPosition", String.valueOf(position));
                    bundle.putInt("ITEM_ID", data.itemID);
                    if (getArguments() != null) {
                        int argSource = getArguments().getInt("Source");
                        String event = parentEvent;
                        if (CommonUtil.isValidString(event) && (eventNameAfterFilter != null && !eventNameAfterFilter.toString().equalsIgnoreCase(parentEvent))) {
                            event = eventNameAfterFilter.toString();
                        }
                        // sources 8 and 9 keep the parent event but are passed on as source 0
                        if (argSource == 8) {
                            if (CommonUtil.isValidString(event))
                                bundle.putString("parent_event", event);
                        } else if (argSource == 9) {
                            if (CommonUtil.isValidString(event))
                                bundle.putString("parent_event", event);
                        } else {
                            // Region and commodity sources get a parent event built from the
                            // bundle name. For source 3 it is "home_commodity" + the snake-cased
                            // commodity name + "_insight".
                            if (argSource == 4)
                                bundle.putString("parent_event", "home_region" + CommonUtil.toSnakeCase(selectedRegionFromBundle) + "_insight");
                            else if (argSource == 3)
                                bundle.putString("parent_event", "home_commodity" + CommonUtil.toSnakeCase(selectedCommodityFromBundle) + "_insight");
                            source = argSource;
                        }

                        bundle.putInt("Source", source);
                    }
                    // Passes every item currently in the adapter, with the tapped position sent as
                    // a string.
                    bundle.putSerializable("insights", (Serializable) insightAdapter.getAllItem());
                    // An item whose description equals "hidden", ignoring case, is flagged through
                    // INSIGHT_USER_TYPE.
                    bundle.putBoolean(Constants.INSIGHT_USER_TYPE, data.description.equalsIgnoreCase("hidden"));
                    Fragment fragment = new InsightListDescriptionFragment();
                    // Setting this fragment as the target sends the description screen's result
                    // back to onActivityResult here.
                    fragment.setTargetFragment(this, InsightFragment.REQUEST_CODE_CHANGE_PORTFOLIO);
                    ((MainActivity) getActivity()).gotoFragment(fragment, bundle, "InsightFragment", getActivity());
                } else
                    CommonUtil.showToast(getActivity(), "Please wait data is refreshing");
                break;
        }
    }

    @Override
    public void onItemClicked(InsightListingModel.Data item) {

    }


    /**
     * Closes the timing window that onCreateView opened, so only time with a visible view is
     * counted.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
        sessionMills = sessionMills + (System.currentTimeMillis() - timeStamp);
    }

    /**
     * Reports a listing view with zero duration and the names from the arguments, not from the
     * filters.
     */
    public void trackScreen() {
        Tracker.sendListingEvent(screenName, source, 0, selectedCommodityFromBundle, selectedRegionFromBundle);
    }

    /**
     * Sends the remaining time only for the sources that start or continue timing. Other sources
     * report nothing on exit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (source != null && (source.equals("Explore Icon") || source.equals("View All Button") || source.equalsIgnoreCase("Filter"))) {
            Tracker.sendListingEvent(screenName, source, sessionMills > 0 ? sessionMills / 1000 : 0, selectedCommodityFromFilter, selectedRegionFromFilter);
        }

    }

    /**
     * A change reported by the description screen reloads the list from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHANGE_PORTFOLIO && resultCode == Activity.RESULT_OK)
            onRefresh();

    }

    private int getReadCount() {
        int readCount = 5;
        return readCount;
    }
}
