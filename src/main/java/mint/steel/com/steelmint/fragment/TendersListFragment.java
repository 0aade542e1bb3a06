/*
 * Shows a paged, pull-to-refresh list of tenders inside MainActivity, with filter chips, bookmark
 * and alert actions, and a login prompt for signed-out users. onCreateView inflates the layout
 * once and then runs setup in a fixed order; fetchData then either downloads the filter
 * definitions first or goes straight to callAPI. callAPI builds the request from the launch bundle
 * or from the filter tree returned by FilterSortActivity and posts it through BackgroundTask.
 * Results come back to onSuccessResponse or onErrorResponse, keyed by an api name string.
 * currentPage, isLoading and isLastPage are shared by the scroll listener, callAPI and both
 * response handlers to drive paging.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrolio.Custom.WaveORMException;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.FilterSortActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.PreferenceAdapter;
import mint.steel.com.steelmint.adapters.TendersHomeAdapter;
import mint.steel.com.steelmint.databases.DBTenderFilter;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.FilterItem;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.SetAlertRequest;
import mint.steel.com.steelmint.model.ShowMoreLessRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.StoreAsCacheFileTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CacheManager;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class TendersListFragment extends SuperFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View header;
    private View viewMain, imgBookmark, alertView;
    private RecyclerView recyclerItems, recyclerFilters;
    private RelativeLayout backButton, alertLayout;
    /**
     * Static, so every instance of this fragment shares these views; each call to initializeUI
     * rebinds them to the newest inflated layout.
     */
    public static RelativeLayout preloginLayout, closePreLogin;
    public static TextView preloginTitle, preloginDescription;
    private TextView noData;
    private ImageView imgMap, imgSearch, imgFilter, closeAlert;
    RelativeLayout logIn, buyNow;
    private boolean isFromPortfolio, isIndustry, isFromTenderAll, isFromTenderAllThroughCollection, isFromBookmarks, hideHeader;
    /**
     * Filter tree returned by FilterSortActivity. When it is non-empty it takes precedence over
     * the bundle-derived commodity, region, type and tag values when the request body is built.
     */
    private ArrayList<FilterItem> filterList = new ArrayList<>();
    /**
     * Display names of the currently applied filters, shown as chips; cleared and rebuilt each
     * time a request body is prepared.
     */
    private List<String> flatFilterList = new ArrayList<>();
    private String selectedCommodityFromBundle, selectedRegionFromBundle, selectedTenderType;
    /**
     * -1 means no tag filter; any other value is sent as filters.tagID.
     */
    private int tagID = (-1);
    private final String TAG = TendersListFragment.class.getName();
    LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeLayout;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Never reassigned in this class, so the scroll listener always reports 0 total pages; paging
     * stops through isLastPage instead.
     */
    private int TOTAL_PAGES = 0;
    /**
     * 1-based page number sent as pageValue; page 1 replaces the list, later pages append.
     */
    private int currentPage = 1;
    private static final int PAGE_START = 1;
    /**
     * Chooses the request source in callAPI: 3 sends "commoditywise", 4 sends "regionwise", and
     * any other value sends "listing".
     */
    private int listSource = 0;
    private RelativeLayout submit;
    /**
     * Upper bound for the alert day counter, parsed from the selected tender's daysToGoVal in
     * tenderEdit.
     */
    private long daysFromNow;
    private SteelMintTextView txtDayOrDays, txtNumberOfDays, txtIncreaseDate, txtDecreaseDate;
    /**
     * Holds the most recently received or cached page of tenders, not the whole list shown by the
     * adapter.
     */
    private List<TenderListingResponse.Data> tenderList;

    TendersHomeAdapter tendersHomeAdapter;
    int selectedCommodityIdFromBundle, selectedRegionIdFromBundle;
    /**
     * setAlertItemID is the tender the alert panel was opened for. sliderId is the commodity id
     * used as the filter in the industry request.
     */
    private int setAlertItemID, sliderId;
    public static final int REQUEST_CODE_CHANGE_PORTFOLIO = 143;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so returning to this fragment reuses it without repeating
        // setup or network calls. initializeUI must run first because the later steps use the
        // views and adapter it binds, and getDataFromBundle must run before fetchData because
        // fetchData reads the flags it sets.
        if (viewMain == null) {
            viewMain = inflater.inflate(R.layout.fragment_list_tenders, container, false);
            initializeUI();
            setupHeaderFooter();
            getDataFromBundle();
            clickListeners();
            fetchData();
        }

        return viewMain;
    }

    /**
     * Adjusts the shared toolbar for this screen: sets the tenders title, hides the price dropdown
     * and font-size icons, and shows the filter icon.
     */
    private void setupHeaderFooter() {
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).hideBottomNavigation();
        TextView textView = viewMain.findViewById(R.id.txt_header_title);
        textView.setText(R.string.tenders);
        viewMain.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        viewMain.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
        viewMain.findViewById(R.id.img_filter).setVisibility(View.VISIBLE);
    }

    /**
     * Reads launch options. A "TENDERS_DATA" list is shown directly and skips all flag parsing.
     * Otherwise the context flags and commodity, region, type and tag preselections are stored for
     * later use by callAPI and prepareAndGetRequestBody.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TENDERS_DATA")) {
                tenderList = (List<TenderListingResponse.Data>) bundle.getSerializable("TENDERS_DATA");
                setTendersList();
            } else {
                isFromPortfolio = bundle.getBoolean("IS_FROM_PORTFOLIO");
                isFromBookmarks = bundle.getBoolean("IS_FROM_BOOKMARKS");
                hideHeader = bundle.getBoolean("hideHeader");
                isFromTenderAll = bundle.getBoolean("IS_FROM_TENDER_ALL");
                isFromTenderAllThroughCollection = bundle.getBoolean("IS_FROM_TENDER_ALL_THROUGH_COLLECTION");
                selectedCommodityFromBundle = bundle.getString("Commodity");
                selectedCommodityIdFromBundle = bundle.getInt("CommodityID");
                selectedRegionFromBundle = bundle.getString("Region");
                selectedRegionIdFromBundle = bundle.getInt("RegionID");
                selectedTenderType = bundle.getString("section");
                tagID = bundle.getInt("tagID",-1);
                // The portfolio view keeps the bottom navigation visible; every other context
                // hides it.
                if (isFromPortfolio) {
                    header.setVisibility(View.GONE);
                    ((MainActivity) requireActivity()).showBottomNavigation();
                } else {
                    ((MainActivity) requireActivity()).hideBottomNavigation();
                }

                // Header is hidden for embedded contexts; fetchData also uses hideHeader,
                // isFromBookmarks and isFromPortfolio to skip the filters download.
                if (hideHeader || isFromBookmarks || isFromPortfolio) header.setVisibility(View.GONE);
            }

            // The key's presence matters, not its value: region-wise wins if both keys are
            // present.
            if (bundle.containsKey("IS_FROM_REGION_WISE"))
                listSource = 4;
            else if (bundle.containsKey("IS_FROM_COMMODITY_WISE"))
                listSource = 3;

            // For signed-out users the prompt is shown unless the list came from the all-tenders
            // entry. In portfolio it cannot be closed, and it is hidden when commodity-wise is
            // true.
            if (!CommonUtil.isUserLoggedIn(getContext())) {
                if (!isFromTenderAll) preloginLayout.setVisibility(View.VISIBLE);
                if (isFromPortfolio)
                    closePreLogin.setVisibility(View.GONE);
                if (bundle.containsKey("IS_FROM_COMMODITY_WISE")) {
                    listSource = 3;
                    if (bundle.getBoolean("IS_FROM_COMMODITY_WISE"))
                        preloginLayout.setVisibility(View.GONE);
                }
            }

            // When true, callAPI sends the industry-style request filtered by sliderId instead of
            // the source/filters body.
            isIndustry = bundle.getBoolean("homeslider3", false);

        }

        // Stays 0 when no bundle is given, because the int field defaults to 0.
        sliderId = selectedCommodityIdFromBundle;

        // Shows the first locally saved listing response before the network result arrives: its
        // tenderData JSON string is parsed into the tender list. When nothing is saved,
        // setTendersList still runs and, with a null list, shows the no-data text.
        try {
            List<?> tenderResponses = new TenderListingResponse().listAll();
            if (tenderResponses != null && tenderResponses.size() != 0) {
                TenderListingResponse savedListResponse = (TenderListingResponse) tenderResponses.get(0);
                Gson gson = new GsonBuilder().create();
                Type type = new TypeToken<List<TenderListingResponse.Data>>() {
                }.getType();
                tenderList = gson.fromJson(savedListResponse.tenderData, type);
            }
            setTendersList();
        } catch (WaveORMException e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Lets other classes in the package dismiss the login prompt.
     */
    void setHidePreLogin() {
        preloginLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the prompt on every resume, including the first one after onCreateView.
        preloginLayout.setVisibility(View.GONE);
    }

    /**
     * Requests the current page of tenders. The response is handled under the "tenders" name in
     * onSuccessResponse or onErrorResponse.
     */
    public void callAPI() {
        // Offline returns silently, leaving isLoading and the refresh spinner untouched; the
        // scroll listener relies on this to undo its page increment.
        if (!CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            return;
        }
        // Marks a load in progress so the scroll listener does not request another page until a
        // response clears it.
        if (!isLoading) {
            isLoading = true;
        }
        // Later pages show a footer row in the list; page 1 uses the pull-to-refresh spinner
        // instead.
        if (currentPage > PAGE_START) {
            tendersHomeAdapter.addLoadingFooter();
        } else {
            swipeLayout.setRefreshing(true);
        }

        // Industry request: a model with the page and a commodity filter built from sliderId.
        // Signed-out users are identified by the stored visitor id added to the params.
        if (isIndustry) {
            Filter filter = new Filter(String.valueOf(sliderId));

            InsightListingRequestModel requestModel = new InsightListingRequestModel(null, null, currentPage, filter, "listing");

            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                int visitorId = CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID);
                params.put(Constants.VISITOR_ID, String.valueOf(visitorId));
            }


            APIRequestDetails requestDetails = new APIRequestDetails("POST", "tenders", APIUtils.getJson(requestModel), params);

            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "tenders", requestDetails);

            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // Precedence is portfolio, then bookmarks, then listSource; for example a bookmarks
            // list opened with a commodity-wise key still sends "bookmark".
            String type;
            if (isFromPortfolio) {
                type = "portfolio";
            } else {
                if (isFromBookmarks) {
                    type = "bookmark";
                } else {
                    switch (listSource) {
                        case 3:
                            type = "commoditywise";
                            break;
                        case 4:
                            type = "regionwise";
                            break;
                        default:
                            type = "listing";
                            break;
                    }
                }
            }

            // Here the token params, page number and source are merged into the JSON body by
            // prepareAndGetRequestBody, and the request carries no separate params map.
            HashMap<String, String> reqParam = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));

            reqParam.put("pageValue", String.valueOf(currentPage));
            reqParam.put("source", type);

            BackgroundTask backgroundTaskMake = new BackgroundTask(getContext(), this, "tenders", new APIRequestDetails("POST", "tenders", prepareAndGetRequestBody(reqParam), null));
            backgroundTaskMake.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds the listing JSON. Each param becomes a top-level string property. A "filters" object
     * is then added from filterList when it has entries, otherwise from the bundle values. For
     * example, type "Global" plus a commodity whose id is found gives
     * {"pageValue":"1","source":"listing",...,"filters":{"tenderType":"global","commodityID":[id]}}.
     * As a side effect it refreshes the filter chips.
     */
    private String prepareAndGetRequestBody(HashMap<String, String> reqParams) {

        flatFilterList.clear();

        JsonObject jsonObj_ = new JsonObject();

        for (String key : reqParams.keySet())
            jsonObj_.addProperty(key, reqParams.get(key));

        // A non-empty filter tree wins; bundle preselections are used only when no tree has been
        // returned from FilterSortActivity.
        if (filterList != null && !filterList.isEmpty()) {

            JsonObject filterObj = new JsonObject();

            for (FilterItem filterItem : filterList) {

                // Single-choice groups send one value, the first checked direct child, keyed by
                // the group signature.
                if (filterItem.isSingleChoice()) {
                    FilterItem selectedItem = selectedFilter(filterItem);
                    if (selectedItem != null) {
                        filterObj.addProperty(filterItem.getSignature(), selectedItem.getSignature());
                        flatFilterList.add(selectedItem.getFilterName());
                    }
                } else {
                    // Multi-choice groups collect every checked item at any depth into an array;
                    // groups with nothing checked are left out of the object.
                    JsonArray jsonArray = new JsonArray();
                    selectedFilters(filterItem, jsonArray, flatFilterList);

                    if (jsonArray.size() > 0) {
                        filterObj.add(filterItem.getSignature(), jsonArray);
                    }
                }
            }

            // Added even when no group had a selection, so the body can carry an empty filters
            // object.
            jsonObj_.add("filters", filterObj);

        } else if (CommonUtil.isValidString(selectedCommodityFromBundle) ||
                CommonUtil.isValidString(selectedRegionFromBundle) ||
                CommonUtil.isValidString(selectedTenderType) || tagID!=-1) {
            JsonObject filterObj = new JsonObject();

            if (CommonUtil.isValidString(selectedTenderType)) {
                flatFilterList.add(selectedTenderType);
                filterObj.addProperty("tenderType", selectedTenderType.toLowerCase());
            }

            if (CommonUtil.isValidString(selectedCommodityFromBundle)) {
                flatFilterList.add(selectedCommodityFromBundle);
                JsonArray commodityArray = new JsonArray();
                int commodityId = CommonUtil.getCommodityId(selectedCommodityFromBundle, "DB_REFERENCE_TENDERS");
                // A lookup result of 0 is treated as not found, and the id passed in the bundle is
                // sent instead.
                if (commodityId != 0)
                    commodityArray.add(commodityId);
                else
                    commodityArray.add(selectedCommodityIdFromBundle);

                filterObj.add("commodityID", commodityArray);
            }

            if (CommonUtil.isValidString(selectedRegionFromBundle)) {
                flatFilterList.add(selectedRegionFromBundle);
                JsonArray regionArray = new JsonArray();

                int regionId = CommonUtil.getRegionId(selectedRegionFromBundle, "DB_REFERENCE_TENDERS");
                if (regionId != 0)
                    regionArray.add(regionId);
                else
                    regionArray.add(selectedRegionIdFromBundle);
                filterObj.add("regionID", regionArray);
            }

            if(tagID!=-1)
                filterObj.addProperty("tagID",tagID);

            jsonObj_.add("filters", filterObj);

        }

        // Runs on every request, including later pages, so the chips always match the filters last
        // sent.
        setFiltersAdapter();

        return jsonObj_.toString();

    }

    /**
     * Walks the tree depth-first, adding a checked node before its children, so a checked parent
     * and its checked children are all sent.
     */
    private void selectedFilters(FilterItem filterItem, JsonArray jsonArray, List<String> flatFilterList) {
        if (filterItem.isChecked()) {
            jsonArray.add(filterItem.getSignature());
            flatFilterList.add(filterItem.getFilterName());
        }
        if (filterItem.hasSubLevels())
            for (FilterItem subFilterItem : filterItem.getSub_filters())
                selectedFilters(subFilterItem, jsonArray, flatFilterList);
    }

    /**
     * Checks only direct children and returns the first checked one. It returns null when there
     * are no sub-levels or nothing is checked, and the caller then skips the group.
     */
    private FilterItem selectedFilter(FilterItem filterItem) {

        if (filterItem.hasSubLevels())
            for (FilterItem subFilterItem : filterItem.getSub_filters()) {
                if (subFilterItem.isChecked())
                    return subFilterItem;
            }
        return null;
    }

    /**
     * Empty selections hide the chip row; otherwise a horizontal list of the applied filter names
     * is shown.
     */
    private void setFiltersAdapter() {
        if (flatFilterList.isEmpty()) {
            recyclerFilters.setAdapter(null);
            recyclerFilters.setVisibility(View.GONE);
        } else {
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            recyclerFilters.setLayoutManager(horizontalLayoutManager);

            PreferenceAdapter adapter = new PreferenceAdapter(getActivity(), this, flatFilterList);

            recyclerFilters.setAdapter(adapter);

            recyclerFilters.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the no-data text against the list and appends the tenders to the adapter; it never
     * clears existing rows.
     */
    private void setTendersList() {
        if (tenderList == null || tenderList.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
            recyclerItems.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            recyclerItems.setVisibility(View.VISIBLE);

            if (tendersHomeAdapter != null)
                tendersHomeAdapter.addAll(tenderList);
        }
    }

    /**
     * Binds every view used by the fragment, sets the default prompt texts and prepares the empty
     * adapter with its paging listener.
     */
    private void initializeUI() {
        imgSearch = viewMain.findViewById(R.id.img_search);
        imgFilter = viewMain.findViewById(R.id.img_filter);
        imgBookmark = viewMain.findViewById(R.id.bookmarks);
        imgMap = viewMain.findViewById(R.id.img_maps);
        recyclerFilters = viewMain.findViewById(R.id.recycler_tenders_filters);
        recyclerItems = viewMain.findViewById(R.id.recycler_card);
        backButton = viewMain.findViewById(R.id.relative_back);
        header = viewMain.findViewById(R.id.toolbar);
        alertView = viewMain.findViewById(R.id.background);
        preloginLayout = viewMain.findViewById(R.id.layout_pre_login);
        closePreLogin = viewMain.findViewById(R.id.img_close_pre_log_in);
        preloginTitle = viewMain.findViewById(R.id.pre_header_title);
        preloginDescription = viewMain.findViewById(R.id.pre_dscrp);
        buyNow = viewMain.findViewById(R.id.relative_buy_now);
        logIn = viewMain.findViewById(R.id.relative_log_in);
        noData = viewMain.findViewById(R.id.txt_no_data);
        swipeLayout = viewMain.findViewById(R.id.swipe_refresh);
        alertLayout = viewMain.findViewById(R.id.alert_popup);
        closeAlert = viewMain.findViewById(R.id.close_icon);
        submit = viewMain.findViewById(R.id.submit_alert_btn);
        txtNumberOfDays = viewMain.findViewById(R.id.txt_number_of_days);
        txtDayOrDays = viewMain.findViewById(R.id.txt_day_or_days);
        txtIncreaseDate = viewMain.findViewById(R.id.increase_days);
        txtDecreaseDate = viewMain.findViewById(R.id.decrease_days);
        String title = getString(R.string.tenders);
        String pre_dscrp = getString(R.string.access_tender);
        preloginTitle.setText(title);
        preloginDescription.setText(pre_dscrp);
        // Both buttons open the login flow through MainActivity, differing only in the
        // FRAGMENT_NAME they pass.
        logIn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), bundle);
        });
        buyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), bundle);
        });

        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerItems.setLayoutManager(linearLayoutManager);

        // Starts empty; rows arrive through addAll from the cache, the launch bundle or API
        // responses.
        tendersHomeAdapter = new TendersHomeAdapter(getActivity(), new ArrayList<>(), this, null, null, null, null, null, null);
        recyclerItems.setAdapter(tendersHomeAdapter);

        recyclerItems.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Advances the page before calling. If callAPI returned early because the device
                // is offline, isLoading is still false and the page is stepped back. For example,
                // page 3 becomes 4, the call is skipped, and the page returns to 3.
                currentPage = currentPage + 1;
                Log.d("LoadMoreData", "loadMoredata" + currentPage);
                callAPI();
                if (!isLoading) {
                    currentPage = currentPage - 1;
                }
            }

            @Override
            public int getTotalPageCount() {
                // Always 0, since TOTAL_PAGES is not updated in this class.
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
    }

    /**
     * Routes icon taps to onClick and refreshes to onRefresh. The alert panel's day counter and
     * submit button use their own lambdas.
     */
    private void clickListeners() {
        imgSearch.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgBookmark.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        imgMap.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeAlert.setOnClickListener(this);
        closePreLogin.setOnClickListener(this);

        // Decrements the displayed count with a floor of 0. For example, "1" becomes 0 and shows
        // "0 day"; pressing again keeps it at 0.
        txtDecreaseDate.setOnClickListener(view -> {
            int numberOfDays;
            numberOfDays = Integer.parseInt(txtNumberOfDays.getText().toString());
            numberOfDays = numberOfDays - 1;

            if (numberOfDays > 0) {
                txtDayOrDays.setText("days");
            } else {
                numberOfDays = 0;
                txtDayOrDays.setText("day");
            }

            txtNumberOfDays.setText(String.valueOf(numberOfDays));
        });
        // Increments only while the result stays within daysFromNow. With daysFromNow 2, "1"
        // becomes "2 days", and a further press does nothing.
        txtIncreaseDate.setOnClickListener(view -> {

            int numberOfDays;
            numberOfDays = Integer.parseInt(txtNumberOfDays.getText().toString());

            if (numberOfDays + 1 <= daysFromNow) {
                numberOfDays = numberOfDays + 1;

                if (numberOfDays > 1) {
                    txtDayOrDays.setText("days");
                } else {
                    txtDayOrDays.setText("day");
                }

                txtNumberOfDays.setText(String.valueOf(numberOfDays));
            }
        });
        // A count above the tender's remaining days shakes the panel. Otherwise the alert is sent
        // and the panel slides down 1000 px over one second while being hidden.
        submit.setOnClickListener(view -> {
            if (Integer.parseInt(txtNumberOfDays.getText().toString()) > daysFromNow) {
                AnimationUtility.shakeView(alertLayout, getActivity());
            } else {
                setAlert();
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 1000);
                animation.setDuration(1000);
                animation.setFillAfter(true);

                alertLayout.startAnimation(animation);

                alertLayout.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps by view id.
        switch (view.getId()) {
            case R.id.img_search:
                ((MainActivity) requireActivity()).gotoFragment(new TenderGenericSearchFragment(), null, getClass().getName(), getActivity());
                break;
            case R.id.relative_back:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            // The first time, the filters activity is told which section to load definitions for;
            // afterwards the current tree is passed so earlier selections are kept. The result
            // returns to onActivityResult under request code 155.
            case R.id.img_filter:
                Intent intent = new Intent(getContext(), FilterSortActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("isEmbeddedSelection", false);

                if (filterList == null || filterList.isEmpty())
                    intent.putExtra("section", "tenders/filters");
                else
                    intent.putExtra("filter_list", filterList);
                startActivityForResult(intent, 155);

                break;
            case R.id.bookmarks:
                // Signed-out users get the prompt with bookmark wording and stay on this screen.
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    preloginTitle.setText("Tender");
                    preloginDescription.setText("To bookmark this tender :-");
                    preloginLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Clearing the cached view makes onCreateView rebuild and reload from page 1 when
                // the user returns.
                viewMain = null;
                currentPage = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("FRAGMENT_NUMBER", 1);
                bundle.putBoolean("IS_FROM_BOOKMARKS", true);
                ((MainActivity) requireActivity()).gotoFragment(new BookmarksFragment(), bundle, getClass().getName(), getActivity());
                break;
            case R.id.img_maps:
                Bundle bundle2 = new Bundle();
                bundle2.putString("FRAGMENT_NAME", "TenderMapFragment");
                ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle2, MapsActivity.class);
                break;
            // Dismisses the alert panel with the same downward slide used after submitting.
            case R.id.close_icon:
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 1000);
                animation.setDuration(1000);
                animation.setFillAfter(true);

                alertLayout.startAnimation(animation);

                alertLayout.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
            case R.id.img_close_pre_log_in:
                // When opened from a collection, closing the prompt leaves the screen instead of
                // revealing the list.
                if (isFromTenderAllThroughCollection) {
                    requireActivity().onBackPressed();
                    return;
                }
                preloginLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Opens the alert panel for one tender: it records the item id, slides the panel up from 500
     * px below, reads the remaining days and resets the counter to "0 day".
     */
    public void tenderEdit(TenderListingResponse.Data data) {
        setAlertItemID = data.itemID;
        alertLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 500, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        alertLayout.startAnimation(animation);
        alertView.setVisibility(View.VISIBLE);

        // If daysToGoVal is not a number, daysFromNow keeps its previous value, which starts at 0.
        try {
            daysFromNow = Long.parseLong(data.daysToGoVal.trim());
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
        }
        txtNumberOfDays.setText(String.valueOf(0));
        txtDayOrDays.setText("day");
        submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessResponse(Object response, String apiName) {
        swipeLayout.setRefreshing(false);
        try {
            switch (apiName) {
                // Page 1 with data clears the adapter before adding. Page 1 without data shows the
                // no-data text. A later empty page sets isLastPage so scrolling stops requesting
                // more.
                case "tenders":
                    swipeLayout.setRefreshing(false);
                    Type type = new TypeToken<TenderListingResponse>() {
                    }.getType();
                    TenderListingResponse tenderlist = new Gson().fromJson(response.toString(), type);
                    tenderList = tenderlist.data;

                    if (tenderList != null && tenderList.size() != 0) {
                        noData.setVisibility(View.GONE);
                        recyclerItems.setVisibility(View.VISIBLE);
                        if (currentPage == PAGE_START) tendersHomeAdapter.clear();
                    } else if (currentPage == PAGE_START) {
                        noData.setVisibility(View.VISIBLE);
                        recyclerItems.setVisibility(View.GONE);
                    } else {
                        isLoading = true;
                        isLastPage = true;
                    }

                    // Cleared in every branch, so the scroll listener can request again unless
                    // isLastPage was set.
                    isLoading = false;
                    tendersHomeAdapter.removeLoadingFooter();
                    tendersHomeAdapter.addAll(tenderList);
                    swipeLayout.setRefreshing(false);
                    break;
                // A default label in the middle of a switch still matches only names not handled
                // by any other case; those are treated like a tenders listing.
                default:
                    swipeLayout.setRefreshing(false);
                    Type listType = new TypeToken<TenderListingResponse>() {
                    }.getType();
                    TenderListingResponse tenderList = new Gson().fromJson(response.toString(), listType);
                    this.tenderList = tenderList.data;

                    if (this.tenderList != null && this.tenderList.size() != 0) {
                        noData.setVisibility(View.GONE);
                        recyclerItems.setVisibility(View.VISIBLE);
                        if (currentPage == PAGE_START) tendersHomeAdapter.clear();
                    } else if (currentPage == PAGE_START) {
                        noData.setVisibility(View.VISIBLE);
                        recyclerItems.setVisibility(View.GONE);
                    } else {
                        isLoading = true;
                        isLastPage = true;
                    }

                    isLoading = false;
                    tendersHomeAdapter.removeLoadingFooter();
                    tendersHomeAdapter.addAll(this.tenderList);
                    swipeLayout.setRefreshing(false);
                    break;
                // 1001 is the success code checked for every status response here. In the
                // bookmarks view a success reloads page 1 so the list reflects the change.
                case "bookmark_add":
                    hideProgressDialog();
                    Type responseType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus bookmarkAddResponse = new Gson().fromJson(response.toString(), responseType);

                    if (bookmarkAddResponse != null && bookmarkAddResponse.status.getCode() == 1001 && getActivity() != null) {
                        if (isFromBookmarks) {
                            currentPage = 1;
                            callAPI();
                        }
                        CommonUtil.showToast(getActivity(), bookmarkAddResponse.status.getMessage());
                    }

                    if (getActivity() != null)
                        ((MainActivity) getActivity()).hideProgressBar();
                    break;
                case "delete_items":
                    hideProgressDialog();
                    Type typeDelete = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus itemDeleteResponse = new Gson().fromJson(response.toString(), typeDelete);

                    if (itemDeleteResponse != null && itemDeleteResponse.status.getCode() == 1001 && getActivity() != null) {
                        if (isFromBookmarks) {
                            currentPage = 1;
                            callAPI();
                        }
                        CommonUtil.showToast(getActivity(), itemDeleteResponse.status.getMessage());
                    }
                    break;
                // On success the adapter marks the item whose panel was open as having an alert.
                case "alerts/add":
                    hideProgressDialog();
                    Type typeAdd = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus itemAddResponse = new Gson().fromJson(response.toString(), typeAdd);

                    if (itemAddResponse != null && itemAddResponse.status.getCode() == 1001 && getActivity() != null) {
                        CommonUtil.showToast(getActivity(), itemAddResponse.status.getMessage());
                        if (tendersHomeAdapter != null)
                            tendersHomeAdapter.changeItem(true, setAlertItemID);
                        if (isFromBookmarks) {
                            currentPage = 1;
                            callAPI();
                        }
                    }
                    break;
                // Success resets currentPage to 1 but does not reload the list.
                case "ShowMoreLess":
                    Type typeToken = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = new Gson().fromJson(response.toString(), typeToken);

                    if (listingStatus != null && listingStatus.status.getCode() == 1001 && getActivity() != null) {
                        currentPage = 1;
                        CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                    }
                    if (getActivity() != null) ((MainActivity) getActivity()).hideProgressBar();
                    break;
                // The filter definitions are written to a cache file in the background and marked
                // cached, so later fetchData calls skip the download; the tender list is then
                // requested.
                case "tenders/filters":
                    new StoreAsCacheFileTask(getContext(), apiName, response.toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    hideProgressDialog();
                    CacheManager.setCached(apiName);
                    callAPI();
                    break;

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(Status httpStatus, String apiName) {
        super.onErrorResponse(httpStatus, apiName);
        switch (apiName) {
            case "tenders":
                swipeLayout.setRefreshing(false);
                isLoading = false;
                // A failed later page drops the footer and steps the page back, so the next scroll
                // retries the same page. A failed first page clears the list state and shows
                // no-data if the adapter is empty.
                if (currentPage > PAGE_START) {
                    tendersHomeAdapter.removeLoadingFooter();
                    currentPage = currentPage - 1;
                } else {
                    tenderList = null;
                    setTendersList();
                }
                break;
            case "ShowMoreLess":
                if (getActivity() != null) ((MainActivity) getActivity()).hideProgressBar();
                break;
            // A failed filters download still loads the tender list, without the cached
            // definitions.
            case "tenders/filters":
                hideProgressDialog();
                callAPI();
                break;
            case "alerts/add":
            case "delete_items":
            case "bookmark_add":
                hideProgressDialog();
                break;
        }
        hideProgressDialog();
        if (getActivity() != null) {
            CommonUtil.showToast(getActivity(), httpStatus.getMessage());
        }
    }

    /**
     * Sends the counter's text as the number of days for the item recorded by tenderEdit. Offline,
     * nothing is sent and no dialog appears.
     */
    public void setAlert() {
        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            showProgressDialog("Setting alert...");

            SetAlertRequest setAlertRequest = new SetAlertRequest(setAlertItemID, txtNumberOfDays.getText().toString(), "");

            APIRequestDetails requestDetails = new APIRequestDetails("POST", "alerts/add", APIUtils.getJson(setAlertRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "alerts/add", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Opening details is blocked while a refresh is running. Otherwise the tender and any
     * parent_event argument are passed on, and request code 157 routes the details screen's result
     * back here.
     */
    public void goToTendersDetails(TenderListingResponse.Data tenderData) {
        if (swipeLayout.isRefreshing()) {
            Toast.makeText(getActivity(), "Please wait Data is Refreshing", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TENDERS_DATA", tenderData);

            if (getArguments() != null && getArguments().getString("parent_event", null) != null)
                bundle.putString("parent_event", getArguments().getString("parent_event"));

            TenderDetailsFragment fragment = new TenderDetailsFragment();
            fragment.setTargetFragment(this, 157);
            ((MainActivity) requireActivity()).gotoFragment(fragment, bundle, getClass().getName(), getActivity());
        }
    }

    /**
     * Posts to "delete/items" but reports under "delete_items", which is the name
     * onSuccessResponse and onErrorResponse switch on.
     */
    public void removeBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Removing from bookmarks...");
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "delete_items", requestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses the same request model as removal; results arrive under "bookmark_add".
     */
    public void addBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Adding to bookmarks...");
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "bookmark_add", requestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears the stored tender filter table whenever this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            new DBTenderFilter().deleteAll();
        } catch (WaveORMException e) {
            SteelMintLog.printStackTrace(e);
        }

    }

    /**
     * The access token travels inside the request body here, not as params. The progress bar is
     * hidden in both response handlers.
     */
    public void showMoreLess(int itemID, String value) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (getActivity() != null) ((MainActivity) getActivity()).showProgressBar();
            String access_token = CommonUtil.getAccessToken(getActivity());
            ShowMoreLessRequest showMoreLess = new ShowMoreLessRequest(access_token, itemID, value, "tenders");

            APIRequestDetails requestMoreLess = new APIRequestDetails("POST", "ShowMoreLess", APIUtils.getJson(showMoreLess), null);
            BackgroundTask showMoreDetails = new BackgroundTask(getActivity(), this, "ShowMoreLess", requestMoreLess);
            showMoreDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Restarts paging from page 1 and clears isLastPage so scrolling can load more again. Offline,
     * only the spinner is stopped.
     */
    @Override
    public void onRefresh() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            currentPage = PAGE_START;
            isLastPage = false;
            callAPI();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New filters replace the tree, and the bundle-derived commodity, region, type and tag are
        // cleared so the tree alone drives the request. For example, after choosing filters, a
        // list opened for one commodity no longer sends that commodity.
        if (requestCode == 155 && resultCode == Activity.RESULT_OK && data != null) {
            //noinspection unchecked
            filterList = (ArrayList<FilterItem>) data.getSerializableExtra("filter_list");

            selectedRegionFromBundle=null;
            selectedCommodityFromBundle=null;
            selectedTenderType=null;
            tagID=-1;

            onRefresh();
        } else if (requestCode == 157 && resultCode == Activity.RESULT_OK) {
            boolean alertSet = data.getBooleanExtra("is_topic_modified", false);
            int alertSetID = data.getIntExtra("tagID", -1);
            Log.d("alertSet", "alertset" + alertSet + alertSetID);
            if (tendersHomeAdapter != null)
                tendersHomeAdapter.changeItem(alertSet, alertSetID);
        } else if (requestCode == REQUEST_CODE_CHANGE_PORTFOLIO && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Non-cancelable, so the user waits until a response handler dismisses it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The reference is cleared after dismissal, so the repeated calls in onErrorResponse do
     * nothing the second time.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Offline nothing is requested, leaving only what getDataFromBundle showed. Filter definitions
     * are downloaded only for the full listing, and only when not already marked cached. Without a
     * cache file a blocking dialog is shown, otherwise just the spinner. Either way the list
     * request follows in the filters response handler.
     */
    private void fetchData() {
        if (getActivity() == null || !CommonUtil.isInternetConnectivityAvailable(getActivity()))
            return;
        File file = new File(getActivity().getCacheDir(), getFileName("tenders/filters"));
        if (!CacheManager.isCached("tenders/filters") && !hideHeader && !isFromBookmarks && !isFromPortfolio) {
            if (!file.exists()) {
                showProgressDialog("Loading filters...");
                callFiltersApi();
            } else {
                swipeLayout.setRefreshing(true);
                callFiltersApi();
            }
        } else callAPI();
    }

    /**
     * GET with no body or params; the response is handled under "tenders/filters", which also
     * triggers the list request.
     */
    private void callFiltersApi() {
        new BackgroundTask(getContext(), this, "tenders/filters",
                new APIRequestDetails("GET", "tenders/filters", null, null)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces every slash and adds an extension; for example "tenders/filters" gives
     * "tenders_filters.json".
     */
    private String getFileName(String api) {
        return api.replace("/", "_") + ".json";
    }

    /**
     * Does nothing here.
     */
    @Override
    public void reloadActivity(String isBookmarkRemoved) {

    }

}
