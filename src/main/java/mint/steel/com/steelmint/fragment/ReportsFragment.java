/*
 * Shows a list of reports and keeps it in step with the server through one shared list,
 * reportList. When the view is built, the list is seeded from a list passed in the arguments or
 * from a cached copy in the local database. A "reports" request is then posted on a background
 * task, and the response replaces the list through onSuccessResponse. Picking a commodity or
 * region in the filter prompt replaces the selected id lists and fetches again. Adding or removing
 * a bookmark posts its own request, shows a blocking dialog, then reloads the list and scrolls
 * back to the touched row through itemPos.
 */
package mint.steel.com.steelmint.fragment;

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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.ReportsAdapter;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.ReportFilters;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.model.ReportListingRequestModel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class ReportsFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener , GenericFilterCallback {
    private View view;
    private TextView headerTitle;
    private ImageView search, maps;
    View bookmark;
    private RecyclerView reportsRecyclerView;
    private View header;
    private ShimmerRecyclerView shimmerRecyclerView;
    /**
     * Replaced as a whole by the arguments, the cached copy or a server response, and read again
     * by setAdapters each time.
     */
    public List<ReportListingModel.Data> reportList;
    private RelativeLayout preloginLayout;
    /**
     * Public so a caller can set it before the view exists; fetchFromBundle may also set it from
     * the arguments.
     */
    public boolean hideHeader;
    private RelativeLayout noDataAvailable, close;
    public boolean isFromBookmarks;
    private boolean isIndustry;
    private int sliderId;
    private RelativeLayout relativeLayoutRegion,relativeLayoutCommodity;
    RelativeLayout logIn, buyNow;
    private LinearLayout linearCommodity,linearRegion,linearTT;
    private TextView txtCommodity,txtOriginalCommodity,txtRegion,txtOriginalRegion,txtOriginalTT;
    TextView preloginTitle, preloginDescription;
    private  String parentEvent;
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout somethingWrong,backButton;
    private ImageView imgBookmarks;
    /**
     * Null means no filter of that kind was chosen. Each list holds one id once it is set from the
     * arguments or from onFilterSelected.
     */
    private List<Integer> selectedRegion, selectedCommodity;
    /**
     * Row that setAdapters scrolls to. The bookmark calls update it, so the reload that follows
     * returns to the same row.
     */
    private int itemPos = 0;
    private ProgressDialog progressDialog;
    /**
     * Set only by the "isFromShareLink" argument; it changes what the back button does.
     */
    private boolean isDeepLink = false;
    /**
     * Keyed by "Commodity" and "Region", the same strings showFilter and onFilterSelected use; it
     * stays null until the runnable in prepareFilterData has run.
     */
    private HashMap<String, List<GenericFilterItem>> filtersMap;

    /** A new list has nothing to keep: a flag left by a web page opened elsewhere skips no load of it. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewFragment.viewAndArchieve = false;
    }

    /**
     * Order matters: initUI binds the views the later steps use, and fetchFromBundle sets
     * isFromBookmarks and hideHeader, which fetchFromLocalDB reads to decide whether to load the
     * cache.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reports, container, false);
        initUI();
        fetchFromBundle();
        fetchFromLocalDB();
        setUpHeader();
        setListeners();
        return view;
    }

    /**
     * The sign-in overlay is hidden each time the fragment comes back, so it never stays open on
     * return from login or purchase.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(preloginLayout != null){
            preloginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends nothing without connectivity: the refresh spinner stops and the current list stays as
     * it is.
     */
    public void callApi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // By default the request carries the selected commodity and region lists, which may be
            // null.
            ReportFilters reportFilters = new ReportFilters(selectedCommodity,selectedRegion);
            swipeLayout.setRefreshing(true);
            somethingWrong.setVisibility(View.GONE);
            noDataAvailable.setVisibility(View.GONE);
            String accessToken = CommonUtil.getAccessToken(getActivity());
            int userID = CommonUtil.getMemId(getActivity());
            String filter;
            // The same endpoint serves both modes; only this tag tells bookmarked reports apart
            // from the general listing.
            if (isFromBookmarks) {
                filter = "bookmarks";
            }else {
                filter = "listing";
            }
            // In industry mode the filter is rebuilt from sliderId alone, so the selected
            // commodity and region lists are not sent.
            if(isIndustry){
                reportFilters = new ReportFilters(String.valueOf(sliderId));
            }
            ReportListingRequestModel requestModel = new ReportListingRequestModel(accessToken, userID, 1, reportFilters, filter);
            String jsonValue = APIUtils.getJson(requestModel);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "reports", jsonValue, null);
            // The identifier "reports" is the key that selects the matching branch in
            // onSuccessResponse.
            new BackgroundTask(getActivity(), this, "reports", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeLayout.setRefreshing(false);
        }
    }


    /**
     * Binds every view field, so it must run before any other setup step or handler touches them.
     */
    public void initUI() {
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        headerTitle = view.findViewById(R.id.txt_header_title);
        search = view.findViewById(R.id.img_search);
        search.setVisibility(View.GONE);
        bookmark = view.findViewById(R.id.bookmarks);
        view.findViewById(R.id.img_file).setVisibility(View.VISIBLE);
        LinearLayout priceDropDown = view.findViewById(R.id.price_dropdown);
        maps = view.findViewById(R.id.img_maps);
        backButton = view.findViewById(R.id.relative_back);
        reportsRecyclerView = view.findViewById(R.id.reports_recycler_view);
        header = view.findViewById(R.id.reports_main_header);
        shimmerRecyclerView = view.findViewById(R.id.reports_shimmer_recycler);
        preloginLayout = view.findViewById(R.id.layout_pre_login);
        close = view.findViewById(R.id.img_close_pre_log_in);
        relativeLayoutRegion = view.findViewById(R.id.cardview_region);
        relativeLayoutCommodity = view.findViewById(R.id.cardview_commodity);
        RelativeLayout relativeLayoutTT = view.findViewById(R.id.cardview_trade_type);
        txtCommodity = view.findViewById(R.id.text_Selected_commodity);
        txtRegion = view.findViewById(R.id.text_Selected_region);
        txtOriginalCommodity = view.findViewById(R.id.txt_original_commodity);
        txtOriginalRegion = view.findViewById(R.id.txt_original_region);
        txtOriginalTT = view.findViewById(R.id.txt_original_trade_type);
        linearCommodity = view.findViewById(R.id.linear_highlighted_commodity);
        linearRegion = view.findViewById(R.id.linear_highlighted_region);
        linearTT = view.findViewById(R.id.linear_highlighted_trade_type);
        preloginTitle = view.findViewById(R.id.pre_header_title);
        preloginDescription = view.findViewById(R.id.pre_dscrp);
        noDataAvailable = view.findViewById(R.id.no_data_available);
        somethingWrong = view.findViewById(R.id.something_wrong);
        SteelMintTextView steelMintTextView = view.findViewById(R.id.hint_trade_type);
        swipeLayout.setOnRefreshListener(this);
        preloginTitle.setText(getString(R.string.reports));
        preloginDescription.setText(getString(R.string.access_report));
        relativeLayoutTT.setVisibility(View.GONE);
        linearTT.setVisibility(View.GONE);
        txtOriginalTT.setVisibility(View.GONE);
        // Throws at once if the fragment is detached, before the cast to MainActivity.
        Objects.requireNonNull(getActivity());
        ((MainActivity) getActivity()).hideBottomNavigation();
        buyNow = view.findViewById(R.id.relative_buy_now);
        logIn = view.findViewById(R.id.relative_log_in);
        // The shimmer placeholder shows until setAdapters or an error path hides it.
        shimmerRecyclerView.showShimmerAdapter();
        maps.setVisibility(View.GONE);
        priceDropDown.setVisibility(View.GONE);
        // This only sees flags set on the public fields before the view is created; flags from the
        // arguments are applied again in fetchFromBundle.
        if (hideHeader || isFromBookmarks) {
            header.setVisibility(View.GONE);
        }
        // The trade-type card is hidden above, but its labels are still renamed here.
        txtOriginalTT.setText("Report Type");
        steelMintTextView.setText("Report Type");
    }

    /**
     * Sets the title and hides the header controls this screen does not use.
     */
    private void setUpHeader() {
        headerTitle.setText(R.string.report_s);
        search.setImageResource(R.drawable.ic_search_active);
        search.setVisibility(View.GONE);
        view.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
        view.findViewById(R.id.img_maps).setVisibility(View.GONE);
        view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
    }

    /**
     * Takes one of three paths: a list passed in is shown without a request; otherwise the filters
     * are built from the arguments and fetched; with no arguments at all, an unfiltered fetch is
     * made.
     */
    private void fetchFromBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if(bundle.getString("parent_event",null) != null){
                parentEvent = bundle.getString("parent_event");
            }

            if(bundle.containsKey("report_pos")){
                itemPos = bundle.getInt("report_pos",0);
                Log.d("itemPos", "item"+itemPos);
            }

            // Only the presence of the key counts; its value is never read.
            if(bundle.containsKey("isFromShareLink")){
                isDeepLink = true;
            }
            // Passing a list forces bookmark mode, and setAdapters shows the list with no network
            // call.
            if (bundle.containsKey("reports")) {
                reportList = (List<ReportListingModel.Data>) bundle.getSerializable("reports");
                isFromBookmarks = true;
                setAdapters();
            } else {
                hideHeader = bundle.getBoolean("hideHeader");
                isFromBookmarks = bundle.getBoolean("IS_FROM_BOOKMARKS");
                String commodity = bundle.getString("Commodity");
                String region = bundle.getString("Region");
                Log.d("reportCommodity", "com"+commodity);
                Log.d("reportReg", "reg"+region);
                if (hideHeader || isFromBookmarks) {
                    header.setVisibility(View.GONE);
                }
                // -1 is the default marking an id as absent, for both CommodityID and RegionID.
                isIndustry = bundle.getBoolean("homeslider3",false);
                sliderId = bundle.getInt("CommodityID",-1);
                int reportID = bundle.getInt("RegionID",-1);
                // An explicit id wins over a name. With Commodity "X" and no CommodityID, the id
                // is looked up by name in the "DB_REFERENCE_REPORT" table; with CommodityID 5, the
                // list becomes [5] whatever the name. With no name but an id, the id is still
                // used.
                if(CommonUtil.isValidString(commodity)){
                    selectedCommodity = new ArrayList<>();
                    if(sliderId == -1){
                        int commodityID = CommonUtil.getCommodityId(commodity, "DB_REFERENCE_REPORT");
                        selectedCommodity.add(commodityID);
                    }else {
                        selectedCommodity.add(sliderId);
                    }
                }else {
                    if(sliderId != -1){
                        selectedCommodity = new ArrayList<>();
                        selectedCommodity.add(sliderId);
                    }
                }

                // Same rule for region, with RegionID held in reportID.
                if(CommonUtil.isValidString(region)){
                    selectedRegion = new ArrayList<>();
                    if(reportID == -1){
                        int regionId = CommonUtil.getRegionId(region, "DB_REFERENCE_REPORT");
                        selectedRegion.add(regionId);
                    }else {
                        selectedRegion.add(reportID);
                    }
                }else {
                    if(reportID!= -1){
                        selectedRegion = new ArrayList<>();
                        selectedRegion.add(reportID);
                    }

                }
                // The fetch is skipped only while the shared flag is set, and the flag is cleared
                // afterwards so the next creation loads normally.
                if (!WebViewFragment.viewAndArchieve)
                    callApi();
                WebViewFragment.viewAndArchieve = false;
            }
        } else {
            if (!WebViewFragment.viewAndArchieve)
                callApi();
        }
        WebViewFragment.viewAndArchieve = false;
    }

    public void setListeners(){
        // An entry opened from a shared link replaces the screen with HomeFragment instead of
        // popping the back stack.
        backButton.setOnClickListener(v -> {
            if(!isDeepLink) {
                getFragmentManager().popBackStackImmediate();
            }else {
                HomeFragment homeFragment = new HomeFragment();
                Objects.requireNonNull(getActivity());
                ((MainActivity) getActivity()).gotoFragment(homeFragment,null,null,getActivity());
            }
        });
        // A signed-in user is taken to BookmarksFragment. Anyone else gets the sign-in overlay
        // with the bookmark title and text, which stay until something sets them again.
        bookmark.setOnClickListener(v -> {
            if (CommonUtil.isUserLoggedIn(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putInt("FRAGMENT_NUMBER", 2);
                ((MainActivity) getActivity()).gotoFragment(new BookmarksFragment(), bundle, this.getClass().getName(), getActivity());
            } else {
                preloginTitle.setText(getString(R.string.bookmark));
                preloginDescription.setText(getString(R.string.access_bookmarks));
                preloginLayout.setVisibility(View.VISIBLE);
            }
        });
        // These strings must match the filtersMap keys and the cases in onFilterSelected.
        relativeLayoutCommodity.setOnClickListener(v -> showFilter("Commodity"));

        relativeLayoutRegion.setOnClickListener(v -> showFilter("Region"));
        close.setOnClickListener(pre -> preloginLayout.setVisibility(View.GONE));
        // Login and buy both go through goToLoginScreen; only FRAGMENT_NAME picks the screen that
        // opens.
        logIn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            Objects.requireNonNull(getActivity());
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
        });
        buyNow.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            Objects.requireNonNull(getActivity());
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
        });
    }

    /**
     * Builds a new layout manager and adapter on every call rather than updating the old one. A
     * non-empty list scrolls to itemPos; a null or empty list shows the no-data view instead. For
     * example, after bookmarking row 3, the reload rebuilds the adapter and scrolls to row 3.
     */
    private void setAdapters() {
        noDataAvailable.setVisibility(View.GONE);
        shimmerRecyclerView.hideShimmerAdapter();
        reportsRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        reportsRecyclerView.setLayoutManager(layoutManager);
        ReportsAdapter reportsAdapter = new ReportsAdapter(getActivity(), this,null,null,reportList);
        reportsRecyclerView.setAdapter(reportsAdapter);
        if (reportList != null && reportList.size() > 0) {
            reportsRecyclerView.scrollToPosition(itemPos);
        }else{
            shimmerRecyclerView.hideShimmerAdapter();
            noDataAvailable.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Not used in bookmark mode or when the header is hidden. Otherwise the cached listing is
     * shown at once, while the request from fetchFromBundle is still running.
     */
    private void fetchFromLocalDB(){
        if (!isFromBookmarks && !hideHeader) {
            ReportListingModel localModel = CommonUtil.getReportListingFromLocalDb();
            if(localModel != null) {
                if (CommonUtil.isValidString(localModel.getReportData())) {
                    String reportData = localModel.getReportData();
                    // Gson needs a TypeToken to keep the element type of the generic list.
                    Type listType = new TypeToken<List<ReportListingModel.Data>>() {
                    }.getType();
                    reportList = new Gson().fromJson(reportData, listType);
                    setAdapters();
                }
            }
            // filtersMap, which showFilter reads, is filled only on this branch.
            prepareFilterData();
        }
    }

    private void prepareFilterData(){
        // A Handler made with no looper is bound to the current thread. Called from onCreateView
        // on the main thread, the map is built in a later pass of that thread, after onCreateView
        // returns.
        Handler handler = new Handler();
        Runnable runnable = () -> {
            filtersMap = new HashMap<>();
            filtersMap.put("Commodity", CommonUtil.getFilterList(CommonUtil.getReportCommoditiesFromLocalDB()));
            filtersMap.put("Region", CommonUtil.getFilterList(CommonUtil.getReportRegionsFromLocalDB()));
        };
        handler.post(runnable);
    }

    /**
     * The prompt gets the cached options for this type and reports the choice back to
     * onFilterSelected with the same type string.
     */
    private void showFilter(String filterType){
        GenericFilterPrompt filterPrompt = new GenericFilterPrompt.Builder(getActivity(), filterType,filtersMap.get(filterType)).setListener(this).create();
        filterPrompt.show();
    }

    @Override
    public void onSuccessResponse(Object response, String identifier) {
        // The identifier given when the request was started picks the branch below.
        super.onSuccessResponse(response, identifier);
        String responseString = response.toString();
        switch (identifier) {
            case "reports":
                swipeLayout.setRefreshing(false);
                try {
                    Type listType = new TypeToken<ReportListingModel>() {
                    }.getType();
                    ReportListingModel responseList = new Gson().fromJson(responseString, listType);
                    // In this branch, code 1001 means success. Any other code shows the error view
                    // and keeps the list on screen.
                    if (responseList.status.getCode() == 1001) {
                        somethingWrong.setVisibility(View.GONE);
                        reportList = responseList.data;
                        setAdapters();
                    } else {
                        somethingWrong.setVisibility(View.VISIBLE);
                        shimmerRecyclerView.hideShimmerAdapter();
                    }
                } catch (JsonSyntaxException e) {
                    shimmerRecyclerView.hideShimmerAdapter();
                    somethingWrong.setVisibility(View.VISIBLE);
                    SteelMintLog.printStackTrace(e);
                }
                break;

            // Both bookmark calls parse a status and show its message, then fetch the list again.
            // When the fragment is detached, the toast and the reload are both skipped.
            case "bookmark_add":
            case "delete_items":
                hideProgressDialog();
                Type listType = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus status = new Gson().fromJson(response.toString(), listType);
                if (getActivity() != null) {
                    CommonUtil.showToast(getActivity(), status.status.getMessage());
                    callApi();
                }
                break;
        }
    }

    /**
     * Called for every request type, so it stops the spinner, hides the shimmer and dismisses any
     * bookmark dialog; the current list is left as it is.
     */
    @Override
    public void onErrorResponse(Status status, String requestType) {
        super.onErrorResponse(status, requestType);
        swipeLayout.setRefreshing(false);
        if (getActivity() != null) {
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
        shimmerRecyclerView.hideShimmerAdapter();
        hideProgressDialog();
    }

    /**
     * Opens ReportsArchiveFragment with the caller's bundle and passes this class name with it.
     */
    public void gotoReportsDetail(Bundle bundle) {
        Objects.requireNonNull(getActivity());
        ((MainActivity) getActivity()).gotoFragment(new ReportsArchiveFragment(), bundle, getClass().getName(), getActivity());
    }

    /**
     * When the user is not signed in, it shows the overlay with the bookmark-report text and
     * returns false. The overlay title is left as last set.
     */
    public boolean userIsLoggedIn() {
        if (!CommonUtil.isUserLoggedIn(getActivity())) {
            preloginDescription.setText(getContext().getResources().getString(R.string.to_bookmark_report));
            preloginLayout.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The dialog cannot be cancelled and stays until onSuccessResponse or onErrorResponse
     * dismisses it. The access token also goes in the request params.
     */
    public void removeBookmarks(DeleteItemRequest request,int pos) {
        showProgressDialog("Removing from bookmarks...");
        itemPos = pos;
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(request), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "delete_items", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Mirrors removeBookmarks apart from the endpoint and identifier; both reach the same response
     * branch.
     */
    public void addBookmarks(DeleteItemRequest request,int pos) {
        showProgressDialog("Adding to bookmarks...");
        itemPos = pos;
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(request), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "bookmark_add", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onRefresh() {
        callApi();
    }

    @Override
    public void reloadActivity(String identifier) {
        Log.d("reportFragment","key"+identifier);
        if (identifier.equalsIgnoreCase("login") ||
                identifier.equalsIgnoreCase("bookmark_add") || identifier.equalsIgnoreCase("delete_items")) {
            callApi();
        }
    }

    /**
     * Only passes the result on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picking the id already first in the list returns with no reload. For example, with region
     * [4], choosing 4 does nothing, and choosing 7 sets [7], shows the name and refetches. A
     * filter type matching neither case still refetches with the lists unchanged.
     */
    @Override
    public void onFilterSelected(GenericFilterItem item, String filterType) {
        switch (filterType){
            case "Region":
                if(selectedRegion != null && !selectedRegion.isEmpty()){
                    if((item.getId() == selectedRegion.get(0))){
                        return;
                    }
                }
                txtOriginalRegion.setVisibility(View.GONE);
                linearRegion.setVisibility(View.VISIBLE);
                txtRegion.setText(item.getName());
                selectedRegion = new ArrayList<>();
                selectedRegion.add(item.getId());
                break;
            case "Commodity":
                if(selectedCommodity != null && !selectedCommodity.isEmpty()){
                    if((item.getId() == selectedCommodity.get(0))){
                        return;
                    }
                }
                txtOriginalCommodity.setVisibility(View.GONE);
                linearCommodity.setVisibility(View.VISIBLE);
                txtCommodity.setText(item.getName());
                selectedCommodity = new ArrayList<>();
                selectedCommodity.add(item.getId());
                break;
        }

        // The list is hidden behind the shimmer until setAdapters shows it again or an error path
        // hides the shimmer.
        shimmerRecyclerView.showShimmerAdapter();
        reportsRecyclerView.setVisibility(View.GONE);
        callApi();
    }

    /**
     * Each call makes a new dialog and overwrites the field, so only the latest one can be
     * dismissed by hideProgressDialog.
     */
    private void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing, so the error and reports paths may call it freely.
     * It clears the field after dismissing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Holds the "parent_event" argument, or null when it was not given.
     */
    public String getParentEvent(){
        return parentEvent;
    }



}
