/*
 * Builds a tabbed screen that mixes insight and intel pages. onCreateView inflates the layout
 * once, then binds views, sets up the header (which loads the commodity tab list), attaches
 * listeners, reads the "parent" argument and wires the ViewPager, in that order. A header image
 * switches the tab source between local commodity and region records. Each switch rebuilds
 * listTabs through getFilterList and creates a fresh adapter in setupSections, flagged with
 * isCommodity. The selected tab's text is written to a shared static constant, and the header
 * buttons route to search, bookmarks, login, purchase and map screens through MainActivity.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belrolio.Util.WaveORMRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.InsightIntelMixSlidingAdapter;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintTextView;

/**
 * This is the mixed intel and insight fragment.
 */

public class InsightIntelMixSlidingFragment extends SuperFragment {

    /**
     * Cached root view; onCreateView reuses it while non-null, and the bookmark handler sets it to
     * null so the next onCreateView builds the UI again.
     */
    private View viewMain;
    private RelativeLayout backBtn;
    private ImageView imgShare, imgSearch, bookmark, imgMap, commodityRegionChangeIMg;
    private ViewPager viewPager;
    private RelativeLayout relativeBuyNow, relativeLogin;
    private SteelMintTextView preloginTitle;
    ImageView imgFontSize;
    private TabLayout tabLayout;
    /**
     * Text of the most recently selected tab, set by the listener added in setupSections.
     */
    String tabName = "";
    /**
     * Replaced wholesale by getFilterList. Its order is the "All" entry (if found), then
     * "Insights", "Intel", then every other hierarchy item.
     */
    List<GenericFilterItem> listTabs = new ArrayList<>();
    private TextView textHeader;
    public RelativeLayout closePreLogin;
    private TextView preloginDescription;
    public RelativeLayout blockdescription;
    /**
     * Name taken from the "parent" argument; setupSections uses it to choose the initial page.
     */
    private String commodityName;
    private InsightIntelMixSlidingAdapter adapter;
    private Bundle bundle = new Bundle();
    /**
     * True while tabs come from commodity records and false while they come from regions; it is
     * passed to the adapter on every rebuild.
     */
    private boolean isCommodity = true;

    @Override
    public void reloadActivity(String msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only when no view is cached, so a returning fragment keeps its
        // existing view, listeners and pager.
        if (viewMain == null) {
            viewMain = inflater.inflate(R.layout.insight_intel_mix_sliding_fragment, container, false);

            initializeUI();
            setUpHeader();
            setListeners();
            // getBundle must run before setupSections, which reads commodityName to pick the start
            // page; setUpHeader has already filled listTabs by this point.
            getBundle();
            setupSections();

        }
        return viewMain;
    }

    /**
     * This method initializes ui.
     */
    private void initializeUI() {
        textHeader = (TextView) viewMain.findViewById(R.id.txt_header_title);
        imgShare = (ImageView) viewMain.findViewById(R.id.img_share);
        imgSearch = (ImageView) viewMain.findViewById(R.id.img_search);
        imgFontSize = (ImageView) viewMain.findViewById(R.id.img_fontsize);
        bookmark = (ImageView) viewMain.findViewById(R.id.img_file);
        backBtn = (RelativeLayout) viewMain.findViewById(R.id.relative_back);
        imgMap = (ImageView) viewMain.findViewById(R.id.img_maps);
        viewPager = (ViewPager) viewMain.findViewById(R.id.view_pager_commodity_wise);
        tabLayout = (TabLayout) viewMain.findViewById(R.id.tab_prices);
        relativeBuyNow = (RelativeLayout) viewMain.findViewById(R.id.relative_buy_now);
        relativeLogin = (RelativeLayout) viewMain.findViewById(R.id.relative_log_in);
        preloginTitle = (SteelMintTextView) viewMain.findViewById(R.id.pre_header_title);
        preloginDescription = (TextView) viewMain.findViewById(R.id.pre_dscrp);
        closePreLogin = (RelativeLayout) viewMain.findViewById(R.id.img_close_pre_log_in);
        blockdescription = (RelativeLayout) viewMain.findViewById(R.id.layout_pre_login);
        commodityRegionChangeIMg = (ImageView) viewMain.findViewById(R.id.changeCommodityimage);
    }

    /**
     * This method sets up the header.
     */
    private void setUpHeader() {
        textHeader.setText(R.string.insights);
        imgFontSize.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);
        bookmark.setVisibility(View.VISIBLE);
        imgMap.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        commodityRegionChangeIMg.setVisibility(View.VISIBLE);
        viewMain.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        // Fills listTabs from commodity records, so the pager starts in commodity mode to match
        // isCommodity's initial value.
        getFilterList(CommonUtil.getInsightCommoditiesFromLocalDB());

    }

    /**
     * This method gets the bundles.
     */
    private void getBundle() {
        // Overwrites the default empty Bundle with the arguments, which may be null; the null
        // check below covers that case.
        bundle = getArguments();
        if (bundle != null && bundle.containsKey("parent")) {
            commodityName = bundle.getString("parent");

        }
    }

    /**
     * This method populates the listeners.
     */
    private void setListeners() {
        commodityRegionChangeIMg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle between sources. From commodity mode, a click switches to regions with
                // the region icon; the next click switches back to commodities.
                if (isCommodity) {
                    isCommodity = false;
                    commodityRegionChangeIMg.setImageResource(R.drawable.region_active);
                    try {
                        getFilterList(CommonUtil.getInsightRegionsFromLocalDB());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        setupSections();
                    }
                } else {
                    isCommodity = true;
                    commodityRegionChangeIMg.setImageResource(R.drawable.commodity_active);
                    try {
                        getFilterList(CommonUtil.getInsightCommoditiesFromLocalDB());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        setupSections();
                    }

                }

            }
        });
        // Opens the generic insight search, passing this fragment's class name as the third
        // argument to gotoFragment.
        imgSearch.setOnClickListener(view ->
                ((MainActivity) Objects.requireNonNull(getActivity()))
                        .gotoFragment(new InsightGenericSearchFragment(), null,
                                this.getClass().getName(), getActivity()));

        closePreLogin.setOnClickListener(view -> blockdescription.setVisibility(View.GONE));

        // Login and Buy Now both go through goToLoginScreen and differ only in the FRAGMENT_NAME
        // value they put in the bundle.
        relativeLogin.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        relativeBuyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        backBtn.setOnClickListener(view -> onBackPressed());

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users see the pre-login block with the bookmark message instead of
                // navigating anywhere.
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    preloginTitle.setText("Insight");
                    preloginDescription.setText(getString(R.string.access_bookmarks));
                    blockdescription.setVisibility(View.VISIBLE);
                } else {
                    // Dropping the cached view forces a full rebuild on return, and resetting
                    // isCommodity keeps that rebuild (which loads commodities) in step with the
                    // flag.
                    viewMain = null;
                    isCommodity = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("insights", "insights");
                    ((MainActivity) Objects.requireNonNull(getActivity()))
                            .gotoFragment(new BookmarksFragment(), bundle, null,
                                    getActivity());
                }
            }
        });

        // The map opens MapsActivity on top of the current activity without finishing it.
        imgMap.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "InsightsMapFragment");
            ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, MapsActivity.class);

        });

    }

    /**
     * Builds the tab list from a record hierarchy. Null or empty input leaves listTabs empty, so
     * not even "Insights" and "Intel" appear. For example, the hierarchy [Steel, All, Coal] gives
     * [All, Insights, Intel, Steel, Coal]. Both fixed entries use id 0.
     */
    public void getFilterList(List<? extends WaveORMRecord> mCommodityList) {
        listTabs = new ArrayList<>();
        if (mCommodityList != null && !mCommodityList.isEmpty()) {
            List<GenericFilterItem> commodityList = CommonUtil.getFilterHierarchy(mCommodityList.iterator());
            for (GenericFilterItem item : commodityList) {
                // Only the first "All" match is moved to the front because of the break; the
                // second loop skips every "All", so any further ones are dropped.
                if (item.getName().equalsIgnoreCase("All")) {
                    listTabs.add(item);
                    Log.d("ItemsCommodity", item.getName() + item.getId());
                    break;
                }
            }
            GenericFilterItem item = new GenericFilterItem(0, "Insights");
            listTabs.add(item);
            GenericFilterItem item1 = new GenericFilterItem(0, "Intel");
            listTabs.add(item1);

            for (GenericFilterItem item2 : commodityList) {
                if (!item2.getName().equalsIgnoreCase("All")) {
                    listTabs.add(item2);
                    Log.d("ItemsCommodity", item2.getName() + item2.getId());

                }
            }
        }

    }

    /**
     * This method sets up the sections to be displayed.
     */
    private void setupSections() {
        // The page defaults to 0 when commodityName is empty or matches no tab. Matching ignores
        // case and the first match wins, so "coal" against the list above selects index 4.
        int i = 0;
        if (CommonUtil.isValidString(commodityName)) {
            for (int i1 = 0; i1 < listTabs.size(); i1++) {
                if (commodityName.equalsIgnoreCase(listTabs.get(i1).getName())) {
                    i = i1;
                    break;
                }
            }
        }

        // Linking the TabLayout before setting the adapter lets the tabs follow the new adapter's
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
        // A new adapter is built on every call, so a source toggle replaces all pages with ones
        // built from the current listTabs and isCommodity.
        adapter = new InsightIntelMixSlidingAdapter(getActivity(), getFragmentManager(), listTabs, isCommodity);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(i);
        // On selection, the tab's text is stored in Constants.COMMODITY_NAME_MIX_INTEL, a static
        // field that other code can read.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabName = tab.getText().toString();
                Constants.COMMODITY_NAME_MIX_INTEL = tabName;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            if (adapter != null) {
                // Asks the adapter for the fragment at the current page and forwards onResume to
                // it. Only InsightFragment and TrendingListFragment pages get this, so the visible
                // child refreshes when this fragment resumes.
                Fragment currentFragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (currentFragment instanceof InsightFragment) {
                    ((InsightFragment) currentFragment).onResume();
                }
                if (currentFragment instanceof TrendingListFragment) {
                    ((TrendingListFragment) currentFragment).onResume();
                }
            }
            ((MainActivity) getActivity()).hideBottomNavigation();

        }
    }

    @Override
    public boolean onBackPressed() {
        // Inside MainActivity, back switches to the explore section and reports the press as
        // handled; in any other host it returns false.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectExplore();
            return true;
        }
        return false;
    }
}
