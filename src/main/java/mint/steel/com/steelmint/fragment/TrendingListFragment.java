/*
 * Shows a paged list of trending, intel and insight items loaded from the server, with a header
 * count and a login or upgrade bar for limited access. The fragment arguments pick a source mode
 * in fetchDataFromBundle, and callApi turns that mode into a POST request run by BackgroundTask.
 * Results come back through onSuccessResponse or onErrorResponse, which parse the JSON with Gson
 * and feed TrendingAdapter. Paging state (currentPage, isLoading, isLastPage) is shared by the
 * scroll listener, pull-to-refresh and these callbacks, and callers must set currentPage before
 * calling callApi. Loaded rows are also copied into the static
 * Constants.INTEL_GENERIC_SEARCH_ARRAY, which a later generic search reuses instead of fetching.
 */
package mint.steel.com.steelmint.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.TrendingAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.ResponseIntel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.model.TrendingListRequest;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Implementing CallBackInterface routes BackgroundTask results to onSuccessResponse and
 * onErrorResponse, and OnRefreshListener routes the swipe gesture to onRefresh.
 */
public class TrendingListFragment extends SMFragment implements CallBackInterface, SwipeRefreshLayout.OnRefreshListener {

    private TextView title;
    private LinearLayout headerLayout;
    private ShimmerRecyclerView shimmerRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initializeUI and replaced by setAdapter. Rows are appended page by page through
     * addAll.
     */
    TrendingAdapter adapter;
    private EmptyView emptyView;
    /**
     * tagId is sent only by the default trending request. commodityId holds the "CommodityID"
     * argument when a commodity name does not resolve to an id.
     */
    private int tagId, commodityId;
    /**
     * Chooses the request branch in callApi. It stays empty when no mode flag is present, which
     * selects the default tag-based request.
     */
    private String source = "";

    /**
     * Holds only the most recently received page, not the whole list. loadMoreItems checks its
     * size. In generic search it may point to the shared static array itself.
     */
    public List<TrendingDetailsModel.Data> trendingList;


    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout preloginLayout;
    /**
     * Set to true whenever callApi sends a request and reset to false by both callbacks. The
     * scroll listener reads it to avoid overlapping loads.
     */
    private boolean isLoading = false;
    /**
     * Becomes true only when a page after the first comes back empty. Nothing here sets it back to
     * false.
     */
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    /**
     * PAGE_START is a static compile-time constant, so it is already 1 when this instance field is
     * initialised, even though it is declared below.
     */
    private int currentPage = PAGE_START;
    private static final int PAGE_START = 1;
    private int sliderId;
    private String searchQuery;
    /**
     * selectedRegion stays null unless a region name from the arguments resolves to a non-zero id,
     * and it is then sent as null in the filter.
     */
    private List<Integer> selectedCommodity, selectedRegion;
    private String selectedCommodityFromBundle = null, selectedRegionFromBundle = null;
    private String selectedCommodityFromFilter = null, selectedRegionFromFilter = null;
    private String selectedCommodityName, selectedRegionName, selectedTimeline, selectedTimelineName;
    private View view, restrictionNAV;
    /**
     * commAndRegion is true only for commodity-wise entry with the ONLY_INTEL key present. It
     * switches the endpoint to "intel", enables the view counter and the restriction bar, and is
     * passed to the adapter.
     */
    private boolean notCallBundle = false, commAndRegion = false;
    /**
     * Filled from the response's limit field. A value of "Y" makes setCountHeader show the upgrade
     * prompt to logged-in users.
     */
    private String limitIntel = "";
    /**
     * When true, callApi sends the industry request no matter what source holds.
     */
    private boolean isIndustry;
    /**
     * In mix_intel_insight mode, decides whether the ids in selectedCommodity are sent in the
     * commodity slot or the region slot.
     */
    private boolean isCommodity = true;
    private TextView insightCount;

    private StringBuilder eventNameAfterFilter;
    public TextView login1, buynow;
    public View orText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment comes back from the back stack the
        // same view, its list and its paging state are reused without reading the arguments or
        // fetching again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trending_details, container, false);
            initializeUI();
        }
        return view;
    }


    /**
     * Reads the arguments into one of three modes: generic search, portfolio (any "Source" key) or
     * tag/commodity/region. It uses headerLayout, title and swipeRefreshLayout, so those views
     * must be found before it runs.
     */
    private void fetchDataFromBundle() {
        Bundle bundle = getArguments();
        // Starts empty so selectedCommodity is non-null in every branch, including when there are
        // no arguments.
        selectedCommodity = new ArrayList<>();
        if (bundle != null) {
            // Only the query is stored here. No request is sent, because initializeUI first tries
            // the cached search results.
            if (bundle.containsKey("generic_search_home")) {
                headerLayout.setVisibility(View.GONE);
                source = "generic_search_home";
                commAndRegion = false;
                searchQuery = bundle.getString("search_terms");
            } else if (bundle.containsKey("Source")) {
                source = "portfolio";
                commAndRegion = false;
                if (bundle.getBoolean("hideHeader")) {
                    headerLayout.setVisibility(View.GONE);
                } else {
                    headerLayout.setVisibility(View.VISIBLE);
                }
                currentPage = PAGE_START;
                callApi(source);
            } else {

                // Bundle.getInt returns 0 for a missing key, so an absent TAG_ID sends tag 0 in
                // the default request.
                tagId = bundle.getInt("TAG_ID");
                String headerTitle = bundle.getString("TRENDING_TITLE");
                selectedCommodityFromBundle = bundle.getString("Commodity");
                // The filter copies start equal to the argument values.
                selectedCommodityFromFilter = selectedCommodityFromBundle;
                selectedRegionFromBundle = bundle.getString("Region");
                selectedRegionFromFilter = selectedRegionFromBundle;

                // The commodity name is looked up first, and the numeric "CommodityID" argument is
                // the fallback. Zero is never added. For example, an unresolved name with
                // CommodityID 12 gives [12], and neither present gives an empty list.
                if (CommonUtil.isValidString(selectedCommodityFromBundle)) {
                    int commodityId = CommonUtil.getCommodityId(selectedCommodityFromBundle, "DB_REFERENCE_INSIGHT");

                    selectedCommodity = new ArrayList<>();
                    if (commodityId != 0) {
                        selectedCommodity.add(commodityId);
                    } else {
                        this.commodityId = bundle.getInt("CommodityID");
                        if (!selectedCommodity.contains(this.commodityId)) {
                            if (this.commodityId != 0) {
                                selectedCommodity.add(this.commodityId);
                            }
                        }
                    }

                } else {
                    selectedCommodity = new ArrayList<>();
                    this.commodityId = bundle.getInt("CommodityID");
                    if (!selectedCommodity.contains(this.commodityId)) {
                        if (this.commodityId != 0) {
                            selectedCommodity.add(this.commodityId);
                        }
                    }
                }

                // A region is set only when the name resolves to a non-zero id. Otherwise
                // selectedRegion keeps its previous value, which is null on the first run.
                if (CommonUtil.isValidString(selectedRegionFromBundle)) {
                    int regionId = CommonUtil.getRegionId(selectedRegionFromBundle, "DB_REFERENCE_INSIGHT");
                    if (regionId != 0) {
                        selectedRegion = new ArrayList<>();
                        selectedRegion.add(regionId);
                    }
                }


                if (CommonUtil.isValidString(headerTitle)) {
                    title.setText(headerTitle);
                }

                // The three mode flags are checked in order and the last true one sets source.
                // With both IS_FROM_COMMODITY_WISE and mix_intel_insight set, the source becomes
                // mix_intel_insight with commAndRegion false.
                if (bundle.getBoolean("IS_FROM_COMMODITY_WISE")) {
                    if (bundle.containsKey(Constants.ONLY_INTEL)) {
                        commAndRegion = true;
                    } else {
                        commAndRegion = false;
                    }
                    source = "IS_FROM_COMMODITY_WISE";
                    Log.d("commodityWise", source + "commoditywise");
                }

                if (bundle.getBoolean("IS_FROM_REGION_WISE")) {
                    commAndRegion = false;
                    source = "IS_FROM_REGION_WISE";
                }
                if (bundle.getBoolean("mix_intel_insight")) {
                    commAndRegion = false;
                    source = "mix_intel_insight";
                    // For the non-commodity mix, the commodity name is resolved with getRegionId
                    // and stored in selectedCommodity. callApi then sends that list in the region
                    // slot because isCommodity is false.
                    if (!bundle.getBoolean("is_commodity")) {
                        isCommodity = false;
                        source = "mix_intel_insight";


                        int commodityId = CommonUtil.getRegionId(selectedCommodityFromBundle, "DB_REFERENCE_INSIGHT");

                        selectedCommodity = new ArrayList<>();
                        if (commodityId != 0) {
                            selectedCommodity.add(commodityId);
                        } else {
                            this.commodityId = bundle.getInt("CommodityID");
                            if (!selectedCommodity.contains(this.commodityId)) {
                                if (this.commodityId != 0) {
                                    selectedCommodity.add(this.commodityId);
                                }
                            }
                        }

                    }
                }

                // Defaults to false. When true, it overrides source in callApi.
                isIndustry = bundle.getBoolean("homeslider3", false);


                // Reads the same "CommodityID" argument. It is sent as the industry filter value
                // and is 0 when the argument is absent.
                sliderId = bundle.getInt("CommodityID", 0);

                if (bundle.getBoolean("hideHeader")) {
                    headerLayout.setVisibility(View.GONE);
                } else {
                    headerLayout.setVisibility(View.VISIBLE);
                }
                // The reset to PAGE_START makes callApi use the refresh spinner rather than the
                // adapter footer, because the adapter is created only after this method returns.
                currentPage = PAGE_START;
                callApi(source);
            }

            // Runs after every branch. The bottom navigation is shown only in portfolio mode.
            if (getActivity() != null) {
                if (source.equalsIgnoreCase("portfolio")) {
                    ((MainActivity) getActivity()).showBottomNavigation();
                } else {
                    ((MainActivity) getActivity()).hideBottomNavigation();
                }
            }

        }
    }

    /**
     * Requests page currentPage for the given source. Offline nothing is sent and the spinner
     * stops. Callers set currentPage first: PAGE_START to reload, or +1 to load more.
     */
    private void callApi(String source) {
        Log.d("source", "source" + source);
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // Only requests that actually go out set isLoading. When offline it stays false, and
            // loadMoreItems uses that to step the page back.
            if (!isLoading) {
                isLoading = true;
            }
            // Later pages show a loading footer row, which onSuccessResponse removes. The first
            // page uses the pull-to-refresh spinner.
            if (currentPage > PAGE_START) {
                adapter.addLoadingFooter();
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }

            APIRequestDetails requestDetails;
            // isIndustry is checked first. The source strings are then compared ignoring case, and
            // anything unmatched, including an empty source, falls through to the tag-based
            // request.
            if (isIndustry) {
                Filter filter = new Filter(String.valueOf(sliderId));
                InsightListingRequestModel requestBody = new InsightListingRequestModel(null, null, currentPage, filter, null);
                HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
                // Visitors who are not logged in also send their stored visitor id. Every branch
                // except the default one does this.
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
                }
                requestDetails = new APIRequestDetails("POST", "intelInsights", APIUtils.getJson(requestBody), params);
                new BackgroundTask(getActivity(), this, "trending/details", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (source.equalsIgnoreCase("IS_FROM_COMMODITY_WISE") || source.equalsIgnoreCase("IS_FROM_REGION_WISE")) {
                InsightListingRequestModel insightListingRequestModel;
                // Both modes build the same filter. selectedRegion may be null here.
                if (source.equalsIgnoreCase("IS_FROM_COMMODITY_WISE")) {
                    Filter filter = new Filter(selectedCommodity, selectedRegion, null, null, null, "Yes");
                    insightListingRequestModel = new InsightListingRequestModel(currentPage, filter, null);
                } else {
                    Filter filter = new Filter(selectedCommodity, selectedRegion, null, null, null, "Yes");
                    insightListingRequestModel = new InsightListingRequestModel(currentPage, filter, null);
                }
                HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
                }
                // commAndRegion selects the "intel" endpoint, and every other case uses
                // "intelInsights".
                if (commAndRegion) {
                    requestDetails = new APIRequestDetails("POST", "intel", APIUtils.getJson(insightListingRequestModel), params);
                } else {
                    requestDetails = new APIRequestDetails("POST", "intelInsights", APIUtils.getJson(insightListingRequestModel), params);
                }
                new BackgroundTask(getActivity(), this, "trending/details", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (source.equalsIgnoreCase("generic_search_home")) {
                Filter filter = new Filter(null, null, null, searchQuery, null, "Yes");
                InsightListingRequestModel requestBody = new InsightListingRequestModel(currentPage, filter, null);
                HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
                }
                requestDetails = new APIRequestDetails("POST", "intelInsights", APIUtils.getJson(requestBody), params);
                new BackgroundTask(getActivity(), this, "trending/details", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (source.equalsIgnoreCase("mix_intel_insight")) {
                InsightListingRequestModel requestBody;
                // Both branches send the same id list, in the commodity slot or in the region
                // slot.
                if (isCommodity) {
                    Filter filter = new Filter(selectedCommodity, null, null, null, null, "Yes");
                    requestBody = new InsightListingRequestModel(selectedCommodity, null, currentPage, filter, null);
                } else {
                    Filter filter = new Filter(null, selectedCommodity, null, null, null, "Yes");
                    requestBody = new InsightListingRequestModel(null, selectedCommodity, currentPage, filter, null);
                }
                HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
                }
                requestDetails = new APIRequestDetails("POST", "intelInsights", APIUtils.getJson(requestBody), params);
                new BackgroundTask(getActivity(), this, "trending/details", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (source.equalsIgnoreCase("portfolio")) {
                String type = "portfolio";
                Filter filter = new Filter(type, "Yes");
                InsightListingRequestModel requestBody = new InsightListingRequestModel(currentPage, filter, "portfolio");
                HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
                }
                requestDetails = new APIRequestDetails("POST", "intelInsights", APIUtils.getJson(requestBody), params);
                new BackgroundTask(getActivity(), this, "trending/details", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // The default request sends the tag id and page as a TrendingListRequest with
                // token parameters only.
                String token = CommonUtil.getAccessToken(getActivity());
                String url = "trending/details";
                requestDetails = new APIRequestDetails("POST", url, APIUtils.getJson(new TrendingListRequest(tagId, currentPage)), APIUtils.getParams(token));
                new BackgroundTask(getActivity(), this, "trending/details", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // When offline, only the spinner is stopped: no footer is added, no message is shown
            // and isLoading is left unchanged.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Finds the views, reads the arguments (which may start the first request), then builds the
     * list, its adapter and paging listener, and the button handlers.
     */
    private void initializeUI() {


        login1 = view.findViewById(R.id.loginbtn);
        buynow = view.findViewById(R.id.buynowbtn);
        orText = view.findViewById(R.id.or_text);


        insightCount = view.findViewById(R.id.insightfrgmntcount);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        title = view.findViewById(R.id.trending_heading);
        headerLayout = view.findViewById(R.id.header_layout);
        shimmerRecyclerView = view.findViewById(R.id.shimmer_recycler_view);
        final SwipeRefreshLayout swipeLayout = view.findViewById(R.id.swipe_refresh);
        preloginLayout = view.findViewById(R.id.pre_login_layout);
        final RelativeLayout imgClose = view.findViewById(R.id.img_close_pre_log_in);
        final TextView preTitle = view.findViewById(R.id.pre_header_title);
        final TextView preDescription = view.findViewById(R.id.pre_dscrp);

        emptyView = view.findViewById(R.id.empty_view);


        restrictionNAV = view.findViewById(R.id.restriction_nav);
        fetchDataFromBundle();
        // The restriction bar is shown up front in commAndRegion mode outside search, and
        // setCountHeader may hide it again after a response.
        if (!source.equalsIgnoreCase("generic_search_home")) {
            if (commAndRegion) {
                restrictionNAV.setVisibility(View.VISIBLE);
            }
        }
        preTitle.setText(getString(R.string.trending));
        preDescription.setText(getString(R.string.access_trending));

        // The shimmer placeholder stays up until a non-empty first page or an error hides it.
        shimmerRecyclerView.showShimmerAdapter();
        imgClose.setOnClickListener(view -> requireActivity().onBackPressed());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        shimmerRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created after fetchDataFromBundle, so it receives the final commAndRegion
        // value.
        adapter = new TrendingAdapter(getActivity(), new ArrayList<>(), commAndRegion);
        shimmerRecyclerView.setAdapter(adapter);

        // Generic search shows the static cached rows without a request when there are any, and
        // fetches page one otherwise. In the cached case trendingList refers to the static list
        // itself.
        if (source.equalsIgnoreCase("generic_search_home")) {

            if (CommonUtil.isNonEmptyCollection(Constants.INTEL_GENERIC_SEARCH_ARRAY)) {
                trendingList = Constants.INTEL_GENERIC_SEARCH_ARRAY;
                adapter.addAll(Constants.INTEL_GENERIC_SEARCH_ARRAY);
            } else
            {
                swipeLayout.setRefreshing(true);
                callApi(source);
            }
        }

        shimmerRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                Log.d("LoadMoreData", "loadMoredata" + currentPage);

                if (trendingList != null) {

                    // More pages are only requested when the last page held more than 4 items. A
                    // page of 4 or fewer is treated as the end, although isLastPage is left
                    // unchanged. The page is stepped back when no request went out, so it is
                    // asked for again.
                    if (trendingList.size() > 4) {
                        currentPage += 1;
                        callApi(source);
                        if (!isLoading) {
                            currentPage -= 1;
                        }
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

        RelativeLayout buynowbtn = view.findViewById(R.id.relative_buy_now);
        RelativeLayout loginbtn = view.findViewById(R.id.relative_log_in);
        // A swipe gesture calls onRefresh, which reloads from page one.
        swipeLayout.setOnRefreshListener(this);

        // Both login controls and both buy controls go through goToLoginScreen. The FRAGMENT_NAME
        // argument picks the login or package selection screen.
        loginbtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), bundle);

        });

        buynowbtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), bundle);

        });

        login1.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), bundle);

        });

        buynow.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), bundle);

        });

        view.findViewById(R.id.back_btn).setOnClickListener(v -> getFragmentManager().popBackStackImmediate());

        // The empty view is hidden last, after any cached rows were added.
        emptyView.hide();


    }

    /**
     * Responses that arrive after the fragment has been detached are dropped. The same JSON is
     * parsed twice: once as ResponseIntel for limits and counts, and once as TrendingDetailsModel
     * for the rows. Any exception is printed and swallowed, so the steps after the failing one,
     * including resetting isLoading and the spinner, do not run.
     */
    @Override
    public void onSuccessResponse(Object o, String rt) {

        if (isAdded()) {


            try {

                Type trendingType = new TypeToken<TrendingDetailsModel>() {
                }.getType();
                Type typeResponse = new TypeToken<ResponseIntel>() {
                }.getType();
                Gson gson = new Gson();
                String json = o.toString();
                ResponseIntel data = gson.fromJson(json, typeResponse);

                // The limit goes both into the static INTEL_LIMIT_V and into limitIntel, which
                // setCountHeader reads.
                Constants.INTEL_LIMIT_V = limitIntel = data.getLimit();
                String limitIntelN = data.getLimitIntel();
                String limitInsight = data.getLimitInsight();
                int alreadyTotalViewed = 0, totalViewed = 0;
                if (!source.equalsIgnoreCase("generic_search_home")) {
                    // View counts are saved to preferences only in commAndRegion mode outside
                    // search, and setCountHeader reads them back from there.
                    if (commAndRegion) {


                        alreadyTotalViewed = data.getTotalAlreadyViewed();
                        totalViewed = data.getTotalAllowedToView();

                        CommonUtil.saveIntPrefs(getActivity(), Constants.INTEL_TOTAL_VIEWED, totalViewed);
                        CommonUtil.saveIntPrefs(getActivity(), Constants.INTEL_ALREADY_TOTAL_VIEWED, alreadyTotalViewed);


                    }
                }
                int total = data.getCount();

                adapter.setLimit(limitIntel, total, currentPage, limitInsight, limitIntelN);
                // Runs after limitIntel is updated, so the restriction bar reflects this response.
                setCountHeader();

                Gson gson1 = new Gson();
                TrendingDetailsModel data1 = gson1.fromJson(json, trendingType);

                emptyView.setVisibility(View.GONE);
                trendingList = data1.data;
                // An empty first page shows "No results found". An empty later page sets
                // isLastPage, which stops further loads, while isLoading is reset to false further
                // down.
                if (trendingList == null || trendingList.size() == 0) {
                    if (currentPage == PAGE_START) {
                        emptyView.show("No results found");
                        shimmerRecyclerView.setVisibility(View.GONE);
                    } else {
                        isLoading = true;
                        isLastPage = true;
                    }

                } else {
                    emptyView.hide();
                    shimmerRecyclerView.setVisibility(View.VISIBLE);
                    // On page one the adapter and the static cache are cleared first, so a refresh
                    // replaces the rows instead of appending to them.
                    if (currentPage == PAGE_START) {
                        shimmerRecyclerView.hideShimmerAdapter();
                        Constants.INTEL_GENERIC_SEARCH_ARRAY.clear();
                        adapter.clear();
                    }

                }

                // The footer is removed before the new rows are appended, so it does not stay
                // between pages.
                adapter.removeLoadingFooter();
                adapter.addAll(trendingList);

                // The static array collects every non-empty page since the last page-one load, so
                // it mirrors the full list for the next generic search.
                if (CommonUtil.isNonEmptyCollection(trendingList)) {
                    Constants.INTEL_GENERIC_SEARCH_ARRAY.addAll(trendingList);
                }

                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                emptyView.showPrimaryAction(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The activity progress bar is hidden only for the "ShowMoreLess" tag. Every other step runs
     * whatever the tag is.
     */
    @Override
    public void onErrorResponse(Status status, String rt) {

        if (getActivity() != null) {
            if (rt.equals("ShowMoreLess")) {
                ((MainActivity) getActivity()).hideProgressBar();
            }
        }
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        shimmerRecyclerView.hideShimmerAdapter();
        // A page-one failure clears the static cache and shows the message in the empty view. A
        // later-page failure keeps the rows already shown and only shows a toast.
        if (currentPage == PAGE_START) {
            Constants.INTEL_GENERIC_SEARCH_ARRAY.clear();
            emptyView.show(status.getMessage());
        }
        emptyView.showPrimaryAction(false);
        CommonUtil.showToast(getActivity(), status.getMessage());
    }

    /**
     * Replaces the adapter and layout manager with new ones built around the given list. The
     * shimmer is shown only when the list is empty and isShimmer is true, and it is hidden when
     * there are rows.
     */
    private void setAdapter(List<TrendingDetailsModel.Data> trendingList, boolean isShimmer) {

        if (trendingList == null || trendingList.isEmpty()) {
            if (isShimmer) {
                emptyView.hide();
                shimmerRecyclerView.showShimmerAdapter();
            }
        } else {
            shimmerRecyclerView.hideShimmerAdapter();
            emptyView.hide();
        }

        adapter = new TrendingAdapter(getActivity(), trendingList, commAndRegion);
        shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        shimmerRecyclerView.setAdapter(adapter);
    }

    /**
     * Hides the pre-login overlay and reloads page one with the spinner showing.
     */
    @Override
    public void reloadFragment() {
        preloginLayout.setVisibility(View.GONE);
        currentPage = PAGE_START;
        swipeRefreshLayout.setRefreshing(true);
        callApi(source);
    }

    /**
     * The swipe gesture has already started the spinner, so only the page is reset before the
     * request.
     */
    @Override
    public void onRefresh() {
        currentPage = PAGE_START;
        callApi(source);
    }

    /**
     * Sends fixed portfolio labels along with the commodity and region names taken from the
     * arguments.
     */
    public void trackScreen() {
        Tracker.sendListingEvent("PortfolioIntel", "Portfolio", 0, selectedCommodityFromBundle, selectedRegionFromBundle);
    }

    /**
     * Acts only in commAndRegion mode outside search. It shows the "already viewed / allowed"
     * counts from preferences and then sets the restriction bar: always visible when logged out,
     * and for logged-in users visible with an upgrade label only when the limit is "Y".
     */
    private void setCountHeader() {
        if (getActivity() == null) {
            return;
        }
        if (!source.equalsIgnoreCase("generic_search_home")) {
            if (commAndRegion) {


                int alreadyTotalViewed = CommonUtil.getIntPrefs(getActivity(), Constants.INTEL_ALREADY_TOTAL_VIEWED);
                int totalViewed = CommonUtil.getIntPrefs(getActivity(), Constants.INTEL_TOTAL_VIEWED);

                insightCount.setText(getActivity().getResources().getString(R.string.pre_count, String.valueOf(alreadyTotalViewed), String.valueOf(totalViewed)));

                //logged in user
                if (CommonUtil.isUserLoggedIn(getActivity())) {

                    try {
                        // A null limitIntel throws here and falls into the catch block, which
                        // hides the bar.
                        if (limitIntel.equalsIgnoreCase("Y")) {
                            restrictionNAV.setVisibility(View.VISIBLE);
                            login1.setVisibility(View.GONE);
                            orText.setVisibility(View.GONE);
                            buynow.setText(R.string.upgrade);
                        } else {

                            restrictionNAV.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        restrictionNAV.setVisibility(View.GONE);
                    }

                } else {
                    restrictionNAV.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the saved counts every time the fragment resumes, not only after a response.
        setCountHeader();

    }
}
