/*
 * Runs a price listing screen with two modes: tabbed spot-price sections in a ViewPager, and a
 * currency/forex list in a RecyclerView. onCreateView inflates the layout once and then sets it up
 * in a fixed order. initUI binds views first, because fetchDataFromBundle writes into them and
 * ends by calling setupViewPager, which builds the tabs from cached section data or starts the
 * filter request. Requests run through BackgroundTask with this fragment as callback, and
 * onSuccessResponse/onErrorResponse dispatch on the request-name string. The static
 * Constants.SPOT_PRICES_TEXT, together with spotPriceText, isCommodity and priceSectionDataGlobal,
 * decides which data source and grouping the tabs use.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.adapters.IndiaPricePagerAdapter;
import mint.steel.com.steelmint.adapters.PriceCurrencyForexAdapter;
import mint.steel.com.steelmint.adapters.RecentViewedViewPagerAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.CurrencyForexAddPortfolioRequest;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Acts as click listener for the header, spinner, bottom-sheet anchor and grouping toggle. It is
 * also the GenericFilterCallback for the currency prompt, the CallBackInterface for every
 * BackgroundTask it starts, the refresh listener for the currency list, and the
 * EventItemClickListener for currency/forex rows.
 */
public class PriceListFragment extends SMFragment implements View.OnClickListener, GenericFilterCallback,
        CallBackInterface, SwipeRefreshLayout.OnRefreshListener, EventItemClickListener {

    /**
     * Handle icon of the recent-prices bottom sheet; bottomSheetCallback swaps its drawable when
     * the sheet collapses or expands.
     */
    public ImageView imgBottomSheetHandle;
    /**
     * Toggle between commodity and region grouping of the tabs; its drawable always mirrors
     * isCommodity.
     */
    public ImageView commodityRegionTransferred;
    public ImageView imgMegaMenu;
    IndiaPricePagerAdapter indiaPricePagerAdapter;
    RecentViewedViewPagerAdapter recentViewedViewPagerAdapter;
    /**
     * Arguments captured by fetchDataFromBundle; onBackPressed later checks it for the "parent"
     * key.
     */
    Bundle bundle;
    public ViewPager viewPager;
    private TabLayout tabLayout;
    private View root;
    private PriceCurrencyForexAdapter currencyForexAdapter;
    private RecyclerView currencyRecyclerView;
    private FrameLayout currencyFrameLayout;
    private SwipeRefreshLayout swipeRefreshLayoutListing;
    private LinearLayout spotPricesSpinner;
    private TextView spinnerText;
    private EmptyView emptyView;
    private TextView txtCurrency;
    private RelativeLayout rlBottomSheet;
    private TabLayout tabLayoutRecentView;
    public ViewPager viewPagerRecentView;
    private LinearLayout tabLayoutLinear;
    private LinearLayout bottomSheetRecentPricesView;
    private LinearLayout llBottomSlider;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Read from the arguments only when none of the three "*_calling" keys is present; passed to
     * every pager adapter and suffixed with "_recent_prices" when opening price details.
     */
    private String parentEvent;
    /**
     * Commodity ID from the arguments (0 if absent); handed to the adapter in commodity mode,
     * while region mode passes 0 instead.
     */
    private int selectedCommodity;
    private String firstCurrencyType;
    /**
     * Key of the selected price section, "spot_prices" by default. callFilterApi sends it as
     * price_section_type and copies it into Constants.SPOT_PRICES_TEXT before requesting.
     */
    public String spotPriceText = "spot_prices";
    private List<IndiaPriceCategoryItem> catList = new ArrayList<>();
    private String parentCommodity = null;
    private List<CurrencyModel.Data> currencyPageDataList = new ArrayList<>();
    private boolean callCurrency = false;
    private boolean isSaveData = false;
    /**
     * Filled asynchronously by initCurrencyDropDown and handed to the currency prompt in
     * showFilter; it is null until the posted task has run.
     */
    private List<GenericFilterItem> currencyList;
    /**
     * True groups the tabs by commodity, false by region; set from the arguments and flipped by
     * the toggle icon.
     */
    private boolean isCommodity = true;
    /**
     * Last parsed section data, from the local cache in setupViewPager or from the filter
     * response; reused when toggling grouping and when opening a page's filter.
     */
    private PriceSectionWiseFilterResponse.PriceSectionData priceSectionDataGlobal;
    private boolean isPortfolioUpdatedNew = false;
    /**
     * Page index to open after building the adapter from cache, taken from
     * "view_pager_pos_commodity" or "RegionID"; only applied when greater than 0.
     */
    private int regionIdMenu = 0;
    /**
     * Dialog from the latest showProgressDialog call; hideProgressDialog dismisses it and clears
     * the field.
     */
    private ProgressDialog progressDialog;

    /**
     * Reuses the cached root, so when the view is recreated from the back stack the same tree is
     * returned and none of the setup or requests run again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.price_sectionwise_filter_listing, container, false);
            // initUI must run before fetchDataFromBundle, which writes to spinnerText and
            // txtCurrency and calls setupViewPager on the bound viewPager.
            initUI();
            fetchDataFromBundle();
            initCurrencyDropDown();
            setupHeader();
            setupRecentPrices();


            // Creating the adapter up front means setPriceCurrencyData normally takes its update
            // path instead of building a new adapter.
            currencyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            currencyForexAdapter = new PriceCurrencyForexAdapter(getActivity(), currencyPageDataList, PriceListFragment.this);
            currencyRecyclerView.setAdapter(currencyForexAdapter);

            // The spinner text only reads Currency or Forex here when the arguments supplied it
            // through "popupmenu_value"; in that case the screen switches to list mode and fetches
            // at once.
            if (spinnerText.getText().toString().equalsIgnoreCase("Currency") || spinnerText.getText().toString().equalsIgnoreCase("Forex")) {
                spinnerText.setText(spinnerText.getText().toString());
                SetSpotPriceData(true);
                callCurrencyForexApi();
            }
        }
        return root;
    }

    private void initCurrencyDropDown() {
        // The no-argument Handler posts to the current (main) thread's looper, so the filter list
        // loads just after onCreateView returns; a currency prompt opened before that receives a
        // null list.
        new Handler().post(() -> currencyList = CommonUtil.getPriceCurrencyFilters("currency_price_listing"));
    }

    /**
     * Binds every view and wires listeners; llBottomSlider and bottomSheetRecentPricesView both
     * resolve R.id.bottom_sheet_prices, so they refer to the same layout.
     */
    private void initUI() {
        isPortfolioUpdatedNew = false;
        tabLayout = (TabLayout) root.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager_india_prices);
        txtCurrency = (TextView) root.findViewById(R.id.txt_currency);
        imgBottomSheetHandle = (ImageView) root.findViewById(R.id.iv_bottom_sheet_arrow);
        rlBottomSheet = (RelativeLayout) root.findViewById(R.id.rl_bottom_sheet_anchor);
        llBottomSlider = (LinearLayout) root.findViewById(R.id.bottom_sheet_prices);
        commodityRegionTransferred = (ImageView) root.findViewById(R.id.changeCommodityimage);
        spotPricesSpinner = (LinearLayout) root.findViewById(R.id.spinnerbtn);
        spinnerText = (TextView) root.findViewById(R.id.spinner);
        imgMegaMenu = (ImageView) root.findViewById(R.id.imagemegamenu);
        swipeRefreshLayoutListing = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refreshlisting);
        currencyFrameLayout = (FrameLayout) root.findViewById(R.id.currency_frame_layout);
        currencyRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_category);
        tabLayoutLinear = (LinearLayout) root.findViewById(R.id.tabLayoutView);
        emptyView = root.findViewById(R.id.empty_view);
        tabLayoutRecentView = (TabLayout) root.findViewById(R.id.tab_recent_view);
        viewPagerRecentView = (ViewPager) root.findViewById(R.id.view_pager_recent_view);
        bottomSheetRecentPricesView = (LinearLayout) root.findViewById(R.id.bottom_sheet_prices);

        swipeRefreshLayoutListing.setOnRefreshListener(this);
        spotPricesSpinner.setVisibility(View.VISIBLE);
        commodityRegionTransferred.setVisibility(View.VISIBLE);
        imgMegaMenu.setVisibility(View.VISIBLE);
        imgMegaMenu.setOnClickListener(this);
        spotPricesSpinner.setOnClickListener(this);
        commodityRegionTransferred.setOnClickListener(this);
        // The empty view is only shown in currency mode (currency errors or an empty list), so its
        // retry action re-requests the currency list through onRefresh.
        emptyView.setPrimaryActionListener(v -> {
            emptyView.hide();
            onRefresh();
        });


        emptyView.hide();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sends the analytics event one second later, using whichever page is current at
                // that moment.
                new Handler().postDelayed(() -> updatePriceToFirebase(), 1000);
                // countTab counts selections of any page after the first; updatePriceToFirebase
                // uses countTab > 0 to pick between two event names for Iron Ore Fines/Lumps.
                if (position > 0 && getActivity() != null && getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).countTab++;
                Log.d("tabCount", "tabCount" + (((MainActivity) getActivity()).countTab));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the first matching key wins, checked in this order: section, commodity, region, then
     * the default. For example, arguments with "region_wise_calling" and RegionID 2 give
     * isCommodity false and regionIdMenu 2, so the cached tabs open on page 2. Without arguments
     * the currency label and setupViewPager still run.
     */
    private void fetchDataFromBundle() {
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("section_wise_calling")) {
                isCommodity = true;
                if (bundle.containsKey("popupmenu_key") && bundle.containsKey("popupmenu_value")) {
                    String val = bundle.getString("popupmenu_key");
                    String text = bundle.getString("popupmenu_value");
                    // Both the section and default branches take the section key and its label
                    // only when both popup keys are present, and they publish the key globally so
                    // setupViewPager chooses cache or network accordingly.
                    spotPriceText = val;
                    spinnerText.setText(text);
                    Constants.SPOT_PRICES_TEXT = spotPriceText;
                }
            } else if (bundle.containsKey("commodity_wise_calling")) {
                // The commodity and region branches reset the shared static to this instance's
                // spotPriceText, which is "spot_prices" unless changed, before setupViewPager
                // reads it.
                Constants.SPOT_PRICES_TEXT = spotPriceText;
                isCommodity = true;
                // Bundle.getInt returns 0 for a missing key, so selectedCommodity and regionIdMenu
                // default to 0.
                selectedCommodity = bundle.getInt("CommodityID");
                regionIdMenu = bundle.getInt("view_pager_pos_commodity");
            } else if (bundle.containsKey("region_wise_calling")) {
                Constants.SPOT_PRICES_TEXT = spotPriceText;
                isCommodity = false;
                regionIdMenu = bundle.getInt("RegionID");
            } else {
                parentEvent = bundle.getString("parent_event");
                parentCommodity = bundle.getString("parent");
                selectedCommodity = bundle.getInt("CommodityID");
                if (bundle.containsKey("popupmenu_key") && bundle.containsKey("popupmenu_value")) {
                    String val = bundle.getString("popupmenu_key");
                    String text = bundle.getString("popupmenu_value");
                    spotPriceText = val;
                    spinnerText.setText(text);
                    Constants.SPOT_PRICES_TEXT = spotPriceText;
                }


            }
        }

        // The stored choice under "currency_price_listing" is the same key onFilterSelected
        // writes, so the label survives across screens.
        firstCurrencyType = CurrencyUtils.getCurrency("currency_price_listing");
        txtCurrency.setText(firstCurrencyType);

        setupViewPager();
    }


    /**
     * The sheet is made non-draggable, so it only opens or closes through the
     * rl_bottom_sheet_anchor click. The registered callback keeps the handle icon in step with the
     * sheet's state.
     */
    private void setupRecentPrices() {
        rlBottomSheet.setOnClickListener(this);
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSlider);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        bottomSheetBehavior.setDraggable(false);
        tabLayoutRecentView.setupWithViewPager(viewPagerRecentView);

        Bundle recentViewedBundle = new Bundle();
        recentViewedBundle.putBoolean("IS_FROM_RECENT_VIEWED", true);
        // The flag tells the recent-viewed pages they are hosted in this sheet; the same bundle is
        // rebuilt on each anchor tap.
        recentViewedViewPagerAdapter = new RecentViewedViewPagerAdapter(getFragmentManager(), recentViewedBundle);
        viewPagerRecentView.setAdapter(recentViewedViewPagerAdapter);
    }

    /**
     * Flag 1 adds an item and any other value removes it. Offline, nothing is sent and no dialog
     * shows, though isPortfolioUpdatedNew is still set.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioItem) {
        isPortfolioUpdatedNew = true;
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (portfolioItem.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else {
                showProgressDialog("Removing from portfolio...");
            }
            // The request is tagged with item type "price"; changePortfolioCurrency builds its own
            // request type for currency rows.
            PricesAddPortfolioRequest pricesAddPortfolioRequest = new PricesAddPortfolioRequest(portfolioItem, "price");
            String data = APIUtils.getJson(pricesAddPortfolioRequest);
            APIRequestDetails requestDetails = new APIRequestDetails(
                    "POST",
                    "portfolio/addItem",
                    data,
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity()))
            );
            // The result arrives in onSuccessResponse under "portfolio/addItem", which shows the
            // server message and reloads the pages.
            new BackgroundTask(
                    getActivity(),
                    this,
                    "portfolio/addItem",
                    requestDetails
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Updates the locally stored recent-price status right after starting the request,
            // without waiting for the server's answer.
            CommonUtil.updateRecentPriceItemPortfolioStatus(portfolioItem);
        }
    }

    private void showProgressDialog(String message) {
        // Replaces the field with a new dialog each call; the user can cancel it with back, which
        // is why hideProgressDialog checks isShowing.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Opens the details screen with this fragment as its target under request code 131. When
     * parentEvent is set, it passes parentEvent plus "_recent_prices" so the details screen gets
     * the extended event name.
     */
    private void gotoPriceDetails(PriceListData price) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("prices", price);
        if (CommonUtil.isValidString(parentEvent)) {
            bundle.putString("parent_event", parentEvent + "_recent_prices");
        }
        if (getActivity() != null) {
            Fragment fragment = new PriceDetailsFragment();
            fragment.setTargetFragment(this, 131);
            ((MainActivity) getActivity()).gotoFragment(fragment, bundle, getClass().getName(), getActivity());
        }
    }

    /**
     * The title is set and then hidden, along with bookmarks, font-size and share. Search, maps,
     * back and the currency dropdown route into onClick.
     */
    private void setupHeader() {
        TextView txtHeaderTitle = root.findViewById(R.id.txt_header_title);
        txtHeaderTitle.setText("Prices");

        txtHeaderTitle.setVisibility(View.GONE);
        root.findViewById(R.id.bookmarks).setVisibility(View.GONE);
        root.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
        root.findViewById(R.id.img_share).setVisibility(View.GONE);
        root.findViewById(R.id.img_search).setOnClickListener(this);
        root.findViewById(R.id.img_maps).setOnClickListener(this);
        root.findViewById(R.id.img_back).setOnClickListener(this);
        // The bottom navigation is hidden only when hosted by MainActivity; other hosts are left
        // as they are.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
        root.findViewById(R.id.price_dropdown).setOnClickListener(this);
    }

    /**
     * Created when the fragment is constructed and registered in setupRecentPrices. Only the
     * collapsed and expanded states change the icon, so dragging or settling leaves it as it was,
     * and requireContext throws if the fragment is detached.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    imgBottomSheetHandle.setImageDrawable(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.ic_hamburger_white, null));
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    imgBottomSheetHandle.setImageDrawable(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.ic_close_white, null));
                    break;
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            Log.d("TAG", "onSlide: " + slideOffset);
        }
    };

    /**
     * Picks the tab data source. If the shared static is "spot_prices" and a cached response
     * exists, the cache is used; a cached response with an invalid string then builds nothing.
     * With no cache, or for any other section except Currency/Forex, the filter request runs.
     * Currency/Forex builds no tabs, because onCreateView handles that mode.
     */
    private void setupViewPager() {

        if (isCommodity) {
            commodityRegionTransferred.setImageResource(R.drawable.commodity_active);
        } else {
            commodityRegionTransferred.setImageResource(R.drawable.region_active);
        }

        PriceSectionWiseFilterResponse response = CommonUtil.getPriceSectionWiseSpotPricesFromLocalDb();
        if (response != null && Constants.SPOT_PRICES_TEXT.equalsIgnoreCase("spot_prices")) {
            String dataArray = response.getPriceListData();
            if (CommonUtil.isValidString(dataArray)) {
                Type dataArrayDatabase = new TypeToken<PriceSectionWiseFilterResponse.PriceSectionData>() {
                }.getType();
                // Parses the stored string directly as PriceSectionData and keeps it for later
                // toggles and filters.
                PriceSectionWiseFilterResponse.PriceSectionData array = new Gson().fromJson(dataArray, dataArrayDatabase);
                priceSectionDataGlobal = array;
                Log.d("dataArrayDatabase", "arraydatabase" + array.commodity.size() + "," + array.region.size() + "," + array.dataType.size());
                indiaPricePagerAdapter = new IndiaPricePagerAdapter(getFragmentManager(), catList, parentEvent, true, selectedCommodity, isCommodity, array, this);
                viewPager.setAdapter(indiaPricePagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                // The page is set after setupWithViewPager so the tab strip highlights the same
                // page; a value of 0 stays on the first page.
                if (regionIdMenu > 0) {
                    viewPager.setCurrentItem(regionIdMenu);
                }
            }
        } else if (!Constants.SPOT_PRICES_TEXT.equalsIgnoreCase("Currency") && !Constants.SPOT_PRICES_TEXT.equalsIgnoreCase("Forex")) {
            callFilterApi();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Rebuilds the adapter for the other grouping from the kept section data. Region mode
            // passes 0 as commodity, and switching back to commodity mode restores
            // selectedCommodity.
            case R.id.changeCommodityimage:
                if (isCommodity) {
                    isCommodity = false;
                    commodityRegionTransferred.setImageResource(R.drawable.region_active);
                    indiaPricePagerAdapter = new IndiaPricePagerAdapter(getFragmentManager(), catList, parentEvent, true, 0, isCommodity, priceSectionDataGlobal, this);
                    viewPager.setAdapter(indiaPricePagerAdapter);
                } else {
                    isCommodity = true;
                    commodityRegionTransferred.setImageResource(R.drawable.commodity_active);
                    indiaPricePagerAdapter = new IndiaPricePagerAdapter(getFragmentManager(), catList, parentEvent, true, selectedCommodity, isCommodity, priceSectionDataGlobal, this);
                    viewPager.setAdapter(indiaPricePagerAdapter);
                }
                // Relinks the tab strip because the pager now holds a new adapter.
                tabLayout.setupWithViewPager(viewPager);
                break;
            case R.id.imagemegamenu:
                if (indiaPricePagerAdapter != null) {
                    // Asks the adapter for the page at the current position and lets that page
                    // open its filter with the shared section data and its own index.
                    Object fragment = indiaPricePagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (fragment instanceof PriceTabFragment) {
                        ((PriceTabFragment) fragment).showFilter(priceSectionDataGlobal, viewPager.getCurrentItem());
                    }
                }
                break;
            case R.id.img_back:
                requireActivity().onBackPressed();
                break;
            case R.id.img_maps:
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "PriceMapFragment");
                ((SuperActivity) requireActivity()).goToActivityWithoutFinish(requireContext(), bundle, MapsActivity.class);
                break;
            case R.id.img_search:
                MainActivity activity = (MainActivity) requireActivity();
                activity.gotoFragment(new PriceGenericSearchFragment(), null, getClass().getName(), requireActivity());
                break;

            case R.id.price_dropdown:
                showFilter();

                break;
            // Rebuilds the recent-viewed adapter on every tap so its pages reload. Any state other
            // than collapsed, including expanded, then moves the sheet to collapsed, and collapsed
            // moves it to expanded.
            case R.id.rl_bottom_sheet_anchor: {
                tabLayoutRecentView.setupWithViewPager(viewPagerRecentView);
                Bundle recentViewedBundle = new Bundle();
                recentViewedBundle.putBoolean("IS_FROM_RECENT_VIEWED", true);
                recentViewedViewPagerAdapter = new RecentViewedViewPagerAdapter(getFragmentManager(), recentViewedBundle);
                viewPagerRecentView.setAdapter(recentViewedViewPagerAdapter);
                bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
            }

            break;


            // Item IDs are the option indexes, and the option whose text matches the spinner label
            // is tinted blue.
            case R.id.spinnerbtn: {

                ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.popup_spinner);
                PopupMenu popupMenu = new PopupMenu(wrapper, spinnerText);
                Menu menu = popupMenu.getMenu();
                final List<ReferenceDataResponse.ReferenceData.ExplorePricesOption> explorePriceOption = CommonUtil.getExplorePriceOption();

                for (int iOption = 0; iOption < explorePriceOption.size(); iOption++) {
                    ReferenceDataResponse.ReferenceData.ExplorePricesOption referenceData = explorePriceOption.get(iOption);
                    menu.add(0, iOption, 0, referenceData.value);

                    // highlight the currently selected option
                    if (spinnerText.getText().toString().equalsIgnoreCase(menu.getItem(iOption).getTitle().toString())) {
                        MenuItem item = menu.getItem(iOption);
                        SpannableString spanString = new SpannableString(referenceData.value);
                        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, spanString.length(), 0);
                        item.setTitle(spanString);
                    }

                }
                // Menu items from R.menu.spinnermenu are added after the reference options.
                popupMenu.getMenuInflater().inflate(R.menu.spinnermenu, popupMenu.getMenu());
                // Matches the clicked item to an option by title, case-insensitively, not by item
                // ID. Currency or Forex switches to list mode and leaves spotPriceText and the
                // shared static untouched. Any other option stores its key in both and requests
                // filters for that section. The handler always returns true, which marks the click
                // as handled.
                popupMenu.setOnMenuItemClickListener(item -> {
                    for (int iOption = 0; iOption < explorePriceOption.size(); iOption++) {
                        ReferenceDataResponse.ReferenceData.ExplorePricesOption referenceData = explorePriceOption.get(iOption);
                        if (referenceData.value.equalsIgnoreCase(item.getTitle().toString())) {
                            if (referenceData.value.equalsIgnoreCase("Currency") || referenceData.value.equalsIgnoreCase("Forex")) {
                                spinnerText.setText(referenceData.value);
                                SetSpotPriceData(true);
                                callCurrencyForexApi();
                            } else {
                                spinnerText.setText(referenceData.value);
                                spotPriceText = referenceData.key;
                                Constants.SPOT_PRICES_TEXT = referenceData.key;
                                SetSpotPriceData(false);
                                callFilterApi();
                            }
                        }
                    }
                    return true;
                });
                popupMenu.show();
            }
            break;
        }
    }

    /**
     * Called after a portfolio change succeeds. In currency mode it re-requests the currency list;
     * otherwise the current price page refreshes, after reloadTabs has already reloaded it and its
     * neighbours.
     */
    @Override
    public void reloadFragment() {
        reloadTabs();
        if (spinnerText.getText().toString().equalsIgnoreCase("Currency") || spinnerText.getText().toString().equalsIgnoreCase("Forex")) {
            spinnerText.setText(spinnerText.getText().toString());
            onRefresh();
        } else {
            if (indiaPricePagerAdapter != null) {
                Fragment fragObj = (Fragment) indiaPricePagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragObj instanceof PriceTabFragment) {
                    ((PriceTabFragment) fragObj).onRefresh();
                }
            }
        }
    }

    /**
     * Collects the current page and its immediate neighbours. For example, with 3 pages and page 0
     * current it reloads pages 0 and 1; with page 2 current, pages 2 and 1. Pages that are not
     * SMFragment instances are skipped.
     */
    private void reloadTabs() {
        int currentTab = viewPager.getCurrentItem();
        if (viewPager.getAdapter() != null) {
            List<Object> fragmentList = new ArrayList<>();
            fragmentList.add(viewPager.getAdapter().instantiateItem(viewPager, currentTab));

            if (currentTab > 0)
                fragmentList.add(viewPager.getAdapter().instantiateItem(viewPager, currentTab - 1));

            if (viewPager.getAdapter().getCount()>currentTab+1) {
                fragmentList.add(viewPager.getAdapter().instantiateItem(viewPager, currentTab + 1));
            }

            for (Object fragmentObj : fragmentList) {
                if (fragmentObj instanceof SMFragment) {
                    ((SMFragment) fragmentObj).reloadFragment();

                }
            }
        }
    }

    /**
     * Updates the currency label, then passes the choice to the current and adjacent pages that
     * implement GenericFilterCallback. The choice is only saved under "currency_price_listing"
     * when the pager has an adapter.
     */
    @Override
    public void onFilterSelected(GenericFilterItem filterItem, String mode) {
        txtCurrency.setText(filterItem.getName());
        int currentTab = viewPager.getCurrentItem();
        if (viewPager.getAdapter() != null) {
            List<Object> fragmentList = new ArrayList<>();
            fragmentList.add(viewPager.getAdapter().instantiateItem(viewPager, currentTab));

            if (currentTab > 0)
                fragmentList.add(viewPager.getAdapter().instantiateItem(viewPager, currentTab - 1));

            if (viewPager.getAdapter().getCount() > currentTab + 1) {
                fragmentList.add(viewPager.getAdapter().instantiateItem(viewPager, currentTab + 1));
            }

            CurrencyUtils.setCurrency("currency_price_listing", filterItem.getName());
            for (Object fragmentObj : fragmentList) {
                if (fragmentObj instanceof GenericFilterCallback) {
                    ((GenericFilterCallback) fragmentObj).onFilterSelected(filterItem, mode);
                }
            }
        }

    }


    /**
     * Opens the currency chooser with the list loaded by initCurrencyDropDown; the selection
     * returns through onFilterSelected.
     */
    private void showFilter() {
        GenericFilterPrompt genericFilterPrompt = new GenericFilterPrompt.Builder(getActivity(), "Currency", currencyList)
                .setListener(PriceListFragment.this).create();
        genericFilterPrompt.show();
    }

    /**
     * Dispatches on the request name given to BackgroundTask. The whole body sits in a try, so
     * parse failures and null fields are logged and the screen keeps its previous state.
     */
    @Override
    public void onSuccessResponse(Object response, String requestName) {
        try {

            switch (requestName) {
                case "common/priceSectionWiseFilters":
                    hideProgressDialog();
                    Type dataArray = new TypeToken<PriceSectionWiseFilterResponse>() {
                    }.getType();
                    PriceSectionWiseFilterResponse arrayfilter = new Gson().fromJson(response.toString(), dataArray);

                    if (arrayfilter != null) {
                        // Only status code 1001 rebuilds the tabs; any other code leaves the
                        // current pager untouched after the dialog is hidden.
                        if (arrayfilter.status != null && arrayfilter.status.getCode() == 1001) {
                            // Only spot-price filter data is cached, matching setupViewPager,
                            // which reads the cache only for "spot_prices".
                            if (Constants.SPOT_PRICES_TEXT.equalsIgnoreCase("spot_prices")) {
                                BackgroundTaskUtility.storeDataLocally("DB_PRICE_FILTER_LISTING", arrayfilter);
                            }
                            priceSectionDataGlobal = arrayfilter.data;
                            Log.d("dataArray", "array" + priceSectionDataGlobal.commodity.size() + "," + priceSectionDataGlobal.region.size() + "," + priceSectionDataGlobal.dataType.size());
                            // These logs index the first element of nested lists. An empty list
                            // throws IndexOutOfBoundsException, which is caught here so the
                            // adapter below is still built.
                            try {
                                Log.d("subArray", "subArray" + arrayfilter.data.commodity.get(0).sub_commodity.size() + "," + arrayfilter.data.region.get(0).sub_region.size());
                                Log.d("filterArray", "filterArray" + arrayfilter.data.commodity.get(0).sub_commodity.get(0).filters.size() + "," + arrayfilter.data.region.get(0).sub_region.get(0).filters.size());
                                Log.d("SubFilterArray", "SubFilterArray" + arrayfilter.data.commodity.get(0).sub_commodity.get(0).filters.get(0).sub_filters.size() + "," + arrayfilter.data.region.get(0).sub_region.get(0).filters.get(0).sub_filters.size());
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            indiaPricePagerAdapter = new IndiaPricePagerAdapter(getFragmentManager(), catList, parentEvent, true, selectedCommodity, isCommodity, arrayfilter.data, this);
                            viewPager.setAdapter(indiaPricePagerAdapter);
                            tabLayout.setupWithViewPager(viewPager);

                        }
                    }
                    break;

                case "portfolio/addItem":

                    hideProgressDialog();

                    // Parsed as ListingStatus; reloadFragment then refreshes the pages so the new
                    // portfolio state appears.
                    ListingStatus listingStatus = new Gson().fromJson(response.toString(), ListingStatus.class);
                    if (listingStatus != null) {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showPortfolioStatus(listingStatus.status.getMessage());
                            reloadFragment();
                        }
                    }
                    break;

                case "currencies":
                    try {
                        // The refresh indicator is stopped before parsing, so it clears even if
                        // the body fails to parse.
                        swipeRefreshLayoutListing.setRefreshing(false);
                        Type currency = new TypeToken<CurrencyModel>() {
                        }.getType();
                        CurrencyModel currencyModel = new Gson().fromJson(response.toString(), currency);
                        if (currencyModel != null) {
                            if (currencyModel.status.getCode() == 1001) {
                                // Replaces the list reference with the response's list; if that is
                                // null, setPriceCurrencyData shows the empty view.
                                currencyPageDataList = currencyModel.data;
                                setPriceCurrencyData(false);

                            } else {
                                CommonUtil.showToast(getActivity(), currencyModel.status.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(Status status, String requestName) {
        // Filter and portfolio failures only dismiss the dialog. A currency failure shows the
        // server message in the empty view, whose retry calls onRefresh.
        switch (requestName) {
            case "common/priceSectionWiseFilters":
                hideProgressDialog();

                break;

            case "portfolio/addItem":

                hideProgressDialog();

                break;

            case "currencies":

                swipeRefreshLayoutListing.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.show(status.getMessage());
                break;
        }

    }

    /**
     * First collapses an expanded recent-prices sheet. Next, if the arguments carried "parent", it
     * switches MainActivity to its explore section instead of leaving. Returning true in either
     * case consumes the back press.
     */
    @Override
    public boolean onBackPressed() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }

        if (bundle != null && getActivity() instanceof MainActivity && bundle.containsKey("parent")) {
            ((MainActivity) getActivity()).selectExplore();
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Offline, no request starts and no dialog shows. The shared static is synced to spotPriceText
     * so that onSuccessResponse's caching check refers to the section actually requested.
     */
    private void callFilterApi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Fetching Filter data...");
            Constants.SPOT_PRICES_TEXT = spotPriceText;
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            params.put("source", "listing");
            params.put("deviceType", "Android");
            params.put("resourceType", "app");
            params.put("price_section_type", spotPriceText);
            APIRequestDetails requestDetails = new APIRequestDetails(
                    "GET",
                    "common/priceSectionWiseFilters",
                    null,
                    params
            );
            new BackgroundTask(
                    getActivity(),
                    this,
                    "common/priceSectionWiseFilters",
                    requestDetails
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sends a GET to "currencies" with the token, the stored device ID and fixed source, device
     * and resource params. Offline, it only stops the refresh indicator.
     */
    private void callCurrencyForexApi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            swipeRefreshLayoutListing.setRefreshing(true);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            params.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"));
            params.put("source", "home");
            params.put("deviceType", "Android");
            params.put("resourceType", "app");
            Log.d("currencyapi", "Api" + params.keySet());
            Gson json = new Gson();
            String request = json.toJson(params);

            APIRequestDetails requestDetails = new APIRequestDetails(
                    "GET",
                    "currencies",
                    null,
                    params
            );
            new BackgroundTask(
                    getActivity(),
                    this,
                    "currencies",
                    requestDetails
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefreshLayoutListing.setRefreshing(false);
        }
    }

    /**
     * Triggered by swipe-to-refresh, by the empty view's retry and by reloadFragment in currency
     * mode; it always reloads the currency list, not the price tabs.
     */
    @Override
    public void onRefresh() {
        callCurrency = true;
        callCurrencyForexApi();
    }

    /**
     * "actionShowMore" opens details with the row's data. The two portfolio actions send the row's
     * item ID with flag 0 to remove or 1 to add, and any other action is ignored.
     */
    @Override
    public void onCurrencyForexItemClick(CurrencyModel.Data data, int position, String clickedAction) {

        if (clickedAction.equalsIgnoreCase("actionShowMore")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("currenciesDataListing", data);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).gotoFragment(new PriceDetailsFragment(), bundle, getClass().getName(), getActivity());
            }
        } else if (clickedAction.equalsIgnoreCase("actionRemoveFromPortfolio")) {
            CurrencyForexAddPortfolioRequest.PortfolioItem portfolioItem = new CurrencyForexAddPortfolioRequest.PortfolioItem(data.itemID, 0);
            changePortfolioCurrency(portfolioItem);

        } else if (clickedAction.equalsIgnoreCase("actionAddToPortfolio")) {
            CurrencyForexAddPortfolioRequest.PortfolioItem portfolioItem = new CurrencyForexAddPortfolioRequest.PortfolioItem(data.itemID, 1);
            changePortfolioCurrency(portfolioItem);
        }
    }

    /**
     * Works like changePortfolio, but puts the access token in the request body and makes no local
     * recent-price update. Its result uses the same "portfolio/addItem" case.
     */
    public void changePortfolioCurrency(CurrencyForexAddPortfolioRequest.PortfolioItem portfolioItem) {
        isPortfolioUpdatedNew = true;
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (portfolioItem.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else {
                showProgressDialog("Removing from portfolio...");
            }
            CurrencyForexAddPortfolioRequest addPortfolioRequest = new CurrencyForexAddPortfolioRequest(portfolioItem, CommonUtil.getAccessToken(getActivity()));
            String data = APIUtils.getJson(addPortfolioRequest);
            APIRequestDetails requestDetails = new APIRequestDetails(
                    "POST",
                    "portfolio/addItem",
                    data,
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity()))
            );
            new BackgroundTask(
                    getActivity(),
                    this,
                    "portfolio/addItem",
                    requestDetails
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Reuses the adapter when it exists, otherwise builds one. A null or empty list shows the
     * empty view without a message; otherwise the empty view is hidden.
     */
    private void setPriceCurrencyData(boolean propertyLoadMore) {
        if (currencyForexAdapter != null) {
            currencyForexAdapter.updateDataItems(currencyPageDataList);
        } else {
            currencyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            currencyForexAdapter = new PriceCurrencyForexAdapter(getActivity(), currencyPageDataList, PriceListFragment.this);
            currencyRecyclerView.setAdapter(currencyForexAdapter);

        }

        if (currencyPageDataList == null || (currencyPageDataList.isEmpty())) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.show();
        } else {
            emptyView.setVisibility(View.GONE);
            emptyView.hide();
        }
    }

    // Switches between the currency/forex list and the spot price tabs
    private void SetSpotPriceData(boolean currency) {
        // Currency mode hides the tabs, recent-prices sheet, grouping toggle, pager and currency
        // dropdown, and resets callCurrency. Both modes hide the empty view so an earlier error
        // message does not linger.
        if (currency) {
            callCurrency = false;
            tabLayoutLinear.setVisibility(View.GONE);
            bottomSheetRecentPricesView.setVisibility(View.GONE);
            commodityRegionTransferred.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            currencyFrameLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyView.hide();
            root.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        } else {
            tabLayoutLinear.setVisibility(View.VISIBLE);
            bottomSheetRecentPricesView.setVisibility(View.VISIBLE);
            commodityRegionTransferred.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            currencyFrameLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            emptyView.hide();

            root.findViewById(R.id.price_dropdown).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(143, Activity.RESULT_OK, null);
        }
    }

    /**
     * Forwards the call to the page currently shown, and only when it is a PriceTabFragment.
     */
    public void setMegaMenuCommodity() {

        if (indiaPricePagerAdapter != null) {
            Object fragment = indiaPricePagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof PriceTabFragment) {
                ((PriceTabFragment) fragment).setMegaMenuCommodity();
            }
        }
    }

    /**
     * Reads the commodity and sub-commodity from the current page and sends analytics events built
     * from their names, with runs of whitespace turned into underscores. The Iron Ore Fines/Lumps
     * pair is handled first; the chain below covers the others.
     */
    public void updatePriceToFirebase() {
        PriceSectionWiseFilterResponse.Commodity commodityData = null;
        PriceSectionWiseFilterResponse.SubCommodity subcommodityData = null;
        if (indiaPricePagerAdapter != null) {
            Object fragment = indiaPricePagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof PriceTabFragment) {
                commodityData = ((PriceTabFragment) fragment).getCommodityData();
                subcommodityData = ((PriceTabFragment) fragment).getSubCommodityData();
            }
        }
        // Iron Ore with Fines/Lumps sends "Price_Iron_Ore_Fines_Lumps" once the user has changed
        // pages (countTab > 0), and plain "Price" otherwise.
        if (getActivity() != null && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).countTab > 0 && commodityData != null && subcommodityData != null) {
            if (commodityData.name.equalsIgnoreCase("Iron Ore") && subcommodityData.name.equalsIgnoreCase("Fines/Lumps"))
                Tracker.sendEventFirebase("Price_Iron_Ore_Fines_Lumps", "Price_Iron_Ore_Fines_Lumps");
        } else if (commodityData != null && subcommodityData != null) {
            if (commodityData.name.equalsIgnoreCase("Iron Ore") && subcommodityData.name.equalsIgnoreCase("Fines/Lumps"))
                Tracker.sendEventFirebase("Price", "Price");
        }

        // Without both names, no further events are sent.
        if (commodityData == null || subcommodityData == null)
            return;
        // Evaluated top to bottom, and at most one of these events is sent. For example, commodity
        // "Scrap & Metallics" with sub-commodity "Heavy Melting" sends
        // "Price_Scrap_Metallics_Heavy_Melting". Ship Breaking uses the sub-commodity name for the
        // event and the commodity name for the second argument. The last branch skips any pair
        // whose commodity is Iron Ore or whose sub-commodity is Fines/Lumps, so for instance
        // "Coal" with "Coking Coal" sends "Price_Coal_Coking_Coal".
        if (commodityData.name.equalsIgnoreCase("Scrap & Metallics"))
            Tracker.sendEventFirebase("Price_Scrap_Metallics_" + subcommodityData.name.replaceAll("\\s+", "_"), "Price_Scrap_Metallics_" + subcommodityData.name.replaceAll("\\s+", "_"));
        else if (commodityData.name.equalsIgnoreCase("Graphite Electrode"))
            Tracker.sendEventFirebase("Price_" + commodityData.name.replaceAll("\\s+", "_"), "Price_" + commodityData.name.replaceAll("\\s+", "_"));
        else if (subcommodityData.name.equalsIgnoreCase("Ship Breaking"))
            Tracker.sendEventFirebase("Price_" + subcommodityData.name.replaceAll("\\s+", "_"), "Price_" + commodityData.name.replaceAll("\\s+", "_"));
        else if (commodityData.name.equalsIgnoreCase("Iron Ore") && subcommodityData.name.equalsIgnoreCase("Pellets"))
            Tracker.sendEventFirebase("Price_" + commodityData.name.replaceAll("\\s+", "_") + "_" + subcommodityData.name.replaceAll("\\s+", "_"), "Price_" + commodityData.name.replaceAll("\\s+", "_") + "_" + subcommodityData.name.replaceAll("\\s+", "_"));
        else if (commodityData.name.equalsIgnoreCase("Iron Ore") && subcommodityData.name.equalsIgnoreCase("Concentrates"))
            Tracker.sendEventFirebase("Price_" + commodityData.name.replaceAll("\\s+", "_") + "_" + subcommodityData.name.replaceAll("\\s+", "_"), "Price_" + commodityData.name.replaceAll("\\s+", "_") + "_" + subcommodityData.name.replaceAll("\\s+", "_"));
        else if (!commodityData.name.equalsIgnoreCase("Iron Ore") && !subcommodityData.name.equalsIgnoreCase("Fines/Lumps"))
            Tracker.sendEventFirebase("Price_" + commodityData.name.replaceAll("\\s+", "_") + "_" + subcommodityData.name.replaceAll("\\s+", "_"), "Price_" + commodityData.name.replaceAll("\\s+", "_") + "_" + subcommodityData.name.replaceAll("\\s+", "_"));
    }
}
