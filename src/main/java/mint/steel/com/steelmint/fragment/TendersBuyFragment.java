/*
 * Builds the BUY side of the tenders screen from a local store and from JSON strings passed in the
 * arguments bundle: commodities, recent listings, collections, featured listings and per-commodity
 * counts. onCreateView binds the views, wires the alert popup, parses all data in fetchDetails and
 * only then builds the adapters, so the lists and the count map are already filled when they are
 * handed over. The fragment passes itself to each adapter, and its public methods either navigate
 * through MainActivity or start a BackgroundTask tagged with a type string. Results come back to
 * onSuccessResponse or onErrorResponse under that same tag. The shared progressDialog field ties
 * each request to the handler that closes it.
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

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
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
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

/**
 * TendersBuyFragment
 * shows the tenders posted for BUY
 */
public class TendersBuyFragment extends SuperFragment {

    RecyclerView recyclerDetails, recyclerCollections, recyclerFeatured, recyclerRecent;
    View view;
    List<DBCommodityTenders> commodities;
    TendersDetailAdapter tendersDetailAdapter;
    TendersHomeAdapter tendersHomeAdapter;
    TrendingRecyclerAdapter trendingRecyclerAdapter;
    /**
     * Only the level-1 commodities, rebuilt on each fetchDetails call. This same list instance is
     * what the detail adapter displays.
     */
    List<DBCommodityTenders> commodityLevel1 = new ArrayList<>();
    List<TendersCollectionResponse.Data> collectionAll = new ArrayList<>();
    List<TenderListingResponse.Data> listingAll;
    /**
     * Replaced as a whole (not refilled) by fetchDetails from the locally stored listing JSON, so
     * the recent adapter must be created after fetchDetails runs.
     */
    private List<TenderListingResponse.Data> recentAll = new ArrayList<>();
    List<TenderListingResponse.Data> featuredAll = new ArrayList<>();
    String tendersCollectionData, featuredData;
    ShimmerRecyclerView featuredShimmer, recentShimmer;
    LinearLayout linearFeatured, linearRecent;
    RelativeLayout alertLayout, submit;
    ImageView closeAlert;
    SteelMintTextView txtNumberOfDays, txtDayOrDays, txtIncreaseDate, txtDecreaseDate;
    View alertView;
    /**
     * Upper limit for the alert day counter, set by tenderEdit from the listing's daysToGoVal. It
     * keeps its previous value (initially 0) when that text does not parse.
     */
    long daysFromNow;
    /**
     * Item id of the listing whose alert popup is open; used by setAlert for the request and by
     * the alerts/add success handler to update the matching row.
     */
    int setAlertItemID;
    /**
     * Commodity id to BUY tender count, filled by addCounts with parents holding the sum of their
     * children. The detail adapter receives this same map.
     */
    Map<Integer, Integer> countMapAll = new HashMap<>();
    TendersCountResponse.Data tendersData;
    private ProgressDialog progressDialog;
    LinearLayout alertSet;
    NestedScrollView nestedScrollView;
    private String parentEvent;
    /**
     * Eight drawables handed to the detail adapter alongside commodityLevel1.
     */
    List<Integer> imageList = new ArrayList<>(Arrays.asList(R.drawable.ic_iron_ore_1, R.drawable.ic_coal_1, R.drawable.ic_scraps_1
            , R.drawable.ic_steel_1, R.drawable.ic_ferro_alloy_1, R.drawable.ic_graphite_electrode, R.drawable.ic_service_tenders_1,
            R.drawable.ic_used_plants));

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: views must be found before listeners are set, and fetchDetails must
        // fill recentAll, featuredAll, collectionAll and countMapAll before setAdapters passes
        // them on.
        view = inflater.inflate(R.layout.layout_tenders_details, container, false);
        initializeUI();
        setListeners();
        fetchDetails();
        setAdapters();
        return view;
    }

    private void setListeners() {

        // Lowers the counter with a floor of 0, e.g. 3 becomes 2 with "days" and 1 becomes 0 with
        // "day". The text is parsed back each time, so it must always hold a plain integer.
        txtDecreaseDate.setOnClickListener(v -> {
            int numOfDays = Integer.parseInt(txtNumberOfDays.getText().toString());
            if (numOfDays - 1 > 0) {
                txtDayOrDays.setText("days");
                numOfDays--;
            } else {
                numOfDays = 0;
                txtDayOrDays.setText("day");
            }

            txtNumberOfDays.setText(String.valueOf(numOfDays));
        });
        // Raises the counter only while the new value stays within daysFromNow. With daysFromNow
        // 5, 0 becomes 1 with "day", 1 becomes 2 with "days", and 5 stays 5.
        txtIncreaseDate.setOnClickListener(v -> {
            int numOfDays = Integer.parseInt(txtNumberOfDays.getText().toString());
            if (numOfDays + 1 <= daysFromNow) {
                if (numOfDays + 1 > 1) {
                    txtDayOrDays.setText("days");
                    numOfDays++;
                } else {
                    txtDayOrDays.setText("day");
                    numOfDays = 1;
                }

                txtNumberOfDays.setText(String.valueOf(numOfDays));
            }
        });
        // Rejects a day count above daysFromNow by shaking the popup; otherwise it sends the alert
        // and hides the popup, its dimmed background and the submit button.
        submit.setOnClickListener(v -> {
            int days = Integer.parseInt(txtNumberOfDays.getText().toString());

            if (days > daysFromNow) {
                AnimationUtility.shakeView(alertLayout, getActivity());
            } else {
                setAlert();
                // Slides the popup 1000 pixels down over one second, and fillAfter keeps it at the
                // end position.
                Animation slideDown = new TranslateAnimation(0, 0, 0, 1000);
                slideDown.setDuration(1000);
                slideDown.setFillAfter(true);
                alertLayout.startAnimation(slideDown);
                alertLayout.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the alert popup for one listing with a slide-up from 500 pixels below. The counter is
     * reset to 0 so each popup starts fresh.
     */
    public void tenderEdit(TenderListingResponse.Data data) {

        setAlertItemID = data.itemID;
        alertLayout.setVisibility(View.VISIBLE);
        Animation slideUp = new TranslateAnimation(0, 0, 500, 0);
        slideUp.setDuration(1000);
        slideUp.setFillAfter(true);
        alertLayout.startAnimation(slideUp);
        alertView.setVisibility(View.VISIBLE);
        try {
            // daysToGoVal is trimmed before parsing; a non-numeric value only prints a message and
            // leaves daysFromNow unchanged.
            daysFromNow = Long.parseLong(data.daysToGoVal.trim());
        } catch (NumberFormatException nfe) {
            System.out.println("NumberFormatException: " + nfe.getMessage());
        }
        txtNumberOfDays.setText(String.valueOf(0));
        txtDayOrDays.setText("day");
        submit.setVisibility(View.VISIBLE);
    }


    /**
     * Sends the listing id and the counter text as the alert request, tagged "alerts/add". When no
     * connection is available nothing is sent and no dialog is shown.
     */
    public void setAlert() {

        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            showProgressDialog("Setting alert...");
            SetAlertRequest setAlertRequest = new SetAlertRequest(setAlertItemID, txtNumberOfDays.getText().toString(), "");
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "alerts/add", APIUtils.getJson(setAlertRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "alerts/add", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    private void fetchDetails() {
        Bundle arguments = getArguments();

        // A null commodity list shows a toast and ends the method early. In that case recent
        // listings, collections, featured listings and counts are all skipped, and commodityLevel1
        // stays empty.
        commodities = CommonUtil.getTendersCommoditiesFromLocalDB();
        if (commodities == null) {
            CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
            return;
        }

        // Recent listings come from a JSON string stored inside the locally saved listing
        // response, not from the arguments.
        TenderListingResponse tenderListingResponse = CommonUtil.getTenderListingFromLocalDb();
        if (tenderListingResponse != null) {
            String tenderData = tenderListingResponse.tenderData;
            Type type = new TypeToken<List<TenderListingResponse.Data>>() {
            }.getType();
            recentAll = new Gson().fromJson(tenderData, type);
        }

        // creating a list of level 1 tenders
        commodityLevel1.clear();
        // A level-1 entry is marked as having children when the next entry is not level 1, so
        // children must follow their parent directly in the list. For example, [A(1), A1(2), B(1)]
        // marks A but not B. The index check keeps i + 1 in range for the last entry. indexOf
        // returns the first equal element, so duplicate entries would all be checked at the first
        // position.
        for (DBCommodityTenders c : commodities) {
            if (c.level == 1) {
                commodityLevel1.add(c);
                int i = commodities.indexOf(c);
                if (i <= commodities.size() - 2) {
                    if (commodities.get(i + 1).level != 1) {
                        c.setChildAvailable(true);
                    }
                }
            }
        }

        // Every argument key is optional; a missing or invalid string just leaves that section's
        // list or map as it was.
        if (arguments != null) {
            parentEvent = arguments.getString("parent_event");
            tendersCollectionData = arguments.getString("COLLECTION_ALL");
            if (CommonUtil.isValidString(tendersCollectionData)) {
                Type type = new TypeToken<TendersCollectionResponse>() {
                }.getType();
                Gson gson = new Gson();
                TendersCollectionResponse tendersCollectionResponse = gson.fromJson(tendersCollectionData, type);
                // The collection is only replaced when the parsed response has a non-empty data
                // list.
                if (tendersCollectionResponse != null && tendersCollectionResponse.data != null && !tendersCollectionResponse.data.isEmpty()) {
                    setCollection(tendersCollectionResponse.data);
                }
            }
            featuredData = arguments.getString("FEATURED_ALL");
            if (CommonUtil.isValidString(featuredData)) {
                Type type = new TypeToken<List<TenderListingResponse.Data>>() {
                }.getType();
                Gson gson = new Gson();
                // The featured list may mix BUY and other types; setFeatured keeps only BUY.
                List<TenderListingResponse.Data> featuredList = gson.fromJson(featuredData, type);
                if (featuredList != null && !featuredList.isEmpty()) {
                    setFeatured(featuredList);
                }
            }
            String tendersCountData = arguments.getString("tenders/count");
            if (CommonUtil.isValidString(tendersCountData)) {
                Type type = new TypeToken<TendersCountResponse>() {
                }.getType();
                Gson gson = new Gson();
                TendersCountResponse tendersCountResponse = gson.fromJson(tendersCountData, type);
                if (tendersCountResponse != null && tendersCountResponse.data != null) {
                    TendersCountResponse.Data data = tendersCountResponse.data;
                    addCounts(data);
                }
            }
        }
    }

    /**
     * Finds every view the fragment touches later, so it must run before setListeners and the
     * adapter setup.
     */
    private void initializeUI() {

        recyclerDetails = view.findViewById(R.id.recycler_tenders);
        recyclerCollections = view.findViewById(R.id.recycler_tenders_collection);
        recyclerFeatured = view.findViewById(R.id.featured_tenders_recycler);
        recyclerRecent = view.findViewById(R.id.recent_tenders_recycler);
        linearFeatured = view.findViewById(R.id.linear_featured);
        linearRecent = view.findViewById(R.id.linear_recent);
        featuredShimmer = view.findViewById(R.id.tender_list_shimmer_recycler_featured);
        recentShimmer = view.findViewById(R.id.tender_list_shimmer_recent);
        alertLayout = view.findViewById(R.id.alert_popup);
        closeAlert = view.findViewById(R.id.close_icon);
        submit = view.findViewById(R.id.submit_alert_btn);
        txtNumberOfDays = view.findViewById(R.id.txt_number_of_days);
        txtDayOrDays = view.findViewById(R.id.txt_day_or_days);
        txtIncreaseDate = view.findViewById(R.id.increase_days);
        txtDecreaseDate = view.findViewById(R.id.decrease_days);
        alertView = view.findViewById(R.id.background);
        // The shimmer placeholders stay visible until the recent and featured adapter methods hide
        // them.
        featuredShimmer.showShimmerAdapter();
        recentShimmer.showShimmerAdapter();
        alertSet = view.findViewById(R.id.alert_set);
        nestedScrollView = view.findViewById(R.id.nested_scrollview_tenders);
        CommonUtil.saveIntPrefs(getActivity(),"scroll_y",nestedScrollView.getScrollY());
        nestedScrollView.scrollTo(0,CommonUtil.getIntPrefs(getActivity(),"scroll_y"));


    }

    /**
     * Both the recent and featured methods assign tendersHomeAdapter. After this call, the field
     * holds the featured adapter when featured items exist, otherwise the recent one, and that is
     * the adapter the alerts/add success handler updates.
     */
    private void setAdapters() {

        setTendersDetailAdapter();
        setCollectionAdapter();
        setRecentTendersAdapter();
        setFeaturedTendersAdapter();
    }

    private void setRecentTendersAdapter() {
        // The shimmer is hidden in every case, and an empty or null list hides the whole recent
        // section instead of showing an empty row.
        recentShimmer.hideShimmerAdapter();
        if (recentAll != null && !recentAll.isEmpty()) {
            recyclerRecent.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), recentAll, null, null, this, null, null, null,null);
            recyclerRecent.setAdapter(tendersHomeAdapter);
        }else{
            linearRecent.setVisibility(View.GONE);
        }
    }

    private void setCollectionAdapter() {

        recyclerCollections.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Unlike the recent and featured sections, the collection row is built even when
        // collectionAll is empty.
        trendingRecyclerAdapter = new TrendingRecyclerAdapter(getActivity(), null, collectionAll, null, this, null, null, null);
        recyclerCollections.setAdapter(trendingRecyclerAdapter);

    }

    private void setFeaturedTendersAdapter() {

        featuredShimmer.hideShimmerAdapter();

        if (featuredAll != null && !featuredAll.isEmpty()) {
            recyclerFeatured.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), featuredAll, null, null, this, null, null, null,null);
            recyclerFeatured.setAdapter(tendersHomeAdapter);
        }else {
            linearFeatured.setVisibility(View.GONE);
        }
    }

    private void setTendersDetailAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerDetails.setLayoutManager(layoutManager);
        // Gets the level-1 commodities, the image list and the count map by reference, all
        // prepared in fetchDetails.
        tendersDetailAdapter = new TendersDetailAdapter(getActivity(), null, this, null, null, imageList, commodityLevel1, countMapAll);
        recyclerDetails.setAdapter(tendersDetailAdapter);

    }


    /**
     * Opens the tender list for one commodity. When parentEvent is valid, the commodity name in
     * snake case is appended to it, both for the tracked event and for the parent_event passed on
     * to the next screen.
     */
    public void gotoNextScreen(int tagId, String commodityName, int commodityId) {

        Bundle bundle = new Bundle();
        if(CommonUtil.isValidString(parentEvent)){
            Tracker.sendEvent(parentEvent + CommonUtil.toSnakeCase(commodityName));
            bundle.putString("parent_event", parentEvent + CommonUtil.toSnakeCase(commodityName));
        }
        bundle.putString("Commodity", commodityName);
        bundle.putInt("tagID", tagId);
        bundle.putInt("CommodityID", commodityId);
        bundle.putString("section", "BUY");
        bundle.putBoolean("IS_FROM_TENDER_ALL", true);
        ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TendersListFragment(), bundle, getClass().getName(), getActivity());
    }

    /**
     * Opens the tender list from a collection, using a different flag key than gotoNextScreen and
     * sending no parent_event.
     */
    public void gotoNextScreenFromCollection(int tagId, String name) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("Commodity", name);
        bundle.putSerializable("tagID", tagId);
        bundle.putString("section", "BUY");
        bundle.putBoolean("IS_FROM_TENDER_ALL_THROUGH_COLLECTION", true);
        ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TendersListFragment(), bundle, getClass().getName(), getActivity());
    }

    /**
     * Builds countMapAll in four passes: every commodity set to 0, server BUY counts copied in,
     * every parent reset to 0, then each child's value added to its parent. For example, with Coal
     * (id 2), whose children are ids 5 and 6, and server counts {2:10, 5:3, 6:4}, the passes give
     * {2:10, 5:3, 6:4}, then 2 becomes 0, then 2 becomes 3+4 = 7. The server's own parent count is
     * discarded.
     */
    private void addCounts(TendersCountResponse.Data data) {
        if (data == null) {
            return;
        }

        List<DBCommodityTenders> dbCommodityTenders = CommonUtil.getTendersCommoditiesFromLocalDB();
        List<TendersCountResponse.Data.TendersCount> buyCounts = data.buy;
        // Without BUY counts the method returns before writing anything, so the map keeps whatever
        // it held before.
        if (buyCounts == null || buyCounts.isEmpty()) {
            return;
        }

        for (DBCommodityTenders d : dbCommodityTenders) {
            countMapAll.put(d.id, 0);
        }

        Map<Integer, Integer> temp = new HashMap<>();
        for (TendersCountResponse.Data.TendersCount count : buyCounts) {
            temp.put(count.id, count.count);
        }
        countMapAll.putAll(temp);

        for (DBCommodityTenders commodityTenders : dbCommodityTenders) {
            int parentId = commodityTenders.parentId;
            if (parentId != 0) {
                countMapAll.put(parentId, 0);
            }
        }

        // add each child's count to its parent's total
        for (DBCommodityTenders commodityTenders : dbCommodityTenders) {
            int leafId = commodityTenders.id;
            int parentId = commodityTenders.parentId;
            if (parentId != 0) {
                int leafValue = countMapAll.get(leafId) != null ? countMapAll.get(leafId) : 0;
                int parentValue = countMapAll.get(parentId) != null ? countMapAll.get(parentId) : 0;
                countMapAll.put(parentId, parentValue + leafValue);
            }
        }

    }

    /**
     * Keeps only listings whose type equals BUY ignoring case, after clearing the previous
     * featured list.
     */
    private void setFeatured(List<TenderListingResponse.Data> tenderListingData) {

        featuredAll.clear();
        for (TenderListingResponse.Data data : tenderListingData) {
            if (data.type.equalsIgnoreCase("BUY")) {
                featuredAll.add(data);
            }
        }
    }

    /**
     * Clears and refills rather than reassigns, because the collection adapter may already hold
     * this list instance.
     */
    private void setCollection(List<TendersCollectionResponse.Data> data) {

        collectionAll.clear();
        collectionAll.addAll(data);
    }

    /**
     * Dispatches on the tag given to BackgroundTask. When the fragment is no longer attached to an
     * activity, none of the cases run.
     */
    @Override
    public void onSuccessResponse(Object data, String type) {
        super.onSuccessResponse(data, type);
        Gson gson;
        String json = data.toString();
        if (getActivity() != null) {
            switch (type) {

                case "ShowMoreLess":

                    gson = new Gson();
                    Type type1 = new TypeToken<ListingStatus>() {
                    }.getType();
                    // ShowMoreLess requests use MainActivity's progress bar rather than the
                    // dialog, so that bar is what gets hidden here.
                    ListingStatus listingStatus = gson.fromJson(data.toString(), type1);
                    if (getActivity() != null) {
                        CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                        ((MainActivity) getActivity()).hideProgressBar();
                    }
                    break;

                // Parses a listing response and opens the tender list with its data as a
                // serializable list.
                case "tenders":
                    gson = new Gson();
                    type1 = new TypeToken<TenderListingResponse>() {
                    }.getType();
                    TenderListingResponse tenderListing = gson.fromJson(json, type1);
                    if (tenderListing != null) {
                        Bundle bundle = new Bundle();
                        List<TenderListingResponse.Data> data1 = tenderListing.getData();
                        bundle.putSerializable("DB_TENDER_LISTING", (Serializable) data1);
                        ((MainActivity) (getActivity())).gotoFragment(new TendersListFragment(), bundle, getClass().getName(), getActivity());
                    }
                    break;

                case "bookmark/add":
                    hideProgressDialog();
                    // Unlike the other cases, this result is expected to already be a
                    // ResponseBookmark object rather than JSON text; any other object closes the
                    // dialog without a toast.
                    if (getActivity() != null && data instanceof ResponseBookmark) {
                        CommonUtil.showToast(getActivity(), ((ResponseBookmark) data).getStatus().getMessage());
                    }
                    break;

                case "delete/items":
                    hideProgressDialog();
                    gson = new Gson();
                    type1 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus deleteStatus = gson.fromJson(data.toString(), type1);
                    if (getActivity() != null) {
                        CommonUtil.showToast(getActivity(), deleteStatus.status.getMessage());
                    }
                    break;
                case "alerts/add":
                    hideProgressDialog();
                    gson = new Gson();
                    type1 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus alertStatus = gson.fromJson(data.toString(), type1);
                    // Only status code 1001 shows the marker on TendersFragment and updates the
                    // row for setAlertItemID in the current home adapter. Other codes only close
                    // the dialog.
                    if (alertStatus != null && alertStatus.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), alertStatus.status.getMessage());
                            TendersFragment.alertSet.setVisibility(View.VISIBLE);
                            if(tendersHomeAdapter!=null) {
                                tendersHomeAdapter.changeItem(true, setAlertItemID);
                            }
                        }
                    }
                    break;

            }
        }
    }

    public void goToTendersDetails(TenderListingResponse.Data data) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("TENDERS_DATA", data);
        ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TenderDetailsFragment(), bundle, getClass().getName(), getActivity());
    }

    /**
     * Closes whichever indicator the failed request opened (the activity progress bar for
     * ShowMoreLess, the dialog for the other three tags), then shows the server message.
     */
    @Override
    public void onErrorResponse(Status status, String type) {
        super.onErrorResponse(status, type);
        if (getActivity() != null) {
            if (type.equals("ShowMoreLess")) {
                ((MainActivity) getActivity()).hideProgressBar();
            } else if (type.equals("delete/items") || type.equals("bookmark/add") || type.equals("alerts/add")) {
                hideProgressDialog();
            }
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
    }

    /**
     * Puts the token inside the request body and sends no params, unlike the bookmark and alert
     * requests. It runs only when a connection is available.
     */
    public void showMoreLess(int id, String action) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            ((MainActivity) getActivity()).showProgressBar();
            String token = CommonUtil.getAccessToken(getActivity());
            ShowMoreLessRequest showMoreLessRequest = new ShowMoreLessRequest(token, id, action,"tenders");
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "ShowMoreLess", APIUtils.getJson(showMoreLessRequest), null);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "ShowMoreLess", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reuses DeleteItemRequest as its body, and the result is handled under "delete/items". Unlike
     * setAlert, there is no connectivity check first.
     */
    public void removeBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Removing from bookmarks...");
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "delete/items", requestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses the same request body type as removal, but it is tagged "bookmark/add".
     */
    public void addBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Adding to bookmarks...");
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "bookmark/add", requestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Each call creates a new, non-cancelable dialog and stores it in the shared field, which the
     * response handlers later close through hideProgressDialog.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // The field is cleared after dismissing, so a second call, or a call when no dialog was
        // ever shown, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
