/*
 * Shows insight details one page at a time in a pager moved by previous and next buttons, with the
 * insights taken either from the fragment arguments or from an insights/details request whose
 * reply arrives in onSuccessResponse. setUpPagerAdapter picks the data path from the argument
 * keys, and both setSingleViewData and setViewDataToPaidUser build the adapter, after which
 * isbookmark matches the header icons to the current page. Bookmark taps flip the icon at once and
 * post add or delete requests; when one succeeds, onSuccessResponse updates the matching item in
 * dataListMain and sets changePortfolio. Timed detail events start on open and on each button
 * step, and are sent on the next step or in onDestroy, which also reports changePortfolio to the
 * target fragment.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.InsightDescriptionViewPagerAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.constants.AnalyticsKeys;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.CustomViewPager;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.InsightListingModel.Data;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.Tracker;
import mint.steel.com.steelmint.util.ZoomOutPageTransformer;

/**
 * Shows Linted Insight corousel
 */
public class InsightListDescriptionFragment extends SuperFragment {

    /**
     * Request code passed to the target fragment's onActivityResult in onDestroy, so that fragment
     * can tell this result from others it receives.
     */
    public static final int REQUEST_CODE_CHANGE_PORTFOLIO = 0x8f;
    /**
     * Item id of the latest bookmark add request; the bookmark_add response looks it up in
     * dataListMain.
     */
    private int addItemId;
    /**
     * Item id of the latest bookmark delete request; the delete_items response looks it up in
     * dataListMain.
     */
    private int deleteItemId;
    /**
     * @Object global variables
     */
    private View view;
    /**
     * Stays null until setSingleViewData or setViewDataToPaidUser builds it, which onPageSelected
     * checks before reading the list.
     */
    private InsightDescriptionViewPagerAdapter insightDescriptionViewPagerAdapter;

    /**
     * @ArrayList insights shown in the pager
     */
    private ArrayList<Data> dataListMain;

    /**
     * itemID is the insight that callAPI and callAPIMap ask for; viewpagerPosition is the start
     * page from the insightPosition argument, 0 when absent, and is also overwritten by the
     * previous button.
     */
    private int itemID, viewpagerPosition;

    /**
     * @Boolean isDeepLink
     */
    private boolean isDeepLink;
    /**
     * @Widgets CustomviewPager customviewPager
     */
    private CustomViewPager viewPager;

    /**
     * progressBar is a layout shown while a details request runs; preLoginScreen is the overlay a
     * logged-out user sees after tapping a bookmark icon.
     */
    private RelativeLayout preLoginScreen, closePreLogin, relativebuyNow, relativeLogin, progressBar;
    private TextView login1, buynow, preLoginText, buyNowTextView;
    /**
     * Analytics prefix from the parent_event argument; each tracker event built from it is skipped
     * when it is not a valid string.
     */
    private String parentEvent;
    private LinearLayout preLogNav;
    public RelativeLayout backBtn;
    private LinearLayout priceDropdown, liPrevious, liNext;
    private ImageView imgLogoIcon, imgShare, imgBookmarkOn, imgBookmarkOff, imgSearch, imgMap;
    ImageView imgFontSize;
    /**
     * screenName keys the tracker timer; source is the analytics source of the current viewing,
     * null when none was known, in which case detail events are not sent, and becomes Navigation
     * after a button step.
     */
    private String screenName = "Insight Details", source = null;
    /**
     * Commodity and region of the insight now shown, sent with each detail event.
     */
    private String selectedRegionFromFilter = null, selectedCommodityFromFilter = null;


    /**
     * Blocking dialog shown during bookmark requests; hideProgressDialog dismisses it and clears
     * this reference.
     */
    private ProgressDialog progressDialog;

    /**
     * Middle part of the login and buy-now event names: _details normally, _details_bookmark after
     * a logged-out bookmark tap, and reset to _details on page change and single-view setup.
     */
    private String blockDescriptionSource = "_details";

    /**
     * Starts timing the detail event when the fragment was opened from a known source.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Source defaults to -1 when absent; only a non-null result here starts the timer, and
            // onDestroy sends the detail event under the same condition.
            source = AnalyticsKeys.getSourceString(bundle.getInt("Source", -1));
            if (source != null) {

                Tracker.startEventTime(screenName);

            }

        }
    }

    /**
     * Inflates the layout and sets up the header, listeners and pager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_insight_list_description, container, false);
        ((MainActivity) getActivity()).hideBottomNavigation();
        // initUI has to run first, because setUpHeader, setListener and setUpPagerAdapter all use
        // the views it looks up.
        initUI();
        setUpHeader();
        setListener();
        // Run last, since it may fill the pager at once or start a request whose response sets up
        // the pager later.
        setUpPagerAdapter();
        return view;
    }

    /**
     * Checks the argument keys in priority order: notification, share link, whole shared insight,
     * then the listing path. The first three mark the fragment as a deep link, so the back button
     * opens the home screen instead of going back.
     */
    private void setUpPagerAdapter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentEvent = bundle.getString("parent_event");
            if (bundle.containsKey("NOTIFICATION_DATA")) {
                // Notification extras carry itemID as a string, so it is parsed here; a
                // non-numeric value throws NumberFormatException.
                itemID = Integer.valueOf((String) bundle.get("itemID"));
                isDeepLink = true;
                CommonUtil.updateNotificationCount((String) bundle.get("itemID"));
                callAPI();
            } else if (bundle.containsKey("isFromShareLink")) {
                itemID = bundle.getInt(IntentKeys.INSIGHT_ID);
                isDeepLink = true;
                callAPI();
            } else if (bundle.containsKey("insight_shareData")) {
                // A fresh list holding just the shared insight, so dataListMain matches the single
                // page and no request is needed.
                dataListMain = new ArrayList<>();
                Data dataFromDeepLink = (Data) bundle.getSerializable("insight_shareData");
                dataListMain.add(dataFromDeepLink);
                if (dataListMain != null && !dataListMain.isEmpty()) {
                    selectedRegionFromFilter = dataListMain.get(0).regionName;
                    selectedCommodityFromFilter = dataListMain.get(0).commodityName;
                    if (dataListMain.size() == 1) {
                        liNext.setVisibility(View.GONE);
                        liPrevious.setVisibility(View.GONE);
                    }
                }
                isDeepLink = true;
                setSingleViewData(dataListMain);
            } else {
                if (bundle.containsKey("insightPosition")) {
                    // insightPosition arrives as a string and sets the page the pager opens at.
                    viewpagerPosition = Integer.parseInt(bundle.getString("insightPosition"));
                }
                itemID = bundle.getInt("ITEM_ID");
                boolean paidUser = bundle.getBoolean(Constants.INSIGHT_USER_TYPE);
                Log.d("ItemIdInsight", "insight" + itemID + "userType" + paidUser);

                // Logged-out users not coming from trending, and paid users, fetch the details by
                // id; otherwise a details-map key leads to callAPIMap, and the rest use the list
                // passed in the arguments. Example: a logged-out user from trending, not paid and
                // with no map key, reaches the last branch.
                if (!CommonUtil.isUserLoggedIn(getActivity()) && !bundle.getBoolean("isFromTrending", false)) {
                    callAPI();
                } else if (paidUser) {
                    callAPI();
                } else if(bundle.containsKey(Constants.INSIGHT_DETAILS_MAP)){
                    // Same request as callAPI but never adds the visitor id.
                    callAPIMap();
                }else {
                    // This list may be null or empty. setViewDataToPaidUser then shows both
                    // navigation controls and skips the bookmark icons and the page lookup.
                    dataListMain = (ArrayList<Data>) bundle.getSerializable("insights");
                    if (dataListMain != null && !dataListMain.isEmpty()) {
                        selectedRegionFromFilter = dataListMain.get(0).regionName;
                        selectedCommodityFromFilter = dataListMain.get(0).commodityName;
                        if (dataListMain.size() == 1) {
                            liNext.setVisibility(View.GONE);
                            liPrevious.setVisibility(View.GONE);
                        }
                    }
                    setViewDataToPaidUser(dataListMain, viewpagerPosition);
                }
            }
        }

    }

    private void setUpHeader() {
        imgLogoIcon.setVisibility(View.VISIBLE);
        priceDropdown.setVisibility(View.GONE);
        preLogNav.setVisibility(View.GONE);
        imgFontSize.setVisibility(View.VISIBLE);
        imgShare.setVisibility(View.GONE);
        imgMap.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
    }

    /**
     * Shows exactly the insights given, with navigation hidden. The list must be non-empty because
     * index 0 is read, and dataListMain should already hold the same list since isbookmark reads
     * that field.
     */
    private void setSingleViewData(ArrayList<Data> dataArrayList) {
        liNext.setVisibility(View.GONE);
        liPrevious.setVisibility(View.GONE);

        // The first insight's view counts go to preferences: totalAlreadyViewed under
        // INSIGHT_VIEW_ALLOWED and totalAllowedToView under INSIGHT_TOTAL_VIEW.
        int totalViews = dataArrayList.get(0).totalAllowedToView;
        int viewedItems = dataArrayList.get(0).totalAlreadyViewed;

        CommonUtil.saveIntPrefs(getActivity(), Constants.INSIGHT_VIEW_ALLOWED, viewedItems);
        CommonUtil.saveIntPrefs(getActivity(), Constants.INSIGHT_TOTAL_VIEW, totalViews);

        blockDescriptionSource = "_details";

        // The adapter gets the child fragment manager and this fragment, so each page is a child
        // fragment of this one.
        insightDescriptionViewPagerAdapter = new InsightDescriptionViewPagerAdapter(getChildFragmentManager(), this, dataArrayList);
        viewPager.setAdapter(insightDescriptionViewPagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        isbookmark();
    }

    /**
     * This method is called to show the data  of insight to paid users
     *
     * @param dataArrayList
     */
    private void setViewDataToPaidUser(ArrayList<Data> dataArrayList, int viewpagerPosition) {
        // Navigation shows unless the list has exactly one item, so a null or empty list also gets
        // both buttons.
        if (CommonUtil.isNonEmptyCollection(dataArrayList) && dataArrayList.size() == 1) {
            liNext.setVisibility(View.GONE);
            liPrevious.setVisibility(View.GONE);
        } else {
            liNext.setVisibility(View.VISIBLE);
            liPrevious.setVisibility(View.VISIBLE);
        }
        insightDescriptionViewPagerAdapter = new InsightDescriptionViewPagerAdapter(getChildFragmentManager(), this, dataArrayList);
        viewPager.setAdapter(insightDescriptionViewPagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Start page for the listing path; 0 unless insightPosition was given.
        viewPager.setCurrentItem(viewpagerPosition);
        // A null or empty list has no page, so the bookmark icons and the page lookup are skipped.
        if (!CommonUtil.isNonEmptyCollection(dataArrayList)) {
            return;
        }
        isbookmark();
        // instantiateItem returns the page fragment at the current position so the saved text size
        // can be applied to its web view, which may not exist yet; hence the null check and the
        // catch.
        Fragment lincInsightDetail = (Fragment) insightDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (lincInsightDetail instanceof InsightDetailsListFragment) {
            try {
                if (((InsightDetailsListFragment) lincInsightDetail).webViewDescription != null) {
                    WebSettings webSettings = ((InsightDetailsListFragment) lincInsightDetail).webViewDescription.getSettings();
                    setSelectedFont(webSettings);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * calling for initialize listener
     */
    public void setListener() {
        // Opens the login flow naming LoginFragment; the click on closePreLogin afterwards runs
        // its listener, which presses back and hides the overlay.
        login1.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
            closePreLogin.performClick();
        });

        // Same flow as login but names PackageSelectionFragment; no analytics event is sent from
        // here.
        buynow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
            closePreLogin.performClick();
        });

        imgFontSize.setOnClickListener(view -> {
            try {
                // Opens the font dialog for the current page's web view; a missing web view throws
                // inside the try and is only printed.
                Fragment lincInsightDetail = (Fragment) insightDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (lincInsightDetail instanceof InsightDetailsListFragment) {
                    WebSettings webSettings = ((InsightDetailsListFragment) lincInsightDetail).webViewDescription.getSettings();
                    setFontSize(webSettings);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        imgShare.setOnClickListener(view -> {
            try {
                if (CommonUtil.isValidString(parentEvent)) {
                    Tracker.sendEvent(parentEvent + "_details_share");
                }
                // The pager position indexes dataListMain directly, so the list and the adapter
                // pages must stay in the same order; a null list or bad index ends in the toast.
                Data insightShareDetails = dataListMain.get(viewPager.getCurrentItem());
                String insightText = insightShareDetails.description;
                CommonUtil.createBranchLink(getActivity(), insightShareDetails.href, insightText, insightShareDetails.mainImageURL, "insights", insightShareDetails.itemID);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.showToast(getActivity(), "Not Data Available!");
            }
        });

        backBtn.setOnClickListener(view -> {
            // Deep-link entries go to a new HomeFragment instead of going back.
            if (isDeepLink) {
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity) getActivity()).gotoFragment(homeFragment, null, null, getActivity());
            } else {
                getActivity().onBackPressed();
            }
        });

        imgBookmarkOn.setOnClickListener(view -> {
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    // The icon flips and CommonUtil.updateBookmarkStatus is told n before the
                    // request; dataListMain itself changes only when the delete succeeds.
                    imgBookmarkOn.setVisibility(View.GONE);
                    imgBookmarkOff.setVisibility(View.VISIBLE);
                    if (viewPager.getCurrentItem() >= 0) {
                        Data insightShareDetails = dataListMain.get(viewPager.getCurrentItem());
                        CommonUtil.updateBookmarkStatus(insightShareDetails.itemID, "n", "insights");
                        removeBookmarks(new DeleteItemRequest(insightShareDetails.itemID, "insights", "bookmark"));
                    }
                } else {
                    // Logged-out users get the overlay, and the suffix switches so a following
                    // login or buy-now tap is reported with _details_bookmark.
                    preLoginText.setText("To bookmark this insight :-");
                    preLoginScreen.setVisibility(View.VISIBLE);
                    blockDescriptionSource = "_details_bookmark";
                }
            }
        });

        imgBookmarkOff.setOnClickListener(view -> {
            // Without connectivity the tap is ignored and the icons stay as they are.
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    imgBookmarkOff.setVisibility(View.GONE);
                    imgBookmarkOn.setVisibility(View.VISIBLE);
                    if (viewPager.getCurrentItem() >= 0) {
                        Data insightShareDetails = dataListMain.get(viewPager.getCurrentItem());

                        CommonUtil.updateBookmarkStatus(insightShareDetails.itemID, "y", "insights");
                        addBookmarks(new DeleteItemRequest(insightShareDetails.itemID, "insights", "bookmark"));
                    }
                    // The bookmark event is sent only for adding, not for removing.
                    if (CommonUtil.isValidString(parentEvent)) {
                        Tracker.sendEvent(parentEvent + "_details_bookmark");
                    }
                } else {
                    preLoginText.setText("To bookmark this insight :-");
                    preLoginScreen.setVisibility(View.VISIBLE);
                    blockDescriptionSource = "_details_bookmark";
                }
            }
        });

        relativeLogin.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            if (CommonUtil.isValidString(parentEvent)) {
                // Example: parent event home after a bookmark block gives
                // home_details_bookmark_log_in, which is also passed on as parent_event.
                String parentEventChild = parentEvent + blockDescriptionSource + "_log_in";
                Tracker.sendEvent(parentEventChild);
                bundle.putString("parent_event", parentEventChild);
            }
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
            closePreLogin.performClick();
        });

        relativebuyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            if (CommonUtil.isValidString(parentEvent)) {
                // The suffix is the buy-now label in snake case, so the event name follows the
                // text on screen.
                String parentEventChild = parentEvent + blockDescriptionSource + CommonUtil.toSnakeCase(buyNowTextView.getText().toString());
                Tracker.sendEvent(parentEventChild);
                bundle.putString("parent_event", parentEventChild);
            }
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
            closePreLogin.performClick();
        });

        closePreLogin.setOnClickListener(view -> {
            // Also triggered from the login and buy-now listeners, so each of those taps ends with
            // a back press too.
            getActivity().onBackPressed();
            preLoginScreen.setVisibility(View.GONE);
        });
    }

    /***
     * calling for initialize UI
     */
    private void initUI() {
        priceDropdown = view.findViewById(R.id.price_dropdown);
        imgBookmarkOn = view.findViewById(R.id.img_bookmark_on);
        imgShare = view.findViewById(R.id.img_share);
        // The img_file view serves as the not-bookmarked icon that a tap turns into a bookmark.
        imgBookmarkOff = view.findViewById(R.id.img_file);
        imgSearch = view.findViewById(R.id.img_search);
        imgFontSize = view.findViewById(R.id.img_fontsize);
        progressBar = view.findViewById(R.id.progress_bar);
        login1 = view.findViewById(R.id.loginbtn);
        buynow = view.findViewById(R.id.buynowbtn);
        preLogNav = view.findViewById(R.id.prelogin_nav);
        backBtn = view.findViewById(R.id.relative_back);
        imgMap = view.findViewById(R.id.img_maps);
        imgLogoIcon = view.findViewById(R.id.logo_icon);
        preLoginScreen = view.findViewById(R.id.layout_pre_login);
        closePreLogin = view.findViewById(R.id.img_close_pre_log_in);
        relativebuyNow = view.findViewById(R.id.relative_buy_now);
        relativeLogin = view.findViewById(R.id.relative_log_in);
        progressBar = view.findViewById(R.id.progress_bar);
        preLoginText = view.findViewById(R.id.pre_dscrp);
        buyNowTextView = view.findViewById(R.id.buyNowTextView);
        /**
         * @Buttons button previous and button next
         * @Widgets viewpager
         */
        viewPager = view.findViewById(R.id.viewpager);
        ImageView buttonPrevious = view.findViewById(R.id.previous);
        ImageView buttonNext = view.findViewById(R.id.next);
        liPrevious = view.findViewById(R.id.li_previous);
        liNext = view.findViewById(R.id.li_next);
        viewPager.setPagingEnabled(false);
        // Analytics change only when a next item exists: the timed event for the page being left
        // is sent, source becomes Navigation, the next item's commodity and region are stored and
        // the timer restarts. Example: at position 2 of 5 items, item 3 becomes current; at
        // position 4 only setCurrentItem(5) runs, which the pager keeps on the last page.
        buttonNext.setOnClickListener(v -> {
            int position = viewPager.getCurrentItem();
            if (dataListMain != null) {
                if (dataListMain.size() > (position + 1)) {
                    if (source != null) {
                        Tracker.sendDetailEvent(screenName, source, Tracker.getEventTime(screenName), selectedCommodityFromFilter, selectedRegionFromFilter);
                    }
                    source = "Navigation";
                    selectedCommodityFromFilter = dataListMain.get(position + 1).commodityName;
                    selectedRegionFromFilter = dataListMain.get(position + 1).regionName;
                    Tracker.startEventTime(screenName);
                }
            }
            viewPager.setCurrentItem(position + 1);
        });
        buttonPrevious.setOnClickListener(v -> {
            int position = viewPager.getCurrentItem();
            // Stores the page being left, before the move.
            viewpagerPosition = position;
            // At position 0 the analytics stay as they are and setCurrentItem(-1) leaves the pager
            // on the first page.
            if (position > 0) {
                if (source != null) {
                    Tracker.sendDetailEvent(screenName, source, Tracker.getEventTime(screenName), selectedCommodityFromFilter, selectedRegionFromFilter);
                }
                source = "Navigation";
                selectedCommodityFromFilter = dataListMain.get(position - 1).commodityName;
                selectedRegionFromFilter = dataListMain.get(position - 1).regionName;
                Tracker.startEventTime(screenName);
            }
            viewPager.setCurrentItem(position - 1);
        });

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (insightDescriptionViewPagerAdapter != null) {
                    isbookmark();
                    blockDescriptionSource = "_details";
                    selectedCommodityFromFilter = dataListMain.get(i).commodityName;
                    selectedRegionFromFilter = dataListMain.get(i).regionName;

                    Fragment lincInsightDetail = (Fragment) insightDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (lincInsightDetail instanceof InsightDetailsListFragment) {
                        try {
                            if(((InsightDetailsListFragment) lincInsightDetail).webViewDescription != null) {
                                WebSettings webSettings = ((InsightDetailsListFragment) lincInsightDetail).webViewDescription.getSettings();
                                setSelectedFont(webSettings);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * If the first insight's description equals hidden in any case, both bookmark icons and the
     * font-size icon are hidden whatever page is shown; otherwise the current page's isBookmarked,
     * compared with Y ignoring case, picks the icon, so the lower-case y written after an add
     * still counts.
     */
    public void isbookmark() {
        if (dataListMain!=null) {
            if (dataListMain.get(0).description.equalsIgnoreCase("hidden")) {
                imgBookmarkOff.setVisibility(View.GONE);
                imgBookmarkOn.setVisibility(View.GONE);
                imgFontSize.setVisibility(View.GONE);
            } else if (dataListMain.get(viewPager.getCurrentItem()).isBookmarked.equalsIgnoreCase("Y")) {
                imgBookmarkOff.setVisibility(View.GONE);
                imgBookmarkOn.setVisibility(View.VISIBLE);
            } else {
                imgBookmarkOn.setVisibility(View.GONE);
                imgBookmarkOff.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks insights/details for itemID, adding the visitor id for logged-out users; without
     * connectivity nothing is requested. The tag sends the reply to the first case of
     * onSuccessResponse.
     */
    private void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            if(!CommonUtil.isUserLoggedIn(getActivity())){
                 // The visitor id is stored as an int preference and sent as its decimal string.
                 params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getContext(),Constants.VISITOR_ID)));
            }
            params.put(APIKeys.ITEM_ID_INSIGHT_DETAILS, String.valueOf(itemID));
            APIRequestDetails details = new APIRequestDetails("GET", "insights/details", null, params);
            // BackgroundTask gets this fragment and the tag, and the reply comes back through
            // onSuccessResponse or onErrorResponse carrying that tag.
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "insights/details", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void callAPIMap() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            params.put(APIKeys.ITEM_ID_INSIGHT_DETAILS, String.valueOf(itemID));
            APIRequestDetails details = new APIRequestDetails("GET", "insights/details", null, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "insights/details", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Stores the id before posting so the delete_items reply can find the item; only the latest id
     * is kept.
     */
    public void removeBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Removing from bookmarks...");
        deleteItemId = deleteItemRequest.getItemID();
        // The same request type serves adding and removing; its type field here is bookmark.
        APIRequestDetails details = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask mapBounderyTask = new BackgroundTask(getActivity(), this, "delete_items", details);
        mapBounderyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Mirrors removeBookmarks, but posts to bookmark/add and stores the id in addItemId.
     */
    public void addBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Adding to bookmarks...");
        addItemId = deleteItemRequest.getItemID();
        APIRequestDetails details = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask mapBounderyTask = new BackgroundTask(getActivity(), this, "bookmark_add", details);
        mapBounderyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Get The response from Super class method and do data manipulation according to need
     */
    @Override
    public void onSuccessResponse(Object response, String tag) {
        super.onSuccessResponse(response, tag);
        try {
            Type type;
            // The tag given to BackgroundTask decides how the JSON is parsed; other tags do
            // nothing. Any exception, parsing errors included, is logged and the screen is left as
            // it is.
            switch (tag) {
                case "insights/details": {
                    progressBar.setVisibility(View.GONE);
                    type = new TypeToken<InsightListingModel>() {
                    }.getType();
                    InsightListingModel insightDetailsModel = new Gson().fromJson(response.toString(), type);
                    // Replaces the whole list with the response data; a null or empty result
                    // leaves the pager without an adapter.
                    dataListMain = (ArrayList<Data>) insightDetailsModel.getData();
                    if (dataListMain != null && !dataListMain.isEmpty()) {
                        selectedCommodityFromFilter = dataListMain.get(0).commodityName;
                        selectedRegionFromFilter = dataListMain.get(0).regionName;
                        setSingleViewData(dataListMain);
                    }
                }
                break;
                case "delete_items": {
                    hideProgressDialog();
                    type = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = new Gson().fromJson(response.toString(), type);
                    // Only status code 1001 changes state; any other code just closes the dialog.
                    if (getActivity() != null && listingStatus != null && listingStatus.status.getCode() == 1001) {
                        CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                        // Tells onDestroy to report RESULT_OK to the target fragment.
                        changePortfolio = true;
                        for (Data insightData : dataListMain) {
                            if (insightData.itemID == deleteItemId) {
                                // Stored as lower-case n, which isbookmark accepts since it
                                // ignores case; only the first item with the id is changed.
                                insightData.isBookmarked = "N".toLowerCase();
                                break;
                            }
                        }
                    }
                }
                break;
                case "bookmark_add": {
                    hideProgressDialog();
                    type = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = new Gson().fromJson(response.toString(), type);
                    // Unlike delete_items, a missing activity here skips the toast and the list
                    // update but the dialog is still closed.
                    if (listingStatus != null && listingStatus.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                            changePortfolio = true;
                            for (Data insightData : dataListMain) {
                                if (insightData.itemID == addItemId) {
                                    insightData.isBookmarked = "Y".toLowerCase();
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }

    }

    /**
     * Handles a failed request: hides progress and navigation and shows the error message
     */
    @Override
    public void onErrorResponse(Status error, String tag) {
        // Whichever request failed, both progress indicators and the navigation buttons are hidden
        // and the message is shown as a toast.
        super.onErrorResponse(error, tag);
        progressBar.setVisibility(View.GONE);
        liNext.setVisibility(View.GONE);
        liPrevious.setVisibility(View.GONE);
        if (getActivity() != null) {
            CommonUtil.showToast(getActivity(), error.getMessage());
        }
        hideProgressDialog();
    }

    @Override
    public void reloadActivity(String tag) {
        super.reloadActivity(tag);
    }

    /**
     * Builds a new non-cancelable dialog each time and replaces the stored reference.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Does nothing when no dialog is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Set by any successful bookmark add or delete and read only in onDestroy.
     */
    private boolean changePortfolio = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The target fragment gets RESULT_OK if bookmarks changed, otherwise RESULT_CANCELED, with
        // no intent.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(REQUEST_CODE_CHANGE_PORTFOLIO, changePortfolio ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        // Sends the final timed detail event for the last page shown.
        if (source != null) {
            Tracker.sendDetailEvent(screenName, source, Tracker.getEventTime(screenName), selectedCommodityFromFilter, selectedRegionFromFilter);
        }
    }

    /*
    For displaying font size options on dialog.
     */

    int checkedFontSizeItem = 0;

    /**
     * Shows a single-choice dialog preselected from the font_insight preference. A choice is saved
     * there and applied at once as a text zoom percentage: Default 110, Small 90, Large 150, Extra
     * Large 165. Other pages get it through setSelectedFont when shown.
     */
    public void setFontSize(WebSettings webSettings) {
        final String[] fontSizeList = {"Default", "Small", "Large" , "Extra Large"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Text Size");
        builder.setSingleChoiceItems(fontSizeList, CommonUtil.getIntPrefs(getActivity(),"font_insight"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // checkedFontSizeItem feeds only the exception messages.
                checkedFontSizeItem = which;
                CommonUtil.saveIntPrefs(getActivity(),"font_insight",which);
                switch (which) {
                    case 0:
                        webSettings.setTextZoom(110);
                        dialog.dismiss();
                        break;
                    case 1:
                        webSettings.setTextZoom(90);
                        dialog.dismiss();
                        break;
                    case 2:
                        webSettings.setTextZoom(150);
                        dialog.dismiss();
                        break;
                    case 3:
                        webSettings.setTextZoom(165);
                        dialog.dismiss();
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
                }
            }
        });
        // Cancel closes the dialog without saving or changing the zoom.
        builder.setNegativeButton("Cancel", null);

        builder.show();
    }
    /**
     * Applies the saved font_insight index with the same zoom table as setFontSize, so the two
     * tables must stay in step. An index outside 0 to 3 throws, which the callers here catch and
     * print.
     */
    private void setSelectedFont(WebSettings webSettings) {
        switch (CommonUtil.getIntPrefs(getActivity(),"font_insight")) {
            case 0:
                webSettings.setTextZoom(110);
                break;
            case 1:
                webSettings.setTextZoom(90);
                break;
            case 2:
                webSettings.setTextZoom(150);
                break;
            case 3:
                webSettings.setTextZoom(165);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
        }
    }

}
