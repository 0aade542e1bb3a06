/*
 * Runs the app's main screen, where a bottom navigation bar and a side drawer swap fragments into
 * the frame_main container. It also routes the launch intent to a starting screen. onCreate turns
 * the launch extras (a push-notification payload, an event or payment deep link, or a
 * FRAGMENT_NAME extra) into one target name. That name either shows a fragment, starts another
 * activity on top, or falls back to the Explore tab. The drawer menu is a JSON tree built by
 * setDrawerJsonData and parsed with Gson; its clicks run through onDrawerMenuItemClick and
 * handleSubSections. Network requests run as BackgroundTask jobs whose replies return through
 * onSuccessResponse and onErrorResponse, keyed by method name.
 */
package mint.steel.com.steelmint.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrolio.Custom.WaveORMException;
import com.lorverel.MultiLevelRecyclerView;
import com.lorverel.OnRecyclerItemClickListener;
import com.lorverel.models.RecyclerViewItem;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.NavDrawerMenuAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.databases.DBTenderFilter;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.databases.TableIntel;
import mint.steel.com.steelmint.dialogs.PortfolioStatusDialog;
import mint.steel.com.steelmint.fragment.AssessmentFragment;
import mint.steel.com.steelmint.fragment.BuyNowLoginFragment;
import mint.steel.com.steelmint.fragment.CommodityWiseFragment;
import mint.steel.com.steelmint.fragment.EventProfileFragment;
import mint.steel.com.steelmint.fragment.GenericSearchEntireAppFragment;
import mint.steel.com.steelmint.fragment.HelpFragment;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.fragment.IndiaPriceFragment;
import mint.steel.com.steelmint.fragment.InsightIntelMixSlidingFragment;
import mint.steel.com.steelmint.fragment.InsightListDescriptionFragment;
import mint.steel.com.steelmint.fragment.IntelFragment;
import mint.steel.com.steelmint.fragment.MagazineFragment;
import mint.steel.com.steelmint.fragment.MethodologyFragment;
import mint.steel.com.steelmint.fragment.PortfolioFragment;
import mint.steel.com.steelmint.fragment.PreferencesFragment;
import mint.steel.com.steelmint.fragment.PriceDetailsFragment;
import mint.steel.com.steelmint.fragment.PriceGenericSearchFragment;
import mint.steel.com.steelmint.fragment.PriceListFragment;
import mint.steel.com.steelmint.fragment.RegionWiseFragment;
import mint.steel.com.steelmint.fragment.ReportsArchiveFragment;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.fragment.SubscriptionFragment;
import mint.steel.com.steelmint.fragment.SuperFragment;
import mint.steel.com.steelmint.fragment.TenderDetailsFragment;
import mint.steel.com.steelmint.fragment.TendersFragment;
import mint.steel.com.steelmint.fragment.WebViewFragment;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.IntelRequestModel;
import mint.steel.com.steelmint.model.NavMenuItemFactory;
import mint.steel.com.steelmint.model.PersonalDetailsResponse;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TableRecentPrices;
import mint.steel.com.steelmint.model.UpdateFCMTokenResponse;
import mint.steel.com.steelmint.model.UpdatecountIntel;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SuperActivity; gotoFragment, goToActivityWithoutFinish, launchLogin, launchBuyNow and
 * the response callbacks overridden below come from that parent chain, not from this class.
 */
public class MainActivity extends SuperActivity {
    /**
     * Full-screen overlay toggled by showProgressBar and hideProgressBar. onCreate gives it a
     * no-op click listener, so taps on the visible overlay are consumed instead of reaching the
     * views underneath.
     */
    public RelativeLayout progressBar;
    /**
     * Refers to this activity. The tab listener lambda and the HomeFragment route pass it to
     * gotoFragment as the Context argument.
     */
    private Context context = this;
    public BottomNavigationView navigationView;
    private MultiLevelRecyclerView mlvDrawerMenu;
    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawer;
    public int countTab = 0;
    /**
     * Holds the launch extras once a notification route or the logged-out preferences route stores
     * them. The PackageSelectionFragment and SubscriptionFragment branches read itemID from it
     * only when it is non-null, so other launches send no PACKAGE_ID.
     */
    Bundle data;
    /**
     * Handles taps on the bottom bar. Each case swaps in its tab's fragment and sends a tracking
     * event, but only when that fragment type is not already in frame_main.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = item -> {

        switch (item.getItemId()) {
            case R.id.navigation_explore:
                // When the tab's fragment is already showing, nothing is replaced, yet the case
                // still returns true so the tab stays highlighted. Re-tapping Explore therefore
                // neither rebuilds HomeFragment nor sends a second home_explore event.
                if (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof HomeFragment) {
                } else {
                    gotoFragment(new HomeFragment(), null, "", context);
                    Tracker.sendEvent("home_explore");
                }
                return true;
            case R.id.navigation_india_price:
                // This Firebase event is sent before the already-showing check, so unlike the
                // other tabs it fires on every tap, including a re-tap while the prices screen is
                // in front.
                Tracker.sendEventFirebase("India_Prices", "India_Prices");
                if (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof IndiaPriceFragment) {
                } else {
                    gotoFragment(new IndiaPriceFragment(), null, "", context);
                    Tracker.sendEvent("home_india_prices");
                }
                return true;
            case R.id.navigation_intel:
                if (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof IntelFragment) {
                } else {
                    gotoFragment(new IntelFragment(), null, null, context);
                    Tracker.sendEvent("home_intel");
                }
                return true;
            case R.id.navigation_portfolio:
                if (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof PortfolioFragment) {
                } else {
                    gotoFragment(new PortfolioFragment(), null, "", context);
                    Tracker.sendEvent("home_portfolio");
                }
                return true;
            case R.id.navigation_profile:
                if (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof EventProfileFragment) {
                } else {
                    gotoFragment(EventProfileFragment.newInstance(), null, null, context);
                    Tracker.sendEvent("home_profile");
                }
                return true;

            // Returning false tells BottomNavigationView not to mark an unknown item as selected.
            default:
                return false;
        }

    };
    /**
     * Receives taps from the multi-level drawer list. Every item it delivers is cast to
     * NavMenuItem, so the adapter must supply that type only.
     */
    private OnRecyclerItemClickListener drawerItemClickListener = (view, item, position) -> {
        NavMenuItemFactory.NavMenuItem navigationItem = (NavMenuItemFactory.NavMenuItem) item;
        Log.d("TAG", "onItemClick: " + navigationItem.getName() + " is group ? " + item.hasChildren() + " Root " + navigationItem.getRoot());
        // Leaf rows close the drawer before navigating, while group rows keep it open so their
        // children can expand. Groups are still passed on: a group name with no switch case
        // reaches handleSubSections, which ignores it because groups carry no filterType.
        if (!item.hasChildren()) drawer.closeDrawer(GravityCompat.START);
        onDrawerMenuItemClick(navigationItem);
    };
    /**
     * Set by the first back press on a top-level screen and cleared by a Handler 2000 ms later. A
     * second press while it is still true finishes the activity.
     */
    private boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progress_bar);
        // Registers the push token and device with the server on each creation. The reply is
        // handled in onSuccessResponse under "updateFCMToken", where the visitor id and feature
        // flags are stored.
        callUpdateFCM();
        // The default of true means subscription details are fetched only when the flag was
        // explicitly stored as false.
        if (!CommonUtil.readPrefBoolean(this, "isPackageDetailAvailable", true)) {
            callSubscriptionDetails();
        }
        // Empty means no explicit route. Each dispatch branch below checks isValidString before
        // comparing, and a name that matches no branch ends in the Explore default.
        String fragmentName = "";
        FirebaseApp.initializeApp(this);
        navigationView = findViewById(R.id.navigation);
        navigationView.setItemIconTintList(null);
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Extras are checked in a fixed priority order: notification payload first, then the event
        // deep link, then the payment deep link, and only then a plain FRAGMENT_NAME extra.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("NOTIFICATION_DATA")) {
                data = getIntent().getExtras();
                try {
                    // Posts the raw notification payload back to the server. Any exception is only
                    // logged, and the finally block still counts and routes the notification.
                    storePushNotificationDetails((String) data.get("payload_fcm_data"));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (data != null) {
                        String category = (String) data.get("category");
                        // The notification is counted against its itemID, or against promotion_url
                        // when itemID does not pass isValidString.
                        CommonUtil.updateNotificationCount(CommonUtil.isValidString((String) data.get("itemID"))
                                ? (String) data.get("itemID")
                                : (String) data.get("promotion_url"));
                        if (CommonUtil.isValidString(category)) {

                            // For these categories, showDescription "N" leaves fragmentName empty,
                            // which falls through to the default Explore tab. A missing
                            // showDescription value opens the details target.
                            if (category.equalsIgnoreCase("price")) {
                                // For the price, tender, insight, report and magazine categories,
                                // only an explicit "N" suppresses the details screen; any other
                                // value, including none, opens it. For example, category "tender"
                                // without showDescription routes to TenderDetailsFragment.
                                if ("N".equalsIgnoreCase((String) data.get("showDescription"))) {
                                    fragmentName = "";
                                } else {
                                    fragmentName = "PriceDetailsFragment";
                                }
                            } else if (category.equalsIgnoreCase("tender")) {
                                if ("N".equalsIgnoreCase((String) data.get("showDescription"))) {
                                    fragmentName = "";
                                } else {
                                    fragmentName = "TenderDetailsFragment";
                                }
                            } else if (category.equalsIgnoreCase("insight")) {
                                if ("N".equalsIgnoreCase((String) data.get("showDescription"))) {
                                    fragmentName = "";
                                } else {
                                    fragmentName = "InsightListDescriptionFragment";
                                }
                            } else if (category.equalsIgnoreCase("report")) {
                                if ("N".equalsIgnoreCase((String) data.get("showDescription"))) {
                                    fragmentName = "";
                                } else {
                                    fragmentName = "ReportsArchiveFragment";
                                }
                            } else if (category.equalsIgnoreCase("magazine")) {
                                if ("N".equalsIgnoreCase((String) data.get("showDescription"))) {
                                    fragmentName = "";
                                } else {
                                    fragmentName = "MagazineFragment";
                                }
                            } else if (category.equalsIgnoreCase("intel")) {
                                // Marks the bottom-bar item at menu position 2 as checked. The
                                // fragment itself is shown later by the IntelFragment dispatch
                                // branch.
                                navigationView.getMenu().getItem(2).setChecked(true);
                                fragmentName = "IntelFragment";
                            } else if (category.equalsIgnoreCase("event")) {
                                // An itemID that is invalid or equal to "0" means no particular
                                // event, so the dashboard opens. For example, itemID "42" routes
                                // to EventDetailsActivity, while "0" routes to
                                // EventDashboardActivity.
                                if (CommonUtil.isValidString((String) data.get("itemID")) && !((String) data.get("itemID")).equalsIgnoreCase("0")) {
                                    fragmentName = "EventDetailsActivity";
                                } else {
                                    fragmentName = "EventDashboardActivity";
                                }

                            } else if (category.equalsIgnoreCase("package")) {

                                fragmentName = "PackageSelectionFragment";
                            } else if (category.equalsIgnoreCase("promotion")) {
                                fragmentName = "WebViewFragment";
                            }
                        }

                    }
                }
            } else if (getIntent().getExtras().containsKey(IntentKeys.EVENT_TYPE)) {
                // Same rule as the notification event route, but applied to EVENT_ID from the
                // deep-link extras: a valid id other than "0" opens the details activity.
                if (CommonUtil.isValidString(getIntent().getExtras().getString(IntentKeys.EVENT_ID)) && !getIntent().getExtras().getString(IntentKeys.EVENT_ID).equalsIgnoreCase("0")) {
                    fragmentName = "EventDetailsActivity";
                } else {
                    fragmentName = "EventDashboardActivity";
                }
            } else if (getIntent().getExtras().containsKey(IntentKeys.PAYMENT_PAGE_DEEP_LINK)) {
                fragmentName = "PackageSelectionFragment";
            } else {
                fragmentName = getIntent().getExtras().getString("FRAGMENT_NAME");

            }
        }
        // Dispatches the resolved name with case-insensitive matching. Most branches forward the
        // whole launch extras so the target fragment can read its own keys. The portfolio, India
        // price and event dashboard routes pass nothing, and package selection gets a fresh
        // Bundle.
        if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("PriceDetailsFragment")) {
            gotoFragment(new PriceDetailsFragment(), getIntent().getExtras(), null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("PriceListFragment")) {
            gotoFragment(new PriceListFragment(), getIntent().getExtras(), null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("InsightIntelMixSlidingFragment")) {
            gotoFragment(new InsightIntelMixSlidingFragment(), getIntent().getExtras(), null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("PriceGenericSearchFragment")) {
            gotoFragment(new PriceGenericSearchFragment(), getIntent().getExtras(), null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("GenericSearchFragment")) {
            gotoFragment(new GenericSearchEntireAppFragment(), getIntent().getExtras(), null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("PreferencesFragment")) {
            // Preferences require a signed-in user. Otherwise the extras are rewritten to ask
            // LoginActivity for its LoginFragment, and fragmentName becomes "LoginFragment" so the
            // check after this chain also selects Explore underneath.
            if (CommonUtil.isUserLoggedIn(this)) {
                gotoFragment(new PreferencesFragment(), getIntent().getExtras(), "", this);
            } else {
                data = getIntent().getExtras();
                data.putString("FRAGMENT_NAME", "LoginFragment");
                goToActivityWithoutFinish(this, data, LoginActivity.class);
                fragmentName = "LoginFragment";
            }
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("MagazineFragment")) {
            gotoFragment(new MagazineFragment(), getIntent().getExtras(), "", this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("ReportsArchiveFragment")) {
            gotoFragment(new ReportsArchiveFragment(), getIntent().getExtras(), "", this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("ReportsFragment")) {
            gotoFragment(new ReportsFragment(), getIntent().getExtras(), "", this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("AssessmentFragment")) {
            gotoFragment(new AssessmentFragment(), getIntent().getExtras(), "AssessmentFragment", this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("InsightListDescriptionFragment")) {
            gotoFragment(new InsightListDescriptionFragment(), getIntent().getExtras(), null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("BuyNowLoginFragment")) {
            gotoFragment(new BuyNowLoginFragment(), getIntent().getExtras(), null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("PackageSelectionFragment")) {
            // Package selection is shown inside LoginActivity. A new Bundle names it there and
            // carries the notification itemID as PACKAGE_ID when notification data was stored; no
            // other launch extras travel with it.
            Bundle b = new Bundle();
            b.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            if (data != null)
                b.putString("PACKAGE_ID", (String) data.get("itemID"));
            goToActivityWithoutFinish(this, b, LoginActivity.class);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("LoginFragment")) {
            goToActivityWithoutFinish(this, getIntent().getExtras(), LoginActivity.class);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("TenderDetailsFragment")) {
            gotoFragment(new TenderDetailsFragment(), getIntent().getExtras(), null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("WebViewFragment")) {
            gotoFragment(new WebViewFragment(), getIntent().getExtras(), null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("IntelFragment")) {
            gotoFragment(new IntelFragment(), getIntent().getExtras(), null, this);
            // The positions passed to getItem here and below (1 portfolio, 2 intel, 3 India prices
            // and payment page, 4 profile) depend on the item order in the bottom navigation menu
            // resource. Reordering that menu requires changing these numbers as well.
            navigationView.getMenu().getItem(2).setChecked(true);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("PortfolioFragment")) {
            gotoFragment(new PortfolioFragment(), null, null, this);
            navigationView.getMenu().getItem(1).setChecked(true);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("IndiaPriceFragment")) {
            gotoFragment(new IndiaPriceFragment(), null, null, this);
            navigationView.getMenu().getItem(3).setChecked(true);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("EventProfileFragment")) {
            gotoFragment(EventProfileFragment.newInstance(), getIntent().getExtras(), null, this);
            navigationView.getMenu().getItem(4).setChecked(true);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("EventDetailsActivity")) {
            goToActivityWithoutFinish(this, getIntent().getExtras(), EventDetailsActivity.class);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("EventDashboardActivity")) {
            goToActivityWithoutFinish(this, null, EventDashboardActivity.class);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("HomeFragment")) {
            gotoFragment(new HomeFragment(), getIntent().getExtras(), "", context);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("MethodologyFragment")) {
            gotoFragment(new MethodologyFragment(),getIntent().getExtras(),"HomeFragment", this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("CommodityWiseFragment")) {
            gotoFragment(new CommodityWiseFragment(),getIntent().getExtras(),"HomeFragment", this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("RegionWiseFragment")) {
            gotoFragment(new RegionWiseFragment(),getIntent().getExtras(),"HomeFragment", this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("HelpFragment")) {
            gotoFragment(new HelpFragment(), getIntent().getExtras(),  null, this);
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("SubscriptionFragment")) {
            // Subscriptions require a signed-in user. Otherwise the user is sent to package
            // selection in LoginActivity, and the name is reassigned so the later check selects
            // Explore beneath it.
            if(CommonUtil.isUserLoggedIn(this)) {
                gotoFragment(new SubscriptionFragment(), getIntent().getExtras(),  null,this);
            } else {
                Bundle b = new Bundle();
                b.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                if (data != null)
                    b.putString("PACKAGE_ID", (String) data.get("itemID"));
                goToActivityWithoutFinish(this, b, LoginActivity.class);
                fragmentName = "PackageSelectionFragment";
            }
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("PaymentPage")) {
            gotoFragment(new SubscriptionFragment(), getIntent().getExtras(), "", context);
            navigationView.getMenu().getItem(3).setChecked(true);
        }else {
            // With no route, Explore is selected only on a fresh start. setSelectedItemId fires
            // the tab listener, which shows HomeFragment; after recreation the fragment manager
            // has already restored the previous screen, so nothing is forced.
            if (savedInstanceState == null) navigationView.setSelectedItemId(R.id.navigation_explore);
        }
        // These routes start another activity on top and leave this one without a fragment.
        // Explore is therefore selected beneath them, and HomeFragment is what the user sees on
        // returning.
        if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("EventDetailsActivity") ||
                CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("EventDashboardActivity") ||
                CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("PackageSelectionFragment") ||
                CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("LoginFragment")) {
            navigationView.setSelectedItemId(R.id.navigation_explore);
        }

        // An empty listener still makes the overlay clickable, so touches on it are swallowed
        // while it is visible.
        progressBar.setOnClickListener(v -> { /*do nothing */ });
    }

    /**
     * Wires the side drawer and its menu. It must run before onOptionsItemSelected, getDrawer or
     * the logged-out header buttons are used, because drawer and toggle are assigned only here.
     * The menu is parsed from setDrawerJsonData into NavMenuItemFactory objects, handed to
     * NavDrawerMenuAdapter, and then the header is filled. Calling it again rebuilds the tree from
     * the current local price data.
     */
    public void setupDrawer() {
        drawer = findViewById(R.id.drawer_layout_main);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.open_maps, R.string.closing_date);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        mlvDrawerMenu = findViewById(R.id.mlv_nav_drawer_menu);
        mlvDrawerMenu.setOnItemClick(drawerItemClickListener);
        mlvDrawerMenu.setToggleItemOnClick(true);
        mlvDrawerMenu.setAccordion(true);
        mlvDrawerMenu.setLayoutManager(new LinearLayoutManager(this));

        // An anonymous TypeToken subclass keeps the generic List<NavMenuItemFactory> type, which
        // Gson needs to build elements of that class instead of generic maps.
        Type menuItems = new TypeToken<List<NavMenuItemFactory>>() {
        }.getType();
        List<NavMenuItemFactory> items = new ArrayList<>();
        // If the builder's string fails isValidString, the adapter receives the empty list and the
        // drawer shows no entries.
        if (CommonUtil.isValidString(setDrawerJsonData())) {
            items = new Gson().fromJson(setDrawerJsonData(), menuItems);
        }
        mlvDrawerMenu.setAdapter(NavDrawerMenuAdapter.getInstance(this, items));
        updateDrawerHeader();
    }

    /**
     * Fills the drawer header from locally stored user data, or shows login and register buttons.
     * It runs from setupDrawer and again from reloadActivity, so it can repaint after a sign-in
     * change.
     */
    private void updateDrawerHeader() {
        NavigationView navigationView = findViewById(R.id.nv_drawer_home);
        View navHeader = navigationView.getHeaderView(0);
        // Reads the shared Constants flag, so the header reflects whatever that flag holds when
        // this runs.
        if (Constants.IS_USER_LOGGED_IN) {
            navHeader.findViewById(R.id.cl_nav_header_logged_in).setVisibility(View.VISIBLE);
            navHeader.findViewById(R.id.cl_nav_header_logged_out).setVisibility(View.GONE);

            ImageView imageViewprofilePhoto = navHeader.findViewById(R.id.img_profile_pic);

            // Two local sources fill the same header views in turn: stored user details here, then
            // personal details below. When both exist, the personal details are written last and
            // stay on screen.
            DBUser dbUser = CommonUtil.getDBUserData();
            if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {
                Type userDetails = new TypeToken<DBUser>() {
                }.getType();
                DBUser userData = new Gson().fromJson(dbUser.getUserDetails(), userDetails);
                TextDrawable drawable = null;
                RoundedCornersTransformation transformation = new RoundedCornersTransformation(100, 0, RoundedCornersTransformation.CornerType.ALL);
                try {
                    // charAt(0) throws on an empty or null name. The catch then skips the letter
                    // avatar and the photo load, while the name, email and phone below are still
                    // set.
                    String nameLetter = String.valueOf(userData.getName().charAt(0));
                    // Keying the palette on the constant 0 gives every user the same avatar color.
                    int colorProfilePhoto = ColorGenerator.MATERIAL.getColor(0);
                    drawable = TextDrawable.builder().beginConfig().height(55).width(55).endConfig().buildRound(nameLetter, colorProfilePhoto);
                    imageViewprofilePhoto.setImageDrawable(drawable);

                    if (!TextUtils.isEmpty(userData.getProfile_pic())) {
                        // Picasso bypasses the memory and network caches, so a changed profile
                        // photo is fetched again each time the header is filled. The letter
                        // drawable serves as both placeholder and error fallback.
                        Picasso.get().load(userData.getProfile_pic()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).fit().transform(transformation).error(drawable).placeholder(drawable).into(imageViewprofilePhoto);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextView userFullName = navHeader.findViewById(R.id.txt_user_name_nav_header);
                userFullName.setText(userData.getName());
                TextView userEmail = navHeader.findViewById(R.id.txt_user_email_nav_header);
                userEmail.setText(userData.getEmail());
                TextView userPhone = navHeader.findViewById(R.id.txt_user_phone_nav_header);
                userPhone.setText(userData.getPhoneno());
                imageViewprofilePhoto.setOnClickListener(v -> {

                    // An absent photo still opens the viewer, with an empty imagepath extra.
                    String profilePhotoUrl = CommonUtil.isValidString(userData.getProfile_pic()) ? userData.getProfile_pic() : "";

                    Intent intent = new Intent(MainActivity.this, SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", profilePhotoUrl);
                    startActivity(intent);
                });
            }
            // Personal details are a second JSON blob in the local database. They use
            // getProfilePic and PersonalData fields instead of DBUser's getProfile_pic.
            PersonalDetailsResponse personalData = CommonUtil.getPersonalDetailsFromLocalDb();
            if (personalData != null && CommonUtil.isValidString(personalData.getDataString())) {
                Type userDetails = new TypeToken<PersonalDetailsResponse.PersonalData>() {
                }.getType();
                PersonalDetailsResponse.PersonalData userData = new Gson().fromJson(personalData.getDataString(), userDetails);
                // Gson returns null for JSON text such as "null"; this guard skips the whole block
                // in that case.
                if(userData != null) {
                    TextDrawable drawable = null;
                    RoundedCornersTransformation transformation = new RoundedCornersTransformation(100, 0, RoundedCornersTransformation.CornerType.ALL);
                    try {
                        String nameLetter = String.valueOf(userData.getName().charAt(0));
                        int colorProfilePhoto = ColorGenerator.MATERIAL.getColor(0);
                        drawable = TextDrawable.builder().beginConfig().height(55).width(55).endConfig().buildRound(nameLetter, colorProfilePhoto);
                        imageViewprofilePhoto.setImageDrawable(drawable);

                        if (!TextUtils.isEmpty(userData.getProfilePic())) {
                            Picasso.get().load(userData.getProfilePic()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).fit().transform(transformation).error(drawable).placeholder(drawable).into(imageViewprofilePhoto);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView userFullName = navHeader.findViewById(R.id.txt_user_name_nav_header);
                    userFullName.setText(userData.getName());
                    TextView userEmail = navHeader.findViewById(R.id.txt_user_email_nav_header);
                    userEmail.setText(userData.getEmail());
                    TextView userPhone = navHeader.findViewById(R.id.txt_user_phone_nav_header);
                    userPhone.setText(userData.getPhoneno());
                    imageViewprofilePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String profilePhotoUrl = CommonUtil.isValidString(userData.getProfilePic()) ? userData.getProfilePic() : "";

                            Intent intent = new Intent(MainActivity.this, SlidingDetailsActivity.class);
                            intent.putExtra("imagepath", profilePhotoUrl);
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            // Logged-out header: swaps the visible group and wires the login and register buttons.
            navHeader.findViewById(R.id.cl_nav_header_logged_in).setVisibility(View.GONE);
            navHeader.findViewById(R.id.cl_nav_header_logged_out).setVisibility(View.VISIBLE);
            // Both buttons close the drawer through the drawer field, which setupDrawer assigns.
            navHeader.findViewById(R.id.btn_login_nav_header).setOnClickListener(v -> {
                launchLogin();
                drawer.closeDrawer(GravityCompat.START);
            });

            navHeader.findViewById(R.id.btn_register_nav_header).setOnClickListener(v -> {
                launchBuyNow();
                drawer.closeDrawer(GravityCompat.START);
            });
        }
    }

    /**
     * Names built by setDrawerJsonData are lowercased before matching, so "My portfolio" matches
     * "my portfolio"; renaming an entry there requires the same change here. Portfolio and profile
     * go through the bottom-tab selection, so the tab highlight and tracking event match a real
     * tap. Any name without a case, such as price rows, falls to handleSubSections.
     */
    public void onDrawerMenuItemClick(NavMenuItemFactory.NavMenuItem item) {
        String itemName = item.getName().toLowerCase();
        switch (itemName) {
            case "insights":
                Bundle bundle = new Bundle();
                bundle.putString("parent_event", "home_insights");
                bundle.putInt("Source", 8);
                // Each drawer target passes HomeFragment's class name as the third gotoFragment
                // argument, whereas the bottom tabs pass an empty string or null.
                gotoFragment(new InsightIntelMixSlidingFragment(), bundle, HomeFragment.class.getName(), this);
                break;
            case "tenders":
                gotoFragment(new TendersFragment(), null, HomeFragment.class.getName(), this);
                break;
            case "profile settings":
                selectProfile();
                break;
            case "reports":
                gotoFragment(new ReportsFragment(), null, HomeFragment.class.getName(), this);
                break;
            case "help":
                gotoFragment(new HelpFragment(), null, HomeFragment.class.getName(), this);
                break;
            case "magazine":
                gotoFragment(new MagazineFragment(), null, HomeFragment.class.getName(), this);
                break;
            case "events":
                // Events is a separate activity started on top, so this activity and its current
                // fragment remain underneath.
                Intent intent = new Intent(this, EventDashboardActivity.class);
                startActivity(intent);
                break;
            case "my portfolio":
                selectPortfolio();
                break;
            case "subscription":
                // Uses the shared login flag; users who are not signed in are sent to the login
                // flow through launchLogin instead.
                if(Constants.IS_USER_LOGGED_IN) {
                    gotoFragment(new SubscriptionFragment(), null, HomeFragment.class.getName(), this);
                }else {
                    launchLogin();
                }
                break;
            default:
                handleSubSections(item);
        }
    }

    /**
     * Turns a price leaf from the drawer into arguments for PriceListFragment. The filterType and
     * url values it reads are the ones setDrawerJsonData wrote.
     */
    private void handleSubSections(NavMenuItemFactory.NavMenuItem item) {

        // Only entries whose root is "prices" in any case and that carry a filterType navigate.
        // Group rows such as Prices, a commodity name or Regions have no filterType and are
        // ignored.
        if (CommonUtil.isValidString(item.getRoot()) && "prices".equals(item.getRoot().toLowerCase()) && CommonUtil.isValidString(item.getFilterType())) {
            Bundle b = null;
            // url holds the region's position in the stored region list and is parsed as RegionID;
            // for example, the third region has url 2, giving RegionID 2. A url that is not a
            // decimal integer throws NumberFormatException here.
            if (item.getFilterType().equalsIgnoreCase("Region")) {
                b = new Bundle();
                b.putString("Region", item.getName());
                b.putInt("RegionID", Integer.parseInt(item.getUrl()));
                b.putString("region_wise_calling", "region_wise_calling");
            } else if (item.getFilterType().equalsIgnoreCase("Commodity")) {
                b = new Bundle();
                b.putString("Commodity", item.getName());
                b.putInt("CommodityID", Integer.parseInt(item.getId()));
                b.putInt("view_pager_pos_commodity", Integer.parseInt(item.getUrl()));
                b.putString("commodity_wise_calling", "commodity_wise_calling");
            } else if (item.getFilterType().equalsIgnoreCase("section")) {
                String platsname = item.getName();
                Log.d("value", "get" + platsname);
                List<ReferenceDataResponse.ReferenceData.ExplorePricesOption> explorePriceOption = CommonUtil.getExplorePriceOption();
                if (explorePriceOption != null && explorePriceOption.size() > 0) {
                    b = new Bundle();
                    for (int i = 0; i < explorePriceOption.size(); i++) {
                        ReferenceDataResponse.ReferenceData.ExplorePricesOption item1 = explorePriceOption.get(i);
                        // The loop does not stop at a match, so if two options share a value the
                        // last one's key is kept. If none matches, the bundle stays empty.
                        if (item.getName().equalsIgnoreCase(item1.value)) {
                            b.putString("popupmenu_key", item1.key);
                            b.putString("popupmenu_value", item1.value);
                            b.putString("section_wise_calling", "section_wise_calling");
                        }
                    }
                }
            }
            // b is still null for an unrecognized filterType or when no explore options are
            // stored, and PriceListFragment then receives no arguments.
            gotoFragment(new PriceListFragment(), b, HomeFragment.class.getName(), this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Gives the drawer toggle first chance at the home button. toggle is assigned in
        // setupDrawer, which must already have run.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void hideBottomNavigation() {
        navigationView.setVisibility(View.GONE);
    }

    public void showBottomNavigation() {
        navigationView.setVisibility(View.VISIBLE);
    }

    /**
     * Besides selecting Explore, which fires the tab listener, this slides the bar back to
     * translation 0 over 225 ms, undoing any vertical offset applied earlier.
     */
    public void selectExplore() {
        navigationView.setSelectedItemId(R.id.navigation_explore);
        navigationView.animate().translationY(0.0F).setDuration(225L).setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
    }

    /**
     * Selecting the item runs the tab listener, so the portfolio screen is shown and tracked
     * exactly as for a tap; selectProfile works the same way.
     */
    public void selectPortfolio() {
        navigationView.setSelectedItemId(R.id.navigation_portfolio);
    }

    public void selectProfile() {
        navigationView.setSelectedItemId(R.id.navigation_profile);
    }

    @Override
    public void onBackPressed() {
        // Cleared before anything else, so a FLAG_SECURE set on the window does not stay in force
        // after leaving a screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        // The fragment in front may consume the press; a true return from either SuperFragment or
        // SMFragment stops all further handling.
        if(fragment instanceof SuperFragment && ((SuperFragment) fragment).onBackPressed()) {
            return;
        }
        if(fragment instanceof SMFragment && ((SMFragment) fragment).onBackPressed()) {
            return;
        }
        // Top-level screens need two presses within 2000 ms to exit. For example, a press at 0 s
        // shows the toast, a press at 1.5 s finishes, but a press at 2.5 s only shows the toast
        // again. IntelFragment is not listed, so it takes the normal back path.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof HomeFragment ||
                getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof PreferencesFragment ||
                getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof PortfolioFragment ||
                getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof EventProfileFragment ||
                getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof IndiaPriceFragment) {
            if (exit) {
                CurrencyUtils.resetCurrencies();
                finish();
            } else {
                CommonUtil.showToast(this, "Press Back again to Exit.");
                exit = true;
                new Handler().postDelayed(() -> exit = false, 2000);
            }
        } else {
            // Tender and price list screens opened from a deep link close the whole activity
            // instead of revealing whatever fragment lies underneath.
            if ((getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof TendersFragment || getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof PriceListFragment) && getIntent().getBooleanExtra("isFromDeepLink", false)) {
                finish();
            } else
                super.onBackPressed();
        }
    }

    /**
     * A PackageSelectionFragment request goes to the try-demo screen instead of LoginActivity. Any
     * other extras are forwarded unchanged to LoginActivity, and null extras start it plain.
     */
    public void goToLoginScreen(Context context, Bundle extras) {
        if (extras != null) {
            if ("PackageSelectionFragment".equals(extras.get("FRAGMENT_NAME"))) {
                CommonUtil.goToTryDemoActivity(context, true);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes the response string unchanged to PortfolioStatusDialog and shows it over this
     * activity.
     */
    public void showPortfolioStatus(String response) {
        PortfolioStatusDialog dialog = new PortfolioStatusDialog(this, response);
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the preferences screen is pushed again each time until the
        // set_preference flag reads true or the stored user no longer asks for it.
        if (CommonUtil.isUserLoggedIn(this) && !CommonUtil.readPrefBoolean(this, "set_preference")) {
            DBUser dbUser = CommonUtil.getDBUserData();
            if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {
                Type userDetails = new TypeToken<DBUser>() {
                }.getType();
                DBUser userData = new Gson().fromJson(dbUser.getUserDetails(), userDetails);
                Log.d("showPreference", "preference" + userData.getShow_manage_pref_screen());
                // Only the value "yes", in any case, triggers the screen; the current launch
                // extras are forwarded to it.
                if (CommonUtil.isValidString(userData.getShow_manage_pref_screen()) && userData.getShow_manage_pref_screen().equalsIgnoreCase("yes")) {
                    gotoFragment(new PreferencesFragment(), getIntent().getExtras(), "", this);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Tender filters are wiped whenever this activity is destroyed, including destruction
            // for configuration changes such as rotation. A database error is only logged.
            new DBTenderFilter().deleteAll();
        } catch (WaveORMException e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    private void callSubscriptionDetails() {
        // Requires both the shared login flag and connectivity; otherwise nothing is sent. Unlike
        // the other requests here, no listener is passed, and onSuccessResponse has no branch for
        // this method name.
        if (Constants.IS_USER_LOGGED_IN && CommonUtil.isInternetConnectivityAvailable(this)) {
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "subscriptionDetails", null, APIUtils.getParams(CommonUtil.getAccessToken(this)));
            BackgroundTask backgroundTask = new BackgroundTask(this, null, "subscriptionDetails", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private void callUpdateFCM() {
        // The Firebase user id is set even when offline; only the server call below depends on
        // connectivity.
        Tracker.setFirebaseUserId(this);

        // When offline nothing is sent and nothing is queued; reloadActivity calls this method
        // again.
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(this));
            params.put("fcmToken", CommonUtil.readPrefString(this, "PREF_FIREBASE_TOKEN"));
            params.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(this, "PREF_DEVICE_ID"));
            params.put("deviceInfo", getDeviceInfo());
            // The request carries the stored push token, the device id, a device description and a
            // fixed "Y" new-app marker on top of the base parameters from APIUtils.
            params.put(APIKeys.IS_NEW_APP, "Y");
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "updateFCMToken", null, params);
            BackgroundTask backgroundTask = new BackgroundTask(this, this, "updateFCMToken", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void storePushNotificationDetails(String fcmData) {
        if (CommonUtil.isInternetConnectivityAvailable(this)) {

            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(this));
            params.put("fcmToken", CommonUtil.readPrefString(this, "PREF_FIREBASE_TOKEN"));
            params.put("deviceInfo", getDeviceInfo());
            params.put("resourceType", "app");
            params.put(APIKeys.DEVICE_TYPE, "android");
            params.put("payLoadData", fcmData);
            // The same map is sent twice: serialized by Gson as the JSON body, and also as the
            // parameter map.
            String jsonRequest = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "storePushNotifiDtls", jsonRequest, params);
            BackgroundTask backgroundTask = new BackgroundTask(this, this, "storePushNotifiDtls", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void callAPIUpdateCount(ArrayList<Integer> itemIDs) {
        // A null or empty list returns before any connectivity check or request.
        if (itemIDs == null || itemIDs.size() == 0) {
            return;
        }
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(this));
            // The visitor id goes out both as a string parameter and as an int inside the
            // UpdatecountIntel body.
            params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(this, Constants.VISITOR_ID)));
            UpdatecountIntel seenIntel = new UpdatecountIntel(CommonUtil.getAccessToken(this),
                    CommonUtil.getIntPrefs(this, Constants.VISITOR_ID),
                    itemIDs,
                    "android");
            String jsonRequest = APIUtils.getJson(seenIntel);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "intel/updateViewCount", jsonRequest, params);
            BackgroundTask backgroundTask = new BackgroundTask(this, this, "intel/updateViewCount", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void updateIntelSeen(String isUntracked, int pageValue) {
        try {
            // The page value set here is replaced by pageValue a few lines below, so the caller's
            // page is the one sent.
            IntelRequestModel model = new IntelRequestModel();
            model.setPageValue(1);
            // Signed-in users are identified by access token, others by the stored visitor id;
            // only one of the two is set on the model.
            if (Constants.IS_USER_LOGGED_IN) {
                model.setAccessToken(CommonUtil.getAccessToken(this));
            } else {
                model.setVisitorID(String.valueOf(CommonUtil.getIntPrefs(this, Constants.VISITOR_ID)));
            }
            model.setPageValue(pageValue);
            // Any valid value other than "N" attaches the IDs of intel items stored locally as
            // seen.
            if (CommonUtil.isValidString(isUntracked) && !isUntracked.equalsIgnoreCase("N")) {
                try {
                    List<TableIntel> intels = new TableIntel().fetchRecords("isSeen=?", new String[]{"Y"}, null, null, null, null);
                    if (intels != null && !intels.isEmpty()) {
                        StringBuilder ids = new StringBuilder();
                        for (TableIntel item : intels) {
                            // Each ID is prefixed with a comma and the leading one is dropped
                            // afterwards. For example, seen items 5 and 9 build ",5,9", and
                            // substring(1) sends "5,9".
                            ids.append(",").append(item.itemID);
                        }
                        model.setItemIDs(ids.substring(1));
                    }
                } catch (WaveORMException e) {
                    e.printStackTrace();
                }
            }
            // The request still goes out when the seen-items lookup fails, just without item IDs.
            // The outer catch only logs failures while building or starting the task.
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "intel", APIUtils.getJson(model), APIUtils.getParams(CommonUtil.getAccessToken(this)));
            BackgroundTask backgroundTask = new BackgroundTask(this, this, "intel", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getDeviceInfo() {
        // Produces "manufacturer,model,release" followed by a fixed ",9.9" suffix, and is sent as
        // deviceInfo by both push-related requests.
        String phoneInfo = Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE + ",9.9";
        Log.d("Phone", phoneInfo);
        return phoneInfo;
    }

    @Override
    public void onSuccessResponse(Object result, String method) {
        super.onSuccessResponse(result, method);
        // Only the FCM registration reply changes state; the push-details reply is only logged.
        if ("updateFCMToken".equals(method)) {
            Type type = new TypeToken<UpdateFCMTokenResponse>(){}.getType();
            UpdateFCMTokenResponse updateFCMTokenResponse = new Gson().fromJson(result.toString(), type);
            // Stores the visitor id, the store version, copy and intel permissions, the FAB URL
            // and the user-type key from the reply in preferences.
            CommonUtil.saveIntPrefs(this, Constants.VISITOR_ID, updateFCMTokenResponse.data.visitor_id);
            CommonUtil.writePrefString(this, Constants.VERSION_CODE, updateFCMTokenResponse.data.latest_app_version_in_play_store);
            CommonUtil.writePrefString(this, Constants.ALLOW_NEWS_COPY, updateFCMTokenResponse.data.allow_copy_news);
            CommonUtil.writePrefString(this, Constants.ALLOW_INTEL, updateFCMTokenResponse.data.allow_intel);
            CommonUtil.writePrefString(this, "fab", updateFCMTokenResponse.data.FAB_URL);
            CommonUtil.writePrefString(this, "steelmint_user_type", updateFCMTokenResponse.data.fireBaseUserKey);
            // A blank store version skips the check entirely. Otherwise any mismatch with the
            // installed version string, older or newer, counts as outdated.
            if (!updateFCMTokenResponse.data.latest_app_version_in_play_store.trim().isEmpty()) {
                if (!CommonUtil.getAppVersion(this).equals(updateFCMTokenResponse.data.latest_app_version_in_play_store.trim())) {
                    // The static IS_APP_UPDATE_DIALOG_SHOWN flag is set by showUpdateAppDialog,
                    // which limits the prompt to once per process.
                    if (!Constants.IS_APP_UPDATE_DIALOG_SHOWN) {
                        TableRecentPrices recentPriceTable = new TableRecentPrices();
                        try {
                            // Stored recent prices are deleted before the prompt appears; a delete
                            // failure is only logged and the dialog still shows.
                            recentPriceTable.deleteAll();
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                        showUpdateAppDialog();
                    }
                }
            }
            // The user-type key is written before the version check and its value after it. Both
            // are then read back from preferences to set the Firebase user property.
            CommonUtil.writePrefString(this, "steelmint_user_type_value", updateFCMTokenResponse.data.fireBaseUserValue);
            Tracker.setFirebaseUserProperty(CommonUtil.readPrefString(this, "steelmint_user_type"), CommonUtil.readPrefString(this, "steelmint_user_type_value"));
        } else if ("storePushNotifiDtls".equals(method)) {
            Log.d("updateNotificatio", "details" + result.toString());
        }
    }

    @Override
    public void onErrorResponse(Status error, String method) {
        super.onErrorResponse(error, method);
        if ("updateFCMToken".equals(method)) {
            // When FCM registration fails, analytics is started with null values, without the user
            // properties a successful reply would store.
            Tracker.initializeAnalytics(this, null, null, null);
        }
    }

    private void showUpdateAppDialog() {
        // The reply can arrive after the activity is gone, and a dialog cannot be attached to a
        // destroyed activity. The method returns early and leaves the shown flag false, so a later
        // reply can still prompt.
        if (isDestroyed()) {
            return;
        }
        Constants.IS_APP_UPDATE_DIALOG_SHOWN = true;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.update_app_message1))
                .setMessage(getResources().getString(R.string.update_app_message2))
                .setCancelable(false)
                .setIcon(R.mipmap.ic_launcher_round)
                .setPositiveButton(getResources().getString(R.string.update_text), (dialog, id) -> {
                    final String appPackageName = getPackageName();
                    try {
                        // Opens the store app by package name. If no app handles the market
                        // scheme, ActivityNotFoundException triggers the web listing instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    dialog.dismiss();
                    // After the store opens, the app's own process is killed, so the user cannot
                    // continue in the outdated build.
                    android.os.Process.killProcess(android.os.Process.myPid());
                });

        // Cancel is offered only while fewer than three cancels are stored. Counts 0, 1 and 2 each
        // add one on Cancel; at 3 only Update remains, and since the dialog is not cancelable, the
        // app can then be left only through Update.
        int dialogCount = CommonUtil.getIntPrefs(this, "updateAppDialog");
        if (dialogCount < 3) {
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel_text), (dialog, id) -> {
                int count = CommonUtil.getIntPrefs(this, "updateAppDialog");
                CommonUtil.saveIntPrefs(this, "updateAppDialog", count + 1);
            });
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void reloadActivity() {
        callUpdateFCM();
        updateDrawerHeader();
    }

    @Override
    public AssetManager getAssets() {
        // Returns the AssetManager of this activity's own Resources object.
        return getResources().getAssets();
    }

    public DrawerLayout getDrawer() {
        // Null until setupDrawer has run.
        return drawer;
    }

    /**
     * Builds the drawer menu items as a JSON array string.
     *
     * @return Drawer menu item
     */
    private String setDrawerJsonData() {
        // Builds the drawer tree as a JSON array of ten top-level entries (level 1), ordered as My
        // portfolio, Prices, Insights, Tenders, Events, Reports, Magazine, Profile settings,
        // Subscription, Help. Only Prices has children: commodity groups with sub-commodities, a
        // Regions group, and section entries. Level-2 and level-3 rows carry root "Prices", and
        // leaf rows carry a filterType; handleSubSections requires both.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject myPortfolio = new JSONObject();
            myPortfolio.put("id", "1");
            myPortfolio.put("level", 1);
            myPortfolio.put("name", "My portfolio");
            myPortfolio.put("url", "");
            jsonArray.put(myPortfolio);

            JSONObject prices = new JSONObject();
            prices.put("id", "1");
            prices.put("level", 1);
            prices.put("name", "Prices");
            prices.put("url", "");
            JSONArray priceSubItems = new JSONArray();
            // The commodity and region groups come only from locally stored price data. When none
            // is stored, Prices holds just the section entries, or nothing at all.
            String priceDetailData = null;
            try {
                PriceSectionWiseFilterResponse priceSectionWiseFilterResponse = CommonUtil.getPriceSectionWiseSpotPricesFromLocalDb();
                if (priceSectionWiseFilterResponse != null && CommonUtil.isValidString(priceSectionWiseFilterResponse.getPriceListData())) {
                    priceDetailData = priceSectionWiseFilterResponse.getPriceListData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CommonUtil.isValidString(priceDetailData)) {
                Type menuItemscommondities = new TypeToken<PriceSectionWiseFilterResponse.PriceSectionData>() {
                }.getType();
                PriceSectionWiseFilterResponse.PriceSectionData dataArrayCommondity = new Gson().fromJson(priceDetailData, menuItemscommondities);

                Log.d("dataArrayDatabase", "arraydatabase" + dataArrayCommondity.commodity.size() + "," + dataArrayCommondity.region.size());
                for (int count = 0; count < dataArrayCommondity.commodity.size(); count++) {
                    PriceSectionWiseFilterResponse.Commodity commodity = dataArrayCommondity.commodity.get(count);
                    JSONObject jsonObject = new JSONObject();
                    // Commodity groups get ids "0c", "1c" and so on from their position; the
                    // Regions group uses "2j", and section rows use their option index plus "b".
                    jsonObject.put("id", count + "c");
                    jsonObject.put("level", 2);
                    jsonObject.put("name", commodity.name);
                    jsonObject.put("url", "");
                    jsonObject.put("root", "Prices");
                    JSONArray subItem = new JSONArray();

                    for (int subcount = 0; subcount < commodity.sub_commodity.size(); subcount++) {
                        PriceSectionWiseFilterResponse.SubCommodity sub_commodity = commodity.sub_commodity.get(subcount);
                        JSONObject jsonObjectSub = new JSONObject();
                        jsonObjectSub.put("id", sub_commodity.id);
                        jsonObjectSub.put("level", 3);
                        jsonObjectSub.put("name", sub_commodity.name);
                        // The url field reuses the parent commodity's index as a page position.
                        // For example, every sub-commodity under the first commodity gets url 0,
                        // which handleSubSections parses as view_pager_pos_commodity.
                        jsonObjectSub.put("url", count);
                        jsonObjectSub.put("root", "Prices");
                        jsonObjectSub.put("filterType", "commodity");
                        subItem.put(jsonObjectSub);
                    }
                    jsonObject.put("subItems", subItem);
                    priceSubItems.put(jsonObject);
                }
                JSONObject regions = new JSONObject();
                regions.put("id", "2j");
                regions.put("level", 2);
                regions.put("name", "Regions");
                regions.put("url", "");
                regions.put("root", "Prices");
                JSONArray regionSubItems = new JSONArray();

                // The finally block attaches whatever regions were added before a failure, so one
                // bad region entry keeps the earlier ones in the menu.
                try {
                    for (int i = 0; i < dataArrayCommondity.region.size(); i++) {
                        PriceSectionWiseFilterResponse.Commodity item = dataArrayCommondity.region.get(i);
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("id", item.id);
                        jsonObject1.put("level", 3);
                        jsonObject1.put("name", item.name);
                        // Each region's url is its index in the region list, which
                        // handleSubSections reads back as RegionID.
                        jsonObject1.put("url", i);
                        jsonObject1.put("root", "Prices");
                        jsonObject1.put("filterType", "region");
                        regionSubItems.put(jsonObject1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    regions.put("subItems", regionSubItems);
                }
                priceSubItems.put(regions);
            }
            List<ReferenceDataResponse.ReferenceData.ExplorePricesOption> explorePriceOption = CommonUtil.getExplorePriceOption();
            if (explorePriceOption != null && explorePriceOption.size() > 0) {
                for (int i = 0; i < explorePriceOption.size(); i++) {
                    ReferenceDataResponse.ReferenceData.ExplorePricesOption item = explorePriceOption.get(i);
                    // Every explore-price option except "Spot Prices" becomes a section row; spot
                    // prices are already covered by the commodity and region groups built above.
                    if (!item.value.equalsIgnoreCase("Spot Prices")) {
                        JSONObject jsonObjectLocation = new JSONObject();
                        jsonObjectLocation.put("id", i + "b");
                        jsonObjectLocation.put("level", 2);
                        jsonObjectLocation.put("name", item.value);
                        jsonObjectLocation.put("url", "");
                        jsonObjectLocation.put("root", "Prices");
                        jsonObjectLocation.put("filterType", "section");
                        priceSubItems.put(jsonObjectLocation);
                    }
                }
            }
            prices.put("subItems", priceSubItems);
            jsonArray.put(prices);

            JSONObject insights = new JSONObject();
            insights.put("id", "3");
            insights.put("level", 1);
            insights.put("name", "Insights");
            insights.put("url", "");
            jsonArray.put(insights);

            JSONObject latestTenders = new JSONObject();
            latestTenders.put("id", "4");
            latestTenders.put("level", 1);
            latestTenders.put("name", "Tenders");
            latestTenders.put("url", "");
            jsonArray.put(latestTenders);

            JSONObject myEvents = new JSONObject();
            myEvents.put("id", "5");
            myEvents.put("level", 1);
            myEvents.put("name", "Events");
            myEvents.put("url", "");
            jsonArray.put(myEvents);

            JSONObject reports = new JSONObject();
            reports.put("id", "6");
            reports.put("level", 1);
            reports.put("name", "Reports");
            reports.put("url", "");
            jsonArray.put(reports);

            JSONObject mags = new JSONObject();
            mags.put("id", "7");
            mags.put("level", 1);
            mags.put("name", "Magazine");
            mags.put("url", "");
            jsonArray.put(mags);

            JSONObject setting = new JSONObject();
            setting.put("id", "8");
            setting.put("level", 1);
            setting.put("name", "Profile settings");
            setting.put("url", "");
            jsonArray.put(setting);

            JSONObject subscription = new JSONObject();
            subscription.put("id", "9");
            subscription.put("level", 1);
            subscription.put("name", "Subscription");
            subscription.put("url", "");
            jsonArray.put(subscription);

            JSONObject help = new JSONObject();
            help.put("id", "10");
            help.put("level", 1);
            help.put("name", "Help");
            help.put("url", "");
            jsonArray.put(help);

        } catch (JSONException e) {
            // On a JSONException, entries added to jsonArray before the failure remain and are
            // returned, and later entries are missing.
            e.printStackTrace();
        }
        // Always returns at least an empty array's text; setupDrawer parses the result with Gson.
        return jsonArray.toString();
    }

}
