/*
 * Shows insight items as clustered markers on a map inside MapsActivity, loaded from the
 * "insights" endpoint and filtered by one commodity and one timeline. onCreateView sets up the
 * host activity's header, wires the filter buttons, prepares the filter lists, sends the request
 * and starts map setup. The map callback and the "insights" response can arrive in either order,
 * and whichever comes second builds the cluster manager from insightList. Marker clicks pan the
 * camera, then either zoom into a cluster or open a dialog listing the matching insights. From
 * that dialog an item can be opened in MainActivity, bookmarked or unbookmarked, and every network
 * reply returns through onSuccessResponse keyed by its request tag.
 */
package mint.steel.com.steelmint.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.dialogs.ClusterInfoDialog;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.ResponseBookmark;
import mint.steel.com.steelmint.model.ShowMoreLessRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.MarkerClusterItem;
import mint.steel.com.steelmint.util.MarkerClusterRenderer;
import mint.steel.com.steelmint.util.SteelMintLog;

/**
 * The fragment is the map click listener and the filter prompt callback. It is also passed to
 * every BackgroundTask, so replies come back to onSuccessResponse or onErrorResponse with the tag
 * the request was started with.
 */
public class InsightsMapFragment extends SuperFragment implements GoogleMap.OnMapClickListener, GenericFilterCallback {

    private View view;
    private ProgressDialog progressDialog;
    private GoogleApiClient mGoogleApiClient;
    private ClusterManager<MarkerClusterItem> clusterManager;
    private GoogleMap googleMap;
    private RelativeLayout noDataLayout;
    /**
     * The bookmark responses do not carry the item id, so the ids are kept here for the handlers
     * to find the item. Only one pending add and one pending remove are remembered, and a second
     * request before the first reply overwrites the id.
     */
    private int addedBookmarkItemId;
    private int deletedBookmarkItemId;

    private int dataItemID;
    /**
     * Stays null until a timeline is picked, and is sent as-is in the request filter.
     */
    private String selectedTimeline;
    /**
     * Holds at most one commodity id and is replaced on each new selection.
     */
    private List<Integer> selectedCommodity;

    /**
     * Replaced by each "insights" response; showInfo and the bookmark handlers look items up in it
     * by itemID.
     */
    private ArrayList<InsightListingModel.Data> insightList;
    /**
     * Keys are "Commodity" and "Timeline", the same strings passed to showFilter and received as
     * from in onFilterSelected. The map is filled by a posted runnable, so it is null until the
     * main looper runs it.
     */
    private HashMap<String, List<GenericFilterItem>> filtersMap;

    private Location location = new Location("location");
    /**
     * Holds one MarkerOptions per insight. It feeds both the cluster items and the initial camera
     * bounds, and the "insights" response clears it before markers are rebuilt.
     */
    private ArrayList<MarkerOptions> listMarkers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_insights_map, container, false);

        // The insights request is sent before the map is ready, so either one may finish first.
        setupParentFragment();
        initializeUI();
        setListeners();
        fetchDataFromLocalDatabase();
        initializeMap();
        return view;
    }

    /**
     * Sets up the host activity's chrome for this screen; every cast assumes the host is
     * MapsActivity.
     */
    private void setupParentFragment() {
        if (getActivity() == null) {
            return;
        }
        ((MapsActivity) getActivity()).showHeader(true);
        ((MapsActivity) getActivity()).setHeader("Insights");
        ((MapsActivity) getActivity()).hideSearchBar();
        ((MapsActivity) getActivity()).hideBottomNavigation();
        ((MapsActivity) getActivity()).hideCurrencyConverter();
        ((MapsActivity) getActivity()).hideFilterIcon();
        ((MapsActivity) getActivity()).resetFilter("insights");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeMap();
    }

    private void setListeners() {
        if (getActivity() == null) {
            return;
        }
        ((MapsActivity) getActivity()).relativeLayoutCommodity.setOnClickListener(view -> showFilter("Commodity"));

        ((MapsActivity) getActivity()).relativeLayoutTradeType.setOnClickListener(view -> showFilter("Timeline"));
    }

    /**
     * The id serves both as the prompt's identifier and as the filtersMap key, and the prompt
     * reports the choice back to onFilterSelected with the same string as from.
     */
    private void showFilter(String id) {
        new GenericFilterPrompt.Builder(getActivity(), id, filtersMap.get(id)).setListener(this).create().show();
    }

    /**
     * Adding and removing use different endpoints, and each tag equals its endpoint so
     * onSuccessResponse can dispatch on it. The blocking dialog is hidden in the matching success
     * case or in onErrorResponse.
     */
    private void setBookmark(boolean isAdding, int itemId) {
        showProgressDialog(isAdding ? "Adding to bookmarks..." : "Removing from bookmarks");

        if (isAdding) {
            addedBookmarkItemId = itemId;
            DeleteItemRequest request = new DeleteItemRequest(itemId, "insights");
            APIRequestDetails addBookmarkDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(request), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "bookmark/add", addBookmarkDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            deletedBookmarkItemId = itemId;
            DeleteItemRequest request = new DeleteItemRequest(itemId, "insights", "bookmark");
            APIRequestDetails removeBookmarkDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(request), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "delete/items", removeBookmarkDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The access token goes in the request body here rather than in params. The reply is handled
     * by the "ShowMoreLess" case, which toasts the server message. With no connectivity nothing is
     * sent and no progress bar appears.
     */
    public void showMoreLess(int itemId, String authorName) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (getActivity() != null) {
                ((MapsActivity) getActivity()).showHideProgressbar(true);
            }

            ShowMoreLessRequest request = new ShowMoreLessRequest(CommonUtil.getAccessToken(getActivity()), itemId, authorName, "insights");
            APIRequestDetails details = new APIRequestDetails("POST", "ShowMoreLess", APIUtils.getJson(request), null);
            new BackgroundTask(getActivity(), this, "ShowMoreLess", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initializeUI() {
        noDataLayout = view.findViewById(R.id.no_data_layout);
    }

    /**
     * Builds a location API client, checks that Play services are present, then asks for the map
     * asynchronously. Any exception is logged and the map is left unset.
     */
    private void initializeMap() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .build();
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
            if (status == ConnectionResult.SUCCESS) {
                // initializeMap is called from both onCreateView and onViewCreated; this guard
                // and the one in the callback stop a second map setup once the map exists.
                if (googleMap == null) {
                    SupportMapFragment googlMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                    googlMapFragment.getMapAsync(googleMap -> {
                        if (InsightsMapFragment.this.googleMap != null) return;
                        InsightsMapFragment.this.googleMap = googleMap;
                        InsightsMapFragment.this.googleMap.setOnMapClickListener(InsightsMapFragment.this);
                        // The style JSON hides business points of interest and transit label
                        // icons.
                        InsightsMapFragment.this.googleMap.setMapStyle(new MapStyleOptions("[  {    \"featureType\": \"poi.business\",    \"elementType\": \"All\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  },  {    \"featureType\": \"transit\",    \"elementType\": \"labels.icon\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  }]"));
                        InsightsMapFragment.this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // This cap matches the 7.0 threshold in the cluster click listener. Below
                        // it a cluster click zooms in, and at the cap it lists the cluster's items
                        // instead.
                        InsightsMapFragment.this.googleMap.setMaxZoomPreference(7.0f);
                        // Builds clusters here only when the insights response has already
                        // arrived; otherwise the response handler builds them.
                        if (insightList != null && insightList.size() > 0) {
                            clusterManager = new ClusterManager<>(getActivity(), InsightsMapFragment.this.googleMap);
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
        // The client is connected whatever the Play services check returned.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * The marker title holds the insight's itemID as text, and showInfo parses it back to match
     * items.
     */
    private void addClusterItems() {
        for (MarkerOptions options : listMarkers) {
            MarkerClusterItem clusterItem = new MarkerClusterItem(options.getPosition(), options.getTitle());
            clusterManager.addItem(clusterItem);
        }
    }

    private void setRenderer() {
        MarkerClusterRenderer renderer = new MarkerClusterRenderer<>(getActivity(), googleMap, clusterManager, this);
        clusterManager.setRenderer(renderer);
    }

    /**
     * Markers are built first, then turned into cluster items, given listeners and a renderer, and
     * only then clustered. Routing the map's marker clicks and camera idle events to the manager
     * lets it handle clicks and re-cluster after each camera move. LatLngBounds.Builder.build
     * throws when no point was included, so callers only get here with a non-empty insightList,
     * and each insight adds one marker.
     */
    private void setupClusterManager() {
        for (InsightListingModel.Data insight : insightList) {
            addCustomMarker(insight);
        }
        addClusterItems();
        setClusterManagerClickListener();
        setRenderer();
        clusterManager.cluster();

        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnCameraIdleListener(clusterManager);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerOptions item : listMarkers) {
            builder.include(item.getPosition());
        }

        LatLngBounds bounds = builder.build();
        // Fits all markers with 100 px padding; the 7.0 max zoom preference still limits how far
        // it zooms in.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * A cluster click always pans to the cluster centre first. When that animation finishes, it
     * fits the camera to the cluster's items if zoom is below 7, or opens the item list if zoom is
     * at 7 or above. For example, at zoom 5 a cluster of three items pans and then fits those
     * three. A cancelled animation does nothing, and returning true stops the map's default marker
     * handling.
     */
    private void setClusterManagerClickListener() {
        clusterManager.setOnClusterClickListener(cluster -> {
            if (googleMap.getCameraPosition().zoom < 7.0f) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        zoomToCover(cluster.getItems());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        showInfo(cluster.getItems());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            return true;
        });

        // A single marker is wrapped in a one-item list so it uses the same showInfo path as
        // clusters.
        clusterManager.setOnClusterItemClickListener(item -> {
            List<MarkerClusterItem> clickedList = new ArrayList<>();
            clickedList.add(item);
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(item.getPosition()), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    showInfo(clickedList);
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        });
    }

    private void zoomToCover(Collection<MarkerClusterItem> items) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerClusterItem item : items) {
            builder.include(item.getPosition());
        }

        LatLngBounds bounds = builder.build();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Matches each clicked item to insightList by parsing its title back to an int, stopping at
     * the first match. Items with no match are left out. Any exception, such as a non-numeric
     * title, is logged and no dialog is shown.
     */
    private void showInfo(Collection<MarkerClusterItem> items) {
        try {
            List<InsightListingModel.Data> selectedInfoList = new ArrayList<>();
            for (MarkerClusterItem item : items) {
                for (InsightListingModel.Data data : insightList) {
                    if (data.itemID == Integer.parseInt(item.getTitle())) {
                        selectedInfoList.add(data);
                        break;
                    }
                }
            }

            ClusterInfoDialog.Builder builder = new ClusterInfoDialog.Builder(getActivity(), "insights", selectedInfoList);
            builder.setListener(new MultiLevelRecyclerCallback<InsightListingModel.Data>() {
                @Override
                public void onItemClicked(InsightListingModel.Data data) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ITEM_ID", data.itemID);
                    bundle.putString("FRAGMENT_NAME", "InsightListDescriptionFragment");
                    // The flag is true when the description equals "hidden", ignoring case.
                    bundle.putBoolean(Constants.INSIGHT_USER_TYPE, data.description.equalsIgnoreCase("hidden"));
                    bundle.putBoolean(Constants.INSIGHT_DETAILS_MAP, true );

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onItemAction(InsightListingModel.Data data, int position, String from) {
                    // Actions are told apart by the from string; any other value is ignored.
                    if (from.equalsIgnoreCase("actionAddBookmark")) {
                        setBookmark(true, data.itemID);
                    } else if (from.equalsIgnoreCase("actionRemoveBookmark")) {
                        setBookmark(false, data.itemID);
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Renders the custom_marker layout off-screen into a bitmap whose text shows itemCount, and
     * shows "1" when itemCount is 0. addCustomMarker always passes 0, so each marker drawn from
     * here reads "1". Returns null if inflating or drawing throws.
     */
    @SuppressLint("InflateParams")
    public Bitmap getMarkerBitmapFromView(int location, boolean isSelected, int itemCount) {
        try {
            TextView textviewMore;
            View customMarkerView;
            int type;
            InsightListingModel.Data listMap = new InsightListingModel.Data();
            for (InsightListingModel.Data insight : insightList) {
                type = insight.itemID;
            }
            customMarkerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker, null);
            textviewMore = customMarkerView.findViewById(R.id.more_tv);
            textviewMore.setVisibility(View.VISIBLE);
            customMarkerView.findViewById(R.id.marker_item_first).setVisibility(View.GONE);
            if (itemCount != 0) {
                textviewMore.setText(String.valueOf(itemCount));
            } else {
                textviewMore.setText("1");
            }
            // The view is never attached to a window, so it must be measured and laid out by hand
            // before it has a size to draw at.
            customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
            customMarkerView.buildDrawingCache();
            Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            Drawable drawable = customMarkerView.getBackground();
            if (drawable != null)
                drawable.draw(canvas);
            customMarkerView.draw(canvas);
            return returnedBitmap;

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Uses the insight's latitude and longitude for the position and its itemID as the title,
     * which later identifies it on click.
     */
    private void addCustomMarker(InsightListingModel.Data insightData) {
        SteelMintLog.d("CustomMarker ", "addCustomMarker()");

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.title("" + insightData.itemID);
        markerOption.position(new LatLng(insightData.latitude, insightData.longitude));
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(insightData.itemID, false, 0)));
        // adding marker
        listMarkers.add(markerOption);
    }

    /**
     * Always asks for page 1 in "MapView" mode, with only the commodity and timeline filter fields
     * set. The reply arrives under the "insights" tag.
     */
    private void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity(), true)) {
            // prepare filter request
            Filter filter = new Filter(selectedCommodity, null, null, null, selectedTimeline, null);
            ((MapsActivity) getActivity()).showHideProgressbar(true);
            InsightListingRequestModel requestModel = new InsightListingRequestModel(1, filter, "MapView");
            APIRequestDetails details = new APIRequestDetails("POST", "insights", APIUtils.getJson(requestModel), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "insights", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Restores the host's search bar, bottom navigation and default map. It also makes the three
     * filter controls unclickable so they stop acting on this fragment once it is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() == null) {
            return;
        }
        ((MapsActivity) getActivity()).showBottomNavigation();
        ((MapsActivity) getActivity()).showSearchBar();
        ((MapsActivity) getActivity()).showDefaultMap();
        ((MapsActivity) getActivity()).hideHeader(true);
        ((MapsActivity) getActivity()).relativeLayoutCommodity.setClickable(false);
        ((MapsActivity) getActivity()).relativeLayoutRegion.setClickable(false);
        ((MapsActivity) getActivity()).relativeLayoutTradeType.setClickable(false);
    }

    /**
     * A tap on empty map area brings back the header with its filter controls; requireNonNull
     * throws if the fragment is detached.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        ((MapsActivity) Objects.requireNonNull(getActivity())).showHeaderWithFilter();
    }

    /**
     * Queues the filter lists to be built, then starts the network request for insights.
     */
    private void fetchDataFromLocalDatabase() {
        prepareFilterData();
        callAPI();
    }

    private void prepareFilterData() {
        // new Handler() binds to the calling thread's looper, which is the main thread during
        // onCreateView, so the lists are built after onCreateView returns.
        new Handler().post(() -> {
            filtersMap = new HashMap<>();
            filtersMap.put("Commodity", CommonUtil.getFilterList(CommonUtil.getInsightCommoditiesFromLocalDB()));
            filtersMap.put("Timeline", getTimelineFilterList(CommonUtil.getTimelines()));
        });
    }

    /**
     * Turns each map entry into a filter item with ids 1, 2, 3 and so on in iteration order.
     * HashMap order is not defined, so the ids follow no particular order of the timelines. A null
     * or empty map, or any exception, yields null.
     */
    private List<GenericFilterItem> getTimelineFilterList(HashMap<String, String> tradeType) {
        try {
            if (tradeType != null && !tradeType.isEmpty()) {
                List<GenericFilterItem> filterList = new ArrayList<>();
                Log.d("TimelineData","timelineValue"+ tradeType);
                int count = 0;
                for (Map.Entry<String, String> entry : tradeType.entrySet()) {
                    filterList.add(new GenericFilterItem(++count, entry.getValue(), entry.getKey(), 1, true, 0));
                }
                return filterList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        super.onSuccessResponse(response, tag);
        try {
            // Replies that arrive after the fragment has detached are dropped.
            if (getActivity() == null) {
                return;
            }
            String movie = response.toString();
            Type listType;
            switch (tag) {
                case "insights":
                    noDataLayout.setVisibility(View.GONE);
                    listType = new TypeToken<InsightListingModel>() {
                    }.getType();
                    // The cast assumes getData returns an ArrayList.
                    insightList = (ArrayList<InsightListingModel.Data>) ((InsightListingModel) new Gson().fromJson(movie, listType)).getData();
                    if (googleMap != null) {
                        // Old markers are cleared even when the new list is empty, so an empty
                        // result leaves a bare map and the no-data layout.
                        googleMap.clear();
                    }
                    if (insightList != null && !insightList.isEmpty()) {
                        listMarkers.clear();
                        if (googleMap != null) {
                            // A fresh ClusterManager is made on every response rather than reused.
                            clusterManager = new ClusterManager<>(getActivity(), googleMap);
                            setupClusterManager();
                        }
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    ((MapsActivity) getActivity()).showHideProgressbar(false);
                    break;

                case "ShowMoreLess":
                    listType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus category = new Gson().fromJson(response.toString(), listType);
                    CommonUtil.showToast(getActivity(), category.status.getMessage());
                    ((MapsActivity) getActivity()).showHideProgressbar(false);
                    break;

                case "bookmark/add":
                    hideProgressDialog();

                    // This case only acts when the task hands back a ResponseBookmark object,
                    // while the other cases parse the response's string form.
                    if (response instanceof ResponseBookmark) {
                        ResponseBookmark routesApi = (ResponseBookmark) response;
                        CommonUtil.showToast(getActivity(), routesApi.getStatus().getMessage());

                        for (InsightListingModel.Data data : insightList) {
                            if (data.itemID == addedBookmarkItemId) {
                                // Stores "y", so the flag is kept in lower case on the in-memory
                                // item only.
                                data.isBookmarked = "Y".toLowerCase();
                            }
                        }
                        ((MapsActivity) getActivity()).showHideProgressbar(false);
                    }
                    break;

                case "delete/items":
                    hideProgressDialog();
                    Type type = new TypeToken<ListingStatus>() {}.getType();
                    ListingStatus status = new Gson().fromJson(response.toString(), type);
                    CommonUtil.showToast(getActivity(), status.status.getMessage());
                    for (InsightListingModel.Data data : insightList) {
                        if (data.itemID == deletedBookmarkItemId) {
                            // Stores "n" on the matching in-memory item.
                            data.isBookmarked = "N".toLowerCase();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);
        if (getActivity() != null) {
            ((MapsActivity) getActivity()).showHideProgressbar(false);
            hideProgressDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            ((MapsActivity) getActivity()).showHideProgressbar(false);
        }
    }

    @Override
    public void onFilterSelected(GenericFilterItem item, String from) {
        if (getActivity() == null) {
            return;
        }
        switch (from) {
            case "Commodity":
                if (selectedCommodity != null && !selectedCommodity.isEmpty() && item.getId() == selectedCommodity.get(0)) {
                    return;
                }

                ((MapsActivity) getActivity()).txtOriginalCommodity.setVisibility(View.GONE);
                ((MapsActivity) getActivity()).linearCommodity.setVisibility(View.VISIBLE);
                ((MapsActivity) getActivity()).txtCommodity.setText(item.getName());

                selectedCommodity = new ArrayList<>();
                selectedCommodity.add(item.getId());
                break;

           case "Timeline":
                if (item.getValue().equalsIgnoreCase(selectedTimeline)) {
                    return;
                }
                ((MapsActivity) getActivity()).txtOriginalTT.setVisibility(View.GONE);
                ((MapsActivity) getActivity()).linearTT.setVisibility(View.VISIBLE);
                ((MapsActivity) getActivity()).txtTradeType.setText(item.getName());

                selectedTimeline = item.getValue();
                break;
        }

        callAPI();
    }

    /**
     * Each call creates a new non-cancelable dialog and replaces the stored reference.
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
            // Clearing the reference makes a second hide call do nothing.
            progressDialog = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (googleMap != null && googleMap.getCameraPosition().zoom > googleMap.getMinZoomLevel()) {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(googleMap.getMinZoomLevel()));
            return true;
        }

        return super.onBackPressed();
    }
}
