/*
 * Shows the signed-in user's portfolio of prices as a paged, pull-to-refresh list, in either a
 * normal mode or a recently-viewed mode chosen by an argument. callApi posts a "prices" request
 * for currentPage, and onSuccessResponse appends each page to the adapter. The isLoading,
 * isLastPage and currentPage fields are shared with the pagination scroll listener: a scroll past
 * the end moves to the next page, and an error steps back so the same page is asked for again.
 * Adding or removing an item posts "portfolio/addItem"; a success reply triggers onRefresh, which
 * reloads from page one.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorverel.MultiLevelRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PriceAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest.PortfolioItem;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

public class PricesPortfolioFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, MultiLevelRecyclerCallback<PriceListData> {
    /**
     * Page numbers sent to the server start here; any currentPage above it is a "load more"
     * request rather than a full reload.
     */
    private static final int PAGE_START = 1;
    private View view;
    private EmptyView emptyView;
    /**
     * Read by the scroll listener so that no second page is requested while one is still in
     * flight.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;
    RelativeLayout img_close_pre_log_in, buyNow;
    LinearLayoutManager linearLayoutManager;
    private ProgressDialog progressDialog;
    int position;
    public static final int REQUEST_CODE_CHANGE_PORTFOLIO = 143;
    private RelativeLayout preLogin;
    /**
     * Holds only the most recently received page, because onSuccessResponse replaces it with each
     * response.
     */
    private List<PriceListData> priceData = new ArrayList<>();
    /**
     * Accumulates every page received since the last first-page load, so that a removal can
     * rebuild the whole list in the adapter.
     */
    private final List<PriceListData> loadedPriceData = new ArrayList<>();
    private ProgressBar loadMoreProgressBar;
    private PriceAdapter adapter;
    private MultiLevelRecyclerView priceRecyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout closeScreen;
    private SteelMintTextView preloginTitle;
    private TextView preloginDescription;
    private boolean isRecentViewed;
    /**
     * Sent as the price-type filter in normal mode; being public, it can be set before callApi
     * runs.
     */
    public String priceTypePortfolio = "spot_prices";
    Bundle bundle = getArguments();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_portfolio_prices, container, false);
        initializeUI();
        // The "report_pos" argument is passed to the parent by gotoAddPrices to choose which price
        // option to open.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("report_pos");
        }
        if (CommonUtil.isUserLoggedIn(getContext())) {
            callApi();
        } else {
            // Logged-out users in recently-viewed mode see a login prompt; in normal mode the
            // empty view stays hidden.
            if (isRecentViewed) {
                emptyView.show("To access Watchlist");
            } else {
                emptyView.hide();
            }
        }
        return view;
    }

    private void initializeUI() {
        loadMoreProgressBar = view.findViewById(R.id.loadmore_progress);
        preLogin = view.findViewById(R.id.layout_pre_login);
        buyNow = view.findViewById(R.id.relative_buy_now);
        RelativeLayout relative_login = view.findViewById(R.id.relative_log_in);
        closeScreen = view.findViewById(R.id.img_close_pre_log_in);
        priceRecyclerView = view.findViewById(R.id.recycler_portfolio_prices);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        preloginTitle = view.findViewById(R.id.pre_header_title);
        preloginDescription = view.findViewById(R.id.pre_dscrp);
        img_close_pre_log_in = view.findViewById(R.id.img_close_pre_log_in);
        img_close_pre_log_in.setVisibility(View.GONE);
        preloginTitle.setText("Prices");
        preloginDescription.setText("To access portfolio");
        emptyView = view.findViewById(R.id.empty_view);
        bundle = getArguments();
        if (bundle != null) {
            // Only the presence of this key matters: it switches to recently-viewed mode, hides
            // the "add more" button and hides the bottom navigation.
            if (bundle.containsKey("IS_FROM_RECENT_VIEWED")) {
                isRecentViewed = true;
                view.findViewById(R.id.add_more_prices).setVisibility(View.GONE);
                ((MainActivity) Objects.requireNonNull(getActivity())).hideBottomNavigation();
            } else {
                view.findViewById(R.id.add_more_prices).setVisibility(View.VISIBLE);
                ((MainActivity) Objects.requireNonNull(getActivity())).showBottomNavigation();
            }
        }
        // Empty-view buttons depend on mode and login state. Logged-in recently-viewed users get
        // Refresh, logged-out users get Login and Buy Now, and normal mode gets Add Prices and
        // Refresh. Login and Buy Now both go through goToLoginScreen, and a FRAGMENT_NAME names
        // the screen to open.
        if (isRecentViewed) {
            if (CommonUtil.isUserLoggedIn(getActivity())) {
                emptyView.setPrimaryAction("Refresh", view -> onRefresh());
            } else {
                emptyView.setPrimaryAction("Login", view -> {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("FRAGMENT_NAME", "LoginFragment");
                    ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle1);
                });
                emptyView.setSecondaryAction("Buy Now", view -> {
                    Tracker.sendEvent("portfolio_prices_add_prices");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                    ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle1);
                });
            }
        } else {
            emptyView.setPrimaryAction("Add Prices", view -> gotoAddPrices());
            emptyView.setSecondaryAction("Refresh", view -> onRefresh());
        }
        view.findViewById(R.id.add_more_prices).setOnClickListener(view -> {
            Tracker.sendEvent("portfolio_prices_add_more_prices");
            gotoAddPrices();
        });
        emptyView.hide();
        closeScreen.setOnClickListener(view -> preLogin.setVisibility(View.GONE));
        swipeRefresh.setOnRefreshListener(this);

        priceRecyclerView.removeItemClickListeners();
        priceRecyclerView.setToggleItemOnClick(false);
        priceRecyclerView.setAccordion(false);
        // The adapter is given this fragment as its callback, so row clicks and actions come back
        // to onItemClicked and onItemAction.
        adapter = PriceAdapter.getInstance(getActivity(), priceData, this);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        priceRecyclerView.setLayoutManager(linearLayoutManager);
        priceRecyclerView.setAdapter(adapter);
        priceRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Because priceData holds only the last page, a page of 10 items or fewer stops
                // further loads. For example, if page 1 returned 20 rows, scrolling to the end
                // requests page 2.
                if (priceData != null && priceData.size() > 10) {
                    currentPage += 1;
                    Log.d("LoadMoreData", "loadMoredata" + currentPage);
                    callApi();
                    // callApi sets isLoading only when it actually sends a request. If nothing was
                    // sent (no connection), the page number is rolled back, so the next scroll
                    // asks for the same page.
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


    }

    /**
     * Delegates to the enclosing view-pager fragment; when this fragment is hosted elsewhere, the
     * call does nothing.
     */
    private void gotoAddPrices() {
        if (getParentFragment() instanceof PricesPortfolioFragmentViewPager) {
            ((PricesPortfolioFragmentViewPager) getParentFragment()).gotoAddPrices(position);
        }
    }

    public void callApi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity()) && getContext() != null) {
            // Nothing is sent without a connection, when the refresh spinner stops, or once the
            // fragment is detached.
            if (!isLoading) {
                isLoading = true;
            }
            // Later pages show the footer progress bar, and the first page uses the
            // pull-to-refresh spinner.
            if (currentPage > PAGE_START)
                loadMoreProgressBar.setVisibility(View.VISIBLE);
            else
                swipeRefresh.setRefreshing(true);
            emptyView.hide();
            HashMap<String, String> params = new HashMap<>();
            params.put("resourceType", "app");
            // Recently-viewed mode sends no filter. Normal mode filters by priceTypePortfolio.
            // Both post to "prices" with the current access token, the "currency_portfolio"
            // currency and currentPage.
            if (isRecentViewed) {
                String json = APIUtils.getJson(new PriceListingRequest(CommonUtil.getAccessToken(getActivity()), null, "portfolio", CurrencyUtils.getCurrency("currency_portfolio"), currentPage));
                APIRequestDetails api = new APIRequestDetails("POST", "prices", json, params);
                new BackgroundTask(getActivity(), this, "prices", api).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Filter filter = new Filter(
                        null,
                        null,
                        null,
                        priceTypePortfolio,
                        null,
                        true
                );
                String json1 = APIUtils.getJson(new PriceListingRequest(CommonUtil.getAccessToken(getActivity()), filter, "portfolio", CurrencyUtils.getCurrency("currency_portfolio"), currentPage));
                APIRequestDetails api1 = new APIRequestDetails("POST", "prices", json1, params);
                new BackgroundTask(getActivity(), this, "prices", api1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } else if (getContext() != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * A flag of 1 adds the item and 0 removes it. Without a connection, nothing is sent and no
     * dialog appears. The reply arrives in onSuccessResponse or onErrorResponse under
     * "portfolio/addItem".
     */
    public void changePortfolio(PortfolioItem item) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (item.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else {
                showProgressDialog("Removing from portfolio...");
            }
            String json = APIUtils.getJson(new PricesAddPortfolioRequest(item, "price"));
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "portfolio/addItem", json, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "portfolio/addItem", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object data, String apiName) {
        if (getActivity() != null) {
            switch (apiName) {
                case "prices":
                    try {
                        Type type = new TypeToken<PriceListingResponse>() {
                        }.getType();
                        PriceListingResponse priceListingData = (new Gson()).fromJson(data.toString(), type);
                        if (priceListingData != null) {
                            // Replaces priceData with this page's rows; only loadedPriceData keeps
                            // earlier pages.
                            priceData = priceListingData.getData();
                            if (priceData != null && !priceData.isEmpty()) {
                                emptyView.hide();
                            }
                        } else {
                            // A null parse result clears the list and shows the empty message for
                            // the current mode.
                            if (adapter != null) {
                                adapter.clearAdapter();
                            }
                            loadedPriceData.clear();
                            if (isRecentViewed) {
                                emptyView.show(R.string.add_portfolio_price_recent);
                            } else {
                                emptyView.show(R.string.add_portfolio_price);
                            }
                        }
                        // An empty first page clears the list and shows the empty message. An
                        // empty later page marks the end, so the scroll listener stops asking for
                        // more.
                        if (priceData == null || priceData.size() == 0) {
                            if (currentPage == PAGE_START) {
                                if (adapter != null) {
                                    adapter.clearAdapter();
                                }
                                loadedPriceData.clear();
                                if (isRecentViewed) {
                                    emptyView.show(R.string.add_portfolio_price_recent);
                                } else {
                                    emptyView.show(R.string.add_portfolio_price);
                                }
                            } else {//Last page
                                isLoading = true;
                                isLastPage = true;
                            }
                        } else {
                            // A non-empty first page (a refresh or a reload) replaces the list
                            // instead of appending to it.
                            if (currentPage == PAGE_START) {
                                adapter.clearAdapter();
                                loadedPriceData.clear();
                            }
                        }
                        isLoading = false;
                        loadMoreProgressBar.setVisibility(View.GONE);
                        // Appends this page to both the accumulated list and the adapter.
                        if (priceData != null) {
                            loadedPriceData.addAll(priceData);
                        }
                        adapter.addData(priceData);
                        swipeRefresh.setRefreshing(false);

                    } catch (JsonSyntaxException e) {
                        // Malformed JSON shows the empty message only on the first page; on later
                        // pages the list already shown stays as it is.
                        e.printStackTrace();
                        if (currentPage == PAGE_START) {
                            if (isRecentViewed) {
                                emptyView.show(R.string.add_portfolio_price_recent);
                            } else {
                                emptyView.show(R.string.add_portfolio_price);
                            }
                        }
                    }

                    break;
                case "portfolio/addItem":
                    hideProgressDialog();
                    Type type1 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = (new Gson()).fromJson(data.toString(), type1);
                    // Code 1001 is treated as success: the list reloads from page one and the
                    // server message is shown. Any other reply only closes the dialog.
                    if (listingStatus != null && listingStatus.status != null && listingStatus.status.getCode() == 1001 && getActivity() != null) {
                        onRefresh();
                        ((MainActivity) getActivity()).showPortfolioStatus(listingStatus.status.getMessage());
                    }
                    break;
            }
        }
    }

    @Override
    public void onErrorResponse(Status status, String apiName) {
        super.onErrorResponse(status, apiName);
        swipeRefresh.setRefreshing(false);
        loadMoreProgressBar.setVisibility(View.GONE);
        // For a failed "prices" request, the first page shows the empty message. A later page
        // steps currentPage back, so scrolling retries that page.
        if (apiName.equals("prices")) {
            isLoading = false;
            if (currentPage == PAGE_START) {
                emptyView.show(R.string.add_portfolio_price);
            } else {
                currentPage -= 1;
            }
        } else if (apiName.equals("portfolio/addItem")) {
            hideProgressDialog();
            CommonUtil.showToast(getContext(), status.getMessage());
        }
    }

    /**
     * Opens the detail screen with the row passed as the serializable "prices" argument, and
     * records this class name for back navigation.
     */
    public void gotoPriceDetails(PriceListData detailsData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("prices", detailsData);
        if (getActivity() != null) {
            Fragment fragment = new PriceDetailsFragment();
            ((MainActivity) getActivity()).gotoFragment(fragment, bundle, getClass().getName(), getActivity());
        }
    }

    @Override
    public void onRefresh() {
        if (CommonUtil.isUserLoggedIn(getContext())) {
            // Resets paging to the first page and clears the end flag, so pagination works again
            // after the reload.
            currentPage = PAGE_START;
            isLastPage = false;
            callApi();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemClicked(PriceListData data) {
        gotoPriceDetails(data);
    }

    @Override
    public void onItemAction(PriceListData object, int position, String from) {
        switch (from) {
            case "actionAddToPortfolio":
                changePortfolio(new PortfolioItem(object.itemID, object.priceType, 1));
                break;
            case "actionRemoveFromPortfolio":
                changePortfolio(new PortfolioItem(object.itemID, object.priceType, 0));
                // Removes the row from both lists before the server replies. The adapter receives
                // a new list built from loadedPriceData, and the success reply then reloads from
                // page one.
                priceData.remove(object);
                loadedPriceData.remove(object);
                adapter.updateData(new ArrayList<>(loadedPriceData));
                break;
            case "actionShowMore":
                priceRecyclerView.toggleItemsGroup(position);
                break;
        }
    }

    /**
     * A result for REQUEST_CODE_CHANGE_PORTFOLIO reloads from the first page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHANGE_PORTFOLIO && resultCode == Activity.RESULT_OK) {
            currentPage = PAGE_START;
            callApi();
        }
    }

    /**
     * Creates a new non-cancellable dialog on each call; hideProgressDialog dismisses it when the
     * portfolio reply arrives.
     */
    private void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference makes a second hide call do nothing.
            progressDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Constants.CHANGE_CURRENCY is a shared flag: when the currency changed elsewhere, this
        // reloads once on resume and then clears the flag.
        if (Constants.CHANGE_CURRENCY) {
            onRefresh();
            Constants.CHANGE_CURRENCY = false;
        }
    }

}
