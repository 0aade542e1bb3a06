/*
 * Lists the events the logged-in user attended, split into "Recent event" (active) and "Older
 * events" sections, inside an EventDashboardActivity host. Login state is read from the static
 * Constants.IS_USER_LOGGED_IN. When logged out, the swipe layout is hidden and the empty view's
 * button launches login. When logged in, stored events are read from TableEvent first. The
 * "events" request runs through BackgroundTask unless CacheManager marks it cached, and the result
 * returns via onSuccessResponse or onErrorResponse. The host can force a reload through
 * reloadFragment.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.adapters.EventYourEventAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.ResponseEvent;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.YourEventParentModel;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CacheManager;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class EventYourEventsFragment extends SMFragment implements EventItemClickListener, CallBackInterface, SwipeRefreshLayout.OnRefreshListener {

    private Context mContext = null;
    /**
     * Replaced rather than mutated on every load; onListUpdated reads whatever list the field
     * holds when its posted work runs.
     */
    private ArrayList<Event> eventList;
    private EventDashboardActivity activity;
    private RecyclerView eventRecyclerView;
    private EventYourEventAdapter adapter;
    private EmptyView customEmptyView;
    private SwipeRefreshLayout swipeLayout;

    public static EventYourEventsFragment newInstance() {
        EventYourEventsFragment fragment = new EventYourEventsFragment();
        return fragment;
    }

    public EventYourEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getContext();
        // Throws ClassCastException unless hosted by EventDashboardActivity.
        activity = ((EventDashboardActivity) mContext);

        View rootView = inflater.inflate(R.layout.fragment_your_events, container, false);
        eventRecyclerView = rootView.findViewById(R.id.rv_your_event_list);
        customEmptyView = rootView.findViewById(R.id.empty_view);
        swipeLayout = rootView.findViewById(R.id.swipe_refresh);

        customEmptyView.hide();
        swipeLayout.setOnRefreshListener(this);
        // The "check out" button sends the host to its home tab.
        rootView.findViewById(R.id.li_check_out_btn).setOnClickListener(v -> activity.switchTab(R.id.navigation_home));
        swipeLayout.setOnRefreshListener(this);
        // One button, two roles: it launches login when logged out, and otherwise hides the
        // message and refetches with the spinner shown.
        customEmptyView.setPrimaryActionListener(v -> {
            if (!Constants.IS_USER_LOGGED_IN) {
                launchLogin();
            } else {
                customEmptyView.hide();
                swipeLayout.setRefreshing(true);
                getEventListFromAPI();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        eventRecyclerView.setLayoutManager(linearLayoutManager);

        eventList = new ArrayList<>();
        if (Constants.IS_USER_LOGGED_IN) {

            customEmptyView.hide();
            // The stored query returns only active attended events, so until the network answers
            // only the "Recent event" section can appear.
            getDataFromDB();
            // The "events" cache flag is set in onSuccessResponse; once set, later views use
            // stored data only, unless the user refreshes or the host reloads.
            if (!CacheManager.isCached("events")) {
                swipeLayout.setRefreshing(true);
                getEventListFromAPI();
            } else if (eventList.isEmpty())
                customEmptyView.show("You haven't attended any event");
            onListUpdated();
        } else {
            // Hiding the swipe layout removes pull-to-refresh while logged out, and only the login
            // prompt is shown.
            swipeLayout.setVisibility(View.GONE);
            customEmptyView.show("Please login to see your events", R.string.btn_lbl_login);
        }
        return rootView;
    }

    /**
     * An empty list clears the adapter immediately. Otherwise grouping is posted to the current
     * thread's looper, so it runs after the current work and uses eventList as it is at that time.
     */
    private void onListUpdated() {
        if (eventList.isEmpty()) {
            eventRecyclerView.setAdapter(null);
        } else {
            new Handler().post(() -> {
                HashMap<String, List<Event>> hashMap = new LinkedHashMap<>();

                ArrayList<YourEventParentModel> listResult = new ArrayList<>();
                try {
                    for (Event event : eventList) {
                        if (event.getiAttended()) {
                            // Only attended events are kept: active ones go under "Recent event"
                            // and inactive ones under "Older events". For example, A (active), B
                            // (inactive) and an unattended C give Recent event [A] and Older
                            // events [B].
                            String key = event.getActive() ? "Recent event" : "Older events";
                            if (hashMap.get(key) == null)
                                hashMap.put(key, new ArrayList<>());

                            hashMap.get(key).add(event);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    Set<String> strings = hashMap.keySet();
                    for (String string : strings) {
                        System.out.println(string);   // prints keys
                        listResult.add(new YourEventParentModel(hashMap.get(string), string));
                    }

                    adapter = new EventYourEventAdapter(getActivity(), listResult, this);
                    eventRecyclerView.setAdapter(adapter);
                }
            });

        }
    }

    /**
     * When offline it only stops the spinner. Otherwise it sends GET "events" with the
     * access-token params plus section=event. The request id "events" is what onSuccessResponse
     * matches on, and THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks.
     */
    private void getEventListFromAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            HashMap<String, String> hashMap = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            hashMap.put("section", "event");
            BackgroundTask task = new BackgroundTask(getContext(), this, "events",
                    new APIRequestDetails("GET", "events", null, hashMap));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * UPPER makes the match case-insensitive, so 'y' and 'Y' both count; results are newest first
     * by timeStamp. If fetchRecords throws, eventList keeps its previous value.
     */
    private void getDataFromDB() {
        try {
            List<TableEvent> lstEvents = new TableEvent().fetchRecords("UPPER(isActive)=? AND UPPER(iAttended)=? ", new String[]{"Y", "Y"}, null, null, "timeStamp DESC", null);
            eventList = new ArrayList<>();
            if (lstEvents != null && !lstEvents.isEmpty()) {
                for (TableEvent tt : lstEvents) {
                    eventList.add(Event.fromTable(tt));
                }
            }
        } catch (WaveORMException | SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Responses with other request ids are ignored. The network list is filtered to attended
     * events and the cache flag is set. An empty result hides the swipe layout, leaving the empty
     * view's refresh button as the way to retry; a non-empty result shows the swipe layout again.
     */
    @Override
    public void onSuccessResponse(Object response, String requestId) {
        if (requestId.equals("events")) {
            ResponseEvent responseAttendedEvent = (ResponseEvent) response;
            eventList = new ArrayList<>();
            for (Event event : responseAttendedEvent.getData()) {
                if (event.getiAttended())
                    eventList.add(event);
            }
            swipeLayout.setRefreshing(false);
            CacheManager.setCached("events");
            if (eventList.isEmpty()) {
                customEmptyView.show("You haven't attended any event", R.string.btn_lbl_refresh);
                swipeLayout.setVisibility(View.GONE);
                onListUpdated();
            } else {
                customEmptyView.hide();
                swipeLayout.setVisibility(View.VISIBLE);
                onListUpdated();
            }
        }
    }

    /**
     * Shows the error with a refresh button and clears the list; the swipe layout's visibility is
     * left unchanged.
     */
    @Override
    public void onErrorResponse(Status status, String requestId) {
        swipeLayout.setRefreshing(false);

        customEmptyView.show(status.getMessage(), R.string.btn_lbl_refresh);
        eventList = new ArrayList<>();
        onListUpdated();

    }

    @Override
    public void onEventItemClick(Event eventItem) {
        Intent gotoDetails = new Intent(getActivity(), EventDetailsActivity.class);
        gotoDetails.putExtra(IntentKeys.KEY_GET_EVENT_ITEM, eventItem);
        startActivity(gotoDetails);
    }

    /**
     * A logged-out pull only shows a toast. Offline or logged out, the spinner is stopped here
     * because no request will stop it.
     */
    @Override
    public void onRefresh() {
        if (Constants.IS_USER_LOGGED_IN) {
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                customEmptyView.hide();
                getEventListFromAPI();
            } else {
                swipeLayout.setRefreshing(false);
            }
        } else {
            Toast.makeText(mContext, "Login to continue...", Toast.LENGTH_SHORT).show();
            swipeLayout.setRefreshing(false);
        }

    }

    /**
     * When logged in it refetches with the spinner shown; the swipe layout becomes visible again
     * only when a non-empty result arrives. When logged out it clears the list and shows the login
     * prompt.
     */
    @Override
    public void reloadFragment() {
        if (Constants.IS_USER_LOGGED_IN) {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            getEventListFromAPI();
        } else {
            swipeLayout.setVisibility(View.GONE);
            eventList = new ArrayList<>();
            onListUpdated();
            customEmptyView.show("Please login to see your events", R.string.btn_lbl_login);
        }
    }
}
