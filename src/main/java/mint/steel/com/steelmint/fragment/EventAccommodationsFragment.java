/*
 * Lists the accommodations for one event and opens a detail screen when a row is tapped. The host
 * EventDetailsActivity does the network work: this fragment queues "events/accommodations" with it
 * and then receives one of three callbacks. onAPICompleted reloads the rows from the
 * TableAccommodations store, onAPIResponse uses the response data directly, and onAPIErrorResponse
 * handles failures. Cached rows are read first so the list can show data before any request
 * finishes.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventAccommodationsDetailsActivity;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.adapters.EventAccommodationAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableAccommodations;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Accommodations;
import mint.steel.com.steelmint.model.ResponseAccommodations;
import mint.steel.com.steelmint.model.Status;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EventAccommodationsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EventAccommodationsFragment extends Fragment implements EventItemClickListener, EventDetailsActivity.EventDetailAPICallback, SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_PARAM1 = "eventID";

    /**
     * Stays 0 when the fragment was created without arguments, so the database query then looks
     * for eventID 0.
     */
    private long eventID;

    private Context mContext;
    private EventDetailsActivity activity;
    private EmptyView customEmptyView;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private EventAccommodationAdapter adapter;
    private List<Accommodations> accommodations;

    public EventAccommodationsFragment() {
    }


    /**
     * Use this instead of the constructor so the event ID is kept in the arguments Bundle, which
     * onCreate reads back.
     */
    public static EventAccommodationsFragment newInstance(long eventID) {
        EventAccommodationsFragment fragment = new EventAccommodationsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, eventID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventID = getArguments().getLong(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();

        // This cast throws ClassCastException unless the fragment is hosted by
        // EventDetailsActivity, which every callback here depends on.
        activity = (EventDetailsActivity) mContext;
        View view = inflater.inflate(R.layout.fragment_event_accommodation, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        customEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        swipeLayout.setOnRefreshListener(this);

        // bind click event  for retry button
        customEmptyView.setPrimaryActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customEmptyView.hide();
                swipeLayout.setRefreshing(true);
                callAccommodationsListAPI();
            }
        });
        customEmptyView.hide();

        // initialise recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        accommodations = new ArrayList<>();

        // initially take data from db
        getDataFromDB();

        // if event details API call is not completed, then call accommodation API else set data to adapter
        if (!activity.isAPICalled("events/accommodations")) {
            swipeLayout.setRefreshing(true);
            callAccommodationsListAPI();
        } else if (accommodations.isEmpty()) {
            customEmptyView.show("No accommodation");
        }

        // The adapter is created after the database read so it starts with whatever was cached.
        adapter = new EventAccommodationAdapter(getContext(), accommodations, this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /*************************************
     * Private method to get data
     ***************************************/
    // method to get data
    private void getDataFromDB() {
        try {
            TableAccommodations tableAccommodations = new TableAccommodations();
            // Filters rows with the SQL selection "eventID=?", binding the ID as a string.
            List<TableAccommodations> dbList = tableAccommodations.fetchRecords("eventID=?", new String[]{String.valueOf(eventID)}, null, null, null, null);
            // Reset before filling, so a successful query with no rows leaves an empty list. If
            // the query throws, the previous list is kept.
            accommodations = new ArrayList<>();
            if (dbList != null && !dbList.isEmpty()) {
                for (TableAccommodations temp : dbList) {
                    accommodations.add(Accommodations.fromTable(temp));
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    private void callAccommodationsListAPI() {
        // Only asks the host to queue the request; the result comes back through the callbacks
        // below.
        activity.addToAPIQueue("events/accommodations");
    }

    /*************************************
     * Implemented Interface Listeners
     ***************************************/
    // recyclerview item click listener
    @Override
    public void onEventAccommodationItemClick(Accommodations accommodation) {
        Intent intent = new Intent(getActivity(), EventAccommodationsDetailsActivity.class);
        intent.putExtra(IntentKeys.KEY_GET_ACCOMMODATIONS, accommodation);
        startActivity(intent);
    }

    /*************************************
     * Overridden Listeners
     ***************************************/
    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner, so unlike the retry button this does not
        // call setRefreshing(true).
        customEmptyView.hide();
        callAccommodationsListAPI();
    }

    @Override
    public void onAPICompleted() {
        // The host is expected to have stored fresh rows, so they are re-read by eventID and the
        // adapter is refreshed from the database.
        getDataFromDB();
        swipeLayout.setRefreshing(false);
        if (accommodations.isEmpty()) {
            customEmptyView.show("No accommodations");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateDataList(accommodations);
        }
    }

    @Override
    public void onAPIResponse(Object responseObject) {
        // Uses the response list as is, without the database; the cast assumes the host only sends
        // ResponseAccommodations here.
        ResponseAccommodations tResponse = (ResponseAccommodations) responseObject;
        accommodations = tResponse.getData();
        swipeLayout.setRefreshing(false);
        if (accommodations.isEmpty()) {
            customEmptyView.show("No accommodations");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateDataList(accommodations);
        }
    }

    @Override
    public void onAPIErrorResponse(Status status) {
        swipeLayout.setRefreshing(false);
        // If No internet and accommodations list is not empty, then do nothing
        if (status.getCode() == 9998 && !accommodations.isEmpty()) {
            // Do nothing here
        } else {
            customEmptyView.show(status.getMessage());
            // A new list is assigned so a later 9998 error sees it as empty and shows its message.
            accommodations = new ArrayList<>();
            adapter.clear();
        }
    }
}
