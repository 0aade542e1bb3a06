/*
 * Shows price listings as clustered markers on a Google map inside MapsActivity, with commodity,
 * trade type and currency filters that trigger a new fetch. On view creation it sets up the
 * activity's header and filter bar, builds the filter options in a posted handler task, sends a
 * "prices" request through BackgroundTask, and asks for the map asynchronously. The map callback
 * and the "prices" response each build the ClusterManager from priceList, but only once the other
 * has arrived. Marker titles carry item IDs as text, so a tapped cluster can be mapped back to
 * PriceListData rows. Those rows are shown in a dialog that opens details or changes the
 * portfolio.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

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
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.dialogs.ClusterInfoDialog;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.MarkerClusterItem;
import mint.steel.com.steelmint.util.MarkerClusterRenderer;
import mint.steel.com.steelmint.util.SteelMintLog;

public class PriceMapFragment extends SMFragment implements GoogleMap.OnMapClickListener, View.OnClickListener, GenericFilterCallback, CallBackInterface {
    /**
     * Inflated root, kept so initializeUI can find child views after inflation.
     */
    private View view;
    /**
     * Made visible when a "prices" fetch returns no rows or fails, and hidden when rows arrive.
     */
    private RelativeLayout noDataLayout;
    /**
     * Keyed by the filter names "Commodity", "Trade Type" and "Currency"; showFilter and
     * onFilterSelected rely on these exact strings. It stays null until the posted task in
     * prepareFilterData runs.
     */
    private HashMap<String, List<GenericFilterItem>> filtersMap;
    /**
     * Null until the getMapAsync callback runs; the response handlers check it to decide whether
     * clusters can be built yet.
     */
    private GoogleMap googleMap;
    private GoogleApiClient mGoogleApiClient;
    /**
     * MarkerOptions built from priceList; both the cluster items and the camera bounds are derived
     * from this list.
     */
    private ArrayList<MarkerOptions> listMarkers = new ArrayList<>();
    /**
     * Rows from the latest successful "prices" response; showInfo looks up tapped items here by
     * itemID.
     */
    private List<PriceListData> priceList;
    /**
     * A new instance is created for each cluster build, bound to the current googleMap.
     */
    private ClusterManager<MarkerClusterItem> clusterManager;
    /**
     * Holds at most one commodity ID, sent as the commodity filter; null means no commodity
     * filter.
     */
    private List<Integer> selectedCommodity;
    /**
     * Holds the value of the chosen trade type item; null or "all" in any case is sent as no trade
     * type filter.
     */
    private String selectedTradeType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must exist before initializeUI looks up children; the fetch starts before the
        // map is requested, so either may finish first.
        view = inflater.inflate(R.layout.fragment_price_map, container, false);
        setupParentFragment();
        initializeUI();
        setListeners();
        fetchDataFromLocalDatabase();
        initializeMap();
        return view;
    }

    /**
     * Despite the name, this builds the filter options and starts the network fetch.
     */
    private void fetchDataFromLocalDatabase() {
        prepareFilterData();
        callAPI();
    }

    private void setupParentFragment() {
        // Every call below casts the host to MapsActivity, so this fragment assumes it is hosted
        // there. The currency label reads the "currency_map_view" preference, which is the same
        // key that callAPI and the Currency filter use.
        if (getActivity() == null) return;
        ((MapsActivity) getActivity()).showHeader(true);
        ((MapsActivity) getActivity()).setHeader("Prices");
        ((MapsActivity) getActivity()).hideSearchBar();
        ((MapsActivity) getActivity()).hideBottomNavigation();
        ((MapsActivity) getActivity()).showCurrencyConverter();
        ((MapsActivity) getActivity()).hideFilterIcon();
        ((MapsActivity) getActivity()).resetFilter("price");
        ((MapsActivity) getActivity()).txtCurrencyName.setText(CurrencyUtils.getCurrency("currency_map_view"));
    }

    private void setListeners() {
        // Each header control opens the filter prompt under a name that must match a filtersMap
        // key.
        if (getActivity() == null) return;
        ((MapsActivity) getActivity()).relativeLayoutCommodity.setOnClickListener(view -> showFilter("Commodity"));
        ((MapsActivity) getActivity()).relativeLayoutTradeType.setOnClickListener(view -> showFilter("Trade Type"));

        ((MapsActivity) getActivity()).currencySpinner.setOnClickListener(view -> showFilter("Currency"));
    }

    private void gotoPriceDetails(PriceListData data) {
        // Opens MainActivity with the item ID, price type and the fragment name
        // "PriceDetailsFragment" as extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemID", data.itemID);
        bundle.putSerializable("priceType", data.priceType);
        bundle.putString("FRAGMENT_NAME", "PriceDetailsFragment");
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showFilter(String filterName) {
        // The prompt gets the options stored under filterName and reports the choice back through
        // onFilterSelected.
        new GenericFilterPrompt.Builder(getActivity(), filterName, filtersMap.get(filterName)).setListener(this).create().show();
    }

    private void initializeUI() {
        noDataLayout = view.findViewById(R.id.no_data_layout);
    }


    private void initializeMap() {
        try {
            if (getActivity() == null) return;
            // The client is built before the Play services check. The connect call after the try
            // block runs whether or not a map was requested.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).build();
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
                if (googleMap == null) {
                    // The map is a child fragment looked up by R.id.map_prices.
                    SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_prices);
                    // Runs later on the main thread; googleMap is set here before anything else
                    // uses it.
                    mapFragment.getMapAsync((GoogleMap googleMap1) -> {
                        googleMap = googleMap1;
                        googleMap.setOnMapClickListener(this);
                        // Hide business points of interest and transit icons
                        googleMap.setMapStyle(new MapStyleOptions("[  {    \"featureType\": \"poi.business\",    \"elementType\": \"All\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  },  {    \"featureType\": \"transit\",    \"elementType\": \"labels.icon\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  }]"));
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // Zoom is capped at 7, which is the threshold the cluster click listener
                        // uses to decide between zooming in and showing the dialog.
                        googleMap.setMaxZoomPreference(7f);
                        // If the "prices" response came first, clusters are built here; otherwise
                        // onSuccessResponse builds them when it finds googleMap set.
                        if (priceList != null && priceList.size() > 0) {
                            clusterManager = new ClusterManager<>(getActivity(), googleMap);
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

    private void addClusterItems() {
        for (MarkerOptions m : listMarkers) {
            // The marker title, which holds the item ID as text, becomes the cluster item title
            // that showInfo parses back.
            MarkerClusterItem markerClusterItem = new MarkerClusterItem(m.getPosition(), m.getTitle());
            clusterManager.addItem(markerClusterItem);
        }
    }

    private void setRenderer() {
        MarkerClusterRenderer<MarkerClusterItem> renderer = new MarkerClusterRenderer<>(getActivity(), googleMap, clusterManager, this);
        clusterManager.setRenderer(renderer);
    }

    /**
     * Callers only run this with a non-empty priceList, so at least one point reaches the bounds
     * builder, which LatLngBounds.Builder.build requires.
     */
    private void setupClusterManager() {
        for (PriceListData data : priceList) {
            addCustomMarker(data);
        }

        addClusterItems();
        setClusterManagerClickListener();

        // The renderer is set before cluster() so the first clustering pass draws with it.
        setRenderer();
        clusterManager.cluster();
        // Handing the map's marker, camera-idle and info-window listeners to clusterManager lets
        // it re-cluster when the camera stops and receive marker taps.
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnInfoWindowClickListener(clusterManager);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerOptions options : listMarkers) {
            builder.include(options.getPosition());
        }
        LatLngBounds bounds = builder.build();
        // Fits the camera to every marker with 100 px padding.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    private void setClusterManagerClickListener() {
        clusterManager.setOnClusterClickListener(cluster -> {
            // At zoom 7 (the maximum) the map cannot zoom further, so the tap centres the cluster
            // and then lists its items. Below 7, the tap centres the cluster and then zooms to fit
            // its items. Example: a cluster tapped at zoom 5 gets zoomToCover; the same cluster
            // tapped at zoom 7 opens the dialog.
            if (googleMap.getCameraPosition().zoom >= 7f) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        showInfo(cluster.getItems());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        zoomToCover(cluster.getItems());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            // Returning true consumes the tap, so the library's default marker handling does not
            // also run.
            return true;
        });
        clusterManager.setOnClusterItemClickListener(item -> {
            // A single item is wrapped in a one-element list so showInfo handles single items and
            // clusters the same way.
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
     * Builds bounds around the given items and animates to fit them with 100 px padding.
     */
    private void zoomToCover(Collection<MarkerClusterItem> items) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerClusterItem item : items) {
            builder.include(item.getPosition());
        }
        LatLngBounds bounds = builder.build();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Parses each item's title back to an int and collects the first PriceListData with that
     * itemID. Items with no matching row are skipped. A non-numeric title throws
     * NumberFormatException, which the catch below logs, and no dialog is shown.
     */
    private void showInfo(Collection<MarkerClusterItem> items) {
        try {
            List<PriceListData> listData = new ArrayList<>();
            for (MarkerClusterItem item : items) {
                // The label is on the inner loop, so break only stops scanning priceList and the
                // outer loop moves to the next item.
                mainLoop:
                    for (PriceListData data : priceList) {
                        if (data.itemID == Integer.parseInt(item.getTitle())) {
                            listData.add(data);
                            break mainLoop;
                        }
                    }
            }

            ClusterInfoDialog.Builder builder = new ClusterInfoDialog.Builder(getActivity(), "price", listData);
            builder.setListener(new MultiLevelRecyclerCallback<PriceListData>() {
                @Override
                public void onItemClicked(PriceListData data) {
                    gotoPriceDetails(data);
                }

                @Override
                public void onItemAction(PriceListData data, int position, String actionType) {
                    // Action names are compared ignoring case. Adding passes 1 and removing passes
                    // 0 as the third PortfolioItem argument.
                    if (actionType.equalsIgnoreCase("actionAddToPortfolio")) {
                        PricesAddPortfolioRequest.PortfolioItem portfolioItem = new PricesAddPortfolioRequest.PortfolioItem(data.itemID, data.priceType, 1);
                        changePortfolio(portfolioItem, true, data);
                    } else if (actionType.equalsIgnoreCase("actionRemoveFromPortfolio")) {
                        PricesAddPortfolioRequest.PortfolioItem portfolioItem = new PricesAddPortfolioRequest.PortfolioItem(data.itemID, data.priceType, 0);
                        changePortfolio(portfolioItem, false, data);
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Inflates custom_marker, hides its first item, and shows the count text. The view is then
     * measured, laid out and drawn into a new ARGB_8888 bitmap. Returns null if the fragment is
     * detached or any step throws.
     */
    public Bitmap getMarkerBitmapFromView(int id, boolean more, int moreCount) {
        try {
            new PriceListData();
            if (priceList != null) {
                for (PriceListData d : priceList) {
                    int itemID = d.itemID;
                }
            }
            if (getActivity() != null) {
                View customMarkerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker, null);
                TextView tvMore = customMarkerView.findViewById(R.id.more_tv);
                tvMore.setVisibility(View.VISIBLE);
                customMarkerView.findViewById(R.id.marker_item_first).setVisibility(View.GONE);
                // Example: addCustomMarker passes 0, so each single marker shows "1"; a moreCount
                // of 5 shows "5".
                if (moreCount != 0) {
                    tvMore.setText(String.valueOf(moreCount));
                } else {
                    tvMore.setText(String.valueOf(1));
                }
                // UNSPECIFIED lets the view take its natural size. Layout must follow, because
                // without it the measured size would not be applied before drawing. A zero width
                // or height would make createBitmap throw.
                customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
                customMarkerView.buildDrawingCache();
                Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(returnedBitmap);
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                Drawable drawable = customMarkerView.getBackground();
                if (drawable != null) drawable.draw(canvas);
                customMarkerView.draw(canvas);
                return returnedBitmap;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
        return null;
    }


    /**
     * The title is the item ID as text, which showInfo parses back. The position comes from the
     * row's latitude and longitude.
     */
    private void addCustomMarker(PriceListData data) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(data.itemID + "");
        markerOptions.position(new LatLng(data.latitude, data.longitude));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(data.itemID, false, 0)));
        listMarkers.add(markerOptions);
    }

    private void callAPI() {
        // Does nothing offline, so no progress bar is shown and no request is made.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity(), true)) {
            ((MapsActivity) getActivity()).showHideProgressbar(true);

            // Example: a trade type of "All" in any case sends null, and any other value is sent
            // as is. A null selectedCommodity also sends null.
            Filter filter = new Filter(selectedCommodity, null,
                    selectedTradeType != null && !selectedTradeType.equalsIgnoreCase("all") ? selectedTradeType : null, null);
            // The request carries the access token in its body, the "MapView" label, the currency
            // from the "currency_map_view" preference, and 1.
            PriceListingRequest request = new PriceListingRequest(CommonUtil.getAccessToken(getActivity()),
                    filter, "MapView", CurrencyUtils.getCurrency("currency_map_view"), 1);
            String json = APIUtils.getJson(request);
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "prices", json, null);
            // Runs on the thread pool; the result returns to onSuccessResponse or onErrorResponse
            // under the name "prices".
            new BackgroundTask(getActivity(), this, "prices", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void reloadFragment() {
        // Refetches using the current commodity, trade type and currency selections.
        callAPI();
    }

    @Override
    public void onStop() {
        // Hides the progress bar so it does not stay visible over the activity while a request is
        // still pending.
        super.onStop();
        if (getActivity() != null) {
            ((MapsActivity) getActivity()).showHideProgressbar(false);
        }
    }

    @Override
    public void onDestroy() {
        // Restores the activity's default chrome and map, disables the header filter controls, and
        // hides portfolio status and progress.
        super.onDestroy();
        ((MapsActivity) getActivity()).showBottomNavigation();
        ((MapsActivity) getActivity()).showSearchBar();
        ((MapsActivity) getActivity()).showDefaultMap();
        ((MapsActivity) getActivity()).hideHeader(true);
        ((MapsActivity) getActivity()).relativeLayoutCommodity.setClickable(false);
        ((MapsActivity) getActivity()).relativeLayoutRegion.setClickable(false);
        ((MapsActivity) getActivity()).relativeLayoutTradeType.setClickable(false);
        ((MapsActivity) getActivity()).showPortfolioStatus(false, null);
        ((MapsActivity) getActivity()).showHideProgressbar(false);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A tap on the map, as opposed to a marker, brings back the header with its filter bar.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        ((MapsActivity) getActivity()).showHeaderWithFilter();
    }

    private void prepareFilterData() {
        // Handler() binds to the calling thread's looper, which is the main thread in
        // onCreateView. The map is therefore filled only after onCreateView returns.
        new Handler().post(() -> {
            filtersMap = new HashMap<>();
            filtersMap.put("Commodity", CommonUtil.getFilterList(CommonUtil.getPriceCommoditiesFromLocalDB()));
            filtersMap.put("Trade Type", CommonUtil.getTradeTypeFilterList());
            filtersMap.put("Currency", CommonUtil.getPriceCurrencyFilters("currency_map_view"));
        });
    }

    /**
     * Does nothing offline. When online, it sets the row's isAddedToPortfolio to "Y" for add or
     * "N" for remove before the request is sent.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem item, boolean action, PriceListData data) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (action) {
                data.isAddedToPortfolio = "Y";
            } else {
                data.isAddedToPortfolio = "N";
            }
            PricesAddPortfolioRequest request = new PricesAddPortfolioRequest(item, "price");
            String json = APIUtils.getJson(request);
            // Here the access token goes in the request params, whereas the "prices" request
            // carries it in the JSON body.
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "portfolio/addItem", json,
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "portfolio/addItem", apiRequestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object response, String requestName) {
        // Responses that arrive after the fragment is detached are ignored.
        if (getActivity() == null) return;
        try {
            switch (requestName) {
                case "prices":
                    Type type = new TypeToken<PriceListingResponse>() {
                    }.getType();
                    // Malformed JSON throws JsonSyntaxException, which the catch at the end logs.
                    PriceListingResponse data = new Gson().fromJson(response.toString(), type);
                    if (data != null) {
                        if (priceList != null) {
                            priceList.clear();
                        }
                        // priceList is replaced with the new rows, and the map is cleared so old
                        // markers disappear before any rebuild.
                        priceList = data.getData();
                        if (googleMap != null) {
                            googleMap.clear();
                        }
                        if (priceList != null && !priceList.isEmpty()) {
                            // Clearing listMarkers stops markers from an earlier fetch from
                            // reaching the new cluster items and bounds.
                            listMarkers.clear();
                            // Without a map yet, the map-ready callback sets up the clusters
                            if (googleMap != null) {
                                clusterManager = new ClusterManager<>(getActivity(), googleMap);
                                setupClusterManager();
                            }
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        ((MapsActivity) getActivity()).showHideProgressbar(false);
                    }
                    break;
                case "portfolio/addItem":
                    Type listingStatusType = new TypeToken<ListingStatus>() {
                    }.getType();
                    // The returned status message is passed to the activity's portfolio status
                    // display.
                    ListingStatus listingStatus = new Gson().fromJson(response.toString(), listingStatusType);
                    if (listingStatus != null) {
                        ((MapsActivity) getActivity()).showPortfolioStatus(true, listingStatus.status.getMessage());
                    }
                    break;
            }
        } catch (JsonSyntaxException e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    @Override
    public void onErrorResponse(Status status, String requestName) {
        if (getActivity() == null) return;
        // For a failed price fetch the map is emptied and the no-data view shown. A toast with the
        // status message appears for any failed request.
        if (requestName.equals("prices")) {
            if (googleMap != null) {
                googleMap.clear();
            }
            noDataLayout.setVisibility(View.VISIBLE);
            ((MapsActivity) getActivity()).showHideProgressbar(false);
        }
        CommonUtil.showToast(getActivity(), status.getMessage());
    }

    @Override
    public void onFilterSelected(GenericFilterItem genericFilterItem, String filterName) {
        if (getActivity() == null) return;
        switch (filterName) {
            case "Commodity":
                if (selectedCommodity != null && !selectedCommodity.isEmpty() && genericFilterItem.getId() == selectedCommodity.get(0)) {
                    return;
                }
                ((MapsActivity) getActivity()).txtOriginalCommodity.setVisibility(View.GONE);
                ((MapsActivity) getActivity()).linearCommodity.setVisibility(View.VISIBLE);
                ((MapsActivity) getActivity()).txtCommodity.setText(genericFilterItem.getName());
                // A new list holding only the chosen ID replaces any earlier selection.
                selectedCommodity = new ArrayList<>();
                selectedCommodity.add(genericFilterItem.getId());
                break;
            case "Trade Type":
                if (genericFilterItem.getName().equalsIgnoreCase(selectedTradeType)) {
                    return;
                }
                ((MapsActivity) getActivity()).txtOriginalTT.setVisibility(View.GONE);
                ((MapsActivity) getActivity()).linearTT.setVisibility(View.VISIBLE);
                ((MapsActivity) getActivity()).txtTradeType.setText(genericFilterItem.getName());
                selectedTradeType = genericFilterItem.getValue();
                break;
            case "Currency":
                if (genericFilterItem.getName().equalsIgnoreCase(CurrencyUtils.getCurrency("currency_map_view"))) {
                    return;
                }
                // Storing the currency under "currency_map_view" is what makes the next callAPI
                // request and the header label use it.
                CurrencyUtils.setCurrency("currency_map_view", genericFilterItem.getName());
                ((MapsActivity) getActivity()).txtCurrencyName.setText(genericFilterItem.getName());
                break;
        }
        callAPI();
    }

    @Override
    public boolean onBackPressed() {
        // When zoomed in above the minimum level, back zooms out fully and is consumed. Example:
        // at zoom 6 with a minimum of 2, back animates to 2 and returns true, and the next back
        // press goes to the default handling.
        if (googleMap != null && googleMap.getCameraPosition().zoom > googleMap.getMinZoomLevel()) {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(googleMap.getMinZoomLevel()));
            return true;
        }
        return super.onBackPressed();
    }
}
