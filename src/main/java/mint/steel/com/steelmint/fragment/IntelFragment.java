/*
 * Shows intel items one per page in a vertical pager. The items come from the "intel" API, from
 * the local TableIntel cache, or from fragment arguments for a notified, shared or trending item.
 * setData picks the source from the arguments. Replies arrive in onSuccessResponse or
 * onErrorResponse, which store the server's limit and count, rewrite the cache and rebuild the
 * pager list through setAdapters. The page listener asks callAPI for the next page when the limit
 * is "N" and the last page is shown, and the new items are appended. prevLimit, totalCount,
 * pageValue and isFullRefresh are shared by all these paths; the limit and count are also saved to
 * preferences, so a later launch that cannot start a request can show the cached page.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belrolio.Custom.WaveORMArrayList;
import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.IntelViewPagerAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.customviews.VerticalViewPager;
import mint.steel.com.steelmint.databases.TableIntel;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.FilterIntelItem;
import mint.steel.com.steelmint.model.Intel;
import mint.steel.com.steelmint.model.IntelRequestModel;
import mint.steel.com.steelmint.model.IntelRequestModelPostedItem;
import mint.steel.com.steelmint.model.ResponseIntel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * Acts as the CallBackInterface for every BackgroundTask it starts with the "intel" tag, and
 * overrides SMFragment's reloadFragment and onBackPressed.
 */
public class IntelFragment extends SMFragment implements CallBackInterface {

    /**
     * view is kept after the first inflation so onCreateView can return it again. toolbar is bound
     * to the same id as navMenuIntel, so hideBars, toggleBars and setChangeToolbar all change the
     * visibility of one view.
     */
    public View view,toolbar;
    private View moreLoader;
    private TextView header;
    private ProgressBar progressBar;
    private View navMenuIntel,navMenu,currencyDropdown,actionRefresh,actionPreferences;
    private RelativeLayout backBtn;
    private EmptyView emptyView;
    /**
     * Limit string from the last reply, seeded from the "intelLastToken" preference. "N" enables
     * paging; "0" and any other value make setAdapters append a placeholder item instead.
     */
    private String prevLimit = null;
    private List<Intel> intelList;
    /**
     * Item count reported by the server, seeded from "prefIntelCount". callAPI compares it with
     * the number of non-ad items loaded to detect the end of the feed.
     */
    private int totalCount = 0;
    /**
     * Page number sent with the next request. It is reset to 1 by refresh and reload, and raised
     * only after a non-empty page arrives while the limit is "N".
     */
    private int pageValue = 1;
    private VerticalViewPager vvpIntel;
    /**
     * Trending mode shows one item passed in the arguments; callAPI refuses to run in this mode.
     */
    public boolean isFromTrending = false;
    /**
     * isMixIntel hides the header title in favour of the logo. Together with isDeepLink it makes
     * setAdapters use the received list unchanged.
     */
    public boolean isMixIntel = false,isDeepLink = false;
    private IntelViewPagerAdapter pagerAdapter;
    private ImageView actionFontSize,imgLogo, actionFontSize1;
    int checkedFontSizeItem = 0;
    /**
     * True makes setAdapters build a new pager adapter; false makes it push the grown list into
     * the existing adapter so the reader keeps their position.
     */
    private boolean isFullRefresh = true;
    /**
     * Handed to MainActivity.callAPIUpdateCount when the view is destroyed.
     */
    public ArrayList<Integer> arrayListItemId = new ArrayList<>();
    private List<Integer> itemId;
    private String itemID;

    public IntelFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the existing view keeps the loaded list and pager when the fragment is shown
        // again, with no new request.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_intel, container, false);
        // initUI must run first because it binds the views the later steps use. setUpHeader runs
        // last because it reads isMixIntel, which setData may set.
        initUI();
        setListeners();
        setData();
        setUpHeader(view);
        return view;
    }

    /**
     * Chooses the data source. A notification or share-link argument loads one item from the API
     * and returns early. Otherwise the trending flag chooses between the bundled item and the
     * paged feed.
     */
    private void setData() {
        if (getArguments() != null) {
            // Notification path: records the item id, updates the notification count through
            // CommonUtil, and hides refresh and preferences because the feed paging does not
            // apply.
            if (getArguments().containsKey("NOTIFICATION_DATA")) {
                itemId = new ArrayList<>();
                itemID = (String) getArguments().get("itemID");
                isDeepLink = true;
                if (CommonUtil.isValidString(itemID)) {
                    itemId.add(Integer.valueOf(itemID));
                    CommonUtil.updateNotificationCount(itemID);
                }
                // The "isFromTrending" argument is stored in isMixIntel here, not in
                // isFromTrending, so callAPI's trending refusal does not apply on this path.
                isMixIntel = getArguments().getBoolean("isFromTrending", false);
                if (isMixIntel) {
                    ((MainActivity) getActivity()).hideBottomNavigation();
                }
                actionRefresh.setVisibility(View.GONE);
                actionPreferences.setVisibility(View.GONE);
                callAPINotificatioin(itemID);
                setChangeToolbar(true);
                return;
            } else if (getArguments().containsKey("isFromShareLink")) {
                itemId = new ArrayList<>();
                itemID = String.valueOf(getArguments().getInt("intel_id"));
                isDeepLink = true;
                if (CommonUtil.isValidString(itemID)) {
                    itemId.add(Integer.valueOf(itemID));
                }
                callAPINotificatioin(itemID);
                setChangeToolbar(true);
                return;
            } else {
                isFromTrending = getArguments().getBoolean("isFromTrending", false);
            }
        }
        // Trending path shows the bundled item alone; refresh and preferences are hidden since
        // callAPI would refuse anyway.
        if (isFromTrending) {
            isMixIntel = true;
            actionRefresh.setVisibility(View.GONE);
            actionPreferences.setVisibility(View.GONE);
            setChangeToolbar(true);
            fetchDataFromBundle();
            if (intelList == null || intelList.isEmpty()) {
                emptyView.show("No intel to show");
            } else {
                if (pagerAdapter == null) {
                    // The adapter's count is 1 because exactly one bundled item is shown.
                    pagerAdapter = new IntelViewPagerAdapter(getChildFragmentManager(), intelList, 1);
                    vvpIntel.setAdapter(pagerAdapter);
                } else {
                    pagerAdapter.updateList(intelList, 1);
                }
            }
        } else {
            setChangeToolbar(false);
            actionRefresh.setVisibility(View.VISIBLE);
            actionPreferences.setVisibility(View.VISIBLE);
            // callAPI returns false when offline, in trending mode or on an exception; the cached
            // table is then shown instead.
            if (!callAPI()) {
                fetchDataFromLocalDB();
            } else {
                // Keeps the toolbar and bottom navigation visible while the request runs;
                // onSuccessResponse hides them once data arrives.
                hideBars(false);
            }
        }
    }

    /**
     * Finishes intelList by appending a placeholder or a new page according to prevLimit. It then
     * marks the first item seen, numbers the non-ad items and attaches the list to the pager.
     * Callers set intelList first and pass a list only when a later page should be appended.
     */
    private void setAdapters(List<Intel> list) {
        if (getActivity() == null) {
            return;
        }
        if (intelList == null) {
            intelList = new ArrayList<>();
        }
        // A mixed deep-link item is shown exactly as received, with no placeholder and no paging.
        if (isMixIntel && isDeepLink) {

        } else {
            // A type "0" item acts as a placeholder page. saveInDB skips it, so it is never
            // cached.
            if (prevLimit.equalsIgnoreCase("0")) {
                Intel intel = new Intel();
                intel.setType("0");
                intel.setDescription("Please %s to see intel");
                intelList.add(intel);
            } else if (prevLimit.equalsIgnoreCase("N")) {
                if(intelList.isEmpty()) {
                    emptyView.show("No Intel to show");
                } else if (list != null && !list.isEmpty()) {
                    intelList.addAll(list);
                }
            } else {
                Intel intel = new Intel();
                intel.setType("0");
                intel.setDescription("Please %s to see more intel");
                intelList.add(intel);
            }
        }

        // onPageSelected does not fire for the page shown when the adapter is first attached, so
        // the first real item is marked seen here.
        if (CommonUtil.isNonEmptyCollection(intelList)) {
            Intel intel = intelList.get(0);
            if (intel.getIsAd() != null) {
                if (intel.getIsAd().equalsIgnoreCase("N")) {
                    if (intel.getType() == null || !intel.getType().equalsIgnoreCase("0")) {
                        if (!intel.isSeen()) {
                            setIntelSeen(intel);
                        }
                    }
                }
            }
        }

        // Positions count only non-ad items. For example, [item, ad, item] gives the items
        // positions 1 and 2 and leaves the ad unnumbered.
        int count = 0;
        for (int i = 0; i < intelList.size(); i++) {
            if (intelList.get(i).getIsAd().equalsIgnoreCase("N")) {
                count++;
                Log.d("TAG", "ID : " + intelList.get(i).getItemID() + ", isNew : " + intelList.get(i).getIsNew());
                intelList.get(i).setPosition(count);
            }
        }
        // The adapter is given the server's total count, not the number of items just numbered.
        count = totalCount;
        if (pagerAdapter == null || isFullRefresh) {
            pagerAdapter = new IntelViewPagerAdapter(getChildFragmentManager(), intelList, count);
            vvpIntel.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.updateList(intelList, count);
        }
        if (intelList != null && intelList.size() > 0 && pagerAdapter != null) {
            // Reapplies the saved font to the item that is now current.
            setSelectedFont();
        }
    }

    /**
     * Marks an item seen both in memory and in its TableIntel row. The work is posted through a
     * Handler so it runs after the current UI work on the same thread; update errors are only
     * logged.
     */
    private void setIntelSeen(Intel intel) {
        new Handler().post(() -> {
            TableIntel ti = intel.getTableIntel();
            ti.isSeen = "Y";
            intel.setSeen(true);
            try {
                ti.update("itemID=?", new String[]{String.valueOf(intel.getItemID())});
            } catch (WaveORMException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Rebuilds intelList from every cached row, hides the bars when rows exist, and then lets
     * setAdapters apply the prevLimit read from preferences in initUI.
     */
    private void fetchDataFromLocalDB() {
        TableIntel table = new TableIntel();
        List<TableIntel> listIntel;
        try {
            listIntel = table.listAll();
            if (listIntel != null && !listIntel.isEmpty()) {
                hideBars(true);
                intelList = new ArrayList<>();
                for (TableIntel intel : listIntel) {
                    intelList.add(new Intel(intel, -1));
                }
            } else {
                hideBars(false);
            }
            setAdapters(null);
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the Intel serialized under "data". Without it, the bars stay visible and
     * setAdapters runs with the current list, and setData then shows the empty view.
     */
    private void fetchDataFromBundle() {
        Intel intel;
        if (getArguments() != null && getArguments().containsKey("data")) {
            hideBars(true);
            intelList = new ArrayList<>();
            intel = (Intel) getArguments().getSerializable("data");
            intelList.add(intel);
        } else {
            hideBars(false);
            setAdapters(null);
        }
    }

    private void setListeners() {
        backBtn.setOnClickListener(view -> {
            // The activity's own back handling is used only when onBackPressed reports that this
            // fragment did not handle the press.
            if (!onBackPressed() && getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        // A manual refresh starts again from page 1 and forces a new adapter when the reply
        // arrives.
        actionRefresh.setOnClickListener(view -> {
            isFullRefresh = true;
            pageValue = 1;
            callAPI();
        });
        actionPreferences.setOnClickListener(view -> {
            if (CommonUtil.isUserLoggedIn(getContext())) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_FILTER", "Intel");
                Fragment fragment = new ProfilePreferencesFragment();
                // Request code 156 is checked in onActivityResult, which reloads the feed when
                // preferences return RESULT_OK.
                fragment.setTargetFragment(IntelFragment.this, 156);
                ((MainActivity) getActivity()).gotoFragment(fragment, bundle, this.getClass().getName(), getActivity());
            } else {
                CommonUtil.showToast(getActivity(), "Please Login to change preferences");
            }
        });

        // This runs before setData, so these flags hold only values assigned before onCreateView.
        if (isDeepLink && isMixIntel && isFromTrending) {
            setChangeToolbar(true);
            ((MainActivity) getActivity()).hideBottomNavigation();
        } else {
            // Outside trending and deep-link mode, a tap on the pager shows or hides the bars.
            vvpIntel.setOnClickListener(view -> toggleBars());
            setChangeToolbar(false);
        }
    }

    /**
     * In mixed mode the logo replaces the title. Font, currency, map, search and bookmark actions
     * are always hidden on this screen.
     */
    private void setUpHeader(View view) {
        if (isMixIntel) {
            header.setVisibility(View.GONE);
            imgLogo.setVisibility(View.VISIBLE);
        } else {
            imgLogo.setVisibility(View.GONE);
            header.setText(R.string.intel);
            header.setVisibility(View.VISIBLE);
        }
        actionFontSize.setVisibility(View.GONE);
        actionFontSize1.setVisibility(View.GONE);
        currencyDropdown.setVisibility(View.GONE);
        view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        view.findViewById(R.id.img_maps).setVisibility(View.GONE);
        view.findViewById(R.id.img_search).setVisibility(View.GONE);
        view.findViewById(R.id.img_bookmark).setVisibility(View.GONE);
    }

    /**
     * Binds views and seeds paging state from preferences, so a cached feed still has its last
     * limit and count.
     */
    private void initUI() {
        if (getActivity() == null) {
            return;
        }
        // Restores the limit and count that saveInDB last wrote.
        prevLimit = CommonUtil.readPrefString(getActivity(), "intelLastToken");
        totalCount = CommonUtil.getIntPrefs(getActivity(), "prefIntelCount");
        pageValue = 1;
        moreLoader = view.findViewById(R.id.layout_more_loader);
        header = view.findViewById(R.id.txt_header_title);
        currencyDropdown = view.findViewById(R.id.price_dropdown);
        toolbar = view.findViewById(R.id.nav_menu_intel);
        emptyView = view.findViewById(R.id.empty_view_pager);
        navMenuIntel = view.findViewById(R.id.nav_menu_intel);
        navMenu = view.findViewById(R.id.nav_menu1);
        actionFontSize = view.findViewById(R.id.img_fontsize);
        actionFontSize1 = view.findViewById(R.id.img_fontsize1);
        actionRefresh = view.findViewById(R.id.img_refresh);
        backBtn = view.findViewById(R.id.relative_back);
        actionPreferences = view.findViewById(R.id.img_preferences);
        imgLogo = view.findViewById(R.id.logo_icon);
        vvpIntel = view.findViewById(R.id.vvp_intel);
        progressBar = view.findViewById(R.id.progress_bar);
        // Page changes mark items seen, start loading the next page and reapply the font to the
        // new page.
        vvpIntel.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Indexes intelList directly, so the list must match what the adapter shows.
                Intel intel = intelList.get(position);
                if (intel.getIsAd() != null) {
                    if (intel.getIsAd().equalsIgnoreCase("N")) {
                        if (intel.getType() == null || !intel.getType().equalsIgnoreCase("0")) {
                            if (!intel.isSeen()) {
                                setIntelSeen(intel);
                            }
                        }
                    }
                }
                // Load the next page once the last item is shown
                if (prevLimit.equalsIgnoreCase("N") && position == (intelList.size() - 1)) {
                    // Setting isFullRefresh to false makes the reply extend the existing adapter
                    // instead of replacing it.
                    isFullRefresh = false;
                    callAPI();
                }
                if (pagerAdapter != null) {
                    // Fetches the fragment for the current page from the adapter, so the saved
                    // font can be applied to its description.
                    Fragment myFragment = (Fragment) pagerAdapter.instantiateItem(vvpIntel, vvpIntel.getCurrentItem());
                    if (myFragment instanceof IntelItemFragment) {
                        actionFontSize.setVisibility(View.GONE);
                        actionFontSize1.setVisibility(View.GONE);
                        setSelectedFont();
                    } else {
                        actionFontSize.setVisibility(View.GONE);
                        actionFontSize1.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Refresh from the empty view acts like the toolbar refresh.
        emptyView.setPrimaryAction("Refresh", view -> {
            isFullRefresh = true;
            pageValue = 1;
            callAPI();
        });
        emptyView.hide();
    }

    /**
     * Requests one item by id. The flag sent with it is "Yes" in mixed mode and "No" otherwise.
     * Nothing happens when offline. The reply comes back with the "intel" tag and goes through
     * onSuccessResponse like a feed page.
     */
    private void callAPINotificatioin(String itemID) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            FilterIntelItem filterIntelItem;
            if (isMixIntel) {
                filterIntelItem = new FilterIntelItem(itemID, "Yes");
            } else {
                filterIntelItem = new FilterIntelItem(itemID, "No");
            }
            IntelRequestModelPostedItem intelRequestModel = new IntelRequestModelPostedItem(filterIntelItem);
            HashMap<String, String> headers = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            // Guests are identified by the stored visitor id sent as a header.
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                int visitorId = CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID);
                headers.put(Constants.VISITOR_ID, String.valueOf(visitorId));
            }
            emptyView.hide();
            // The small bottom loader is used only for a later page while paging; other requests
            // show the full progress bar.
            if (pageValue > 1 && prevLimit.equalsIgnoreCase("N")) {
                moreLoader.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            APIRequestDetails details = new APIRequestDetails("POST", "intel", APIUtils.getJson(intelRequestModel), headers);
            new BackgroundTask(getActivity(), this, "intel", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns true as soon as the request is posted. The posted block may still stop at the
     * end-of-feed check, so true does not promise a network call.
     */
    private boolean callAPI() {
        try {
            if (isFromTrending) {
                CommonUtil.showToast(getActivity(), "Operation not allowed");
                return false;
            }
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                // Posted to the Handler so the end-of-feed check and request setup run after the
                // current UI work. Inside the lambda, this is the fragment, which is the callback
                // for the task.
                new Handler().post(() -> {
                    if (prevLimit.equalsIgnoreCase("N")) {
                        if (intelList != null && !intelList.isEmpty()) {
                            int count = 0;
                            for (Intel intel : intelList) {
                                if (intel.getIsAd().equalsIgnoreCase("N")) {
                                    count++;
                                }
                            }
                            // Example: with totalCount 20 and 20 non-ad items loaded, scrolling to
                            // the end only shows the toast. A full refresh bypasses this check.
                            if (count >= totalCount) {
                                if (!isFullRefresh) {
                                    CommonUtil.showToast(getActivity(), "You are at the end...");
                                    return;
                                }
                            }
                        }
                    }
                    IntelRequestModel intelRequestModel = new IntelRequestModel();
                    intelRequestModel.setPageValue(1);
                    // The visitor id goes in the request body here, while the headers carry only
                    // the access token.
                    if (Constants.IS_USER_LOGGED_IN) {
                        intelRequestModel.setAccessToken(CommonUtil.getAccessToken(getActivity()));
                    } else {
                        try {
                            intelRequestModel.setVisitorID(String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Overrides the 1 set above with the page that is actually wanted.
                    intelRequestModel.setPageValue(pageValue);
                    IntelRequestModel.Filters filters = intelRequestModel.new Filters();
                    intelRequestModel.setFilters(filters);
                    if (CommonUtil.isValidString(prevLimit) && !prevLimit.equalsIgnoreCase("N")) {
                        try {
                            TableIntel tblIntel = new TableIntel();
                            List<TableIntel> listIntel = tblIntel.fetchRecords("isSeen=?", new String[]{"Y"}, null, null, null, null);
                            if (listIntel != null && !listIntel.isEmpty()) {
                                for (TableIntel ti : listIntel) {
                                    int seenItemId = ti.itemID;
                                }
                            }
                        } catch (WaveORMException e1) {
                            e1.printStackTrace();
                        }
                    }
                    Log.d("TAG", "callAPI: Intel request : " + intelRequestModel.toString());
                    emptyView.hide();
                    // Same loader choice as the single-item request.
                    if (pageValue > 1 && prevLimit.equalsIgnoreCase("N")) {
                        moreLoader.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    APIRequestDetails details = new APIRequestDetails("POST", "intel", APIUtils.getJson(intelRequestModel), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
                    new BackgroundTask(getActivity(), this, "intel", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                });
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ignored once the fragment is detached, because it touches views and the activity. A first
     * page or a non-paging reply replaces the list and the cache; a later page is appended.
     */
    @Override
    public void onSuccessResponse(Object result, String tag) {
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            moreLoader.setVisibility(View.GONE);
            hideBars(true);
            ResponseIntel intel = (ResponseIntel) result;
            List<Intel> list = intel.getIntels();
            // The limit and count are updated before the branch below, so setAdapters sees the new
            // limit.
            prevLimit = intel.getLimit();
            totalCount = intel.getCount();

            int totalViewed = intel.getTotalAlreadyViewed();
            int totalAllowedToView = intel.getTotalAllowedToView();
            // The allowed-to-view count is stored under INTEL_TOTAL_VIEWED and the already-viewed
            // count under INTEL_ALREADY_TOTAL_VIEWED.
            CommonUtil.saveIntPrefs(getActivity(), Constants.INTEL_TOTAL_VIEWED, totalAllowedToView);
            CommonUtil.saveIntPrefs(getActivity(), Constants.INTEL_ALREADY_TOTAL_VIEWED, totalViewed);

            if (intel.getLimit().equalsIgnoreCase("N")) {
                if (pageValue == 1) {
                    intelList = list;
                    // Only the first page is cached, so the table always holds the most recent
                    // first page.
                    saveInDB(list, intel.getLimit(), intel.getCount());
                    setAdapters(null);
                } else {
                    setAdapters(list);
                }
                if (list != null && !list.isEmpty()) {
                    // pageValue is raised only for a non-empty page, so an empty reply makes the
                    // next request ask for the same page again.
                    pageValue++;
                }
            } else {
                // Outside paging the reply is shown in full and setAdapters adds the placeholder
                // after it.
                intelList = list;
                saveInDB(list, intel.getLimit(), intel.getCount());
                setAdapters(null);
            }
        }
    }

    /**
     * Replaces the whole cache with the given items, leaving out type "0" placeholders, then
     * stores the limit and count for initUI. Cache errors are only logged; the preferences are
     * skipped if the fragment has lost its activity by the time the posted block runs.
     */
    private void saveInDB(List<Intel> list, String limit, int count) {
        new Handler().post(() -> {
            TableIntel table = new TableIntel();
            try {
                table.deleteAll();
                if (list != null && !list.isEmpty()) {
                    WaveORMArrayList<TableIntel> dbList = new WaveORMArrayList<>();
                    for (Intel intel : list) {
                        if (intel.getType() == null || !intel.getType().equalsIgnoreCase("0")) {
                            dbList.add(TableIntel.getTable(intel));
                        }
                    }
                    dbList.save();
                }
            } catch (WaveORMException e) {
                e.printStackTrace();
            }
            if (getActivity() == null) {
                return;
            }
            CommonUtil.writePrefString(getActivity(), "intelLastToken", limit);
            CommonUtil.saveIntPrefs(getActivity(), "prefIntelCount", count);
        });
    }

    /**
     * Hides both loaders and shows the server message in the empty view, or a generic string when
     * the message is empty.
     */
    @Override
    public void onErrorResponse(Status status, String tag) {
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        moreLoader.setVisibility(View.GONE);
        if (status.getMessage().isEmpty()) {
            emptyView.show(getString(R.string.something_went_wrong));
        } else {
            emptyView.show(status.getMessage());
        }
    }

    /**
     * true hides the toolbar and bottom navigation for reading; false shows both.
     */
    private void hideBars(boolean hide) {
        if (getActivity() == null) {
            return;
        }
        toolbar.setVisibility(View.VISIBLE);
        if (hide) {
            toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).hideBottomNavigation();
        } else {
            toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).showBottomNavigation();
        }
    }

    /**
     * In trending, mixed or deep-link mode the bottom navigation only stays hidden. Otherwise each
     * call flips the toolbar and shows or hides the bottom navigation with it.
     */
    public void toggleBars() {
        if (getActivity() == null) {
            return;
        }
        if (isFromTrending || isMixIntel || isDeepLink) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        } else {
            if (toolbar.getVisibility() == View.GONE) {
                toolbar.setVisibility(View.VISIBLE);
                if (isMixIntel) {
                    ((MainActivity) getActivity()).hideBottomNavigation();
                } else {
                    ((MainActivity) getActivity()).showBottomNavigation();
                }
            } else {
                toolbar.setVisibility(View.GONE);
                ((MainActivity) getActivity()).hideBottomNavigation();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).callAPIUpdateCount(arrayListItemId);
        Log.d("intelList",arrayListItemId.toString());
    }

    @Override
    public void reloadFragment() {
        // Starts from page 1 with an empty limit, so callAPI skips the end-of-feed check and shows
        // the full progress bar.
        pageValue = 1;
        prevLimit = "";
        callAPI();
    }

    /**
     * Returns true when it handled the press by switching MainActivity to explore. It returns
     * false in trending or mixed mode, or under another activity, so the caller falls back to the
     * activity's back handling.
     */
    @Override
    public boolean onBackPressed() {
        if (getActivity() instanceof MainActivity) {
            if (isFromTrending || isMixIntel) {
                return false;
            } else {
                ((MainActivity) getActivity()).selectExplore();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 156) {
            if (resultCode == Activity.RESULT_OK) {
                reloadFragment();
            }
        }
    }


    /**
     * Offers three sizes; the chosen index is saved under "font", which setSelectedFont reads.
     * Only the current page is restyled at once; other pages get the style when they are selected.
     * Exceptions, such as one caused by a null adapter before data loads, are logged, and the
     * choice stays saved.
     */
    public void setFontSize() {
        final String[] listItems = new String[]{"Default", "Small", "Large"};
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Select Text Size");
        int fontPrefrences = CommonUtil.getIntPrefs(getActivity(), "font");
        mBuilder.setSingleChoiceItems(listItems, fontPrefrences, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                // Default maps to the Medium style, Small to Small, and Large to Large.
                checkedFontSizeItem = item;
                CommonUtil.saveIntPrefs(getActivity(), "font", item);
                try {
                    switch (item) {
                        case 0:
                            Fragment myFragment0 = (Fragment) pagerAdapter.instantiateItem(vvpIntel, vvpIntel.getCurrentItem());
                            if (myFragment0 instanceof IntelItemFragment) {
                                ((IntelItemFragment) myFragment0).description.invalidate();
                                ((IntelItemFragment) myFragment0).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Medium);
                            }
                            dialogInterface.dismiss();
                            break;
                        case 1:
                            Fragment myFragment1 = (Fragment) pagerAdapter.instantiateItem(vvpIntel, vvpIntel.getCurrentItem());
                            if (myFragment1 instanceof IntelItemFragment) {
                                ((IntelItemFragment) myFragment1).description.invalidate();
                                ((IntelItemFragment) myFragment1).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Small);
                            }
                            dialogInterface.dismiss();
                            break;
                        case 2:
                            Fragment myFragment2 = (Fragment) pagerAdapter.instantiateItem(vvpIntel, vvpIntel.getCurrentItem());
                            if (myFragment2 instanceof IntelItemFragment) {
                                ((IntelItemFragment) myFragment2).description.invalidate();
                                ((IntelItemFragment) myFragment2).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Large);
                            }
                            dialogInterface.dismiss();
                            break;

                        case 3:
                            Fragment myFragment3 = (Fragment) pagerAdapter.instantiateItem(vvpIntel, vvpIntel.getCurrentItem());
                            if (myFragment3 instanceof IntelItemFragment) {
                                ((IntelItemFragment) myFragment3).description.invalidate();
                                ((IntelItemFragment) myFragment3).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_XXLarge);
                            }
                            dialogInterface.dismiss();
                            break;

                        default:
                            throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mBuilder.setNegativeButton("Cancel", null);
        AlertDialog mDialog = mBuilder.show();
    }

    /**
     * Applies the saved "font" index to the current item fragment's description using the same
     * index-to-style mapping as setFontSize. Exceptions are logged.
     */
    private void setSelectedFont() {
        try {
            int fontPrefrences = CommonUtil.getIntPrefs(getActivity(), "font");
            switch (fontPrefrences) {
                case 0:
                    Fragment myFragment0 = (Fragment) pagerAdapter.instantiateItem(vvpIntel, vvpIntel.getCurrentItem());
                    if (myFragment0 instanceof IntelItemFragment) {
                        ((IntelItemFragment) myFragment0).description.invalidate();
                        ((IntelItemFragment) myFragment0).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Medium);
                    }
                    break;
                case 1:
                    Fragment myFragment1 = (Fragment) pagerAdapter.instantiateItem(vvpIntel, vvpIntel.getCurrentItem());
                    if (myFragment1 instanceof IntelItemFragment) {
                        ((IntelItemFragment) myFragment1).description.invalidate();
                        ((IntelItemFragment) myFragment1).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Small);
                    }
                    break;
                case 2:
                    Fragment myFragment2 = (Fragment) pagerAdapter.instantiateItem(vvpIntel, vvpIntel.getCurrentItem());
                    if (myFragment2 instanceof IntelItemFragment) {
                        ((IntelItemFragment) myFragment2).description.invalidate();
                        ((IntelItemFragment) myFragment2).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Large);
                    }
                    break;

                case 3:
                    Fragment myFragment3 = (Fragment) pagerAdapter.instantiateItem(vvpIntel, vvpIntel.getCurrentItem());
                    if (myFragment3 instanceof IntelItemFragment) {
                        ((IntelItemFragment) myFragment3).description.invalidate();
                        ((IntelItemFragment) myFragment3).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_XXLarge);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the alternate menu bar in place of the intel toolbar; false restores the intel
     * toolbar.
     */
    private void setChangeToolbar(boolean b) {
        if (b) {
            navMenuIntel.setVisibility(View.GONE);
            navMenu.setVisibility(View.VISIBLE);
        } else {
            navMenuIntel.setVisibility(View.VISIBLE);
            navMenu.setVisibility(View.GONE);
        }
    }
}
