/*
 * Shows the bookmarked schedule sessions of one event in a swipe-to-refresh list. When the view is
 * built, it reads the bookmarked schedules and all of the event's speakers from the local tables
 * and saves the speakers as JSON in shared preferences. It then asks the host
 * EventDetailBookMarksActivity to queue any schedule or speaker request that the activity reports
 * as not yet called. Through the activity's callback interface, onAPIResponse keeps only
 * bookmarked schedules, and onAPIErrorResponse either keeps a non-empty list or clears it and
 * shows the message. Tapping a session opens the details screen for a result, and a reported
 * change reloads both tables.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.belrolio.Custom.WaveORMException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.activity.EventScheduleDetailsActivity;
import mint.steel.com.steelmint.adapters.EventScheduleAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.databases.TableSpeaker;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.ResponseSchedule;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.Speaker;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;

public class EventBookmarkScheduleFragment extends Fragment implements EventDetailBookMarksActivity.EventDetailAPICallback, SwipeRefreshLayout.OnRefreshListener, EventItemClickListener {

    /**
     * Request code for the session details screen; onActivityResult reloads only when a result
     * comes back under this code.
     */
    public static final int REQUEST_CODE_TOPIC_MODIFIED = 128;

    private RecyclerView recyclerView;
    private EventScheduleAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private EmptyView customEmptyView;
    private Context mContext = null;
    /**
     * Event whose rows are read; it stays 0 when the fragment has no arguments, because onCreate
     * sets it only from the bundle.
     */
    private long eventId;
    private EventDetailBookMarksActivity activity;
    /**
     * Bookmarked schedules on screen; each reload assigns a new list, so the adapter is refreshed
     * through updateData or clear.
     */
    private List<Schedule> scheduleList;
    /**
     * All speakers of the event; they are read here only so they can be saved to preferences under
     * SPEAKER_LIST.
     */
    private List<Speaker> speakerList;

    public EventBookmarkScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the event id in the arguments so it survives when the framework recreates the fragment;
     * putLong unboxes the Long, so a null id throws NullPointerException.
     */
    public static EventBookmarkScheduleFragment newInstance(Long eventId) {
        EventBookmarkScheduleFragment fragment = new EventBookmarkScheduleFragment();
        Bundle args = new Bundle();
        args.putLong(IntentKeys.EVENT_ID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventId = getArguments().getLong(IntentKeys.EVENT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // The cast needs the fragment to be hosted by EventDetailBookMarksActivity; any other host
        // throws ClassCastException here.
        activity = (EventDetailBookMarksActivity) mContext;
        View view = inflater.inflate(R.layout.fragment_event_schedule_bookmark, container, false);

        recyclerView = view.findViewById(R.id.rv_schedule_list);
        customEmptyView = view.findViewById(R.id.empty_view);
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        // The empty view starts hidden and is shown only when a list ends up empty or an error
        // arrives.
        customEmptyView.hide();

        swipeLayout.setOnRefreshListener(this);
        // Retry queues both requests again and shows the spinner until a callback stops it.
        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callScheduleListAPI();
            callSpeakerListAPI();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        scheduleList = new ArrayList<>();
        // The local rows fill the list first, so there is something to show before any reply.
        getDataFromDB();

        speakerList = new ArrayList<>();
        getSpeakerDataFromDB();
        // If the activity reports the schedules path as already called, the local rows are used
        // and the empty message appears when none are bookmarked; otherwise the spinner starts and
        // the request is queued.
        if (!activity.isAPICalled("events/schedules")) {
            //if api not called
            swipeLayout.setRefreshing(true);
            callScheduleListAPI();
        } else if (scheduleList.isEmpty()) {
            //if list is empty
            customEmptyView.show("No schedule bookmarked");
        }

        // The speaker request is queued without the spinner, and an already-called request with no
        // local speakers leads to no action.
        if (!activity.isAPICalled("events/speakers")) {
            callSpeakerListAPI();
        } else if (speakerList.isEmpty()) {
            //if list is empty

        }
        // Saves the speakers read above; the list is still empty if the table had none or the read
        // failed.
        setList("SPEAKER_LIST", speakerList);
        adapter = new EventScheduleAdapter(scheduleList, getContext(), this, true);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Method to call schedule list api
     */
    private void callScheduleListAPI() {
        // Only hands the path to the host activity; the list itself changes later, in
        // onAPIResponse or onAPIErrorResponse.
        activity.addToAPIQueue("events/schedules");
    }

    /**
     * Method to call speaker list api
     */
    private void callSpeakerListAPI() {
        activity.addToAPIQueue("events/speakers");
    }

    /**
     * Method to get data from database
     */

    private void getDataFromDB() {
        try {

            // Selects this event's rows whose isBookmarked matches Y in any letter case by
            // comparing UPPER(isBookmarked); for example, both y and Y match and N does not.
            List<TableSchedule> scheduleDataList = new TableSchedule().fetchRecords("eventID=? AND UPPER(isBookmarked)=?",
                    new String[]{String.valueOf(eventId), "Y"},
                    null, null, null, null);
            // The reset comes after the query, so a null or empty result gives an empty list,
            // while an exception from the query leaves the old list in place.
            scheduleList = new ArrayList<>();
            if (scheduleDataList != null && !scheduleDataList.isEmpty()) {
                for (TableSchedule tableSchedule : scheduleDataList) {
                    Schedule schedule = Schedule.fromTable(tableSchedule);
                    scheduleList.add(schedule);
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            // Read errors are only logged, so callers cannot tell a failed read from an event with
            // no bookmarks.
            e.printStackTrace();
        }
    }


    /**
     * Method to get data from database
     */

    private void getSpeakerDataFromDB() {
        try {

            // Unlike the schedule query, this reads every speaker of the event, bookmarked or not.
            List<TableSpeaker> speakerTables = new TableSpeaker().fetchRecords("eventID=?",
                    new String[]{String.valueOf(eventId)},
                    null, null, null, null);
            speakerList = new ArrayList<>();
            if (speakerTables != null && !speakerTables.isEmpty()) {
                for (TableSpeaker tableSpeaker : speakerTables) {
                    Speaker speaker = Speaker.fromTable(tableSpeaker);
                    speakerList.add(speaker);
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to save the list of speakers to preference
     *
     * @param key
     * @param list
     */
    public void setList(String key, List<Speaker> list) {
        // Gson writes the list as a JSON array string; an empty list gives an empty array.
        Gson gson = new Gson();
        String json = gson.toJson(list);
        set(key, json);
    }

    public void set(String key, String value) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // works only while attached, as it is during onCreateView.
        Context context = requireActivity();
        // Mode 0 is Context.MODE_PRIVATE. The Preference file is shared with the speakers screen,
        // which writes SCHEDULE_LIST into it.
        SharedPreferences pref = context.getSharedPreferences("Preference", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        // commit writes synchronously before it returns, here on the main thread.
        edit.commit();
    }

    @Override
    public void onEventScheduleItemClick(Schedule schedule) {
        Intent intent = new Intent(mContext, EventScheduleDetailsActivity.class);
        intent.putExtra("title", schedule.getSessionTitle());
        // The cast throws ClassCastException if the list returned by getTopics is not
        // Serializable.
        intent.putExtra("topics", (Serializable) schedule.getTopics());
        intent.putExtra(IntentKeys.EVENT_ID, schedule.getEventID());
        intent.putExtra("session_id", schedule.getSessionID());
        intent.putExtra("from_speaker", false);
        // Started for a result so that onActivityResult can reload the list when the details
        // screen reports a change.
        startActivityForResult(intent, REQUEST_CODE_TOPIC_MODIFIED);
    }

    @Override
    public void onRefresh() {
        // With no connection nothing is queued and the pull spinner stops at once; with a
        // connection, the spinner runs until a callback stops it.
        if (CommonUtil.isInternetConnectivityAvailable(activity)) {
            customEmptyView.hide();
            callScheduleListAPI();
            callSpeakerListAPI();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAPIResponse(Object response) {
        ResponseSchedule responseSchedule = (ResponseSchedule) response;
        List<Schedule> scheduleList = responseSchedule.getData();
        swipeLayout.setRefreshing(false);
        // An empty reply shows the empty message and clears the adapter without filtering.
        if (scheduleList.isEmpty()) {
            customEmptyView.show("No schedules bookmarked");
            adapter.clear();
        } else {
            // Keeps only bookmarked schedules; for example, a reply of five schedules with two
            // bookmarked shows those two.
            this.scheduleList = new ArrayList<>();
            for (Schedule schedules : scheduleList) {
                if (schedules.isBookmarked()) {
                    this.scheduleList.add(schedules);
                }
            }

            // The reply can hold schedules and still have none bookmarked, so the filtered list is
            // checked again.
            if (this.scheduleList.isEmpty()) {
                customEmptyView.show("No schedules bookmarked");
                adapter.clear();
            } else {
                customEmptyView.hide();
                adapter.updateData(this.scheduleList);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for RESULT_OK under this code; the extra defaults to false, so a
        // result without is_topic_modified leaves the list unchanged.
        if (requestCode == REQUEST_CODE_TOPIC_MODIFIED
                && resultCode == Activity.RESULT_OK
                && data.getBooleanExtra("is_topic_modified", false)) {
            // Both tables are read again, and then only the schedule list goes to the adapter.
            getDataFromDB();
            getSpeakerDataFromDB();
            adapter.updateData(scheduleList);
        }
    }


    @Override
    public void onAPIErrorResponse(Status status) {
        swipeLayout.setRefreshing(false);
        // Keep the existing list on this error code when there is something to show
        if (status.getCode() == 9998 && !scheduleList.isEmpty()) {
            return;
        }
        // Any other code, or this code with an empty list, shows the status message and empties
        // both the field and the adapter, so a repeated error with this code will not return early
        // either.
        customEmptyView.show(status.getMessage());
        scheduleList = new ArrayList<>();
        adapter.clear();
    }
}
