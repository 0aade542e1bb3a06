/*
 * Lists past events, meaning local event rows whose isActive is "N" in any letter case, grouped
 * under their headings. onCreateView loads those rows into eventList. If CacheManager has not
 * marked "events" as cached, it asks the parent EventHomeFragment to fetch the events, and that
 * fragment reports back through onAPIResponse or onAPIErrorResponse. Each of these replaces
 * eventList and calls onListUpdated, which sorts, groups and binds the list on a posted Handler
 * task. Tapping an event opens EventDetailsActivity with that event.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.adapters.PastEventAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.PastEventParentModel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TopEventParentModel;
import mint.steel.com.steelmint.model.parcelable.EventChildModel;
import mint.steel.com.steelmint.util.CacheManager;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.EventComparator;
import mint.steel.com.steelmint.util.SteelMintLog;

public class PastEventFragment extends Fragment implements EventItemClickListener, SwipeRefreshLayout.OnRefreshListener
{

    private RecyclerView recyclerView;
    private EmptyView customEmptyView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Replaced wholesale by getDataFromDB, onAPIResponse and onAPIErrorResponse, and read later by
     * onListUpdated's posted task.
     */
    private List<Event> eventList;

    public PastEventFragment() {
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return the new fragment
     */
    public static PastEventFragment newInstance()
    {
        PastEventFragment fragment = new PastEventFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Method used to create the fragment view and returning it to parent view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_past_event, container, false);
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        customEmptyView = view.findViewById(R.id.empty_view);
        swipeLayout.setVisibility(View.VISIBLE);
        swipeLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);

        customEmptyView.hide();
        // Retrying from the empty view hides it and shows the spinner before asking for a new
        // fetch.
        customEmptyView.setPrimaryActionListener(view1 ->
        {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callEventListAPI();
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Starting with an empty list keeps eventList non-null when the database query in
        // getDataFromDB throws before reassigning it.
        eventList = new ArrayList<>();
        getDataFromDB();

        // onAPIResponse sets the "events" flag, so once it is set a recreated view shows the local
        // rows without a network call, and shows a message if there are none.
        if (!CacheManager.isCached("events")) {
            swipeLayout.setRefreshing(true);
            callEventListAPI();
        } else if (eventList.isEmpty()) {
            customEmptyView.show("No past events found");
        }
        onListUpdated();
        return view;
    }

    /**
     * An empty list clears the adapter at once. Otherwise sorting, grouping and binding are posted
     * to the current thread's looper through the no-argument Handler and run after this call
     * returns.
     */
    public void onListUpdated() {
        if (eventList.isEmpty()) {
            recyclerView.setAdapter(null);
            return;
        }

        new Handler().post(() -> {
            Collections.sort(eventList, new EventComparator());
            // LinkedHashMap keeps headings in the order they first appear in the sorted list, so
            // group order follows EventComparator.
            Map<String, List<EventChildModel>> heading_map = new LinkedHashMap<>();
            for (Event event : eventList) {
                String newheading_name = event.getHeadingName();
                if (newheading_name == null || newheading_name.isEmpty()) {
                    // An event without a heading gets a key of its own, e.g. event ID 42 becomes
                    // "blank42", so it forms a one-item group that is later shown as a
                    // TopEventParentModel. The later check is by the "blank" prefix, so any
                    // heading text that starts with "blank" takes the same path.
                    newheading_name = "blank" + event.getEventID();
                }
                if (!heading_map.containsKey(newheading_name)) {
                    List<EventChildModel> child = new ArrayList<>();
                    heading_map.put(newheading_name, child);
                }
                heading_map.get(newheading_name).add(new EventChildModel(event));
            }
            List grouped_list = new ArrayList<>();
            for (String heading_name : heading_map.keySet()) {
                List<EventChildModel> child_list = heading_map.get(heading_name);
                if (child_list == null || child_list.isEmpty()) continue;
                if (heading_name.startsWith("blank")) {
                    grouped_list.add(new TopEventParentModel(heading_name, null, child_list.get(0)));
                } else {
                    // A named group keeps all its events and takes its timeline text from the
                    // first event after sorting.
                    grouped_list.add(new PastEventParentModel(heading_name, child_list, child_list.get(0).getTimelineText()));
                }
            }
            PastEventAdapter pastEventAdapter = new PastEventAdapter(getActivity(), grouped_list, this);
            recyclerView.setAdapter(pastEventAdapter);
        });
    }

    private void getDataFromDB()
    {
        try
        {
            // Uppercasing the column makes both "n" and "N" count as inactive, that is, past.
            List<TableEvent> events =  new TableEvent().fetchRecords("UPPER(isActive)=?", new String[]{"N"}, null, null, null, null);
            eventList = new ArrayList<>();
            if (events != null && !events.isEmpty())
            {
                for (TableEvent event : events)
                {
                    eventList.add(Event.fromTable(event));
                }
            }
        }
        catch (WaveORMException | SQLiteException ex)
        {
            ex.printStackTrace();
        }
    }

    private void callEventListAPI() {
        // When offline, the network message is shown only if nothing is listed, so events already
        // on screen stay visible.
        if (!CommonUtil.isInternetConnectivityAvailable(getContext())) {
            swipeLayout.setRefreshing(false);
            if (eventList.isEmpty()) {
                customEmptyView.show("Please check your network");
            }
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // The refresh is delegated to the parent event home fragment (in the events dashboard,
            // or in MainActivity's frame from a Home banner). If that fragment is not found, the
            // spinner is never stopped.
            Fragment homeFragment = fragmentManager.findFragmentById(R.id.fragment_container_event_home);
            // Falls back to MainActivity's main frame when the events dashboard container holds no
            // fragment.
            if (homeFragment == null) {
                homeFragment = fragmentManager.findFragmentById(R.id.frame_main);
            }
            if (homeFragment instanceof EventHomeFragment) {
                ((EventHomeFragment)homeFragment).getEventListFromAPI();
            } else {
                SteelMintLog.d("Past Event", "Home fragment null");
            }
        }
    }

    @Override
    public void onEventItemClick(Event eventItem) {
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra(IntentKeys.KEY_GET_EVENT_ITEM, eventItem);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        customEmptyView.hide();
        callEventListAPI();
    }

    /**
     * Takes the given list as the new eventList and sets the cache flag that skips the network
     * call when the view is next created. Both branches call onListUpdated, which clears the
     * adapter when the list is empty.
     */
    public void onAPIResponse(List<Event> eventList) {
        swipeLayout.setRefreshing(false);
        this.eventList = eventList;
        CacheManager.setCached("events");
        if (this.eventList.isEmpty()) {
            customEmptyView.show("No past events found");
            onListUpdated();
        } else {
            customEmptyView.hide();
            onListUpdated();
        }
    }

    /**
     * Drops every listed event, including those loaded from the database, so only the error
     * message remains.
     */
    public void onAPIErrorResponse(Status error) {
        swipeLayout.setRefreshing(false);
        customEmptyView.show(error.getMessage());
        eventList = new ArrayList<>();
        onListUpdated();
    }

    /**
     * Lets the parent fragment start or stop this fragment's refresh spinner.
     */
    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }
}
