/*
 * Shows one master commodity as a tabbed screen of prices, tenders, reports and insights, where a
 * ViewPager backed by CommodityWiseAdapter gets one argument Bundle per tab. onCreateView builds
 * the view once, reads the commodity name and id from the arguments, loads the full commodity and
 * region lists through CommonUtil, and then setupSections fills the four bundles, creates the
 * adapter and wires the tab, filter and pager listeners. A bottom filter panel lists the current
 * tab's sub-commodities or level-1 regions in a RecyclerView, and the public add...ToFilter
 * methods expand or collapse rows there. Applying the filter, or picking a chip in the bottom
 * slider on the prices tab, writes the choice into the matching bundle and hands all four bundles
 * back to the pager adapter. The selected commodity and region are read through
 * CommonUtil.readPrefString under the keys "Commodity" and "Region".
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import mint.steel.com.steelmint.adapters.CommodityWiseAdapter;
import mint.steel.com.steelmint.customviews.PresetRadioGroup;
import mint.steel.com.steelmint.customviews.SliderItemRadioButton;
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

public class CommodityWiseFragment extends SuperFragment implements View.OnClickListener {



    /**
     * Working lists that the bottom filter shows. Commodity lists hold the master commodity's
     * direct children, and expansions are stored back into them. Region lists hold only level-1
     * entries. Each is cleared and rebuilt before use, so stale rows from an earlier tab are not
     * kept.
     */
    private List<DBCommodityTenders> commoditiesTender = new ArrayList<>();
    private List<DBRegionTenders> regionsTender = new ArrayList<>();
    private List<DBCommodityPrice> commoditiesPrice = new ArrayList<>();
    private List<DBRegionPrice> regionsPrice = new ArrayList<>();
    private List<DBCommodityInsight> commoditiesInsight = new ArrayList<>();
    private List<DBRegionInsight> regionsInsights = new ArrayList<>();
    private List<DBCommodityReport> commoditiesReport = new ArrayList<>();
    private List<DBRegionReport> regionsReport = new ArrayList<>();


    /**
     * Full lists loaded by getDataFromLocalDb. They are null until onCreateView or
     * onCommodityChange runs, and they are the source that the working lists are filtered from and
     * that the add...ToFilter methods search for child rows.
     */
    private List<DBCommodityPrice> priceCommodityList;
    private List<DBRegionPrice> priceRegionList;
    private List<DBCommodityTenders> tenderCommodityList;
    private List<DBRegionTenders> tenderRegionList;
    private List<DBCommodityInsight> insightCommodityList;
    private List<DBRegionInsight> insightRegionList;
    private List<DBCommodityReport> reportCommodityList;
    private List<DBRegionReport> reportRegionList;
    /**
     * Replaced by every setAdapter... call, so the add...ToFilter methods always update whichever
     * filter list was built last.
     */
    private BottomFilterAdapter bottomFilterAdapter;

    /**
     * Read from the "Commodity" argument and shown as the title. It is also the fallback name when
     * a filter or the "All" chip clears a sub-commodity choice.
     */
    private String masterCommodity;
    /**
     * Read from the "CommodityID" argument, and it is 0 if the key is absent. It is the parentId
     * that the setCommodities... methods and the bottom slider match to pick direct children.
     */
    private int commodityId;

    /**
     * Prefix for Tracker event names. Tab selections send parentEvent + "_" + the lower-cased tab
     * name, and each bundle gets parentEvent plus a section suffix.
     */
    private String parentEvent;

    private ViewPager viewPager;
    private TextView txtTitle;
    private ImageView folderIcon, imgMaps, closeFilter, imgFilter, imgSearch;
    private RecyclerView recyclerFilter;
    private RelativeLayout applyFilter, filterLayout;
    private TabLayout tabLayout, tabFilter;
    private CommodityWiseAdapter adapter;
    /**
     * The root view is cached, so a second onCreateView call returns the same view without
     * rebuilding the UI or reloading data.
     */
    private View view, bottomSliderView, background;
    /**
     * Set to "Commodity" or "Region" by the filter tabs, and handed to the adapter when the region
     * list is built.
     */
    private String source, selectedCommodity, selectedRegion;
    /**
     * Text of the selected main tab, which drives every switch over sections. It is matched
     * case-insensitively against "prices", "tenders", "reports" and "insights/intel".
     */
    private String tabName;
    /**
     * One argument bundle per pager page. They live as long as the fragment, the filter and the
     * slider change them in place, and they are re-sent whole through adapter.updateData.
     */
    private Bundle bundlePrice = new Bundle();
    private Bundle bundleTender = new Bundle();
    private Bundle bundleReport = new Bundle();
    private Bundle bundleIntel = new Bundle();
    private PresetRadioGroup rgBottomSlider;
    /**
     * True while the slider's selection is in effect. It is set when the slider is built or a chip
     * is picked. Applying the filter clears it and unchecks the slider, so the filter result wins
     * over the chip.
     */
    private boolean isBottomSliderActive = false;

    /**
     * Holds the fragment arguments. getDataFromBundle replaces it with getArguments(), which may
     * be null, and the back button checks it for "isFromShareLink".
     */
    Bundle bundle = new Bundle();
    /**
     * True when the arguments contain the key "homeslider3" or "homeslider4", whatever their
     * values. It hides the slider, filter and folder icons, and it is passed to every tab as
     * "homeslider3".
     */
    private boolean isSliderIndustry = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first inflate. initializeUI must come before getDataFromBundle,
        // which writes to txtTitle. getDataFromLocalDb must come before setupSections, because the
        // slider and the filters read the loaded lists.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_commodity_wise, container, false);
            initializeUI();
            setListeners();
            getDataFromBundle();
            getDataFromLocalDb();
            setupSections();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gets the fragment for the visible page and forwards onResume to it when it is a
        // TrendingListFragment. The getItem call below also forwards onResume to whatever the
        // adapter returns for the current position.
        Fragment fragment = (Fragment) adapter.instantiateItem(viewPager,viewPager.getCurrentItem());
        if (fragment instanceof TrendingListFragment) {
            ((TrendingListFragment) fragment).onResume();
        }
        if (adapter != null) {
            adapter.getItem(viewPager.getCurrentItem()).onResume();
        }
    }

    /**
     * No-op for this screen.
     */
    @Override
    public void reloadActivity(String navDeepLinkRequest) {

    }

    /**
     * Replaces all eight full lists with fresh copies from CommonUtil. onCommodityChange calls it
     * again, so a new master commodity is filtered against current data.
     */
    private void getDataFromLocalDb() {
        tenderCommodityList = CommonUtil.getTendersCommoditiesFromLocalDB();
        tenderRegionList = CommonUtil.getTendersRegionsFromLocalDB();
        priceCommodityList = CommonUtil.getPriceCommoditiesFromLocalDB();
        priceRegionList = CommonUtil.getPriceRegionsFromLocalDB();
        insightCommodityList = CommonUtil.getInsightCommoditiesFromLocalDB();
        insightRegionList = CommonUtil.getInsightRegionsFromLocalDB();
        reportCommodityList = CommonUtil.getReportCommoditiesFromLocalDB();
        reportRegionList = CommonUtil.getReportRegionsFromLocalDB();
    }


    /**
     * Builds a new filter adapter for the tenders section and attaches it with a fresh
     * LinearLayoutManager. The constructor is positional: the tender commodity and region lists
     * take the 4th and 5th slots, the other section slots are null, and the fragment itself is
     * passed as the second argument.
     */
    private void setAdapterTender(String source, List<DBCommodityTenders> listCommodity, List<DBRegionTenders> listProduct, String selectedCommodity, String selectedRegion) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bottomFilterAdapter = new BottomFilterAdapter(getActivity(), this, null,
                listCommodity, listProduct, source, selectedCommodity, selectedRegion, recyclerFilter,
                null, null, null, null, null, null);
        recyclerFilter.setLayoutManager(layoutManager);
        recyclerFilter.setAdapter(bottomFilterAdapter);
    }


    /**
     * Same as setAdapterTender, but the price lists go in the two slots after recyclerFilter, and
     * the tender slots are null.
     */
    private void setAdapterPrices(String source, List<DBCommodityPrice> listCommodity, List<DBRegionPrice> listDestination, String selectedCommodity, String selectedRegion) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bottomFilterAdapter = new BottomFilterAdapter(getActivity(), this, null, null, null,
                source, selectedCommodity, selectedRegion, recyclerFilter, listCommodity, listDestination, null, null, null, null);
        recyclerFilter.setLayoutManager(layoutManager);
        recyclerFilter.setAdapter(bottomFilterAdapter);
    }

    /**
     * Insight variant: the two insight slots come third from the end, and the other section slots
     * are null.
     */
    private void setAdapterInsight(String source, List<DBCommodityInsight> listCommodity, List<DBRegionInsight> listDestination, String selectedCommodity, String selectedRegion) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bottomFilterAdapter = new BottomFilterAdapter(getActivity(), this, null, null, null,
                source, selectedCommodity, selectedRegion, recyclerFilter, null, null, listCommodity, regionsInsights, null, null);
        recyclerFilter.setLayoutManager(layoutManager);
        recyclerFilter.setAdapter(bottomFilterAdapter);
    }

    /**
     * Report variant: the report lists take the last two constructor slots.
     */
    private void setAdapterReport(String source, List<DBCommodityReport> listCommodity, List<DBRegionReport> listDestination, String selectedCommodity, String selectedRegion) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bottomFilterAdapter = new BottomFilterAdapter(getActivity(), this, null, null, null,
                source, selectedCommodity, selectedRegion, recyclerFilter, null, null, null, null, listCommodity, regionsReport);
        recyclerFilter.setLayoutManager(layoutManager);
        recyclerFilter.setAdapter(bottomFilterAdapter);
    }

    /**
     * When there are no arguments, every field keeps its previous value, which matters when
     * onCommodityChange passes a null bundle. When there are arguments, the title is updated at
     * once, so txtTitle must already be bound.
     */
    private void getDataFromBundle() {
        bundle = getArguments();
        if (bundle != null) {
            masterCommodity = bundle.getString("Commodity");
            commodityId = bundle.getInt("CommodityID");
            txtTitle.setText(masterCommodity);
            parentEvent = bundle.getString("parent_event");
            // Only the presence of either key counts. A bundle without them resets the flag to
            // false, which onCommodityChange relies on when it switches commodities.
            if(bundle.containsKey("homeslider3") || bundle.containsKey("homeslider4")) {
                isSliderIndustry = true;
            }else {
                isSliderIndustry = false;
            }
        }
    }


    /**
     * Binds every view used later, and must run before setListeners and getDataFromBundle. The
     * back row either goes to the explore section through MainActivity, when opened from a share
     * link, or performs a normal back press.
     */
    private void initializeUI() {
        LinearLayout linearBack = (LinearLayout) view.findViewById(R.id.linear_price_back);
        txtTitle = (TextView) view.findViewById(R.id.txt_title_commodity);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_commodity_wise);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_prices);
        tabFilter = (TabLayout) view.findViewById(R.id.tab_bottom_filter);
        folderIcon = (ImageView) view.findViewById(R.id.img_folder);
        imgMaps = (ImageView) view.findViewById(R.id.img_maps);
        closeFilter = (ImageView) view.findViewById(R.id.close_bottom_filter);
        recyclerFilter = (RecyclerView) view.findViewById(R.id.recycler_bottom_filter);
        applyFilter = (RelativeLayout) view.findViewById(R.id.relative_filter_apply);
        imgFilter = (ImageView) view.findViewById(R.id.img_filter);
        filterLayout = (RelativeLayout) view.findViewById(R.id.layout_bottom_filter);
        background = view.findViewById(R.id.background);
        imgSearch = (ImageView)view.findViewById(R.id.img_search);
        bottomSliderView = view.findViewById(R.id.ll_commodity_bottom_slider);
        rgBottomSlider = (PresetRadioGroup) view.findViewById(R.id.rg_price_bottom_slider_commoditywise);
        linearBack.setOnClickListener(view -> {
            if (bundle != null && bundle.containsKey("isFromShareLink")){
                ((MainActivity)getActivity()).selectExplore();
            }else {
                requireActivity().onBackPressed();
            }
        });
    }

    /**
     * All six views share onClick, which dispatches on view id. The back row is wired separately
     * in initializeUI.
     */
    private void setListeners() {
        folderIcon.setOnClickListener(this);
        imgMaps.setOnClickListener(this);
        closeFilter.setOnClickListener(this);
        applyFilter.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
    }

    /**
     * Rebuilds the chip row for the prices tab. The work is posted to a Handler, so it runs after
     * the current main-thread message and not during the caller's setup. The listener is detached
     * while chips are added and the first one is checked, so building the row never triggers a
     * data reload.
     */
    private void setupBottomSlider() {

        new Handler().post(() -> {
            isBottomSliderActive = true;
            rgBottomSlider.removeAllViews();
            rgBottomSlider.resetCheckedId();
            rgBottomSlider.setOnCheckedChangeListener(null);
            // Running view id for child chips. For example, with two children A and B, the row is
            // All=0, A=1, B=2.
            int count = 0;
            // With no price commodities at all, no chips are added and the listener stays
            // detached, but isBottomSliderActive is still set to true above.
            if(CommonUtil.isNonEmptyCollection(priceCommodityList)) {
                SliderItemRadioButton rbAll = (SliderItemRadioButton) LayoutInflater.from(getContext()).inflate(R.layout.bottom_slider_radio_button, rgBottomSlider, false);
                rbAll.setTag(commodityId);
                rbAll.setValue("All");
                rbAll.setId(0);
                rgBottomSlider.addView(rbAll);
                for (DBCommodityPrice price : priceCommodityList) {
                    if(price.parentId == commodityId) {
                        SliderItemRadioButton rb = (SliderItemRadioButton) LayoutInflater.from(getContext()).inflate(R.layout.bottom_slider_radio_button, rgBottomSlider, false);
                        // The tag keeps the entry's DB id, which the listener sends as
                        // "CommodityID". The button's view id is its running position (1, 2, 3…).
                        rb.setTag(price.getId());
                        rb.setValue(price.getName());
                        count= count + 1;
                        rb.setId(count);
                        rgBottomSlider.addView(rb);
                    }
                }
                // Checks "All" before the listener is attached, so the initial selection only
                // shows visually and leaves bundlePrice untouched.
                rgBottomSlider.check(0);
                rgBottomSlider.setOnCheckedChangeListener(bottomSliderListener);
            }
        });
    }

    /**
     * Unchecks every chip and clears the group's checked id with the listener detached, so the
     * reset itself never calls updateData. It is posted like setupBottomSlider and does nothing
     * when the row is empty.
     */
    private void resetBottomSlider() {
        new Handler().post(() -> {
            if(rgBottomSlider.getChildCount() > 0) {
                rgBottomSlider.setOnCheckedChangeListener(null);
                for (int i = 0; i < rgBottomSlider.getChildCount(); i++) {
                    SliderItemRadioButton radioButton = (SliderItemRadioButton) rgBottomSlider.getChildAt(i);
                    radioButton.setChecked(false);
                }
                rgBottomSlider.resetCheckedId();
                rgBottomSlider.setOnCheckedChangeListener(bottomSliderListener);
            }
        });
    }

    /**
     * Reacts to a chip being checked. "All" restores the master commodity name and id. Any other
     * chip puts its name and the DB id from its tag into bundlePrice. The pager is then refreshed
     * with all four bundles, the three untouched ones included.
     */
    private PresetRadioGroup.OnCheckedChangeListener bottomSliderListener = new PresetRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(View group, View selectedView, boolean isChecked, int checkedPosition) {
            if (isChecked) {
                isBottomSliderActive = true;
                String commodityName = ((SliderItemRadioButton) selectedView).getValue();
                // With a blank chip value, bundlePrice keeps its old commodity, but the region is
                // still dropped and the pages still reload.
                if (CommonUtil.isValidString(commodityName)) {
                    if(commodityName.equalsIgnoreCase("all")) {
                        bundlePrice.putString("Commodity", masterCommodity);
                        bundlePrice.putInt("CommodityID", commodityId);
                    }else {
                        bundlePrice.putString("Commodity", commodityName);
                        bundlePrice.putInt("CommodityID", (Integer) selectedView.getTag());
                    }
                }
                // A slider pick replaces any region applied earlier through the filter on the
                // prices tab.
                bundlePrice.remove("Region");
                adapter.updateData(getActivity(), bundlePrice, bundleTender, bundleReport, bundleIntel);
                adapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * Runs on the first build and again from onCommodityChange. It rebuilds the slider, sets icon
     * visibility from isSliderIndustry, fills the four bundles with the current commodity, and
     * creates a new pager adapter from them.
     */
    private void setupSections() {
        setupBottomSlider();
        if(isSliderIndustry) {
            bottomSliderView.setVisibility(View.GONE);
            imgFilter.setVisibility(View.GONE);
            folderIcon.setVisibility(View.GONE);
        }else {
            bottomSliderView.setVisibility(View.VISIBLE);
            imgFilter.setVisibility(View.VISIBLE);
            folderIcon.setVisibility(View.VISIBLE);
        }
        tabLayout.setupWithViewPager(viewPager);


        // Every bundle gets the same keys, so each page knows it is embedded here, hides its own
        // header and starts on the master commodity. With a null parentEvent, string concatenation
        // gives "null_prices".
        bundlePrice.putBoolean("hideHeader", true);
        bundlePrice.putBoolean("IS_FROM_COMMODITY_WISE", true);
        bundlePrice.putBoolean("homeslider3", isSliderIndustry);
        bundlePrice.putString("Commodity", masterCommodity);
        bundlePrice.putInt("CommodityID", commodityId);
        bundlePrice.putString("parent_event", parentEvent + "_prices");

        bundleIntel.putBoolean("hideHeader", true);
        bundleIntel.putBoolean("IS_FROM_COMMODITY_WISE", true);
        bundleIntel.putString("Commodity", masterCommodity);
        bundleIntel.putInt("CommodityID", commodityId);
        bundleIntel.putBoolean("homeslider3", isSliderIndustry);
        bundleIntel.putString("parent_event", parentEvent + "_intel");

        bundleTender.putBoolean("hideHeader", true);
        bundleTender.putBoolean("IS_FROM_COMMODITY_WISE", true);
        bundleTender.putString("Commodity", masterCommodity);
        bundleTender.putInt("CommodityID", commodityId);
        bundleTender.putBoolean("homeslider3", isSliderIndustry);
        bundleTender.putString("parent_event", parentEvent + "_tenders");

        bundleReport.putBoolean("hideHeader", true);
        bundleReport.putBoolean("IS_FROM_COMMODITY_WISE", true);
        bundleReport.putString("Commodity", masterCommodity);
        bundleReport.putInt("CommodityID", commodityId);
        bundleReport.putBoolean("homeslider3", isSliderIndustry);
        bundleReport.putString("parent_event", parentEvent + "_reports");


        // A new adapter is created on every call, so pages built from the new bundles replace
        // those of the previous commodity.
        adapter = new CommodityWiseAdapter(getActivity(), getFragmentManager(),
                bundlePrice, bundleTender, bundleReport, bundleIntel);
        viewPager.setAdapter(adapter);

        // Starts as "prices", so the filter and the search button work before the user selects any
        // tab.
        tabName = "prices";
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Blanks both selection keys with "", so a filter chosen on one section does not
                // carry over to the next. It then rebuilds the filter list for the new section and
                // sends a tracking event, for example parentEvent "x" on the Tenders tab sends
                // "x_tenders".
                tabName = tab.getText().toString();
                CommonUtil.writePrefString(getActivity(), "Region", "");
                CommonUtil.writePrefString(getActivity(), "Commodity", "");
                updateBottomFilter();
                if (CommonUtil.isValidString(parentEvent)) {
                    Tracker.sendEvent(parentEvent + "_" + tabName.toLowerCase());
                }

                // Only a tab titled exactly "insights", ignoring case, asks its page fragment to
                // record the screen view.
                if (tabName.equalsIgnoreCase("insights")) {
                    Object object = adapter.instantiateItem(viewPager,tab.getPosition());
                    if (object instanceof InsightFragment) {
                        ((InsightFragment) object).trackScreen();
                    }
                }
                // The slider is shown only on the prices tab and only when the screen was not
                // opened from an industry slider.
                if(!isSliderIndustry) {
                    if (tabName.equalsIgnoreCase("prices")) {
                        bottomSliderView.setVisibility(View.VISIBLE);
                    } else {
                        bottomSliderView.setVisibility(View.GONE);
                    }
                }else {
                    bottomSliderView.setVisibility(View.GONE);
                }

                // The search icon is shown only on sections that have a search screen in onClick.
                // Reports has none.
                if(tabName.equalsIgnoreCase("prices") || tabName.equalsIgnoreCase("insights/intel") || tabName.equalsIgnoreCase("tenders")){
                    imgSearch.setVisibility(View.VISIBLE);
                }else {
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

        // Labels the two filter tabs. requireNonNull throws if the filter TabLayout has fewer than
        // two tabs.
        Objects.requireNonNull(tabFilter.getTabAt(0)).setText(getString(R.string.sub_commodity));
        Objects.requireNonNull(tabFilter.getTabAt(1)).setText(getString(R.string.region));

        // Filter tab 0 lists the master commodity's direct children for the current section. Tab 1
        // lists the section's level-1 regions. Both read the current selections first, so rows
        // that were already chosen are passed to the adapter. An unknown tabName leaves the
        // previous adapter in place.
        tabFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
                selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
                switch (tab.getPosition()) {
                    case 0:
                        source = "Commodity";
                        switch (tabName.toLowerCase()) {
                            case "tenders":
                                commoditiesTender.clear();
                                setCommoditiesTender();
                                setAdapterTender(source, commoditiesTender, null, selectedCommodity, selectedRegion);
                                break;

                            case "prices":
                                setCommoditiesPrices();
                                setAdapterPrices("Commodity", commoditiesPrice, priceRegionList, selectedCommodity, selectedRegion);
                                break;

                            case "reports":
                                setCommoditiesReport();
                                setAdapterReport("Commodity", commoditiesReport, reportRegionList, selectedCommodity, selectedRegion);
                                break;

                            case "insights/intel":
                                setCommoditiesInsight();
                                setAdapterInsight("Commodity", commoditiesInsight, insightRegionList, selectedCommodity, selectedRegion);

                                break;
                        }
                        break;

                    // Only level-1 regions are listed at first. Their level-2 and level-3
                    // descendants appear through the add...RegionsToFilter methods.
                    case 1:
                        source = "Region";
                        switch (tabName.toLowerCase()) {
                            case "tenders":
                                regionsTender.clear();
                                for (DBRegionTenders listItem : tenderRegionList) {

                                    if (listItem.level == 1) {
                                        regionsTender.add(listItem);
                                    }

                                }

                              // The current commodity list is passed along with the regions, so
                              // the adapter keeps both sides.
                              setAdapterTender(source, commoditiesTender, regionsTender, selectedCommodity, selectedRegion);

                                break;

                            case "prices":

                                regionsPrice.clear();
                                for (DBRegionPrice listItem : priceRegionList) {

                                    if (listItem.level == 1) {
                                    regionsPrice.add(listItem);
                                }
                                }
                               setAdapterPrices(source, commoditiesPrice, regionsPrice, selectedCommodity, selectedRegion);

                                break;

                            case "reports":
                                regionsReport.clear();
                                for (DBRegionReport listItem : reportRegionList) {

                                    if (listItem.level == 1) {
                                        regionsReport.add(listItem);
                                    }

                                }

                               setAdapterReport(source, commoditiesReport, regionsReport, selectedCommodity, selectedRegion);

                                break;

                            case "insights/intel":
                                regionsInsights.clear();
                                for (DBRegionInsight listItem : insightRegionList) {
                                    if (listItem.level == 1) {
                                        regionsInsights.add(listItem);
                                    }

                                }
                                setAdapterInsight(source, commoditiesInsight, regionsInsights, selectedCommodity, selectedRegion);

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

        // onPageScrolled fires repeatedly while a page moves, and each call tells the current
        // page, when it is a TendersListFragment, to hide its pre-login view.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (adapter != null) {
                    Fragment fragment = (Fragment) adapter.instantiateItem(viewPager,viewPager.getCurrentItem());
                    if (fragment instanceof TendersListFragment) {
                        ((TendersListFragment) fragment).setHidePreLogin();
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Rebuilds the commodity side of the filter for the current section, using fresh children of
     * the master commodity and the full region list. It is called on every main-tab change and
     * when the filter opens, and unknown tab names leave the adapter unchanged.
     */
    private void updateBottomFilter() {
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        source = "Region";
        switch (tabName.toLowerCase()) {
            case "tenders":
                setCommoditiesTender();
                setAdapterTender("Commodity", commoditiesTender, tenderRegionList, selectedCommodity, selectedRegion);
                break;
            case "prices":
                setCommoditiesPrices();
                setAdapterPrices("Commodity", commoditiesPrice, priceRegionList, selectedCommodity, selectedRegion);
                break;
            case "reports":
                setCommoditiesReport();
                setAdapterReport("Commodity", commoditiesReport, reportRegionList, selectedCommodity, selectedRegion);
                break;
            case "insights/intel":
                setCommoditiesInsight();
                setAdapterInsight("Commodity", commoditiesInsight, insightRegionList, selectedCommodity, selectedRegion);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after the fragment has been detached from its activity are ignored.
        if (getActivity() != null) {
            switch (view.getId()) {
                case R.id.img_search:
                    // Search opens the generic search screen that matches the section. The reports
                    // section has no case, so the click does nothing there.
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

                case R.id.img_maps:
                    ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), null, MapsActivity.class);
                    break;
                case R.id.img_folder:
                    Fragment tradeNoteBookSubTabsFragment = new CommodityIndexFragment();

                    // The index screen is started with this fragment as its target and request
                    // code 345.
                    tradeNoteBookSubTabsFragment.setTargetFragment(CommodityWiseFragment.this, 345);
                    ((MainActivity) getActivity()).gotoFragment(tradeNoteBookSubTabsFragment, null, "CommodityIndexFragment", getActivity());
                    break;

                case R.id.close_bottom_filter:
                    closeBottomFilter();
                    break;

                case R.id.img_filter:
                    // Slides the panel up from 1000 pixels below over one second, and sets
                    // fill-before so the start offset applies before the first frame.
                    Animation animation = new TranslateAnimation(0, 0, 1000, 0);
                    animation.setDuration(1000);
                    animation.setFillBefore(true);
                    filterLayout.startAnimation(animation);
                    filterLayout.setVisibility(View.VISIBLE);
                    background.setVisibility(View.VISIBLE);
                    // Forces the commodity filter tab. If that tab was already selected, TabLayout
                    // reports a reselection instead of a selection, which is why
                    // updateBottomFilter is also called directly.
                    tabFilter.getTabAt(0).select();
                    updateBottomFilter();
                    break;

                case R.id.relative_filter_apply:
                    // A slider pick and a filter apply would otherwise both claim bundlePrice, so
                    // the slider is visually reset and marked inactive first.
                    if(isBottomSliderActive) {
                        resetBottomSlider();
                        isBottomSliderActive = false;
                    }
                    selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
                    selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
                    // At least one of commodity or region must be set. Otherwise the panel shakes
                    // and stays open, and no bundle changes.
                    if (CommonUtil.isValidString(selectedCommodity) || CommonUtil.isValidString(selectedRegion)) {
                        closeBottomFilter();
                        if (tabName.equalsIgnoreCase("prices")) {
                            // On prices, a region-only filter sets the commodity back to the
                            // master commodity, so a region alone means the whole master commodity
                            // in that region. Other sections overwrite only the keys that have
                            // values and keep earlier ones.
                            if (CommonUtil.isValidString(selectedCommodity)) {
                                bundlePrice.putString("Commodity", selectedCommodity);
                            }else {
                                bundlePrice.putString("Commodity", masterCommodity);
                            }
                            if (CommonUtil.isValidString(selectedRegion)) {
                                bundlePrice.putString("Region", selectedRegion);
                            }
                        } else if (tabName.equalsIgnoreCase("insights/intel")) {
                            if (CommonUtil.isValidString(selectedCommodity)) {
                                bundleIntel.putString("Commodity", selectedCommodity);
                            }
                            if (CommonUtil.isValidString(selectedRegion)) {
                                bundleIntel.putString("Region", selectedRegion);
                            }

                        } else if (tabName.equalsIgnoreCase("tenders")) {
                            if (CommonUtil.isValidString(selectedCommodity)) {
                                bundleTender.putString("Commodity", selectedCommodity);
                            }
                            if (CommonUtil.isValidString(selectedRegion)) {
                                bundleTender.putString("Region", selectedRegion);
                            }
                        } else if (tabName.equalsIgnoreCase("reports")) {
                            if (CommonUtil.isValidString(selectedCommodity)) {
                                bundleReport.putString("Commodity", selectedCommodity);
                            }
                            Log.d("reportComWiseFragment", "RCWF" + selectedCommodity);
                            if (CommonUtil.isValidString(selectedRegion)) {
                                bundleReport.putString("Region", selectedRegion);
                            }
                            Log.d("reportRegWiseFragment", "RRWF" + selectedCommodity);
                        }

                        // All four bundles are re-sent even though only one changed, because
                        // updateData takes the full set.
                        adapter.updateData(getActivity(), bundlePrice, bundleTender, bundleReport, bundleIntel);
                        adapter.notifyDataSetChanged();

                    } else {
                        AnimationUtility.shakeView(filterLayout, getActivity());
                    }
                    break;
            }
        }
    }

    /**
     * Hides the panel and its dimming background, starting a one-second slide down by 1000 pixels.
     */
    private void closeBottomFilter() {
        Animation animation = new TranslateAnimation(0, 0, 0, 1000);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        filterLayout.startAnimation(animation);
        filterLayout.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
    }

    /**
     * Expands or collapses a commodity row in the tender filter. id identifies the tapped row in
     * the full list, and position is its index in the shown list. The child rows found are
     * inserted right after position or removed by equality, and any other action leaves the list
     * as it was. The adapter gets the affected range: with position 2 and three children, the rows
     * land at 3 to 5, and the adapter gets 3 and 5. An id that is not found gives no children, and
     * the range becomes 3 to 2.
     */
    public void addTenderCommoditiesToFilter(int position, int id, String action) {
        List<DBCommodityTenders> newSubCommodities = new ArrayList<>();
        // collect the level-3 entries directly following the matched commodity
        for (int i = 0; i < tenderCommodityList.size(); i++) {
            if (tenderCommodityList.get(i).id == id) {
                for (int j = i + 1; j < tenderCommodityList.size(); j++) {
                    if (tenderCommodityList.get(j).level == 3) {
                        newSubCommodities.add(tenderCommodityList.get(j));
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        // Works on a copy, then stores the result in commoditiesTender so later expansions build
        // on the rows currently shown. The adapter receives the copy.
        List<DBCommodityTenders> listHolder = new ArrayList<>(commoditiesTender);
        switch (action) {
            case "remove":
                listHolder.removeAll(newSubCommodities);
                break;
            case "add":
                // List.addAll(index, ...) throws IndexOutOfBoundsException when position + 1
                // exceeds the shown list's size, so position must be a valid index of
                // commoditiesTender.
                listHolder.addAll((position + 1), newSubCommodities);
                break;
        }
        commoditiesTender.clear();
        commoditiesTender.addAll(listHolder);
        // The current commodity choice is re-read, so the rebuilt list still marks the selected
        // row.
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        bottomFilterAdapter.setTenderListValue(listHolder, tenderRegionList, position + 1, position + newSubCommodities.size(), action, selectedCommodity);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Price version of addTenderCommoditiesToFilter. It takes the run of level-3 rows after the
     * matched id, inserts them after position or removes them, stores the result in
     * commoditiesPrice, and sends the range from position + 1 to position + n to the adapter
     * together with the full price region list.
     */
    public void addPriceCommoditiesToFilter(int position, int id, String action) {
        List<DBCommodityPrice> newSubCommodities = new ArrayList<>();
        for (int i = 0; i < priceCommodityList.size(); i++) {
            if (priceCommodityList.get(i).id == id) {
                for (int j = i + 1; j < priceCommodityList.size(); j++) {
                    if (priceCommodityList.get(j).level == 3) {
                        newSubCommodities.add(priceCommodityList.get(j));
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        List<DBCommodityPrice> listHolder = new ArrayList<>(commoditiesPrice);
        switch (action) {
            case "remove":
                listHolder.removeAll(newSubCommodities);
                break;
            case "add":
                listHolder.addAll((position + 1), newSubCommodities);
                break;
        }
        commoditiesPrice.clear();
        commoditiesPrice.addAll(listHolder);
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        bottomFilterAdapter.setPriceListValue(listHolder, priceRegionList, position + 1, position + newSubCommodities.size(), action, selectedCommodity);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Insight version of the same expand and collapse. The result is stored in commoditiesInsight,
     * and the adapter also gets the full insight region list.
     */
    public void addInsightCommoditiesToFilter(int position, int id, String action) {
        List<DBCommodityInsight> newSubCommodities = new ArrayList<>();
        for (int i = 0; i < insightCommodityList.size(); i++) {
            if (insightCommodityList.get(i).id == id) {
                for (int j = i + 1; j < insightCommodityList.size(); j++) {
                    if (insightCommodityList.get(j).level == 3) {
                        newSubCommodities.add(insightCommodityList.get(j));
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        List<DBCommodityInsight> listHolder = new ArrayList<>(commoditiesInsight);
        switch (action) {
            case "remove":
                listHolder.removeAll(newSubCommodities);
                break;
            case "add":
                listHolder.addAll((position + 1), newSubCommodities);
                break;
        }
        commoditiesInsight.clear();
        commoditiesInsight.addAll(listHolder);
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        bottomFilterAdapter.setInsightListValue(listHolder, insightRegionList, position + 1, position + newSubCommodities.size(), action, selectedCommodity);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Report version of the same expand and collapse. The result is stored in commoditiesReport,
     * and the adapter also gets the full report region list.
     */
    public void addReportCommoditiesToFilter(int position, int id, String action) {
        List<DBCommodityReport> newSubCommodities = new ArrayList<>();
        for (int i = 0; i < reportCommodityList.size(); i++) {
            if (reportCommodityList.get(i).id == id) {
                for (int j = i + 1; j < reportCommodityList.size(); j++) {
                    if (reportCommodityList.get(j).level == 3) {
                        newSubCommodities.add(reportCommodityList.get(j));
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        List<DBCommodityReport> listHolder = new ArrayList<>(commoditiesReport);
        switch (action) {
            case "remove":
                listHolder.removeAll(newSubCommodities);
                break;
            case "add":
                listHolder.addAll((position + 1), newSubCommodities);
                break;
        }
        commoditiesReport.clear();
        commoditiesReport.addAll(listHolder);
        selectedCommodity = CommonUtil.readPrefString(getActivity(), "Commodity");
        bottomFilterAdapter.setReportListValue(listHolder,reportRegionList, position + 1, position + newSubCommodities.size(), action, selectedCommodity);
        bottomFilterAdapter.notifyDataSetChanged();
    }


    /**
     * Expands or collapses a tender region row. Its children are the run of level-2 and level-3
     * rows right after the matched id in the full list. regionsTender itself is not modified: only
     * the copy with the change goes to the adapter, together with the full tender commodity list
     * and the current region choice.
     */
    public void addTenderRegionsToFilter(int position, int id, String action) {
        List<DBRegionTenders> newSubRegions = new ArrayList<>();
        // collect the level-2 and level-3 entries directly following the matched region
        for (int i = 0; i < tenderRegionList.size(); i++) {
            if (tenderRegionList.get(i).id == id) {
                for (int j = i + 1; j < tenderRegionList.size(); j++) {
                    if (tenderRegionList.get(j).level == 2 || tenderRegionList.get(j).level == 3) {
                        newSubRegions.add(tenderRegionList.get(j));
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        List<DBRegionTenders> listHolder = new ArrayList<>(regionsTender);
        switch (action) {
            case "remove":
                listHolder.removeAll(newSubRegions);
                break;
            case "add":
                // Same index rule as the commodity variant: position + 1 must not exceed the size
                // of regionsTender, or addAll throws.
                listHolder.addAll((position + 1), newSubRegions);
                break;
        }
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        bottomFilterAdapter.setTenderListValue(tenderCommodityList, listHolder, position + 1, position + newSubRegions.size(), action, selectedRegion);
        bottomFilterAdapter.notifyDataSetChanged();
    }


    /**
     * Price region version. It collects the level-2 and level-3 rows after the matched id, applies
     * them to a copy of regionsPrice, and sends the copy with the full price commodity list and
     * the range from position + 1 to position + n.
     */
    public void addPriceRegionsToFilter(int position, int id, String action) {
        List<DBRegionPrice> newSubRegions = new ArrayList<>();
        for (int i = 0; i < priceRegionList.size(); i++) {
            if (priceRegionList.get(i).id == id) {
                for (int j = i + 1; j < priceRegionList.size(); j++) {
                    if (priceRegionList.get(j).level == 2 || priceRegionList.get(j).level == 3) {
                        newSubRegions.add(priceRegionList.get(j));
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        List<DBRegionPrice> listHolder = new ArrayList<>(regionsPrice);
        switch (action) {
            case "remove":
                listHolder.removeAll(newSubRegions);
                break;
            case "add":
                listHolder.addAll((position + 1), newSubRegions);
                break;
        }
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        bottomFilterAdapter.setPriceListValue(priceCommodityList, listHolder, position + 1, position + newSubRegions.size(), action, selectedRegion);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Insight region version. The copy of regionsInsights with the change goes to the adapter, and
     * regionsInsights itself stays as it was.
     */
    public void addInsightRegionsToFilter(int position, int id, String action) {
        List<DBRegionInsight> newSubRegions = new ArrayList<>();
        for (int i = 0; i < insightRegionList.size(); i++) {
            if (insightRegionList.get(i).id == id) {
                for (int j = i + 1; j < insightRegionList.size(); j++) {
                    if (insightRegionList.get(j).level == 2 || insightRegionList.get(j).level == 3) {
                        newSubRegions.add(insightRegionList.get(j));
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        List<DBRegionInsight> listHolder = new ArrayList<>(regionsInsights);
        switch (action) {
            case "remove":
                listHolder.removeAll(newSubRegions);
                break;
            case "add":
                listHolder.addAll((position + 1), newSubRegions);
                break;
        }
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        bottomFilterAdapter.setInsightListValue(insightCommodityList, listHolder, position + 1, position + newSubRegions.size(), action, selectedRegion);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Report region version. The copy of regionsReport with the change goes to the adapter
     * together with the full report commodity list.
     */
    public void addReportRegionsToFilter(int position, int id, String action) {
        List<DBRegionReport> newSubRegions = new ArrayList<>();
        for (int i = 0; i < reportRegionList.size(); i++) {
            if (reportRegionList.get(i).id == id) {
                for (int j = i + 1; j < reportRegionList.size(); j++) {
                    if (reportRegionList.get(j).level == 2 || reportRegionList.get(j).level == 3) {
                        newSubRegions.add(reportRegionList.get(j));
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        List<DBRegionReport> listHolder = new ArrayList<>(regionsReport);
        switch (action) {
            case "remove":
                listHolder.removeAll(newSubRegions);
                break;
            case "add":
                listHolder.addAll((position + 1), newSubRegions);
                break;
        }
        selectedRegion = CommonUtil.readPrefString(getActivity(), "Region");
        bottomFilterAdapter.setReportListValue(reportCommodityList,  listHolder, position + 1, position + newSubRegions.size(), action, selectedRegion);
        bottomFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps only the direct children of the master commodity, in the order of the full list. When
     * no "CommodityID" was given, commodityId is 0, and rows whose parentId is 0 are selected.
     */
    public void setCommoditiesTender() {
        commoditiesTender.clear();
         for (DBCommodityTenders listItem : tenderCommodityList) {

             if (listItem.parentId == commodityId) {
                 commoditiesTender.add(listItem);
             }

         }
    }



    /**
     * Same filter as setCommoditiesTender, applied to price commodities. The bottom slider uses
     * the same parentId match for its chips.
     */
    public void setCommoditiesPrices() {
        commoditiesPrice.clear();
        for (DBCommodityPrice listItem : priceCommodityList) {

            if (listItem.parentId == commodityId) {
                commoditiesPrice.add(listItem);
            }

        }
    }

    /**
     * Same parentId filter applied to the insight commodities.
     */
    public void setCommoditiesInsight() {
        commoditiesInsight.clear();
        for (DBCommodityInsight listItem : insightCommodityList) {
            if (listItem.parentId == commodityId ) {
                commoditiesInsight.add(listItem);
            }

        }

    }


    /**
     * Same parentId filter applied to the report commodities.
     */
    public void setCommoditiesReport() {
        commoditiesReport.clear();
        for (DBCommodityReport listItem : reportCommodityList) {
            if (listItem.parentId == commodityId) {
                commoditiesReport.add(listItem);
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes null to both selection keys when the fragment is destroyed, whereas a main-tab
        // change writes "".
        CommonUtil.writePrefString(getActivity(), "Commodity", null);
        CommonUtil.writePrefString(getActivity(), "Region", null);
    }

    /**
     * Switches the screen to another master commodity without re-inflating the view. It replaces
     * the arguments, reloads the lists, then rebuilds the slider, bundles and pager adapter in the
     * same order as the first build.
     */
    void onCommodityChange(Bundle bundle) {
        setArguments(bundle);
        getDataFromBundle();
        getDataFromLocalDb();
        setupSections();
    }
}
