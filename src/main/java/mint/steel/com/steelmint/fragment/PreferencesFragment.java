/*
 * Lets the user choose commodity and region preferences and saves them with a POST request.
 * `onCreateView` binds the views first, then reads commodity and region names from the local
 * database into two lists with shimmer placeholders, and shows up to five rows each until "view
 * all" is tapped. Selection changes arrive through `updateList`, which keeps the chosen ids in
 * `addedCommodityList` and `addedRegionList`. The continue button needs at least one of each,
 * merges them into `commodities` and `regions`, and sends "addPreferences". A success reply stores
 * a flag and restarts `MainActivity` on the explore screen.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PreferenceAdapter;
import mint.steel.com.steelmint.model.CommonAPIRequest;
import mint.steel.com.steelmint.model.DBCommodityHome;
import mint.steel.com.steelmint.model.DBRegionHome;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;

public class PreferencesFragment extends SuperFragment {
    View view;
    RelativeLayout continueBtn;
    PreferenceAdapter adapter;
    RecyclerView recyclerRegion,recyclerSubCommodity;
    TextView viewAllCommodities,viewAllRegions;
    List<String> list;
    Map<String, Boolean> map;
    /**
     * Null until the continue button first runs; after that these are the id lists actually sent
     * with "addPreferences".
     */
    List<Integer> commodities,regions;
    public Set<String> preferencesSet = new HashSet<>();
    List<String> selectedCommodityList = new ArrayList<>();
    List<String> selectedRegionList= new ArrayList<>();
    /**
     * Row limits handed to the adapter; the view-all handlers raise them to the full list size.
     */
    int commoditySize = 5;
    int regionSize = 5;
    private ProgressDialog progressDialog;
    /**
     * Names in the order the local database returns them; the adapter is built over these whole
     * lists.
     */
    private List<String> commodityIntelInsightFullList = new ArrayList<>();
    private List<String> regionIntelInsightFullList = new ArrayList<>();

    /**
     * Ids the user has chosen, kept by `updateList`; an id selected twice without a deselect
     * appears twice.
     */
    private List<Integer> addedCommodityList = new ArrayList<>();
    private List<Integer> addedRegionList = new ArrayList<>();
    ShimmerRecyclerView commodityShimmer,regionShimmer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `initializeUI` must run before `fetchDatafromLocalDb`, because the latter fills
        // recyclers and shimmers that are only bound there.
        view = inflater.inflate(R.layout.fragmnent_preferences, container, false);
        initializeUI();
        fetchDatafromLocalDb();
        setListener();
        return view;
    }

    private void setIntelInsightAdapter() {
        setCommodities();
        setRegions();
    }

    /**
     * Sends a "preferences" request with "ALL" and no id list, only when a connection is
     * available; the reply comes back through the `BackgroundTask` callbacks under that api name.
     */
    private void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            String accessToke = CommonUtil.getAccessToken(getActivity());
            int id = CommonUtil.getMemId(getActivity());
            CommonAPIRequest commonAPIRequest = new CommonAPIRequest(accessToke, id, null, "ALL");
            APIRequestDetails detail = new APIRequestDetails("POST",
                    "preferences",
                    APIUtils.getJson(commonAPIRequest),
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));

            new BackgroundTask(getActivity(), PreferencesFragment.this, "preferences", detail)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void setListener() {
        // Rebuilds the whole adapter with the full count instead of the first five. For example,
        // with 8 commodities `commoditySize` goes from 5 to 8 and the link hides itself.
        viewAllCommodities.setOnClickListener(v -> {
            commoditySize = commodityIntelInsightFullList.size();
            setCommodities();
            viewAllCommodities.setVisibility(View.GONE);
        });

        viewAllRegions.setOnClickListener(v -> {
            regionSize = regionIntelInsightFullList.size();
            setRegions();
            viewAllRegions.setVisibility(View.GONE);
        });
    }

    /**
     * Reads every row from the local database; a null result leaves that list empty, so its
     * shimmer stays visible and its "view all" link stays hidden.
     */
    private void fetchDatafromLocalDb() {
        List<DBCommodityHome> commodityFromDB = CommonUtil.getHomeCommoditiesFromLocalDB();
        List<DBRegionHome> regionFromDB = CommonUtil.getHomeRegionsFromLocalDB();
        if (commodityFromDB != null) {
            for (DBCommodityHome commodityHome : commodityFromDB) {
                commodityIntelInsightFullList.add(commodityHome.getName());
                Log.d("CMandID","CMandID"+commodityHome.getName()+"ID"+commodityHome.getId());
            }
        }
        if (regionFromDB != null) {
            for (DBRegionHome dbRegionHome : regionFromDB) {
                regionIntelInsightFullList.add(dbRegionHome.getName());
            }
        }
        setIntelInsightAdapter();
    }


    /**
     * An empty list leaves the placeholder in place. Otherwise the shimmer is swapped for a fresh
     * adapter. The link appears only above five names, so 6 names show the link with 5 rows, while
     * exactly 5 names do not.
     */
    private void setCommodities() {
        if (commodityIntelInsightFullList != null && !commodityIntelInsightFullList.isEmpty()) {
            if (commodityIntelInsightFullList.size() > 5) {
                viewAllCommodities.setVisibility(View.VISIBLE);
            }
            recyclerSubCommodity.setVisibility(View.VISIBLE);
            commodityShimmer.hideShimmerAdapter();
            LinearLayoutManager linearLayoutManagerRegion = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerSubCommodity.setLayoutManager(linearLayoutManagerRegion);
            // Commodity names go in the fourth argument and the row limit in the sixth.
            // `selectedCommodityList` is still empty when the adapter is built.
            this.adapter = new PreferenceAdapter(getActivity(),
                    this,
                    null,
                    commodityIntelInsightFullList,
                    null,
                    commoditySize,
                    0,
                    selectedCommodityList,
                    null,
                    "intel_insight");
            recyclerSubCommodity.setAdapter(adapter);
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Mirrors `setCommodities` for regions, with the names and `regionSize` in the region slots.
     * It reassigns the shared `adapter` field, so that field ends up holding whichever list was
     * built last.
     */
    private void setRegions() {
        if(regionIntelInsightFullList != null && !regionIntelInsightFullList.isEmpty()) {
            if(regionIntelInsightFullList.size() > 5) {
                viewAllRegions.setVisibility(View.VISIBLE);
            }
            recyclerRegion.setVisibility(View.VISIBLE);
            regionShimmer.hideShimmerAdapter();
            LinearLayoutManager linearLayoutManagerRegion = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerRegion.setLayoutManager(linearLayoutManagerRegion);
            this.adapter = new PreferenceAdapter(getActivity()
                    ,this,
                    null,
                    null,
                    regionIntelInsightFullList,0,
                    regionSize,
                    null,
                    selectedRegionList,
                    "intel_insight");
            recyclerRegion.setAdapter(adapter);
            this.adapter.notifyDataSetChanged();

        }

    }

    /**
     * Binds the views, starts both shimmers until data is ready, hides both "view all" links and
     * asks `MainActivity` to hide its bottom navigation. It throws if the fragment has no
     * activity.
     */
    private void initializeUI(){
        continueBtn = view.findViewById(R.id.card_go_to_home);
        recyclerRegion = view.findViewById(R.id.recycler_region);
        recyclerSubCommodity = view.findViewById(R.id.recycler_sub_commodity);
        viewAllCommodities = view.findViewById(R.id.txt_view_all_commodities);
        viewAllRegions = view.findViewById(R.id.txt_view_all_regions);
        commodityShimmer = view.findViewById(R.id.shimmer_commodity);
        regionShimmer = view.findViewById(R.id.shimmer_region);
        commodityShimmer.showShimmerAdapter();
        regionShimmer.showShimmerAdapter();

        viewAllRegions.setVisibility(View.GONE);
        viewAllCommodities.setVisibility(View.GONE);

        ((MainActivity) Objects.requireNonNull(getActivity())).hideBottomNavigation();

        // Checks commodities before regions, so with neither chosen only the commodity message is
        // shown, and the button shakes.
        continueBtn.setOnClickListener(v -> {
            if(addedCommodityList.size() < 1) {
                AnimationUtility.shakeView(continueBtn,getActivity());
                CommonUtil.showToast(getActivity(),"Select atLeast 1 Commodity preferences");
                return;
            }

            if(addedRegionList.size() < 1) {
                AnimationUtility.shakeView(continueBtn,getActivity());
                CommonUtil.showToast(getActivity(),"Select atLeast 1 Region preferences");
                return;
            }

            if(addedCommodityList.size() >= 0 && addedRegionList.size() >= 0) {

                // Adds only ids not already present. For example, `commodities` [3,7] merged with
                // [7,9] gives [3,7,9]. When `commodities` is null it takes the same list object as
                // `addedCommodityList`, not a copy.
                if(commodities != null) {
                    for (Integer temp : addedCommodityList) {
                        if (!commodities.contains(temp)) {
                            commodities.add(temp);
                        }
                    }
                }else {
                    commodities = addedCommodityList;
                }

                if(regions != null) {
                    for (Integer temp : addedRegionList) {
                        if (!regions.contains(temp)) {
                            regions.add(temp);
                        }
                    }
                }else {
                    regions = addedRegionList;
                }

                try {
                    // Without connectivity nothing is sent and no message is shown. Exceptions are
                    // only printed, and the dialog is opened just before sending.
                    if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                        showProgressDialog("Please wait saving preference..");
                        savePreferences();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ((MainActivity) Objects.requireNonNull(getActivity())).hideBottomNavigation();
    }

    /**
     * Turns ids into names through `CommonUtil` lookups against "DB_REFERENCE_HOME". It skips
     * names that fail `isValidString` and returns an empty list for null or empty input.
     */
    private List<String> getselectedCommodityList(List<Integer> commoditySelectedlist) {

        List<String> temp_list = new ArrayList<>();
        if (commoditySelectedlist != null && commoditySelectedlist.size() > 0) {
            for (Integer commodityId : commoditySelectedlist) {
                String commoName = CommonUtil.getCommodityName(commodityId, "DB_REFERENCE_HOME");
                Log.d("selectedCommo","select"+commoName);
                if (CommonUtil.isValidString(commoName)) {
                    temp_list.add(commoName);
                }
            }
        }
        return temp_list;
    }

    /**
     * Same lookup for region ids, using `getRegionName`. Ids with no valid name are dropped, so
     * the result can be shorter than the input.
     */
    private List<String> getselectedRegionList(List<Integer> regionSelectedlist) {
        List<String> tempList = new ArrayList<>();
        if (regionSelectedlist != null && regionSelectedlist.size() > 0) {
            for (Integer regionId : regionSelectedlist) {
                String regionName = CommonUtil.getRegionName(regionId, "DB_REFERENCE_HOME");
                if (CommonUtil.isValidString(regionName)) {
                    tempList.add(regionName);
                }
            }
        }
        return tempList;
    }





    /**
     * The tab name picks the list ("Commodity" or "Region"), and only the "intel_insight" view
     * type, in any case, is acted on. A select appends the id. A deselect removes every copy of it
     * from the added list and from the merged list, so an id removed after a save is also left out
     * of the next request.
     */
    public void updateList(String tabCommodity, int id, boolean isSelected, String viewType) {
        switch (tabCommodity) {
            case "Commodity":
                if (viewType.equalsIgnoreCase("intel_insight")) {
                    if (isSelected) {
                        addedCommodityList.add(id);
                    } else {
                        if (addedCommodityList.contains(id)) {
                            addedCommodityList.removeAll(Collections.singletonList(id));
                        }

                        if(commodities != null) {
                            commodities.removeAll(Collections.singletonList(id));
                        }
                    }
                }
                break;
            case "Region":
                if (viewType.equalsIgnoreCase("intel_insight")) {
                if (isSelected) {
                    addedRegionList.add(id);
                } else {
                    if (addedRegionList.contains(id)) {
                        addedRegionList.removeAll(Collections.singletonList(id));
                    }

                    if(regions != null) {
                        regions.removeAll(Collections.singletonList(id));
                    }
                }
            }
            break;
        }

    }

    /**
     * Only "addPreferences" is handled. The body is parsed as `ListingStatus`, and status code
     * 1001 counts as success. It then shows a toast, stores `set_preference` as true and starts
     * `MainActivity` with `FRAGMENT_NAME` "explore" in a cleared new task. Any other code just
     * closes the dialog.
     */
    @Override
    public void onSuccessResponse(Object response, String apiName) {
        response.toString();
        switch (apiName){
            case "addPreferences":
                hideProgressDialog();
                String respAddPref = response.toString();
                ListingStatus listingStatus;
                Type type = new TypeToken<ListingStatus>() {}.getType();
                listingStatus = new Gson().fromJson(respAddPref, type);
                if(listingStatus.status.getCode() == 1001){
                    CommonUtil.showToast(getActivity(), "Successfully Saved");
                    CommonUtil.writePrefBoolean(getActivity(),"set_preference",true);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("FRAGMENT_NAME","explore");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtras(extras);
                    getActivity().startActivity(intent);
                }
                Log.d("output","response"+apiName +respAddPref.toString());
                break;
            default:
                break;
        }

    }

    /**
     * Runs the superclass handling first, then closes the progress dialog and shows the server's
     * status message as a toast.
     */
    @Override
    public void onErrorResponse(Status status, String apiName) {
        super.onErrorResponse(status, apiName);
        hideProgressDialog();
        CommonUtil.showToast(getActivity(),status.getMessage());

    }

    @Override
    public void reloadActivity(String source) {
    }

    /**
     * Sends the merged `commodities` and `regions` with type "both". Its header map holds only
     * `show_manage_pref_screen` and, unlike `callAPI`, does not include `APIUtils.getParams`.
     */
    private void callIntelAddPrefApi() {

        String accessToke = CommonUtil.getAccessToken(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("show_manage_pref_screen", "yes");
        int id = CommonUtil.getMemId(getActivity());
        CommonAPIRequest commonAPIRequest = new CommonAPIRequest(accessToke, id, commodities, regions,"both");
        APIRequestDetails detail = new APIRequestDetails("POST",
                "addPreferences",
                APIUtils.getJson(commonAPIRequest),
                headers);

        new BackgroundTask(getActivity(), PreferencesFragment.this, "addPreferences", detail)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Builds the same request as `callIntelAddPrefApi` but with type "tender". The reply also
     * comes back as "addPreferences".
     */
    private void callTenderAddPrefApi() {
        String accessToke = CommonUtil.getAccessToken(getActivity());
        int id = CommonUtil.getMemId(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("show_manage_pref_screen", "yes");
        CommonAPIRequest commonAPIRequest = new CommonAPIRequest(accessToke, id, commodities, regions,"tender");

        APIRequestDetails detail = new APIRequestDetails("POST",
                "addPreferences",
                APIUtils.getJson(commonAPIRequest),
                headers);
        new BackgroundTask(getActivity(), PreferencesFragment.this, "addPreferences", detail)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks connectivity again before sending, even though the continue handler has already
     * checked it.
     */
    private void savePreferences() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            callIntelAddPrefApi();
        }
    }

    /**
     * Builds a new dialog on every call that the user cannot dismiss, so it closes only through
     * `hideProgressDialog` in the response callbacks.
     */
    private void showProgressDialog(String progressMessage) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(progressMessage);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing. It clears the reference after dismissing so a later
     * call has no effect.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
