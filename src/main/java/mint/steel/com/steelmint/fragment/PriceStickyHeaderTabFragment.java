/*
 * Shows a paged list of prices in a multi-level recycler with sticky headers, filtered by
 * commodity, region or slider id taken from the fragment arguments. Each page is requested by
 * posting JSON to "prices" on a BackgroundTask, and the result comes back through
 * onSuccessResponse or onErrorResponse, routed by that same url string. The scroll listener,
 * callAPI and both response handlers share currentPage, isLoading and isLastPage to decide when
 * the next page may load and to roll the page back when a request fails. Portfolio add and remove
 * actions from the adapter go through the same task mechanism under "portfolio/addItem", with a
 * blocking progress dialog.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lorverel.MultiLevelRecyclerView;
import com.lorverel.StickyHeaderItemDecorator;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PriceStickyHeaderAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.PaginationScrollListener;

/**
 * The fragment acts as the callback for the adapter (item clicks and actions) and for every
 * BackgroundTask it starts (responses).
 */
public class PriceStickyHeaderTabFragment extends SMFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MultiLevelRecyclerCallback<PriceListData>, CallBackInterface {
    public RelativeLayout preloginLayout;
    private View view;
    private RelativeLayout closePreLogin;
    private RelativeLayout buyNow;
    private RelativeLayout logIn;
    private String parentEvent;
    /**
     * Stays null when no matching argument is given, and is passed to Filter as null in that case.
     */
    private List<Integer> selectedCommodity;
    private List<Integer> selectedRegion;
    /**
     * Read from "CommodityID", with -1 when absent; it becomes the only filter value in industry
     * mode.
     */
    private int sliderId;
    private MultiLevelRecyclerView priceRecyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private EmptyView emptyView;
    private PriceStickyHeaderAdapter adapter;
    /**
     * A value of null or "all" (in any case) sends no trade-type filter.
     */
    private String selectedTradeType = null;
    private boolean isFromRecent;
    private boolean isIndustry;

    // Pagination variables
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set to true when a request is dispatched and cleared by the response handlers; the scroll
     * listener reads it so it won't start a second page load while one is running.
     */
    private boolean isLoading = false;
    /**
     * Set when a page comes back empty, and cleared only by onRefresh.
     */
    private boolean isLastPage = false;
    private static final int PAGE_START = 1;
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;
    /**
     * Selects FILTER_MODE in callAPI; the default 0 yields "listing", and fetchDataFromBundle sets
     * it to 3 or 4 from the "wise" flags.
     */
    private int listSource = 0;
    private ProgressBar loadMoreProgressBar;

    /**
     * A new dialog is created for each portfolio request, and the reference is set to null once it
     * is dismissed.
     */
    private ProgressDialog progressDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so a later onCreateView returns it without
        // reloading. initializeUI must run before fetchDataFromBundle because callAPI uses
        // swipeRefresh, adapter and emptyView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tab_prices, container, false);
            initializeUI();
            fetchDataFromBundle();
            setListeners();
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The pre-login banner is hidden again on every resume.
        if (null != preloginLayout)
            preloginLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the commodity and region id lists from the arguments, then resets to the first page
     * and sends the first request.
     */
    private void fetchDataFromBundle() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            parentEvent = arguments.getString("parent_event");
            String commodity = arguments.getString("Commodity");
            String region = arguments.getString("Region");
            isIndustry = arguments.getBoolean("homeslider3", false);
            sliderId = arguments.getInt("CommodityID", -1);
            int regionId = arguments.getInt("RegionID", -1);

            // A "Commodity" name takes priority over "CommodityID". For example, with no name and
            // CommodityID 5, the list becomes [5].
            if (CommonUtil.isValidString(commodity)) {
                selectedCommodity = new ArrayList<>();
                int id = CommonUtil.getCommodityId(commodity, "DB_REFERENCE_PRICE");
                selectedCommodity.add(id);
                if (arguments.getBoolean("IS_FROM_COMMODITY_WISE"))
                    listSource = 3;
            } else if (sliderId != -1) {
                selectedCommodity = new ArrayList<>();
                selectedCommodity.add(sliderId);
            }

            if (CommonUtil.isValidString(region)) {
                selectedRegion = new ArrayList<>();
                int id = CommonUtil.getRegionId(region, "DB_REFERENCE_PRICE");
                selectedRegion.add(id);
                if (arguments.getBoolean("IS_FROM_REGION_WISE"))
                    listSource = 4;
            } else if (regionId != -1) {
                selectedRegion = new ArrayList<>();
                selectedRegion.add(regionId);
            }

            // PRICE_CATEGORY_ID replaces whatever commodity list was built above.
            if (arguments.containsKey(IntentKeys.PRICE_CATEGORY_ID)) {
                selectedCommodity = new ArrayList<>();
                selectedCommodity.add(arguments.getInt(IntentKeys.PRICE_CATEGORY_ID));
            }
        }
        // The page is reset even when there are no arguments, so the first request always asks for
        // page 1.
        currentPage = PAGE_START;
        callAPI();
    }


    public void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // On the first page the pull-to-refresh spinner shows progress; later pages show the
            // bottom progress bar instead.
            if (currentPage <= PAGE_START)
                swipeRefresh.setRefreshing(true);
            else
                loadMoreProgressBar.setVisibility(View.VISIBLE);

            // Marked before dispatch. loadMoreItems checks this flag after calling callAPI to tell
            // whether the offline branch ran instead.
            isLoading = true;
            APIRequestDetails details;
            Filter filter;
            // listSource: 2 = bookmarked, 3 = commodity wise, 4 = region wise, otherwise plain listing
            String FILTER_MODE = "listing";
            // Industry mode ignores the commodity and region lists and listSource, and filters
            // only by sliderId sent as a string.
            if (isIndustry) {
                filter = new Filter(String.valueOf(sliderId));
            } else {
                if (listSource == 2) {
                    FILTER_MODE = "bookmark";
                } else if (listSource == 3) {
                    FILTER_MODE = "commoditywise";
                } else if (listSource == 4) {
                    FILTER_MODE = "regionwise";
                }

                filter = new Filter(selectedCommodity, selectedRegion,
                        (null != selectedTradeType && !selectedTradeType.equalsIgnoreCase("all")) ?
                                selectedTradeType : null, null);
            }

            // The access token travels in the request body together with currentPage as the page
            // number, so the prices request details carry null params.
            PriceListingRequest request = new PriceListingRequest(CommonUtil.getAccessToken(getActivity()),
                    filter, FILTER_MODE, "Currency", currentPage);
            String json = APIUtils.getJson(request);

            details = new APIRequestDetails("POST", "prices",
                    json, null);
            // Without connectivity nothing is sent and any refresh spinner already shown is
            // stopped.
            new BackgroundTask(getActivity(), this, "prices", details)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefresh.setRefreshing(false);
            // Offline, the empty view appears only when a first-page load has nothing already on
            // screen.
            if (currentPage <= PAGE_START && adapter.getItemCount() == 0)
                emptyView.show("No internet connection");
        }
    }

    private void setListeners() {
        closePreLogin.setOnClickListener(this);
        // Both Login and Buy Now call goToLoginScreen and differ only in FRAGMENT_NAME; the cast
        // requires the host activity to be MainActivity.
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
        swipeRefresh.setOnRefreshListener(this);
        // The Refresh action clears the adapter before reloading, so a failed first page leaves an
        // empty list behind the message.
        emptyView.setPrimaryAction("Refresh", view -> {
            emptyView.hide();
            swipeRefresh.setRefreshing(true);
            adapter.clearAdapter();
            onRefresh();
        });
        emptyView.hide();
    }

    private void initializeUI() {
        loadMoreProgressBar = view.findViewById(R.id.loadmore_progress);
        emptyView = view.findViewById(R.id.empty_view);
        priceRecyclerView = view.findViewById(R.id.shimmer_prices);
        preloginLayout = view.findViewById(R.id.layout_pre_login);
        closePreLogin = view.findViewById(R.id.img_close_pre_log_in);
        buyNow = view.findViewById(R.id.relative_buy_now);
        logIn = view.findViewById(R.id.relative_log_in);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        View ticker = view.findViewById(R.id.hsv);
        ticker.setVisibility(View.GONE);
        swipeRefresh.setEnabled(true);

        // With click toggling and accordion turned off, groups expand only through the
        // "actionShowMore" item action.
        priceRecyclerView.removeItemClickListeners();
        priceRecyclerView.setToggleItemOnClick(false);
        priceRecyclerView.setAccordion(false);
        // The adapter starts with null data and reports clicks and actions back to this fragment.
        adapter = PriceStickyHeaderAdapter.getInstance(getActivity(), null, this);
        linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        priceRecyclerView.setLayoutManager(linearLayoutManager);
        priceRecyclerView.setAdapter(adapter);
        StickyHeaderItemDecorator decorator = new StickyHeaderItemDecorator(adapter);
        decorator.attachToRecyclerView(priceRecyclerView);

        priceRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Advances the page and requests it. If callAPI took the offline branch, isLoading
                // is still false, so the increment is undone; for example, page 3 goes to 4 and
                // back to 3.
                currentPage += 1;
                callAPI();
                if (!isLoading)
                    currentPage -= 1;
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
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_close_pre_log_in) {
            preloginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessResponse(Object responseObj, String url) {
        // Responses are routed by the url string passed to BackgroundTask.
        switch (url) {
            case "prices":
                // If the fragment is no longer attached, the response is discarded and a later
                // page is rolled back so the next scroll asks for it again.
                if (isAdded()) {
                    swipeRefresh.setRefreshing(false);
                    // isLoading stays true for another 500 ms, so the scroll listener does not ask
                    // for the next page while the new rows are being laid out.
                    new Handler().postDelayed(() -> isLoading = false, 500);
                    String res = responseObj.toString();
                    PriceListingResponse response = new Gson().fromJson(res, PriceListingResponse.class);
                    setAdapter(response.data);
                } else {
                    swipeRefresh.setRefreshing(false);
                    loadMoreProgressBar.setVisibility(View.GONE);
                    isLoading = false;
                    if (currentPage > PAGE_START)
                        currentPage -= 1;
                }
                break;
            case "portfolio/addItem":
                hideProgressDialog();
                ListingStatus listingStatus = new Gson().fromJson(responseObj.toString(), ListingStatus.class);
                // After the server's status message is shown, the listing reloads only when
                // isFromRecent is set, and the flag is cleared.
                if (null != listingStatus && null != getActivity()) {
                    ((MainActivity) getActivity()).showPortfolioStatus(listingStatus.status.getMessage());
                    if (isFromRecent) {
                        callAPI();
                        isFromRecent = false;
                    }
                }
                break;
        }
    }

    /**
     * The first page replaces the adapter data and later pages append to it. An empty page marks
     * the end of the list, and on the first page it also shows the empty message. The bottom
     * progress bar is hidden only in the later-page branch.
     */
    private void setAdapter(List<PriceListData> prices) {
        if (currentPage <= PAGE_START) {
            adapter.updateData(prices);
            if (CommonUtil.isNonEmptyCollection(prices))
                emptyView.hide();
            else {
                isLastPage = true;
                emptyView.show("No prices available");
            }
        } else {
            loadMoreProgressBar.setVisibility(View.GONE);
            if (CommonUtil.isNonEmptyCollection(prices))
                adapter.addData(prices);
            else
                isLastPage = true;
        }
    }


    @Override
    public void onErrorResponse(Status status, String url) {
        // The dialog is dismissed for any failing url, not only for portfolio requests.
        hideProgressDialog();
        loadMoreProgressBar.setVisibility(View.GONE);
        switch (url) {
            case "prices":
                swipeRefresh.setRefreshing(false);
                // On an error only a failed first page shows the message in the empty view; a
                // failed later page leaves the current rows and rolls back currentPage.
                if (currentPage == PAGE_START)
                    emptyView.show(status.getMessage());
                else if (currentPage > PAGE_START)
                    currentPage -= 1;
                // Unlike a success, which clears the flag after a delay, an error clears it
                // immediately, so scrolling can retry at once.
                isLoading = false;
                break;

            case "portfolio/addItem":
                hideProgressDialog();
                break;
        }
    }

    /**
     * Opens the details screen with request code 131 and this fragment as its target; navigation
     * is skipped when the fragment has no activity.
     */
    private void gotoPriceDetails(PriceListData priceListData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("prices", priceListData);
        if (getActivity() != null) {
            Fragment fragment = new PriceDetailsFragment();
            fragment.setTargetFragment(this, 131);
            ((MainActivity) getActivity()).gotoFragment(fragment, bundle, getClass().getName(), getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A flag of 1 shows the adding message and any other value shows the removing message. When
     * offline, nothing is sent and no dialog appears. The recent-item status is updated right
     * after dispatch, before the server answers.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioItem) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (portfolioItem.getFlag() == 1)
                showProgressDialog("Adding to portfolio...");
            else
                showProgressDialog("Removing from portfolio...");
            PricesAddPortfolioRequest request = new PricesAddPortfolioRequest(portfolioItem, "price");
            String json = APIUtils.getJson(request);
            APIRequestDetails details = new APIRequestDetails("POST", "portfolio/addItem",
                    json, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "portfolio/addItem",
                    details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            CommonUtil.updateRecentPriceItemPortfolioStatus(portfolioItem);
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh resets isLastPage as well, so paging can resume after an earlier empty
        // page.
        currentPage = PAGE_START;
        isLastPage = false;
        callAPI();
    }

    @Override
    public void onItemClicked(PriceListData priceListData) {
        gotoPriceDetails(priceListData);
    }

    @Override
    public void onItemAction(PriceListData priceListData, int position, String action) {
        // Add sends flag 1 and remove sends flag 0 for the same item id and price type;
        // "actionShowMore" expands or collapses the group at the given position.
        switch (action) {
            case "actionAddToPortfolio":
                PricesAddPortfolioRequest.PortfolioItem portfolioItem = new PricesAddPortfolioRequest.PortfolioItem
                        (priceListData.itemID, priceListData.priceType, 1);
                changePortfolio(portfolioItem);
                isFromRecent = false;
                break;
            case "actionRemoveFromPortfolio":
                portfolioItem = new PricesAddPortfolioRequest.PortfolioItem
                        (priceListData.itemID, priceListData.priceType, 0);
                changePortfolio(portfolioItem);
                isFromRecent = false;
                break;
            case "actionShowMore":
                // Any exception from toggling the group is printed and otherwise ignored.
                try {
                    priceRecyclerView.toggleItemsGroup(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showProgressDialog(String msg) {
        // Each call creates a new dialog and overwrites the previous reference.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (null != progressDialog) {
            // The reference is cleared only when the dialog was showing; a dialog that is not
            // showing stays referenced.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void reloadFragment() {
        // Unlike onRefresh, this keeps isLastPage, so a list already marked as ended will not page
        // further after reloading.
        currentPage = PAGE_START;
        callAPI();
    }
}
