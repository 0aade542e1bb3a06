/*
 * Shows one magazine issue in detail above a horizontal strip of recent issues, and lets the user
 * preview, read, share and bookmark it. onCreateView runs a fixed sequence: views are looked up,
 * the header is adjusted, the arguments decide whether an issue was passed in or must be fetched
 * by id, the cached listing is shown, and only then are click listeners attached. Network work
 * goes through BackgroundTask, whose results come back to onSuccessResponse or onErrorResponse
 * keyed by a tag string: magazine, magazine_details, bookmark_add or delete_items. The field
 * magazineData holds the issue on screen, and the share, preview, read-more and bookmark handlers
 * all read from it.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.adapters.MagazineRecyclerAdapter;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.MagazineResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Implements OnRefreshListener so a pull on swipeLayout lands in onRefresh, which fetches the
 * listing again.
 */
public class MagazineFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeLayout;
    private ImageView magazineImage;
    private RecyclerView magazineRecycler;
    private ShimmerRecyclerView magazineShimmerRecycler;
    public MagazineRecyclerAdapter magazineRecyclerAdapter;
    private TextView viewAllBtn;
    private NestedScrollView scrollView;
    private RelativeLayout preLoginLayout, postLoginLayout;
    private LinearLayout selectBtn, contentLayout;
    private ImageView search, addBookmark, removeBookmark, share, imgCalender, closeIcon;
    private NumberPicker monthPicker, yearPicker;
    private RelativeLayout relative_back;
    private FrameLayout dateFrame;
    private TextView datePublished, magazineTitle,preloginTitle, preloginDescription;
    SteelMintTextView preview, readMore, logIn, buyNow;
    /**
     * Issue currently on screen, set by setData and changeItem; the share, preview, read-more and
     * bookmark handlers expect it to be set before they fire.
     */
    public MagazineResponse.Data magazineData;
    private View view, toolbar, goToBookmarkScreen, backgroundView;
    /**
     * Id of the issue requested through a share link or notification, sent as itemID by
     * callMagazineDetailsAPI.
     */
    private int magazineItemID;
    public RelativeLayout LoginPre, buyNowPrelogin, preloginScreen, close;
    /**
     * Labels for monthPicker; the picker's value is an index into this array, so value 0 maps to
     * the first label.
     */
    String[] monthValues = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Labels for yearPicker, read by index in the select button handler; fillYearPicker rebuilds
     * this array and sets the picker range to match its eleven entries.
     */
    String[] yearValues = {"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020"};
    /**
     * isDataSet becomes true once an issue came from the arguments or a result came back from the
     * list screen; while it is false, getDataFromLocalDB shows the first cached issue and fetches
     * the listing. isFromBookmarks hides the toolbar.
     */
    boolean isDataSet, isFromBookmarks;
    /**
     * Id of the last issue sent to the bookmark add call.
     */
    int addedItemId;
    private List<MagazineResponse.Data> magazineList;
    /**
     * Arguments saved by getDataFromBundle; the bookmarks button handler later replaces it with a
     * new Bundle.
     */
    Bundle bundle;
    boolean isDeepLink = false; //for checking whether the screen is opened from a notification or a share link
    /**
     * Dialog shown during bookmark calls; hideProgressDialog nulls it after dismissing, so a
     * second hide does nothing.
     */
    private ProgressDialog progressDialog;
    int deleteItemID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initUI, setupHeader and setData look up
        // children from it.
        view = inflater.inflate(R.layout.fragment_magazine, container, false);
        // initUI must run first because every later step touches the views it assigns.
        initUI();
        setupHeader();
        // getDataFromBundle must run before getDataFromLocalDB, because the flags it sets
        // (isDataSet, isDeepLink) decide what the cache load shows and which API calls follow.
        getDataFromBundle();
        getDataFromLocalDB();
        // Listeners are attached last, once every view field is assigned.
        setListeners();
        return view;
    }

    /**
     * This method is used to set custom header for the screen with title and icons.
     */
    private void setupHeader() {
        TextView title = view.findViewById(R.id.txt_header_title);
        title.setText(R.string.steel_360_magazine);
        // The shared header layout carries search, price and font-size controls that this screen
        // hides, and its calendar slot is reused with an event icon that opens the month and year
        // picker.
        search.setVisibility(View.GONE);
        imgCalender.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_event_events_1, null));
        view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        view.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
    }

    /**
     * This method is used to set the last fetched magazine if user is visiting the screen without internet
     * or it is called to used to set last stored list before new api call is made.
     */
    private void getDataFromLocalDB() {
        // The cached response carries the listing in magazineList, which is parsed again here with
        // Gson.
        MagazineResponse response = CommonUtil.getMagazineListingFromLocalDB();
        if (response != null) {
            // An anonymous TypeToken subclass keeps the List's element type at runtime; without it
            // Gson would produce generic maps instead of MagazineResponse.Data objects.
            Type listType = new TypeToken<List<MagazineResponse.Data>>() {
            }.getType();
            magazineList = new Gson().fromJson(response.magazineList, listType);
            if (magazineList != null && !magazineList.isEmpty()) {
                if (magazineList.size() > 0) {
                    setAdapters();
                }
                // A deep link waits for the details call instead, and an issue already passed in
                // the arguments is kept; otherwise the newest cached issue, at index 0, is shown
                // at once.
                if (!isDataSet && !isDeepLink) {
                    setData(magazineList.get(0));
                }
            }
        }
        // The listing is fetched only when no issue came in the arguments; offline,
        // callMagazineAPI just stops the refresh spinner.
        if (!isDataSet) {
            callMagazineAPI();
        }
        // Deep links also fetch the single issue by magazineItemID; both calls can run together,
        // and the listing handler skips setData when isDeepLink is set, so the details result is
        // the one shown.
        if(isDeepLink){
            callMagazineDetailsAPI();
        }
    }

    /**
     * This method reads the fragment arguments (opened from bookmarks, from the full magazine list,
     * from a share link or from a notification) for setting up data accordingly.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        this.bundle = bundle;
        if (bundle != null) {
            // A missing key reads as false.
            isFromBookmarks = bundle.getBoolean("IS_FROM_BOOKMARKS");
            // When opened from the full list, the view-all, calendar and bookmarks-screen entries
            // are hidden.
            if (bundle.containsKey("magazineAll")) {
                viewAllBtn.setVisibility(View.GONE);
                imgCalender.setVisibility(View.GONE);
                goToBookmarkScreen.setVisibility(View.GONE);
            }
            // A share link carries the id as an int under magazine_id; an absent key reads as 0.
            if (bundle.containsKey("isFromShareLink")) {
                isDeepLink = true;
                magazineItemID = bundle.getInt("magazine_id");
            }
            if (bundle.containsKey("NOTIFICATION_DATA")) {
                // Notification extras carry the id as a String under itemID, so it is parsed here;
                // a non-numeric value throws NumberFormatException.
                magazineItemID = Integer.valueOf((String)bundle.get("itemID"));
                isDeepLink = true;
            }
            // A whole issue passed as a Serializable is shown right away and sets isDataSet, which
            // later keeps the cached first issue from replacing it and skips the listing call.
            MagazineResponse.Data data = (MagazineResponse.Data) bundle.getSerializable("magazine");
            if (data != null) {
                setData(data);
                isDataSet = true;
            }
            if (isFromBookmarks) {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the sign-in overlay and switches its description to the magazine-access text,
     * replacing the bookmarks text that initUI sets.
     */
    public void showPreloginScreen(){
        preloginScreen.setVisibility(View.VISIBLE);
        preloginTitle.setText(getString(R.string.steel_360_magazine));
        preloginDescription.setText(getString(R.string.access_magazine));
    }

    /**
     * This method is used to set Listeners on UI elements.
     */
    private void setListeners() {
        // A deep-link visit goes to a new HomeFragment instead of the activity's back handling;
        // Constants.NOT_CALL_BUNDLE is set on both paths afterwards.
        relative_back.setOnClickListener(view -> {
            if(!isDeepLink){
                getActivity().onBackPressed();
            }else {
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity) getActivity()).gotoFragment(homeFragment, null, null, getActivity());
            }
            Constants.NOT_CALL_BUNDLE =true;
        });

        goToBookmarkScreen.setOnClickListener(view -> {
            // Reuses the bundle field; FRAGMENT_NUMBER is passed on to BookmarksFragment.
            bundle = new Bundle();
            bundle.putInt("FRAGMENT_NUMBER", 3);
            ((MainActivity) getActivity()).gotoFragment(new BookmarksFragment(), bundle, getClass().getName(), getActivity());
        });

        share.setOnClickListener(view -> {
            try {
                // Builds a share link from the displayed issue; any exception, including one from
                // magazineData being unset, is caught and shown as a generic toast.
                CommonUtil.createBranchLink(getActivity(), magazineData.title, magazineData.datePublished, magazineData.imageURL, "magazine", magazineData.magazineId);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(),"Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

        viewAllBtn.setOnClickListener(view -> {
            MagazineListFragment magazineListFragment = new MagazineListFragment();
            // Request code 156 is what onActivityResult checks to recognise a result from this
            // list screen.
            magazineListFragment.setTargetFragment(this, 156);
            ((MainActivity) getActivity()).gotoFragment(magazineListFragment, null, "MagazineListFragment", getActivity());
        });

        selectBtn.setOnClickListener(view -> {
            // Slides the picker frame 1000 px down over one second while hiding it, then opens the
            // list filtered by the chosen month and year.
            TranslateAnimation ani = new TranslateAnimation(0, 0, 0, 1000);
            ani.setDuration(1000);
            dateFrame.startAnimation(ani);
            dateFrame.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            // Picker values are indices into the label arrays, so a monthPicker value of 3 sends
            // monthValues[3], which is Apr; the strings travel as selectedYear and selectedMonth.
            bundle.putString("selectedYear", yearValues[yearPicker.getValue()].toString());
            bundle.putString("selectedMonth", monthValues[monthPicker.getValue()].toString());
            ((MainActivity) getActivity()).gotoFragment(new MagazineListFragment(), bundle, "MagazineListFragment", getActivity());
        });

        imgCalender.setOnClickListener(view -> {
            // The pickers are refilled on every open; the frame slides up from 1000 px below into
            // place, and backgroundView is shown behind it.
            fillYearPicker();
            fillNumberPicker();
            TranslateAnimation ani = new TranslateAnimation(0, 0, 1000, 0);
            ani.setDuration(1000);
            dateFrame.startAnimation(ani);
            dateFrame.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);
        });

        // Reverses the opening slide and hides both the frame and the dimmed background.
        closeIcon.setOnClickListener(view -> {
            TranslateAnimation ani = new TranslateAnimation(0, 0, 0, 1000);
            ani.setDuration(1000);
            dateFrame.startAnimation(ani);
            dateFrame.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        });

        preview.setOnClickListener(view -> {
            // An unavailable preview is marked by the literal value hidden, compared
            // case-insensitively; any other value is loaded as a web page.
            if (!magazineData.magazinePreviewURL.equalsIgnoreCase("hidden")) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_WEBVIEW_URL", magazineData.magazinePreviewURL);
                bundle.putString("WEBVIEW_TITLE", magazineData.title);
                ((MainActivity) getActivity()).gotoFragment(new WebViewFragment(), bundle, getClass().getName(), getActivity());
            }
            else {
                Toast.makeText(getActivity(), "Data not available!", Toast.LENGTH_LONG).show();
            }
        });

        readMore.setOnClickListener(view -> {
            // The same rule applies to the full issue; a hidden download URL shows an upgrade
            // message instead of opening the page.
            if (!magazineData.magazineDownloadURL.equalsIgnoreCase("hidden")) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_WEBVIEW_URL", magazineData.magazineDownloadURL);
                bundle.putString("WEBVIEW_TITLE", magazineData.title);
                ((MainActivity) getActivity()).gotoFragment(new WebViewFragment(), bundle, getClass().getName(), getActivity());
            }
            else
            {
                // Checked before any use of the context, so a detached fragment shows nothing.
                if (getActivity() == null)
                    return;

                Toast toast = Toast.makeText(getActivity(), R.string.magazine_360_upgrade, Toast.LENGTH_LONG);
                // Toast.getView returns null for default text toasts on newer Android releases;
                // then the custom styling is skipped and CommonUtil.showToast is used instead.
                View view1 = toast.getView();

                if (view1 != null)
                {
                    Drawable drawable = view1.getBackground();

                    if (drawable != null)
                    {
                        // Tints the toast's own background dark and its message white.
                        drawable.setColorFilter(getResources().getColor(R.color.dark_black), PorterDuff.Mode.SRC_IN);
                    }

                    TextView text = view1.findViewById(android.R.id.message);
                    text.setTextColor(getResources().getColor(R.color.white));
                    toast.show();
                }
                else
                {
                    CommonUtil.showToast(getActivity(), "Upgrade plan to view");
                }
            }
        });

        logIn.setOnClickListener(view -> {
            // Login and buy-now in the pre-login layout send a tracking event and pass its name as
            // parent_event; the overlay buttons LoginPre and buyNowPrelogin open the same screens
            // without tracking.
            Tracker.sendEvent("home_steel_360_magazine_log_in");
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            bundle.putString("parent_event", "home_steel_360_magazine_log_in");
            ((SuperActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, LoginActivity.class);
        });

        LoginPre.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((SuperActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, LoginActivity.class);
        });

        buyNow.setOnClickListener(view -> {
            Tracker.sendEvent("home_steel_360_magazine_buy_now");
            Bundle bundle = new Bundle();
            // Buying also goes through LoginActivity, and FRAGMENT_NAME chooses which screen it
            // opens.
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            bundle.putString("parent_event", "home_steel_360_magazine_buy_now");
            ((SuperActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, LoginActivity.class);
        });

        buyNowPrelogin.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((SuperActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, LoginActivity.class);
        });

        addBookmark.setOnClickListener(view -> {
            // Offline, the tap does nothing. The icons are swapped before the server answers, so
            // the screen shows the new state while the request runs.
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                // isUserLoggedIn also makes preLoginLayout visible when the user is signed out.
                if (isUserLoggedIn()) {
                    removeBookmark.setVisibility(View.VISIBLE);
                    addBookmark.setVisibility(View.GONE);
                    addBookmarks(new DeleteItemRequest(magazineData.magazineId, "magazine"));
                }
                else {
                    showPreloginScreen();
                }
            }
        });

        removeBookmark.setOnClickListener(view -> {
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                if (isUserLoggedIn()) {
                    removeBookmark.setVisibility(View.GONE);
                    addBookmark.setVisibility(View.VISIBLE);
                    // The removal request carries type magazine plus the extra value bookmark,
                    // unlike the add request.
                    removeBookmarks(new DeleteItemRequest(magazineData.magazineId, "magazine", "bookmark"));
                }
                else {
                    showPreloginScreen();
                }
            }
        });

        // Dismisses only the sign-in overlay; nothing else changes.
        close.setOnClickListener(view -> {
            preloginScreen.setVisibility(View.GONE);
        });
    }

    /**
     * This method is used to set recycler view adapter for recent magazine list.
     **/
    private void setAdapters() {
        // Stops the shimmer placeholder and builds a new adapter over magazineList on every call,
        // so the strip shows whichever source, cache or network, set magazineList last.
        magazineShimmerRecycler.hideShimmerAdapter();
        magazineRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        magazineRecyclerAdapter = new MagazineRecyclerAdapter(getActivity(), magazineList, MagazineFragment.this);
        magazineRecycler.setAdapter(magazineRecyclerAdapter);
        magazineRecyclerAdapter.notifyDataSetChanged();
        magazineRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to initialise UI components for the fragment.
     **/
    private void initUI() {
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        magazineImage = view.findViewById(R.id.magazine_image);
        magazineRecycler = view.findViewById(R.id.magazine_recycler);
        magazineShimmerRecycler = view.findViewById(R.id.magazine_shimmer_recycler);
        viewAllBtn = view.findViewById(R.id.view_all_btn);
        monthPicker = view.findViewById(R.id.month_picker);
        yearPicker = view.findViewById(R.id.year_picker);
        closeIcon = view.findViewById(R.id.close_icon);
        selectBtn = view.findViewById(R.id.select_btn);
        dateFrame = view.findViewById(R.id.date_frame);
        imgCalender = view.findViewById(R.id.img_maps);
        backgroundView = view.findViewById(R.id.background);
        toolbar = view.findViewById(R.id.toolbar);
        preview = view.findViewById(R.id.preview);
        readMore = view.findViewById(R.id.read_more);
        scrollView = view.findViewById(R.id.scroll_magazine);
        preLoginLayout = view.findViewById(R.id.pre_login_layout_magazine);
        postLoginLayout = view.findViewById(R.id.post_login_layout_magazine);
        logIn = view.findViewById(R.id.login_magazine);
        buyNow = view.findViewById(R.id.buy_now_magazine);
        goToBookmarkScreen = view.findViewById(R.id.bookmarks);
        relative_back = view.findViewById(R.id.relative_back);
        search = view.findViewById(R.id.img_search);
        addBookmark = view.findViewById(R.id.bookmark_magazine_unchecked);
        removeBookmark = view.findViewById(R.id.bookmark_magazine_checked);
        share = view.findViewById(R.id.share_magazine);
        magazineTitle = view.findViewById(R.id.magazine_title);
        datePublished = view.findViewById(R.id.date_published);
        contentLayout = view.findViewById(R.id.linear_content);
        preloginScreen = view.findViewById(R.id.layout_pre_login);
        close = view.findViewById(R.id.img_close_pre_log_in);
        preloginTitle = view.findViewById(R.id.pre_header_title);
        preloginDescription = view.findViewById(R.id.pre_dscrp);

        // The overlay's default text is the bookmarks prompt; showPreloginScreen overwrites the
        // description with the magazine-access text.
        preloginTitle.setText(getString(R.string.steel_360_magazine));
        preloginDescription.setText(getString(R.string.access_bookmarks));

        // Until data arrives, shimmer placeholders show and the issue content stays hidden;
        // setData and the listing response reveal it.
        magazineShimmerRecycler.showShimmerAdapter();
        contentLayout.setVisibility(View.GONE);

        ((MainActivity) getActivity()).hideBottomNavigation();

        if (isFromBookmarks) {
            toolbar.setVisibility(View.GONE);
        }
        // isUserLoggedIn already shows preLoginLayout when signed out; the else branch also hides
        // the post-login controls.
        if (isUserLoggedIn()) {
            postLoginLayout.setVisibility(View.VISIBLE);
            preLoginLayout.setVisibility(View.GONE);
        } else {
            postLoginLayout.setVisibility(View.GONE);
            preLoginLayout.setVisibility(View.VISIBLE);
        }
        // Looked up after the others but before setListeners runs, which attaches their handlers.
        buyNowPrelogin = view.findViewById(R.id.relative_buy_now);
        LoginPre = view.findViewById(R.id.relative_log_in);
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every return, for example back from LoginActivity, the overlay is dismissed and the
        // login-dependent layouts are worked out again, since sign-in may have changed.
        preloginScreen.setVisibility(View.GONE);
        if (isUserLoggedIn()) {
            postLoginLayout.setVisibility(View.VISIBLE);
            preLoginLayout.setVisibility(View.GONE);
        } else {
            postLoginLayout.setVisibility(View.GONE);
            preLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to fill the values for list datepicker for magazine month list.
     */
    private void fillNumberPicker() {
        try {
            monthValues = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            // Wrapping is off so the wheel stops at both ends. NumberPicker rejects a label array
            // shorter than its range, so the label count and setMaxValue must change together; 0
            // to 11 fits the twelve labels.
            monthPicker.setWrapSelectorWheel(false);
            monthPicker.setDisplayedValues(monthValues);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to fill the values for list datepicker for magazine year list.
     */
    private void fillYearPicker() {
        try {
            // Eleven labels for the range 0 to 10; adding a year means raising setMaxValue to
            // match.
            yearValues = new String[]{"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020"};
            yearPicker.setWrapSelectorWheel(false);
            yearPicker.setDisplayedValues(yearValues);
            yearPicker.setMinValue(0);
            yearPicker.setMaxValue(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to change the UI of magazine screen when click on a different image from recents list.
     **/
    public void changeItem(MagazineResponse.Data data) {
        // Updates less than setData does: it swaps the image, title and date and scrolls up, but
        // does not touch the bookmark icons, the image click listener or content visibility.
        magazineData = data;
        Picasso.get().load(magazineData.imageURL).into(magazineImage);
        magazineTitle.setText(magazineData.title);
        datePublished.setText(magazineData.datePublished);
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
    }

    /**
     * This method is used to get the list of recent magazines. It is called when user scrolls down on pull to refresh.
     **/
    public void callMagazineAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // The spinner turns on for the request and is turned off by the success or error
            // callback; offline it is turned off at once, so a pull-to-refresh does not keep
            // spinning.
            swipeLayout.setRefreshing(true);
            String token = CommonUtil.getAccessToken(getActivity());
            CommonUtil.getMemId(getActivity());
            HashMap<String, String> params = new HashMap<>();
            // Always asks for page 1 of the magazine section; the tag magazine routes the result
            // to the listing branch of onSuccessResponse.
            params.put("pageNumber", "1");
            params.put("accessToken", token);
            params.put("resourceType", "app");
            params.put("section", "magazine");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "magazine", null, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), MagazineFragment.this, "magazine", apiRequestDetails);
            // THREAD_POOL_EXECUTOR lets this run alongside the details call instead of queuing
            // behind it on AsyncTask's default serial executor.
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * This method is used to get the details of the magazine opened from a share link or notification.
     **/
    public void callMagazineDetailsAPI() {
        // Offline, nothing is sent and the spinner is left as it was.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            swipeLayout.setRefreshing(true);
            String token = CommonUtil.getAccessToken(getActivity());
            CommonUtil.getMemId(getActivity());
            HashMap<String, String> params = new HashMap<>();
            params.put("pageNumber", "1");
            // Same endpoint as the listing call, narrowed by itemID; the separate tag
            // magazine_details tells the callback to show only the first result.
            params.put("itemID", String.valueOf(magazineItemID).trim());
            params.put("accessToken", token);
            params.put("resourceType", "app");
            params.put("section", "magazine");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "magazine", null, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), MagazineFragment.this, "magazine_details", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * This method is used to set the data of API call response and shows it on UI.
     */
    @Override
    public void onSuccessResponse(Object result, String tag) {
        super.onSuccessResponse(result, tag);

        // Exceptions thrown in any branch are caught and printed, so a malformed response does not
        // crash the screen.
        try {
            switch (tag) {
                case "magazine":
                    swipeLayout.setRefreshing(false);
                    MagazineResponse magazineResponse = null;
                    magazineResponse = new Gson().fromJson(result.toString(), new TypeToken<MagazineResponse>() {
                    }.getType());
                    // A non-empty list rebuilds the strip, reveals the content and shows the first
                    // issue unless this is a deep link, where the details result decides what is
                    // shown.
                    magazineList = magazineResponse.data;
                    if (magazineList != null && !magazineList.isEmpty()) {
                        if (magazineList.size() > 0) {
                            setAdapters();
                        }
                        magazineImage.setBackgroundColor(getResources().getColor(R.color.white));
                        contentLayout.setVisibility(View.VISIBLE);
                        magazineShimmerRecycler.hideShimmerAdapter();
                        if(!isDeepLink){
                            setData(magazineList.get(0));
                        }
                    } else {
                        magazineShimmerRecycler.hideShimmerAdapter();
                        // An empty or missing list only stops the shimmer and shows a toast; the
                        // previous issue, if any, stays on screen.
                        Toast.makeText(getActivity(), "Data not available!", Toast.LENGTH_LONG).show();
                    }

                    //save data in local
                    BackgroundTaskUtility.storeDataLocally("DB_MAGAZINE", magazineResponse);
                    break;

                case "magazine_details":
                    swipeLayout.setRefreshing(false);
                    magazineResponse = new Gson().fromJson(result.toString(), new TypeToken<MagazineResponse>() {
                    }.getType());
                    // Only the first element is shown, and the strip adapter is not rebuilt,
                    // though magazineList now refers to this result; an empty list leaves the
                    // screen as it was.
                    magazineList =magazineResponse.data;
                    if(magazineList != null && !magazineList.isEmpty()){
                        setData(magazineList.get(0));
                    }
                    break;

                // Add and delete share one path: the dialog is dismissed and the status parsed;
                // only code 1001 fetches the listing again and shows the server message, while any
                // other code leaves the swapped icons as they are.
                case "bookmark_add":
                case "delete_items":
                    hideProgressDialog();
                    ListingStatus status;
                    Type listingStatus = new TypeToken<ListingStatus>() {
                    }.getType();
                    status = new Gson().fromJson(result.toString(), listingStatus);
                    if (status != null) {
                        if (status.status.getCode() == 1001) {
                            // The response can arrive after the fragment has detached, so both the
                            // refetch and the toast need an activity.
                            if (getActivity() != null) {
                                callMagazineAPI();
                                CommonUtil.showToast(getActivity(), status.status.getMessage());
                            }
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is called when user navigates back from login screen. It is used to call the necessary APIs
     * and refresh the UI of the current screen.
     **/
    @Override
    public void reloadActivity(String parentEvent) {
        // The layouts switch to the signed-in state every time; the listing is fetched again with
        // the new access token only for the login event, compared case-insensitively.
        postLoginLayout.setVisibility(View.VISIBLE);
        preLoginLayout.setVisibility(View.GONE);
        if (parentEvent.equalsIgnoreCase("login")) {
            callMagazineAPI();
            if(isDeepLink){
                callMagazineDetailsAPI();
            }
        }
    }

    /**
     * This method is used to set the data magazine receive after selecting a magazine from the list.
     **/
    public void setData(MagazineResponse.Data data) {
        // Logs the title under the tag detailsM; a null data throws here before any view changes.
        Log.d("detailsM", "details" + data.title);
        this.magazineData = data;
        magazineTitle = view.findViewById(R.id.magazine_title);
        contentLayout = view.findViewById(R.id.linear_content);
        // Reveals the content and stops the shimmer itself, so it also works on the arguments path
        // before any network result.
        magazineImage.setBackgroundColor(getResources().getColor(R.color.white));
        contentLayout.setVisibility(View.VISIBLE);
        magazineShimmerRecycler.hideShimmerAdapter();
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
        magazineTitle.setText(data.title);
        datePublished.setText(data.datePublished);
        // The image loads only for a valid URL string; otherwise the previous image stays.
        if(CommonUtil.isValidString(data.imageURL)){
            Picasso.get().load(data.imageURL).into(magazineImage);
        }
        // The listener is replaced on each call and captures this data, so a tap opens the
        // full-screen viewer for the issue last passed here, with an empty path when the URL is
        // not valid.
        magazineImage.setOnClickListener(view -> {
            String imagePath = CommonUtil.isValidString(data.imageURL) ? data.imageURL : "";
            Intent intentView = new Intent(getActivity(), SlidingDetailsActivity.class);
            intentView.putExtra("imagepath", imagePath);
            startActivity(intentView);
        });
        // Only Y or N, ignoring case, change the icons; any other value keeps the current ones,
        // and a null flag throws.
        if (data.isBookmarked.equalsIgnoreCase("Y")) {
            addBookmark.setVisibility(View.GONE);
            removeBookmark.setVisibility(View.VISIBLE);
        } else if (data.isBookmarked.equalsIgnoreCase("N")) {
            addBookmark.setVisibility(View.VISIBLE);
            removeBookmark.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to remove the magazine from bookmarks. It calls the delete items API.
     **/
    public void removeBookmarks(DeleteItemRequest itemRequest) {
        // The dialog is not cancelable, so the screen stays blocked until the success or error
        // callback calls hideProgressDialog.
        showProgressDialog("Removing from bookmarks");
        String relativeUrl = "delete/items";
        // The request object is sent as a JSON body, and the access token goes in the parameters
        // built by APIUtils.
        String requestBody = APIUtils.getJson(itemRequest);
        HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", relativeUrl, requestBody, params);
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "delete_items", apiRequestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * This method is used to add the magazine in bookmarks. It calls the bookmarks API.
     **/
    public void addBookmarks(DeleteItemRequest itemRequest) {
        showProgressDialog("Adding to bookmarks...");
        // Records which issue was sent for bookmarking before the request starts.
        addedItemId = itemRequest.getItemID();
        String relativeUrl = "bookmark/add";
        String requestBody = APIUtils.getJson(itemRequest);
        HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", relativeUrl, requestBody, params);
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "bookmark_add", apiRequestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * This method is to check the whether user if logged in or not.
     **/
    public boolean isUserLoggedIn() {
        // When signed out it also makes preLoginLayout visible, so callers that only want the
        // answer still change the layout.
        if (!CommonUtil.isUserLoggedIn(getActivity())) {
            preLoginLayout.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh fetches only the listing, never the deep-link details.
        callMagazineAPI();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Matches request code 156 from the view-all handler and result code -1, which is
        // Activity.RESULT_OK; a match sets isDataSet, which only matters for later calls to
        // getDataFromLocalDB.
        if (i == 156 && i2 == -1) {
            if (intent != null) {
                isDataSet = true;
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("magazine")) {
                }
            }
        }
    }

    @Override
    public void onErrorResponse(Status status, String apiName) {
        super.onErrorResponse(status, apiName);
        // Resets every loading indicator whichever call failed, then shows the server's message.
        swipeLayout.setRefreshing(false);
        magazineShimmerRecycler.hideShimmerAdapter();
        hideProgressDialog();
        CommonUtil.showToast(getActivity(), status.getMessage());
    }

    /**
     * This method is used to show progress dialog.
     **/

    private void showProgressDialog(String msg) {
        // A new dialog is built from getContext on each call, so the fragment must be attached.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * This method is used to hide the progress dialog.
     **/
    private void hideProgressDialog() {
        // The null and showing checks let this run for responses that never opened a dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
