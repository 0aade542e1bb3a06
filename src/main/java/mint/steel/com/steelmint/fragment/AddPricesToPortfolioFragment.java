/*
 * Shows a paged list of prices from the "prices" endpoint and lets the user add each price to or
 * remove it from their portfolio. Picking a commodity, region or trade type in a filter prompt, or
 * entering search text by typing or by voice, resets paging to page one and sends a new request.
 * Scrolling to the end asks for the next page in whichever mode was used last, which
 * activeSearchText tracks. Responses return through onSuccessResponse and onErrorResponse, keyed
 * by API tag, and setAdapter uses them to replace or append rows. When destroyed, the fragment
 * tells any target fragment whether an add or remove was requested.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorverel.MultiLevelRecyclerView;
import com.lorverel.models.RecyclerViewItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PriceAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.GenericFilterItem;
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
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.PaginationScrollListener;

/**
 * Acts as its own click listener, filter-prompt listener, row callback for the adapter and
 * pull-to-refresh listener. Background request results arrive in the overridden onSuccessResponse
 * and onErrorResponse.
 */
public class AddPricesToPortfolioFragment extends SuperFragment implements View.OnClickListener,
        GenericFilterCallback, MultiLevelRecyclerCallback<PriceListData>,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pages are numbered from 1. Any request with currentPage at or below this value counts as a
     * first page: it shows the pull-to-refresh spinner and replaces the list instead of appending
     * to it.
     */
    private static final int PAGE_START = 1;
    View view;
    private EditText inputSearch;
    private MultiLevelRecyclerView priceRecyclerView;
    private RelativeLayout relativeLayoutCommodity, relativeLayoutRegion, relativeLayoutTradeType,
            backButton;

    private ProgressBar loadMoreProgressBar;
    private PriceAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialog progressDialog;
    private boolean isFromRecent;
    /**
     * Set as soon as an add or remove action is handled, before any response arrives, and read in
     * onDestroy.
     */
    private boolean isPortfolioUpdated = false;
    /**
     * True from the moment a listing or search request is dispatched. It is cleared 500 ms after a
     * success or at once on an error, and the scroll listener reads it to avoid overlapping page
     * requests.
     */
    private boolean isLoading = false;
    /**
     * Becomes true when a page comes back empty, which tells the scroll listener to stop asking
     * for more pages.
     */
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;
    private SwipeRefreshLayout swipeRefresh;
    private Handler mHandler;
    private EmptyView emptyView;
    /**
     * Null when the last request was the filtered listing, because callAPI clears it. Otherwise it
     * holds the search text, so pagination repeats the same kind of request.
     */
    private String activeSearchText;

    /**
     * The keys "Commodity", "Region" and "Trade Type" must match the titles that onClick passes to
     * showFilter and the type cases in onFilterSelected.
     */
    private HashMap<String, List<GenericFilterItem>> filtersMap;

    private TextView txtRegion, txtCommodity, txtTradeType, txtOriginalRegion, txtOriginalCommodity,
            txtOriginalTT;
    private LinearLayout linearTT, linearRegion, linearCommodity;
    private String selectedTradeType;
    /**
     * Each list is rebuilt with a single id when a filter is chosen, and null means no restriction
     * is sent.
     */
    private ArrayList<Integer> selectedCommodity, selectedRegion;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_portfolio_prices, container, false);
        // initializeUI must run first because clickListeners and callAPI use the views it binds.
        initializeUI();
        fetchDataFromLocalDatabase();
        clickListeners();
        // Resetting to page one makes the first request show the refresh spinner and replace the
        // list contents.
        currentPage = PAGE_START;
        callAPI();
        return view;
    }

    private void fetchDataFromLocalDatabase() {
        mHandler = new Handler();
        // The lookups run in a later turn of the main thread's message loop, so filtersMap stays
        // null until this task has run.
        mHandler.post(() -> {
            filtersMap = new HashMap<>();
            filtersMap.put("Commodity", CommonUtil.getFilterList(CommonUtil.getPriceCommoditiesFromLocalDB()));
            filtersMap.put("Region", CommonUtil.getFilterList(CommonUtil.getPriceRegionsFromLocalDB()));
            filtersMap.put("Trade Type", CommonUtil.getTradeTypeFilterList());
            filtersMap.put("Currency", CommonUtil.getPriceCurrencyFilters("currency_portfolio"));
        });
    }

    private void clickListeners() {
        backButton.setOnClickListener(this);
        relativeLayoutCommodity.setOnClickListener(this);
        relativeLayoutRegion.setOnClickListener(this);
        relativeLayoutTradeType.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        // The empty view's Refresh action hides the view, shows the spinner and empties the
        // adapter, then reloads page one through onRefresh.
        emptyView.setPrimaryAction("Refresh", v1 -> {
            emptyView.hide();
            swipeRefresh.setRefreshing(true);
            adapter.clearAdapter();
            onRefresh();
        });
        inputSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Searches on the keyboard's action key (no key event) or a key-down event with non-empty
            // text; returning true consumes that event, otherwise the editor's default action runs.
            if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && !v.getText().toString().isEmpty()) {
                submitQuery();
                return true;
            }
            return false;
        });
        view.findViewById(R.id.iv_clear_search_text)
                .setOnClickListener(v -> inputSearch.getText().clear());
        view.findViewById(R.id.iv_voice_input)
                .setOnClickListener(v -> promptSpeechInput());
        ((MainActivity) Objects.requireNonNull(getActivity())).hideBottomNavigation();
        ((TextView) view.findViewById(R.id.txt_header_title))
                .setText(R.string.add_prices_to_portfolio);
    }

    private void submitQuery() {
        // Resetting paging makes callSearchAPI fetch page one and replace the list rather than
        // append to it.
        currentPage = PAGE_START;
        isLastPage = false;
        callSearchAPI(inputSearch.getText().toString());
        CommonUtil.hideSoftKeyboard(inputSearch, null);
    }

    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {
        // The recognizer's answer comes back in onActivityResult under
        // Constants.REQ_CODE_SPEECH_INPUT. If no installed app can handle this intent, the catch
        // block shows a toast instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, Constants.REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            CommonUtil.showToast(requireContext(), getString(R.string.speech_not_supported));
        }
    }

    private void initializeUI() {
        isPortfolioUpdated = false;
        loadMoreProgressBar = view.findViewById(R.id.loadmore_progress);
        txtCommodity = view.findViewById(R.id.text_Selected_commodity);
        txtRegion = view.findViewById(R.id.text_Selected_region);
        txtTradeType = view.findViewById(R.id.text_trade_type);
        txtOriginalCommodity = view.findViewById(R.id.txt_original_commodity);
        txtOriginalRegion = view.findViewById(R.id.txt_original_region);
        txtOriginalTT = view.findViewById(R.id.txt_original_trade_type);
        linearCommodity = view.findViewById(R.id.linear_highlighted_commodity);
        linearRegion = view.findViewById(R.id.linear_highlighted_region);
        linearTT = view.findViewById(R.id.linear_highlighted_trade_type);
        relativeLayoutRegion = view.findViewById(R.id.cardview_region);
        relativeLayoutCommodity = view.findViewById(R.id.cardview_commodity);
        relativeLayoutTradeType = view.findViewById(R.id.cardview_trade_type);
        inputSearch = view.findViewById(R.id.search_input);
        backButton = view.findViewById(R.id.relative_back);
        priceRecyclerView = view.findViewById(R.id.recycler_portfolio_prices);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.hide();

        // Row taps do not expand or collapse groups here; expanding happens only through the
        // "actionShowMore" case in onItemAction.
        priceRecyclerView.removeItemClickListeners();
        priceRecyclerView.setToggleItemOnClick(false);
        priceRecyclerView.setAccordion(false);

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // Passing this fragment as the callback routes row taps and row actions back to
        // onItemClicked and onItemAction.
        adapter = PriceAdapter.getInstance(getActivity(), null, this);
        priceRecyclerView.setLayoutManager(linearLayoutManager);
        priceRecyclerView.setAdapter(adapter);

        // Loads the next page when the list is scrolled to its end
        priceRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                //iterating next page requested/called; stepped back when no request went out
                AddPricesToPortfolioFragment.this.currentPage += 1;
                // Fetches the next page in the same mode as the last request, either the search or
                // the filtered listing.
                if (AddPricesToPortfolioFragment.this.activeSearchText != null)
                    AddPricesToPortfolioFragment.this.callSearchAPI(AddPricesToPortfolioFragment.this.activeSearchText);
                else AddPricesToPortfolioFragment.this.callAPI();
                // For example, with currentPage at 2 it becomes 3. If the device is offline,
                // callAPI returns without setting isLoading, so the page drops back to 2 and the
                // next scroll tries page 3 again.
                if (!AddPricesToPortfolioFragment.this.isLoading)
                    AddPricesToPortfolioFragment.this.currentPage -= 1;
            }

            @Override
            public int getTotalPageCount() {
                return AddPricesToPortfolioFragment.this.TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return AddPricesToPortfolioFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return AddPricesToPortfolioFragment.this.isLoading;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each id here belongs to a view registered in clickListeners. The filter titles passed on
        // must equal the keys in filtersMap.
        switch (v.getId()) {
            case R.id.cardview_commodity:
                showFilter("Commodity");
                break;
            case R.id.cardview_region:
                showFilter("Region");
                break;
            case R.id.cardview_trade_type:
                showFilter("Trade Type");
                break;
            case R.id.relative_back:
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
        }
    }

    private void showFilter(String title) {
        // Because this fragment is the listener, choices made in the prompt arrive in
        // onFilterSelected.
        new GenericFilterPrompt.Builder(getActivity(), title, filtersMap.get(title))
                .setListener(this)
                .create().show();
    }

    /**
     * Recursively clears the selected flag on every item and on all of its descendants. Each item
     * is cast to GenericFilterItem, so the lists must hold only that type. A null or empty list
     * returns at once.
     */
    private void setDefaultFilter(List<? extends RecyclerViewItem> filterItemList) {
        if (filterItemList == null || filterItemList.isEmpty())
            return;
        for (RecyclerViewItem item : filterItemList) {
            ((GenericFilterItem) item).setSelected(false);
            if (item.hasChildren())
                setDefaultFilter(item.getChildren());
        }
    }

    private void gotoPriceDetails(PriceListData data) {
        Bundle bundle = new Bundle();
        // Passes the whole row as a Serializable under the key "prices".
        bundle.putSerializable("prices", data);

        if (getActivity() != null) {
            ((MainActivity) getActivity()).gotoFragment(new PriceDetailsFragment(),
                    bundle, this.getClass().getName(), getActivity());
            // Clearing the stored filters means a later callAPI sends no commodity, region or
            // trade type restriction.
            selectedCommodity = selectedRegion = null;
            selectedTradeType = null;
        }
    }

    private void callAPI() {
        // Leaves search mode, so later pagination continues the filtered listing.
        activeSearchText = null;

        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {

            if (getContext() == null)
                return;
            emptyView.hide();
            // A first page shows the pull-to-refresh spinner, while later pages show the footer
            // progress bar, which setAdapter or onErrorResponse hides again.
            if (currentPage <= PAGE_START)
                swipeRefresh.setRefreshing(true);
            else loadMoreProgressBar.setVisibility(View.VISIBLE);
            // Set before dispatch so that further scrolling does not start a second request for
            // the same page.
            isLoading = true;

            String tradeType;
            // The trade type "all", in any letter case, is sent as null, meaning no trade-type
            // restriction; any other value is sent unchanged.
            if (selectedTradeType != null && selectedTradeType.equalsIgnoreCase("all"))
                tradeType = null;
            else tradeType = selectedTradeType;
            // The empty string means the listing carries no search text.
            Filter filter = new Filter(selectedCommodity, selectedRegion, tradeType, "");
            String params = APIUtils
                    .getJson(new PriceListingRequest(CommonUtil.getAccessToken(getActivity()), filter, "listing",
                            CurrencyUtils.getCurrency("currency_portfolio"), currentPage));

            // The "prices" tag routes the result to the "prices" branch of onSuccessResponse and
            // onErrorResponse.
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "prices", params, null);

            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "prices", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // When offline, only the spinner is stopped; the paging fields and the list are left
            // unchanged.
            swipeRefresh.setRefreshing(false);
        }
    }

    private void callSearchAPI(String searchText) {
        // Recorded before the connectivity check, so scrolling later repeats this search even if
        // this request never went out.
        activeSearchText = searchText;

        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {

            if (getContext() == null)
                return;

            emptyView.hide();
            if (currentPage <= PAGE_START)
                swipeRefresh.setRefreshing(true);
            else loadMoreProgressBar.setVisibility(View.VISIBLE);
            isLoading = true;

            // A search ignores the chosen commodity, region and trade type and sends only the
            // text.
            Filter filter = new Filter(null, null, null, searchText);
            String params = APIUtils
                    .getJson(new PriceListingRequest(CommonUtil.getAccessToken(getActivity()), filter, "listing",
                            CurrencyUtils.getCurrency("currency_portfolio"), currentPage));

            APIRequestDetails requestDetails = new APIRequestDetails("POST", "prices", params, null);

            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "prices", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    private void setAdapter(List<PriceListData> pricesList) {
        // For page one, the data replaces the list, and an empty result marks the last page and
        // shows the empty view. For later pages, the footer is hidden and rows are appended. For
        // example, if page 3 returns no rows, isLastPage becomes true and scrolling stops
        // requesting.
        if (currentPage <= PAGE_START) {
            adapter.updateData(pricesList);
            if (CommonUtil.isNonEmptyCollection(pricesList))
                emptyView.hide();
            else {
                isLastPage = true;
                emptyView.show("No prices available");
            }
        } else {
            loadMoreProgressBar.setVisibility(View.GONE);
            if (CommonUtil.isNonEmptyCollection(pricesList))
                adapter.addData(pricesList);
            else isLastPage = true;
        }
    }

    @Override
    public void onSuccessResponse(Object responseData, String apiTag) {
        // A response that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null)
            return;
        switch (apiTag) {
            case "prices":
                swipeRefresh.setRefreshing(false);
                // isLoading is cleared after a 500 ms delay, so during that interval the scroll
                // listener still sees a load in progress.
                new Handler().postDelayed(() -> isLoading = false, 500);
                Type type = new TypeToken<PriceListingResponse>() {
                }.getType();
                PriceListingResponse priceListingResponse = new Gson()
                        .fromJson(responseData.toString(), type);
                if (priceListingResponse != null) {
                    setAdapter(priceListingResponse.getData());
                } else emptyView.show("No prices available for selected filter");
                break;
            case "portfolio/addItem":
                // The blocking dialog opened in changePortfolio is dismissed before the server's
                // status message is shown through MainActivity.
                hideProgressDialog();
                type = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus addPriceRequest = new Gson().fromJson(responseData.toString(), type);
                if (addPriceRequest != null && getActivity() != null) {
                    ((MainActivity) getActivity()).showPortfolioStatus(addPriceRequest.status.getMessage());
                    if (isFromRecent) {
                        callAPI();
                        isFromRecent = false;
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(Status status, String apiTag) {
        // The footer progress bar is hidden for every tag, because a failed page request could
        // have shown it.
        loadMoreProgressBar.setVisibility(View.GONE);
        if (apiTag.equalsIgnoreCase("prices")) {
            swipeRefresh.setRefreshing(false);
            // Only a failed first page puts the error into the empty view; on later pages the rows
            // already loaded stay visible.
            if (currentPage == PAGE_START)
                emptyView.show(status.getMessage());
            isLoading = false;
            setAdapter(null);
        } else if (apiTag.equalsIgnoreCase("portfolio/addItem")) {
            hideProgressDialog();
            CommonUtil.showToast(getContext(), status.getMessage());
        }
        // The superclass also handles the error after the local handling above.
        super.onErrorResponse(status, apiTag);
    }

    /**
     * Flag 1 shows the adding message and any other flag shows the removing message. When offline,
     * nothing happens and no dialog appears.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioRequest) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (portfolioRequest.getFlag() == 1)
                showProgressDialog("Adding to portfolio...");
            else showProgressDialog("Removing from portfolio...");

            String params = APIUtils.getJson(new PricesAddPortfolioRequest(portfolioRequest, "price"));

            // Unlike the listing requests, the token goes in the separate fourth argument of
            // APIRequestDetails rather than inside the JSON body.
            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "portfolio/addItem", params, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));

            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this,
                    "portfolio/addItem", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onFilterSelected(GenericFilterItem selectedItem, String type) {

        switch (type) {
            case "Commodity":
                // Choosing the commodity that is already selected, judged by its id, returns
                // without reloading.
                if (selectedCommodity != null && !selectedCommodity.isEmpty() && selectedItem.getId() == selectedCommodity.get(0))
                    return;
                selectedCommodity = new ArrayList<>();
                // Hides the placeholder label and shows the highlighted label with the chosen
                // name.
                txtOriginalCommodity.setVisibility(View.GONE);
                linearCommodity.setVisibility(View.VISIBLE);
                txtCommodity.setText(selectedItem.getName());
                selectedCommodity.add(selectedItem.getId());
                break;
            case "Region":
                // Same early return as for commodity: picking the current region again changes
                // nothing.
                if (selectedRegion != null && !selectedRegion.isEmpty() && selectedItem.getId() == selectedRegion.get(0))
                    return;
                selectedRegion = new ArrayList<>();
                txtOriginalRegion.setVisibility(View.GONE);
                linearRegion.setVisibility(View.VISIBLE);
                txtRegion.setText(selectedItem.getName());
                selectedRegion.add(selectedItem.getId());
                break;
            // Trade type has no same-value check, so picking the current one again still reloads
            // page one.
            case "Trade Type":
                txtOriginalTT.setVisibility(View.GONE);
                linearTT.setVisibility(View.VISIBLE);
                txtTradeType.setText(selectedItem.getName());
                // Stores the item's value, not its id; callAPI turns the value "all" into no
                // restriction.
                selectedTradeType = selectedItem.getValue();
                break;
        }
        // Every accepted filter change starts again from the first page and sends a new request
        // with the current filter state.
        currentPage = PAGE_START;
        isLastPage = false;
        callAPI();
    }

    @Override
    public void onItemClicked(PriceListData selectedItem) {
        // Opening the details also clears the stored filter selections; see gotoPriceDetails.
        gotoPriceDetails(selectedItem);
    }

    @Override
    public void onItemAction(PriceListData priceListData, int position, String actionName) {
        switch (actionName) {
            case "actionShowMore":
                // Expands or collapses the row's group at that adapter position, the only way
                // groups open here since item clicks do not toggle them.
                priceRecyclerView.toggleItemsGroup(position);
                break;
            case "actionAddToPortfolio":
                // Flag 1 asks the server to add the price; the result arrives under the
                // "portfolio/addItem" tag.
                changePortfolio(new PricesAddPortfolioRequest.PortfolioItem(priceListData.itemID,
                        priceListData.priceType, 1));
                isFromRecent = false;
                isPortfolioUpdated = true;
                break;
            case "actionRemoveFromPortfolio":
                isFromRecent = false;
                changePortfolio(new PricesAddPortfolioRequest.PortfolioItem(priceListData.itemID,
                        priceListData.priceType, 0));
                isPortfolioUpdated = true;
                break;
        }
    }

    @Override
    public void reloadActivity(String actionName) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads the filtered listing from page one, and leaves search
        // mode because callAPI clears activeSearchText.
        currentPage = PAGE_START;
        isLastPage = false;
        callAPI();
    }

    private void resetFilterData() {
        mHandler.post(() -> {
            setDefaultFilter(filtersMap.get("Commodity"));
            setDefaultFilter(filtersMap.get("Region"));
            setDefaultFilter(filtersMap.get("Trade Type"));
        });
    }

    private void showProgressDialog(String message) {
        // A new dialog is created for each call and cannot be cancelled by the user. Both the
        // success and error paths for "portfolio/addItem" dismiss it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Checking for null and isShowing makes repeated calls harmless, and dropping the
        // reference lets the next showProgressDialog start fresh.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getTargetFragment() != null) {
            // Replies with request code 143: RESULT_OK if any add or remove was requested while
            // this screen was open, otherwise RESULT_CANCELED. No data intent is sent.
            getTargetFragment().onActivityResult(143,
                    isPortfolioUpdated ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQ_CODE_SPEECH_INPUT:
                // Only a successful speech result with data is used.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (CommonUtil.isNonEmptyCollection(result)) {
                        // Puts the first recognized phrase in the search box and moves the cursor
                        // to its end, then searches exactly as the keyboard action does.
                        inputSearch.setText(result.get(0));
                        inputSearch.setSelection(result.get(0).length());
                        submitQuery();
                    }
                }
        }
    }
}
