/*
 * Shows a swipeable pager of insight and intel detail pages, built from a list passed in the
 * arguments and opened at a given position. onCreateView binds the views, sets up the header,
 * wires the listeners and then builds the adapter, in that order. When a page is shown, the code
 * checks which kind of child fragment it is: insight pages get a web view text zoom stored under
 * "font_insight", and other pages get a text style stored under "font". The bookmark buttons start
 * background POST requests. The replies come back through onSuccessResponse or onErrorResponse,
 * keyed by a method name, and there the item whose id was saved in addItemId or deleteItemId has
 * its isBookmarked flag updated in the shared list.
 */
package mint.steel.com.steelmint.fragment;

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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.IntelInsightMixSlidingAdapter;
import mint.steel.com.steelmint.constants.AnalyticsKeys;
import mint.steel.com.steelmint.customviews.CustomViewPager;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;
import mint.steel.com.steelmint.util.ZoomOutPageTransformer;

public class IntelInsightMixSlidingFragment extends SuperFragment {

    private RelativeLayout backBtn, preLoginScreen, relativeLogin, relativebuyNow, closePreLogin;
    /**
     * Public, so other code can fill it; this class only reads it, handing it to
     * MainActivity.callAPIUpdateCount in onDestroyView.
     */
    public ArrayList<Integer> arrayListItemId = new ArrayList<>();
    private ImageView imgMap, imgSearch, imgShare, imgBookmarkOn, imgBookmarkOff, imgLogo;
    private ProgressDialog progressDialog;
    private LinearLayout priceDropdown;
    /**
     * Prefix for every tracker event sent from this screen; events are sent only when
     * CommonUtil.isValidString accepts it.
     */
    private String parentEvent;
    /*Pre Login Screen view*/
    private SteelMintTextView preloginTitle;
    private TextView preloginDescription, buyNowTextView;
    /**
     * Both come from the arguments: viewpagerPosition is the page opened first, and totalCount is
     * passed to the adapter.
     */
    private int viewpagerPosition, totalCount;
    private CustomViewPager viewPager;
    private IntelInsightMixSlidingAdapter intelInsightMixSlidingAdapter;
    private String screenName = "Intel Details";
    private String source = null;
    private String selectedCommodityFromFilter = null;
    private String selectedRegionFromFilter = null;
    /**
     * Middle part of the login and buy-now event names; the bookmark handlers change it to
     * "_details_bookmark" when they show the pre-login overlay, so parentEvent "intel" gives
     * "intel_details_bookmark_log_in".
     */
    private String blockDescriptionSource = "_details";
    private View view, navMenu;
    ImageView imgFontSize;
    /**
     * Last choices made in the two font dialogs; they also appear in the default-branch exception
     * messages.
     */
    private int checkedFontSizeItem = 0;
    private int checkedFontSizeItemIntel = 0;
    private TextView textHeader;
    /**
     * Picks how the back button behaves: false pops back through the activity, true goes to a new
     * HomeFragment.
     */
    private boolean isDeepLink;
    private String limit;
    /**
     * Item id of the latest add request; onSuccessResponse matches it against the list when
     * "bookmark_add" succeeds.
     */
    private int addItemId;
    /**
     * Insight list taken from the arguments; the share and bookmark handlers index it by the
     * pager's current item.
     */
    List<TrendingDetailsModel.Data> list;
    /**
     * Item id of the latest remove request, matched in the "delete_items" branch of
     * onSuccessResponse.
     */
    private int deleteItemId;

    public IntelInsightMixSlidingFragment() {
        // Required empty public constructor
    }

    /**
     * Maps the int "Source" argument (default -1) to a source string, and starts timing the screen
     * only when that mapping gives a non-null value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int pos = bundle.getInt("Source", -1);
            source = AnalyticsKeys.getSourceString(pos);
            if (source != null) {
                Tracker.startEventTime(screenName);
            }
        }

    }

    /**
     * initUI has to run first, because setUpHeader, setListener and setUpPagerAdapter all use the
     * fields it assigns; the header starts with the font button hidden until the current page type
     * is known.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.intel_details_swipeable_fragment, container, false);
        ((MainActivity) getActivity()).hideBottomNavigation();
        initUI();
        setUpHeader(false);
        setListener();
        setUpPagerAdapter();
        return view;
    }

    /**
     * Runs only when arguments exist. "insightPosition" is read as a String and parsed, so a
     * missing or non-numeric value throws NumberFormatException; "insights" must hold an ArrayList
     * of TrendingDetailsModel.Data.
     */
    private void setUpPagerAdapter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewpagerPosition = Integer.parseInt(bundle.getString("insightPosition"));
            list = (ArrayList<TrendingDetailsModel.Data>) bundle.getSerializable("insights");
            limit = bundle.getString("intel_limit");
            totalCount = bundle.getInt("intel_total_count");
            setViewDataToPaidUser(list, viewpagerPosition);
        }

    }


    /**
     * Shows only the logo and the nav menu and hides the other header icons; check is true only
     * when the current page is an InsightDetailsListFragment, and it shows the font-size button.
     */
    private void setUpHeader(boolean check) {
        textHeader.setText(Constants.COMMODITY_NAME_MIX_INTEL);
        textHeader.setVisibility(View.GONE);
        imgLogo.setVisibility(View.VISIBLE);
        priceDropdown.setVisibility(View.GONE);
        imgMap.setVisibility(View.GONE);
        imgBookmarkOff.setVisibility(View.GONE);
        imgBookmarkOn.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        navMenu.setVisibility(View.VISIBLE);
        if (check) {
            imgFontSize.setVisibility(View.VISIBLE);
        } else {
            imgFontSize.setVisibility(View.GONE);

        }
        imgShare.setVisibility(View.GONE);


    }

    /**
     * Builds the adapter, applies the zoom-out transformer and selects viewpagerPosition;
     * instantiateItem then gets the fragment for the current page, so the header and the stored
     * font size match that page.
     */
    private void setViewDataToPaidUser(final List<TrendingDetailsModel.Data> insightList, int position) {

        intelInsightMixSlidingAdapter = new IntelInsightMixSlidingAdapter(getChildFragmentManager(), this, insightList, totalCount);
        viewPager.setAdapter(intelInsightMixSlidingAdapter);
        // The true argument makes the pager draw pages in reverse order while the transformer
        // runs.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setCurrentItem(viewpagerPosition);
        if (intelInsightMixSlidingAdapter != null) {
            Fragment fragment = (Fragment) intelInsightMixSlidingAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof InsightDetailsListFragment) {
                setUpHeader(true);
            } else {
                setUpHeader(false);
            }
        }
        // Font settings are applied only when the list has items; if an insight page's web view is
        // not created yet, the method returns before touching it.
        if (insightList != null && insightList.size() > 0) {
            if (intelInsightMixSlidingAdapter != null) {
                Fragment f = (Fragment) intelInsightMixSlidingAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (f instanceof InsightDetailsListFragment) {
                    if (((InsightDetailsListFragment) f).webViewDescription == null)
                        return;
                    WebSettings webSettings = ((InsightDetailsListFragment) f).webViewDescription.getSettings();
                    setSelectedFont(webSettings);
                } else {
                    if (intelInsightMixSlidingAdapter != null) {
                        setSelectedFont();
                    }
                }
            }
        }
    }

    /**
     * Wires every header, bookmark, pager and pre-login control; backBtn is assigned twice with
     * the same lambda, so the later one is the one that stays.
     */
    public void setListener() {
        imgFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The font button is visible only on insight pages, so this click handles only the
                // web view zoom dialog.
                Fragment f = (Fragment) intelInsightMixSlidingAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (f instanceof InsightDetailsListFragment) {
                    WebSettings webSettings = ((InsightDetailsListFragment) f).webViewDescription.getSettings();
                    setFontSize(webSettings);
                }
            }
        });
        // Any exception while building the link, such as an index outside the list or a null
        // insight, is caught and shown as a toast.
        imgShare.setOnClickListener(v -> {
            try {
                if (CommonUtil.isValidString(parentEvent)) {
                    Tracker.sendEvent(parentEvent + "_details_share");
                }
                // Assumes the pager index and the list index refer to the same item.
                InsightListingModel.Data data = list.get(viewPager.getCurrentItem()).getInsight();
                CommonUtil.createBranchLink(getActivity(), data.href, data.description, data.mainImageURL, "insights", data.itemID);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.showToast(getActivity(), "Not Data Available!");
            }
        });
        backBtn.setOnClickListener(v -> {
            if (!isDeepLink) {
                Objects.requireNonNull(getActivity()).onBackPressed();
            } else {
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(homeFragment, null, null, getActivity());
            }
        });

        // Removes the current bookmark: the icons swap and the local status is set to "n" before
        // the server replies. Nothing happens offline, and a logged-out user sees the pre-login
        // overlay instead.
        imgBookmarkOn.setOnClickListener(v -> {
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                boolean isLogin = CommonUtil.isUserLoggedIn(getActivity());
                if (isLogin) {
                    imgBookmarkOn.setVisibility(View.GONE);
                    imgBookmarkOff.setVisibility(View.VISIBLE);
                    // Current item is never negative for a set adapter, so this branch runs
                    // whenever a page is shown.
                    if (viewPager.getCurrentItem() >= 0) {
                        InsightListingModel.Data data = list.get(viewPager.getCurrentItem()).getInsight();
                        CommonUtil.updateBookmarkStatus(data.itemID, "n", "insights");
                        removeBookmarks(new DeleteItemRequest(data.itemID, "insights", "bookmark"));
                    }
                } else {
                    preloginDescription.setText("To bookmark this insight :-");
                    preLoginScreen.setVisibility(View.VISIBLE);
                    blockDescriptionSource = "_details_bookmark";
                }
            }
        });
        // Adds the current insight as a bookmark, mirroring the remove handler with status "y",
        // and also sends a "_details_bookmark" event when a parent event exists.
        imgBookmarkOff.setOnClickListener(v -> {
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                boolean isLogin = CommonUtil.isUserLoggedIn(getActivity());
                if (isLogin) {
                    imgBookmarkOff.setVisibility(View.GONE);
                    imgBookmarkOn.setVisibility(View.VISIBLE);
                    if (viewPager.getCurrentItem() >= 0) {
                        InsightListingModel.Data data = list.get(viewPager.getCurrentItem()).getInsight();
                        CommonUtil.updateBookmarkStatus(data.itemID, "y", "insights");
                        addBookmarks(new DeleteItemRequest(data.itemID, "insights", "bookmark"));

                    }
                    if (CommonUtil.isValidString(parentEvent)) {
                        Tracker.sendEvent(parentEvent + "_details_bookmark");
                    }
                } else {
                    preloginDescription.setText("To bookmark this insight :-");
                    preLoginScreen.setVisibility(View.VISIBLE);
                    blockDescriptionSource = "_details_bookmark";
                }

            }
        });
        // Only page selection matters here; scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (intelInsightMixSlidingAdapter != null) {
                    Fragment f = (Fragment) intelInsightMixSlidingAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (f != null && f instanceof InsightDetailsListFragment) {
                        setUpHeader(true);
                    } else {
                        setUpHeader(false);
                    }
                    Fragment fragment = (Fragment) intelInsightMixSlidingAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (fragment instanceof InsightDetailsListFragment) {
                        if (((InsightDetailsListFragment) fragment).webViewDescription == null)
                            return;
                        WebSettings webSettings = ((InsightDetailsListFragment) fragment).webViewDescription.getSettings();
                        setSelectedFont(webSettings);
                    } else {
                        if (intelInsightMixSlidingAdapter != null) {
                            setSelectedFont();
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        backBtn.setOnClickListener(v -> {
            if (!isDeepLink) {
                Objects.requireNonNull(getActivity()).onBackPressed();
            } else {
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(homeFragment, null, null, getActivity());
            }
        });
        // Sends the log-in event (for example "intel_details_log_in" before any bookmark tap),
        // opens LoginFragment through MainActivity, then clicks the close button so the overlay is
        // dismissed too.
        relativeLogin.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            if (CommonUtil.isValidString(parentEvent)) {
                String event = parentEvent + blockDescriptionSource + "_log_in";
                Tracker.sendEvent(event);
                bundle.putString("parent_event", event);
            }
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
            closePreLogin.performClick();
        });
        // Event suffix comes from the button's current text in snake case; the target fragment is
        // PackageSelectionFragment, opened through the same goToLoginScreen call.
        relativebuyNow.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            if (CommonUtil.isValidString(parentEvent)) {
                String event = parentEvent + blockDescriptionSource + CommonUtil.toSnakeCase(buyNowTextView.getText().toString());
                Tracker.sendEvent(event);
                bundle.putString("parent_event", event);
            }
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
            closePreLogin.performClick();
        });

        // Calls the activity's back press and then hides the overlay; the login and buy-now
        // handlers reach this through performClick.
        closePreLogin.setOnClickListener(v -> {
            Objects.requireNonNull(getActivity()).onBackPressed();
            preLoginScreen.setVisibility(View.GONE);
        });

    }


    /**
     * Requires view to be inflated already; the custom pager has paging turned on explicitly.
     */
    private void initUI() {
        textHeader = view.findViewById(R.id.txt_header_title);
        navMenu = view.findViewById(R.id.nav_menu1);
        priceDropdown = view.findViewById(R.id.price_dropdown);
        imgShare = view.findViewById(R.id.img_share);
        imgSearch = view.findViewById(R.id.img_search);
        imgFontSize = view.findViewById(R.id.img_fontsize);
        backBtn = view.findViewById(R.id.relative_back);
        imgMap = view.findViewById(R.id.img_maps);
        preloginTitle = view.findViewById(R.id.pre_header_title);
        preloginDescription = view.findViewById(R.id.pre_dscrp);
        preLoginScreen = view.findViewById(R.id.layout_pre_login);
        closePreLogin = view.findViewById(R.id.img_close_pre_log_in);
        relativebuyNow = view.findViewById(R.id.relative_buy_now);
        relativeLogin = view.findViewById(R.id.relative_log_in);
        buyNowTextView = view.findViewById(R.id.buyNowTextView);
        viewPager = view.findViewById(R.id.viewpager);
        imgBookmarkOn = view.findViewById(R.id.img_bookmark_on);
        imgBookmarkOff = view.findViewById(R.id.img_file);
        imgLogo = view.findViewById(R.id.logo_icon);
        viewPager.setPagingEnabled(true);
    }

    /**
     * After the superclass reload, hides any pre-login overlay left open.
     */
    @Override
    public void reloadActivity(String blockDescription) {
        super.reloadActivity(blockDescription);
        preLoginScreen.setVisibility(View.GONE);
    }

    /**
     * Offers four sizes, preselected from "font_insight", and saves the choice before applying it
     * so later pages reuse it. The mapping is 0→110, 1→90, 2→150 and 3→165 percent text zoom, so
     * picking "Large" (index 2) sets 150. Cancel leaves both the setting and the zoom unchanged.
     */
    public void setFontSize(WebSettings webSettings) {
        final String[] items = {"Default", "Small", "Large", "Extra Large"};

        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setTitle("Select Text Size");
        builder.setSingleChoiceItems(items, CommonUtil.getIntPrefs(getActivity(), "font_insight"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                checkedFontSizeItem = item;
                CommonUtil.saveIntPrefs(getActivity(), "font_insight", item);
                switch (item) {
                    case 0:
                        webSettings.setTextZoom(110);
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        webSettings.setTextZoom(90);
                        dialogInterface.dismiss();
                        break;
                    case 2: //Large
                        webSettings.setTextZoom(150);
                        dialogInterface.dismiss();
                        break;
                    case 3: //Extra Large
                        webSettings.setTextZoom(165);
                        dialogInterface.dismiss();
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + item);
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }


    /**
     * Intel-page version: it saves the choice under "font" and gives the current
     * IntelDetailsListFragment description a text style (Medium, Small, Large or XXLarge for 0 to
     * 3). The dialog lists three labels, so the index it passes is 0 to 2.
     */
    public void setFontSize() {
        final String[] items = {"Default", "Small", "Large"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Text Size");
        builder.setSingleChoiceItems(items, CommonUtil.getIntPrefs(getActivity(), "font"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                checkedFontSizeItemIntel = item;
                CommonUtil.saveIntPrefs(getActivity(), "font", item);
                // An exception from any case is only printed; if it happens before dismiss, the
                // dialog stays open.
                try {
                    switch (item) {
                        case 0: //Default
                            Fragment fragment = (Fragment) intelInsightMixSlidingAdapter
                                    .instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (fragment instanceof IntelDetailsListFragment) {
                                ((IntelDetailsListFragment) fragment).description.invalidate();
                                ((IntelDetailsListFragment) fragment).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Medium);
                            }

                            dialogInterface.dismiss();
                            break;
                        case 1: //Small
                            Fragment fragm = (Fragment) intelInsightMixSlidingAdapter
                                    .instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (fragm instanceof IntelDetailsListFragment) {
                                ((IntelDetailsListFragment) fragm).description.invalidate();
                                ((IntelDetailsListFragment) fragm).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Small);
                            }
                            dialogInterface.dismiss();
                            break;
                        case 2: //Large
                            Fragment fragm1 = (Fragment) intelInsightMixSlidingAdapter
                                    .instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (fragm1 instanceof IntelDetailsListFragment) {
                                ((IntelDetailsListFragment) fragm1).description.invalidate();
                                ((IntelDetailsListFragment) fragm1).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Large);
                            }
                            dialogInterface.dismiss();
                            break;
                        case 3: //Extra Large

                            Fragment fragm2 = (Fragment) intelInsightMixSlidingAdapter
                                    .instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (fragm2 instanceof IntelDetailsListFragment) {
                                ((IntelDetailsListFragment) fragm2).description.invalidate();
                                ((IntelDetailsListFragment) fragm2).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_XXLarge);
                            }
                            dialogInterface.dismiss();
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Reapplies the "font" preference to the current intel page, using the same index-to-style
     * mapping as the dialog. It returns early if the description view does not exist yet, and any
     * exception, including a stored value outside 0 to 3, is caught, so the text keeps its style.
     */
    private void setSelectedFont() {
        try {
            int fontSelected = CommonUtil.getIntPrefs(getActivity(), "font");
            switch (fontSelected) {
                case 0:
                    Fragment fragment0 = (Fragment) intelInsightMixSlidingAdapter
                            .instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (fragment0 instanceof IntelDetailsListFragment) {
                        if (((IntelDetailsListFragment) fragment0).description == null)
                            return;
                        ((IntelDetailsListFragment) fragment0).description.invalidate();
                        ((IntelDetailsListFragment) fragment0).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Medium);
                    }
                    break;
                case 1: //Small
                    Fragment fragment1 = (Fragment) intelInsightMixSlidingAdapter
                            .instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (fragment1 instanceof IntelDetailsListFragment) {
                        if (((IntelDetailsListFragment) fragment1).description == null)
                            return;
                        ((IntelDetailsListFragment) fragment1).description.invalidate();
                        ((IntelDetailsListFragment) fragment1).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Small);
                    }
                    break;
                case 2: //Large
                    Fragment fragment2 = (Fragment) intelInsightMixSlidingAdapter
                            .instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (fragment2 instanceof IntelDetailsListFragment) {
                        if (((IntelDetailsListFragment) fragment2).description == null)
                            return;
                        ((IntelDetailsListFragment) fragment2).description.invalidate();
                        ((IntelDetailsListFragment) fragment2).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Large);
                    }
                    break;
                case 3: //Extra Large
                    Fragment fragment3 = (Fragment) intelInsightMixSlidingAdapter
                            .instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (fragment3 instanceof IntelDetailsListFragment) {
                        if (((IntelDetailsListFragment) fragment3).description == null)
                            return;
                        ((IntelDetailsListFragment) fragment3).description.invalidate();
                        ((IntelDetailsListFragment) fragment3).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_XXLarge);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + checkedFontSizeItemIntel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the "font_insight" zoom using the same mapping as the dialog (0→110, 1→90, 2→150,
     * 3→165). There is no try here, so a stored value outside 0 to 3 throws IllegalStateException
     * to the caller.
     */
    private void setSelectedFont(WebSettings webSettings) {
        int fontSelected = CommonUtil.getIntPrefs(getActivity(), "font_insight");
        switch (fontSelected) {
            case 0:
                webSettings.setTextZoom(110);
                break;
            case 1: //Small
                webSettings.setTextZoom(90);
                break;
            case 2: //Large
                webSettings.setTextZoom(150);
                break;
            case 3: //Extra Large
                webSettings.setTextZoom(165);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
        }
    }


    /**
     * Shows a non-cancellable progress dialog, records the item id, and posts the request as JSON
     * to "delete/items" with the access token as parameters. The "delete_items" tag is the name
     * onSuccessResponse switches on.
     */
    public void removeBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Removing from bookmarks...");
        deleteItemId = deleteItemRequest.getItemID();
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "delete/items",
                APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this,
                "delete_items", apiRequestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Same flow as removeBookmarks but posts to "bookmark/add" with the "bookmark_add" tag; it
     * reuses DeleteItemRequest as the body type.
     */
    public void addBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Adding to bookmarks...");
        addItemId = deleteItemRequest.getItemID();
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "bookmark/add",
                APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this,
                "bookmark_add", apiRequestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Dispatches on the request tag and ignores null or unknown tags. For both bookmark replies it
     * hides the dialog and parses the result text as ListingStatus; only status code 1001 with an
     * attached activity shows the message and updates the first matching item in list. Parse
     * errors are logged.
     */
    @Override
    public void onSuccessResponse(Object result, String methodName) {
        super.onSuccessResponse(result, methodName);
        ListingStatus insightListingModel;
        if (methodName == null)
            return;
        switch (methodName) {

            case "bookmark_add":
                try {
                    hideProgressDialog();
                    Type listType = new TypeToken<ListingStatus>() {
                    }.getType();
                    insightListingModel = new Gson().fromJson(result.toString(), listType);
                    if (insightListingModel != null && insightListingModel.status.getCode() == 1001 && getActivity() != null) {
                        CommonUtil.showToast(getActivity(), insightListingModel.status.getMessage());
                        for (TrendingDetailsModel.Data data : list) {
                            InsightListingModel.Data model = data.getInsight();
                            if (model.itemID == addItemId) {
                                // Lowercase "y" matches the flag passed to
                                // CommonUtil.updateBookmarkStatus for added bookmarks.
                                model.isBookmarked = "y".toLowerCase();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    SteelMintLog.printStackTrace(e);
                }
                break;
            case "delete_items":
                try {
                    hideProgressDialog();
                    Type listType = new TypeToken<ListingStatus>() {
                    }.getType();
                    insightListingModel = new Gson().fromJson(result.toString(), listType);
                    if (insightListingModel != null && insightListingModel.status.getCode() == 1001 && getActivity() != null) {
                        CommonUtil.showToast(getActivity(), insightListingModel.status.getMessage());
                        for (TrendingDetailsModel.Data data : list) {
                            InsightListingModel.Data model = data.getInsight();
                            if (model.itemID == deleteItemId) {
                                // "N".toLowerCase() gives "n", the same flag the remove handler
                                // stores locally.
                                model.isBookmarked = "N".toLowerCase();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    SteelMintLog.printStackTrace(e);
                }
                break;
        }
    }

    /**
     * When the fragment is detached it returns before hiding the progress dialog or showing the
     * message.
     */
    @Override
    public void onErrorResponse(Status status, String methodName) {
        super.onErrorResponse(status, methodName);
        if (getActivity() == null)
            return;
        hideProgressDialog();
        CommonUtil.showToast(getActivity(), status.getMessage());

    }

    /**
     * Each call creates a new non-cancellable dialog and replaces the field reference, so
     * hideProgressDialog can dismiss only the latest one.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Clears the field after dismissing, so later calls do nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Hands the collected item ids to MainActivity when the view is torn down; this cast assumes
     * the host is a MainActivity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity)getActivity()).callAPIUpdateCount(arrayListItemId);
        Log.d("intelList", arrayListItemId.toString());
    }
}
