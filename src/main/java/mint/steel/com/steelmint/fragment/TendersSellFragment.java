/*
 * Shows the sell side of the tenders area: a commodity category list with tender counts, a
 * collection strip, and horizontal featured and recent tender strips, plus a slide-up popup for
 * setting an alert on one tender. Data comes from the local database and from JSON strings in the
 * fragment arguments; fetchDetails only fills fields, and setAdapters then hands those same lists
 * and the count map to the adapters, so fetchDetails must run first. Adapters call back into the
 * public methods here, which start BackgroundTask requests. Each result returns through
 * onSuccessResponse or onErrorResponse, keyed by the same endpoint string that started it.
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
import androidx.annotation.Nullable;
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

/**
 * Each request started here passes this fragment as the callback and an endpoint name, and the
 * response handlers below switch on that name.
 */
public class TendersSellFragment extends SuperFragment {
    View view;
    /**
     * Item id chosen in tenderEdit, sent by setAlert, and passed to changeItem when the alert
     * request succeeds.
     */
    int setAlertItemID;
    private String parentEvent;
    NestedScrollView nestedScrollView;
    ImageView closeAlert;
    TendersCountResponse.Data tendersData;
    RelativeLayout alertLayout;
    View alertView;
    RecyclerView recyclerDetails, recyclerCollections, recyclerFeatured, recyclerRecent;
    TrendingRecyclerAdapter trendingRecyclerAdapter;
    TendersHomeAdapter tendersHomeAdapter;
    TendersDetailAdapter tendersDetailAdapter;
    /**
     * commodities holds every row from the local database, while commodityLevel1 keeps only its
     * level-1 rows, in the same order, and is the list shown by the detail adapter.
     */
    List<DBCommodityTenders> commodities, commodityLevel1 = new ArrayList<>();
    LinearLayout linearFeatured, linearRecent;
    ShimmerRecyclerView featuredShimmer, recentShimmer;
    private ProgressDialog progressDialog;
    RelativeLayout submit;
    SteelMintTextView txtIncreaseDate, txtDecreaseDate, txtNumberOfDays, txtDayOrDays;
    /**
     * Upper limit for the alert day counter, parsed in tenderEdit; if parsing fails it keeps its
     * previous value, which starts at 0.
     */
    long daysFromNow;
    List<TendersCollectionResponse.Data> collectionAll = new ArrayList<>();

    private List<TenderListingResponse.Data> recentAll = new ArrayList<>();
    String tendersCollectionData, featuredData;
    List<TenderListingResponse.Data> listingAll, featuredAll = new ArrayList<>();
    /**
     * Maps a commodity id to its sell tender count, where a parent id holds the sum of its direct
     * children. The detail adapter gets this same map object.
     */
    Map<Integer, Integer> countMapAll = new HashMap<>();

    /**
     * Eight drawables handed to the detail adapter together with the level-1 commodities.
     */
    List<Integer> imageList = new ArrayList<>(Arrays.asList(R.drawable.ic_iron_ore_1, R.drawable.ic_coal_1, R.drawable.ic_scraps_1, R.drawable.ic_steel_1, R.drawable.ic_ferro_alloy_1, R.drawable.ic_graphite_electrode, R.drawable.ic_service_tenders_1, R.drawable.ic_used_plants));

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound first, then the lists and counts are filled, then
        // listeners are attached to the bound views, and adapters are built last from the filled
        // lists.
        view = inflater.inflate(R.layout.layout_tenders_details, container, false);
        initializeUI();
        fetchDetails();
        clickListeners();
        setAdapters();
        return view;
    }

    private void clickListeners() {
        // Slides the popup 1000 px down over one second; setFillAfter keeps the final offset,
        // while the views are set to GONE at once rather than after the animation.
        closeAlert.setOnClickListener(v -> {
            Animation slideDownAnimation = new TranslateAnimation(0f, 0f, 0f, 1000f); // Slide down by 1000 pixels
            slideDownAnimation.setDuration(1000); // Set the duration of the animation
            slideDownAnimation.setFillAfter(true);

            alertLayout.startAnimation(slideDownAnimation);
            alertLayout.setVisibility(View.GONE);
            alertView.setVisibility(View.GONE);
        });

        // Lowers the day count by one with a floor of 0. For example "3" becomes 2 with "days",
        // and "0" stays 0 with "day"; any result above zero shows "days".
        txtDecreaseDate.setOnClickListener(v -> {
            int currentDate = Integer.parseInt(txtNumberOfDays.getText().toString());
            currentDate--;
            if (currentDate > 0) {
                txtDayOrDays.setText("days");
            } else {
                currentDate = 0;
                txtDayOrDays.setText("day");
            }
            txtNumberOfDays.setText(String.valueOf(currentDate));
        });

        // Raises the count only while the new value does not exceed daysFromNow. With daysFromNow
        // 5, "5" stays unchanged, "1" becomes 2 with "days", and "0" becomes 1 with "day".
        txtIncreaseDate.setOnClickListener(v -> {
            int currentDate = Integer.parseInt(txtNumberOfDays.getText().toString());
            currentDate++;
            if (currentDate <= daysFromNow) {
                if (currentDate > 1) {
                    txtDayOrDays.setText("days");
                } else {
                    currentDate = 1;
                    txtDayOrDays.setText("day");
                }
                txtNumberOfDays.setText(String.valueOf(currentDate));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count above daysFromNow shakes the popup and keeps it open. Any other count,
                // including 0, is sent, and the popup and submit button are hidden.
                if (Integer.parseInt(txtNumberOfDays.getText().toString()) > daysFromNow) {
                    AnimationUtility.shakeView(alertLayout, getActivity());
                } else {
                    setAlert();
                    Animation slideDownAnimation = new TranslateAnimation(0f, 0f, 0f, 1000f); // Slide down by 1000 pixels
                    slideDownAnimation.setDuration(1000); // Set the duration of the animation
                    slideDownAnimation.setFillAfter(true);

                    alertLayout.startAnimation(slideDownAnimation);
                    alertLayout.setVisibility(View.GONE);
                    alertView.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called from the home adapter for one tender: it stores the item id, slides the popup up from
     * 500 px below, and resets the counter to 0 "day". daysFromNow is read from the tender's
     * days-to-go text after trimming.
     */
    public void tenderEdit(TenderListingResponse.Data data) {
        setAlertItemID = data.itemID;
        alertLayout.setVisibility(View.VISIBLE);
        Animation slideUpAnimation = new TranslateAnimation(0f, 0f, 500f, 0f); // Slide up from 500 pixels below
        slideUpAnimation.setDuration(1000); // Set the duration of the animation
        slideUpAnimation.setFillAfter(true);

        alertLayout.startAnimation(slideUpAnimation);
        alertView.setVisibility(View.VISIBLE);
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
     * Posts the item id and the counter text to alerts/add with the access token as parameters.
     * The result arrives in onSuccessResponse under "alerts/add". Without connectivity no request
     * is sent and no dialog is shown.
     */
    public void setAlert() {
        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            showProgressDialog("Setting alerts...");
            SetAlertRequest setAlertRequest = new SetAlertRequest(setAlertItemID, txtNumberOfDays.getText().toString(), "");
            APIRequestDetails alertDetails = new APIRequestDetails("POST", "alerts/add", APIUtils.getJson(setAlertRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "alerts/add", alertDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fills the lists and count map used by setAdapters and touches no views. Recent tenders come
     * from JSON stored in the local database, and collections, featured tenders and counts come
     * from argument strings.
     */
    private void fetchDetails() {
        Bundle bundle = getArguments();
        commodities = CommonUtil.getTendersCommoditiesFromLocalDB();
        TenderListingResponse tenderListingResponse = CommonUtil.getTenderListingFromLocalDb();
        if (tenderListingResponse != null) {
            String response = tenderListingResponse.tenderData;
            Type recentType = new TypeToken<List<TenderListingResponse.Data>>() {
            }.getType();
            recentAll = new Gson().fromJson(response, recentType);
        }
        // Cleared first so that a repeated call does not append the level-1 rows a second time.
        commodityLevel1.clear();
        if (commodities != null && !commodities.isEmpty()) {
            for (DBCommodityTenders commodity : commodities) {
                if (commodity.level == 1) {
                    commodityLevel1.add(commodity);
                    int currentPosition = commodities.indexOf(commodity);
                    // Marks a level-1 row as having children when the next row in database order
                    // is not level 1, so it relies on children directly following their parent.
                    // For [A(1), a1(2), B(1)], A is marked; B is last, and the size-minus-two
                    // bound skips it, which keeps get(currentPosition + 1) in range. indexOf
                    // returns the first equal element.
                    if (currentPosition <= commodities.size() - 2 && commodities.get(currentPosition + 1).level != 1) {
                        commodity.setChildAvailable(true);
                    }
                }
            }
        }
        // Reads each section only when its argument string passes isValidString; a missing key
        // leaves that list empty, and the section then collapses or shows nothing.
        if (bundle != null) {
            parentEvent = bundle.getString("parent_event");
            tendersCollectionData = bundle.getString("COLLECTION_ALL");
            if (CommonUtil.isValidString(tendersCollectionData)) {
                Type type = new TypeToken<TendersCollectionResponse>() {
                }.getType();
                TendersCollectionResponse tendersCollectionResponse = new Gson().fromJson(tendersCollectionData, type);
                if (tendersCollectionResponse != null && tendersCollectionResponse.data != null && !tendersCollectionResponse.data.isEmpty()) {
                    setCollection(tendersCollectionResponse.data);
                }
            }
            // The featured JSON is a list of listings, and setFeatured keeps only those of type
            // SELL.
            featuredData = bundle.getString("FEATURED_ALL");
            if (CommonUtil.isValidString(featuredData)) {
                Type type = new TypeToken<List<TenderListingResponse.Data>>() {
                }.getType();
                List<TenderListingResponse.Data> featuredListing = new Gson().fromJson(featuredData, type);
                if (featuredListing != null && !featuredListing.isEmpty()) {
                    setFeatured(featuredListing);
                }
            }
            // Counts are built only when the response has a data object; otherwise countMapAll
            // stays empty.
            String json = bundle.getString("tenders/count");
            if (CommonUtil.isValidString(json)) {
                Type type = new TypeToken<TendersCountResponse>() {
                }.getType();
                TendersCountResponse tendersCountResponse = new Gson().fromJson(json, type);
                if (tendersCountResponse != null && tendersCountResponse.data != null) {
                    addCounts(tendersCountResponse.data);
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
        // Shimmer placeholders stay visible until setAdapters hides them, whether or not data was
        // found.
        featuredShimmer.showShimmerAdapter();
        recentShimmer.showShimmerAdapter();
        alertLayout = view.findViewById(R.id.alert_popup);
        closeAlert = view.findViewById(R.id.close_icon);
        alertView = view.findViewById(R.id.background);
        alertLayout = view.findViewById(R.id.alert_popup);
        closeAlert = view.findViewById(R.id.close_icon);
        submit = view.findViewById(R.id.submit_alert_btn);
        txtNumberOfDays = view.findViewById(R.id.txt_number_of_days);
        txtDayOrDays = view.findViewById(R.id.txt_day_or_days);
        txtIncreaseDate = view.findViewById(R.id.increase_days);
        txtDecreaseDate = view.findViewById(R.id.decrease_days);
        nestedScrollView = view.findViewById(R.id.nested_scrollview_tenders);
        CommonUtil.saveIntPrefs(getActivity(), "scroll_y", nestedScrollView.getScrollY());
        nestedScrollView.scrollTo(0, CommonUtil.getIntPrefs(getActivity(), "scroll_y"));
    }

    /**
     * The featured adapter is built after the recent one, so the shared tendersHomeAdapter field
     * ends up pointing at the featured adapter whenever featured data exists.
     */
    private void setAdapters() {
        setTendersDetailAdapter();
        setCollectionAdapter();
        setRecentTendersAdapter();
        setFeaturedTendersAdapter();
    }

    private void setRecentTendersAdapter() {
        // The shimmer is hidden in both branches; an empty or null list hides the whole recent
        // section.
        recentShimmer.hideShimmerAdapter();
        if (recentAll != null && !recentAll.isEmpty()) {
            recyclerRecent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Both strips assign this same field, and onSuccessResponse later calls changeItem on
            // whichever adapter was assigned last.
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), recentAll, null, null, null, TendersSellFragment.this, null, null, null);
            recyclerRecent.setAdapter(tendersHomeAdapter);
        } else {
            linearRecent.setVisibility(View.GONE);
        }
    }

    private void setCollectionAdapter() {
        recyclerCollections.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Built even when collectionAll is empty, so the collection strip is never hidden here.
        trendingRecyclerAdapter = new TrendingRecyclerAdapter(getActivity(), null, collectionAll, null, null, TendersSellFragment.this, null, null);
        recyclerCollections.setAdapter(trendingRecyclerAdapter);
    }

    private void setFeaturedTendersAdapter() {
        featuredShimmer.hideShimmerAdapter();
        if (featuredAll != null && !featuredAll.isEmpty()) {
            recyclerFeatured.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), featuredAll, null, null, null, TendersSellFragment.this, null, null, null);
            recyclerFeatured.setAdapter(tendersHomeAdapter);
        } else {
            linearFeatured.setVisibility(View.GONE);
        }
    }

    private void setTendersDetailAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerDetails.setLayoutManager(linearLayoutManager);
        // Receives this fragment so that its rows can call gotoNextScreen, together with the
        // level-1 commodities and the shared count map.
        tendersDetailAdapter = new TendersDetailAdapter(getActivity(), null, null, TendersSellFragment.this, null, imageList, commodityLevel1, countMapAll);
        recyclerDetails.setAdapter(tendersDetailAdapter);
    }

    /**
     * Opens the sell tender list for one commodity. When parentEvent is valid, the tag name in
     * snake case is appended to it, sent as a tracking event, and passed on as the next screen's
     * parent_event. Without a parent event no tracking happens. requireNonNull throws if the
     * fragment is no longer attached.
     */
    public void gotoNextScreen(int tagID, String tagName, int mainTagID) {
        Bundle bundle = new Bundle();
        if (CommonUtil.isValidString(parentEvent)) {
            Tracker.sendEvent(parentEvent + CommonUtil.toSnakeCase(tagName));
            bundle.putString("parent_event", parentEvent + CommonUtil.toSnakeCase(tagName));
        }
        bundle.putString("Commodity", tagName);
        bundle.putInt("tagID", tagID);
        bundle.putInt("CommodityID", mainTagID);
        bundle.putString("section", "SELL");
        bundle.putBoolean("IS_FROM_TENDER_ALL", true);
        ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TendersListFragment(), bundle, TendersSellFragment.this.getClass().getName(), getActivity());
    }

    /**
     * Same target screen, but reached from a collection: the name and id go in as Serializable
     * values and a different flag is set, and no tracking event is sent.
     */
    public void gotoNextScreenFromCollection(int tagID, String tagName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Commodity", tagName);
        bundle.putSerializable("tagID", tagID);
        bundle.putString("section", "SELL");
        bundle.putBoolean("IS_FROM_TENDER_ALL_THROUGH_COLLECTION", true);
        ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TendersListFragment(), bundle, TendersSellFragment.this.getClass().getName(), getActivity());
    }

    /**
     * Builds countMapAll in four passes: zero every database id, overlay the server sell counts,
     * reset every parent id to 0, then add each child's count to its parent. For a parent P with
     * server count 10 and children 3 and 4, P is reset to 0 and ends at 7. Nothing happens when
     * the sell list is null or empty.
     */
    private void addCounts(TendersCountResponse.Data data) {
        if (data != null) {
            List<DBCommodityTenders> leafCommodity = CommonUtil.getTendersCommoditiesFromLocalDB();
            List<TendersCountResponse.Data.TendersCount> countAll = data.sell;
            if (countAll != null && !countAll.isEmpty()) {
                for (DBCommodityTenders commodity : leafCommodity) {
                    countMapAll.put(commodity.id, 0);
                }
                Map<Integer, Integer> alertCounts = new HashMap<>();
                for (TendersCountResponse.Data.TendersCount tendersCount : countAll) {
                    alertCounts.put(tendersCount.id, tendersCount.count);
                }
                // Server counts replace the zeros and may also add ids that the database does not
                // list.
                countMapAll.putAll(alertCounts);
                for (DBCommodityTenders commodity : leafCommodity) {
                    if (commodity.parentId != 0) {
                        int parentId = commodity.parentId;
                        // Any server count given for a parent id is discarded here, so a parent's
                        // total comes only from its children.
                        countMapAll.put(parentId, 0);
                    }
                }

                // Sum each child's count into its parent's count
                for (DBCommodityTenders commodity : leafCommodity) {
                    int commodityId = commodity.id;
                    int commodityParentId = commodity.parentId;
                    if (commodityParentId != 0) {
                        // The null checks give 0 for ids missing from the map, so unboxing does
                        // not fail.
                        int childCount = countMapAll.get(commodityId) != null ? countMapAll.get(commodityId) : 0;
                        int parentCount = countMapAll.get(commodityParentId) != null ? countMapAll.get(commodityParentId) : 0;
                        int parentId = commodityParentId;
                        countMapAll.put(parentId, parentCount + childCount);
                    }
                }
            }
        }
    }

    /**
     * Replaces featuredAll with the SELL entries only, compared without regard to case.
     */
    private void setFeatured(List<TenderListingResponse.Data> data) {
        featuredAll.clear();
        for (TenderListingResponse.Data item : data) {
            if (item.type.equalsIgnoreCase("SELL")) {
                featuredAll.add(item);
            }
        }
    }

    /**
     * Copies the collection items into the list that the collection adapter reads.
     */
    private void setCollection(List<TendersCollectionResponse.Data> data) {
        collectionAll.clear();
        collectionAll.addAll(data);
    }

    @Override
    public void onSuccessResponse(Object responseBody, String apiEndpoint) {
        super.onSuccessResponse(responseBody, apiEndpoint);
        String response = responseBody.toString();
        if (getActivity() != null)
            switch (apiEndpoint) {
                case "bookmark/add":
                    hideProgressDialog();
                    if (getActivity() != null && responseBody instanceof ResponseBookmark) {
                        CommonUtil.showToast(getActivity(), ((ResponseBookmark) responseBody).getStatus().getMessage());
                    }
                    break;
                case "alerts/add":
                    hideProgressDialog();
                    Type alertType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus alerts = new Gson().fromJson(responseBody.toString(), alertType);
                    // Status code 1001 counts as success: the message is shown, the static alert
                    // indicator on TendersFragment is made visible, and the adapter marks the item
                    // with setAlertItemID as having an alert.
                    if (alerts != null && alerts.status.getCode() == 1001 && getActivity() != null) {
                        CommonUtil.showToast(getActivity(), alerts.status.getMessage());
                        TendersFragment.alertSet.setVisibility(View.VISIBLE);
                        if (tendersHomeAdapter != null)
                            tendersHomeAdapter.changeItem(true, setAlertItemID);
                    }
                    break;
                // Turns a listing response into a Serializable list and opens the tender list
                // screen with it; no progress indicator is hidden for this endpoint.
                case "tenders":
                    Type tenders = new TypeToken<TenderListingResponse>() {
                    }.getType();
                    TenderListingResponse tendersListingResponse = new Gson().fromJson(response, tenders);
                    if (tendersListingResponse != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DB_TENDER_LISTING", (Serializable) tendersListingResponse.getData());
                        ((MainActivity) getActivity()).gotoFragment(new TendersListFragment(), bundle, TendersSellFragment.this.getClass().getName(), getActivity());
                    }
                    break;
                case "delete/items":
                    hideProgressDialog();
                    Type deleteType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus delete = new Gson().fromJson(responseBody.toString(), deleteType);
                    if (delete != null && delete.status.getCode() == 1001 && getActivity() != null) {
                        CommonUtil.showToast(getActivity(), delete.status.getMessage());
                    }
                    break;
                // showMoreLess uses the activity progress bar rather than the dialog, so this is
                // hidden here even when the status code is not 1001.
                case "ShowMoreLess":
                    Type showMoreType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus show = new Gson().fromJson(responseBody.toString(), showMoreType);
                    if (show != null && show.status.getCode() == 1001 && getActivity() != null) {
                        CommonUtil.showToast(getActivity(), show.status.getMessage());
                    }
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).hideProgressBar();
                    }
                    break;
            }
    }

    @Override
    public void onErrorResponse(Status errorResponseBody, String url) {
        super.onErrorResponse(errorResponseBody, url);
        if (getActivity() == null)
            return;
        if (url.equals("ShowMoreLess"))
            ((MainActivity) getActivity()).hideProgressBar();
        else if (url.equals("bookmark/add") || url.equals("delete/items") || url.equals("alerts/add")) {
            hideProgressDialog();
        }
        CommonUtil.showToast(getActivity(), errorResponseBody.getMessage());
    }


    /**
     * Opens the details screen with the chosen tender as a Serializable argument; requireNonNull
     * throws when detached.
     */
    public void goToTendersDetails(TenderListingResponse.Data data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TENDERS_DATA", data);
        ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TenderDetailsFragment(), bundle, TendersSellFragment.this.getClass().getName(), getActivity());

    }

    /**
     * The access token travels inside the request body here, with null parameters, unlike the
     * other requests, which pass it as parameters. The trailing "tenders" value goes into the
     * request as the module name.
     */
    public void showMoreLess(int itemID, String type) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (((MainActivity) getActivity()) != null) {
                ((MainActivity) getActivity()).showProgressBar();
            }
            String accessToken = CommonUtil.getAccessToken(getActivity());
            ShowMoreLessRequest moreLessRequest = new ShowMoreLessRequest(accessToken, itemID, type, "tenders");
            APIRequestDetails showMoreLessRequest = new APIRequestDetails("POST", "ShowMoreLess", APIUtils.getJson(moreLessRequest), null);
            new BackgroundTask(getActivity(), this, "ShowMoreLess", showMoreLessRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Shows a dialog before posting; onSuccessResponse or onErrorResponse dismisses it when
     * "delete/items" completes.
     */
    public void removeBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Removing from bookmarks...");
        APIRequestDetails request = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "delete/items", request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses the same request model as removal but sends it to bookmark/add, and the reply shows the
     * bookmark status message.
     */
    public void addBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Adding to bookmarks...");
        APIRequestDetails request = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "bookmark/add", request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A new dialog is built on each call; it cannot be cancelled, so it stays up until a response
     * handler calls hideProgressDialog.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The reference is cleared after dismissing, so a second call does nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
