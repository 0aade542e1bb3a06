/*
 * Shows the user's forex portfolio as a paged, swipe-to-refresh list and lets them add or remove
 * items from it. callApi sends a "currencies" GET through BackgroundTask, and the add/remove
 * actions send a "portfolio/addItem" POST the same way. Both report back through onSuccessResponse
 * or onErrorResponse, which switch on the API name. currentPage, isLoading and isLastPage are
 * shared by the scroll listener, the refresh paths and these callbacks. A successful add or remove
 * fetches the list again, and nothing is fetched on creation unless the user is logged in.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import mint.steel.com.steelmint.adapters.PriceCurrencyForexAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.CurrencyForexAddPortfolioRequest;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.Tracker;

public class ForexFragment extends SuperFragment
        implements SwipeRefreshLayout.OnRefreshListener, EventItemClickListener {
    /**
     * First page number. onRefresh and onActivityResult reset currentPage to the literal 1, which
     * equals this.
     */
    private static final int PAGE_START = 1;
    /**
     * onActivityResult reloads page 1 only when this request code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_CHANGE_PORTFOLIO = 143;
    private View view;
    /**
     * Read from the "report_pos" argument and passed to the parent's gotoAddPrices. It stays 0
     * when no arguments are set.
     */
    int position;
    private RecyclerView priceRecyclerView;
    private PriceCurrencyForexAdapter currencyForexAdapter;
    private RelativeLayout preLogin;
    private RelativeLayout closeScreen;
    /**
     * The pagination listener reads isLoading and isLastPage to decide whether scrolling may ask
     * for another page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Shared with the adapter at construction. Each successful "currencies" response replaces it
     * outright, and the new value may be null.
     */
    private List<CurrencyModel.Data> currencyList = new ArrayList<>();
    private EmptyView emptyView;
    private ProgressBar loadMoreProgressBar;
    /**
     * Holds at most one dialog reference. It is replaced on every show and set to null after a
     * dismiss.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before initializeUI because every view lookup there goes through this field.
        view = inflater.inflate(R.layout.forex_fragment, container, false);
        initializeUI();
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("report_pos");
        }
        // Logged-out users get no fetch, so the pre-login layout is left in place.
        if (CommonUtil.isUserLoggedIn(getContext())) {
            callApi();
        }
        return view;
    }

    private void initializeUI() {
        loadMoreProgressBar = view.findViewById(R.id.loadmore_progress);
        preLogin = view.findViewById(R.id.layout_pre_login);
        RelativeLayout buyReportNow =
                view.findViewById(R.id.relative_buy_now);
        RelativeLayout logIn = view.findViewById(R.id.relative_log_in);
        closeScreen = view.findViewById(R.id.img_close_pre_log_in);
        priceRecyclerView = view.findViewById(R.id.recycler_portfolio_prices);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        emptyView = view.findViewById(R.id.empty_view);
        ((MainActivity) Objects.requireNonNull(getActivity())).showBottomNavigation();
        // The log-in and buy-now buttons both call goToLoginScreen and differ only in the
        // FRAGMENT_NAME value they pass.
        logIn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        buyReportNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        // The empty view's action and the add-more button both end in gotoAddPrices, each after
        // sending its own Tracker event.
        emptyView.setPrimaryAction("Add Forex", view -> {
            Tracker.sendEvent("portfolio_forex_add_prices");
            gotoAddPrices();
        });
        emptyView.setSecondaryAction("Refresh", view -> onRefresh());
        view.findViewById(R.id.add_more_prices).setOnClickListener(view -> {
            Tracker.sendEvent("portfolio_forex_add_more_prices");
            gotoAddPrices();
        });
        // Stays hidden until a fetch result or an error decides whether to show it.
        emptyView.hide();

        closeScreen.setOnClickListener(view -> preLogin.setVisibility(View.GONE));

        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager priceLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        priceRecyclerView.setLayoutManager(priceLayoutManager);
        // The adapter starts with the current list instance. Later lists reach it through
        // updateDataItems.
        currencyForexAdapter = new PriceCurrencyForexAdapter(getActivity(), currencyList, this);
        priceRecyclerView.setAdapter(currencyForexAdapter);
        priceRecyclerView.addOnScrollListener(new PaginationScrollListener(priceLayoutManager) {
            @Override
            protected void loadMoreItems() {
                if (currencyList != null) {
                    // Asks for a further page only when more than 10 items are loaded. For
                    // example, 10 items never trigger a request, while 11 move currentPage from 1
                    // to 2 and call callApi.
                    if (currencyList.size() > 10) {
                        currentPage++;
                        Log.d("LoadMoreData", "loadMoredata" + currentPage);
                        callApi();
                    }
                }
            }

            @Override
            public int getTotalPageCount() {
                // TOTAL_PAGES is not changed anywhere in this class, so this reports 0.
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
     * Acts only when the parent is PricesPortfolioFragmentViewPager. Under any other parent the
     * click does nothing.
     */
    private void gotoAddPrices() {
        if (getParentFragment() instanceof PricesPortfolioFragmentViewPager) {
            PricesPortfolioFragmentViewPager pricesPortfolioFragmentViewPager =
                    (PricesPortfolioFragmentViewPager) getParentFragment();
            pricesPortfolioFragmentViewPager.gotoAddPrices(position);
        }
    }

    public void callApi() {

        // Nothing is sent without connectivity, when the spinner stops, or once the fragment is
        // detached. No flags change.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity()) && getContext() != null) {
            // Marks a fetch as in flight so the scroll listener's isLoading check blocks a second
            // one.
            if (!isLoading) {
                isLoading = true;
            }
            // Page 1 uses the pull-to-refresh spinner and later pages use the footer spinner. A
            // refresh resets to page 1, so the pull spinner is the one that turns.
            if (currentPage > 1) {
                loadMoreProgressBar.setVisibility(View.VISIBLE);
            } else {
                swipeRefresh.setRefreshing(true);
            }

            emptyView.hide();

            // PUT ALL REQUEST DATA TO HASHMAP
            HashMap<String, String> params =
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            params.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"));
            params.put("source", "portfolio");
            params.put("deviceType", "Android");
            params.put("resourceType", "app");
            params.put("currencyName", CurrencyUtils.getCurrency("currency_portfolio"));
            Log.d("currencyapi", "Api" + params.toString());
            String apiSpecificData = new Gson().toJson(params);

            // A GET with a null body, so all request data travels in params.
            APIRequestDetails requestDetails =
                    new APIRequestDetails("GET", "currencies", null
                            , params);

            // The "currencies" name given here is the key that onSuccessResponse and
            // onErrorResponse switch on.
            new BackgroundTask(getActivity(), this, "currencies", requestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (getContext() != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Same flow as changePortfolioCurrency, but it wraps the item in PricesAddPortfolioRequest
     * with the "price" type. A flag of 1 shows the adding message and any other flag shows the
     * removing message.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioItem) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (portfolioItem.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else {
                showProgressDialog("Removing from portfolio...");
            }

            PricesAddPortfolioRequest dataModel = new PricesAddPortfolioRequest(portfolioItem, "price");

            // The request model is serialized to JSON and sent as the POST body, while params
            // carry only the token-based fields.
            String apiSpecificData = APIUtils.getJson(dataModel);
            HashMap<String, String> params =
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));

            // MAKE GENERAL REQUEST
            APIRequestDetails requestDetails =
                    new APIRequestDetails("POST", "portfolio/addItem", apiSpecificData,
                            params);

            new BackgroundTask(getActivity(), this, "portfolio/addItem", requestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object object, String apiName) {
        // Responses that arrive after the fragment has detached are dropped.
        if (getActivity() != null) {
            switch (apiName) {
                case "currencies":
                    try {
                        // The TypeToken gives Gson the CurrencyModel type to deserialize into.
                        Type type = new TypeToken<CurrencyModel>() {
                        }.getType();
                        CurrencyModel currencyModel =
                                new Gson().fromJson(object.toString(), type);
                        if (currencyModel != null) {
                            // The page's data replaces the list rather than being appended to it.
                            currencyList = currencyModel.data;
                            if (currencyList != null && !currencyList.isEmpty()) {
                                emptyView.hide();
                            }
                        } else {
                            emptyView.show();
                        }
                        // An empty or null result on page 1 shows the empty view. On a later page
                        // it sets isLastPage, which stops the listener from asking for more.
                        if (currencyList == null || currencyList.size() == 0) {
                            if (currentPage == 1) {
                                emptyView.show();
                            } else {
                                this.isLoading = true;
                                this.isLastPage = true;
                            }
                        }
                        this.isLoading = false;
                        loadMoreProgressBar.setVisibility(View.GONE);
                        // The adapter gets the new list even when it is null or empty, and both
                        // spinners are stopped.
                        currencyForexAdapter.updateDataItems(currencyList);
                        swipeRefresh.setRefreshing(false);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        if (currentPage == 1) {
                            emptyView.show();
                        }
                    }
                    break;
                // Dismisses the dialog first. Only status code 1001 counts as success: it shows
                // the server message and calls callApi again to reload. Any other code shows
                // nothing here.
                case "portfolio/addItem":
                    hideProgressDialog();
                    ListingStatus addPortfolioStatus = null;
                    Type type = new TypeToken<ListingStatus>() {
                    }.getType();
                    addPortfolioStatus = new Gson().fromJson(object.toString(), type);
                    // The null checks keep a missing body or missing status from throwing before
                    // the code is read.
                    if (addPortfolioStatus != null && addPortfolioStatus.status != null && addPortfolioStatus.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showPortfolioStatus(addPortfolioStatus.status.getMessage());
                            callApi(); // Refresh Call
                        }
                    }

                    break;
            }

        }
    }

    @Override
    public void onErrorResponse(Status status, String apiName) {
        // Both spinners are cleared after the parent's handling, whichever API failed.
        super.onErrorResponse(status, apiName);
        swipeRefresh.setRefreshing(false);
        loadMoreProgressBar.setVisibility(View.GONE);
        // A failed page-1 fetch shows the empty view. A failed later page hides the footer
        // spinner and steps back a page so it can be asked for again.
        if (apiName.equals("currencies")) {
            isLoading = false;
            if (currentPage == 1) {
                emptyView.show();
            } else {
                currentPage--;
            }
        } else if (apiName.equals("portfolio/addItem")) {
            // A failed add or remove closes the dialog and shows the server's message as a toast.
            hideProgressDialog();
            CommonUtil.showToast(getContext(), status.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // Runs for the swipe gesture and for the empty view's "Refresh" action. It resets the page
        // and the last-page flag so a new first page can be paged through again.
        currentPage = 1;
        isLastPage = false;
        callApi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHANGE_PORTFOLIO) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the page resets here; isLastPage keeps its value.
                currentPage = 1;
                callApi();
            }
        }
    }

    private void showProgressDialog(String message) {
        // Builds a new non-cancelable dialog on every call, so the user cannot dismiss it while a
        // request runs.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    private void hideProgressDialog() {
        // Dismisses only a showing dialog and clears the reference inside that check.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onCurrencyForexItemClick(CurrencyModel.Data data, int position, String action) {
        // Action names are compared case-insensitively, and an unknown action does nothing. The
        // show-more action passes the whole item as a Serializable under "currenciesDataListing"
        // to PriceDetailsFragment.
        if (action.equalsIgnoreCase("actionShowMore")) {
            Bundle bundleDetail = new Bundle();
            bundleDetail.putSerializable("currenciesDataListing", data);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).gotoFragment(new PriceDetailsFragment(),
                        bundleDetail, this.getClass().getName(), getActivity());
            }
        } else if (action.equalsIgnoreCase("actionRemoveFromPortfolio")) {
            // Flag 0 builds a removal and flag 1 an addition, both keyed by the item's itemID.
            CurrencyForexAddPortfolioRequest.PortfolioItem portfolioItemRemove = new CurrencyForexAddPortfolioRequest.PortfolioItem(data.itemID, 0);
            changePortfolioCurrency(portfolioItemRemove);
        } else if (action.equalsIgnoreCase("actionAddToPortfolio")) {
            CurrencyForexAddPortfolioRequest.PortfolioItem portfolioItemAdd = new CurrencyForexAddPortfolioRequest.PortfolioItem(data.itemID, 1);
            changePortfolioCurrency(portfolioItemAdd);
        }
    }
    /**
     * The request body carries the item and the access token. The result comes back through the
     * "portfolio/addItem" case of the callbacks, which reloads the list on success.
     */
    public void changePortfolioCurrency(CurrencyForexAddPortfolioRequest.PortfolioItem portfolioItem) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (portfolioItem.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else {
                showProgressDialog("Removing from portfolio...");
            }

            CurrencyForexAddPortfolioRequest dataModel = new CurrencyForexAddPortfolioRequest(portfolioItem, CommonUtil.getAccessToken(getActivity()));

            String apiSpecificData = APIUtils.getJson(dataModel);
            HashMap<String, String> params =
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));

            // MAKE GENERAL REQUEST
            APIRequestDetails requestDetails =
                    new APIRequestDetails("POST", "portfolio/addItem", apiSpecificData,
                            params);

            new BackgroundTask(getActivity(), this, "portfolio/addItem", requestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


}
