/*
 * Shows one or more infographics in a pager whose swipe is turned off, so pages change only
 * through the previous and next buttons. onCreateView inflates the layout, then initUI binds the
 * views and decides whether the login or upgrade overlay covers the content. setUpHeader sets the
 * header icons, setListener wires the clicks, and setUpPagerAdapter reads the arguments to choose
 * the list and build the adapter. dataListMain is shared by the pager adapter, the bookmark icons,
 * sharing and the bookmark responses, which update its isBookmarked flags by item id. Bookmark
 * changes are reported to the target fragment in onDestroy, and the chosen text size is kept in a
 * preference and applied to each page's web view.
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
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.InfographicsViewPagerAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.CustomViewPager;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.InfographicsListingModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;
import mint.steel.com.steelmint.util.ZoomOutPageTransformer;

/**
 * Network results come back through the onSuccessResponse and onErrorResponse overrides, told
 * apart by the key string passed to each BackgroundTask.
 */
public class InfographicsDescriptionViewpagerDetialsFragment extends SuperFragment {
    private TextView login1, buynow;
    /**
     * Request code passed to the target fragment's onActivityResult in onDestroy; RESULT_OK there
     * means at least one bookmark add or remove returned success.
     */
    public static final int REQUEST_CODE_CHANGE_PORTFOLIO = 143;
    private CustomViewPager viewPager;
    private ImageView imgShare, imgSearch, imgLogoIcon, imgBookmarkOn, imgBookmarkOff, imgMap;
    private SteelMintTextView preHeaderList;
    ImageView imgFontSize;
    public RelativeLayout backBtn;
    /**
     * Items behind the pager, indexed by pager position. It stays null until the arguments or a
     * details response supply a list; isbookmark and the next button check for null before using
     * it.
     */
    private List<InfographicsListingModel.Data> dataListMain;
    /**
     * itemID comes from the arguments. addItemId and deleteItemId remember which item a pending
     * bookmark request targets, so the success handler can flip the matching entry.
     * viewpagerPosition is the starting page, and the previous button also overwrites it.
     */
    private int itemID, addItemId, deleteItemId, viewpagerPosition;
    private InfographicsViewPagerAdapter insightDescriptionViewPagerAdapter;
    // Detail-event tracking state -> start
    private String screenName = "Insight Details";
    /**
     * Null until the first valid previous or next move. From then on, each later move and
     * onDestroy send the timed detail event for the page being left, and moves restart the timer.
     */
    private String source = null;
    private String selectedCommodityFromFilter = null;
    private String selectedRegionFromFilter = null;
    // Detail-event tracking state -> end
    private LinearLayout priceDropdown, preLogNav, liPrevious, liNext;
    private RelativeLayout preLoginScreen, closePreLogin, progressBar, relativeLogin, relativebuyNow;
    private TextView preLoginText, buyNowTextView;
    private View view;
    /**
     * Prefix for tracking event names; when it is not a valid string, the share, bookmark and
     * login clicks send no event.
     */
    private String parentEvent;
    /**
     * True when opened from a notification, a share link or shared item data; back then pops this
     * fragment manager's back stack instead of going through the activity's back handling.
     */
    private boolean isDeepLink;
    private ProgressDialog progressDialog;

    /**
     * Middle part of the login event name. Each page change resets it to "_details", and a
     * bookmark tap by a logged-out user sets it to "_details_bookmark", so the login click sends,
     * for example, parentEvent + "_details_bookmark_log_in".
     */
    private String blockDescriptionSource = "_details";

    /**
     * Last size index picked in the dialog; the size actually applied is read from the
     * "font_insight" preference.
     */
    int checkedFontSizeItem = 0;
    /**
     * Set once any bookmark add or remove succeeds; chooses RESULT_OK over RESULT_CANCELED in
     * onDestroy.
     */
    private boolean changePortfolio=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FLAG_SECURE on the activity window blocks screenshots of this screen and hides it in the
        // recent-apps preview.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        view = inflater.inflate(R.layout.fragment_insight_list_description, container, false);
        ((MainActivity)getActivity()).hideBottomNavigation();
        // Order matters: initUI binds every view that the next three calls use, and
        // setUpPagerAdapter needs viewPager, liNext and liPrevious already bound.
        initUI();
        setUpHeader();
        setListener();
        setUpPagerAdapter();
        return view;
    }


    /**
     * Picks the data source from the arguments in priority order: a notification, a share link, a
     * single shared item, then a list from a listing screen. The first two only record itemID and
     * set the deep-link flag. A list is bound only for a logged-in user, or an item opened from
     * trending, when INSIGHT_USER_TYPE is false and no details map is passed.
     */
    private void setUpPagerAdapter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentEvent = bundle.getString("parent_event");

            if (bundle.containsKey("NOTIFICATION_DATA")) {
                // The notification carries the id as a String, so it is parsed; a value that is
                // not numeric throws NumberFormatException.
                itemID = Integer.valueOf((String) bundle.get("itemID"));
                isDeepLink = true;
                CommonUtil.updateNotificationCount((String) bundle.get("itemID"));
            } else if (bundle.containsKey("isFromShareLink")) {
                itemID = bundle.getInt(IntentKeys.INSIGHT_ID);
                isDeepLink = true;
            } else {
                if (bundle.containsKey("insight_shareData")) {
                    // The shared item is wrapped in a one-element list, so the same adapter and
                    // the index-based handlers work unchanged.
                    dataListMain = new ArrayList<>();
                    InfographicsListingModel.Data dataObj = (InfographicsListingModel.Data)
                            bundle.getSerializable("insight_shareData");
                    dataListMain.add(dataObj);
                    if (dataListMain != null && !dataListMain.isEmpty() && dataListMain.size() == 1) {
                        liNext.setVisibility(View.GONE);
                        liPrevious.setVisibility(View.GONE);
                    }
                    isDeepLink = true;
                    setSingleViewData(dataListMain);
                } else {
                    if (bundle.containsKey("insightPosition")) {
                        // insightPosition arrives as a String; for example "3" opens the pager on
                        // the fourth item.
                        int position = Integer.parseInt(bundle.getString("insightPosition"));
                        viewpagerPosition = position;
                    }
                    itemID = bundle.getInt("ITEM_ID");
                    boolean userType = bundle.getBoolean(Constants.INSIGHT_USER_TYPE);
                    Log.d("ItemIdInsight", "insight" + itemID + "userType" + userType);
                    // For a logged-out user who did not come from trending nothing is bound here,
                    // and noAccess has already shown the overlay.
                    if ((CommonUtil.isUserLoggedIn(getActivity()) || bundle.getBoolean("isFromTrending", false)) && !userType && !bundle.containsKey(Constants.INSIGHT_DETAILS_MAP)) {
                        dataListMain = (List<InfographicsListingModel.Data>) bundle.getSerializable("insights");
                        if (dataListMain != null && !dataListMain.isEmpty() && dataListMain.size() == 1) {
                            liNext.setVisibility(View.GONE);
                            liPrevious.setVisibility(View.GONE);
                        }
                        setViewDataToPaidUser(dataListMain, viewpagerPosition);

                    }
                }
            }
        }
    }

    /**
     * Of the shared header icons, only the logo and the font-size icon are shown here; isbookmark
     * later decides the bookmark icons.
     */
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
     * Used for a single shared item or a details response. It hides navigation because there is
     * nothing to page to, and it resets the login event source.
     */
    private void setSingleViewData(List<InfographicsListingModel.Data> dataList) {
        liNext.setVisibility(View.GONE);
        liPrevious.setVisibility(View.GONE);
        blockDescriptionSource = "_details";
        insightDescriptionViewPagerAdapter = new InfographicsViewPagerAdapter(getChildFragmentManager(), dataList);
        viewPager.setAdapter(insightDescriptionViewPagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // isbookmark runs after setAdapter so that getCurrentItem and the list it indexes refer to
        // the new data.
        isbookmark();
    }


    /**
     * Binds a list from a listing screen and opens it at viewPagerPosition; the previous and next
     * buttons show only when there is more than one item.
     */
    private void setViewDataToPaidUser(List<InfographicsListingModel.Data> dataList, int viewPagerPosition) {
        if (CommonUtil.isNonEmptyCollection(dataList) && dataList.size() == 1) {
            liNext.setVisibility(View.GONE);
            liPrevious.setVisibility(View.GONE);
        } else {
            liNext.setVisibility(View.VISIBLE);
            liPrevious.setVisibility(View.VISIBLE);
        }
        insightDescriptionViewPagerAdapter = new InfographicsViewPagerAdapter(getChildFragmentManager(), dataList);
        viewPager.setAdapter(insightDescriptionViewPagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The bookmark icons and the stored text size are applied directly here for the opening
        // page.
        viewPager.setCurrentItem(viewPagerPosition);
        isbookmark();
        // instantiateItem returns the page fragment at the current position, creating it if
        // needed, so its web view can be reached; that web view may not exist yet, which is why it
        // is checked for null.
        Fragment fragment = (Fragment) insightDescriptionViewPagerAdapter.instantiateItem(viewPager,
                viewPager.getCurrentItem());
        if (fragment instanceof InfographicsDetailsListFragment) {
            try {
                if (((InfographicsDetailsListFragment) fragment).webViewDescription != null) {
                    WebSettings webSettings = ((InfographicsDetailsListFragment) fragment).webViewDescription.getSettings();
                    setSelectedFont(webSettings);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every handler reads the visible page through viewPager.getCurrentItem() and uses that index
     * into dataListMain.
     */
    public void setListener() {
        login1.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), args);
            // performClick runs closePreLogin's handler, which calls the activity's back handling
            // and hides the overlay.
            closePreLogin.performClick();
        });

        buynow.setOnClickListener(view -> CommonUtil.goToTryDemoActivity(getActivity(), true));

        // Opens the size dialog for the visible page's web view. The choice is also saved, and
        // other pages pick it up in onPageSelected through setSelectedFont.
        imgFontSize.setOnClickListener(view -> {
            try {
                Fragment fragment = (Fragment) insightDescriptionViewPagerAdapter.instantiateItem(viewPager,
                        viewPager.getCurrentItem());
                if (fragment instanceof InfographicsDetailsListFragment) {
                    WebSettings webSettings = ((InfographicsDetailsListFragment) fragment).webViewDescription.getSettings();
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

                // The share link is built from the visible item's href, description, image and id;
                // any failure here, including a null list, ends in the toast below.
                InfographicsListingModel.Data data = dataListMain.get(viewPager.getCurrentItem());
                CommonUtil.createBranchLink(getActivity(), data.href, data.description,
                        data.descriptionImage, "insights", data.itemID);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.showToast(getActivity(), "Not Data Available!");
            }
        });

        backBtn.setOnClickListener(view -> {
            if (!isDeepLink) {
                requireActivity().onBackPressed();
            } else {
                getFragmentManager().popBackStackImmediate();
            }
        });

        // The filled icon means the item is bookmarked, so tapping it removes the bookmark. The
        // icons swap before the request returns, and the list flag changes only when the response
        // reports success.
        imgBookmarkOn.setOnClickListener(view -> {
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    imgBookmarkOn.setVisibility(View.GONE);
                    imgBookmarkOff.setVisibility(View.VISIBLE);
                    if (viewPager.getCurrentItem() >= 0) {
                        InfographicsListingModel.Data data = dataListMain.get(viewPager.getCurrentItem());
                        removeBookmarks(new DeleteItemRequest(data.itemID, "infograph", "bookmark"));
                    }
                } else {
                    // Logged-out users see the overlay instead, and blockDescriptionSource records
                    // that it was opened from a bookmark tap for the login event.
                    preLoginText.setText("To bookmark this infograph :-");
                    preLoginScreen.setVisibility(View.VISIBLE);
                    blockDescriptionSource = "_details_bookmark";
                }
            }
        });

        // Mirror of the remove handler. It adds the bookmark and, for logged-in users only, sends
        // the bookmark event.
        imgBookmarkOff.setOnClickListener(view -> {
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    imgBookmarkOff.setVisibility(View.GONE);
                    imgBookmarkOn.setVisibility(View.VISIBLE);
                    if (viewPager.getCurrentItem() >= 0) {
                        InfographicsListingModel.Data data = dataListMain.get(viewPager.getCurrentItem());
                        addBookmarks(new DeleteItemRequest(data.itemID, "infograph", "bookmark"));
                    }
                    if (CommonUtil.isValidString(parentEvent)) {
                        Tracker.sendEvent(parentEvent + "_details_bookmark");
                    }
                } else {
                    preLoginText.setText("To bookmark this Infograph :-");
                    preLoginScreen.setVisibility(View.VISIBLE);
                    blockDescriptionSource = "_details_bookmark";
                }
            }
        });


        relativeLogin.setOnClickListener(view -> {
            Bundle args = new Bundle();
            if (CommonUtil.isValidString(parentEvent)) {
                // For example, parentEvent "home" gives "home_details_log_in", or
                // "home_details_bookmark_log_in" after a bookmark tap; the same name is passed on
                // to the login screen as its parent_event.
                String eventname = parentEvent + blockDescriptionSource + "_log_in";
                Tracker.sendEvent(eventname);
                args.putString("parent_event", eventname);
            }
            args.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) requireActivity()).goToLoginScreen(getActivity(), args);
            closePreLogin.performClick();
        });

        relativebuyNow.setOnClickListener(view -> {
            CommonUtil.goToTryDemoActivity(getActivity(), true);
            closePreLogin.performClick();
        });
        closePreLogin.setOnClickListener(view -> {
            requireActivity().onBackPressed();
            preLoginScreen.setVisibility(View.GONE);
        });
    }

    /**
     * Binds the views and registers the paging handlers.
     */
    private void initUI() {
        priceDropdown = view.findViewById(R.id.price_dropdown);
        preHeaderList = view.findViewById(R.id.pre_header_title);
        imgBookmarkOn = view.findViewById(R.id.img_bookmark_on);
        imgShare = view.findViewById(R.id.img_share);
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
        viewPager = view.findViewById(R.id.viewpager);
        ImageView preViewBtn = view.findViewById(R.id.previous);
        ImageView nextPreBtn = view.findViewById(R.id.next);
        liPrevious = view.findViewById(R.id.li_previous);
        liNext = view.findViewById(R.id.li_next);
        preHeaderList.setVisibility(View.GONE);
        // With swiping off, pages change only through the previous and next buttons wired below.
        viewPager.setPagingEnabled(false);
        // noAccess needs relativeLogin, buyNowTextView and preLoginScreen, all bound above.
        noAccess();


        // Tracking happens only when a next page exists. For example, on page 2 of 5, the time
        // spent on page 2 is sent if a source is already set, and the timer restarts. ViewPager
        // clamps positions past the end, so on the last page the pager stays put.
        nextPreBtn.setOnClickListener(view -> {
            int i = viewPager.getCurrentItem();
            if (dataListMain != null && dataListMain.size() > (i + 1)) {
                if (source != null) {
                    Tracker.sendDetailEvent(screenName, source, Tracker.getEventTime(screenName), selectedCommodityFromFilter, selectedRegionFromFilter);
                }
                source = "Navigation";
                Tracker.startEventTime(screenName);
            }
            viewPager.setCurrentItem(i + 1);
        });

        // Swallows touches so the content behind the overlay stays inaccessible
        preLoginScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Same pattern backwards. On page 0 nothing is tracked, and -1 is clamped to 0 by
        // ViewPager.
        preViewBtn.setOnClickListener(view -> {
            viewpagerPosition = viewPager.getCurrentItem();
            if (viewpagerPosition > 0) {
                if (source != null) {
                    Tracker.sendDetailEvent(screenName, source, Tracker.getEventTime(screenName), selectedCommodityFromFilter, selectedRegionFromFilter);
                }
                source = "Navigation";
                Tracker.startEventTime(screenName);
            }
            viewPager.setCurrentItem(viewpagerPosition - 1);
        });

        // Runs on each page change: it refreshes the bookmark icons for the new item, resets the
        // login event source and applies the stored text size to the new page's web view.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (insightDescriptionViewPagerAdapter != null) {
                    isbookmark();
                    blockDescriptionSource="_details";
                    Fragment fragment = (Fragment) insightDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (fragment instanceof InfographicsDetailsListFragment) {
                        try {
                            if (((InfographicsDetailsListFragment) fragment).webViewDescription != null) {
                                WebSettings webSettings = ((InfographicsDetailsListFragment) fragment).webViewDescription.getSettings();
                            setSelectedFont(webSettings);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int index) {
            }
        });
    }



    /**
     * Shows the bookmark icon that matches the visible item's isBookmarked flag. The comparison
     * ignores case, so the lowercase "y" written after a successful add still matches. If the
     * first item's description is "hidden", the bookmark and font icons are hidden for every page.
     * Nothing happens while the list is null.
     */
    public void isbookmark() {
        if (dataListMain != null) {
            String description = dataListMain.get(0).description;
            if (description.equalsIgnoreCase("hidden")) {
                imgBookmarkOff.setVisibility(View.GONE);
                imgBookmarkOn.setVisibility(View.GONE);
                imgFontSize.setVisibility(View.GONE);
            } else {

                String isBookmarked = dataListMain.get(viewPager.getCurrentItem()).isBookmarked;
                if (isBookmarked.equalsIgnoreCase("Y")) {
                    imgBookmarkOff.setVisibility(View.GONE);
                    imgBookmarkOn.setVisibility(View.VISIBLE);
                } else {
                    imgBookmarkOn.setVisibility(View.GONE);
                    imgBookmarkOff.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Sends the delete request on the thread pool; BackgroundTask answers through
     * onSuccessResponse or onErrorResponse with the key "delete_items". deleteItemId is kept so
     * the response can be matched to its list entry.
     */
    public void removeBookmarks(DeleteItemRequest ob) {
        showProgressDialog("Removing from bookmarks...");
        deleteItemId=ob.getItemID();

        APIRequestDetails requestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(ob), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask task = new BackgroundTask(getActivity(), this, "delete_items", requestDetails);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Same flow with the key "bookmark_add", keeping addItemId for the response.
     */
    public void addBookmarks(DeleteItemRequest ob) {
        showProgressDialog("Adding to bookmarks...");
        addItemId=ob.getItemID();
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(ob), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask task = new BackgroundTask(getActivity(), this, "bookmark_add", requestDetails);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Chooses the handling by the key given to BackgroundTask. Any exception while parsing or
     * updating is logged and swallowed, so the screen keeps whatever state it had.
     */
    @Override
    public void onSuccessResponse(Object obj, String key) {
        super.onSuccessResponse(obj, key);
        try {
            switch (key) {
                case "bookmark_add": {
                    hideProgressDialog();
                    Type listType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = (new Gson()).fromJson(obj.toString(), listType);
                    // Only status code 1001 counts as success. Otherwise the swapped icons stay as
                    // they are, and neither the list flag nor changePortfolio changes.
                    if (listingStatus != null && listingStatus.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                            changePortfolio=true;
                            // Flags the first entry with the requested id, so isbookmark shows the
                            // right icon when that page is shown again.
                            for (InfographicsListingModel.Data d : dataListMain) {
                                if (d.itemID == addItemId) {
                                    d.isBookmarked = "Y".toLowerCase();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                case "delete_items": {
                    hideProgressDialog();
                    Type listType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = (new Gson()).fromJson(obj.toString(), listType);
                    if (listingStatus != null && listingStatus.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                            changePortfolio=true;
                            for (InfographicsListingModel.Data d : dataListMain) {
                                if (d.itemID == deleteItemId) {
                                    d.isBookmarked = "N".toLowerCase();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                // Details response: it replaces the list and binds it as a single view; an empty
                // or missing list leaves the pager as it was.
                case "insights/details": {
                    progressBar.setVisibility(View.GONE);
                    Type listType = new TypeToken<InfographicsListingModel>() {
                    }.getType();
                    InfographicsListingModel listingModel =
                            (new Gson()).fromJson(obj.toString(), listType);
                    dataListMain = (ArrayList<InfographicsListingModel.Data>) listingModel.getData();
                    if (dataListMain != null && !dataListMain.isEmpty()) {
                        setSingleViewData(dataListMain);
                    }
                    break;
                }

            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * A failed request hides the loading views and the navigation and shows the server's message;
     * the bookmark icons keep their swapped state.
     */
    @Override
    public void onErrorResponse(Status status, String key) {
        super.onErrorResponse(status, key);
        progressBar.setVisibility(View.GONE);
        liNext.setVisibility(View.GONE);
        liPrevious.setVisibility(View.GONE);
        if (getActivity() != null) {
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
        hideProgressDialog();
    }

    @Override
    public void reloadActivity(String key) {
        super.reloadActivity(key);
    }

    /**
     * Each call creates a new non-cancelable dialog and replaces the reference, so
     * hideProgressDialog dismisses only the latest one.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Tells the target fragment whether bookmarks changed, and sends the detail event for the last
     * page once navigation tracking has started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(REQUEST_CODE_CHANGE_PORTFOLIO, changePortfolio ? Activity.RESULT_OK :
                    Activity.RESULT_CANCELED, null);
        }

        if (source != null) {
            Tracker.sendDetailEvent(screenName, source, Tracker.getEventTime(screenName), selectedCommodityFromFilter, selectedRegionFromFilter);
        }
    }

    /**
     * Shows a single-choice size dialog preselected from the "font_insight" preference. Picking an
     * entry saves it and applies the zoom to the given settings at once. Index to textZoom
     * percent: 0 gives 110, 1 gives 90, 2 gives 150 and 3 gives 165.
     */
    public void setFontSize( WebSettings webSettings) {
        String[] arrFontSize = {"Default", "Small", "Large", "Extra Large"};
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Select Text Size");
        builder.setSingleChoiceItems(arrFontSize, CommonUtil.getIntPrefs(getActivity(),"font_insight"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                checkedFontSizeItem = item;
               CommonUtil.saveIntPrefs(getActivity(),"font_insight",item);
                switch (item) {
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
        }).setNegativeButton("Cancel", null);

        builder.show();
    }

    /**
     * Applies the stored size index with the same mapping as setFontSize; for example, a stored 2
     * sets textZoom to 150. Any other index throws IllegalStateException, which both callers catch
     * and print.
     */
    private void setSelectedFont(WebSettings webSettings) {
        switch (CommonUtil.getIntPrefs(getActivity(),"font_insight")) {
            case 0: {
                webSettings.setTextZoom(110);
                break;
            }
            case 1: {
                webSettings.setTextZoom(90);
                break;
            }
            case 2: {
                webSettings.setTextZoom(150);
                break;
            }

            case 3: {
                webSettings.setTextZoom(165);
                break;
            }

            default:
                throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
        }
    }

    /**
     * Decides whether the overlay blocks the content. Logged-out users always see it. Logged-in
     * users see it when their stored user type is "Upgrade" or "Demo" in any case, and any valid
     * user type relabels the buy button "Upgrade". A missing type or a parse failure hides the
     * overlay; with no stored details, the overlay keeps its layout visibility.
     */
    private void noAccess() {
        if (CommonUtil.isUserLoggedIn(getActivity())) {
                relativeLogin.setVisibility(View.GONE);
                DBUser user = CommonUtil.getDBUserData();
                if (user != null && CommonUtil.isValidString(user.getUserDetails())) {
                    Type userType = new TypeToken<DBUser>(){}.getType();
                    try {
                        DBUser dbUserData = (new Gson()).fromJson(user.getUserDetails(), userType);
                        if (CommonUtil.isValidString(dbUserData.getUserType()) ) {
                            if (dbUserData.getUserType().equalsIgnoreCase("Upgrade")) {
                                preLoginScreen.setVisibility(View.VISIBLE);
                            }else if (dbUserData.getUserType().equalsIgnoreCase("Demo")) {
                                preLoginScreen.setVisibility(View.VISIBLE);
                            } else {
                                preLoginScreen.setVisibility(View.GONE);
                            }
                            buyNowTextView.setText("Upgrade");
                        } else {
                            preLoginScreen.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        preLoginScreen.setVisibility(View.GONE);
                    }
                }

            }else {
                preLoginScreen.setVisibility(View.VISIBLE);
            }
        }
}
