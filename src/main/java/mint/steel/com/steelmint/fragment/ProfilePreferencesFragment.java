/*
 * Shows and edits a member's commodity and region preferences for one of two sections,
 * intel/insight or tender, chosen by the filter argument. onCreateView reads the arguments, binds
 * the views, fills the lists from locally cached data, wires the listeners and then asks the
 * server for the saved preferences. A good server reply replaces the cached selection and is
 * stored locally again. Checkbox changes arrive through updateList, which records ids added in
 * this session and removes unchecked ids from the server's id lists. The save button merges those
 * lists and posts them, and every network result returns through onSuccessResponse or
 * onErrorResponse, keyed by a request-type string.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PreferenceAdapter;
import mint.steel.com.steelmint.model.CommonAPIRequest;
import mint.steel.com.steelmint.model.DBCommodityHome;
import mint.steel.com.steelmint.model.DBRegionHome;
import mint.steel.com.steelmint.model.GetPreferencesResponse;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Only one of the two sections is shown at a time: filter values "Intel", "Insight" or "Profile"
 * (any case) select intel/insight, and any other non-empty value selects tender.
 */
public class ProfilePreferencesFragment extends SuperFragment {

    /**
     * Root view inflated in onCreateView; every findViewById call in this class goes through it,
     * so it must be set before initializeUI or setupHeaderFooter run.
     */
    View view;
    private View backButton;
    private RelativeLayout saveButton;
    private View header;
    /**
     * Names, not ids, of the items already chosen, built from cached or server ids by
     * getselectedCommodityList and getselectedRegionList and handed to the adapters.
     */
    private List<String> selectedCommodityList = new ArrayList<>();
    private List<String> selectedRegionList = new ArrayList<>();
    private List<String> selectedTenderCommodityList = new ArrayList<>();
    private List<String> selectedTenderRegionList = new ArrayList<>();
    /**
     * Names of every commodity and region from the local home tables; the adapters list these, and
     * the selected lists above mark which are chosen.
     */
    private List<String> commodityIntelInsightFullList = new ArrayList<>();
    private List<String> regionIntelInsightFullList = new ArrayList<>();
    private List<String> commodityTenderFullList = new ArrayList<>();
    private List<String> regionTenderFullList = new ArrayList<>();
    private RecyclerView recyclerRegion;
    private RecyclerView recyclerSubCommodity;
    private TextView viewAllIntelInsightCommodities;
    private TextView viewAllIntelInsightRegions;
    /**
     * Number of rows an adapter is asked to show; it starts at 5 and becomes the full list size
     * once "view all" is tapped. The intel and tender commodity buttons both write this one field,
     * as do the two region buttons.
     */
    private int commoditySize = 5;
    private int regionSize = 5;
    private PreferenceAdapter adapter;
    private RecyclerView recyclerTenderRegion;
    private RecyclerView recyclerTenderSubCommodity;
    private TextView viewAllTenderCommodities;
    private TextView viewAllTenderRegions;
    private PreferenceAdapter adapterTender;
    /**
     * Ids the user checked during this visit. Save is refused while the active section's commodity
     * or region list here is empty, even if the server already has saved ids.
     */
    private List<Integer> addedCommodityList = new ArrayList<>();
    private List<Integer> addedRegionList = new ArrayList<>();
    private List<Integer> addedTenderCommodityList = new ArrayList<>();
    private List<Integer> addedTenderRegionList = new ArrayList<>();
    private ShimmerRecyclerView commodityShimmer;
    private ShimmerRecyclerView commodityTenderShimmer;
    private ShimmerRecyclerView regionTenderShimmer;
    private ShimmerRecyclerView regionShimmer;
    private LinearLayout intelLayout;
    private LinearLayout tenderLayout;

    private RelativeLayout progress_layout;

    /**
     * Dialog for showing the progress to user
     */
    private ProgressDialog progressDialog;
    /**
     * Ids returned by the server for intel/insight; null until a successful
     * GET_PREFERENCES_INSIGHT reply. On save they are merged with the added lists, or replaced by
     * them when still null.
     */
    List<Integer> commodities;
    List<Integer> regions;
    /**
     * Tender counterparts of the two lists above, filled only by a successful
     * GET_PREFERENCES_TENDER reply.
     */
    private List<Integer> commoditiesTender;
    private List<Integer> regionsTender;
    private String parentEvent;
    /**
     * Section filter from the BUNDLE_FILTER argument; when it is missing or not a valid string,
     * neither section's lists are built and no preference request is sent.
     */
    String filter;

    @Override
    public void reloadActivity(String caller) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below run in a fixed order: the bundle must be read first because initializeUI
        // and setUpAdapter branch on filter, and views must be bound before the local data fills
        // adapters or listeners are attached. The server call comes last so its reply overwrites
        // the cached selection.
        view = inflater.inflate(R.layout.fragment_profile_preferences, container, false);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
        fetchDataFromBundle();
        initializeUI();
        setupHeaderFooter();
        fetchDataFromLocalDb();
        setListener();
        callAPI();
        return view;
    }

    private void setupHeaderFooter() {
        TextView title = view.findViewById(R.id.txt_header_title);
        title.setText(R.string.preferences);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        } else if (getActivity() instanceof EventDashboardActivity) {
            // Inside the event dashboard the header bar, which holds the back button, is hidden
            // altogether.
            header.setVisibility(View.GONE);
        }
    }

    private void fetchDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentEvent = bundle.getString("parent_event");
            // The filter string is logged under the "preference" tag on every creation of the
            // view.
            filter = bundle.getString("BUNDLE_FILTER");
            Log.d("preference", "tender" + filter);

        }
    }

    /**
     * Builds the first view from cached data so the screen has content before the server replies.
     * Each section's stored preferences are kept as a JSON string inside a GetPreferencesResponse
     * and are parsed here into its Data part; a null response or null parse leaves the selected
     * lists empty.
     */
    private void fetchDataFromLocalDb() {
        GetPreferencesResponse getPreferencesResponse = CommonUtil.getPreferenceIntelInsightList();
        if (getPreferencesResponse != null) {
            Type type = new TypeToken<GetPreferencesResponse.Data>() {
            }.getType();
            GetPreferencesResponse.Data data = new Gson().fromJson(getPreferencesResponse.dbPreferencsIntelInsight, type);
            if (data != null) {
                selectedCommodityList = getselectedCommodityList(data.commodityID);
                selectedRegionList = getselectedRegionList(data.regionID);
            }
        }
        getPreferencesResponse = CommonUtil.getPreferenceTender();
        if (getPreferencesResponse != null) {
            Type type = new TypeToken<GetPreferencesResponse.Data>() {
            }.getType();
            GetPreferencesResponse.Data data = new Gson().fromJson(getPreferencesResponse.dbPreferencsTender, type);
            if (data != null) {
                selectedTenderCommodityList = getselectedCommodityList(data.commodityID);
                selectedTenderRegionList = getselectedRegionList(data.regionID);
            }
        }

        List<DBCommodityHome> commoditiesHome = CommonUtil.getHomeCommoditiesFromLocalDB();
        List<DBRegionHome> regionsHomes = CommonUtil.getHomeRegionsFromLocalDB();
        // The home tables are read a second time so the tender full lists are built from separate
        // results instead of the intel ones.
        List<DBCommodityHome> commoditiesHome1 = CommonUtil.getHomeCommoditiesFromLocalDB();
        List<DBRegionHome> regionsHomes1 = CommonUtil.getHomeRegionsFromLocalDB();

        if (commoditiesHome != null) {
            for (DBCommodityHome commodity : commoditiesHome) {
                commodityIntelInsightFullList.add(commodity.getName());
                Log.d("CMandID", "CMandID" + commodity.getName() + "ID" + commodity.getId());
            }
        }

        if (regionsHomes != null) {
            for (DBRegionHome region : regionsHomes) {
                regionIntelInsightFullList.add(region.getName());
            }
        }

        if (commoditiesHome1 != null) {
            for (DBCommodityHome commodity : commoditiesHome1) {
                commodityTenderFullList.add(commodity.getName());
            }
        }

        if (regionsHomes1 != null) {
            for (DBRegionHome region : regionsHomes1) {
                regionTenderFullList.add(region.getName());

            }
        }
        // Picks and fills the section that matches filter; needs the lists above to be complete
        // first.
        setUpAdapter();
    }

    /*
        Call Api to get preferences saved in server
     */
    private void callAPI() {
        // Without connectivity nothing is requested and the cached selection stays on screen.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            String access_token = CommonUtil.getAccessToken(getActivity());
            int memId = CommonUtil.getMemId(getActivity());

            showProgressDialog("Getting Preference...");

            if (CommonUtil.isValidString(filter)) {
                // The filter decides both the request's section value ("intel_insight" or
                // "tender") and the request-type tag that onSuccessResponse switches on.
                if (filter.equalsIgnoreCase("Intel") || filter.equalsIgnoreCase("Insight") || filter.equalsIgnoreCase("Profile")) {
                    CommonAPIRequest requestGetPreference = new CommonAPIRequest(access_token, memId, null, "intel_insight");
                    APIRequestDetails detailsGetPreference = new APIRequestDetails("POST", "preferences", APIUtils.getJson(requestGetPreference), APIUtils.getParams(access_token));
                    // Runs the request on the thread-pool executor so it does not wait behind
                    // other AsyncTasks; the result is delivered back to this fragment, passed in
                    // as the callback.
                    new BackgroundTask(getActivity(), this, "GET_PREFERENCES_INSIGHT", detailsGetPreference).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    CommonAPIRequest requestGetPreference = new CommonAPIRequest(access_token, memId, null, "tender");
                    APIRequestDetails detailsGetPreference = new APIRequestDetails("POST", "preferences", APIUtils.getJson(requestGetPreference), APIUtils.getParams(access_token));
                    new BackgroundTask(getActivity(), this, "GET_PREFERENCES_TENDER", detailsGetPreference).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    private void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showBottomNavigation();
                }
                // Back shows the bottom navigation again before popping, undoing the hide done in
                // onCreateView.
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });
        viewAllIntelInsightCommodities.setOnClickListener(view -> {
            // Rebuilds the adapter with the full list size so every row shows, then hides the
            // link, since it has no further use.
            commoditySize = commodityIntelInsightFullList.size();
            setCommodities();
            viewAllIntelInsightCommodities.setVisibility(View.GONE);
        });
        viewAllIntelInsightRegions.setOnClickListener(view -> {
            regionSize = regionIntelInsightFullList.size();
            setRegions();
            viewAllIntelInsightRegions.setVisibility(View.GONE);
        });
        viewAllTenderCommodities.setOnClickListener(view -> {
            commoditySize = commodityTenderFullList.size();
            setTenderCommodities();
            viewAllTenderCommodities.setVisibility(View.GONE);
        });
        viewAllTenderRegions.setOnClickListener(view -> {
            regionSize = regionTenderFullList.size();
            setTenderRegions();
            viewAllTenderRegions.setVisibility(View.GONE);
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Merges this session's checked ids into the server ids without adding duplicates.
                // For example, server ids [3, 7], uncheck 7 and check 9: updateList has already
                // left commodities as [3] and addedCommodityList as [9], so this loop makes [3,
                // 9].
                if (commodities != null) {
                    for (int i : addedCommodityList) {
                        if (!commodities.contains(i)) {
                            commodities.add(i);
                        }
                    }
                } else {
                    // With no server reply the field now points at the same list object as
                    // addedCommodityList, so later updateList calls change both.
                    commodities = addedCommodityList;
                }

                if (regions != null) {
                    for (int i : addedRegionList) {
                        if (!regions.contains(i)) {
                            regions.add(i);
                        }
                    }
                } else {
                    regions = addedRegionList;
                }

                if (commoditiesTender != null) {
                    for (int i : addedTenderCommodityList) {
                        if (!commoditiesTender.contains(i)) {
                            commoditiesTender.add(i);
                        }
                    }
                } else {
                    commoditiesTender = addedTenderCommodityList;
                }

                if (regionsTender != null) {
                    for (int i : addedTenderRegionList) {
                        if (!regionsTender.contains(i)) {
                            regionsTender.add(i);
                        }
                    }
                } else {
                    regionsTender = addedTenderRegionList;
                }
                // All four sections are merged, but savePreferences posts only the pair that
                // belongs to the active filter.
                try {
                    savePreferences();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The chosen section is made visible and filled, and the other is hidden; with no valid filter
     * both keep their layout defaults.
     */
    private void setUpAdapter() {
        if (CommonUtil.isValidString(filter)) {
            if (filter.equalsIgnoreCase("Intel") || filter.equalsIgnoreCase("Insight") || filter.equalsIgnoreCase("Profile")) {
                intelLayout.setVisibility(View.VISIBLE);
                setIntelInsightAdapter();
                tenderLayout.setVisibility(View.GONE);
            } else {
                tenderLayout.setVisibility(View.VISIBLE);
                setTenderAdapter();
                intelLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setTenderAdapter() {
        setTenderCommodities();
        setTenderRegions();
    }

    private void setIntelInsightAdapter() {
        setCommodities();
        setRegions();
    }

    /**
     * Does nothing when there are no commodities, leaving the shimmer placeholder running.
     * Otherwise it swaps the shimmer for the real list and builds a new adapter each time it is
     * called, so a "view all" tap or a server reply fully redraws the list.
     */
    private void setCommodities() {
        if (commodityIntelInsightFullList != null && !commodityIntelInsightFullList.isEmpty()) {

            // The link only appears for lists longer than the initial page of 5; it is never
            // hidden here, only by its own click handler.
            if (commodityIntelInsightFullList.size() > 5) {
                viewAllIntelInsightCommodities.setVisibility(View.VISIBLE);
            }
            recyclerSubCommodity.setVisibility(View.VISIBLE);
            commodityShimmer.hideShimmerAdapter();

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerSubCommodity.setLayoutManager(llm);
            // The adapter gets commodity arguments filled and region arguments null or zero; the
            // last argument names the section and is the fragmentType later passed back to
            // updateList.
            adapter = new PreferenceAdapter(getActivity(), null, this, commodityIntelInsightFullList, null, commoditySize, 0, selectedCommodityList, null, "intel_insight");
            recyclerSubCommodity.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void setTenderCommodities() {
        if (commodityTenderFullList != null && !commodityTenderFullList.isEmpty()) {

            if (commodityTenderFullList.size() > 5) {
                viewAllTenderCommodities.setVisibility(View.VISIBLE);
            }
            recyclerTenderSubCommodity.setVisibility(View.VISIBLE);
            commodityTenderShimmer.hideShimmerAdapter();

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerTenderSubCommodity.setLayoutManager(llm);
            // Tender commodities share commoditySize with the intel list, so a "view all" tap on
            // either section's commodity list widens this one too.
            adapterTender = new PreferenceAdapter(getActivity(), null, this, commodityTenderFullList, null, commoditySize, 0, selectedTenderCommodityList, null, "tender");
            recyclerTenderSubCommodity.setAdapter(adapterTender);
            adapterTender.notifyDataSetChanged();

        }
    }

    private void setRegions() {
        if (regionIntelInsightFullList != null && !regionIntelInsightFullList.isEmpty()) {

            if (regionIntelInsightFullList.size() > 5) {
                viewAllIntelInsightRegions.setVisibility(View.VISIBLE);
            }
            recyclerRegion.setVisibility(View.VISIBLE);
            regionShimmer.hideShimmerAdapter();

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerRegion.setLayoutManager(llm);
            // Region lists mirror the commodity ones with the argument slots swapped: the
            // commodity list and size are null and 0, and the region list and regionSize are
            // filled.
            adapter = new PreferenceAdapter(getActivity(), null, this, null, regionIntelInsightFullList, 0, regionSize, null, selectedRegionList, "intel_insight");
            recyclerRegion.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reassigns adapterTender, so after setTenderAdapter that field refers to the region adapter,
     * not the commodity one.
     */
    private void setTenderRegions() {
        if (regionTenderFullList != null && !regionTenderFullList.isEmpty()) {

            if (regionTenderFullList.size() > 5) {
                viewAllTenderRegions.setVisibility(View.VISIBLE);
            }
            recyclerTenderRegion.setVisibility(View.VISIBLE);
            regionTenderShimmer.hideShimmerAdapter();

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerTenderRegion.setLayoutManager(llm);
            adapterTender = new PreferenceAdapter(getActivity(), null, this, null, regionTenderFullList, 0, regionSize, null, selectedTenderRegionList, "tender");
            recyclerTenderRegion.setAdapter(adapterTender);
            adapterTender.notifyDataSetChanged();
        }
    }

    private void initializeUI() {
        saveButton = view.findViewById(R.id.card_go_to_home);
        backButton = view.findViewById(R.id.relative_back);
        header = view.findViewById(R.id.toolbar);

        recyclerRegion = view.findViewById(R.id.recycler_region);
        recyclerTenderRegion = view.findViewById(R.id.recycler_region_tender);
        recyclerTenderSubCommodity = view.findViewById(R.id.recycler_sub_commodity_tender);
        recyclerSubCommodity = view.findViewById(R.id.recycler_sub_commodity);
        viewAllIntelInsightCommodities = view.findViewById(R.id.txt_view_all_commodities);
        viewAllIntelInsightRegions = view.findViewById(R.id.txt_view_all_regions);
        viewAllTenderCommodities = view.findViewById(R.id.txt_view_all_commodities_tender);
        viewAllTenderRegions = view.findViewById(R.id.txt_view_all_regions_tender);
        commodityShimmer = view.findViewById(R.id.shimmer_commodity);
        commodityTenderShimmer = view.findViewById(R.id.shimmer_commodity_tender);
        regionTenderShimmer = view.findViewById(R.id.shimmer_region_tender);
        regionShimmer = view.findViewById(R.id.shimmer_region);
        TextView titlePreference = view.findViewById(R.id.txt_title);
        intelLayout = view.findViewById(R.id.intel);
        tenderLayout = view.findViewById(R.id.layout_tender);
        progress_layout = view.findViewById(R.id.progress_layout);

        // All four shimmers start at once; each stops only when its own list is filled, so a
        // section whose list stays empty keeps its placeholder.
        commodityTenderShimmer.showShimmerAdapter();
        regionTenderShimmer.showShimmerAdapter();
        commodityShimmer.showShimmerAdapter();
        regionShimmer.showShimmerAdapter();
        // Only "Tender", "Intel" and "Insight" change the title; "Profile" and other values leave
        // the layout's default text.
        if (CommonUtil.isValidString(filter)) {
            if (filter.equalsIgnoreCase("Tender")) {
                titlePreference.setText("Tender");
            } else if (filter.equalsIgnoreCase("Intel")) {
                titlePreference.setText("Intel");
            } else if (filter.equalsIgnoreCase("Insight")) {
                titlePreference.setText("Insight");
            }
        }
    }


    @Override
    public void onSuccessResponse(Object respone, String requestType) {
        String response = respone.toString();
        Type listType = null;
        switch (requestType) {
            case "GET_PREFERENCES_INSIGHT":
                listType = new TypeToken<GetPreferencesResponse>() {
                }.getType();
                GetPreferencesResponse getPreferencesResponse = new Gson().fromJson(response, listType);
                // A reply counts as good only when it parses, has a status and that status code
                // equals 1001; otherwise the screen keeps the cached data and only the dialog is
                // closed.
                if (getPreferencesResponse != null && getPreferencesResponse.status != null && getPreferencesResponse.status.getCode() == 1001) {
                    commodities = getPreferencesResponse.data.commodityID;
                    regions = getPreferencesResponse.data.regionID;
                    // Server ids become names here before the adapters are rebuilt, so the checked
                    // rows follow the server rather than the cache.
                    selectedCommodityList = getselectedCommodityList(commodities);
                    selectedRegionList = getselectedRegionList(regions);
                    setIntelInsightAdapter();
                    // Saves the whole reply locally so the next opening of this screen starts from
                    // it in fetchDataFromLocalDb.
                    BackgroundTaskUtility.storeDataLocally("DB_PREFCOMMODITY", getPreferencesResponse);
                }
                hideProgressDialog();
                break;
            case "GET_PREFERENCES_TENDER":
                listType = new TypeToken<GetPreferencesResponse>() {
                }.getType();
                GetPreferencesResponse getPreferencesResponseTender = new Gson().fromJson(response, listType);
                if (getPreferencesResponseTender != null && getPreferencesResponseTender.status != null && getPreferencesResponseTender.status.getCode() == 1001) {
                    commoditiesTender = getPreferencesResponseTender.data.commodityID;
                    regionsTender = getPreferencesResponseTender.data.regionID;
                    selectedTenderCommodityList = getselectedCommodityList(commoditiesTender);
                    selectedTenderRegionList = getselectedRegionList(regionsTender);
                    setTenderAdapter();
                    BackgroundTaskUtility.storeDataLocally("DB_PREFERANCE_TENDER", getPreferencesResponseTender);
                }
                hideProgressDialog();
                break;
            // The dialog is closed before parsing, so it goes away whether or not the save
            // succeeded.
            case "addPreferences":
                hideProgressDialog();
                response = respone.toString();
                listType = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus listingStatus = new Gson().fromJson(response, listType);
                if (listingStatus.status.getCode() == 1001) {
                    CommonUtil.showToast(getActivity(), "Successfully Saved");
                    if (CommonUtil.isValidString(parentEvent)) {
                        // The tracking event name is built from the parent event, for example
                        // "profile" gives "profile_save_success"; nothing is sent when no parent
                        // event was passed.
                        Tracker.sendEvent(parentEvent + "_save_success");
                    }
                    Intent intent = new Intent(getContext(), ProfilePreferencesFragment.class);
                    // The extra tells the fragment that opened this one, through its
                    // onActivityResult with request code 156, that topics changed.
                    intent.putExtra("is_topic_modified", true);

                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(156, Activity.RESULT_OK, intent);
                    }
                    // Leaves the screen only after a successful save; a reply with any other code
                    // keeps the user here with no message.
                    Objects.requireNonNull(getActivity()).onBackPressed();
                }

                Log.d("output", "response" + requestType + response);
                break;
        }
    }

    @Override
    public void onErrorResponse(Status status, String requestType) {
        super.onErrorResponse(status, requestType);
        hideProgressDialog();
        CommonUtil.showToast(getActivity(), status.getMessage());
    }

    /**
     * Maps commodity ids to names using the "DB_REFERENCE_HOME" reference data, keeping input
     * order. An id whose name is not a valid string is skipped, and a null or empty input gives an
     * empty list, never null.
     */
    private List<String> getselectedCommodityList(List<Integer> commodityIDs) {
        List<String> commodityBmmIDList = new ArrayList<>();
        if (commodityIDs != null && commodityIDs.size() > 0) {
            for (Integer commodityID : commodityIDs) {
                String commodity_BMMID = CommonUtil.getCommodityName(commodityID, "DB_REFERENCE_HOME");
                Log.d("selectedCommo", "select" + commodity_BMMID);
                if (CommonUtil.isValidString(commodity_BMMID)) {
                    commodityBmmIDList.add(commodity_BMMID);
                }
            }
        }
        return commodityBmmIDList;
    }

    /**
     * Same mapping for region ids, through the region lookup on the same reference data.
     */
    private List<String> getselectedRegionList(List<Integer> regionIDs) {
        List<String> regionBmmIDList = new ArrayList<>();
        if (regionIDs != null && regionIDs.size() > 0) {
            for (Integer regionID : regionIDs) {
                String region_BMMID = CommonUtil.getRegionName(regionID, "DB_REFERENCE_HOME");
                if (CommonUtil.isValidString(region_BMMID)) {
                    regionBmmIDList.add(region_BMMID);
                }
            }
        }
        return regionBmmIDList;
    }

    /**
     * Callback for a checkbox change, public so that code outside this class can call it.
     * filterType picks commodity or region, and fragmentType "intel_insight" picks that section,
     * with any other value meaning tender. Checking adds to the session list; unchecking removes
     * every copy of the id from both the session list and the server list, so a server item can be
     * dropped without being re-added.
     */
    public void updateList(String filterType, int contentTypeId, boolean isSelected, String fragmentType) {
        switch (filterType) {
            case "Commodity":
                if (fragmentType.equalsIgnoreCase("intel_insight")) {
                    // Adds without a duplicate check; the save merge and removeAll both cope with
                    // repeated ids.
                    if (isSelected)
                        addedCommodityList.add(contentTypeId);
                    else {
                        if (addedCommodityList.contains(contentTypeId))
                            addedCommodityList.removeAll(Collections.singletonList(contentTypeId));
                        if (commodities != null)
                            commodities.removeAll(Collections.singletonList(contentTypeId));
                    }
                } else {
                    if (isSelected)
                        addedTenderCommodityList.add(contentTypeId);
                    else {
                        if (addedTenderCommodityList.contains(contentTypeId))
                            addedTenderCommodityList.removeAll(Collections.singletonList(contentTypeId));
                        if (commoditiesTender != null)
                            commoditiesTender.removeAll(Collections.singletonList(contentTypeId));
                    }
                }
                break;
            case "Region":
                if (fragmentType.equalsIgnoreCase("intel_insight")) {
                    if (isSelected)
                        addedRegionList.add(contentTypeId);
                    else {
                        if (addedRegionList.contains(contentTypeId))
                            addedRegionList.removeAll(Collections.singletonList(contentTypeId));
                        if (regions != null)
                            regions.removeAll(Collections.singletonList(contentTypeId));
                    }
                } else {
                    if (isSelected)
                        addedTenderRegionList.add(contentTypeId);
                    else {
                        if (addedTenderRegionList.contains(contentTypeId))
                            addedTenderRegionList.removeAll(Collections.singletonList(contentTypeId));
                        if (regionsTender != null)
                            regionsTender.removeAll(Collections.singletonList(contentTypeId));
                    }
                }
                break;
        }
    }

    /**
     * Posts the merged intel/insight lists; it relies on the save listener having already filled
     * commodities and regions. Unlike the fetch, no extra params are passed with this request.
     */
    private void callIntelAddPrefApi() {
        //Call add Prefereces Api
        String access_token = CommonUtil.getAccessToken(getActivity());
        int memId = CommonUtil.getMemId(getActivity());

        CommonAPIRequest requestAddPreferences = new CommonAPIRequest(access_token, memId, commodities, regions, "intel_insight");
        APIRequestDetails detailsAddPreferences = new APIRequestDetails("POST", "addPreferences", APIUtils.getJson(requestAddPreferences), null);
        new BackgroundTask(getActivity(), this, "addPreferences", detailsAddPreferences).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Tender version of the call above, posting commoditiesTender and regionsTender; both calls
     * use the same "addPreferences" tag, so onSuccessResponse handles them alike.
     */
    private void callTenderAddPrefApi() {
        // call Add Pref Api for Tender
        String access_token = CommonUtil.getAccessToken(getActivity());
        int memId = CommonUtil.getMemId(getActivity());


        CommonAPIRequest requestAddPreferences = new CommonAPIRequest(access_token, memId, commoditiesTender, regionsTender, "tender");
        APIRequestDetails detailsAddPreferences = new APIRequestDetails("POST", "addPreferences", APIUtils.getJson(requestAddPreferences), null);
        new BackgroundTask(getActivity(), this, "addPreferences", detailsAddPreferences).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks connectivity, then the active section's session lists, before showing the dialog and
     * posting. Offline or with no valid filter it returns silently, and each validation failure
     * shows a toast and stops before any request.
     */
    private void savePreferences() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (CommonUtil.isValidString(filter)) {
                if (filter.equalsIgnoreCase("Intel") || filter.equalsIgnoreCase("Insight") || filter.equalsIgnoreCase("Profile")) {
                    if (addedCommodityList.size() < 1) {
                        CommonUtil.showToast(getActivity(), "Select atLeast 1 Commodity preferences");
                        return;
                    }

                    if (addedRegionList.size() < 1) {
                        CommonUtil.showToast(getActivity(), "Select atLeast 1 Region preferences");
                        return;
                    }
                    showProgressDialog("Saving Preference...");
                    callIntelAddPrefApi();
                } else {

                    if (addedTenderCommodityList.size() < 1) {
                        CommonUtil.showToast(getActivity(), "Select atLeast 1 Commodity preferences");
                        return;
                    }

                    if (addedTenderRegionList.size() < 1) {
                        CommonUtil.showToast(getActivity(), "Select atLeast 1 Region preferences");
                        return;
                    }
                    showProgressDialog("Saving Preference...");
                    callTenderAddPrefApi();
                }
            }

        }
    }

    /**
     * <p>
     * Shows a non-cancelable progress dialog
     * with the given message
     * </p>
     *
     * @param message text shown in the dialog
     */
    private void showProgressDialog(String message) {
        // A new dialog is made on every call and replaces the stored reference, so only the latest
        // one can be dismissed by hideProgressDialog.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * <p>
     * This method will be used to check progress dialog
     * progress dialog is visible and hide it
     * </p>
     */

    private void hideProgressDialog() {
        // Safe to call when no dialog is showing; the reference is cleared so a repeat call does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Exposes the parent event passed in the arguments, the same value used to name the save
     * tracking event; it is null when none was given.
     */
    public String getParentEvent() {

        return parentEvent;
    }

}
