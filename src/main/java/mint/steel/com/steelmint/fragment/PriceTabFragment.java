/*
 * Shows a paged list of price rows and lets the user narrow it by commodity, region and trade
 * type. getArguments picks one of four start paths. Some build a row of buttons in rgCat, whose
 * checked-change listener fills the selection lists and calls callAPI; others call callAPI
 * directly or show a list passed in. callAPI packs selectedCommodity, selectedRegionList,
 * tradeType, searchTerm, localCurrencyType and currentPage into a "prices" request run on a
 * BackgroundTask, and the tagged success or error handlers fill the adapter or show the empty
 * view. Two bottom-sheet filters write into the same lists through the listener callbacks, and
 * currentPage, isLoading and isLastPage are shared with the pagination scroll listener.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lorverel.MultiLevelRecyclerView;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.ExpandablePriceFilterAdapter;
import mint.steel.com.steelmint.adapters.ExpandableRadionMegamenuPriceFilter;
import mint.steel.com.steelmint.adapters.PriceAdapter;
import mint.steel.com.steelmint.adapters.PriceTradeTypeFilterAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.customviews.PresetRadioGroup;
import mint.steel.com.steelmint.customviews.PriceListingRadioButton;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.CustomRadioFilterListener;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.interfaces.SelectedComRegioTradeListener;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.Tracker;

/**
 * The fragment passes itself as the listener to each BackgroundTask, the PriceAdapter, the filter
 * adapters and every PriceListingRadioButton, so the overrides below receive their callbacks.
 */
public class PriceTabFragment extends SMFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        GenericFilterCallback, MultiLevelRecyclerCallback<PriceListData>, CallBackInterface, CustomRadioFilterListener,
        SelectedComRegioTradeListener {

    /**
     * Created once in initializeUI; setAdapter replaces its rows for the first page and appends to
     * them for later pages.
     */
    private PriceAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    ExpandablePriceFilterAdapter expandablePriceFilterAdapter;
    PriceTradeTypeFilterAdapter priceTradeTypeFilterAdapter;
    /**
     * view is the inflated root that every lookup in initializeUI runs against; hsv is made
     * visible only when buttons are built into rgCat, and is scrolled so the checked button is in
     * view.
     */
    private View view, hsv;
    private TextView notResultsFound;
    private RelativeLayout closePreLogin;
    private RelativeLayout buyNow;
    private RelativeLayout logIn;
    private ProgressDialog progressDialog;
    /**
     * Set from the generic_search_home arguments, or from Constants.SEARCH_QUERY on refresh, and
     * passed unchanged into every Filter.
     */
    private String searchTerm;
    /**
     * checkIdRadio holds the id last reported by onTabSelected, whether the button was checked or
     * unchecked; the regular filter sheet finds the button by it to change its filter icon.
     */
    private int checkIdRadio, checkRadioButton;

    private ProgressBar loadMoreProgressBar;
    private EmptyView emptyView;
    private String localCurrencyType;
    /**
     * Page number sent with each request, starting at 1. The scroll listener raises it, and it is
     * stepped back when a later page fails or the device is offline.
     */
    private int currentPage = 1;
    private static final int PAGE_START = 1;
    private final int listSource = 0;
    /**
     * Raised by callAPI. A success clears it 500 ms after the answer; an error clears it at once.
     */
    private boolean isLoading = false;
    /**
     * Set when a page comes back empty. onRefresh, onFilterSelected, reloadFragment and
     * onTabSelected set it back to false along with currentPage 1.
     */
    private boolean isLastPage = false;
    private final int TOTAL_PAGES = 0;
    /**
     * Goes into Filter as the first list when isCommodity is true and as the second otherwise. A
     * null value sends the Price_All tracking event.
     */
    private List<Integer> selectedCommodity;
    private List<Integer> selectedRegionList;
    /**
     * Trade types ticked in the regular filter sheet. They are sent only when isApplyFilter is
     * true, and never in mega-menu mode.
     */
    private List<String> tradeType;
    /**
     * When false, a non-mega-menu request replaces the region list and the trade types with null
     * and filters by selectedCommodity alone.
     */
    private boolean isApplyFilter;
    private String parentEvent;
    /**
     * Checked after a successful portfolio change: when true, the list is reloaded and the flag
     * cleared. onItemAction sets it to false with each portfolio action.
     */
    private boolean isFromRecent;
    private PriceListFragment priceListFragment;
    /**
     * Chooses the axis. True puts selectedCommodity first in Filter and builds the buttons from
     * sub_commodity; false puts selectedRegionList first and builds them from sub_region. It also
     * sets the tab labels in both sheets.
     */
    private boolean isCommodity = true;
    private BottomSheetDialog bottomSheet;
    /**
     * Index of the tab selected in the open sheet; resetFilterData reads it to decide which list
     * to rebuild.
     */
    private int tabPosition = 0;
    /**
     * While true, the next visit to the mega-menu second tab rebuilds its list; each mega-menu
     * pick sets it back to true.
     */
    private boolean isStableData = true;
    /**
     * groupPostion and childPosition record where the last mega-menu pick sat. They choose the
     * child shown on the second tab, and groupPostion is the page the parent's viewPager moves to
     * on Apply.
     */
    private int groupPostion;
    private int childPosition;
    /**
     * Hidden in onResume and by the close button.
     */
    public RelativeLayout preloginLayout;


    private IndiaPriceCategoryItem checkedItem;
    /**
     * Read from the "data" argument; its sub-items become the buttons.
     */
    private IndiaPriceCategoryItem parentCategory;
    private MultiLevelRecyclerView priceRecyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private PresetRadioGroup rgCat;
    /**
     * Read from the dataSpotFilterSectionCommodity argument; its sub_commodity or sub_region list
     * supplies the buttons.
     */
    private PriceSectionWiseFilterResponse.Commodity commodityData;
    /**
     * subCommodityData is the tag of the checked button when that tag is a SubCommodity; the
     * regular sheet's first tab lists its filters.
     */
    private PriceSectionWiseFilterResponse.SubCommodity subCommodityData, subCommodityDataReset;
    /**
     * True while a mega-menu pick drives the request; every change is mirrored into
     * Constants.IS_MEGA_MENU.
     */
    private boolean isMegaMenu = false;
    /**
     * The listing's filter as it was when the mega-menu sheet opened, put back when the sheet is
     * closed without Apply.
     */
    private List<Integer> keptCommodity, keptRegionList;
    private List<String> keptTradeType;
    private boolean keptMegaMenu;
    /**
     * Id of the last SubCommodity button checked; handed to the mega-menu adapter together with
     * selectedChildId.
     */
    private int selectedSubCommodityId;
    /**
     * Set by the Reset button. When the sheet is then closed with nothing ticked, the list is
     * reloaded without filters.
     */
    private boolean resetFilter = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_tab_prices, container, false);

        // initializeUI must run first. fetchDataFromBundle uses hsv, rgCat and the adapter that it
        // sets up, and may call callAPI, which needs swipeRefresh.
        initializeUI();
        fetchDataFromBundle();
        setListeners();
        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (preloginLayout != null)
            preloginLayout.setVisibility(View.GONE);
    }

    /**
     * Trade-type source for the regular sheet; it is assigned only on the
     * dataSpotFilterSectionCommodity path.
     */
    PriceSectionWiseFilterResponse.PriceSectionData priceSectionData;
    /**
     * These list fields are rebound to the views of each new bottom sheet when it opens.
     */
    ExpandableListView expandableListView;
    ExpandableListView expandableListViewRegComm;
    ListView listView;


    /**
     * The start path is chosen by the first key found in the arguments, checked in this order:
     * data, generic_search_home, pricesliding, dataSpotFilterSectionCommodity. With no arguments,
     * or none of these keys, nothing is loaded.
     */
    private void fetchDataFromBundle() {
        // Fetching bundle from activity
        Bundle data = getArguments();

        // Check for bundle if exists and set data from it
        if (null != data) {
            if (data.containsKey("data")) {
                parentCategory = (IndiaPriceCategoryItem) data
                        .getSerializable("data");
                int commodityId = data.getInt("CommodityID");

                // When there are sub-items, buttons are built and the first request is left to
                // onTabSelected; when there are none, the row is hidden and page 1 is loaded
                // directly.
                if (null != parentCategory && CommonUtil.isNonEmptyCollection(parentCategory.getSubItems())) {
                    hsv.setVisibility(View.VISIBLE);

                    // The listener is attached before any button is added, so it is in place when
                    // the selected button is checked below.
                    rgCat.setOnCheckedChangeListener(onTabSelected);
                    // Posted to the main thread's queue, so the buttons are added after this call
                    // returns; requireContext throws if the fragment has no context by then.
                    new Handler().post(() -> {
                        // 12dp in pixels, used as each button's right margin and as the gap kept
                        // before the checked button when scrolling.
                        twelveDp = (int) CommonUtil.convertDpToPixel(12,
                                requireContext());
                        // Index of the button to check. It stays 0, the first button, when no
                        // sub-item id equals CommodityID.
                        int position = 0;
                        for (int index = 0; index < parentCategory.getSubItems().size(); index++) {
                            IndiaPriceCategoryItem item = parentCategory.getSubItems().get(index);
                            PriceListingRadioButton radioButton = new PriceListingRadioButton(this.getContext(), this);
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, twelveDp, 0);
                            params.gravity = Gravity.CENTER;
                            radioButton.setValue(item.getName(), null);
                            radioButton.setTag(item);
                            if (commodityId == item.getId()) {
                                position = index;
                            }
                            rgCat.addView(radioButton, index, params);
                            radioButton.setLayoutParams(params);
                        }
                        // getChildAt(position) finds the right button because each one was added
                        // at its own index.
                        PriceListingRadioButton selectedButton = (PriceListingRadioButton) rgCat.getChildAt(position);
                        selectedButton.setChecked(true);
                        // Scrolling is skipped for the first button. For the others, hsv.post
                        // waits for layout so that getLeft returns a measured value.
                        if (position != 0) {
                            hsv.post(() -> {
                                int scrollX = getRelativeLeft(selectedButton);
                                // Keeps a 12dp gap before the button. A left edge of 300px with
                                // twelveDp 36 scrolls to 264; a left edge of 20px is not above 36
                                // and is used unchanged.
                                scrollX = scrollX > twelveDp ? (scrollX - twelveDp) : scrollX;
                                hsv.scrollTo(scrollX, hsv.getScrollY());
                            });
                        }
                    });
                } else {
                    hsv.setVisibility(View.GONE);
                    currentPage = 1;
                    callAPI();
                }

            } else if (data.containsKey("generic_search_home")) {
                // The search result list arrives ready in the arguments and is shown without a
                // request. setAdapter treats it as page 1 because currentPage starts at 1.
                setAdapter((List<PriceListData>) data.getSerializable("price_data_list"));
                searchTerm = data.getString("search_terms");
                currentPage = 1;
                hsv.setVisibility(View.GONE);
            } else if (data.containsKey("pricesliding")) {
                // Filters to the single CommodityID, with no button row, and loads page 1.
                selectedCommodity = new ArrayList<>();
                int commodityId = data.getInt("CommodityID");
                selectedCommodity.add(commodityId);
                hsv.setVisibility(View.GONE);
                currentPage = 1;
                callAPI();
            } else if (data.containsKey("dataSpotFilterSectionCommodity")) {
                commodityData = (PriceSectionWiseFilterResponse.Commodity) data
                        .getSerializable("dataSpotFilterSectionCommodity");
                priceSectionData = (PriceSectionWiseFilterResponse.PriceSectionData) data
                        .getSerializable("dataSpotFilterSectiontradetype");
                int commodityId = data.getInt("CommodityID");

                // commodityRegionCheck sets isCommodity, which chooses the button source here and
                // the list order in every later request.
                isCommodity = data.getBoolean("commodityRegionCheck");

                if (isCommodity) {
                    if (null != commodityData && CommonUtil.isNonEmptyCollection(commodityData.sub_commodity)) {
                        hsv.setVisibility(View.VISIBLE);

                        rgCat.setOnCheckedChangeListener(onTabSelected);
                        new Handler().post(() -> {
                            twelveDp = (int) CommonUtil.convertDpToPixel(12,
                                    requireContext());
                            int position1 = 0;
                            for (int index = 0; index < commodityData.sub_commodity.size(); index++) {
                                PriceSectionWiseFilterResponse.SubCommodity item = commodityData.sub_commodity.get(index);
                                PriceListingRadioButton radioButton = new PriceListingRadioButton(this.getContext(), this);
                                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, twelveDp, 0);
                                params.gravity = Gravity.CENTER;
                                radioButton.setValue(item.name, item);
                                radioButton.setTag(item);
                                if (commodityId == item.id) {
                                    position1 = index;
                                }
                                rgCat.addView(radioButton, index, params);
                                radioButton.setLayoutParams(params);
                            }
                            PriceListingRadioButton selectedButton = (PriceListingRadioButton) rgCat.getChildAt(position1);
                            selectedButton.setChecked(true);
                            if (position1 != 0) {
                                hsv.post(() -> {
                                    int scrollX = getRelativeLeft(selectedButton);
                                    scrollX = scrollX > twelveDp ? (scrollX - twelveDp) : scrollX;
                                    hsv.scrollTo(scrollX, hsv.getScrollY());
                                });
                            }
                        });
                    } else {
                        hsv.setVisibility(View.GONE);
                        currentPage = 1;
                        callAPI();
                    }
                } else {
                    if (null != commodityData && CommonUtil.isNonEmptyCollection(commodityData.sub_region)) {
                        hsv.setVisibility(View.VISIBLE);
                        rgCat.setOnCheckedChangeListener(onTabSelected);
                        new Handler().post(() -> {
                            // This branch uses its own local twelveDp instead of the field. It
                            // stays 0 if the conversion throws, leaving no margin and no scroll
                            // gap.
                            int twelveDp = 0; // 12dp
                            try {
                                twelveDp = (int) CommonUtil.convertDpToPixel(12,
                                        getActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int position1 = 0;
                            for (int index = 0; index < commodityData.sub_region.size(); index++) {
                                PriceSectionWiseFilterResponse.SubCommodity item = commodityData.sub_region.get(index);
                                PriceListingRadioButton radioButton = new PriceListingRadioButton(this.getContext(), this);
                                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, twelveDp, 0);
                                params.gravity = Gravity.CENTER;
                                radioButton.setValue(item.name, item);
                                radioButton.setTag(item);
                                if (commodityId == item.id) {
                                    position1 = index;
                                }
                                rgCat.addView(radioButton, index, params);
                                radioButton.setLayoutParams(params);
                            }
                            PriceListingRadioButton selectedButton = (PriceListingRadioButton) rgCat.getChildAt(position1);
                            selectedButton.setChecked(true);
                            if (position1 != 0) {
                                // Copied into an effectively final local so the posted lambda can
                                // capture it.
                                int finalTwelveDp = twelveDp;
                                hsv.post(() -> {
                                    int scrollX = getRelativeLeft(selectedButton);
                                    scrollX = scrollX > finalTwelveDp ? (scrollX - finalTwelveDp) : scrollX;
                                    hsv.scrollTo(scrollX, hsv.getScrollY());
                                });
                            }
                        });
                    } else {
                        hsv.setVisibility(View.GONE);
                        currentPage = 1;
                        callAPI();
                    }

                }
            }


        }
    }

    /**
     * getLeft is the button's left edge in pixels relative to its parent rgCat, which is the
     * offset used to scroll hsv.
     */
    private int getRelativeLeft(View myView) {
        return myView.getLeft();
    }

    int twelveDp;

    /**
     * Sends a "prices" request for currentPage; without connectivity it only stops the refresh
     * spinner and steps a later page number back.
     * Page 1 or lower shows the pull-to-refresh spinner, and later pages show the footer progress
     * bar. isLoading is raised before the request so the pagination listener does not ask for
     * another page while this one is loading.
     */
    public void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // The first page shows the pull-to-refresh spinner; later pages show the footer bar,
            // which setAdapter or onErrorResponse hides.
            if (currentPage <= 1) {
                swipeRefresh.setRefreshing(true);
            } else {
                loadMoreProgressBar.setVisibility(View.VISIBLE);
            }
            isLoading = true;
            Filter filter = null;
            // Mega-menu mode never sends trade types, whatever isApplyFilter says, and orders the
            // two lists by isCommodity.
            if (isMegaMenu) {
                if (isCommodity) {
                    filter = new Filter(selectedCommodity, selectedRegionList, null, Constants.SPOT_PRICES_TEXT, searchTerm, true);
                } else {
                    filter = new Filter(selectedRegionList, selectedCommodity, null, Constants.SPOT_PRICES_TEXT, searchTerm, true);
                }
            } else if (!isCommodity) {
                // Example: isCommodity false, isApplyFilter false and selectedCommodity [5] send
                // Filter(null, [5], null, ...), so region ticks left from a sheet are not sent.
                if (isApplyFilter) {
                    filter = new Filter(selectedRegionList, selectedCommodity, tradeType, Constants.SPOT_PRICES_TEXT, searchTerm, true);
                } else {
                    filter = new Filter(null, selectedCommodity, null, Constants.SPOT_PRICES_TEXT, searchTerm, true);
                }
            } else {
                if (isApplyFilter) {
                    filter = new Filter(selectedCommodity, selectedRegionList, tradeType, Constants.SPOT_PRICES_TEXT, searchTerm, true);
                } else {
                    filter = new Filter(selectedCommodity, null, null, Constants.SPOT_PRICES_TEXT, searchTerm, true);
                }
            }
            // Only a null list counts as all prices; an empty list does not send the event.
            if (selectedCommodity == null) {
                Tracker.sendEventFirebase("Price_All", "Price_All");
            }
            // The access token, currency and page go into the request body. The "prices" tag
            // routes the answer to the matching case in onSuccessResponse or onErrorResponse.
            String json = APIUtils.getJson(new PriceListingRequest(CommonUtil.getAccessToken(getActivity()), filter, "listing",
                    localCurrencyType, currentPage));
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "prices", json, null);
            new BackgroundTask(getActivity(), this, "prices", apiRequestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // isLoading is not raised on this path. Example: offline while asking for page 3 steps
            // currentPage back to 2, so the next scroll asks for page 3 again; page 1 is left as
            // it is.
            swipeRefresh.setRefreshing(false);
            if (currentPage > PAGE_START) {
                currentPage -= 1;
            }
        }
    }

    private void setListeners() {
        this.closePreLogin.setOnClickListener(this);
        // Login and Buy Now both go to MainActivity.goToLoginScreen, differing only in the
        // FRAGMENT_NAME argument.
        this.logIn.setOnClickListener(v -> {
            Bundle arguments = new Bundle();
            arguments.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), arguments);
        });
        this.buyNow.setOnClickListener(v -> {
            Bundle arguments = new Bundle();
            arguments.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), arguments);
        });
        this.swipeRefresh.setOnRefreshListener(this);
        // Refresh on the empty view clears the shown rows, then reloads from page 1 through
        // onRefresh.
        this.emptyView.setPrimaryAction("Refresh", v -> {
            emptyView.hide();
            swipeRefresh.setRefreshing(true);
            adapter.clearAdapter();
            onRefresh();
        });
        // Hidden at start; onErrorResponse shows it when page 1 fails.
        this.emptyView.hide();
    }

    private void initializeUI() {
        loadMoreProgressBar = view.findViewById(R.id.loadmore_progress);
        emptyView = view.findViewById(R.id.empty_view);
        priceRecyclerView = view.findViewById(R.id.shimmer_prices);
        preloginLayout = view.findViewById(R.id.layout_pre_login);
        closePreLogin = view.findViewById(R.id.img_close_pre_log_in);
        notResultsFound = view.findViewById(R.id.insight_data_not_available);
        buyNow = view.findViewById(R.id.relative_buy_now);
        logIn = view.findViewById(R.id.relative_log_in);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        hsv = view.findViewById(R.id.hsv);
        rgCat = view.findViewById(R.id.rg_india_price_subcat);

        this.swipeRefresh.setEnabled(true);
        priceRecyclerView.removeItemClickListeners();
        priceRecyclerView.setToggleItemOnClick(false);
        priceRecyclerView.setAccordion(false);
        // this is passed in as the item listener, so onItemClicked and onItemAction receive row
        // events.
        adapter = PriceAdapter.getInstance(getActivity(), null, this);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        priceRecyclerView.setLayoutManager(linearLayoutManager);
        priceRecyclerView.setAdapter(adapter);
        // The currency is read once here; onFilterSelected reads it again when a filter changes.
        localCurrencyType = CurrencyUtils.getCurrency("currency_price_listing");
        // The listener reads isLoading and isLastPage through the overrides below. loadMoreItems
        // raises currentPage before callAPI, so the request carries the next page number.
        priceRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                currentPage += 1;
                callAPI();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }
        });
    }

    @Override
    public void onClick(View clicked) {
        switch (clicked.getId()) {

            case R.id.img_close_pre_log_in:
                preloginLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each case matches the tag the request was sent with.
     */
    @Override
    public void onSuccessResponse(Object response, String tag) {
        switch (tag) {
            case "prices":
                // Nothing is done for a fragment that is no longer added, so its views are not
                // touched.
                if (isAdded()) {
                    swipeRefresh.setRefreshing(false);
                    // Clearing isLoading 500 ms later keeps the pagination listener from asking
                    // for another page in that interval.
                    new Handler().postDelayed(() -> {
                        isLoading = false;
                    }, 500);
                    String jsonResponse = response.toString();
                    PriceListingResponse priceListingResponse = new Gson().fromJson(jsonResponse, PriceListingResponse.class);
                    setAdapter(priceListingResponse.data);
                }
                break;
            // Shows the server's message; the list is reloaded only when isFromRecent is set, and
            // that flag is cleared after the reload.
            case "portfolio/addItem":
                hideProgressDialog();
                ListingStatus status = new Gson().fromJson(response.toString(), ListingStatus.class);
                if (null != status && getActivity() != null) {
                    ((MainActivity) getActivity()).showPortfolioStatus(status.status.getMessage());
                    if (isFromRecent) {
                        callAPI();
                        isFromRecent = false;
                    }
                }
                break;
        }
    }

    /**
     * Page 1 replaces the rows; later pages are appended. An empty list marks isLastPage. Example:
     * page 1 with 20 rows hides both empty indicators; page 4 with none hides the footer bar and
     * stops further paging.
     */
    private void setAdapter(List<PriceListData> newsListData) {
        if (currentPage <= PAGE_START) {
            adapter.updateData(newsListData);
            if (CommonUtil.isNonEmptyCollection(newsListData)) {
                notResultsFound.setVisibility(View.GONE);
                emptyView.hide();
            } else {
                isLastPage = true;
                notResultsFound.setVisibility(View.VISIBLE);
            }
        } else {
            loadMoreProgressBar.setVisibility(View.GONE);
            if (CommonUtil.isNonEmptyCollection(newsListData)) {
                adapter.addData(newsListData);
            } else {
                isLastPage = true;
            }
        }
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        // The progress dialog and the footer bar are cleared for every tag, before the
        // tag-specific handling.
        hideProgressDialog();
        loadMoreProgressBar.setVisibility(View.GONE);
        switch (tag) {
            case "prices":
                swipeRefresh.setRefreshing(false);
                // Page 1 failing shows the message with its Refresh action. A later page failing
                // steps currentPage back, so the same page is asked for next time: if page 3
                // fails, currentPage becomes 2.
                if (currentPage == PAGE_START) {
                    emptyView.show(status.getMessage());
                } else if (currentPage > PAGE_START) {
                    currentPage -= 1;
                }
                isLoading = false;
                break;
            case "portfolio/addItem":
                hideProgressDialog();
                break;
        }
    }

    /**
     * Passes the row as the "prices" argument and registers this fragment as the target, with
     * request code 131.
     */
    private void gotoPriceDetails(PriceListData priceData) {
        Bundle data = new Bundle();
        data.putSerializable("prices", priceData);
        if (null != getActivity()) {
            Fragment fragments = new PriceDetailsFragment();
            fragments.setTargetFragment(PriceTabFragment.this, 131);
            ((MainActivity) getActivity()).gotoFragment(fragments, data, getClass().getName(),
                    getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Flag 1 shows the adding message and any other flag the removing one; the flag itself travels
     * in the request. The recent-price cache is updated as soon as the request starts, before any
     * answer arrives. When offline, nothing happens.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioItem) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (portfolioItem.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else {
                showProgressDialog("Removing from portfolio...");
            }
            String json = APIUtils.getJson(new PricesAddPortfolioRequest(portfolioItem, "price"));
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "portfolio/addItem", json,
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "portfolio/addItem", apiRequestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            CommonUtil.updateRecentPriceItemPortfolioStatus(portfolioItem);

        }
    }

    /**
     * A valid Constants.SEARCH_QUERY replaces searchTerm; otherwise the old term is kept. Paging
     * restarts at page 1.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        isLastPage = false;
        emptyView.hide();

        if (CommonUtil.isValidString(Constants.SEARCH_QUERY)) {
            searchTerm = Constants.SEARCH_QUERY;
        }
        callAPI();
    }

    @Override
    public void onFilterSelected(GenericFilterItem filterItem, String filterName) {
        // A currency pick matching the current currency, compared without case, is ignored. Any
        // other filter, or a new currency, rereads the stored currency and reloads from page 1.
        if ("Currency".equals(filterName) && filterItem.getName().equalsIgnoreCase(localCurrencyType)) {
            return;
        }
        localCurrencyType = CurrencyUtils.getCurrency("currency_price_listing");
        currentPage = 1;
        isLastPage = false;
        callAPI();
    }

    @Override
    public void onItemClicked(PriceListData pricesData) {
        gotoPriceDetails(pricesData);
    }

    @Override
    public void onItemAction(PriceListData priceListData, int position, String type) {
        switch (type) {
            case "actionAddToPortfolio":
                // Flag 1 adds the row to the portfolio and flag 0 removes it, keyed by the row's
                // itemID and priceType.
                changePortfolio(new PricesAddPortfolioRequest.PortfolioItem(priceListData.itemID,
                        priceListData.priceType, 1));
                isFromRecent = false;
                break;
            case "actionRemoveFromPortfolio":
                changePortfolio(new PricesAddPortfolioRequest.PortfolioItem(priceListData.itemID,
                        priceListData.priceType, 0));
                isFromRecent = false;
                break;
            case "actionShowMore":
                // Expands or collapses the group at the row's position; any exception is printed
                // and otherwise ignored.
                try {
                    priceRecyclerView.toggleItemsGroup(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showProgressDialog(String message) {
        // Each call makes a new non-cancelable dialog and replaces the field; it stays up until a
        // response handler calls hideProgressDialog.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The field is cleared after dismissing, so a second call does nothing.
     */
    private void hideProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Restarts paging at page 1 and resends the request with the current selections.
     */
    @Override
    public void reloadFragment() {
        currentPage = 1;
        isLastPage = false;
        callAPI();
    }


    /**
     * Opens the regular sheet for one sub-commodity. It turns mega-menu mode off, so the next
     * request lets isApplyFilter decide whether regions and trade types are sent. The sheet is not
     * cancelable and closes through Apply or the dismiss button, each of which calls hide.
     */
    public void showFilter(PriceSectionWiseFilterResponse.SubCommodity filterData) {
        isMegaMenu = false;
        Constants.IS_MEGA_MENU = false;
        bottomSheet = new BottomSheetDialog(getActivity()) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
            }
        };
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.pricetab_filter_selectedoption, null);

        initUI(sheetView, filterData);
        bottomSheet.setCancelable(false);
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();
    }

    /**
     * Clears every selection list before the mega-menu sheet opens, keeping the old ones. A
     * selection therefore applies only to the request sent when Apply is pressed; closing the
     * sheet puts the old ones back.
     */
    public void showFilter(PriceSectionWiseFilterResponse.PriceSectionData filterData, int selectedChildId) {
        // Fresh lists are assigned rather than cleared, so ticks made in the sheet never reach the
        // kept lists.
        keptCommodity = selectedCommodity;
        keptRegionList = selectedRegionList;
        keptTradeType = tradeType;
        keptMegaMenu = isMegaMenu;
        tradeType = new ArrayList<>();
        selectedRegionList = new ArrayList<>();
        selectedCommodity = new ArrayList<>();
        isMegaMenu = true;
        Constants.IS_MEGA_MENU = true;
        bottomSheet = new BottomSheetDialog(getActivity()) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
            }
        };
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.pricetab_filter_selectedoption, null);

        initUIMegaMenu(sheetView, filterData, selectedChildId);
        bottomSheet.setCancelable(false);
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();
    }

    /**
     * First tab lists the other axis (Region when isCommodity, otherwise Commodity); second tab
     * lists trade types. Both adapters are created here, with the trade-type list hidden at first.
     */
    private void initUI(View view, PriceSectionWiseFilterResponse.SubCommodity filterData) {
        TabLayout tabLayout = view.findViewById(R.id.tab_prices);
        TextView btn_reset = view.findViewById(R.id.resetBtn);
        expandableListView = view.findViewById(R.id.listView_expandable);
        listView = view.findViewById(R.id.listview_category);
        if (null != tabLayout) {
            tabLayout.removeAllTabs();
        }
        if (isCommodity) {
            tabLayout.addTab(tabLayout.newTab().setText("Region"));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Commodity"));
        }
        tabLayout.addTab(tabLayout.newTab().setText("TradeType"));

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the visible tab's list through resetFilterData and sets resetFilter,
                // which the dismiss button checks.
                resetFilter = true;
                resetFilterData();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                setDatafilterDialog(tabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        view.findViewById(R.id.btn_apply_filter).setOnClickListener(v -> {
            // Posted, then decides the mode. With no regions and no trade types ticked,
            // isApplyFilter is cleared and the button found by checkIdRadio shows
            // filter_not_selected; otherwise isApplyFilter is set and it shows filter_selected. A
            // request is then sent and the sheet closed.
            new Handler().post(() -> {
                PriceListingRadioButton selectedButton = (PriceListingRadioButton) rgCat.findViewById(checkIdRadio);
                if (selectedRegionList.size() <= 0 && tradeType.size() <= 0) {
                    isApplyFilter = false;
                    selectedRegionList = new ArrayList<>();
                    if (rgCat != null)
                        selectedButton.imgfilter.setImageResource(R.drawable.filter_not_selected);
                } else {
                    isApplyFilter = true;
                    if (rgCat != null)
                        selectedButton.imgfilter.setImageResource(R.drawable.filter_selected);
                }
                callAPI();
                hide();
            });

        });
        view.findViewById(R.id.dissmissDialog).setOnClickListener(v -> {
            // After Reset with nothing ticked, the list is reloaded without filters and the icon
            // cleared; in every other case the sheet just closes without a request.
            if (resetFilter) {
                resetFilter = false;
                if ((selectedRegionList.size() == 0) && (tradeType.size() == 0)) {
                    isApplyFilter = false;
                    selectedRegionList = new ArrayList<>();
                    callAPI();

                    if (rgCat != null) {
                        PriceListingRadioButton selectedButton = (PriceListingRadioButton) rgCat.findViewById(checkIdRadio);
                        selectedButton.imgfilter.setImageResource(R.drawable.filter_not_selected);
                    }
                }

            }

            hide();
        });

        // The first tab's list is shown first; the trade-type list stays hidden until tab 1 is
        // chosen.
        listView.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);
        expandablePriceFilterAdapter = new ExpandablePriceFilterAdapter(getActivity(), filterData, this);
        expandableListView.setAdapter(expandablePriceFilterAdapter);
        // Needs priceSectionData, which is assigned only on the dataSpotFilterSectionCommodity
        // path.
        priceTradeTypeFilterAdapter = new PriceTradeTypeFilterAdapter(getActivity(), priceSectionData.dataType, this);
        listView.setAdapter(priceTradeTypeFilterAdapter);

    }

    /**
     * Tab 0 lists the primary axis through ExpandableRadionMegamenuPriceFilter; tab 1 lists the
     * other axis for the child picked on tab 0. Reset is hidden in this sheet.
     */
    private void initUIMegaMenu(View view, PriceSectionWiseFilterResponse.PriceSectionData priceSectionDataGlobal, int selectedChildId) {
        TabLayout tabLayout = view.findViewById(R.id.tab_prices);
        TextView btn_reset = view.findViewById(R.id.resetBtn);
        btn_reset.setVisibility(View.GONE);
        expandableListView = view.findViewById(R.id.listView_expandable);
        expandableListViewRegComm = view.findViewById(R.id.listView_expandable_reg_com);
        listView = view.findViewById(R.id.listview_category);
        listView.setVisibility(View.GONE);

        if (null != tabLayout) {
            tabLayout.removeAllTabs();
        }
        // The primary axis comes first: Commodity then Region when isCommodity is true, and the
        // reverse otherwise.
        if (isCommodity) {
            tabLayout.addTab(tabLayout.newTab().setText("Commodity"));
            tabLayout.addTab(tabLayout.newTab().setText("Region"));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Region"));
            tabLayout.addTab(tabLayout.newTab().setText("Commodity"));

        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                if (tabPosition == 0) {
                    listView.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.VISIBLE);
                    expandableListViewRegComm.setVisibility(View.GONE);
                } else {
                    // The second list is rebuilt only after a new pick (isStableData true);
                    // otherwise the list already built is shown again.
                    if (isStableData) {
                        setSelectableRegComm(priceSectionDataGlobal);
                        isStableData = false;
                    } else {
                        listView.setVisibility(View.GONE);
                        expandableListView.setVisibility(View.GONE);
                        expandableListViewRegComm.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        view.findViewById(R.id.btn_apply_filter).setOnClickListener(v -> {
            // Moves priceListFragment's viewPager to the picked group, then posts
            // priceListFragment.setMegaMenuCommodity. Exceptions from either step are printed, and
            // the request is sent and the sheet closed in every case.
            Log.d("MegamenuClick", "mega" + childPosition);
            try {
                if (priceListFragment != null) {
                    priceListFragment.viewPager.setCurrentItem(groupPostion);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    new Handler().post(() -> {
                        if (priceListFragment != null) {
                            priceListFragment.setMegaMenuCommodity();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callAPI();
            hide();
        });
        view.findViewById(R.id.dissmissDialog).setOnClickListener(v -> {
            // Restores the lists and mode saved when the sheet opened, without sending a request.
            selectedCommodity = keptCommodity;
            selectedRegionList = keptRegionList;
            tradeType = keptTradeType;
            isMegaMenu = keptMegaMenu;
            Constants.IS_MEGA_MENU = keptMegaMenu;
            hide();
        });

        listView.setVisibility(View.GONE);
        expandableListViewRegComm.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);
        ExpandableRadionMegamenuPriceFilter expandableRadionMegamenuPriceFilter = null;
        // The primary-axis list goes to the adapter along with selectedChildId and
        // selectedSubCommodityId.
        if (isCommodity) {
            expandableRadionMegamenuPriceFilter = new ExpandableRadionMegamenuPriceFilter(getActivity(), priceSectionDataGlobal.commodity, this, true, selectedChildId, selectedSubCommodityId);
        } else {
            expandableRadionMegamenuPriceFilter = new ExpandableRadionMegamenuPriceFilter(getActivity(), priceSectionDataGlobal.region, this, false, selectedChildId, selectedSubCommodityId);
        }
        expandableListView.setAdapter(expandableRadionMegamenuPriceFilter);

    }

    /**
     * Takes the child at groupPostion and childPosition from the commodity or region list, chosen
     * by isCommodity, and shows its filters. Example: groupPostion 2 and childPosition 1 pick
     * commodity.get(2).sub_commodity.get(1). If either index is out of range, subCommodity stays
     * null and the adapter receives null.
     */
    private void setSelectableRegComm(PriceSectionWiseFilterResponse.PriceSectionData priceSectionData) {
        listView.setVisibility(View.GONE);
        expandableListView.setVisibility(View.GONE);
        expandableListViewRegComm.setVisibility(View.VISIBLE);
        PriceSectionWiseFilterResponse.SubCommodity subCommodity = null;
        if (isCommodity) {
            for (int i = 0; i < priceSectionData.commodity.size(); i++) {
                if (i == groupPostion) {
                    PriceSectionWiseFilterResponse.Commodity commodity = priceSectionData.commodity.get(i);
                    for (int j = 0; j < commodity.sub_commodity.size(); j++) {
                        if (j == childPosition) {
                            subCommodity = commodity.sub_commodity.get(j);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < priceSectionData.region.size(); i++) {
                if (i == groupPostion) {
                    PriceSectionWiseFilterResponse.Commodity commodity = priceSectionData.region.get(i);
                    for (int j = 0; j < commodity.sub_region.size(); j++) {
                        if (j == childPosition) {
                            subCommodity = commodity.sub_region.get(j);
                        }
                    }
                }
            }
        }
        expandablePriceFilterAdapter = new ExpandablePriceFilterAdapter(getActivity(), subCommodity, this);
        expandableListViewRegComm.setAdapter(expandablePriceFilterAdapter);
    }

    /**
     * Tab 1 shows trade types, reusing the adapter if one exists. Any other tab rebuilds the list
     * from subCommodityData, the data of the checked button.
     */
    private void setDatafilterDialog(int position) {
        if (position == 1) {
            listView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            if (priceTradeTypeFilterAdapter == null) {
                priceTradeTypeFilterAdapter = new PriceTradeTypeFilterAdapter(getActivity(), priceSectionData.dataType, PriceTabFragment.this);
                listView.setAdapter(priceTradeTypeFilterAdapter);
            } else {
                priceTradeTypeFilterAdapter.notifyDataSetChanged();
            }

        } else {
            listView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            expandablePriceFilterAdapter = new ExpandablePriceFilterAdapter(getActivity(), subCommodityData, PriceTabFragment.this);
            expandableListView.setAdapter(expandablePriceFilterAdapter);

        }
    }

    private void resetFilterData() {
        // On tab 0 the existing adapter runs updateAdapter and redraws, or a new one is built from
        // subCommodityData; on other tabs a new trade-type adapter replaces the old one.
        if (tabPosition == 0) {
            listView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            if (expandablePriceFilterAdapter != null) {
                expandablePriceFilterAdapter.updateAdapter();
                expandablePriceFilterAdapter.notifyDataSetChanged();
                expandablePriceFilterAdapter.notifyDataSetInvalidated();
            } else {
                listView.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                expandablePriceFilterAdapter = new ExpandablePriceFilterAdapter(getActivity(), subCommodityData, PriceTabFragment.this);
                expandableListView.setAdapter(expandablePriceFilterAdapter);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            priceTradeTypeFilterAdapter = new PriceTradeTypeFilterAdapter(getActivity(), priceSectionData.dataType, PriceTabFragment.this);
            listView.setAdapter(priceTradeTypeFilterAdapter);
        }
    }

    /**
     * bottomSheet is cleared after dismissing, so a second call does nothing.
     */
    public void hide() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet = null;
        }
    }

    @Override
    public void onItemActionFilter(PriceSectionWiseFilterResponse.SubCommodity filterData, String tag) {
        // Starts new region and trade-type lists before opening the sheet, so ticks from an
        // earlier sheet are dropped.
        tradeType = new ArrayList<>();
        selectedRegionList = new ArrayList<>();
        showFilter(filterData);
    }

    @Override
    public void onItemActionComRegion(int id, boolean selected) {
        if (selected) {
            if (!selectedRegionList.contains(id)) {
                selectedRegionList.add(id);
            }
        } else {
            selectedRegionList.remove((Integer) id);
        }
    }

    @Override
    public void onItemActiontradeType(String type, boolean selected) {
        if (selected) {
            if (!tradeType.contains(type)) {
                tradeType.add(type);
            }
        } else {
            tradeType.remove(type);
        }

    }

    @Override
    public void onItemActionComRegionMegaMenu(int id, boolean selected, int groupPostion, int childPosition) {
        Log.d("listener", groupPostion + "child" + childPosition);
        this.groupPostion = groupPostion;
        this.childPosition = childPosition;
        Constants.IS_MEGA_MENU_CHILD_POSITIOIN = childPosition;
        isStableData = true;
        isMegaMenu = true;
        Constants.IS_MEGA_MENU = true;

        // Selecting replaces selectedCommodity with a one-item list, so only one id is held at a
        // time; deselecting removes that id by value.
        if (selected) {
            selectedCommodity = new ArrayList<>();
            selectedCommodity.add(id);
        } else {
            selectedCommodity.remove((Integer) id);
        }
    }

    /**
     * Links the parent PriceListFragment used by onTabSelected and by mega-menu Apply; both skip
     * their call while it is null.
     */
    public void setItem(PriceListFragment priceListFragment) {
        this.priceListFragment = priceListFragment;
    }

    /**
     * checkIdRadio is updated on every call, but only a button becoming checked resets paging and
     * sends a request. An IndiaPriceCategoryItem tag sets a one-id commodity list. A SubCommodity
     * tag also rebuilds the region list and isApplyFilter from the filters marked as preselected.
     */
    private final PresetRadioGroup.OnCheckedChangeListener onTabSelected = (group, view, isChecked, checkedId) -> {
        checkIdRadio = checkedId;
        if (isChecked) {
            if (view.getTag() instanceof IndiaPriceCategoryItem) {
                checkedItem = (IndiaPriceCategoryItem) view.getTag();
                selectedCommodity = new ArrayList<>();
                selectedCommodity.add(checkedItem.getId());
                currentPage = 1;
                isLastPage = false;
            } else {
                subCommodityData = (PriceSectionWiseFilterResponse.SubCommodity) view.getTag();
                subCommodityDataReset = subCommodityData;
                Log.d("filterData", "filter" + subCommodityData.filters.size());
                selectedCommodity = new ArrayList<>();
                selectedRegionList = new ArrayList<>();
                selectedCommodity.add(subCommodityData.id);
                selectedSubCommodityId = subCommodityData.id;
                currentPage = 1;
                isLastPage = false;
                isApplyFilter = false;
                // Preselected filters and sub filters become the active region selection
                for (PriceSectionWiseFilterResponse.SubCommodityFilter filter : ((PriceSectionWiseFilterResponse.SubCommodity) view.getTag()).filters) {
                    if (filter.selected_child) {
                        isApplyFilter = true;
                        if (!selectedRegionList.contains(filter.id))
                            selectedRegionList.add(filter.id);
                    }
                    // Sub-filters are checked even when their parent filter is not, and no id is
                    // added twice. Example: filter 4 not preselected with sub-filter 9 preselected
                    // gives [9] and isApplyFilter true.
                    for (PriceSectionWiseFilterResponse.SubCommoditySubFilter filter1 : filter.sub_filters) {
                        if (filter1.selected_child) {
                            isApplyFilter = true;
                            if (!selectedRegionList.contains(filter1.id))
                                selectedRegionList.add(filter1.id);
                        }
                    }
                }
            }
            View selectedRadionButton = group.findViewById(checkIdRadio);
            // The parent's updatePriceToFirebase is called only when the checked button is not the
            // first in rgCat.
            if (rgCat.indexOfChild(selectedRadionButton) > 0
                    && priceListFragment != null) {
                priceListFragment.updatePriceToFirebase();
            }
            callAPI();
        }
    };

    /**
     * After a 1000 ms delay, checks the button at index Constants.IS_MEGA_MENU_CHILD_POSITIOIN
     * and, while an activity is attached, scrolls hsv to it, leaving the 12dp gap. Nothing is
     * scheduled while rgCat is null.
     */
    public void setMegaMenuCommodity() {
        if (rgCat != null) {
            new Handler().postDelayed(() -> {
                PriceListingRadioButton selectedButton = (PriceListingRadioButton) rgCat.getChildAt(Constants.IS_MEGA_MENU_CHILD_POSITIOIN);
                selectedButton.setChecked(true);
                if (getActivity() != null) {
                    twelveDp = (int) CommonUtil.convertDpToPixel(12, getActivity());
                    hsv.post(() -> {
                        int scrollX = getRelativeLeft(selectedButton);
                        scrollX = scrollX > twelveDp ? (scrollX - twelveDp) : scrollX;
                        hsv.scrollTo(scrollX, hsv.getScrollY());
                    });
                }
            }, 1000);
        }

    }

    /**
     * Returns the commodity data read from the arguments, or null on the other start paths.
     */
    public PriceSectionWiseFilterResponse.Commodity getCommodityData() {
        return commodityData;
    }

    /**
     * Returns the data of the last SubCommodity button checked, or null if none has been.
     */
    public PriceSectionWiseFilterResponse.SubCommodity getSubCommodityData() {
        return subCommodityData;
    }
}
