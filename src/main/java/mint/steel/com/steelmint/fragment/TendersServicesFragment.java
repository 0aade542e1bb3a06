/*
 * Shows the service-tenders landing screen: top-level commodities with tender counts, a
 * collections strip, and horizontal strips of recent and featured tenders. Data comes from the
 * local database and from JSON strings in the fragment arguments. fetchDetails parses it with Gson
 * before setAdapters builds the adapters over the same list and map instances. Adapters call back
 * into the public methods to open TendersListFragment or TenderDetailsFragment, toggle bookmarks,
 * show more or less, and open a slide-up alert panel whose day counter is capped by the tender's
 * days-to-go. Network calls run as BackgroundTask instances tagged with the endpoint name, and
 * onSuccessResponse and onErrorResponse switch on that tag to dismiss the matching progress
 * indicator and report the result.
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

public class TendersServicesFragment extends SuperFragment {

    View view;
    /**
     * Full commodity list from the local database, in stored order; fetchDetails relies on that
     * order to tell whether a top-level entry is followed by children.
     */
    List<DBCommodityTenders> commodities;
    RecyclerView recyclerDetails, recyclerCollections, recyclerFeatured, recyclerRecent;
    ShimmerRecyclerView featuredShimmer, recentShimmer;
    String featuredData, tendersCollectionData;
    TrendingRecyclerAdapter trendingRecyclerAdapter;
    /**
     * Only the level-1 commodities, passed by reference to TendersDetailAdapter, so it must be
     * filled before setTendersDetailAdapter runs.
     */
    List<DBCommodityTenders> commodityLevel1 = new ArrayList<>();
    TendersDetailAdapter tendersDetailAdapter;
    /**
     * Cleared and refilled in place by setCollection; TrendingRecyclerAdapter receives this same
     * instance.
     */
    List<TendersCollectionResponse.Data> collectionAll = new ArrayList<>();
    /**
     * Reassigned from the locally stored listing JSON in fetchDetails, so the recent adapter must
     * be built afterwards to see the parsed list.
     */
    private List<TenderListingResponse.Data> recentAll = new ArrayList<>();
    /**
     * Holds only featured entries whose type is SERVICE, filled by setFeatured.
     */
    List<TenderListingResponse.Data> featuredAll = new ArrayList<>();
    List<TenderListingResponse.Data> listingAll;
    TendersCountResponse.Data tendersData;
    /**
     * Assigned by both the recent and the featured setup; setFeaturedTendersAdapter runs last, so
     * it holds the featured adapter whenever that list is non-empty, and that is the adapter
     * updated after an alert is set.
     */
    TendersHomeAdapter tendersHomeAdapter;
    RelativeLayout submit;
    ImageView closeAlert;
    RelativeLayout alertLayout;
    View alertView;
    /**
     * Upper bound for the alert day counter, parsed from the tender's daysToGoVal in tenderEdit;
     * if parsing fails it keeps its previous value.
     */
    long daysFromNow;
    /**
     * Item whose alert panel is open; written by tenderEdit, sent by setAlert and used again when
     * the alerts/add success marks the item.
     */
    int setAlertItemID;
    LinearLayout linearFeatured, linearRecent;
    /**
     * Maps commodity id to tender count, with each child's count also added into its parent;
     * shared with TendersDetailAdapter.
     */
    Map<Integer, Integer> countMapAll = new HashMap<>();
    SteelMintTextView txtNumberOfDays, txtDayOrDays, txtIncreaseDate, txtDecreaseDate;
    NestedScrollView nestedScrollView;
    private ProgressDialog progressDialog;
    private String parentEvent;

    /**
     * Drawables handed to TendersDetailAdapter together with commodityLevel1.
     */
    List<Integer> imageList = new ArrayList<>(Arrays
            .asList(R.drawable.ic_iron_ore_1, R.drawable.ic_coal_1,
                    R.drawable.ic_scraps_1,
                    R.drawable.ic_steel_1, R.drawable.ic_ferro_alloy_1,
                    R.drawable.ic_graphite_electrode,
                    R.drawable.ic_service_tenders_1,
                    R.drawable.ic_used_plants));


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must be inflated first, because initializeUI looks every widget up on this view.
        view = inflater.inflate(R.layout.layout_tenders_details, container, false);

        initializeUI();

        // Data is loaded into the shared lists before setAdapters, so each adapter is created over
        // filled collections.
        fetchDetails();

        clickListeners();

        setAdapters();

        return view;
    }

    private void clickListeners() {
        // Slides the alert panel 1000px down over one second and hides it and its dimmed
        // background.
        closeAlert.setOnClickListener(view -> {
            Animation animate = new TranslateAnimation(
                    0,
                    0,
                    0,
                    1000);
            animate.setDuration(1000);
            animate.setFillAfter(true);
            alertLayout.startAnimation(animate);
            alertLayout.setVisibility(View.GONE);
            alertView.setVisibility(View.GONE);
        });

        txtDecreaseDate.setOnClickListener(view -> {
            // Assumes the counter text is always a plain integer, which holds because only this
            // fragment writes it.
            int currentDate = Integer.parseInt(txtNumberOfDays.getText().toString());
            int newDate;

            newDate = currentDate - 1;

            // Stops at zero: from 1 the counter becomes 0 and the label reads day, and further
            // presses keep it at 0.
            if (newDate > 0) {
                txtDayOrDays.setText("days");
            } else {
                newDate = 0;
                txtDayOrDays.setText("day");
            }

            txtNumberOfDays.setText(String.valueOf(newDate));
        });

        txtIncreaseDate.setOnClickListener(view -> {
            int currentDate = Integer.parseInt(txtNumberOfDays.getText().toString());
            int newDate;

            newDate = currentDate + 1;

            // A step above daysFromNow is ignored; for example, with daysFromNow 3 and the counter
            // at 3, pressing increase leaves 3 shown.
            if (newDate <= daysFromNow) {

                // Results of 1 or less are forced to 1, so the first press from the initial 0
                // shows 1 day.
                if (newDate > 1) {
                    txtDayOrDays.setText("days");
                } else {
                    newDate = 1;
                    txtDayOrDays.setText("day");
                }

                txtNumberOfDays.setText(String.valueOf(newDate));
            }

        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count above the tender's remaining days shakes the panel instead of submitting
                // it.
                if (Integer.parseInt(txtNumberOfDays.getText().toString()) > daysFromNow) {
                    AnimationUtility.shakeView(alertLayout, getActivity());
                } else {
                    // setAlert does nothing when there is no connectivity, but the panel below
                    // still slides away and the submit button is hidden.
                    setAlert();
                    Animation animate = new TranslateAnimation(
                            0,
                            0,
                            0,
                            1000);
                    animate.setDuration(1000);
                    animate.setFillAfter(true);
                    alertLayout.startAnimation(animate);
                    alertLayout.setVisibility(View.GONE);
                    alertView.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the alert panel for one tender, recording its item id for setAlert and resetting the
     * counter to 0 day. The panel slides up from a 500px offset, and the days-to-go text becomes
     * the counter's upper bound.
     */
    public void tenderEdit(TenderListingResponse.Data data) {
        setAlertItemID = data.itemID;
        alertLayout.setVisibility(View.VISIBLE);
        Animation animate = new TranslateAnimation(
                0,
                0,
                500,
                0);
        animate.setDuration(1000);
        animate.setFillAfter(true);
        alertLayout.startAnimation(animate);
        alertView.setVisibility(View.VISIBLE);
        try {
            // Trimmed because the value arrives as text; on a parse failure only a message is
            // printed and the old bound stays.
            daysFromNow = Long.parseLong((data.daysToGoVal).trim());
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
        }
        txtNumberOfDays.setText(String.valueOf(0));
        txtDayOrDays.setText("day");
        submit.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the chosen day count for setAlertItemID to alerts/add with the access token as request
     * params. The progress dialog shown here is dismissed in onSuccessResponse or onErrorResponse
     * under the same tag.
     */
    public void setAlert() {

        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            showProgressDialog("Setting alerts...");
            SetAlertRequest setAlertRequest = new SetAlertRequest(setAlertItemID, txtNumberOfDays.getText().toString(), "");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "alerts/add", APIUtils.getJson(setAlertRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "alerts/add", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void fetchDetails() {
        Bundle bundle = getArguments();
        // Reads the commodity hierarchy and the cached tender listing from local storage; the
        // listing's tenderData field holds a JSON array of tender entries.
        commodities = CommonUtil.getTendersCommoditiesFromLocalDB();

        TenderListingResponse tenderListingResponse = CommonUtil.getTenderListingFromLocalDb();
        if (tenderListingResponse != null) {
            String response = tenderListingResponse.tenderData;
            Type tenderListingType = new TypeToken<List<TenderListingResponse.Data>>() {
            }.getType();
            recentAll = new Gson().fromJson(response, tenderListingType);
        }

        // Keep top-level commodities and flag those followed by child entries
        commodityLevel1.clear();
        if (commodities != null && !commodities.isEmpty()) {
            for (DBCommodityTenders commodity : commodities) {
                if (commodity.level == 1) {
                    commodityLevel1.add(commodity);
                    // indexOf returns the first matching position, and the check below skips the
                    // final entry, which has no successor. For levels [1, 2, 2, 1], only the first
                    // level-1 item is flagged as having children.
                    int pos = commodities.indexOf(commodity);
                    if (pos <= commodities.size() - 2) {
                        if (commodities.get(pos + 1).level != 1) {
                            commodity.setChildAvailable(true);
                        }
                    }
                }
            }
        }

        if (bundle != null) {
            // The analytics prefix is kept so gotoNextScreen can extend it with the chosen
            // commodity.
            parentEvent = bundle.getString("parent_event");
            tendersCollectionData = bundle.getString("COLLECTION_ALL");
            // The collection payload is a full response object; only a non-empty data list
            // replaces collectionAll.
            if (CommonUtil.isValidString(tendersCollectionData)) {
                Type collectionListingType = new TypeToken<TendersCollectionResponse>() {
                }.getType();
                TendersCollectionResponse response = new Gson().fromJson(tendersCollectionData, collectionListingType);
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    setCollection(response.data);
                }
            }

            // The featured payload is a bare JSON array of tender entries, unlike the collection
            // payload.
            featuredData = bundle.getString("FEATURED_ALL");
            if (CommonUtil.isValidString(featuredData)) {
                Type featuredType = new TypeToken<List<TenderListingResponse.Data>>() {
                }.getType();
                List<TenderListingResponse.Data> featuredListingData = new Gson().fromJson(featuredData, featuredType);
                if (featuredListingData != null && !featuredListingData.isEmpty()) {
                    setFeatured(featuredListingData);
                }
            }

            // The count payload is stored under the endpoint name used as its key.
            String tendersCountData = bundle.getString("tenders/count");
            if (CommonUtil.isValidString(tendersCountData)) {
                Type tendersCountType = new TypeToken<TendersCountResponse>() {
                }.getType();
                TendersCountResponse countResponse = new Gson().fromJson(tendersCountData, tendersCountType);
                if (countResponse != null && countResponse.data != null) {
                    TendersCountResponse.Data countData = countResponse.data;
                    addCounts(countData);
                }
            }

        }


    }

    private void initializeUI() {
        recyclerDetails = view.findViewById(R.id.recycler_tenders);
        recyclerCollections = view.findViewById(R.id.recycler_tenders_collection);
        recyclerFeatured = view.findViewById(R.id.featured_tenders_recycler);
        recyclerRecent = view.findViewById(R.id.recent_tenders_recycler);
        linearFeatured = view.findViewById(R.id.linear_featured);
        linearRecent = view.findViewById(R.id.linear_recent);
        featuredShimmer = view.findViewById(R.id.tender_list_shimmer_recycler_featured);
        recentShimmer = view.findViewById(R.id.tender_list_shimmer_recent);
        featuredShimmer.showShimmerAdapter();
        recentShimmer.showShimmerAdapter();
        alertLayout = view.findViewById(R.id.alert_popup);
        closeAlert = view.findViewById(R.id.close_icon);
        submit = view.findViewById(R.id.submit_alert_btn);
        txtNumberOfDays = view.findViewById(R.id.txt_number_of_days);
        txtDayOrDays = view.findViewById(R.id.txt_day_or_days);
        txtIncreaseDate = view.findViewById(R.id.increase_days);
        txtDecreaseDate = view.findViewById(R.id.decrease_days);
        alertView = view.findViewById(R.id.background);
        nestedScrollView = view.findViewById(R.id.nested_scrollview_tenders);

        // Stores the current scroll offset under scroll_y and then scrolls to the stored value.
        CommonUtil.saveIntPrefs(getActivity(), "scroll_y", nestedScrollView.getScrollY());
        nestedScrollView.scrollTo(0, CommonUtil.getIntPrefs(getActivity(), "scroll_y"));
    }

    /**
     * Runs after fetchDetails, so every adapter starts from the already loaded data.
     */
    private void setAdapters() {
        setTendersDetailAdapter();
        setCollectionAdapter();
        setRecentTendersAdapter();
        setFeaturedTendersAdapter();
    }

    private void setRecentTendersAdapter() {

        // The shimmer placeholder is removed before the check, so an empty list ends with the
        // whole recent section hidden instead of a loading state.
        recentShimmer.hideShimmerAdapter();
        if (recentAll != null && !recentAll.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            recyclerRecent.setLayoutManager(layoutManager);
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), recentAll, null, null, null, null, this, null, null);
            recyclerRecent.setAdapter(tendersHomeAdapter);

        } else {
            linearRecent.setVisibility(View.GONE);
        }
    }

    private void setCollectionAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerCollections.setLayoutManager(layoutManager);
        // Built even when collectionAll is empty, unlike the recent and featured strips, which
        // hide their sections.
        trendingRecyclerAdapter = new TrendingRecyclerAdapter(getActivity(), null, collectionAll, null, null, null, this, null);
        recyclerCollections.setAdapter(trendingRecyclerAdapter);
    }

    private void setFeaturedTendersAdapter() {
        // Same pattern as the recent strip: shimmer off, then either an adapter or a hidden
        // section.
        featuredShimmer.hideShimmerAdapter();
        if (featuredAll != null && !featuredAll.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            recyclerFeatured.setLayoutManager(layoutManager);
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), featuredAll, null, null, null, null, this, null, null);
            recyclerFeatured.setAdapter(tendersHomeAdapter);
        } else {
            linearFeatured.setVisibility(View.GONE);
        }
    }

    private void setTendersDetailAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerDetails.setLayoutManager(layoutManager);
        // Receives the level-1 list, the icons and the shared count map, which addCounts has
        // already filled when count data was passed in.
        tendersDetailAdapter = new TendersDetailAdapter(getActivity(), null, null, null, this, imageList, commodityLevel1, countMapAll);
        recyclerDetails.setAdapter(tendersDetailAdapter);
    }

    /**
     * Opens TendersListFragment for a commodity in the SERVICE section. When a parent event exists
     * it is extended with the snake-cased commodity name, sent to Tracker and passed on, so the
     * next screen continues the same event chain.
     */
    public void gotoNextScreen(int parentId, String commodity, int categoryID) {
        Bundle bundle = new Bundle();

        if (CommonUtil.isValidString(parentEvent)) {
            Tracker.sendEvent(parentEvent + CommonUtil.toSnakeCase(commodity));
            bundle.putString("parent_event", parentEvent + CommonUtil.toSnakeCase(commodity));
        }

        bundle.putString("Commodity", commodity);
        bundle.putInt("tagID", parentId);
        bundle.putInt("CommodityID", categoryID);
        bundle.putString("section", "SERVICE");
        bundle.putBoolean("IS_FROM_TENDER_ALL", true);

        ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TendersListFragment(), bundle, getClass().getName(), getActivity());
    }

    /**
     * Opens the list screen for a collection; no parent event is forwarded on this path, and the
     * values are stored as Serializable extras rather than typed ones.
     */
    public void gotoNextScreenFromCollection(int collectionId, String collectionName) {
        Bundle bundle = new Bundle();

        bundle.putSerializable("Commodity", collectionName);
        bundle.putSerializable("tagID", collectionId);

        bundle.putString("section", "SERVICE");
        bundle.putBoolean("IS_FROM_TENDER_ALL_THROUGH_COLLECTION", true);
        ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TendersListFragment(), bundle, getClass().getName(), getActivity());
    }

    /**
     * Builds countMapAll from the services counts. Every known commodity first gets 0, then the
     * server counts overwrite their ids, then each child's count is added to its parent's entry.
     * Example: parent 5 with count 2 and children 7 (3) and 8 (4) ends with 5 mapped to 9.
     */
    private void addCounts(TendersCountResponse.Data countData) {
        if (countData != null) {

            // Reloads the full commodity list here instead of using the commodities field.
            List<DBCommodityTenders> commoditiesAll = CommonUtil.getTendersCommoditiesFromLocalDB();
            List<TendersCountResponse.Data.TendersCount> serviceCount = countData.services;

            if (serviceCount != null && !serviceCount.isEmpty()) {
                for (DBCommodityTenders commodity : commoditiesAll) {
                    // Pre-filling zeros means the lookup of a commodity's own count below always
                    // finds a value, so unboxing it cannot hit null.
                    countMapAll.put(commodity.id, 0);
                }

                Map<Integer, Integer> countAllMap = new HashMap<>();
                for (TendersCountResponse.Data.TendersCount commodityCount : serviceCount) {
                    countAllMap.put(commodityCount.id, commodityCount.count);
                }
                // Ids present only in the server counts are still added to the map.
                countMapAll.putAll(countAllMap);

                // Add each child's count to its parent's total
                for (DBCommodityTenders commodity : commoditiesAll) {
                    int commodityID = commodity.id;
                    int parentID = commodity.parentId;
                    if (parentID != 0) {
                        int count = countMapAll.get(commodityID);
                        // A parent id missing from the map is treated as 0, so the sum then starts
                        // a new entry.
                        count += countMapAll.get(parentID) == null ? 0 : countMapAll.get(parentID);
                        countMapAll.put(parentID, count);
                    }
                }
            }
        }
    }

    private void setFeatured(List<TenderListingResponse.Data> featuredListingData) {
        // Only entries whose type matches SERVICE, ignoring case, are kept for the featured strip.
        featuredAll.clear();
        for (TenderListingResponse.Data featured : featuredListingData) {
            if (featured.type.equalsIgnoreCase("SERVICE")) {
                featuredAll.add(featured);
            }
        }
    }

    private void setCollection(List<TendersCollectionResponse.Data> data) {
        collectionAll.clear();
        collectionAll.addAll(data);
    }

    @Override
    public void onSuccessResponse(Object response, String apiTag) {
        super.onSuccessResponse(response, apiTag);

        String responseString = response.toString();
        // The super call runs first; afterwards nothing is handled once the fragment is detached.
        if (getActivity() == null) return;
        switch (apiTag) {
            case "tenders": {
                Type type = new TypeToken<TenderListingResponse>() {
                }.getType();
                TenderListingResponse tenderListingResponse = new Gson().fromJson(responseString, type);

                if (tenderListingResponse != null) {
                    Bundle bundle = new Bundle();
                    // The parsed listing is forwarded as a Serializable extra to a new
                    // TendersListFragment.
                    bundle.putSerializable("DB_TENDER_LISTING", (Serializable) tenderListingResponse.getData());
                    ((MainActivity) getActivity()).gotoFragment(new TendersListFragment(), bundle, getClass().getName(), getActivity());
                    return;
                }
                break;
            }
            case "ShowMoreLess": {
                Type type = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus tenderListingStatus = new Gson().fromJson(String.valueOf(response), type);

                // A toast appears only for status code 1001, but the progress bar below is hidden
                // in every case.
                if (tenderListingStatus != null && tenderListingStatus.status.getCode() == 1001) {
                    if (getActivity() != null) {
                        CommonUtil.showToast(getActivity(), tenderListingStatus.status.getMessage());
                    }
                }

                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideProgressBar();
                }

                break;
            }
            case "bookmark/add":
                hideProgressDialog();
                // The message is shown only when the response is already a ResponseBookmark
                // object; any other form only dismisses the dialog.
                if (getActivity() != null && response instanceof ResponseBookmark) {
                    CommonUtil.showToast(getActivity(), ((ResponseBookmark) response).getStatus().getMessage());
                }
                break;
            case "delete/items": {
                hideProgressDialog();
                Type type = new TypeToken<ListingStatus>() {
                }.getType();
                // The delete result is parsed as a ListingStatus and its message shown whatever
                // its code.
                ListingStatus deleteStatus = new Gson().fromJson(String.valueOf(response), type);

                if (getActivity() != null) {
                    CommonUtil.showToast(getActivity(), deleteStatus.status.getMessage());
                }

                break;
            }

            case "alerts/add": {
                hideProgressDialog();
                Type type = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus setupAlertRes = new Gson().fromJson(String.valueOf(response), type);

                // On code 1001, the alert marker of TendersFragment is shown and the item is
                // marked in whichever adapter tendersHomeAdapter holds.
                if (setupAlertRes != null && setupAlertRes.status.getCode() == 1001) {
                    if (getActivity() != null) {
                        CommonUtil.showToast(getActivity(), setupAlertRes.status.getMessage());
                        TendersFragment.alertSet.setVisibility(View.VISIBLE);
                        if (tendersHomeAdapter != null) {
                            tendersHomeAdapter.changeItem(true, setAlertItemID);
                        }

                    }

                }

                break;
            }
        }
    }

    @Override
    public void onErrorResponse(Status status, String apiTag) {
        super.onErrorResponse(status, apiTag);

        // After the super call, a detached fragment skips the cleanup and the toast.
        if (getActivity() == null) return;

        // Hides the indicator that the failed request opened: the activity progress bar for
        // ShowMoreLess, or the dialog for bookmark, delete and alert calls.
        if (apiTag.equals("ShowMoreLess")) {
            ((MainActivity) getActivity()).hideProgressBar();
        } else if (apiTag.equals("bookmark/add") || apiTag.equals("delete/items") || apiTag.equals("alerts/add")) {
            hideProgressDialog();

        }

        // The server status message is shown for every failed tag, including tags with no cleanup
        // above.
        CommonUtil.showToast(getActivity(), status.getMessage());

    }

    /**
     * Opens TenderDetailsFragment with the selected tender as a Serializable extra; requireNonNull
     * fails fast if the fragment has no activity.
     */
    public void goToTendersDetails(TenderListingResponse.Data data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TENDERS_DATA", data);

        ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TenderDetailsFragment(), bundle, getClass().getName(), getActivity());

    }

    /**
     * Sends the show-more or show-less choice for one item under the tenders type. Unlike the
     * bookmark and alert calls, the access token goes in the JSON body and no params are passed.
     * The activity progress bar is hidden when the ShowMoreLess response or error returns.
     */
    public void showMoreLess(int id, String eventType) {

        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showProgressBar();
            }
            final String accessToken = CommonUtil.getAccessToken(getActivity());

            ShowMoreLessRequest showMoreLessRequest = new ShowMoreLessRequest(accessToken, id, eventType, "tenders");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "ShowMoreLess", APIUtils.getJson(showMoreLessRequest), null);
            new BackgroundTask(getActivity(), this, "ShowMoreLess", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Removes a bookmark through delete/items with the token as params; the dialog opened here is
     * closed by the response handlers.
     */
    public void removeBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Removing from bookmarks...");
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "delete/items", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adding a bookmark uses the same request type as removal, sent to bookmark/add.
     */
    public void addBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Adding to bookmarks...");
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "bookmark/add", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Creates a new non-cancelable dialog on each call and keeps only the latest in
     * progressDialog, which hideProgressDialog dismisses.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Clears the reference after dismissing, so a later call to hide does nothing until a new
        // dialog is shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
