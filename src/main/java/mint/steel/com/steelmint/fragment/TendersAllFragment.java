/*
 * Builds the "all tenders" screen: a commodity tree with per-commodity counts, tender collections,
 * recent tenders from the local database, and featured tenders fetched from the server.
 * onCreateView starts the featured request, binds views, wires the alert popup, fills the lists
 * from the arguments Bundle and local storage, and only then attaches adapters, so each adapter is
 * built over lists that are already filled. Server results come back through onSuccessResponse and
 * onErrorResponse, keyed by the service name given to each BackgroundTask. Adapter callbacks lead
 * back into this fragment to open the alert popup, bookmark items, change show-more/less settings
 * or move to the next screen.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.TendersDetailAdapter;
import mint.steel.com.steelmint.adapters.TendersHomeAdapter;
import mint.steel.com.steelmint.adapters.TrendingRecyclerAdapter;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.ResponseBookmark;
import mint.steel.com.steelmint.model.SetAlertRequest;
import mint.steel.com.steelmint.model.ShowMoreLessRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.model.TendersCollectionResponse;
import mint.steel.com.steelmint.model.TendersCountResponse;
import mint.steel.com.steelmint.model.TendersListingRequest;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Fragment behind the tenders overview; the adapters it creates receive it as their callback
 * target.
 */
public class TendersAllFragment extends SuperFragment {

    View view;
    List<DBCommodityTenders> commodities;
    RecyclerView recyclerDetails;
    /**
     * Top-level commodities only (level 1), rebuilt in fetchDetails and shown by
     * TendersDetailAdapter.
     */
    List<DBCommodityTenders> commodityLevel1 = new ArrayList<>();
    TendersDetailAdapter tendersDetailAdapter;
    TendersHomeAdapter tendersHomeAdapter;
    TrendingRecyclerAdapter trendingRecyclerAdapter;
    RecyclerView recyclerRecent,recyclerFeatured,recyclerCollections;
    LinearLayout linearFeatured,linearRecent;
    String tendersCollectionData;
    String featuredData;
    /**
     * Filled in place by setCollection, so the list object given to TrendingRecyclerAdapter stays
     * the same one.
     */
    List<TendersCollectionResponse.Data> collectionAll = new ArrayList<>();
    private List<TenderListingResponse.Data> recentAll = new ArrayList<>();
    /**
     * Filled in place by setFeatured, from the Bundle at start or later from the "tenders"
     * response.
     */
    List<TenderListingResponse.Data> featuredAll = new ArrayList<>();
    /**
     * Commodity id to tender count; parent ids hold the sum of their children's counts. The same
     * map instance is given to TendersDetailAdapter.
     */
    Map<Integer, Integer> countMapAll = new HashMap<>();
    ShimmerRecyclerView featuredShimmer,recentShimmer,collectionShimmer;
    RelativeLayout alertLayout;
    ImageView closeAlert;
    View alertView;
    RelativeLayout submit;
    private ProgressDialog progressDialog;
    /**
     * Item chosen in tenderEdit; setAlert sends it and the "alerts/add" response uses it to mark
     * the item.
     */
    int setAlertItemID;
    SteelMintTextView txtNumberOfDays, txtDayOrDays,txtIncreaseDate,txtDecreaseDate;
    /**
     * Largest number of days the alert counter may reach, parsed from the tender's days-to-go
     * value in tenderEdit.
     */
    long daysFromNow;
    NestedScrollView nestedScrollView;
    /**
     * Tracking prefix taken from the arguments; gotoNextScreen extends it with the tapped tag
     * name.
     */
    private String parentEvent;
    /**
     * Commodity icons in a fixed order, handed in this order to TendersDetailAdapter.
     */
    List<Integer> imageList = new ArrayList<>(Arrays.asList(R.drawable.ic_iron_ore_1,
            R.drawable.ic_coal_1,
            R.drawable.ic_scraps_1,
            R.drawable.ic_steel_1,
            R.drawable.ic_ferro_alloy_1,
            R.drawable.ic_graphite_electrode,
            R.drawable.ic_service_tenders_1,R.drawable.ic_used_plants
    ));

    /**
     * The call order matters: views must be bound before listeners are set and before
     * fetchDetails, because setCollection hides a shimmer view. Adapters come last so they wrap
     * filled lists. The featured request goes out first, and its reply is handled separately in
     * onSuccessResponse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_tenders_details, container, false);
        callFeaturedAPI();
        initializeUI();
        clickListeners();
        fetchDetails();
        setAdapters();
        return  view;
    }

    /**
     * Wires the alert popup: close, decrease days, increase days and submit. The day counter is
     * kept between 0 and daysFromNow.
     */
    private void clickListeners() {
        closeAlert.setOnClickListener(view -> {
            // Slides the popup down by 1000 px over one second. setFillAfter keeps the end
            // position, and visibility is set to GONE at once.
            Animation animation = new TranslateAnimation(0, 0, 0, 1000);
            animation.setDuration(1000);
            animation.setFillAfter(true);
            alertLayout.startAnimation(animation);
            alertLayout.setVisibility(View.GONE);
            alertView.setVisibility(View.GONE);
        });
        // Decreasing never goes below 0. For example, 2 becomes 1 with "day", and 0 becomes -1,
        // which is clamped back to 0.
        txtDecreaseDate.setOnClickListener(view -> {
            int days = Integer.parseInt(txtNumberOfDays.getText().toString()) - 1;
            if (days > 1) {
                txtDayOrDays.setText("days");
            } else {
                if (days < 0) {
                    days = 0;
                }
                txtDayOrDays.setText("day");
            }
            txtNumberOfDays.setText(String.valueOf(days));
        });

        // Increasing is applied only while the new value stays within daysFromNow. With
        // daysFromNow = 5: 0 becomes 1 with "day", 4 becomes 5 with "days", and 5 does not change.
        // If daysFromNow is 0, the counter cannot go up.
        txtIncreaseDate.setOnClickListener(view -> {
            int days = Integer.parseInt(txtNumberOfDays.getText().toString())+1;
            if (days<=daysFromNow) {
                if (days > 1) {
                    txtDayOrDays.setText("days");
                } else {
                    days = 1;
                    txtDayOrDays.setText("day");
                }
                txtNumberOfDays.setText(String.valueOf(days));
            }
        });
        // A count above daysFromNow shakes the popup instead of submitting. Otherwise setAlert
        // reads the counter before the popup is hidden.
        submit.setOnClickListener(view -> {
            if(Integer.parseInt(txtNumberOfDays.getText().toString())>daysFromNow)
            {
                AnimationUtility.shakeView(alertLayout,getActivity());
            }
            else {
                setAlert();
                Animation animation = new TranslateAnimation(0, 0, 0, 1000);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                alertLayout.startAnimation(animation);
                alertLayout.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Requests page 1 of the "featured" listing. When offline nothing is sent, and featured stays
     * at whatever the Bundle supplied.
     */
    private void callFeaturedAPI() {
        if(CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            String accessToken = CommonUtil.getAccessToken(getActivity());
            CommonUtil.getMemId(getActivity());
            String jsonRequest = APIUtils.getJson(new TendersListingRequest(accessToken, 1, "featured", null));
            new BackgroundTask(getContext(), this, "tenders",
                    new APIRequestDetails("POST", "tenders", jsonRequest, null))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Loads recent tenders from the local database, derives the level-1 commodities, then reads
     * collection, featured and count data from the arguments when present.
     */
    private void fetchDetails() {
        Bundle bundle=getArguments();
        commodities = CommonUtil.getTendersCommoditiesFromLocalDB();
        TenderListingResponse response=CommonUtil.getTenderListingFromLocalDb();
        if (response != null) {
            // tenderData holds the recent tenders as a JSON array string, parsed here into a typed
            // list.
            String s = response.tenderData;
            Type type = new TypeToken<List<TenderListingResponse.Data>>() {
            }.getType();
            recentAll = new Gson().fromJson(s, type);
        }
        // Cleared first so repeated calls do not duplicate entries.
        commodityLevel1.clear();
        if (commodities != null && !commodities.isEmpty()) {
            // Relies on the stored order, where a parent is directly followed by its children. A
            // level-1 entry is marked as having children when the next entry is not level 1. For
            // [A(1), B(2), C(1)], A is marked; C is last, so the i <= size-2 bound skips it and no
            // read goes past the end.
            for (DBCommodityTenders comm : commodities) {
                if (comm.level == 1) {
                    commodityLevel1.add(comm);
                    int i = commodities.indexOf(comm);
                    if (i <= commodities.size() - 2) {
                        if (commodities.get(i + 1).level != 1) {
                            comm.setChildAvailable(true);
                        }
                    }
                }
            }
        }
        if (bundle!=null) {
            parentEvent = bundle.getString("parent_event");
            // Collection data passed in as a full TendersCollectionResponse JSON string; when it
            // is absent, the locally stored collection is used instead.
            tendersCollectionData = bundle.getString("COLLECTION_ALL");
            if (CommonUtil.isValidString(tendersCollectionData)) {
                Type type1 = new TypeToken<TendersCollectionResponse>() {
                }.getType();
                TendersCollectionResponse tenderListingResponse = new Gson().fromJson(tendersCollectionData, type1);
                if (tenderListingResponse != null && tenderListingResponse.data != null && !tenderListingResponse.data.isEmpty()) {
                    setCollection(tenderListingResponse.data);
                }
            } else {
                Type type = new TypeToken<List<TendersCollectionResponse.Data>>() {
                }.getType();
                TendersCollectionResponse data = CommonUtil.getTendersCollectionFromLocalDb();
                if (response != null) {
                    response.data = new Gson().fromJson(response.tenderData, type);
                }
                if (data != null && data.data != null && !data.data.isEmpty()) {
                    setCollection(data.data);
                }
            }

            // Featured data passed in as a JSON array of tender items, not wrapped in a response
            // object.
            featuredData = bundle.getString("FEATURED_ALL");
            if (CommonUtil.isValidString(featuredData)) {
                Type type = new TypeToken<List<TenderListingResponse.Data>>() {
                }.getType();
                List<TenderListingResponse.Data> tenderListingResponse = new Gson().fromJson(featuredData, type);
                if (tenderListingResponse != null && !tenderListingResponse.isEmpty()) {
                    setFeatured(tenderListingResponse);
                }
            }

            // Count data arrives under the key "tenders/count" and is folded into countMapAll by
            // addCounts.
            String responseCount = bundle.getString("tenders/count");
            if (CommonUtil.isValidString(responseCount)) {
                Type type = new TypeToken<TendersCountResponse>() {
                }.getType();
                TendersCountResponse count = new Gson().fromJson(responseCount, type);
                if (count != null && count.data != null)
                    addCounts(count.data);
            }
        }
    }
    /**
     * Binds every view and starts all three shimmer placeholders; each one is hidden once its list
     * has content.
     */
    private void initializeUI() {
        recyclerDetails = (RecyclerView) view.findViewById(R.id.recycler_tenders);
        recyclerCollections = (RecyclerView) view.findViewById(R.id.recycler_tenders_collection);
        recyclerFeatured = (RecyclerView) view.findViewById(R.id.featured_tenders_recycler);
        recyclerRecent = (RecyclerView) view.findViewById(R.id.recent_tenders_recycler);
        linearFeatured = (LinearLayout) view.findViewById(R.id.linear_featured);
        linearRecent = (LinearLayout) view.findViewById(R.id.linear_recent);
        featuredShimmer=view.findViewById(R.id.tender_list_shimmer_recycler_featured);
        recentShimmer=view.findViewById(R.id.tender_list_shimmer_recent);
        alertLayout=view.findViewById(R.id.alert_popup);
        closeAlert=view.findViewById(R.id.close_icon);
        alertView=view.findViewById(R.id.background);
        collectionShimmer=(ShimmerRecyclerView)view.findViewById(R.id.collection_list_shimmer);
        submit=view.findViewById(R.id.submit_alert_btn);
        txtNumberOfDays = view.findViewById(R.id.txt_number_of_days);
        txtDayOrDays = view.findViewById(R.id.txt_day_or_days);
        txtIncreaseDate=view.findViewById(R.id.increase_days);
        txtDecreaseDate=view.findViewById(R.id.decrease_days);
        featuredShimmer.showShimmerAdapter();
        recentShimmer.showShimmerAdapter();
        collectionShimmer.showShimmerAdapter();
        nestedScrollView= view.findViewById(R.id.nested_scrollview_tenders);

        // Stores the current scroll offset under "scroll_y" and then scrolls to the stored value.
        if(getActivity()!=null && nestedScrollView!=null){
            CommonUtil.saveIntPrefs(getActivity(), "scroll_y", nestedScrollView.getScrollY());
            nestedScrollView.scrollTo(0, CommonUtil.getIntPrefs(getActivity(), "scroll_y"));
        }
    }

    /**
     * Called from a tender card to open the alert popup for that item. It slides the popup up from
     * 500 px below and resets the counter to 0 "day".
     */
    public void tenderEdit(TenderListingResponse.Data data) {
        setAlertItemID=data.itemID;
        alertLayout.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(0, 0, 500,0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        alertLayout.startAnimation(animation);
        alertView.setVisibility(View.VISIBLE);

        // If daysToGoVal is not a number, daysFromNow keeps its previous value and the error is
        // only printed.
        try {
            daysFromNow = Long.parseLong(data.daysToGoVal.trim());
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
        }
        txtNumberOfDays.setText(String.valueOf(0));
        txtDayOrDays.setText("day");
        submit.setVisibility(View.VISIBLE);
    }

    /**
     * Sends an "alerts/add" request with the chosen item and day count; the blocking dialog is
     * hidden in either response callback. Nothing happens when offline.
     */
    public void setAlert(){
        if(CommonUtil.isInternetConnectivityAvailable(getContext())){
            showProgressDialog("Setting alert....");
            SetAlertRequest setAlertRequest=new SetAlertRequest(setAlertItemID,txtNumberOfDays.getText().toString(),"");
            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "alerts/add",
                    APIUtils.getJson(setAlertRequest),
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(),this ,"alerts/add",requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * The featured shimmer is hidden right away. If the list is still empty, the featured section
     * is hidden, and it reappears when the "tenders" response rebuilds its adapter.
     */
    private void setAdapters() {
        featuredShimmer.hideShimmerAdapter();
        setTendersDetailAdapter();
        setCollectionAdapter();
        setRecentTendersAdapter();
        setFeaturedTendersAdapter();
    }

    /**
     * Shows recent tenders in a horizontal list, or hides the whole section when there are none.
     */
    private void setRecentTendersAdapter() {
        if(recentAll != null && !recentAll.isEmpty()) {
            linearRecent.setVisibility(View.VISIBLE);
            recentShimmer.hideShimmerAdapter();
            recyclerRecent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // tendersHomeAdapter is also reassigned for featured tenders, so it ends up pointing
            // at the featured adapter whenever featured has items. That is the adapter the alert
            // response updates.
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), recentAll, null, this, null,null,null,null,null);
            recyclerRecent.setAdapter(tendersHomeAdapter);
        }else{
            linearRecent.setVisibility(View.GONE);
        }
    }

    /**
     * There is no else branch, so with no collections the section stays visible with its shimmer
     * running.
     */
    private void setCollectionAdapter() {
        if(collectionAll != null && !collectionAll.isEmpty()) {
            collectionShimmer.hideShimmerAdapter();
            recyclerCollections.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            trendingRecyclerAdapter = new TrendingRecyclerAdapter(getActivity(), null, collectionAll, this, null, null, null, null);
            recyclerCollections.setAdapter(trendingRecyclerAdapter);
        }
    }

    private void setFeaturedTendersAdapter() {
        if(featuredAll != null && !featuredAll.isEmpty()) {
            linearFeatured.setVisibility(View.VISIBLE);
            featuredShimmer.hideShimmerAdapter();
            recyclerFeatured.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), featuredAll, null, this, null, null, null, null, null);
            recyclerFeatured.setAdapter(tendersHomeAdapter);
        }else{
            linearFeatured.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the SuperFragment hook with an empty body, so reload messages have no effect on
     * this screen.
     */
    @Override
    public void reloadActivity(String messageIntent) {

    }

    /**
     * Vertical commodity list. It gets the shared countMapAll and commodityLevel1, so changes to
     * them show up only after the adapter refreshes.
     */
    private void setTendersDetailAdapter() {
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());

        recyclerDetails.setLayoutManager(lm);
        tendersDetailAdapter = new TendersDetailAdapter(getActivity(), this, null, null, null, imageList, commodityLevel1, countMapAll);
        recyclerDetails.setAdapter(tendersDetailAdapter);
    }
    /**
     * Rebuilds countMapAll in four passes: every known commodity starts at 0, server counts
     * overwrite those entries, every parent is reset to 0, and then each child's count is added to
     * its parent. Example: parent 10 with children 11 (3) and 12 (4), where the server also sent
     * 10 = 9. 10 is reset to 0 and ends at 7.
     */
    private void addCounts(TendersCountResponse.Data data) {

        if (data != null) {
            try {

                // Reads the commodities from the local database again instead of using the field.
                // A failure anywhere in the passes is caught and printed, which can leave the map
                // partly filled.
                List<DBCommodityTenders> commodities = CommonUtil.getTendersCommoditiesFromLocalDB();
                List<TendersCountResponse.Data.TendersCount> All = data.All;
                if (All != null && !All.isEmpty()) {
                    for (DBCommodityTenders com : commodities) {
                        // Ids missing from the server reply still get a 0 entry, so the adapter
                        // finds a value for every commodity.
                        countMapAll.put(com.id, 0);
                    }
                    Map<Integer, Integer> mapAll = new HashMap<>();
                    for (TendersCountResponse.Data.TendersCount count : All) {
                        mapAll.put(count.id, count.count);
                    }

                    countMapAll.putAll(mapAll);

                    for (DBCommodityTenders commodity : commodities) {
                        // Clears any server count on parents so the total that follows is not
                        // added on top of it.
                        if (commodity.parentId != 0)
                            countMapAll.put(commodity.parentId, 0);
                    }

                    // parents show the sum of their children's counts
                    for (DBCommodityTenders commodity : commodities) {
                        int id = commodity.id;
                        int parentId = commodity.parentId;

                        if (parentId != 0) {
                            // A child's value is read when its row comes up, so for deeper trees
                            // the total a grandparent gets depends on the order of the stored
                            // list.
                            int childCount = countMapAll.get(id) != null ? countMapAll.get(id) : 0;

                            int parentCount = countMapAll.get(parentId) != null ? countMapAll.get(parentId) : 0;

                            countMapAll.put(parentId, parentCount + childCount);
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Replaces the contents but keeps the same list object that adapters may already hold.
     */
    private void setFeatured(List<TenderListingResponse.Data> tenderListingResponse) {
        featuredAll.clear();
        featuredAll.addAll(tenderListingResponse);
    }

    /**
     * Also hides the collection shimmer, because data has arrived even before an adapter exists.
     */
    private void setCollection(List<TendersCollectionResponse.Data> tenderListingResponse) {
        collectionAll.clear();
        collectionShimmer.hideShimmerAdapter();
        collectionAll.addAll(tenderListingResponse);
    }

    /**
     * Opens the tender list for a commodity tag. When a tracking prefix exists, it logs prefix +
     * snake-cased tag name and passes that on, so the next screen continues the chain.
     */
    public void gotoNextScreen(int tagID,String tagName,int commodityID) {
        Bundle bundle = new Bundle();
        if (CommonUtil.isValidString(parentEvent)) {
            Tracker.sendEvent(parentEvent+CommonUtil.toSnakeCase(tagName));
            bundle.putString("parent_event",parentEvent+CommonUtil.toSnakeCase(tagName));
        }

        bundle.putString("Commodity",tagName);
        bundle.putInt("tagID",tagID);
        bundle.putInt("CommodityID",commodityID);
        // Tells TendersListFragment that it was opened from this screen through a commodity rather
        // than a collection.
        bundle.putBoolean("IS_FROM_TENDER_ALL",true);
        ((MainActivity)Objects.requireNonNull(getActivity())).gotoFragment(new TendersListFragment(),bundle,this.getClass().getName(),getActivity());
    }

    /**
     * Same navigation for a collection tile, flagged as coming through a collection and sending no
     * tracking event.
     */
    public void gotoNextScreenFromCollection(int tagID,String tagName) {
        Bundle bundle=new Bundle();
        bundle.putString("Commodity",tagName);
        bundle.putInt("tagID",tagID);
        bundle.putBoolean("IS_FROM_TENDER_ALL_THROUGH_COLLECTION",true);
        ((MainActivity)Objects.requireNonNull(getActivity())).gotoFragment(new TendersListFragment(),bundle,this.getClass().getName(),getActivity());
    }

    /**
     * Routes each reply by the service name given to BackgroundTask. Nothing is done once the
     * fragment has no activity, which avoids touching views of a detached screen.
     */
    @Override
    public void onSuccessResponse(Object response, String serviceName) {
        super.onSuccessResponse(response, serviceName);
        String jsonResponse = response.toString();
        if (getActivity() != null) {
            switch (serviceName) {
                // Besides the toast, this shows the alertSet view held statically by
                // TendersFragment and marks setAlertItemID as alerted in the current home adapter.
                case "alerts/add":
                    hideProgressDialog();
                    Type type = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = new Gson().fromJson(response.toString(), type);
                    if(getActivity()!=null) {
                        CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                        TendersFragment.alertSet.setVisibility(View.VISIBLE);
                        if (tendersHomeAdapter != null)
                        tendersHomeAdapter.changeItem(true,setAlertItemID);
                    }
                    break;

                // The featured reply replaces featuredAll only when it has data, then rebuilds the
                // featured adapter. A malformed reply is logged and the screen stays as it is.
                case "tenders":
                    try {
                        featuredShimmer.hideShimmerAdapter();
                        Type type1 = new TypeToken<TenderListingResponse>() {
                        }.getType();
                        TenderListingResponse tenderListingResponse = new Gson().fromJson(jsonResponse, type1);
                        if (tenderListingResponse != null && tenderListingResponse.data != null)
                            setFeatured(tenderListingResponse.data);
                        setFeaturedTendersAdapter();
                    } catch (JsonSyntaxException e) {
                        SteelMintLog.printStackTrace(e);
                    }
                    break;
                // Unlike the other services, this reply is used as an object, not as a JSON
                // string, and the toast is shown only when it is a ResponseBookmark.
                case "bookmark/add":
                    hideProgressDialog();
                    if(getActivity()!=null) {
                        if (response instanceof ResponseBookmark) {
                            CommonUtil.showToast(getActivity(), ((ResponseBookmark) (response)).getStatus().getMessage());
                        }
                    }
                    break;
                case "delete/items":
                    hideProgressDialog();
                    Type type2 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus status = new Gson().fromJson(response.toString(), type2);
                    if(getActivity()!=null) {
                        CommonUtil.showToast(getActivity(), status.status.getMessage());
                    }
                    break;
                // Show-more/less uses the activity's progress bar rather than the dialog, so the
                // bar is hidden here.
                case "ShowMoreLess":
                    Type type3 = new TypeToken<ListingStatus>() {}.getType();
                    ListingStatus status1 = new Gson().fromJson(response.toString(), type3);
                    if(getActivity()!=null) {
                        CommonUtil.showToast(getActivity(), status1.status.getMessage());
                        ((MainActivity)getActivity()).hideProgressBar();
                    }
                    break;
            }
        }
    }

    /**
     * Only the three services that opened the blocking dialog close it here; every error is shown
     * as a toast while the activity exists.
     */
    @Override
    public void onErrorResponse(Status status, String serviceName) {
        super.onErrorResponse(status, serviceName);
        if(serviceName.equals("bookmark/add") ||
                serviceName.equals("delete/items") ||
                serviceName.equals("alerts/add")){
            hideProgressDialog();
        }
        if(getActivity()!=null) {
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
    }

    /**
     * Opens the detail screen, passing the whole tender item as a Serializable argument.
     */
    public void goToTendersDetails(TenderListingResponse.Data data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TENDERS_DATA",data);
        ((MainActivity)Objects.requireNonNull(getActivity())).gotoFragment(new TenderDetailsFragment(),bundle,this.getClass().getName(),getActivity());
    }

    /**
     * Sends the user's show-more/less choice for an item in the "tenders" area and shows the
     * activity's progress bar until the reply arrives. Nothing is sent when offline.
     */
    public void showMoreLess(int itemID,String type) {
        if(CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            ((MainActivity)getActivity()).showProgressBar();
            String accessToken = CommonUtil.getAccessToken(getActivity());

            ShowMoreLessRequest showMoreLessRequest = new ShowMoreLessRequest(accessToken, itemID, type, "tenders");

            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "ShowMoreLess", APIUtils.getJson(showMoreLessRequest), null);
            new BackgroundTask(getActivity(), this, "ShowMoreLess",
                    requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Removes a bookmark behind a non-cancelable dialog, which is closed in either response
     * callback. There is no connectivity check here.
     */
    public void removeBookmarks(DeleteItemRequest deleteItemRequest){
        showProgressDialog("Removing from bookmarks...");
        APIRequestDetails requestDetails = new APIRequestDetails("POST",
                "delete/items", APIUtils.getJson(deleteItemRequest),
                APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "delete/items",
                requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds a bookmark with the same request type as removal. The result is reported from the
     * "bookmark/add" case.
     */
    public void addBookmarks(DeleteItemRequest deleteItemRequest){
        showProgressDialog("Adding to bookmarks...");
        APIRequestDetails requestDetails = new APIRequestDetails("POST",
                "bookmark/add", APIUtils.getJson(deleteItemRequest),
                APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "bookmark/add",
                requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * A new dialog replaces the field every time. It cannot be cancelled by the user, so it stays
     * up until a response callback hides it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Nulls the field after dismissing it, so a second call does nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
