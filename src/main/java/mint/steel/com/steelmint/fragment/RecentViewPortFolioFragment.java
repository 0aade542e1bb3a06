/*
 * Shows the signed-in user's portfolio prices in a paged multi-level list and lets them add or
 * remove items. For a logged-in user, onCreateView calls callApi, which posts a "prices" request
 * for currentPage through BackgroundTask. onSuccessResponse and onErrorResponse receive the reply
 * by its request tag and feed the adapter. Each response replaces priceData with just that page,
 * while loadedPriceData collects every page shown, so a removal rebuilds the list from that
 * collected copy. The scroll listener advances currentPage and calls callApi again, and the
 * response handlers reset the isLoading and isLastPage flags it reads.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.SteelMintTextView;

/**
 * The fragment is its own list callback: the adapter reports row taps and item actions back
 * through onItemClicked and onItemAction.
 */
public class RecentViewPortFolioFragment extends SuperFragment implements MultiLevelRecyclerCallback<PriceListData> {

    public static final int REQUEST_CODE_CHANGE_PORTFOLIO = 143;
    /**
     * Pages are numbered from 1. Comparing against this value decides whether a response replaces
     * the list or is appended, and whether a failure shows the empty view or steps the page back.
     */
    private static final int PAGE_START = 1;
    private TextView preloginDescription;
    private SteelMintTextView preloginTitle;
    private View view;
    private ProgressDialog progressDialog;
    private ProgressBar loadMoreProgressBar;
    private RelativeLayout preLogin;
    private RelativeLayout closeScreen;
    /**
     * Holds only the page from the latest response, because onSuccessResponse reassigns it; its
     * size decides whether scrolling may request another page.
     */
    private List<PriceListData> priceData = new ArrayList<>();
    /**
     * Running total of every page handed to the adapter. It is cleared when page 1 comes back
     * non-empty and is the source list when an item is removed.
     */
    private final List<PriceListData> loadedPriceData = new ArrayList<>();
    private EmptyView emptyView;
    private PriceAdapter adapter;
    private boolean isRecentViewed;
    /**
     * Set by callApi and cleared when a "prices" response or error arrives; the scroll listener
     * reads it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set once a later page comes back empty and never reset in this class, so paging stops for
     * the rest of the fragment's life.
     */
    private boolean isLastPage = false;
    /**
     * Never assigned in this class, so getTotalPageCount reports 0.
     */
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;
    private MultiLevelRecyclerView priceRecyclerView;
    LinearLayoutManager linearLayoutManager;
    public String priceTypePortfolio = "spot_prices";
    Bundle bundle = getArguments();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initializeUI must run before callApi, which uses the progress bar and empty view that
        // initializeUI looks up.
        view = inflater.inflate(R.layout.recent_view_price_portfolio_fragment, container, false);
        initializeUI();
        // Logged-out users get the pre-login overlay, and no request is made.
        if (CommonUtil.isUserLoggedIn(getContext())) {
            preLogin.setVisibility(View.GONE);
            callApi();
        } else {
            preLogin.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void initializeUI() {

        loadMoreProgressBar = view.findViewById(R.id.loadmore_progress);

        preLogin = view.findViewById(R.id.layout_pre_login);
        RelativeLayout buyNowLayout = view.findViewById(R.id.relative_buy_now);
        RelativeLayout logInLayout = view.findViewById(R.id.relative_log_in);
        closeScreen = view.findViewById(R.id.img_close_pre_log_in);
        priceRecyclerView = view.findViewById(R.id.recycler_portfolio_prices);
        emptyView = view.findViewById(R.id.empty_view);
        preloginTitle = view.findViewById(R.id.pre_header_title);
        preloginDescription = view.findViewById(R.id.pre_dscrp);

        preloginTitle.setText("Prices");
        preloginDescription.setText("To Access PortFolio");
        // Both overlay buttons open the login screen through MainActivity and differ only in the
        // FRAGMENT_NAME value in the bundle; the host must be MainActivity for the cast to
        // succeed.
        logInLayout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        buyNowLayout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        // Refresh repeats the request for the current page rather than going back to page 1.
        emptyView.setSecondaryAction("Refresh", view -> callApi());
        emptyView.hide();
        // Closing the overlay only hides it; it loads no data.
        closeScreen.setOnClickListener(view -> {
            preLogin.setVisibility(View.GONE);

        });

        // Row taps do not toggle groups and accordion mode is off; groups open only through the
        // actionShowMore action handled in onItemAction.
        priceRecyclerView.removeItemClickListeners();
        priceRecyclerView.setToggleItemOnClick(false);
        priceRecyclerView.setAccordion(false);

        // The adapter starts with the initial empty priceData list and this fragment as its
        // callback; later pages reach it through addData and updateData.
        adapter = PriceAdapter.getInstance(getActivity(), priceData, this);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false);
        priceRecyclerView.setLayoutManager(linearLayoutManager);
        priceRecyclerView.setAdapter(adapter);
        priceRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Another page is requested only if the latest response held more than 10 items.
                // For example, a first page of 20 items lets a scroll move currentPage to 2, but a
                // page of 10 or fewer stops paging without setting isLastPage.
                if (priceData != null && priceData.size() > 10
                        && CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                    // The page number is advanced before the request; onErrorResponse steps it
                    // back if that request fails.
                    currentPage += 1;
                    Log.d("LoadMoreData", "loadMoredata" + currentPage);
                    callApi();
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

    public void callApi() {
        // With no connectivity or no attached context, nothing is sent and the flags and
        // indicators stay as they were.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity()) && getContext() != null) {

            if (!isLoading) {
                isLoading = true;
            }

            // Both branches show the same bar, so the first page and later pages get the same
            // indicator.
            if (currentPage > PAGE_START) {
                loadMoreProgressBar.setVisibility(View.VISIBLE);
            } else {
                loadMoreProgressBar.setVisibility(View.VISIBLE);
            }
            emptyView.hide();

            // Every listing request carries the resourceType=app query parameter. The body holds
            // the access token, the "portfolio" listing type, the currency stored under
            // currency_portfolio and the page number.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("resourceType", "app");
            String json = APIUtils.getJson(new PriceListingRequest(CommonUtil.getAccessToken(getActivity()), null,
                    "portfolio", CurrencyUtils.getCurrency("currency_portfolio"),
                    currentPage));

            APIRequestDetails request = new APIRequestDetails("POST", "prices", json, paramsMap);
            // The "prices" tag is how onSuccessResponse and onErrorResponse route the reply back
            // here. Running on the shared thread pool lets it overlap other tasks.
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), RecentViewPortFolioFragment.this,
                    "prices", request);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Flag 1 adds the item and flag 0 removes it. Offline the method returns before showing a
     * dialog; otherwise the blocking dialog stays up until the "portfolio/addItem" reply or error
     * arrives.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioItem) {
        if (!CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            return;
        }
        if (portfolioItem.getFlag() == 1) {
            showProgressDialog("Adding to portfolio...");
        } else {
            showProgressDialog("Removing from portfolio...");
        }
        String json = APIUtils.getJson(new PricesAddPortfolioRequest(portfolioItem, "price"));
        // Unlike the listing call, this one sends the access token as request parameters built by
        // APIUtils.getParams.
        APIRequestDetails request = new APIRequestDetails("POST", "portfolio/addItem", json,
                APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), RecentViewPortFolioFragment.this,
                "portfolio/addItem", request);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSuccessResponse(Object result, String requestTag) {
        // Replies that arrive after the fragment has left its activity are dropped, and the flags
        // and indicators stay as callApi left them.
        if (getActivity() != null) {
            switch (requestTag) {
                case "prices":
                    try {

                        String json = result.toString();
                        Type typePriceListingResponse = new TypeToken<PriceListingResponse>() {
                        }.getType();
                        // The reply is parsed from its string form into a PriceListingResponse.
                        PriceListingResponse priceListingResponse = new Gson().fromJson(json, typePriceListingResponse);
                        // A null parse result shows the empty view whatever the page.
                        if (priceListingResponse != null) {
                            priceData = priceListingResponse.getData();
                            if (priceData != null && !priceData.isEmpty()) {
                                emptyView.hide();
                            }
                        } else {
                            emptyView.show();
                        }
                        // An empty page 1 means there are no portfolio items. An empty later page
                        // marks the end of the data, so paging stops.
                        if (priceData == null || priceData.size() == 0) {
                            if (currentPage == PAGE_START) {
                                emptyView.show();
                            } else {
                                isLoading = true;
                                isLastPage = true;
                            }
                        } else if (currentPage == PAGE_START) {
                            adapter.clearAdapter();
                            loadedPriceData.clear();
                        }
                        // Cleared for every parsed response, so the next scroll can trigger a
                        // request.
                        isLoading = false;
                        loadMoreProgressBar.setVisibility(View.GONE);
                        if (priceData != null) {
                            loadedPriceData.addAll(priceData);
                        }
                        // Each page goes to the adapter in the same order it was added to
                        // loadedPriceData.
                        adapter.addData(priceData);
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                        if (currentPage == PAGE_START) {
                            emptyView.show();
                        }
                    }

                    break;
                case "portfolio/addItem":
                    // The dialog is closed before parsing, so it goes away whatever the reply
                    // contains.
                    hideProgressDialog();
                    Type typeLoginStatus = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus loginStatus = new Gson().fromJson(result.toString(), typeLoginStatus);
                    if (loginStatus != null) {
                        if (loginStatus.status != null) {
                            // The status message is shown only when the code equals 1001; any
                            // other code produces no feedback.
                            if (loginStatus.status.getCode() == 1001) {
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).showPortfolioStatus(loginStatus.status.getMessage());
                                }
                            }
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void onErrorResponse(Status status, String requestTag) {
        // The superclass handling runs first, then this screen's own cleanup.
        super.onErrorResponse(status, requestTag);
        loadMoreProgressBar.setVisibility(View.GONE);
        // A failed later page is undone by decrementing currentPage, so the next scroll asks for
        // the same page again. For example, a failure on page 3 leaves currentPage at 2.
        if (requestTag.equals("prices")) {
            isLoading = false;
            if (currentPage == PAGE_START) {
                emptyView.show();
            } else {
                currentPage -= 1;
            }
        } else if (requestTag.equals("portfolio/addItem")) {
            // A failed portfolio change closes the dialog and shows the server's message as a
            // toast.
            hideProgressDialog();
            CommonUtil.showToast(getContext(), status.getMessage());
        }
    }

    /**
     * The selected item goes to PriceDetailsFragment as a Serializable under the "prices" key, and
     * this class name is passed to gotoFragment.
     */
    public void gotoPriceDetails(PriceListData priceListData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("prices", priceListData);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).gotoFragment(new PriceDetailsFragment(), bundle, getClass().getName(), getActivity());
        }
    }

    @Override
    public void onItemClicked(PriceListData priceListData) {
        gotoPriceDetails(priceListData);
    }

    @Override
    public void onItemAction(PriceListData priceListData, int position, String tag) {
        switch (tag) {
            case "actionAddToPortfolio":
                changePortfolio(new PricesAddPortfolioRequest.PortfolioItem(priceListData.itemID, priceListData.priceType, 1));
                break;
            case "actionRemoveFromPortfolio":
                changePortfolio(new PricesAddPortfolioRequest.PortfolioItem(priceListData.itemID, priceListData.priceType, 0));
                priceData.remove(priceListData);
                loadedPriceData.remove(priceListData);
                adapter.updateData(new ArrayList<>(loadedPriceData));
                break;
            case "actionShowMore":
                // Expands or collapses the group at this adapter position.
                priceRecyclerView.toggleItemsGroup(position);
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user waits for hideProgressDialog. Each call creates
     * a new dialog and overwrites the reference.
     */
    private void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The reference is cleared only when a dialog was showing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
