/*
 * Shows one region's content as a tab pager of prices, tenders, reports and insights, each page
 * fed by its own argument bundle. A bottom filter panel narrows the current tab by commodity or
 * sub-region, and a slider of commodities narrows the prices tab. onCreateView builds everything
 * once: views and listeners, then the region from the arguments and the full lists from the local
 * DB, then the slider and the tabs. Filter choices are stored in preferences under "Commodity" and
 * "Region". The panel's adapter is given this fragment, and the public add…ToFilter methods
 * rebuild its list when an entry is expanded or collapsed. Apply copies the stored choices into
 * the current tab's bundle and hands all four bundles back to the pager adapter.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.BottomFilterAdapter;
import mint.steel.com.steelmint.adapters.RegionWiseAdapter;
import mint.steel.com.steelmint.customviews.PresetRadioGroup;
import mint.steel.com.steelmint.customviews.SliderItemRadioButton;
import mint.steel.com.steelmint.model.DBCommodityHome;
import mint.steel.com.steelmint.model.DBCommodityInsight;
import mint.steel.com.steelmint.model.DBCommodityPrice;
import mint.steel.com.steelmint.model.DBCommodityReport;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.model.DBRegionInsight;
import mint.steel.com.steelmint.model.DBRegionPrice;
import mint.steel.com.steelmint.model.DBRegionReport;
import mint.steel.com.steelmint.model.DBRegionTenders;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Handles clicks for its header and filter views itself, which is why setListeners passes this to
 * each of them.
 */
public class RegionWiseFragment extends SuperFragment implements View.OnClickListener {

    //Define variables
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView imgFolder;
    private ImageView imgMaps, closeFilter;
    private RecyclerView recyclerFilter;
    private RelativeLayout applyFilter;
    private ImageView imgFilter;
    /**
     * tabName holds the selected tab's visible text. setupSections seeds it with "prices", and it
     * drives every tab switch in the filter, apply and search code, either lower-cased or compared
     * ignoring case. source is "Commodity" or "Region" depending on which filter sub-tab is
     * selected.
     */
    private String tabName, source;
    private BottomFilterAdapter bottomFilterAdapter;
    private RelativeLayout filterLayout;
    private View background;
    private TabLayout tabFilter;
    private TextView txtTitle;
    /**
     * Arguments for the four tab pages. setupSections fills their shared keys, and the apply
     * button and the bottom slider later overwrite Commodity and Region before passing them back
     * to the adapter through updateData.
     */
    private Bundle bundlePrice = new Bundle();
    private Bundle bundleTender = new Bundle();
    private Bundle bundleReport = new Bundle();
    private Bundle bundleIntel = new Bundle();
    /**
     * In each of these declarations only the second list is created here. The first is the full
     * list that getDataFromLocalDb assigns. The second is the working list shown in the panel:
     * level 1 commodities, or the regions whose parent is regionId.
     */
    private List<DBCommodityTenders> tenderCommodityList, commoditiesTender = new ArrayList<>();
    private List<DBRegionTenders> tenderRegionList, regionsTender = new ArrayList<>();
    private List<DBCommodityPrice> priceCommodityList, commoditiesPrice = new ArrayList<>();
    private List<DBRegionPrice> priceRegionList, regionsPrice = new ArrayList<>();
    private List<DBCommodityInsight> insightCommodityList, commoditiesInsight = new ArrayList<>();
    private RegionWiseAdapter adapter;
    private List<DBRegionInsight> insightRegionList, regionsInsights = new ArrayList<>();
    /**
     * Cached copies of the stored filter choices; they are re-read from preferences just before
     * each use, so preferences are the source of truth.
     */
    private String selectedRegion, selectedCommodity;
    private List<DBCommodityReport> reportCommodityList, commoditiesReport = new ArrayList<>();
    private List<DBRegionReport> reportRegionList, regionsReport = new ArrayList<>();
    private String parentEvent;
    /**
     * Taken from the arguments. regionId selects which child regions the Region filter lists;
     * masterRegion is the title and the default Region put into every bundle.
     */
    private int regionId;
    private String masterRegion;
    private List<DBCommodityHome> homeCommodityList;
    private PresetRadioGroup rgBottomSlider;
    /**
     * Set to true when the slider is built or one of its items is checked. Apply reads it to clear
     * the slider before applying the panel's choice.
     */
    private boolean isBottomSliderActive = false;
    private View bottomSliderView;
    /**
     * Reacts only to the checked side of a change. The button's value becomes the price bundle's
     * Commodity and its tag becomes CommodityID; a value that fails isValidString leaves the
     * previous commodity in place. Region is reset to the master region, dropping any Region set
     * earlier by Apply, and then all four bundles go back to the adapter.
     */
    private PresetRadioGroup.OnCheckedChangeListener bottoSliderListener = (radioGroup, checkValueView, isChecked, checkedId) -> {
        if (isChecked) {
            isBottomSliderActive = true;
            String checkedCommodity = ((SliderItemRadioButton) checkValueView).getValue();
            if (CommonUtil.isValidString(checkedCommodity)) {
                bundlePrice.putString("Commodity", checkedCommodity);
                bundlePrice.putInt("CommodityID", (Integer) checkValueView.getTag());
            }
            bundlePrice.putString("Region", masterRegion);
            adapter.updateData(getActivity(), bundlePrice, bundleTender, bundleReport, bundleIntel);
            adapter.notifyDataSetChanged();
        }
    };
    private ImageView imgSearch;

    /**
     * Inflates and wires the view only on the first call; later calls return the same view, so
     * tabs, slider and filter state survive the fragment's view being re-requested. The order
     * matters: views must be bound before listeners are set and the title is written, and the
     * arguments and DB lists must be loaded before the slider and the tab bundles are built from
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_commodity_wise, container, false);
            initializeUI();
            setListeners();
            getDataFromBundle();
            getDataFromLocalDb();
            setupBottomSlider();
            setupSections();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // instantiateItem returns the page object for the current position, so a
        // TrendingListFragment there is resumed explicitly. The object that getItem returns for
        // the same position is then resumed as well.
        Fragment item = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (item instanceof TrendingListFragment) {
            ((TrendingListFragment) item).onResume();
        }
        if (adapter != null) {
            adapter.getItem(viewPager.getCurrentItem()).onResume();
        }
    }

    /**
     * Holds the fragment's arguments after getDataFromBundle; the back row checks it for
     * isFromShareLink.
     */
    Bundle bundle = new Bundle();

    /*
     * Get bundle data from bundle
     */
    private void getDataFromBundle() {
        // With no arguments, regionId stays 0, masterRegion stays null and the title is left
        // untouched. txtTitle must already be bound, so this runs after initializeUI.
        bundle = getArguments();
        if (bundle != null) {
            regionId = bundle.getInt("RegionID");
            masterRegion = bundle.getString("Region");
            txtTitle.setText(masterRegion);
            parentEvent = bundle.getString("parent_event");
        }
    }

    /*
     * set listeners for views
     */
    private void setListeners() {
        // All six views share onClick below, which switches on the view id.
        imgFolder.setOnClickListener(this);
        imgMaps.setOnClickListener(this);
        closeFilter.setOnClickListener(this);
        applyFilter.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
    }

    private void setupBottomSlider() {
        // Builds the commodity slider on a later pass of the main thread's message queue. The
        // listener is detached while buttons are added and the first one is checked, so the
        // initial selection of "All" does not write a commodity into the price bundle.
        new Handler().post(() -> {
            isBottomSliderActive = true;
            rgBottomSlider.removeAllViews();
            rgBottomSlider.setOnCheckedChangeListener(null);
            //If no data found in local DB, do nothing
            if (CommonUtil.isNonEmptyCollection(homeCommodityList)) {
                SliderItemRadioButton radioButtonAll = (SliderItemRadioButton) LayoutInflater.from(getContext()).inflate(R.layout.bottom_slider_radio_button, rgBottomSlider, false);
                // The All button gets an Integer tag like the others, so the listener's Integer
                // cast on getTag holds for it too.
                radioButtonAll.setTag(Integer.valueOf(709));
                radioButtonAll.setValue("All");
                radioButtonAll.setId(0);
                rgBottomSlider.addView(radioButtonAll);
                int position = 0;
                for (DBCommodityHome homeCommodity : homeCommodityList) {
                    SliderItemRadioButton radioButton = (SliderItemRadioButton) LayoutInflater.from(getContext()).inflate(R.layout.bottom_slider_radio_button, rgBottomSlider, false);
                    radioButton.setTag(Integer.valueOf(homeCommodity.getId()));
                    radioButton.setValue(homeCommodity.getName());
                    // Pre-increment gives the first commodity id 1, leaving id 0 to the All
                    // button. With three home commodities, the ids run 0, 1, 2, 3 in list order.
                    radioButton.setId(++position);
                    rgBottomSlider.addView(radioButton);
                }
                // Checked before the listener is reattached, so this selection does not trigger
                // bottoSliderListener.
                rgBottomSlider.check(0);
                rgBottomSlider.setOnCheckedChangeListener(bottoSliderListener);
            }
        });
    }

    /*
     * Initialize views
     */
    private void initializeUI() {
        LinearLayout llPriceBack = view.findViewById(R.id.linear_price_back);
        txtTitle = view.findViewById(R.id.txt_title_commodity);
        viewPager = view.findViewById(R.id.view_pager_commodity_wise);
        tabLayout = view.findViewById(R.id.tab_prices);
        imgFolder = view.findViewById(R.id.img_folder);
        imgMaps = view.findViewById(R.id.img_maps);
        closeFilter = view.findViewById(R.id.close_bottom_filter);
        recyclerFilter = view.findViewById(R.id.recycler_bottom_filter);
        applyFilter = view.findViewById(R.id.relative_filter_apply);
        imgFilter = view.findViewById(R.id.img_filter);
        filterLayout = view.findViewById(R.id.layout_bottom_filter);
        background = view.findViewById(R.id.background);
        tabFilter = view.findViewById(R.id.tab_bottom_filter);
        imgSearch = view.findViewById(R.id.img_search);
        bottomSliderView = view.findViewById(R.id.ll_commodity_bottom_slider);
        rgBottomSlider = view.findViewById(R.id.rg_price_bottom_slider_commoditywise);
        // When the screen was opened from a share link (the arguments contain isFromShareLink),
        // going back switches MainActivity to its explore section instead of popping the back
        // stack.
        llPriceBack.setOnClickListener(view -> {
                    if (bundle != null && bundle.containsKey("isFromShareLink"))
                        ((MainActivity) getActivity()).selectExplore();
                    else
                        requireActivity().onBackPressed();
                }
        );

    }

    /**
     * Add bottom filter recyclerview adapter for tender tab
     */
    private void setAdapterTender(String source, List<DBCommodityTenders> commodities, List<DBRegionTenders> regions, String commodity, String region) {
        // Each setAdapter… method builds a new BottomFilterAdapter and fills only its own pair of
        // list slots, leaving the other three types null. In the constructor, tenders sit in the
        // fourth and fifth arguments, prices in the tenth and eleventh, insights in the twelfth
        // and thirteenth, and reports in the last two. Replacing bottomFilterAdapter here means
        // later add…ToFilter calls reach the adapter now on screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bottomFilterAdapter = new BottomFilterAdapter(getActivity(), null, RegionWiseFragment.this, commodities, regions, source, commodity, region, recyclerFilter, null, null, null, null, null, null);
        recyclerFilter.setLayoutManager(layoutManager);
        recyclerFilter.setAdapter(bottomFilterAdapter);
    }

    /**
     * Add bottom filter recyclerview adapter for price tab
     */
    private void setAdapterPrices(String source, List<DBCommodityPrice> commodities, List<DBRegionPrice> regions, String commodity, String region) {

        // Same pattern as setAdapterTender, with the price lists in the tenth and eleventh slots.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bottomFilterAdapter = new BottomFilterAdapter(getActivity(), null, RegionWiseFragment.this, null, null, source, commodity, region, recyclerFilter, commodities, regions, null, null, null, null);
        recyclerFilter.setLayoutManager(layoutManager);
        recyclerFilter.setAdapter(bottomFilterAdapter);
    }

    /**
     * Add bottom filter recyclerview adapter for Insight tab
     */
    private void setAdapterInsight(String source, List<DBCommodityInsight> commodities, List<DBRegionInsight> regions, String commodity, String region) {

        // Same pattern, with the insight lists in the twelfth and thirteenth slots.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bottomFilterAdapter = new BottomFilterAdapter(getActivity(), null, RegionWiseFragment.this, null, null, source, commodity, region, recyclerFilter, null, null, commodities, regions, null, null);
        recyclerFilter.setLayoutManager(layoutManager);
        recyclerFilter.setAdapter(bottomFilterAdapter);
    }

    /**
     * Add bottom filter recyclerview adapter for reports tab
     */
    private void setAdapterReport(String source, List<DBCommodityReport> commodities, List<DBRegionReport> regions, String commodity, String region) {

        // Same pattern, with the report lists in the last two slots.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bottomFilterAdapter = new BottomFilterAdapter(getActivity(), null, RegionWiseFragment.this, null, null, source, commodity, region, recyclerFilter, null, null, null, null, commodities, regions);
        recyclerFilter.setLayoutManager(layoutManager);
        recyclerFilter.setAdapter(bottomFilterAdapter);
    }

    /**
     * Get commodity and region data for all tabs from local DB
     */
    private void getDataFromLocalDb() {
        // Reassigns every full list on each call, so onRegionChange picks up the current DB
        // content. homeCommodityList feeds only the bottom slider; the other lists feed the filter
        // panel.
        tenderCommodityList = CommonUtil.getTendersCommoditiesFromLocalDB();
        tenderRegionList = CommonUtil.getTendersRegionsFromLocalDB();
        priceCommodityList = CommonUtil.getPriceCommoditiesFromLocalDB();
        homeCommodityList = CommonUtil.getHomeCommoditiesFromLocalDB();
        priceRegionList = CommonUtil.getPriceRegionsFromLocalDB();
        insightCommodityList = CommonUtil.getInsightCommoditiesFromLocalDB();
        insightRegionList = CommonUtil.getInsightRegionsFromLocalDB();
        reportCommodityList = CommonUtil.getReportCommoditiesFromLocalDB();
        reportRegionList = CommonUtil.getReportRegionsFromLocalDB();
    }

    /**
     * Set data to bottom filter according to selected tab
     */
    private void updateBottomFilter() {
        // Rebuilds the panel in its Commodity view for the current tab, marking whatever commodity
        // and region are stored in preferences. Three spellings map to the insight lists. A tab
        // text that matches no case leaves the previous panel adapter in place.
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        switch (tabName.toLowerCase()) {

            case "prices":
                setCommoditiesPrices();
                setAdapterPrices("Commodity", commoditiesPrice, regionsPrice, selectedCommodity, selectedRegion);
                break;
            case "insights/intel":
            case "intel":
            case "insights":
                setCommoditiesInsight();
                setAdapterInsight("Commodity", commoditiesInsight, regionsInsights, selectedCommodity, selectedRegion);
                break;
            case "tenders":
                setCommoditiesTender();
                setAdapterTender("Commodity", commoditiesTender, regionsTender, selectedCommodity, selectedRegion);
                break;
            case "reports":
                setCommoditiesReport();
                setAdapterReport("Commodity", commoditiesReport, regionsReport, selectedCommodity, selectedRegion);
                break;

        }

    }

    /**
     * Setup data for all section
     */
    private void setupSections() {
        // Runs from onCreateView and again from onRegionChange. Each bundle gets hideHeader,
        // IS_FROM_REGION_WISE, Region and RegionID plus a per-tab parent_event. For example,
        // parentEvent "region" gives "region_prices", "region_tenders" and "region_reports" to the
        // three bundles that use a separating underscore.
        tabLayout.setupWithViewPager(viewPager);

        bundlePrice.putBoolean("hideHeader", true);
        bundlePrice.putBoolean("IS_FROM_REGION_WISE", true);
        bundlePrice.putString("Region", masterRegion);
        bundlePrice.putInt("RegionID", regionId);
        bundlePrice.putString("parent_event", parentEvent + "_prices");

        bundleIntel.putBoolean("hideHeader", true);
        bundleIntel.putBoolean("IS_FROM_REGION_WISE", true);
        bundleIntel.putString("Region", masterRegion);
        bundleIntel.putInt("RegionID", regionId);
        bundleIntel.putString("parent_event", parentEvent + "insights_intel");

        bundleTender.putBoolean("hideHeader", true);
        bundleTender.putBoolean("IS_FROM_REGION_WISE", true);
        bundleTender.putString("Region", masterRegion);
        bundleTender.putInt("RegionID", regionId);
        bundleTender.putString("parent_event", parentEvent + "_tenders");

        bundleReport.putBoolean("hideHeader", true);
        bundleReport.putBoolean("IS_FROM_REGION_WISE", true);
        bundleReport.putString("Region", masterRegion);
        bundleReport.putInt("RegionID", regionId);
        bundleReport.putString("parent_event", parentEvent + "_reports");

        // A new pager adapter is set on each call, replacing any earlier one. The four bundle
        // objects are the same fields that Apply and the slider later modify, and updateData
        // passes them again.
        adapter = new RegionWiseAdapter(getActivity(), getFragmentManager(),
                bundlePrice,
                bundleTender, bundleReport, bundleIntel);
        viewPager.setAdapter(adapter);
        // Seeded so that the filter, apply and search switches have a tab name before any
        // selection event has fired.
        tabName = "prices";
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabName = tab.getText().toString();

                // Switching tabs clears the stored Region and Commodity, so a choice made in one
                // tab's filter does not carry over to the next tab. The panel is then rebuilt for
                // the new tab.
                CommonUtil.writePrefString(getActivity(), "Region", "");
                CommonUtil.writePrefString(getActivity(), "Commodity", "");
                updateBottomFilter();

                if (CommonUtil.isValidString(parentEvent)) {
                    // Example: parentEvent "region" with tab text "Tenders" sends
                    // "region_tenders".
                    Tracker.sendEvent(parentEvent + "_" + tabName.toLowerCase());
                }
                // Matches only a tab whose text is "insights", ignoring case. instantiateItem
                // returns the page at that position, so an InsightFragment there can record its
                // screen view.
                if (tabName.equalsIgnoreCase("insights")) {
                    Object item = adapter.instantiateItem(viewPager, tab.getPosition());
                    if (item instanceof InsightFragment) {
                        ((InsightFragment) item).trackScreen();
                    }
                }

                // The slider only writes into the price bundle, so it is visible on the prices tab
                // alone.
                if (tabName.equalsIgnoreCase("prices")) {
                    bottomSliderView.setVisibility(View.VISIBLE);
                } else {
                    bottomSliderView.setVisibility(View.GONE);
                }
                // These three tab names match the three cases handled by the img_search click, so
                // the icon is hidden wherever a click would do nothing.
                if (tabName.equalsIgnoreCase("prices") || tabName.equalsIgnoreCase("insights/intel") || tabName.equalsIgnoreCase("tenders")) {
                    imgSearch.setVisibility(View.VISIBLE);
                } else {
                    imgSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // requireNonNull makes a layout without two filter tabs fail here. Position 0 is Commodity
        // and position 1 is Region, and the switch below relies on those positions.
        Objects.requireNonNull(tabFilter.getTabAt(0)).setText(getString(R.string.commodity));
        Objects.requireNonNull(tabFilter.getTabAt(1)).setText(getString(R.string.region));
        tabFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Re-reads the stored choices so the rebuilt list keeps marking them. Only the
                // Commodity or the Region working list for the current tab is rebuilt; the other
                // list is passed as it currently stands.
                selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
                selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
                switch (tab.getPosition()) {
                    case 0:
                        source = "Commodity";
                        switch (tabName.toLowerCase()) {
                            case "tenders":
                                // Redundant with the clear inside setCommoditiesTender, but
                                // harmless; the same holds for the other commodity cases.
                                commoditiesTender.clear();
                                setCommoditiesTender();
                                setAdapterTender(source, commoditiesTender, regionsTender, selectedCommodity, selectedRegion);
                                break;
                            case "prices":
                                commoditiesPrice.clear();
                                setCommoditiesPrices();
                                setAdapterPrices(source, commoditiesPrice, regionsPrice, selectedCommodity, selectedRegion);
                                break;
                            case "insights/intel":
                                commoditiesInsight.clear();
                                setCommoditiesInsight();
                                setAdapterInsight(source, commoditiesInsight, regionsInsights, selectedCommodity, selectedRegion);
                                break;
                            case "reports":
                                commoditiesReport.clear();
                                setCommoditiesReport();
                                setAdapterReport(source, commoditiesReport, regionsReport, selectedCommodity, selectedRegion);
                                break;

                        }
                        break;
                    case 1:
                        source = "Region";
                        switch (tabName.toLowerCase()) {
                            case "tenders":
                                // The setRegions… methods append without clearing, so the list is
                                // emptied first; otherwise each selection of this sub-tab would
                                // add the child regions again.
                                regionsTender.clear();
                                setRegionsTender();
                                setAdapterTender(source, commoditiesTender, regionsTender, selectedCommodity, selectedRegion);
                                break;
                            case "prices":
                                regionsPrice.clear();
                                setRegionsPrice();
                                setAdapterPrices(source, commoditiesPrice, regionsPrice, selectedCommodity, selectedRegion);
                                break;
                            case "insights/intel":
                                regionsInsights.clear();
                                setRegionsInsights();
                                setAdapterInsight(source, commoditiesInsight, regionsInsights, selectedCommodity, selectedRegion);
                                break;
                            case "reports":
                                regionsReport.clear();
                                setRegionsReport();
                                setAdapterReport(source, commoditiesReport, regionsReport, selectedCommodity, selectedRegion);
                                break;

                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Collect level 1 commodities of the tender list
     */
    private void setCommoditiesTender() {
        // Keeps only top-level (level 1) entries, in DB order. Deeper levels are inserted later by
        // add…CommoditiesToFilter when an entry is expanded.
        commoditiesTender.clear();
        for (DBCommodityTenders tenders : tenderCommodityList) {
            if (tenders.level == 1) {
                commoditiesTender.add(tenders);
            }
        }
    }

    /**
     * Collect level 1 commodities of the price list
     */
    private void setCommoditiesPrices() {
        // Same level 1 filter over the price commodities.
        commoditiesPrice.clear();
        for (DBCommodityPrice prices : priceCommodityList) {
            if (prices.level == 1) {
                commoditiesPrice.add(prices);
            }
        }
    }

    /**
     * Collect level 1 commodities of the insight list
     */
    private void setCommoditiesInsight() {
        // Same level 1 filter over the insight commodities.
        commoditiesInsight.clear();
        for (DBCommodityInsight insights : insightCommodityList) {
            if (insights.level == 1) {
                commoditiesInsight.add(insights);
            }
        }
    }

    /**
     * Collect level 1 commodities of the report list
     */
    private void setCommoditiesReport() {
        // Same level 1 filter over the report commodities.
        commoditiesReport.clear();
        for (DBCommodityReport reports : reportCommodityList) {
            if (reports.level == 1) {
                commoditiesReport.add(reports);
            }
        }
    }

    /**
     * Collect tender regions whose parent is the current region
     */
    private void setRegionsTender() {
        // Appends the direct children of the current region, matched by parentId, to
        // regionsTender; callers clear it first. With no arguments, regionId is 0 and the entries
        // whose parentId is 0 are selected.
        for (DBRegionTenders tenders : tenderRegionList) {
            int id = regionId;
            if (tenders.parentId == id) {
                regionsTender.add(tenders);
            }
        }
    }

    /**
     * Collect price regions whose parent is the current region
     */
    private void setRegionsPrice() {
        // Same parentId match over the price regions, appending without clearing.
        for (DBRegionPrice priceModel : priceRegionList) {
            if (priceModel.parentId == regionId) {
                regionsPrice.add(priceModel);
            }
        }
    }

    /**
     * Collect insight regions whose parent is the current region
     */
    private void setRegionsInsights() {
        // Same parentId match over the insight regions, appending without clearing.
        for (DBRegionInsight insightModel : insightRegionList) {
            if (insightModel.parentId == regionId) {
                regionsInsights.add(insightModel);
            }
        }
    }

    /**
     * Collect report regions whose parent is the current region
     */
    private void setRegionsReport() {
        // Same parentId match over the report regions, appending without clearing.
        for (DBRegionReport reportModel : reportRegionList) {
            if (reportModel.parentId == regionId) {
                regionsReport.add(reportModel);
            }
        }
    }

    /**
     * Add or remove the level 2 and 3 commodities under the given item and pass result to adapter
     */
    public void addTenderCommoditiesToFilter(int listPosition, int listItemId, String action) {
        // Relies on the full list being in tree order: the descendants of an item follow it
        // directly, at level 2 or 3, until the next entry of any other level. The method finds
        // listItemId, collects that run, and then either inserts the run after listPosition in a
        // copy of the level 1 working list or removes it from that copy. Example: the full list
        // [A(1), a(2), b(3), B(1)] with A at listPosition 0 and action "add" gives [A, a, b, B].
        // An id that is not found gives an empty run and an unchanged copy.
        List<DBCommodityTenders> commodities = new ArrayList<>();
        for (int i = 0; i < tenderCommodityList.size(); i++) {
            if (tenderCommodityList.get(i).id == listItemId) {
                int j = i + 1;
                while (j < tenderCommodityList.size()) {
                    if (tenderCommodityList.get(j).level == 2 || tenderCommodityList.get(j).level == 3) {
                        commodities.add(tenderCommodityList.get(j));
                    } else {
                        break;
                    }
                    ++j;
                }
                break;
            }
        }
        List<DBCommodityTenders> tendersList = new ArrayList<>(commoditiesTender);
        switch (action) {
            case "add":
                // For "add", listPosition + 1 must not exceed the copy's size, or addAll throws.
                // Any action other than "add" or "remove" leaves the copy unchanged.
                tendersList.addAll(listPosition + 1, commodities);
                break;
            case "remove":
                tendersList.removeAll(commodities);
                break;
        }
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        // The changed range passed to the adapter is listPosition + 1 through listPosition + run
        // length. Example: position 4 with three children gives 5 through 7; an empty run gives 5
        // through 4. The full region list is passed unchanged alongside.
        bottomFilterAdapter.setTenderListValue(tendersList, tenderRegionList, listPosition + 1, listPosition + commodities.size(), action, selectedCommodity);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Add or remove the level 2 and 3 commodities under the given item and pass result to adapter
     */
    public void addPriceCommoditiesToFilter(int listPosition, int listItemId, String action) {
        // Same tree walk as addTenderCommoditiesToFilter, over the price commodities; the copy
        // starts from the level 1 price list.
        List<DBCommodityPrice> commodities = new ArrayList<>();
        for (int i = 0; i < priceCommodityList.size(); i++) {
            if (priceCommodityList.get(i).id == listItemId) {
                int j = i + 1;
                while (j < priceCommodityList.size()) {
                    if (priceCommodityList.get(j).level == 2 || priceCommodityList.get(j).level == 3) {
                        commodities.add(priceCommodityList.get(j));
                    } else {
                        break;
                    }
                    ++j;
                }
                break;
            }
        }

        List<DBCommodityPrice> priceList = new ArrayList<>(commoditiesPrice);
        switch (action) {
            case "add":
                priceList.addAll(listPosition + 1, commodities);
                break;
            case "remove":
                priceList.removeAll(commodities);
                break;
        }
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        // Same range rule as the tender version, e.g. position 2 with two children gives 3 through
        // 4.
        bottomFilterAdapter.setPriceListValue(priceList, priceRegionList, listPosition + 1, listPosition + commodities.size(), action, selectedCommodity);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Add or remove the level 2 and 3 commodities under the given item and pass result to adapter
     */
    public void addInsightCommoditiesToFilter(int listPosition, int listItemId, String action) {
        // Same tree walk over the insight commodities; the copy starts from the level 1 insight
        // list.
        List<DBCommodityInsight> commodities = new ArrayList<>();
        for (int i = 0; i < insightCommodityList.size(); i++) {
            if (insightCommodityList.get(i).id == listItemId) {
                int j = i + 1;
                while (j < insightCommodityList.size()) {
                    if (insightCommodityList.get(j).level == 2 || insightCommodityList.get(j).level == 3) {
                        commodities.add(insightCommodityList.get(j));
                    } else {
                        break;
                    }
                    ++j;
                }
                break;
            }
        }

        List<DBCommodityInsight> insightList = new ArrayList<>(commoditiesInsight);
        switch (action) {
            case "add":
                insightList.addAll(listPosition + 1, commodities);
                break;
            case "remove":
                insightList.removeAll(commodities);
                break;
        }
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        bottomFilterAdapter.setInsightListValue(insightList, insightRegionList, listPosition + 1, listPosition + commodities.size(), action, selectedCommodity);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Add or remove the level 2 and 3 commodities under the given item and pass result to adapter
     */
    public void addReportCommoditiesToFilter(int listPosition, int listItemId, String action) {
        // Same tree walk over the report commodities; the copy starts from the level 1 report
        // list.
        List<DBCommodityReport> commodities = new ArrayList<>();
        for (int i = 0; i < reportCommodityList.size(); i++) {
            if (reportCommodityList.get(i).id == listItemId) {
                int j = i + 1;
                while (j < reportCommodityList.size()) {
                    if (reportCommodityList.get(j).level == 2 || reportCommodityList.get(j).level == 3) {
                        commodities.add(reportCommodityList.get(j));
                    } else {
                        break;
                    }
                    ++j;
                }
                break;
            }
        }

        List<DBCommodityReport> reportList = new ArrayList<>(commoditiesReport);
        switch (action) {
            case "add":
                reportList.addAll(listPosition + 1, commodities);
                break;
            case "remove":
                reportList.removeAll(commodities);
                break;
        }
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        bottomFilterAdapter.setReportListValue(reportList, reportRegionList, listPosition + 1, listPosition + commodities.size(), action, selectedCommodity);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Add or remove the level 2 and 3 regions under the given item and pass result to adapter
     */
    public void addTenderRegionsToFilter(int listPosition, int listItemId, String action) {
        // The commodity walk mirrored over the region tree. The copy starts from the current
        // region's child regions, the full commodity list goes to the adapter unchanged, and the
        // stored Region is passed as the selection.
        List<DBRegionTenders> regionsList1 = new ArrayList<>();
        for (int i = 0; i < tenderRegionList.size(); i++) {
            if (tenderRegionList.get(i).id == listItemId) {
                int j = i + 1;
                while (j < tenderRegionList.size()) {
                    if (tenderRegionList.get(j).level == 2 || tenderRegionList.get(j).level == 3) {
                        regionsList1.add(tenderRegionList.get(j));
                    } else {
                        break;
                    }
                    ++j;
                }
                break;
            }
        }

        List<DBRegionTenders> regionsList2 = new ArrayList<>(regionsTender);
        switch (action) {
            case "add":
                // For "add", listPosition + 1 must not exceed the number of listed child regions,
                // or addAll throws.
                regionsList2.addAll(listPosition + 1, regionsList1);
                break;
            case "remove":
                regionsList2.removeAll(regionsList1);
                break;
        }
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        bottomFilterAdapter.setTenderListValue(tenderCommodityList, regionsList2, listPosition + 1, listPosition + regionsList1.size(), action, selectedRegion);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Add or remove the level 2 and 3 regions under the given item and pass result to adapter
     */
    public void addPriceRegionsToFilter(int listPosition, int listItemId, String action) {
        // Region walk over the price regions, with the full price commodity list passed unchanged.
        List<DBRegionPrice> regionsList1 = new ArrayList<>();
        for (int i = 0; i < priceRegionList.size(); i++) {
            if (priceRegionList.get(i).id == listItemId) {
                int j = i + 1;
                while (j < priceRegionList.size()) {
                    if (priceRegionList.get(j).level == 2 || priceRegionList.get(j).level == 3) {
                        regionsList1.add(priceRegionList.get(j));
                    } else {
                        break;
                    }
                    ++j;
                }
                break;
            }
        }

        List<DBRegionPrice> regionsList2 = new ArrayList<>(regionsPrice);
        switch (action) {
            case "add":
                regionsList2.addAll(listPosition + 1, regionsList1);
                break;
            case "remove":
                regionsList2.removeAll(regionsList1);
                break;
        }
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        bottomFilterAdapter.setPriceListValue(priceCommodityList, regionsList2, listPosition + 1, listPosition + regionsList1.size(), action, selectedRegion);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Add or remove the level 2 and 3 regions under the given item and pass result to adapter
     */
    public void addInsightRegionsToFilter(int listPosition, int listItemId, String action) {
        // Region walk over the insight regions, with the full insight commodity list passed
        // unchanged.
        List<DBRegionInsight> regionsList1 = new ArrayList<>();
        for (int i = 0; i < insightRegionList.size(); i++) {
            if (insightRegionList.get(i).id == listItemId) {
                int j = i + 1;
                while (j < insightRegionList.size()) {
                    if (insightRegionList.get(j).level == 2 || insightRegionList.get(j).level == 3) {
                        regionsList1.add(insightRegionList.get(j));
                    } else {
                        break;
                    }
                    ++j;
                }
                break;
            }
        }

        List<DBRegionInsight> regionsList2 = new ArrayList<>(regionsInsights);
        switch (action) {
            case "add":
                regionsList2.addAll(listPosition + 1, regionsList1);
                break;
            case "remove":
                regionsList2.removeAll(regionsList1);
                break;
        }
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        bottomFilterAdapter.setInsightListValue(insightCommodityList, regionsList2, listPosition + 1, listPosition + regionsList1.size(), action, selectedRegion);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Add or remove the level 2 and 3 regions under the given item and pass result to adapter
     */
    public void addReportRegionsToFilter(int listPosition, int listItemId, String action) {
        // Region walk over the report regions, with the full report commodity list passed
        // unchanged.
        List<DBRegionReport> regionsList1 = new ArrayList<>();
        for (int i = 0; i < reportRegionList.size(); i++) {
            if (reportRegionList.get(i).id == listItemId) {
                int j = i + 1;
                while (j < reportRegionList.size()) {
                    if (reportRegionList.get(j).level == 2 || reportRegionList.get(j).level == 3) {
                        regionsList1.add(reportRegionList.get(j));
                    } else {
                        break;
                    }
                    ++j;
                }
                break;
            }
        }

        List<DBRegionReport> regionsList2 = new ArrayList<>(regionsReport);
        switch (action) {
            case "add":
                regionsList2.addAll(listPosition + 1, regionsList1);
                break;
            case "remove":
                regionsList2.removeAll(regionsList1);
                break;
        }
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        bottomFilterAdapter.setReportListValue(reportCommodityList, regionsList2, listPosition + 1, listPosition + regionsList1.size(), action, selectedRegion);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Does nothing once the fragment is detached from its activity, since every branch needs
        // the activity for preferences, casting or navigation.
        if (getActivity() != null) {
            switch (view.getId()) {
                //close filter button
                case R.id.close_bottom_filter:
                    closeBottomFilter();
                    break;

                // show filters
                case R.id.img_filter:
                    // Slides the panel up from 1000 px below over one second, then shows it with
                    // its dimmed background. Selecting sub-tab 0 also runs tabFilter's listener if
                    // that tab was not already selected, and updateBottomFilter then rebuilds the
                    // Commodity list.
                    TranslateAnimation animate = new TranslateAnimation(0, 0, 1000, 0);
                    animate.setDuration(1000);
                    animate.setFillBefore(true);
                    filterLayout.startAnimation(animate);
                    filterLayout.setVisibility(View.VISIBLE);
                    background.setVisibility(View.VISIBLE);
                    tabFilter.getTabAt(0).select();
                    updateBottomFilter();
                    break;

                //apply filter
                case R.id.relative_filter_apply:
                    // A commodity chosen on the slider would otherwise stay checked while the
                    // panel's choice replaces it, so the slider is cleared and the flag is
                    // dropped.
                    if (isBottomSliderActive) {
                        resetBottomSlider();
                        isBottomSliderActive = false;
                    }
                    selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
                    selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
                    // Applies only when at least one of the two choices is set. With neither set,
                    // the panel shakes and stays open.
                    if (CommonUtil.isValidString(selectedCommodity) || CommonUtil.isValidString(selectedRegion)) {
                        closeBottomFilter();
                        // Only the current tab's bundle changes. On prices, an unset commodity
                        // removes the key, so the page is no longer limited to a commodity from
                        // the slider or an earlier Apply. On the other tabs, an unset field keeps
                        // its previous value.
                        if (tabName.equalsIgnoreCase("prices")) {//assign values to price bundle
                            if (CommonUtil.isValidString(selectedCommodity)) {
                                bundlePrice.putString("Commodity", selectedCommodity);
                            } else {
                                bundlePrice.remove("Commodity");
                            }
                            if (CommonUtil.isValidString(selectedRegion)) {
                                bundlePrice.putString("Region", selectedRegion);
                            }
                        } else if (tabName.equalsIgnoreCase("insights/intel")) {//assign values to insight bundle
                            if (CommonUtil.isValidString(selectedCommodity)) {
                                bundleIntel.putString("Commodity", selectedCommodity);
                            }
                            if (CommonUtil.isValidString(selectedRegion)) {
                                bundleIntel.putString("Region", selectedRegion);
                            }
                        } else if (tabName.equalsIgnoreCase("tenders")) {//assign values to tender bundle
                            if (CommonUtil.isValidString(selectedCommodity)) {
                                bundleTender.putString("Commodity", selectedCommodity);
                            }
                            if (CommonUtil.isValidString(selectedRegion)) {
                                bundleTender.putString("Region", selectedRegion);
                            }
                        } else if (tabName.equalsIgnoreCase("reports")) {//assign values to report bundle
                            if (CommonUtil.isValidString(selectedCommodity)) {
                                bundleReport.putString("Commodity", selectedCommodity);
                            }
                            Log.d("reportComWiseFragment", "RCWF" + selectedCommodity);
                            if (CommonUtil.isValidString(selectedRegion)) {
                                bundleReport.putString("Region", selectedRegion);
                            }
                            Log.d("reportRegWiseFragment", "RRWF" + selectedCommodity);
                        }
                        // All four bundles are passed back, so the adapter sees the change
                        // whichever page is showing.
                        adapter.updateData(getActivity(), bundlePrice, bundleTender, bundleReport, bundleIntel);
                        adapter.notifyDataSetChanged();
                    } else {//if no values selected for filters
                        AnimationUtility.shakeView(filterLayout, getActivity());
                    }
                    break;

                //open region index
                case R.id.img_folder:
                    // The index screen is opened through MainActivity with this fragment set as
                    // its target, using request code 432.
                    Fragment fragment = new RegionIndexFragment();
                    fragment.setTargetFragment(this, 432);
                    ((MainActivity) getActivity()).gotoFragment(fragment, null, "RegionIndexFragment", getActivity());
                    break;

                //open maps
                case R.id.img_maps:
                    ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), null, MapsActivity.class);
                    break;
                case R.id.img_search:
                    // Opens the generic search for the current tab. Reports or any other tab text
                    // does nothing here, which matches the tabs where the search icon is visible.
                    switch (tabName.toLowerCase()) {
                        case "tenders":
                            ((MainActivity) requireActivity()).gotoFragment(new TenderGenericSearchFragment(), null, getClass().getName(), getActivity());
                            break;
                        case "prices":
                            ((MainActivity) requireActivity()).gotoFragment(new PriceGenericSearchFragment(), null, getClass().getName(), getActivity());
                            break;
                        case "insights/intel":
                            ((MainActivity) requireActivity()).gotoFragment(new InsightGenericSearchFragment(), null, getClass().getName(), getActivity());
                            break;
                    }
                    break;
            }
        }
    }

    private void resetBottomSlider() {
        // Posted to the main thread like setupBottomSlider, so it runs after any pending slider
        // build. Every button is unchecked with the listener detached, so clearing the slider does
        // not rewrite the price bundle. The group's recorded checked id is then reset before the
        // listener is reattached.
        new Handler().post(() -> {
            if (rgBottomSlider.getChildCount() > 0) {
                rgBottomSlider.setOnCheckedChangeListener(null);
                for (int i = 0; i < rgBottomSlider.getChildCount(); i++) {
                    ((SliderItemRadioButton) rgBottomSlider.getChildAt(i)).setChecked(false);
                }
                rgBottomSlider.resetCheckedId();
                rgBottomSlider.setOnCheckedChangeListener(bottoSliderListener);
            }
        });
    }

    /**
     * close the bottom filters
     */
    private void closeBottomFilter() {
        // Mirror of the open animation: slides the panel 1000 px down over one second, then hides
        // it and its dimmed background.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 1000);
        animate.setDuration(1000);
        animate.setFillBefore(true);
        filterLayout.startAnimation(animate);
        filterLayout.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Writes null to the stored Commodity and to PREF_REGION_ID when the fragment is
        // destroyed.
        super.onDestroy();
        CommonUtil.writePrefString(getActivity(), "Commodity", null);
        CommonUtil.writePrefString(getActivity(), "PREF_REGION_ID", null);
    }

    /**
     * Overrides SuperFragment's reload hook with an empty body.
     */
    @Override
    public void reloadActivity(String refreshActivity) {

    }

    /**
     * Switches region in place: replaces the arguments, re-reads them and the DB lists, and
     * rebuilds the tabs with a new pager adapter and freshly keyed bundles. setupBottomSlider is
     * not called, so the slider keeps its existing buttons.
     */
    void onRegionChange(Bundle bundle) {
        setArguments(bundle);
        getDataFromBundle();
        getDataFromLocalDb();
        setupSections();
    }

}
