/*
 * Shows tender listings as clustered markers on a Google map hosted inside MapsActivity, with
 * commodity and trade-type filters, alert setting and bookmark actions. onCreateView adjusts the
 * host's chrome, wires controls, queues filter options, sends the listing request and asks for the
 * map, so the map and the listing response can arrive in either order; the getMapAsync callback
 * builds clusters when tenderList is already filled. Every network call runs through
 * BackgroundTask and comes back to onSuccessResponse or onErrorResponse with a tag string that
 * picks the branch. A "tenders" response replaces tenderList and rebuilds listMarkers and a fresh
 * ClusterManager. Each marker title holds the tender's item ID as text, which showInfo parses back
 * to find the tenders behind a tapped cluster or marker.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.databases.DBTenderFilter;
import mint.steel.com.steelmint.dialogs.ClusterInfoDialog;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.ResponseBookmark;
import mint.steel.com.steelmint.model.SetAlertRequest;
import mint.steel.com.steelmint.model.ShowMoreLessRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TenderFilters;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.model.TendersListingRequest;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.MarkerClusterItem;
import mint.steel.com.steelmint.util.MarkerClusterRenderer;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class TenderMapFragment extends SuperFragment implements GoogleMap.OnMapClickListener, View.OnClickListener,
        GenericFilterCallback {
    private static final String TAG = TenderMapFragment.class.getName();
    /**
     * One hidden MarkerOptions per tender, rebuilt from tenderList before each clustering pass;
     * only its position and title are read later, by addClusterItems and the camera-bounds loop.
     */
    private ArrayList<MarkerOptions> listMarkers;
    private RelativeLayout noDataLayout;
    /**
     * Latest listing data, replaced by each parsed "tenders" response and searched by itemID when
     * building the cluster dialog.
     */
    private List<TenderListingResponse.Data> tenderList = new ArrayList<>();
    private RelativeLayout preloginLayout;
    private View view;
    private GoogleMap googleMap;
    private ClusterManager<MarkerClusterItem> clusterManager;
    private MarkerClusterRenderer<MarkerClusterItem> clusterRenderer;
    private ProgressDialog progressDialog;
    private GoogleApiClient mGoogleApiClient;
    private Location location;
    private RelativeLayout alertLayout;
    private RelativeLayout submit;
    /**
     * Item ID captured by tenderEdit and sent by setAlert, so tenderEdit must run before the
     * submit button is pressed.
     */
    private int setAlertItemID;
    /**
     * Upper limit for the alert's day count; submit refuses any shown count above it.
     */
    private int daysFromNow;
    private View background;
    private SteelMintTextView txtNumberOfDays, txtDayOrDays;
    /**
     * Holds the chosen item's value, not its display name; callAPI sends it unless it is null or
     * "all".
     */
    private String selectedTradeType;
    /**
     * Holds at most one commodity ID; null until a commodity is picked, which sends a null
     * commodity filter.
     */
    private List<Integer> selectedCommodity;
    /**
     * Keyed by the same title strings that showFilter and onFilterSelected switch on; stays null
     * until the task posted in prepareFilterData runs.
     */
    private HashMap<String, List<GenericFilterItem>> filtersMap;

    /**
     * Android recreates fragments through this no-argument constructor, so field setup here must
     * not depend on arguments.
     */
    public TenderMapFragment() {
        listMarkers = new ArrayList<MarkerOptions>();
        location = new Location("location");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initializeUI must set submit and the alert views before setListeners
        // attaches handlers to them, and the listing request goes out before the map is ready.
        view = inflater.inflate(R.layout.fragment_tender_map, container, false);
        setupParentFragment();
        initializeUI();
        setListeners();
        fetchDataFromLocalDatabase();
        initializeMap();

        return view;
    }

    /**
     * Every host call here casts to MapsActivity, so any other host activity throws
     * ClassCastException; a detached fragment skips the setup.
     */
    private void setupParentFragment() {
        if (getActivity() == null)
            return;

        ((MapsActivity) getActivity()).showHeader(true);
        ((MapsActivity) getActivity()).setHeader("Tenders");
        ((MapsActivity) getActivity()).hideSearchBar();
        ((MapsActivity) getActivity()).hideBottomNavigation();
        ((MapsActivity) getActivity()).hideCurrencyConverter();
        ((MapsActivity) getActivity()).hideFilterIcon();

        ((MapsActivity) getActivity()).resetFilter("tenders");
    }

    private void prepareFilterData() {
        // Posting defers the work to a later pass of this thread's looper, so a filter row tapped
        // before it runs finds no options.
        new Handler().post(() -> {
            filtersMap = new HashMap<>();
            // Commodity options come from the locally stored tender commodities, while trade types
            // come from a fixed list in CommonUtil.
            filtersMap.put("Commodity", CommonUtil.getFilterList(CommonUtil.getTendersCommoditiesFromLocalDB()));
            filtersMap.put("Trade Type", CommonUtil.getTradeTypeFilterList());
        });
    }

    /**
     * Picking the option that is already active returns before any UI change or request; otherwise
     * the host's filter label is swapped to the chosen name and the listing is fetched again.
     */
    @Override
    public void onFilterSelected(GenericFilterItem genericFilterItem, String title) {

        if (getActivity() == null)
            return;

        switch (title) {
            case "Commodity":

                if (selectedCommodity != null && !selectedCommodity.isEmpty()) {
                    // Only the first element is compared because the list is always rebuilt with a
                    // single ID below.
                    if (genericFilterItem.getId() == selectedCommodity.get(0)) {
                        return;
                    }
                }

                (((MapsActivity) getActivity()).txtOriginalCommodity).setVisibility(View.GONE);
                ((MapsActivity) getActivity()).linearCommodity.setVisibility(View.VISIBLE);
                ((MapsActivity) getActivity()).txtCommodity.setText(genericFilterItem.getName());
                // A new list replaces the old one, so the filter never accumulates more than one
                // commodity.
                selectedCommodity = new ArrayList<>();
                selectedCommodity.add(genericFilterItem.getId());
                break;

            case "Trade Type":
                if (genericFilterItem.getName().equalsIgnoreCase(selectedTradeType)) {
                    return;
                }

                (((MapsActivity) getActivity()).txtOriginalTT).setVisibility(View.GONE);
                ((MapsActivity) getActivity()).linearTT.setVisibility(View.VISIBLE);
                ((MapsActivity) getActivity()).txtTradeType.setText(genericFilterItem.getName());
                selectedTradeType = genericFilterItem.getValue();
                break;
        }

        // Re-fetches with both current filters together, so changing one keeps the other in
        // effect.
        callAPI();
    }

    private void setListeners() {
        if (getActivity() == null)
            return;

        (((MapsActivity) getActivity()).relativeLayoutCommodity).setOnClickListener(view -> showFilter("Commodity"));

        (((MapsActivity) getActivity()).relativeLayoutTradeType).setOnClickListener(view -> showFilter("Trade Type"));

        // The count shown in txtNumberOfDays is compared with daysFromNow; with daysFromNow 5, a
        // shown 7 shakes the panel and sends nothing, while 3 sends the alert and slides the panel
        // away.
        submit.setOnClickListener(view -> {
            if (Integer.parseInt(txtNumberOfDays.getText().toString()) > daysFromNow) {
                AnimationUtility.shakeView(alertLayout, getActivity());
            } else {
                setAlert();
                // Moves the panel 1000 px downward over 1000 ms; fillAfter keeps its end position
                // rather than snapping back.
                Animation animation = new TranslateAnimation(0, 0, 0, 1000);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                alertLayout.startAnimation(animation);

                alertLayout.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts a show-more/less request for one item; the "ShowMoreLess" branch of onSuccessResponse
     * toasts the result and hides the progress bar, and nothing happens offline.
     */
    public void showMoreLess(int itemId, String tenders) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            ((MapsActivity) getActivity()).showHideProgressbar(true);

            APIRequestDetails requestDetails;
            ShowMoreLessRequest request = new ShowMoreLessRequest(CommonUtil.getAccessToken(getActivity()),
                    itemId, tenders,
                    "tenders");
            requestDetails = new APIRequestDetails("POST", "ShowMoreLess",
                    APIUtils.getJson(request), null);

            new BackgroundTask(getActivity(), this, "ShowMoreLess", requestDetails).
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Opens the option list for the given title; the chosen item returns through onFilterSelected
     * because this fragment is the listener.
     */
    private void showFilter(String title) {
        new GenericFilterPrompt.Builder(getActivity(), title, filtersMap.get(title))
                .setListener(this)
                .create()
                .show();
    }

    /**
     * Binds the no-data, alert and pre-login views; both the log-in and buy-now buttons open
     * LoginActivity with FRAGMENT_NAME set to LoginFragment, and the close button is handled in
     * onClick.
     */
    private void initializeUI() {
        noDataLayout = view.findViewById(R.id.no_data_layout);
        background = view.findViewById(R.id.background);
        alertLayout = view.findViewById(R.id.alert_popup);
        txtNumberOfDays = view.findViewById(R.id.txt_number_of_days);
        txtDayOrDays = view.findViewById(R.id.txt_day_or_days);
        submit = view.findViewById(R.id.submit_alert_btn);
        preloginLayout = view.findViewById(R.id.layout_pre_login);
        RelativeLayout img_close = view.findViewById(R.id.img_close_pre_log_in);
        RelativeLayout buyNow = view.findViewById(R.id.relative_buy_now);
        RelativeLayout logIn = view.findViewById(R.id.relative_log_in);

        img_close.setOnClickListener(this);

        logIn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MapsActivity) getActivity()).goToActivityWithoutFinish(getActivity(),
                    bundle, LoginActivity.class);
        });
        buyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MapsActivity) getActivity()).goToActivityWithoutFinish(getActivity(),
                    bundle, LoginActivity.class);
        });
    }

    /**
     * Creates the location client, then requests the map only when Play services report SUCCESS;
     * any exception during setup is logged rather than rethrown, and the client connect below runs
     * either way.
     */
    private void initializeMap() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .build();
            int status = GoogleApiAvailability.getInstance().
                    isGooglePlayServicesAvailable(getActivity());

            if (status == ConnectionResult.SUCCESS) {
                if (googleMap == null) {
                    ((SupportMapFragment) getChildFragmentManager().findFragmentById(
                            R.id.map)).getMapAsync(googleMap -> {
                        TenderMapFragment.this.googleMap = googleMap;
                        TenderMapFragment.this.googleMap.setOnMapClickListener(TenderMapFragment.this);
                        // The style turns off business points of interest and transit label icons.
                        TenderMapFragment.this.googleMap.setMapStyle(new MapStyleOptions("[  {    \"featureType\": \"poi.business\",    \"elementType\": \"All\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  },  {    \"featureType\": \"transit\",    \"elementType\": \"labels.icon\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  }]"));
                        TenderMapFragment.this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // Zoom is capped at 7, the same level the cluster-click handler treats as
                        // fully zoomed in.
                        TenderMapFragment.this.googleMap.setMaxZoomPreference(7);
                        // Covers the case where the listing arrived before the map: the saved
                        // tenders are turned into clusters as soon as the map exists.
                        if (tenderList != null && tenderList.size() > 0) {

                            listMarkers.clear();
                            clusterManager = new ClusterManager<>(getActivity(), TenderMapFragment.this.googleMap);
                            setupClusterManager();
                        }
                    });
                }
            } else {
                Toast.makeText(getActivity(), "Google Play Service is Required", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            SteelMintLog.e("MapView", e.getMessage());
        }

        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Turns each MarkerOptions into a cluster item carrying its position and its title, which is
     * the tender's item ID as text.
     */
    private void addClusterItems() {
        for (MarkerOptions marker : listMarkers) {
            MarkerClusterItem clusterItem =
                    new MarkerClusterItem(marker.getPosition(), marker.getTitle());
            clusterManager.addItem(clusterItem);
        }
    }

    private void setRenderer() {
        // The renderer receives this fragment along with the map and manager.
        clusterRenderer =
                new MarkerClusterRenderer<>(getActivity(), googleMap, clusterManager, this);
        clusterManager.setRenderer(clusterRenderer);
    }

    /**
     * Runs only when tenderList is non-empty, which both callers check; LatLngBounds.Builder.build
     * throws when no point was included, so an empty list would fail at the bounds step.
     */
    private void setupClusterManager() {
        // Markers must be built before addClusterItems reads them, and clustering runs only after
        // the renderer is set.
        for (TenderListingResponse.Data tenders : tenderList) {
            addCustomMarker(tenders);
        }
        addClusterItems();
        setClusterManagerClickListener();
        setRenderer();
        clusterManager.cluster();
        // Routes marker clicks, camera-idle events and info-window clicks to the cluster manager,
        // so it handles taps and re-clusters after each camera move.
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnInfoWindowClickListener(clusterManager);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerOptions markerOptions : listMarkers) {
            builder.include(markerOptions.getPosition());
        }
        LatLngBounds bounds = builder.build();
        // Fits all tender positions on screen with 100 px of padding.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    private void setClusterManagerClickListener() {
        clusterManager.setOnClusterClickListener(cluster -> {
            // At zoom 7 or above, the capped maximum, the camera only recentres and then the
            // dialog lists every tender in the cluster; below that it recentres and then zooms to
            // fit the cluster's items, for example a cluster tapped at zoom 4 is expanded rather
            // than listed.
            if (googleMap.getCameraPosition().zoom >= 7) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()),
                        new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                showInfo(cluster.getItems());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                // Returning true marks the click as consumed by this listener.
                return true;
            } else {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()),
                        new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                zoomToCover(cluster.getItems());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                return true;
            }
        });
        // A single marker is wrapped in a one-element list so showInfo handles it the same way as
        // a cluster.
        clusterManager.setOnClusterItemClickListener(item -> {
            List<MarkerClusterItem> clusterItems = new ArrayList<>();
            clusterItems.add(item);
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(item.getPosition()), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    showInfo(clusterItems);
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        });
    }

    /**
     * Fits the given items with 100 px padding; a tapped cluster always holds items, so the bounds
     * builder has at least one point.
     */
    private void zoomToCover(Collection<MarkerClusterItem> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerClusterItem marker : markers) {
            builder.include(marker.getPosition());
        }
        LatLngBounds bounds = builder.build();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Parses each item's title back to an int and takes the first tender with that itemID; items
     * with no matching tender are left out, and a title that fails to parse is caught and logged,
     * so no dialog appears.
     */
    private void showInfo(Collection<MarkerClusterItem> markers) {
        try {

            List<TenderListingResponse.Data> markersList = new ArrayList<>();
            for (MarkerClusterItem item : markers) {
                for (TenderListingResponse.Data freightLoadsData : tenderList) {
                    if (freightLoadsData.itemID == Integer.parseInt(item.getTitle())) {
                        markersList.add(freightLoadsData);
                        break;
                    }
                }
            }

            ClusterInfoDialog.Builder builder = new ClusterInfoDialog.Builder(getActivity(), "tender", markersList);
            builder.setListener(new MultiLevelRecyclerCallback<TenderListingResponse.Data>() {
                @Override
                public void onItemClicked(TenderListingResponse.Data data) {

                    // Tender details open in MainActivity, which receives the tender as a
                    // Serializable together with the fragment name to show.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TENDERS_DATA", data);
                    bundle.putString("FRAGMENT_NAME", "TenderDetailsFragment");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onItemAction(TenderListingResponse.Data data, int position, String method) {

                    // Action names are matched case-insensitively; bookmark actions send
                    // logged-out users to the pre-login screen instead of the server.
                    if (method.equalsIgnoreCase("actionAddBookmark")) {
                        if (CommonUtil.isUserLoggedIn(getActivity())) {
                            // Adding uses the two-argument request, while removal below adds
                            // "bookmark" as a third argument for the delete endpoint.
                            DeleteItemRequest deleteRequest = new DeleteItemRequest(data.itemID, "tender");
                            addBookmarks(deleteRequest);
                        } else {
                            showPreLoginScreen();
                        }
                    } else if (method.equalsIgnoreCase("actionRemoveBookmark")) {
                        if (CommonUtil.isUserLoggedIn(getActivity())) {
                            DeleteItemRequest deleteRequest = new DeleteItemRequest(data.itemID, "tender", "bookmark");
                            removeBookmarks(deleteRequest);
                        } else {
                            showPreLoginScreen();
                        }
                    } else if (method.equalsIgnoreCase("actionDownload")) {
                        downloadFile(data.document);
                    }
                }
            });
            builder.create().show();

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Opens the document URL in any app that handles ACTION_VIEW; an invalid string, the value
     * "hidden", or a failure to start the activity all end in the same toast.
     */
    private void downloadFile(String url) {
        if (getActivity() == null)
            return;

        Context context = getActivity();
        try {
            if (CommonUtil.isValidString(url) && !url.equalsIgnoreCase("hidden"))
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            else
                CommonUtil.showToast(context, "Document not available!");
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(context, "Document not available!");
        }
    }

    /**
     * Inflates custom_marker, hides its first item, shows the count text and draws the view into a
     * bitmap; returns null when the fragment is detached.
     */
    public Bitmap getMarkerBitmapFromView(int itemId, boolean isBookmarked, int count) {

        TenderListingResponse tenderListingResponse = new TenderListingResponse();
        TenderListingResponse.Data tenders = tenderListingResponse.new Data();

        if (tenderList != null)
            for (TenderListingResponse.Data data : tenderList) {
                if (data.itemID == itemId) {
                    tenders = data;
                }
            }

        View customMarkerView;
        if (getActivity() != null) {
            LayoutInflater markerInflater = (LayoutInflater) getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customMarkerView = markerInflater.inflate(R.layout.custom_marker, null);
            TextView moreItem = customMarkerView.findViewById(R.id.more_tv);
            moreItem.setVisibility(View.VISIBLE);
            View marker_item_first = customMarkerView.findViewById(R.id.marker_item_first);

            marker_item_first.setVisibility(View.GONE);

            // A count of 5 shows "5"; a count of 0, which addCustomMarker always passes, shows
            // "1".
            if (count != 0)
                moreItem.setText(String.valueOf(count));
            else
                moreItem.setText("1");

            // UNSPECIFIED measure specs let the view choose its natural size, and layout applies
            // that size so the bitmap below matches it exactly.
            customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
            customMarkerView.buildDrawingCache();
            Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(),
                    customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            Drawable drawable = customMarkerView.getBackground();
            if (drawable != null)
                drawable.draw(canvas);
            customMarkerView.draw(canvas);
            return returnedBitmap;
        }

        return null;
    }

    /**
     * Title holds the item ID as text so showInfo can map a clicked item back to its tender; the
     * options stay invisible because they are never added to the map here.
     */
    private void addCustomMarker(TenderListingResponse.Data tenders) {

        SteelMintLog.d("CustomMarker ", "addCustomMarker()");
        MarkerOptions marker = new MarkerOptions();
        marker.title(tenders.itemID + "");
        marker.position(new com.google.android.gms.maps.model.LatLng(tenders.latitude, tenders.longitude));
        marker.icon(BitmapDescriptorFactory.fromBitmap
                (getMarkerBitmapFromView(tenders.itemID, false, 0)));
        marker.visible(false);

        listMarkers.add(marker);
    }

    /**
     * Sends the first page of tenders in "MapView" mode with the current filters; offline, nothing
     * is sent and no progress bar appears.
     */
    private void callAPI() {

        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            ((MapsActivity) getActivity()).showHideProgressbar(true);

            APIRequestDetails requestDetails;

            Filter filters = new Filter(selectedCommodity,
                    null,
                    selectedTradeType != null && !selectedTradeType.equalsIgnoreCase("all") ? selectedTradeType : null,
                    null);

            // The access token goes in the request body here, while the bookmark and alert calls
            // pass it through APIUtils.getParams.
            TendersListingRequest request = new TendersListingRequest(CommonUtil.getAccessToken(getActivity()), 1,
                    "MapView", filters);
            String jsonRequest = APIUtils.getJson(request);
            requestDetails = new APIRequestDetails("POST", "tenders",
                    jsonRequest, APIUtils.getParams(null));

            ((MapsActivity) getActivity()).showHideProgressbar(true);

            new BackgroundTask(getActivity(), this, "tenders", requestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Slides the alert panel up from 500 px below its place, shows the dimmed background and fills
     * in the day count; daysToGoVal " 3 " is trimmed and parsed to 3 and shows "3 days", while 1
     * or 0 shows "day".
     */
    public void tenderEdit(TenderListingResponse.Data tenders) {
        setAlertItemID = tenders.itemID;
        alertLayout.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(0, 0, 500, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        alertLayout.startAnimation(animation);
        background.setVisibility(View.VISIBLE);
        try {
            // On a parse failure daysFromNow keeps its earlier value, 0 on first use, and that
            // value is shown.
            daysFromNow = Integer.parseInt(tenders.daysToGoVal.trim());
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
        }
        txtNumberOfDays.setText(String.valueOf(daysFromNow));
        if (daysFromNow > 1) {
            txtDayOrDays.setText("days");
        } else {
            txtDayOrDays.setText("day");
        }
        submit.setVisibility(View.VISIBLE);
    }

    /**
     * The progress dialog shown here is closed in both the success and error branches for the
     * "delete/items" tag.
     */
    public void removeBookmarks(DeleteItemRequest deleteRequest) {
        showProgressDialog("Removing from bookmarks...");
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "delete/items",
                APIUtils.getJson(deleteRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(this.getActivity(), this, "delete/items",
                requestDetails).executeOnExecutor(AsyncTask.
                THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as removeBookmarks, with the "bookmark/add" tag closing the dialog on either
     * outcome.
     */
    public void addBookmarks(DeleteItemRequest deleteRequest) {
        showProgressDialog("Adding to bookmarks...");
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "bookmark/add",
                APIUtils.getJson(deleteRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(this.getActivity(), this, "bookmark/add",
                requestDetails).executeOnExecutor(AsyncTask.
                THREAD_POOL_EXECUTOR);

    }

    /**
     * Restores the header and swaps in BuyNowLoginFragment titled "Tenders", passing this class
     * name as the tag argument.
     */
    private void showPreLoginScreen() {
        ((MapsActivity) getActivity()).hideHeader(false);
        Bundle bundle = new Bundle();
        bundle.putString("HEADER_TITLE", "Tenders");
        ((SuperActivity) getActivity()).gotoFragment(new BuyNowLoginFragment(), bundle, getClass().getName(), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        DBTenderFilter dbFreightFilter = CommonUtil.getTenderFiltersFromLocalDb();
        if (dbFreightFilter != null) {
            Gson gson = new GsonBuilder().create();
            gson.fromJson(dbFreightFilter.filterString, new TypeToken<TenderFilters>() {
            }.getType());
        }
    }

    /**
     * Undoes the chrome changes made in setupParentFragment and makes the filter rows unclickable,
     * so their listeners no longer open this fragment's dialogs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() == null)
            return;

        ((MapsActivity) getActivity()).showBottomNavigation();
        ((MapsActivity) getActivity()).showSearchBar();
        ((MapsActivity) getActivity()).showDefaultMap();
        ((MapsActivity) getActivity()).hideHeader(true);
        ((MapsActivity) getActivity()).relativeLayoutCommodity.setClickable(false);
        ((MapsActivity) getActivity()).relativeLayoutRegion.setClickable(false);
        ((MapsActivity) getActivity()).relativeLayoutTradeType.setClickable(false);
        ((MapsActivity) getActivity()).showHideProgressbar(false);
    }

    /**
     * After a successful login the pre-login overlay is hidden; other status strings leave it as
     * is.
     */
    @Override
    public void reloadActivity(String status) {
        if (status.equalsIgnoreCase("login")) {
            Log.d(TAG + "maps", "maps" + status);
            preloginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping empty map space brings back the header with filters; requireNonNull throws if the
     * fragment is detached.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        ((MapsActivity) Objects.requireNonNull(getActivity())).showHeaderWithFilter();
    }

    /**
     * Filter options are only posted for later while the listing request goes out at once, since
     * callAPI reads the selected values rather than filtersMap.
     */
    private void fetchDataFromLocalDatabase() {
        prepareFilterData();
        callAPI();
    }

    /**
     * Sends the stored item ID and the shown day count as text; the "alerts/add" branch of
     * onSuccessResponse reports the outcome, and nothing is sent offline.
     */
    public void setAlert() {
        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            APIRequestDetails requestDetails;
            SetAlertRequest request = new SetAlertRequest(setAlertItemID,
                    txtNumberOfDays.getText().toString(), "");
            requestDetails = new APIRequestDetails("POST", "alerts/add",
                    APIUtils.getJson(request), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "alerts/add", requestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Dispatches on the request tag; the result's toString is parsed as JSON for every branch
     * except "bookmark/add", and any exception inside the switch is printed and swallowed.
     */
    @Override
    public void onSuccessResponse(Object result, String tag) {
        super.onSuccessResponse(result, tag);

        try {
            Type type;
            String results = result.toString();

            if (getActivity() == null)
                return;

            switch (tag) {
                case "tenders":
                    type = new TypeToken<TenderListingResponse>() {
                    }.getType();

                    TenderListingResponse tenderListingResponse = new Gson().fromJson(results, type);
                    if (tenderListingResponse != null) {

                        // The previous list is replaced outright, so markers from an earlier
                        // filter never mix with the new results.
                        tenderList = tenderListingResponse.getData();

                        ((MapsActivity) getActivity()).showHideProgressbar(false);

                        // Clearing first removes the old markers before a rebuild or before the
                        // no-data view appears.
                        if (googleMap != null)
                            googleMap.clear();

                        if (tenderList != null && !tenderList.isEmpty()) {
                            listMarkers.clear();

                            // A fresh ClusterManager per response keeps items from earlier
                            // requests out of the new clustering.
                            clusterManager = new ClusterManager<>(getActivity(),
                                    googleMap);
                            setupClusterManager();

                            noDataLayout.setVisibility(View.GONE);
                        } else
                            noDataLayout.setVisibility(View.VISIBLE);

                    }

                    break;

                case "bookmark/add":
                    hideProgressDialog();

                    // Only a ResponseBookmark object produces a toast here; any other result type
                    // just closes the dialog.
                    if (result instanceof ResponseBookmark) {

                        CommonUtil.showToast(getActivity(), ((ResponseBookmark) result).getStatus().getMessage());
                    }

                    break;

                case "delete/items":
                    hideProgressDialog();

                    type = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus status = new Gson().fromJson(result.toString(), type);
                    if (status != null) {
                        CommonUtil.showToast(getActivity(), status.status.getMessage());
                    }
                    break;
                case "alerts/add":
                    type = new TypeToken<ListingStatus>() {
                    }.getType();
                    status = new Gson().fromJson(result.toString(), type);
                    if (status != null) {
                        // Shows the alert badge held statically by TendersFragment, while that
                        // screen exists.
                        if (TendersFragment.alertSet != null)
                            TendersFragment.alertSet.setVisibility(View.VISIBLE);
                        CommonUtil.showToast(getActivity(), status.status.getMessage());
                    }
                    break;
                case "ShowMoreLess":
                    type = new TypeToken<ListingStatus>() {
                    }.getType();
                    status = new Gson().fromJson(result.toString(), type);
                    if (status != null) {
                        CommonUtil.showToast(getActivity(), status.status.getMessage());
                    }

                    if (getActivity() != null)
                        ((MapsActivity) getActivity()).showHideProgressbar(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress bar for every tag and the dialog for the two bookmark tags; a failed
     * listing also clears the map and shows the no-data view, and every failure ends with the
     * status message as a toast.
     */
    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);

        if (getActivity() != null) {
            ((MapsActivity) getActivity()).showHideProgressbar(false);

            if (tag.equals("bookmark/add") || tag.equals("delete/items"))
                hideProgressDialog();
            else if (tag.equals("tenders")) {
                ((MapsActivity) getActivity()).showHideProgressbar(false);

                if (googleMap != null)
                    googleMap.clear();

                noDataLayout.setVisibility(View.VISIBLE);
            }

            CommonUtil.showToast(getActivity(), status.getMessage());

        }
    }

    /**
     * Stops the host's progress bar from staying visible after this screen leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null)
            ((MapsActivity) getActivity()).showHideProgressbar(false);
    }

    /**
     * The pre-login close button acts like the host's back button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close_pre_log_in:
                ((MapsActivity) Objects.requireNonNull(getActivity())).onBackPressed();
                break;
        }
    }

    /**
     * Walks the cluster manager's markers and closes any open info window; it needs clusterManager
     * to have been built.
     */
    private void hideInfoWindows() {
        Collection<Marker> markerCollection = clusterManager.getMarkerCollection()
                .getMarkers();

        for (Marker marker : markerCollection) {
            if (marker.isInfoWindowShown())
                marker.hideInfoWindow();
        }
    }

    /**
     * Each call creates a new, non-cancellable dialog and keeps only the newest in progressDialog.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Clearing the reference after dismissing makes repeated calls harmless.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // While zoomed in, Back zooms out to the minimum level and is consumed; for example, at
        // zoom 6 with minimum 2 the first press animates to 2 and the next press falls through to
        // the default handling.
        if (googleMap != null && (googleMap.getCameraPosition().zoom > googleMap.getMinZoomLevel())) {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(googleMap.getMinZoomLevel()));
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
