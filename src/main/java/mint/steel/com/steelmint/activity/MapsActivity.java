/*
 * Shows a map screen whose bottom navigation swaps map-based fragments into the frame_maps
 * container, hiding the default Google Map container whenever a fragment is opened. onCreate binds
 * the views, wires click listeners, checks Google Play Services, opens a fragment named by the
 * intent's "FRAGMENT_NAME" extra and then loads the map asynchronously. Once the map is ready it
 * checks or requests fine-location permission and animates the camera to the device's last known
 * location, or to a fixed coordinate when the result is null. Fragments drive the rest of the
 * screen through the public show/hide helpers for the header, filters, search bar, currency panel
 * and progress overlay. Back presses go first to the fragment in frame_maps, which may consume
 * them.
 */
package mint.steel.com.steelmint.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.EventsMapFragment;
import mint.steel.com.steelmint.fragment.InsightsMapFragment;
import mint.steel.com.steelmint.fragment.NotificationFragment;
import mint.steel.com.steelmint.fragment.PriceMapFragment;
import mint.steel.com.steelmint.fragment.SuperFragment;
import mint.steel.com.steelmint.fragment.TenderMapFragment;
import mint.steel.com.steelmint.fragment.TendersFilterFragment;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.CurrencyConvertor;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class MapsActivity extends SuperActivity implements View.OnClickListener {
    public static final int MARKER_PADDING = 100;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult compares against it so
     * that only this request can set the permission flag.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 243;
    /**
     * Applied with setMaxZoomPreference once the map is ready, so the camera cannot zoom in past
     * level 7.
     */
    public static final float MAX_ZOOM_LEVEL = 7.0f;
    public RelativeLayout progressBar;
    public LinearLayout header;
    public RelativeLayout secondFilterBtn;
    public TextView firstFilterText;
    public TextView headerText;
    public TextView txtRegion, txtTradeType, txtCommodity;
    public TextView txtOriginalRegion, txtOriginalTT, txtOriginalCommodity;
    public LinearLayout linearRegion, linearTT, linearCommodity;
    public RelativeLayout relativeLayoutRegion, relativeLayoutCommodity, relativeLayoutTradeType, portfolioStatusLayout;
    public RelativeLayout commodityFilterBtn;
    public RelativeLayout maps;
    public RelativeLayout backBtn;
    public SteelMintTextView portfolioStatusMsg;
    public SteelMintTextView secondFilterName, txtCurrencyName;
    public LinearLayout filterLayout;
    public LinearLayout searchBar;
    public LinearLayout currencySpinner;
    public LinearLayout currencyLayout;
    public RelativeLayout applyCurrencyChange;

    RecyclerView recyclerCurrency;
    public View background;
    Animation animation;
    private ImageView imgCloseCurrencyLayout;
    TextView txtTitleCurrency;
    private ImageView imgSearch;


    private BottomNavigationView navigationView;
    /**
     * Holds the activity itself; the navigation listener passes it to gotoFragment.
     */
    private Context context = MapsActivity.this;
    private DBUser user = null;
    private ImageView listViewBtn;
    /**
     * Filled from the launching intent's "FRAGMENT_NAME" extra; while it stays empty no fragment
     * is opened at start and the default map stays visible.
     */
    String fragmentName = "";
    private ImageView notifications;
    private ImageView filterIcon;
    private Runnable mapsRunnable;

    RelativeLayout preloginLayout, close, buyNow, logIn;
    TextView preloginTitle, preloginDescription;
    private Handler handler = new Handler();
    private Location location = new Location("location");


    /**
     * Each tab opens its fragment only when frame_maps does not already hold a fragment of that
     * type, so reselecting the current tab does not recreate it. Returning true marks the item as
     * selected; an unknown item id returns false and the selection is not shown.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_insights:
                if (!(getSupportFragmentManager().findFragmentById(R.id.frame_maps) instanceof InsightsMapFragment)) {
                    gotoFragment(new InsightsMapFragment(), null, "InsightsMapFragment", context);
                    hideDefaultMap();
                }
                return true;
            case R.id.navigation_price:
                if (!(getSupportFragmentManager().findFragmentById(R.id.frame_maps) instanceof PriceMapFragment)) {
                    gotoFragment(new PriceMapFragment(), null, "PriceMapFragment", context);
                    hideDefaultMap();
                }
                return true;
            case R.id.navigation_tender:
                if (!(getSupportFragmentManager().findFragmentById(R.id.frame_maps) instanceof TenderMapFragment)) {
                    gotoFragment(new TenderMapFragment(), null, "TenderMapFragment", context);
                    hideDefaultMap();
                }
                return true;
            case R.id.navigation_events:
                if (!(getSupportFragmentManager().findFragmentById(R.id.frame_maps) instanceof EventsMapFragment)) {
                    gotoFragment(new EventsMapFragment(), null, "EventsMapFragment", context);
                    hideDefaultMap();
                }
                return true;
        }
        return false;
    };

    /**
     * Stays null until the getMapAsync callback in initializeMap assigns it; moveToDeviceLocation
     * uses it without a null check, so it must run only after that callback.
     */
    public GoogleMap googleMap;
    /**
     * Set by getLocationPermission or onRequestPermissionsResult and read by moveToDeviceLocation,
     * which does nothing while it is false.
     */
    private boolean locationPermissionGranted = false;
    /**
     * Starts as an empty Location whose coordinates are 0,0, and is replaced by the fused
     * provider's result, which can be null.
     */
    private Location lastKnownLocation = new Location("location");

    public boolean isLocationPermissionGranted() {
        return locationPermissionGranted;
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, otherwise each lookup
        // returns null.
        setContentView(R.layout.activity_maps);

        navigationView = findViewById(R.id.maps_navigation);
        header = findViewById(R.id.top_header);
        headerText = findViewById(R.id.header_tv);
        filterLayout = findViewById(R.id.filter_layout);
        maps = findViewById(R.id.maps);
        searchBar = findViewById(R.id.search_bar);
        listViewBtn = findViewById(R.id.map_btn);
        backBtn = findViewById(R.id.back_btn);
        notifications = findViewById(R.id.notifications_home);
        filterIcon = findViewById(R.id.filter_icon);
        commodityFilterBtn = findViewById(R.id.commodity_filter);
        secondFilterBtn = findViewById(R.id.second_filter);
        firstFilterText = findViewById(R.id.first_filter_text);
        txtCommodity = findViewById(R.id.text_Selected_commodity);
        txtRegion = findViewById(R.id.text_Selected_region);
        txtTradeType = findViewById(R.id.text_trade_type);
        txtOriginalCommodity = findViewById(R.id.txt_original_commodity);
        txtOriginalRegion = findViewById(R.id.txt_original_region);
        txtOriginalTT = findViewById(R.id.txt_original_trade_type);
        linearCommodity = findViewById(R.id.linear_highlighted_commodity);
        linearRegion = findViewById(R.id.linear_highlighted_region);
        linearTT = findViewById(R.id.linear_highlighted_trade_type);
        relativeLayoutRegion = findViewById(R.id.cardview_region);
        relativeLayoutCommodity = findViewById(R.id.cardview_commodity);
        relativeLayoutTradeType = findViewById(R.id.cardview_trade_type);
        secondFilterName = findViewById(R.id.second_filter_name);
        currencySpinner = findViewById(R.id.currency_converter);
        currencyLayout = findViewById(R.id.layout_currency);
        applyCurrencyChange = findViewById(R.id.relative_apply_timeline);
        imgCloseCurrencyLayout = findViewById(R.id.img_close_timeline);
        txtTitleCurrency = findViewById(R.id.title_timeline);
        txtCurrencyName = findViewById(R.id.txt_currency_name);
        recyclerCurrency = findViewById(R.id.recycler_timeline);
        background = findViewById(R.id.background);
        imgSearch = findViewById(R.id.img_search);
        progressBar = findViewById(R.id.progress_bar);
        portfolioStatusLayout = findViewById(R.id.portfolio_status);
        portfolioStatusMsg = findViewById(R.id.portfolio_status_msg);
        txtTitleCurrency.setText(getString(R.string.change_currency));


        // Passing null removes the default tint, so the menu icons keep their own colours.
        navigationView.setItemIconTintList(null);

        preloginLayout = findViewById(R.id.layout_pre_login);
        close = findViewById(R.id.img_close_pre_log_in);
        preloginTitle = findViewById(R.id.pre_header_title);
        preloginDescription = findViewById(R.id.pre_dscrp);
        buyNow = findViewById(R.id.relative_buy_now);
        logIn = findViewById(R.id.relative_log_in);
        // The close button is routed through onClick, which only reacts to this view's id.
        close.setOnClickListener(this);
        // Opens LoginActivity on its login fragment and then runs this activity's back handling,
        // which leaves the screen unless the fragment in frame_maps consumes the press.
        logIn.setOnClickListener(v -> {
            Bundle loginBundle = new Bundle();
            loginBundle.putString("FRAGMENT_NAME", "LoginFragment");
            gotoActivity(LoginActivity.class, loginBundle);
            onBackPressed();
        });
        // Same flow as login, but LoginActivity opens on the package selection fragment.
        buyNow.setOnClickListener(v -> {
            Bundle subscriptionBundle = new Bundle();
            subscriptionBundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            gotoActivity(LoginActivity.class, subscriptionBundle);
            onBackPressed();
        });

        setListeners();
        // Without Play Services this returns before the navigation listener is attached and before
        // initializeMap, so the tabs do nothing and no map loads.
        int googlePlayStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (googlePlayStatus != ConnectionResult.SUCCESS) {
            CommonUtil.showToast(this, "Google Play Service is Required");
            return;
        }

        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // getString returns null when the key is absent, which is why every branch below runs
        // isValidString before equalsIgnoreCase.
        if (getIntent().getExtras() != null)
            fragmentName = getIntent().getExtras().getString("FRAGMENT_NAME");
        // Names match case-insensitively and the whole extras bundle is handed to the fragment; a
        // name matching none of the four leaves the default map showing.
        if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("PriceMapFragment")) {
            gotoFragment(new PriceMapFragment(), getIntent().getExtras(), null, this);
            hideDefaultMap();
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("InsightsMapFragment")) {
            gotoFragment(new InsightsMapFragment(), getIntent().getExtras(), null, this);
            hideDefaultMap();
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("TenderMapFragment")) {
            gotoFragment(new TenderMapFragment(), getIntent().getExtras(), null, this);
            hideDefaultMap();
        } else if (CommonUtil.isValidString(fragmentName) && fragmentName.equalsIgnoreCase("EventsMapFragment")) {
            gotoFragment(new EventsMapFragment(), getIntent().getExtras(), null, this);
            hideDefaultMap();
        }

        // Runs after any start-up fragment is opened, so the map loads in the background even
        // while it is hidden.
        initializeMap();

    }

    /**
     * Loads the map from the map_activity fragment only when googleMap is still null, so repeated
     * calls do not register a second callback. Any exception, such as a failed cast or a missing
     * fragment, is caught and only logged.
     */
    private void initializeMap() {
        try {
            int googlePlayStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (googlePlayStatus == ConnectionResult.SUCCESS) {
                if (googleMap == null)
                    ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_activity)).
                            getMapAsync(googleMap -> {
                                // Stores the map before the calls below, because
                                // moveToDeviceLocation reads the field rather than this parameter.
                                MapsActivity.this.googleMap = googleMap;
                                // hide business points of interest and transit icons
                                googleMap.setMapStyle(new MapStyleOptions("[  {    \"featureType\": \"poi.business\",    \"elementType\": \"All\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  },  {    \"featureType\": \"transit\",    \"elementType\": \"labels.icon\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  }]"));
                                this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                this.googleMap.setMaxZoomPreference(MAX_ZOOM_LEVEL);
                                // Permission is checked before the move: if already granted, the
                                // flag is set and the next line moves the camera at once;
                                // otherwise that call does nothing and onRequestPermissionsResult
                                // repeats the move once the user answers.
                                getLocationPermission();
                                moveToDeviceLocation();
                            });

            } else
                Toast.makeText(MapsActivity.this, "Google Play Service is Required", Toast.LENGTH_LONG).show();


        } catch (Exception memory) {
            SteelMintLog.e("MapView", memory.getMessage());
        }
    }


    /**
     * label must be non-null, since equalsIgnoreCase is called on it. All branches restore the
     * plain commodity, region and second-filter texts and hide their highlighted rows. "price",
     * "insights" and "tenders" (any case) show the second-filter card with its own caption and
     * hide the region card; any other label shows the region card instead.
     */
    public void resetFilter(String label) {
        //TODO: change this to enum
        if (label.equalsIgnoreCase("price")) {
            txtOriginalCommodity.setVisibility(View.VISIBLE);
            txtOriginalRegion.setVisibility(View.VISIBLE);
            txtOriginalTT.setVisibility(View.VISIBLE);
            linearCommodity.setVisibility(View.GONE);
            linearRegion.setVisibility(View.GONE);
            linearTT.setVisibility(View.GONE);
            relativeLayoutTradeType.setVisibility(View.VISIBLE);
            relativeLayoutRegion.setVisibility(View.GONE);
            secondFilterName.setText("Trade Type");
            txtOriginalTT.setText("Trade Type");
        } else if (label.equalsIgnoreCase("insights")) {
            txtOriginalCommodity.setVisibility(View.VISIBLE);
            txtOriginalRegion.setVisibility(View.VISIBLE);
            txtOriginalTT.setVisibility(View.VISIBLE);
            linearCommodity.setVisibility(View.GONE);
            linearRegion.setVisibility(View.GONE);
            linearTT.setVisibility(View.GONE);
            relativeLayoutTradeType.setVisibility(View.VISIBLE);
            relativeLayoutRegion.setVisibility(View.GONE);
            secondFilterName.setText("Timeline");
            txtOriginalTT.setText("Timeline");
        } else if (label.equalsIgnoreCase("tenders")) {
            txtOriginalCommodity.setVisibility(View.VISIBLE);
            txtOriginalRegion.setVisibility(View.VISIBLE);
            txtOriginalTT.setVisibility(View.VISIBLE);
            linearCommodity.setVisibility(View.GONE);
            linearRegion.setVisibility(View.GONE);
            linearTT.setVisibility(View.GONE);
            relativeLayoutTradeType.setVisibility(View.VISIBLE);
            relativeLayoutRegion.setVisibility(View.GONE);
            secondFilterName.setText("Tender Type");
            txtOriginalTT.setText("Tender Type");
        } else {
            //region is visible
            txtOriginalCommodity.setVisibility(View.VISIBLE);
            txtOriginalRegion.setVisibility(View.VISIBLE);
            txtOriginalTT.setVisibility(View.VISIBLE);
            linearCommodity.setVisibility(View.GONE);
            linearRegion.setVisibility(View.GONE);
            linearTT.setVisibility(View.GONE);
            relativeLayoutTradeType.setVisibility(View.GONE);
            relativeLayoutRegion.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListeners() {
        // Every listener is attached here, so the views must already be bound in onCreate before
        // this runs.
        listViewBtn.setOnClickListener(v -> gotoActivity(MainActivity.class, null));
        backBtn.setOnClickListener(v -> {
            onBackPressed();
        });
        notifications.setOnClickListener(v -> {
                    // Notifications open full screen: the fragment replaces the content while the
                    // map, header, search bar and bottom navigation are all hidden; the matching
                    // show helpers must be called to bring them back.
                    gotoFragment(new NotificationFragment(), null, "NotificationFragment", MapsActivity.this);
                    hideDefaultMap();
                    hideHeader(false);
                    hideSearchBar();
                    hideBottomNavigation();
                }
        );
        currencySpinner.setOnClickListener(v -> {
        });
        imgCloseCurrencyLayout.setOnClickListener(v -> {
            // Slides the currency panel 1000 pixels down over 1000 ms; the panel and its dimmed
            // background are then set to GONE.
            animation = new TranslateAnimation(0, 0, 0, 1000); //  new TranslateAnimation(xFrom,xTo, yFrom,yTo)
            animation.setDuration(1000);  // animation duration
            animation.setFillBefore(true);
            currencyLayout.startAnimation(animation);
            background.setVisibility(View.GONE);
            currencyLayout.setVisibility(View.GONE);
        });
        // Applying a currency closes the panel exactly as the close icon does; nothing else
        // happens on this click.
        applyCurrencyChange.setOnClickListener(v -> {
            animation = new TranslateAnimation(0, 0, 0, 1000); //  new TranslateAnimation(xFrom,xTo, yFrom,yTo)
            animation.setDuration(1000);  // animation duration
            animation.setFillBefore(true);
            currencyLayout.startAnimation(animation);
            background.setVisibility(View.GONE);
            currencyLayout.setVisibility(View.GONE);
        });
        // Opens the tender filter fragment without hiding the map or header, unlike the
        // notification button.
        filterIcon.setOnClickListener(v -> gotoFragment(new TendersFilterFragment(), null, "TendersFilterFragment", MapsActivity.this));
        // Search opens MainActivity on its generic search fragment instead of showing it in this
        // activity.
        imgSearch.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "GenericSearchFragment");
            Intent intent = new Intent(MapsActivity.this, MainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // The empty listener makes the overlay take taps, so views beneath it cannot be clicked
        // while it is visible.
        progressBar.setOnClickListener(v -> {
            //do nothing.
        });
    }

    public void hideBottomNavigation() {
        navigationView.setVisibility(View.GONE);
    }

    public void showBottomNavigation() {
        navigationView.setVisibility(View.VISIBLE);
    }

    /**
     * Always shows the header; showFilter decides only whether the filter row under it is shown.
     */
    public void showHeader(boolean showFilter) {
        header.setVisibility(View.VISIBLE);
        if (showFilter)
            filterLayout.setVisibility(View.VISIBLE);
        else
            filterLayout.setVisibility(View.GONE);
    }

    /**
     * Works as a toggle keyed on the filter row: when that row is GONE, header and filters are
     * both shown, otherwise both are hidden.
     */
    public void showHeaderWithFilter() {
        if (filterLayout.getVisibility() == View.GONE) {
            header.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
        }

    }

    public void showSearchBar() {
        searchBar.setVisibility(View.VISIBLE);
    }

    public void hideSearchBar() {
        searchBar.setVisibility(View.GONE);
    }

    /**
     * Hides the maps container; every navigation handler calls this right after opening a
     * fragment, and showDefaultMap reverses it.
     */
    public void hideDefaultMap() {
        maps.setVisibility(View.GONE);
    }

    public void showDefaultMap() {
        maps.setVisibility(View.VISIBLE);
    }

    public void hideHeader(boolean hideAll) {
        header.setVisibility(View.GONE);
    }

    public void setHeader(String str) {
        headerText.setText(str);
    }

    public void hideFilterIcon() {
        filterIcon.setVisibility(View.GONE);
    }

    public void showFilterIcon() {
        filterIcon.setVisibility(View.VISIBLE);
    }

    public void hideCurrencyConverter() {
        currencySpinner.setVisibility(View.GONE);
    }

    public void showCurrencyConverter() {
        currencySpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Fragments call this around their loading work; onBackPressed also hides it before handing
     * the press on.
     */
    public void showHideProgressbar(boolean show) {
        if (show)
            progressBar.setVisibility(View.VISIBLE);
        else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The message is set even when hiding, and tapping the shown banner hides it, so a user can
     * close it without a call.
     */
    public void showPortfolioStatus(boolean show, String msg) {
        portfolioStatusMsg.setText(msg);
        portfolioStatusLayout.setOnClickListener(view -> portfolioStatusLayout.setVisibility(View.GONE));
        if (show) {
            portfolioStatusLayout.setVisibility(View.VISIBLE);
        } else {
            portfolioStatusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close_pre_log_in) {
            onBackPressed();
        }
    }

    /**
     * When permission is missing the request is asynchronous and the flag stays false until
     * onRequestPermissionsResult runs.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Cleared first, so a result with another request code, or an empty grantResults array
        // from a cancelled dialog, leaves it false.
        locationPermissionGranted = false;
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationPermissionGranted = true;
            }
        }
        // Runs for every result; when permission was denied it returns without touching the map.
        moveToDeviceLocation();
    }

    /**
     * Reads the fused provider's cached last location and animates to it at the map's minimum zoom
     * level, the widest view. A failed task keeps the previous value, which on the first call is
     * the initial Location at 0,0; only a null result uses the fixed fallback coordinate. A
     * SecurityException from the location call is caught and printed.
     */
    private void moveToDeviceLocation() {
        try {
            if (locationPermissionGranted) {
                FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                Task<Location> locationResult = fusedLocationProviderClient.getLastLocation();
                // Registering with the activity ties the listener to it, so the Tasks API drops it
                // when the activity stops and no late callback reaches a stopped screen.
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            lastKnownLocation = task.getResult();
                        } else {
                            Log.d("TAG", "Current location is null. Using defaults.");
                            Log.e("TAG", "Exception: %s", task.getException());
                        }
                        if (lastKnownLocation != null)
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnownLocation.getLatitude(),
                                    lastKnownLocation.getLongitude()), googleMap.getMinZoomLevel()));
                        else
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.2514, 81.6296), googleMap.getMinZoomLevel()));
                    }
                });
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        showHideProgressbar(false);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_maps);
        if (fragment instanceof SuperFragment && ((SuperFragment) fragment).onBackPressed()) {
            //consume the back press
            return;
        } else if (fragment instanceof SMFragment && ((SMFragment) fragment).onBackPressed()) {
            //consume the back press
            return;
        }
        super.onBackPressed();
    }

    public void openCurrencyDialog(List<CurrencyConvertor> currencyConvertors) {
    }
}
