/*
 * Shows only the bookmarked attendees of one event inside EventDetailBookMarksActivity, with
 * pull-to-refresh and a retry action on the empty view. Cached rows come from TableAttendee where
 * isBookmarked equals Y in either case. The network request is queued through the host, whose
 * callbacks deliver the attendee list, and only entries marked as bookmarked are kept from it.
 * Returning from an attendee's detail screen with a modified flag reloads the cached bookmarks.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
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
import mint.steel.com.steelmint.activity.EventAttendeesDetailsActivity;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.adapters.EventAttendeesAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableAttendee;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Attendee;
import mint.steel.com.steelmint.model.ResponseAttendee;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class EventBookmarkAttendeesFragment extends Fragment implements EventItemClickListener,
        EventDetailBookMarksActivity.EventDetailAPICallback, SwipeRefreshLayout.OnRefreshListener {


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    /**
     * Event whose bookmarks are shown; set from the arguments in onCreate and 0 when none were
     * given.
     */
    private long eventId;

    /**
     * Host obtained by casting the context; it tracks whether the attendee request was made and
     * queues it.
     */
    private EventDetailBookMarksActivity activity;

    private RecyclerView recyclerView;
    private EmptyView customEmptyView;
    private SwipeRefreshLayout swipeLayout;

    private List<Attendee> attendees;
    private EventAttendeesAdapter adapter;

    private Context mContext;

    private final int REQUEST_CODE_ATTENDEE_MODIFIED = 130;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventId - ID of the event for which attendees are to be fetched
     * @return A new instance of fragment EventBookmarkAttendeesFragment.
     */
    public static EventBookmarkAttendeesFragment newInstance(long eventId) {
        EventBookmarkAttendeesFragment fragment = new EventBookmarkAttendeesFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public EventBookmarkAttendeesFragment() {
        // Required empty public constructor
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
        // Inflate the layout for this fragment
        mContext = getContext();
        // Throws ClassCastException unless the host is EventDetailBookMarksActivity.
        activity = (EventDetailBookMarksActivity) mContext;
        View view = inflater.inflate(R.layout.fragment_event_attendees_bookmark, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        customEmptyView = view.findViewById(R.id.empty_view);
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        customEmptyView.hide();

        swipeLayout.setOnRefreshListener(this);

        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callAttendeesListAPI();
        });

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);

        //getting DB values
        attendees = new ArrayList<>();
        getDataFromDB();

        // The request is queued only if the host has not made it yet; otherwise the cached
        // bookmarks stand, with the empty message when there are none.
        if (!activity.isAPICalled("events/attendees")) {
            swipeLayout.setRefreshing(true);
            callAttendeesListAPI();
        } else if (attendees.isEmpty()) {
            customEmptyView.show("No attendees bookmarked");
        }

        // The fourth argument is true here, where the all-attendees fragment passes false.
        adapter = new EventAttendeesAdapter(mContext, attendees, this, true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Fetches bookmarked records from db and prepares array list
     */
    private void getDataFromDB() {
        // UPPER makes the match case-insensitive, so both "y" and "Y" count as bookmarked. If the
        // fetch throws, attendees keeps its previous list.
        try {
            TableAttendee tempAttendee = new TableAttendee();
            List<TableAttendee> attendeeList = (List<TableAttendee>) tempAttendee
                    .fetchRecords("eventID=? AND UPPER(isBookmarked)=?", new String[]{String.valueOf(eventId), "Y"}, null, null, null, null);

            attendees = new ArrayList<>();
            if (attendeeList != null && !attendeeList.isEmpty()) {
                for (TableAttendee ttrack : attendeeList) {
                    Attendee attendee = Attendee.fromTable(ttrack);
                    attendees.add(attendee);
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls EVENT_ATTENDEES_LIST API
     */
    private void callAttendeesListAPI() {
        // Only queues the request on the host; results arrive through onAPIResponse or
        // onAPIErrorResponse.
        activity.addToAPIQueue("events/attendees");
    }


    @Override
    public void onEventAttendeesItemClick(Attendee attendee) {
        Intent intent = new Intent(mContext, EventAttendeesDetailsActivity.class);
        intent.putExtra(IntentKeys.KEY_GET_ATTENDEES_ITEM, attendee);
        startActivityForResult(intent, REQUEST_CODE_ATTENDEE_MODIFIED);
    }

    @Override
    public void onRefresh() {
        // Without connectivity the spinner stops at once; otherwise the request is queued and a
        // callback stops it.
        if (CommonUtil.isInternetConnectivityAvailable(activity)) {
            customEmptyView.hide();
            callAttendeesListAPI();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAPIResponse(Object response) {
        // This local list shadows the field, which is set below only to the bookmarked subset.
        List<Attendee> attendees = ((ResponseAttendee) response).getData();
        swipeLayout.setRefreshing(false);
        if (attendees.isEmpty()) {
            customEmptyView.show("No attendees bookmarked");
            adapter.clear();
        } else {
            List<Attendee> attendeesTemp = new ArrayList<>();
            // The response holds all attendees, so only those whose isBookmarked is true are kept.
            for (Attendee attendee : attendees) {
                if (attendee.isBookmarked()) {
                    attendeesTemp.add(attendee);
                }
            }
            this.attendees = attendeesTemp;
            if (attendeesTemp.isEmpty()) {
                customEmptyView.show("No attendees bookmarked");
                adapter.clear();
            } else {
                customEmptyView.hide();
                adapter.updateDataList(this.attendees);
            }
        }
    }

    @Override
    public void onAPIErrorResponse(Status status) {
        swipeLayout.setRefreshing(false);
        // Any status code other than 9998 replaces the list with the message; with 9998 the
        // current bookmarks remain unless there are none.
        if (status.getCode() != 9998 || attendees.isEmpty()) {
            customEmptyView.show(status.getMessage());
            attendees = new ArrayList<>();
            adapter.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first for every result; the cache is reloaded only for the detail
        // screen's request code with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ATTENDEE_MODIFIED &&
                resultCode == Activity.RESULT_OK) {
            // The detail screen sets is_topic_modified when something changed; a missing extra
            // counts as false and leaves the list alone.
            boolean change = data.getBooleanExtra("is_topic_modified", false);
            if (change) {
                getDataFromDB();
                adapter.updateDataList(attendees);
            }
        }
    }
}
