/*
 * Shows upcoming events as clustered map markers. onCreateView sets up the header, loads the
 * cached events into eventList, requests the map asynchronously and starts the network request.
 * Both the map-ready callback and a successful response call showEvents, so they can finish in
 * either order. showEvents turns each positioned event into a MarkerOptions in listMarkers and
 * feeds them to a new ClusterManager. Each marker's title is the event id, which the click
 * handlers resolve back through eventList, so eventList and the drawn markers must come from the
 * same load.
 */
package mint.steel.com.steelmint.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrolio.Custom.WaveORMException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.dialogs.ClusterInfoDialog;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.MarkerClusterItem;
import mint.steel.com.steelmint.util.MarkerClusterRenderer;
import mint.steel.com.steelmint.util.SteelMintLog;

/**
 * Events tab of MapsActivity: the upcoming events that have a venue position, clustered like the
 * other map tabs. Cached events (tbl_event) are shown first; "events" is a typed tag, so
 * BackgroundTask replaces tbl_event with the fresh list, which is then read back. Tapping a
 * cluster at maximum zoom, or a single marker, lists its events in ClusterInfoDialog ("event"),
 * whose rows open EventDetailsActivity.
 */
public class EventsMapFragment extends SuperFragment {

    /**
     * Used as the BackgroundTask tag and as the endpoint name; onSuccessResponse matches it to
     * recognise this response.
     */
    private static final String TAG_EVENTS = "events";

    private View view;
    private GoogleMap googleMap;
    private ClusterManager<MarkerClusterItem> clusterManager;
    private RelativeLayout noDataLayout;
    /**
     * Replaced as a whole by getDataFromDB rather than edited, first on create and again after
     * each successful response.
     */
    private List<Event> eventList = new ArrayList<>();
    /**
     * Cleared and refilled by every showEvents call, and holds only events that passed
     * hasPosition.
     */
    private final ArrayList<MarkerOptions> listMarkers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_events_map, container, false);
        noDataLayout = view.findViewById(R.id.no_data_layout);
        noDataLayout.setVisibility(View.GONE);

        setupParentFragment();
        // The cache is loaded before the map and the request start, so the map callback has
        // something to draw and callEventListAPI can tell whether an offline start needs the
        // no-data layout.
        eventList = getDataFromDB();
        initializeMap();
        callEventListAPI();
        return view;
    }

    /**
     * Events have no filters, so the header is shown without the filter row.
     */
    private void setupParentFragment() {
        if (getActivity() == null) {
            return;
        }
        ((MapsActivity) getActivity()).showHeader(false);
        ((MapsActivity) getActivity()).setHeader("Events");
        ((MapsActivity) getActivity()).hideSearchBar();
        ((MapsActivity) getActivity()).hideBottomNavigation();
        ((MapsActivity) getActivity()).hideCurrencyConverter();
        ((MapsActivity) getActivity()).hideFilterIcon();
    }

    private void initializeMap() {
        try {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
            // Without Play services the method returns, googleMap stays null and showEvents does
            // nothing, but the request in onCreateView still runs.
            if (status != ConnectionResult.SUCCESS) {
                Toast.makeText(getActivity(), "Google Play Service is Required", Toast.LENGTH_LONG).show();
                return;
            }
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // The null check keeps a second call from requesting another map; the callback runs
            // later on the main thread.
            if (googleMap == null && mapFragment != null) {
                mapFragment.getMapAsync(map -> {
                    googleMap = map;
                    // hide business points of interest and transit icons, as on the other map tabs
                    googleMap.setMapStyle(new MapStyleOptions("[  {    \"featureType\": \"poi.business\",    \"elementType\": \"All\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  },  {    \"featureType\": \"transit\",    \"elementType\": \"labels.icon\",    \"stylers\": [      {        \"visibility\": \"off\"      }    ]  }]"));
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    // This cap is what the cluster click compares against, so at this zoom a click
                    // lists events instead of zooming further.
                    googleMap.setMaxZoomPreference(MapsActivity.MAX_ZOOM_LEVEL);
                    showEvents();
                });
            }
        } catch (Exception e) {
            SteelMintLog.e("MapView", e.getMessage());
        }
    }

    private void callEventListAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity(), true)) {
            ((MapsActivity) getActivity()).showHideProgressbar(true);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            params.put("section", "event");
            new BackgroundTask(getActivity(), this, TAG_EVENTS,
                    new APIRequestDetails("GET", TAG_EVENTS, null, params)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (eventList.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Upcoming (active) events, newest first, as the events list shows them.
     */
    private List<Event> getDataFromDB() {
        List<Event> events = new ArrayList<>();
        try {
            // Keeps rows whose isActive is Y in either case, newest timeStamp first. A database
            // error is printed and yields an empty list, not an exception.
            List<TableEvent> rows = (List<TableEvent>) new TableEvent().fetchRecords("UPPER(isActive)=?", new String[]{"Y"}, null, null, "timeStamp DESC", null);
            if (rows != null) {
                for (TableEvent row : rows) {
                    events.add(Event.fromTable(row));
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
        return events;
    }

    private static boolean hasPosition(Event event) {
        // A missing coordinate or exactly (0, 0) counts as no venue; for example latitude 0 with
        // longitude 5 is still drawn.
        return event.getLatitude() != null && event.getLongitude() != null
                && !(event.getLatitude() == 0 && event.getLongitude() == 0);
    }

    /**
     * Rebuilds markers and clusters from eventList; does nothing until the map is ready.
     */
    private void showEvents() {
        if (googleMap == null || getActivity() == null) {
            return;
        }
        // Clearing the map removes the markers of any earlier call, such as the cached pass,
        // before a new ClusterManager is built; without it a second call would leave the old
        // markers on the map.
        googleMap.clear();
        listMarkers.clear();
        for (Event event : eventList) {
            if (hasPosition(event)) {
                addCustomMarker(event);
            }
        }
        // With nothing to draw it returns before zoomToCover, which needs at least one point.
        if (listMarkers.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        noDataLayout.setVisibility(View.GONE);

        clusterManager = new ClusterManager<>(getActivity(), googleMap);
        for (MarkerOptions options : listMarkers) {
            // Items carry only the position and the event-id title, not the Event itself.
            clusterManager.addItem(new MarkerClusterItem(options.getPosition(), options.getTitle()));
        }
        setClusterManagerClickListener();
        MarkerClusterRenderer<MarkerClusterItem> renderer = new MarkerClusterRenderer<>(getActivity(), googleMap, clusterManager, this);
        clusterManager.setRenderer(renderer);
        clusterManager.cluster();
        // The map forwards marker clicks to the cluster manager, and camera-idle events make it
        // re-cluster at the new zoom.
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnCameraIdleListener(clusterManager);

        zoomToCover(listMarkers);
    }

    private void addCustomMarker(Event event) {
        MarkerOptions markerOption = new MarkerOptions();
        // The title carries the event id, which showInfo maps back to the event.
        markerOption.title(String.valueOf(event.getEventID()));
        markerOption.position(new LatLng(event.getLatitude(), event.getLongitude()));
        // The count argument is 0, so each single marker shows the bubble text 1.
        Bitmap icon = getMarkerBitmapFromView((int) event.getEventID(), false, 0);
        if (icon != null) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }
        listMarkers.add(markerOption);
    }

    private void setClusterManagerClickListener() {
        clusterManager.setOnClusterClickListener(cluster -> {
            // Below the maximum zoom the cluster is opened up; at maximum zoom its events are
            // listed.
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (googleMap.getCameraPosition().zoom < MapsActivity.MAX_ZOOM_LEVEL) {
                        // Fitting the camera to the cluster's items zooms in, and the next camera
                        // idle splits them into smaller clusters.
                        zoomToCover(toMarkerOptions(cluster.getItems()));
                    } else {
                        showInfo(cluster.getItems());
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            // Returning true marks the click as handled, so the map does not apply its default
            // marker behaviour.
            return true;
        });

        clusterManager.setOnClusterItemClickListener(item -> {
            List<MarkerClusterItem> clickedList = new ArrayList<>();
            clickedList.add(item);
            showInfo(clickedList);
            return true;
        });
    }

    /**
     * Only positions are copied, since the result is used only to build camera bounds.
     */
    private List<MarkerOptions> toMarkerOptions(Collection<MarkerClusterItem> items) {
        List<MarkerOptions> options = new ArrayList<>();
        for (MarkerClusterItem item : items) {
            options.add(new MarkerOptions().position(item.getPosition()));
        }
        return options;
    }

    /**
     * The list must not be empty: LatLngBounds.Builder.build throws when no point was included.
     * Items all at one spot give a single-point bounds, which zooms in as far as the max zoom
     * preference allows.
     */
    private void zoomToCover(List<MarkerOptions> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerOptions marker : markers) {
            builder.include(marker.getPosition());
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), MapsActivity.MARKER_PADDING));
    }

    private void showInfo(Collection<MarkerClusterItem> items) {
        if (getActivity() == null) {
            return;
        }
        List<Event> selected = new ArrayList<>();
        // Each item is matched by comparing its title with the event id as a string; break keeps
        // the first match, and items whose id is no longer in eventList are skipped. For example,
        // a cluster of 3 items with one unknown id lists 2 events.
        for (MarkerClusterItem item : items) {
            for (Event event : eventList) {
                if (String.valueOf(event.getEventID()).equals(item.getTitle())) {
                    selected.add(event);
                    break;
                }
            }
        }
        // When nothing matched, no dialog opens.
        if (!selected.isEmpty()) {
            new ClusterInfoDialog.Builder(getActivity(), "event", selected).create().show();
        }
    }

    /**
     * The marker drawn from custom_marker: a count bubble showing itemCount (1 when 0). Null if it
     * cannot be drawn.
     */
    @SuppressLint("InflateParams")
    public Bitmap getMarkerBitmapFromView(int eventId, boolean isSelected, int itemCount) {
        try {
            // The view is inflated with no parent and measured with an UNSPECIFIED spec, so it
            // takes its natural size, which becomes the bitmap size.
            View customMarkerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker, null);
            TextView textviewMore = customMarkerView.findViewById(R.id.more_tv);
            textviewMore.setVisibility(View.VISIBLE);
            customMarkerView.findViewById(R.id.marker_item_first).setVisibility(View.GONE);
            // For example itemCount 0 shows "1" and itemCount 5 shows "5".
            textviewMore.setText(String.valueOf(itemCount != 0 ? itemCount : 1));
            customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable background = customMarkerView.getBackground();
            if (background != null) {
                background.draw(canvas);
            }
            customMarkerView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as a detached fragment, makes the method return null, and
            // addCustomMarker then leaves the default marker icon.
            SteelMintLog.printStackTrace(e);
        }
        return null;
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        super.onSuccessResponse(response, tag);
        if (getActivity() == null) {
            return;
        }
        ((MapsActivity) getActivity()).showHideProgressbar(false);
        // The response object is not read here; the list is read again from the table and the
        // markers are rebuilt from it.
        if (TAG_EVENTS.equals(tag)) {
            eventList = getDataFromDB();
            showEvents();
        }
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);
        if (getActivity() == null) {
            return;
        }
        ((MapsActivity) getActivity()).showHideProgressbar(false);
        // After a failed request any cached events stay on the map; the no-data layout appears
        // only if there are none.
        if (eventList.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A response that arrives after detach returns before hiding the progress bar, so it is
        // also hidden when the fragment stops.
        if (getActivity() != null) {
            ((MapsActivity) getActivity()).showHideProgressbar(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives the default map screen back its header state and navigation.
        if (getActivity() == null) {
            return;
        }
        ((MapsActivity) getActivity()).showBottomNavigation();
        ((MapsActivity) getActivity()).showSearchBar();
        ((MapsActivity) getActivity()).showDefaultMap();
        ((MapsActivity) getActivity()).hideHeader(true);
    }
}
