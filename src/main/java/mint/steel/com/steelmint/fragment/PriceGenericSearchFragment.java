/*
 * Searches price listings either by free text (typed or spoken) or by commodity, region and
 * trade-type filters, and shows the paged results in a multi-level list. The go button, the
 * keyboard action and speech results all pass through submitSearchQuery. Filter choices pass
 * through updateFilterDropdown. The two modes exclude each other: isSearchMode records which one
 * is active, and entering one mode clears the other's input. callSearchApi sends a POST on the
 * thread-pool executor, and onSuccessResponse or onErrorResponse, chosen by request URI, updates
 * the adapter and progress views. currentPage, isLoading and isLastPage are shared by the scroll
 * listener, the request builder and those callbacks, while Constants.SEARCH_QUERY keeps the last
 * term for pull-to-refresh.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lorverel.MultiLevelRecyclerView;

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
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.interfaces.SMFragment;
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
 * The fragment implements the network, refresh, click, filter-dialog and list-item callbacks
 * itself, so every event is handled on this one instance and its shared fields.
 */
public class PriceGenericSearchFragment extends SMFragment implements CallBackInterface, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, GenericFilterCallback, MultiLevelRecyclerCallback<PriceListData> {

    /**
     * Pages are numbered from 1; this value is what refresh and reload reset to.
     */
    private static final int PAGE_START = 1;
    /**
     * Cached root view: onCreateView inflates and wires it only while this is null, so a fragment
     * coming back from the back stack keeps its list, filters and page state.
     */
    private View view;
    private String searchTerm;
    private ProgressBar progressBar;
    private TextView txtSearchIndicator;
    private View btnClearSearchText, searchResult;
    /**
     * True means the query uses searchTerm; false means it uses the filter selections. It starts
     * true so typed text works before any filter is touched.
     */
    private boolean isSearchMode = true;
    private MultiLevelRecyclerView recyclerView;
    /**
     * Starts as an empty Bundle, so the containsKey checks work when no arguments were passed.
     */
    private Bundle bundle = new Bundle();
    private EmptyView emptyView;
    private View viewTop;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtOriginalCommodity, txtOriginalRegion, txtOriginalTT, txtCommodity, txtRegion, txtTradeType;
    /**
     * The commodity and region lists hold one id at most, because updateFilterDropdown replaces
     * them with a single-element list; null means no selection.
     */
    private List<Integer> selectedCommodity;
    private List<Integer> selectedRegion;
    private String selectedTradeType;
    private LinearLayout linearCommodity, linearRegion, linearTT, headerLayout;
    private ImageView imgFilterCommodity, imgFilterRegion, imgFilterTT;
    /**
     * Keyed by the same labels, "Commodity", "Region" and "Trade Type", that showFilter and
     * updateFilterDropdown switch on.
     */
    private HashMap<String, List<GenericFilterItem>> filtersMap;

    private EditText searchInput;
    private View backButton;
    private LinearLayoutManager linearLayoutManager;
    /**
     * isLoading is true from the moment a prices request is sent until its callback; isLastPage
     * becomes true once a page comes back empty.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * Given to the pagination listener as the total page count; no code here changes it from 0.
     */
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;
    List<PriceListData> itemList = new ArrayList<>();
    private PriceAdapter adapter;
    private ProgressDialog progressDialog;
    private ProgressBar loadMoreProgressBar;
    private boolean isFromIndiaPrices;
    private TextView notResultsFound;

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().trim().equals(searchTerm)) {
                searchTerm = s.toString().trim();
                Constants.SEARCH_QUERY = searchTerm;
                currentPage = 1;
                isLastPage = false;
                boolean wasSearchMode = isSearchMode;
                isSearchMode = true;
                callSearchApi();
                if (!wasSearchMode) {
                    clearFilterBoxes();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, view lookup, argument reading and listener wiring happen only on the first
        // call; later calls reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_price_generic_search, container, false);
            searchTerm = "";
            initUI();
            getBundleData();
            setupHeader();
            setListeners();
        }

        ((MainActivity) requireActivity()).hideBottomNavigation();
        return view;
    }

    private void initUI() {
        TextView txtTitle = view.findViewById(R.id.txt_header_title);
        loadMoreProgressBar = view.findViewById(R.id.loadmore_progress);
        headerLayout = view.findViewById(R.id.header_view);
        searchResult = view.findViewById(R.id.search_result);
        backButton = view.findViewById(R.id.relative_back);

        searchInput = view.findViewById(R.id.search_input);
        recyclerView = view.findViewById(R.id.shimmer_prices);
        progressBar = view.findViewById(R.id.progress);
        txtSearchIndicator = view.findViewById(R.id.txt_search_indicator);
        btnClearSearchText = view.findViewById(R.id.iv_clear_search_text);
        emptyView = view.findViewById(R.id.empty_view);
        viewTop = view.findViewById(R.id.view_top);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        txtCommodity = view.findViewById(R.id.text_Selected_commodity);
        txtRegion = view.findViewById(R.id.text_Selected_region);
        txtTradeType = view.findViewById(R.id.text_trade_type);
        txtOriginalCommodity = view.findViewById(R.id.txt_original_commodity);
        txtOriginalRegion = view.findViewById(R.id.txt_original_region);
        txtOriginalTT = view.findViewById(R.id.txt_original_trade_type);
        linearCommodity = view.findViewById(R.id.linear_highlighted_commodity);
        linearRegion = view.findViewById(R.id.linear_highlighted_region);
        linearTT = view.findViewById(R.id.linear_highlighted_trade_type);
        imgFilterCommodity = view.findViewById(R.id.img_filter_commodity);
        imgFilterRegion = view.findViewById(R.id.img_filter_region);
        notResultsFound = view.findViewById(R.id.insight_data_not_available);
        imgFilterTT = view.findViewById(R.id.img_filter_trade_type);
        // The three filter cards and their icons all route to onClick, which decides between
        // opening and clearing a filter.
        view.findViewById(R.id.cardview_region).setOnClickListener(this);
        view.findViewById(R.id.cardview_commodity).setOnClickListener(this);
        view.findViewById(R.id.cardview_trade_type).setOnClickListener(this);
        imgFilterCommodity.setOnClickListener(this);
        imgFilterRegion.setOnClickListener(this);
        imgFilterTT.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        progressBar.setVisibility(View.GONE);
        searchInput.requestFocus();

        // The library's own tap-to-expand and accordion behaviour is switched off; groups expand
        // only through the "actionShowMore" item action.
        recyclerView.removeItemClickListeners();
        recyclerView.setToggleItemOnClick(false);
        recyclerView.setAccordion(false);

        // Passing this as the callback sends item taps and item actions back to onItemClicked and
        // onItemAction.
        adapter = PriceAdapter.getInstance(getActivity(), null, this);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The page is advanced before the request. If callSearchApi returns without
                // sending, isLoading stays false and the page is rolled back. For example, on page
                // 2 with no connection: currentPage becomes 3, nothing is sent, and it goes back
                // to 2.
                currentPage++;
                Log.d("Pagination", "loadMoreItems: " + currentPage);
                callSearchApi();
                if (!isLoading)
                    currentPage--;
            }

            @Override
            public int getTotalPageCount() {
                Log.d("Pagination", "getTotalPageCount: " + TOTAL_PAGES);
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                Log.d("Pagination", "isLastPage: " + isLastPage);
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                Log.d("Pagination", "isLoading: " + isLoading);
                return isLoading;
            }
        });

        emptyView.hide();
        txtTitle.setText("Search Prices");
    }

    /**
     * Two entry modes: with "generic_search_home" a list supplied by the caller is shown and the
     * header, result bar and top view are hidden; otherwise the full filter UI is shown and its
     * data is loaded.
     */
    private void getBundleData() {
        if (getArguments() != null) {
            bundle = getArguments();
        }
        if (bundle != null && bundle.containsKey("generic_search_home")) {
            headerLayout.setVisibility(View.GONE);
            searchResult.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            // currentPage is still 1 here, so setAdapter replaces the list instead of appending,
            // and no request is made.
            itemList = (List<PriceListData>) bundle.getSerializable("price_data_list");
            setAdapter(itemList);
            searchTerm = bundle.getString("search_terms");
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            searchResult.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);
            initFilterData();
        }

        // India mode forces the region to India in every request, and setListeners hides the
        // filter bar.
        if (bundle != null && bundle.containsKey("india_prices")) {
            isFromIndiaPrices = true;
        }

        view.findViewById(R.id.iv_voice_input).setOnClickListener(this);
    }

    /**
     * The lists are built in a message posted to a Handler on the current thread's looper, so they
     * run after this setup pass finishes; filtersMap stays null until then.
     */
    private void initFilterData() {
        Handler handler = new Handler();

        handler.post(() -> {
            filtersMap = new HashMap<>();
            filtersMap.put("Commodity", CommonUtil.getFilterList(CommonUtil.getPriceCommoditiesFromLocalDB()));
            filtersMap.put("Region", CommonUtil.getFilterList(CommonUtil.getPriceRegionsFromLocalDB()));
            filtersMap.put("Trade Type", CommonUtil.getTradeTypeFilterList());
        });
    }

    private void setListeners() {
        if (isFromIndiaPrices) {
            view.findViewById(R.id.filter_view).setVisibility(View.GONE);
        }

        (view.findViewById(R.id.btn_go)).setOnClickListener(view -> submitSearchQuery());
        backButton.setOnClickListener(view -> {
            (Objects.requireNonNull(getActivity())).onBackPressed();
        });

        // Returning true consumes the action, so a hardware Enter key-up after the submitting
        // key-down does nothing more.
        searchInput.setOnEditorActionListener((view, actionId, event) -> {
            // The key-down event submits, and so does a null event, as sent by a soft-keyboard IME
            // action.
            if ((event == null || (event.getAction() == (KeyEvent.ACTION_DOWN)))) {
                submitSearchQuery();
                return true;
            }
            return false;
        });

        btnClearSearchText.setOnClickListener(view -> clearSearchBox());
    }

    /**
     * Leaving filter mode clears the filter boxes with skipApiCall set, so only the single request
     * at the end is sent.
     */
    private void submitSearchQuery() {
        CommonUtil.hideSoftKeyboard(searchInput, null);
        searchTerm = searchInput.getText().toString().trim();
        Constants.SEARCH_QUERY = searchTerm;
        currentPage = 1;
        isLastPage = false;
        if (!isSearchMode) {
            clearFilterBoxes();
        }
        isSearchMode = true;
        callSearchApi();
    }

    /**
     * Each reset passes skipApiCall = true, so clearing the boxes neither switches to filter mode
     * nor sends requests. In India mode the filter bar is hidden and nothing is reset.
     */
    private void clearFilterBoxes() {
        if (!isFromIndiaPrices) {
            updateFilterDropdown("Commodity", 0, null, null, true);
            updateFilterDropdown("Region", 0, null, null, true);
            updateFilterDropdown("Trade Type", 0, null, null, true);
        }
    }

    private void clearSearchBox() {
        searchInput.getText().clear();
    }

    /**
     * Checks run in order: connectivity, then a query term of at least 3 characters in search
     * mode, then at least one active filter in filter mode. For example, the term "ab" (length 2)
     * returns without any request or spinner.
     */
    private void callSearchApi() {
        if (!CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (isSearchMode && (searchTerm == null || searchTerm.trim().length() < 3)) {
            return;
        }

        // In India mode the region is always forced, so it does not count as a selected filter
        // here; only commodity or trade type can start a filter search.
        if (!isSearchMode && !CommonUtil.isNonEmptyCollection(selectedCommodity) && !CommonUtil.isValidString(selectedTradeType)
                && (isFromIndiaPrices || !CommonUtil.isNonEmptyCollection(selectedRegion))) {
            return;
        }

        // The first page shows the swipe spinner and the central progress bar; later pages show
        // only the footer progress bar under the list.
        if (currentPage <= 1)
            swipeRefreshLayout.setRefreshing(true);
        else
            loadMoreProgressBar.setVisibility(View.VISIBLE);
        if (currentPage > 1)
            loadMoreProgressBar.setVisibility(View.VISIBLE);
        else {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (isSearchMode)
            txtSearchIndicator.setText(String.format("Search result for \"%s\"", searchTerm));
        else
            txtSearchIndicator.setText(R.string.lbl_search_result_for_filter);

        HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
        params.put("pageValue", String.valueOf(currentPage));

        // The forced region replaces whatever selectedRegion held, on every call.
        if (isFromIndiaPrices) {
            selectedRegion = new ArrayList<>();
            selectedRegion.add(Constants.REGION_ID_INDIA);
        }
        // A trade type of "all" (any case) is sent as null, meaning no trade-type constraint; the
        // search term is included only in search mode.
        Filter filter = new Filter(selectedCommodity, selectedRegion, ((selectedTradeType == null || selectedTradeType.equalsIgnoreCase("all")) ? null : selectedTradeType),
                isSearchMode ? searchTerm : null);

        PriceListingRequest requestBody = new PriceListingRequest(CurrencyUtils.getCurrency("currency_price_listing"), CommonUtil.getAccessToken(requireContext()),
                filter, "indiaPrice", currentPage);

        String body = APIUtils.getJson(requestBody);
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "prices", body, params);
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "prices", requestDetails);
        // Set just before execution, so loadMoreItems reads true as soon as callSearchApi returns
        // and the scroll listener does not ask for the same page again.
        isLoading = true;
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Restarts from page 1 with the current term or filters and hides any earlier error view.
     */
    @Override
    public void reloadFragment() {
        currentPage = PAGE_START;
        isLastPage = false;
        emptyView.hide();
        callSearchApi();
    }

    /**
     * Responses are routed by the URI given to BackgroundTask in callSearchApi and
     * changePortfolio.
     */
    @Override
    public void onSuccessResponse(Object data, String uri) {
        switch (uri) {
            case "prices":
                // Cleared before the isAdded check, so pagination is not left locked if the
                // response arrives after the fragment was detached.
                isLoading = false;
                if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    String response = data.toString();
                    PriceListingResponse priceListingResponse = new Gson().fromJson(response, PriceListingResponse.class);
                    // setAdapter replaces or appends depending on currentPage, which still holds
                    // the page that was requested.
                    setAdapter(priceListingResponse.data);
                }
                break;
            case "portfolio/addItem":
                hideProgressDialog();
                ListingStatus addPortfolio = new Gson().fromJson(data.toString(), ListingStatus.class);
                if (addPortfolio != null && getActivity() != null) {
                    ((MainActivity) getActivity()).showPortfolioStatus(addPortfolio.status.getMessage());
                    // After a portfolio change the results are reloaded from page 1, so the items
                    // show their new portfolio status.
                    onRefresh();
                }
                break;
        }
    }

    /**
     * Handles failures from both prices and portfolio requests, resetting every progress indicator
     * before deciding what to show.
     */
    @Override
    public void onErrorResponse(Status data, String uri) {
        hideProgressDialog();
        loadMoreProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);

        if (currentPage == 1)
            emptyView.show(data.getMessage());

        isLoading = false;
        progressBar.setVisibility(View.GONE);

        // A failure on page 1 also clears the shared PRICE_GENERIC_SEARCH_ARRAY. A failure on a
        // later prices page rolls the counter back so the next scroll asks for the same page
        // again: page 3 fails, currentPage becomes 2, and the next load requests 3.
        if (currentPage == 1) {
            Constants.PRICE_GENERIC_SEARCH_ARRAY.clear();

        } else if ("prices".equals(uri)) {
            currentPage--;
        }

        if (CommonUtil.isValidString(data.getMessage()))
            emptyView.show(data.getMessage());
        else
            emptyView.show(R.string.something_went_wrong);
    }

    /**
     * On page 1 the list is replaced, and an empty or null result shows "no results" and stops
     * pagination. On later pages results are appended, and an empty page marks the end.
     */
    private void setAdapter(List<PriceListData> itemList) {
        if (currentPage <= 1) {
            adapter.updateData(itemList);
            if (CommonUtil.isNonEmptyCollection(itemList)) {
                notResultsFound.setVisibility(View.GONE);
                emptyView.hide();
            } else {
                isLastPage = true;
                notResultsFound.setVisibility(View.VISIBLE);
            }
        } else {
            loadMoreProgressBar.setVisibility(View.GONE);
            if (CommonUtil.isNonEmptyCollection(itemList))
                adapter.addData(itemList);
            else
                isLastPage = true;
        }
    }

    /**
     * Restores the term from Constants.SEARCH_QUERY when one is stored; in filter mode
     * callSearchApi uses the current selections instead.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        isLastPage = false;
        emptyView.hide();
        if (CommonUtil.isValidString(Constants.SEARCH_QUERY)) {
            searchTerm = Constants.SEARCH_QUERY;
        }
        callSearchApi();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The filter icon clears an active selection; otherwise it falls through and opens the filter.
            case R.id.img_filter_commodity:
                if (CommonUtil.isNonEmptyCollection(selectedCommodity)) {
                    updateFilterDropdown("Commodity", 0, null, null);
                    break;
                }
            case R.id.cardview_commodity:
                showFilter("Commodity");
                break;

            case R.id.img_filter_region:
                if (CommonUtil.isNonEmptyCollection(selectedRegion)) {
                    updateFilterDropdown("Region", 0, null, null);
                    break;
                }
            case R.id.cardview_region:
                showFilter("Region");
                break;

            case R.id.img_filter_trade_type:
                if (CommonUtil.isValidString(selectedTradeType)) {
                    updateFilterDropdown("Trade Type", 0, null, null);
                    break;
                }
            case R.id.cardview_trade_type:
                showFilter("Trade Type");
                break;

            case R.id.iv_voice_input:
                promptSpeechInput();
                break;
        }
    }

    /**
     * Request code 2234 is matched again in onActivityResult. If no activity can handle speech
     * recognition, a toast is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 2234);
        } catch (ActivityNotFoundException a) {
            CommonUtil.showToast(requireContext(), getString(R.string.speech_not_supported));
        }
    }

    /**
     * Opens the choice dialog for one filter type, with this fragment as the listener; the item
     * list comes from filtersMap under the same label.
     */
    private void showFilter(String filterType) {
        GenericFilterPrompt filterPrompt = new GenericFilterPrompt.Builder(getActivity(), filterType, filtersMap.get(filterType))
                .setListener(this).create();
        filterPrompt.show();
    }

    /**
     * The chosen item's id, name and value go straight into the filter state, which also starts a
     * filter search.
     */
    @Override
    public void onFilterSelected(GenericFilterItem item, String filterType) {
        updateFilterDropdown(filterType, item.getId(), item.getName(), item.getValue());
    }

    /**
     * The default for user actions: update the filter and run a query right away.
     */
    private void updateFilterDropdown(String filterType, int selectedItemId, String selectedName, String selectedValue) {
        updateFilterDropdown(filterType, selectedItemId, selectedName, selectedValue, false);
    }

    /**
     * A non-empty selectedName selects an item, while null or empty clears it and restores the
     * placeholder and the down-arrow icon. An unknown filterType returns before any state or
     * request changes.
     */
    private void updateFilterDropdown(String filterType, int selectedItemId, String selectedName, String selectedValue, boolean skipApiCall) {
        switch (filterType) {
            case "Commodity":
                // The selected id replaces any earlier one, so each filter holds one item at most;
                // the icon becomes a close icon, which onClick uses to clear the filter.
                if (CommonUtil.isValidString(selectedName)) {
                    selectedCommodity = new ArrayList<>();
                    selectedCommodity.add(selectedItemId);
                    txtOriginalCommodity.setVisibility(View.GONE);
                    linearCommodity.setVisibility(View.VISIBLE);
                    txtCommodity.setText(selectedName);
                    imgFilterCommodity.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close, null));
                } else {
                    selectedCommodity = null;
                    txtOriginalCommodity.setVisibility(View.VISIBLE);
                    linearCommodity.setVisibility(View.GONE);
                    txtCommodity.setText("");
                    imgFilterCommodity.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_down, null));
                }
                break;
            case "Region":
                if (CommonUtil.isValidString(selectedName)) {
                    selectedRegion = new ArrayList<>();
                    selectedRegion.add(selectedItemId);
                    txtOriginalRegion.setVisibility(View.GONE);
                    linearRegion.setVisibility(View.VISIBLE);
                    txtRegion.setText(selectedName);
                    imgFilterRegion.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close, null));
                } else {
                    selectedRegion = null;
                    txtOriginalRegion.setVisibility(View.VISIBLE);
                    linearRegion.setVisibility(View.GONE);
                    txtRegion.setText("");
                    imgFilterRegion.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_down, null));
                }
                break;
            case "Trade Type":
                if (CommonUtil.isValidString(selectedName)) {
                    // Trade type keeps the item's value, not its id, because the request Filter
                    // takes it as a string.
                    selectedTradeType = selectedValue;
                    txtOriginalTT.setVisibility(View.GONE);
                    linearTT.setVisibility(View.VISIBLE);
                    txtTradeType.setText(selectedName);
                    imgFilterTT.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close, null));
                } else {
                    selectedTradeType = null;
                    txtOriginalTT.setVisibility(View.VISIBLE);
                    linearTT.setVisibility(View.GONE);
                    txtTradeType.setText("");
                    imgFilterTT.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_down, null));
                }
                break;
            default:
                return;
        }

        // When a request is wanted, the search box is emptied and the mode switches to filter mode
        // before paging restarts at 1.
        if (!skipApiCall) {
            clearSearchBox();
            isSearchMode = false;
            currentPage = 1;
            isLastPage = false;
            emptyView.hide();
            callSearchApi();
        }
    }

    /**
     * Only the first recognition result is used; the cursor moves to its end and the text is
     * submitted as a search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2234 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (CommonUtil.isNonEmptyCollection(result)) {
                searchInput.setText(result.get(0));
                searchInput.setSelection(result.get(0).length());

                submitSearchQuery();
            }
        }
    }


    /**
     * When opened with "FRAGMENT_NAME", back hides the keyboard, switches to the explore tab and
     * consumes the press; otherwise returning false leaves back handling to the activity.
     */
    @Override
    public boolean onBackPressed() {
        if (bundle != null && bundle.containsKey("FRAGMENT_NAME")) {
            CommonUtil.hideSoftKeyboard(null, getActivity());
            ((MainActivity) getActivity()).selectExplore();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClicked(PriceListData data) {
        gotoPriceDetails(data);
    }

    /**
     * The portfolio flag is 1 to add and 0 to remove; "actionShowMore" expands or collapses the
     * item's group at the given position.
     */
    @Override
    public void onItemAction(PriceListData s, int position, String action) {
        switch (action) {
            case "actionAddToPortfolio":
                PricesAddPortfolioRequest.PortfolioItem request = new PricesAddPortfolioRequest.PortfolioItem(s.itemID, s.priceType, 1);
                changePortfolio(request);
                break;
            case "actionRemoveFromPortfolio":
                PricesAddPortfolioRequest.PortfolioItem request1 = new PricesAddPortfolioRequest.PortfolioItem(s.itemID, s.priceType, 0);
                changePortfolio(request1);
                break;
            case "actionShowMore":
                try {
                    // Any exception from toggling is printed and ignored, so a failed expand does
                    // not end the callback.
                    recyclerView.toggleItemsGroup(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The selected item goes to PriceDetailsFragment as a serializable argument, with this
     * fragment as its target under request code 131.
     */
    private void gotoPriceDetails(PriceListData s) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("prices", s);
        if (getActivity() != null) {
            Fragment fragment = new PriceDetailsFragment();
            fragment.setTargetFragment(this, 131);
            ((MainActivity) getActivity()).gotoFragment(fragment, bundle, this.getClass().getName(), getActivity());
        }
    }

    /**
     * Does nothing when offline. The dialog text is chosen by the flag, and the local recent-item
     * status is updated as soon as the request is sent, without waiting for the response.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioItem) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (portfolioItem.getFlag() == 1)
                showProgressDialog("Adding to portfolio...");
            else
                showProgressDialog("Removing from portfolio...");
            PricesAddPortfolioRequest portfolioRequest = new PricesAddPortfolioRequest(portfolioItem, "price");
            String bodyJson = APIUtils.getJson(portfolioRequest);

            APIRequestDetails requestDetails = new APIRequestDetails("POST", "portfolio/addItem", bodyJson, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "portfolio/addItem", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            CommonUtil.updateRecentPriceItemPortfolioStatus(portfolioItem);
        }
    }

    /**
     * Non-cancelable, so the user cannot dismiss it; it closes only in hideProgressDialog, which
     * both response callbacks call.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses only a showing dialog and drops the reference, so repeated calls do nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void setupHeader() {
    }
}
