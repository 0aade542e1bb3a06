/*
 * Shows the tenders screen, a tab strip over a ViewPager whose pages get three JSON payloads: the
 * featured listing, the tender collection and the tender counts. On creation it loads cached
 * copies of all three from the local database, then starts three concurrent background requests.
 * Each success callback stores its payload and sets one of three readiness flags, and the pager
 * adapter is built only once all three flags are true. A pre-login overlay, kept in public static
 * fields, asks guests to log in or buy a package when they tap a gated action such as bookmarks.
 * The selected tab position is saved to preferences when the view is destroyed and restored the
 * next time the pager is set up.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.TendersViewPagerAdpater;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.model.TendersCollectionResponse;
import mint.steel.com.steelmint.model.TendersCountResponse;
import mint.steel.com.steelmint.model.TendersListingRequest;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class TendersFragment extends SuperFragment implements View.OnClickListener {
    private static final String TAG = TendersFragment.class.getName();
    View view;
    ImageView imgSearch, imgMap;
    View imgBookmark, backButton;

    /**
     * Static, so every instance and any other class see the same views: the latest onCreateView
     * overwrites them, and onDestroy clears them only while they still belong to this instance's
     * view.
     */
    public static RelativeLayout preloginScreen, logIn, closePreLogin,buyNow;
    public static TextView preloginTitle, preloginDescription;
    public static LinearLayout alertSet;
    private String parentEvent;
    TabLayout tabLayout;
    ViewPager viewPager;
    Bundle bundle;
    ProgressDialog progressDialog;
    String featuredData;
    String tendersCollectionData;
    String tendersCountData;
    /**
     * One readiness flag per payload (featured listing, collection, count); the pager is set up
     * only when all three are true.
     */
    boolean apiTenders;
    boolean apiCollection;
    boolean apiCount;
    private boolean isDeepLink;
    /**
     * Holds the name of the last tab reported to Tracker, so selecting the same tab again does not
     * send a duplicate event.
     */
    private String sectionToTrack=null;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tenders, container, false);
        initializeUI();
        setupHeader(view);
        clickListeners();

        // This local shadows the bundle field, which setUpViewPager fills separately for the
        // adapter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentEvent = bundle.getString("parent_event");
            // Only the key's presence is checked and its value is never read; it makes the back
            // button open HomeFragment instead of going back.
            if (bundle.containsKey(IntentKeys.TENDER_DEEP_LINK)) {
                isDeepLink = true;
            }
        }
        // Must come after initializeUI, because a complete cache sets up the pager at once through
        // tabLayout and viewPager.
        fetchDataFromLocalDB();
        return view;
    }

    private void setupHeader(View view) {
        ((TextView)view.findViewById(R.id.txt_header_title)).setText(R.string.tenders);

        view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        view.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
    }

    @Override
  public void onResume() {
        super.onResume();
        // Makes sure a guest who left through the overlay to log in or buy comes back to a hidden
        // overlay.
        preloginScreen.setVisibility(View.GONE);
    }

    private void initializeUI() {
        imgSearch = view.findViewById(R.id.img_search);
        imgBookmark = view.findViewById(R.id.bookmarks);
        imgMap = view.findViewById(R.id.img_maps);
        viewPager = view.findViewById(R.id.view_pager_tenders);
        backButton = view.findViewById(R.id.relative_back);
        tabLayout = view.findViewById(R.id.tab_tenders);

        closePreLogin = view.findViewById(R.id.img_close_pre_log_in);
        preloginScreen = view.findViewById(R.id.layout_pre_login);
        preloginTitle = view.findViewById(R.id.pre_header_title);
        preloginDescription = view.findViewById(R.id.pre_dscrp);
        alertSet = view.findViewById(R.id.alert_set);

        ((MainActivity)Objects.requireNonNull(getActivity())).hideBottomNavigation();

        buyNow = view.findViewById(R.id.relative_buy_now);
        logIn = view.findViewById(R.id.relative_log_in);
        logIn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            if (CommonUtil.isValidString(parentEvent)) {
                // The event name is the parent event, then the snake-cased overlay title, then
                // "_log_in"; it is also passed on as the next screen's parent_event so tracking
                // stays chained.
                String eventName =  parentEvent + CommonUtil.toSnakeCase(preloginTitle.getText().toString()) + "_log_in";
                Tracker.sendEvent(eventName);
                bundle.putString("parent_event", eventName);
            }
            // The login and buy-now handlers differ only in the event suffix and this
            // FRAGMENT_NAME value, and both go through goToLoginScreen.
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        buyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            if (CommonUtil.isValidString(parentEvent)) {
                String eventName =  parentEvent + CommonUtil.toSnakeCase(preloginTitle.getText().toString()) + "_buy_now";
                Tracker.sendEvent(eventName);
                bundle.putString("parent_event", eventName);
            }
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getText()!=null) {
                    // Compares case-insensitively against the stored name, so reselecting the tab
                    // that was last reported returns before any event is sent.
                    if(sectionToTrack!= null && sectionToTrack.equalsIgnoreCase(tab.getText().toString().toLowerCase())){
                        return;
                    }
                    sectionToTrack = tab.getText().toString();
                    // For example, a parent event "home" and a tab labelled "Live" send
                    // "home_live".
                    Tracker.sendEvent(parentEvent + "_" + sectionToTrack.toLowerCase());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void clickListeners() {
        imgBookmark.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closePreLogin.setOnClickListener(this);
        alertSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search: {
                ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new TenderGenericSearchFragment(), null, getClass().getName(), getActivity());
                break;
            }
            case R.id.bookmarks: {
                // Guests do not navigate; the shared overlay is retitled for bookmarks and shown
                // instead.
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FRAGMENT_NUMBER", 1);
                    ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new BookmarksFragment(), bundle, getClass().getName(), getActivity());
                } else {
                    preloginTitle.setText(getString(R.string.bookmark));
                    preloginDescription.setText(getString(R.string.to_bookmark_tender));
                    preloginScreen.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.img_maps: {
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "TenderMapFragment");
                ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, MapsActivity.class);
                break;
            }
            case R.id.relative_back: {
                // After a deep link there may be nothing suitable to go back to, so HomeFragment
                // is opened explicitly instead.
                if (!isDeepLink)
                    Objects.requireNonNull(getActivity()).onBackPressed();
                else
                    ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new HomeFragment(), null, null, getActivity());
                break;
            }

            case R.id.img_close_pre_log_in: {
                preloginScreen.setVisibility(View.GONE);
                break;
            }

            case R.id.alert_set: {
                // Hides the alert strip only for this view; the choice is not saved, so it shows
                // again when the view is recreated.
                alertSet.setVisibility(View.GONE);
                break;
            }

            default:
                break;
        }
    }

    private void callAPI() {
        // When offline no request is sent and the progress bar stays hidden, so only cached data,
        // if complete, can fill the pager.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            ((MainActivity) getActivity()).showProgressBar();
            // The three requests run at the same time on the thread pool, so their callbacks can
            // arrive in any order; the flag check in onSuccessResponse does not depend on the
            // order.
            callTendersCountApi();
            callCollectionApi();
            callFeatureListingApi();
        }
    }

    private void callFeatureListingApi() {
        String access_token = CommonUtil.getAccessToken(getActivity());
        CommonUtil.getMemId(getActivity());
        // Asks for the "featured" listing with the current access token.
        String requestJson = APIUtils.getJson(new TendersListingRequest(access_token, 1, "featured", null));
        // The third argument, "tenders", comes back as the key in onSuccessResponse and selects
        // the parsing branch; the two other calls use their paths as keys the same way.
        new BackgroundTask(getContext(), this, "tenders", new APIRequestDetails("POST", "tenders", requestJson, null)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void callCollectionApi() {
        new BackgroundTask(getContext(), this, "tenders/collection", new APIRequestDetails("GET", "tenders/collection", null, null)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void callTendersCountApi() {
        new BackgroundTask(getContext(), this, "tenders/count", new APIRequestDetails("GET", "tenders/count", null, null)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void fetchDataFromLocalDB(){
        TenderListingResponse localDBTendersListing = CommonUtil.getTenderListingFromLocalDb();
        if(localDBTendersListing!=null){
            String tendersListingData =  localDBTendersListing.tenderData;
            // The field survives when the view is recreated on the same fragment instance, so a
            // payload that was already loaded takes priority over the cached one.
            if(featuredData==null) {
                featuredData = tendersListingData;
            }
            // The flag is set only for a non-empty payload, so an empty cache entry leaves the
            // pager waiting for the network.
            if(CommonUtil.isValidString(featuredData)){
                apiTenders = true;
            }
        }

        TendersCountResponse localDBTendersCount =CommonUtil.getTendersCountFromLocalDb();
        if(localDBTendersCount!=null && CommonUtil.isValidString(localDBTendersCount.dataString)){
            tendersCountData = localDBTendersCount.dataString;
            apiCount = true;
        }

        TendersCollectionResponse localDBTendersCollection = CommonUtil.getTendersCollectionFromLocalDb();
        if(localDBTendersCollection!=null && CommonUtil.isValidString( localDBTendersCollection.dataString)){
            tendersCollectionData = localDBTendersCollection.dataString;
            apiCollection = true;
        }

        // Requests are sent even when the cache is complete; their callbacks run later on the main
        // thread, after the flags are reset below.
        callAPI();
        if(apiTenders && apiCollection && apiCount){
            setUpViewPager();
            ((MainActivity)getActivity()).hideProgressBar();
            // Resetting here means the pager is rebuilt with fresh data only after all three
            // responses arrive, not after the first one.
            apiTenders=false;
            apiCollection=false;
            apiCount=false;
        }

    }
    private void setUpViewPager() {
        // Tab titles come from the adapter set below.
        tabLayout.setupWithViewPager(viewPager);
        bundle = new Bundle();

        // The adapter gets all three payloads as raw strings under these keys; the count data uses
        // its API path as its key.
        bundle.putString("tenders/count", tendersCountData);
        bundle.putString("COLLECTION_ALL", tendersCollectionData);
        bundle.putString("FEATURED_ALL", featuredData);

        TendersViewPagerAdpater adpater = new TendersViewPagerAdpater(getChildFragmentManager(), bundle,parentEvent);
        viewPager.setAdapter(adpater);

        // Restores the tab saved in onDestroyView, so returning to this screen reopens the last
        // viewed section.
        viewPager.setCurrentItem(CommonUtil.getIntPrefs(getActivity(), "tender_pos"));
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).hideProgressBar();
    }

    @Override
    public void onSuccessResponse(Object responseObject, String key) {
        super.onSuccessResponse(responseObject, key);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Callbacks can arrive after the fragment is detached; in that case the response is
        // dropped and nothing is stored.
        if (getActivity() != null) {
            String jsonResponse = responseObject.toString();

            switch (key) {
                case "tenders/collection": {
                    Type genericType = new TypeToken<TendersCollectionResponse>() {
                    }.getType();
                    // Collection and count keep the raw response string for the pager and save the
                    // parsed object to the local database for the next launch.
                    TendersCollectionResponse response = new Gson().fromJson(jsonResponse, genericType);
                    apiCollection = true;
                    tendersCollectionData = jsonResponse;
                    BackgroundTaskUtility.storeDataLocally("DB_TENDERS_COLLECTION", response);
                    break;
                }
                case "tenders": {
                    try {
                        Type genericType = new TypeToken<TenderListingResponse>() {
                        }.getType();
                        TenderListingResponse response = new Gson().fromJson(jsonResponse, genericType);
                        if (response != null) {
                            apiTenders = true;
                            // Only the data part is re-serialized as the featured payload; in this
                            // branch a parse error is caught and logged, and the flag stays false.
                            featuredData = new Gson().toJson(response.getData());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "tenders/count": {
                    Type genericType = new TypeToken<TendersCountResponse>() {
                    }.getType();
                    TendersCountResponse response = new Gson().fromJson(jsonResponse, genericType);
                    apiCount = true;
                    tendersCountData = jsonResponse;
                    BackgroundTaskUtility.storeDataLocally("DB_TENDERS_COUNT", response);
                    break;
                }
            }
            // Checked after every response, so the pager is built by whichever of the three
            // callbacks finishes last.
            if(apiTenders && apiCollection && apiCount){
                setUpViewPager();
                ((MainActivity)getActivity()).hideProgressBar();
            }
        }
    }

    @Override
    public void onErrorResponse(Status status, String key) {
        super.onErrorResponse(status, key);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideProgressBar();
            // Error responses leave the flags unchanged, so a failed request keeps the pager from
            // being rebuilt until all three have succeeded.
            CommonUtil.showToast(getContext(), status.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        if(getActivity()!=null && viewPager!=null) {
            // Saved before the view is torn down, while viewPager still reports the current page.
            CommonUtil.saveIntPrefs(getActivity(), "tender_pos", viewPager.getCurrentItem());
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the static views only if they still point to this instance's overlay, so a newer
        // instance that has already replaced them keeps its own references.
        if (view != null && preloginScreen == view.findViewById(R.id.layout_pre_login)) {
            preloginScreen = null;
            logIn = null;
            closePreLogin = null;
            buyNow = null;
            preloginTitle = null;
            preloginDescription = null;
            alertSet = null;
        }
        super.onDestroy();
    }
}
