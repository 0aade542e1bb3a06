/*
 * Lists the exhibitors of one event, whose id comes from the fragment arguments, inside a host
 * that must be EventDetailsActivity. The fragment does not call the network itself: it asks the
 * activity to queue the events/exhibitors request and learns the outcome through the
 * EventDetailAPICallback methods. Rows are read from the local exhibitors table, filtered by the
 * event id, and shown at once. They are reread in onAPICompleted, while onAPIResponse shows the
 * response data directly. Tapping a row opens the exhibitor details screen.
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
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.EventExhibitorsDetailsActivity;
import mint.steel.com.steelmint.adapters.EventExhibitorsAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableExhibitors;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Exhibitors;
import mint.steel.com.steelmint.model.ResponseExhibitors;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EventExhibitorsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EventExhibitorsFragment extends Fragment implements EventItemClickListener,
        EventDetailsActivity.EventDetailAPICallback,
        SwipeRefreshLayout.OnRefreshListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    /**
     * Event whose exhibitors are shown; stays 0 when no arguments were set.
     */
    private long eventId;
    private Context mContext;
    private RecyclerView eventRecyclerView;
    private EventExhibitorsAdapter adapter;
    private List<Exhibitors> exhibitorsList;
    private SwipeRefreshLayout swipeLayout;
    private EmptyView customEmptyView;
    /**
     * Host activity, cast from the context in onCreateView; any other host makes that cast throw
     * ClassCastException.
     */
    private EventDetailsActivity activity;

    public EventExhibitorsFragment() {
    }

    /**
     * Stores the event id in the arguments Bundle so that onCreate can restore it.
     */
    public static EventExhibitorsFragment newInstance(long eventId) {
        EventExhibitorsFragment fragment = new EventExhibitorsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventId = getArguments().getLong(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getContext();
        activity = (EventDetailsActivity) mContext;
        View view = inflater.inflate(R.layout.fragment_event_exhibitors, container, false);
        eventRecyclerView = view.findViewById(R.id.recycler_view);
        customEmptyView = view.findViewById(R.id.empty_view);
        swipeLayout = view.findViewById(R.id.swipe_refresh);

        customEmptyView.hide();

        swipeLayout.setOnRefreshListener(this);
        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callExhibitorsListAPI();
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        eventRecyclerView.setLayoutManager(manager);
        exhibitorsList = new ArrayList<>();

        getDataFromDB();

        // getDataFromDB has already replaced exhibitorsList before the adapter below is handed it.
        // The request is queued only when the activity reports it has not been made yet; otherwise
        // the stored rows stand, and an empty result shows the empty view.
        if (!activity.isAPICalled("events/exhibitors")) {
            swipeLayout.setRefreshing(true);
            callExhibitorsListAPI();
        } else if (exhibitorsList.isEmpty()) {
            customEmptyView.show("No Exhibitors");
        }

        eventRecyclerView.setAdapter(adapter = new EventExhibitorsAdapter(getContext(), exhibitorsList, this));
        return view;
    }

    /**
     * Hands the request to the host's queue instead of running it here; results come back through
     * onAPICompleted, onAPIResponse or onAPIErrorResponse.
     */
    private void callExhibitorsListAPI() {
        activity.addToAPIQueue("events/exhibitors");
    }

    private void getDataFromDB() {
        try {
            // The selection argument restricts rows to this event. The list is reset only after
            // the query returns, so a database error keeps the previous list.
            List<TableExhibitors> tableExhibitors = new TableExhibitors()
                    .fetchRecords("eventID=?", new String[]{String.valueOf(eventId)}, null, null, null, null);
            exhibitorsList = new ArrayList<>();

            if (tableExhibitors != null) {
                if (!tableExhibitors.isEmpty()) {
                    for (TableExhibitors table : tableExhibitors) {
                        Exhibitors exhibitors = Exhibitors.fromTable(table);
                        exhibitorsList.add(exhibitors);
                    }
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventExhibitorsItemClick(Exhibitors exhibitors) {
        Intent intent = new Intent(getActivity(), EventExhibitorsDetailsActivity.class);
        intent.putExtra(IntentKeys.KEY_GET_EXHIBITORS_ITEM, exhibitors);
        intent.putExtra(IntentKeys.KEY_GET_HEADER_NAME, "Exhibitors");
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        if (CommonUtil.isInternetConnectivityAvailable(activity)) {
            customEmptyView.hide();
            callExhibitorsListAPI();
        } else {
            swipeLayout.setRefreshing(false);
        }

    }

    /**
     * Rereads the table for this event rather than using response data, then shows the rows or the
     * empty view.
     */
    @Override
    public void onAPICompleted() {
        getDataFromDB();
        swipeLayout.setRefreshing(false);

        if (exhibitorsList.isEmpty()) {
            customEmptyView.show("No Exhibitors");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateDataList(exhibitorsList);
        }
    }

    @Override
    public void onAPIResponse(Object response) {
        // Replaces the list with the data of the response object, which must be a
        // ResponseExhibitors.
        exhibitorsList = ((ResponseExhibitors) response).getData();
        swipeLayout.setRefreshing(false);
        if (exhibitorsList.isEmpty()) {
            customEmptyView.show("No exhibitors");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateDataList(exhibitorsList);
        }
    }

    @Override
    public void onAPIErrorResponse(Status status) {
        swipeLayout.setRefreshing(false);
        // With code 9998 and exhibitors already listed, only the spinner stops and the list stays;
        // in any other case the status message is shown and the list is emptied.
        if (status.getCode() == 9998 && !exhibitorsList.isEmpty()) {
            return;
        }
        customEmptyView.show(status.getMessage());
        exhibitorsList = new ArrayList<>();
        adapter.clear();
    }

}
