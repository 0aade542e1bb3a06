/*
 * Shows the bookmarked speakers of one event in a swipe-to-refresh list. When the view is built,
 * it reads the bookmarked speakers and all of the event's schedules from the local tables and
 * saves the schedules as JSON under SCHEDULE_LIST in shared preferences. It then asks the host
 * EventDetailBookMarksActivity to queue any speaker or schedule request that the activity reports
 * as not yet called. Through the activity's callback interface, onAPIResponse keeps only
 * bookmarked speakers, and onAPIErrorResponse keeps a non-empty list on one error code and clears
 * it otherwise. Tapping a speaker opens the speaker details screen for a result, and a reported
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

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.activity.EventSpeakerDetailActivity;
import mint.steel.com.steelmint.adapters.EventSpeakerAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.databases.TableSpeaker;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.ResponseSpeaker;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.Speaker;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EventBookmarkSpeakersFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EventBookmarkSpeakersFragment extends Fragment implements EventDetailBookMarksActivity.EventDetailAPICallback, SwipeRefreshLayout.OnRefreshListener, EventItemClickListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "eventID";
    private Context mContext;
    /**
     * Read from the eventID argument key, not from IntentKeys.EVENT_ID as in the schedule
     * fragments; stays 0 when there are no arguments.
     */
    private long eventID;
    private SwipeRefreshLayout swipeLayout;
    private EmptyView customEmptyView;
    private RecyclerView recyclerView;
    private EventSpeakerAdapter adapter;
    /**
     * Bookmarked speakers on screen; each reload assigns a new list, which reaches the adapter
     * through updateData or clear.
     */
    private List<Speaker> speakerList;
    /**
     * Every schedule of the event, read only so it can be saved to preferences.
     */
    private List<Schedule> scheduleList;
    private EventDetailBookMarksActivity activity;
    /**
     * Request code for the speaker details screen, checked in onActivityResult.
     */
    private final int REQUEST_CODE_SPEAKER_MODIFIED = 129;

    public EventBookmarkSpeakersFragment() {
        // Required empty public constructor

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventID parameter 1.
     * @return A new instance of fragment EventBookmarkSpeakersFragment.
     */
    public static EventBookmarkSpeakersFragment newInstance(long eventID) {
        // Takes a primitive long, so there is no null id to unbox, unlike the schedule fragments.
        EventBookmarkSpeakersFragment fragment = new EventBookmarkSpeakersFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // The cast needs EventDetailBookMarksActivity as the host; any other host throws
        // ClassCastException.
        activity = (EventDetailBookMarksActivity) mContext;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event_speaker_bookmark, container, false);


        recyclerView = view.findViewById(R.id.rv_speaker_list);
        customEmptyView = view.findViewById(R.id.empty_view);
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        customEmptyView.hide();

        swipeLayout.setOnRefreshListener(this);
        // Retry queues both requests again and shows the spinner until a callback stops it.
        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callSpeakerListAPI();
            callScheduleListAPI();
        });

        // A vertical list that is not reversed, so the first speaker is at the top.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        speakerList = new ArrayList<>();
        // The local rows fill the list before any reply arrives.
        getDataFromDB();
        //schedules
        scheduleList = new ArrayList<>();
        getScheduleDataFromDB();

        // If the activity reports the speakers path as already called, the local rows are used and
        // the empty message appears when none are bookmarked; otherwise the spinner starts and the
        // request is queued.
        if (!activity.isAPICalled("events/speakers")) {
            //if api not called
            swipeLayout.setRefreshing(true);
            callSpeakerListAPI();
        } else if (speakerList.isEmpty()) {
            //if list is empty
            customEmptyView.show("No speakers bookmarked");
        }
        // The schedule request is queued without the spinner, and an already-called request with
        // no local schedules leads to no action.
        if (!activity.isAPICalled("events/schedules")) {
            callScheduleListAPI();
        } else if (scheduleList.isEmpty()) {
            //if list is empty

        }
        // Saves the schedules read above. The schedule fragment writes SPEAKER_LIST into the same
        // Preference file, so each of the two screens stores the other's data.
        setList("SCHEDULE_LIST", scheduleList);
        // Later reloads assign a new speakerList, so the adapter is refreshed through updateData
        // or clear.
        adapter = new EventSpeakerAdapter(getContext(), speakerList, this, true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Method to get data from database
     */

    private void getDataFromDB() {
        try {
            // Matches Y in any letter case through UPPER; a row with isBookmarked set to y or Y is
            // read, and one set to N is not.
            List<TableSpeaker> speakerTables =
                    new TableSpeaker().fetchRecords("eventID=? AND UPPER(isBookmarked)=?",
                            new String[]{String.valueOf(eventID), "Y"}, null, null, null, null);

            // The reset comes after the query, so an exception from the query keeps the old list,
            // while a null or empty result gives an empty one.
            speakerList = new ArrayList<>();
            if (speakerTables != null && !speakerTables.isEmpty()) {
                for (TableSpeaker tableSpeaker : speakerTables) {
                    Speaker speaker = Speaker.fromTable(tableSpeaker);
                    speakerList.add(speaker);
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            // Read errors are only logged, so a failed read looks the same as having no bookmarked
            // speakers.
            e.printStackTrace();
        }
    }

    private void getScheduleDataFromDB() {
        try {
            // Reads every schedule row of the event, with no bookmark filter.
            List<TableSchedule> tableScheduleList = new TableSchedule().fetchRecords("eventID=?",
                    new String[]{String.valueOf(eventID)}, null, null, null, null);

            scheduleList = new ArrayList<>();
            if (tableScheduleList != null && !tableScheduleList.isEmpty()) {
                for (TableSchedule tableSchedule : tableScheduleList) {
                    Schedule schedule = Schedule.fromTable(tableSchedule);
                    scheduleList.add(schedule);
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call speaker list Api
     */
    private void callSpeakerListAPI() {
        activity.addToAPIQueue("events/speakers");
    }

    private void callScheduleListAPI() {
        activity.addToAPIQueue("events/schedules");
    }

    /**
     * Method to save the list of schedules to preference
     *
     * @param key
     * @param list
     */
    public void setList(String key, List<Schedule> list) {
        // Gson writes the list as a JSON array string; an empty list gives an empty array.
        Gson gson = new Gson();
        String json = gson.toJson(list);
        set(key, json);
    }

    public void set(String key, String value) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // works only while attached, as it is during onCreateView.
        Context context = requireActivity();
        // Mode 0 is Context.MODE_PRIVATE; commit below writes synchronously before it returns.
        SharedPreferences pref = context.getSharedPreferences("Preference", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    @Override
    public void onEventSpeakerItemClick(Speaker speaker) {
        Intent intent = new Intent(mContext, EventSpeakerDetailActivity.class);
        // putExtra accepts the whole Speaker object, so Speaker is Serializable or Parcelable for
        // this line to compile.
        intent.putExtra("speaker", speaker);
        intent.putExtra("from_schedule", false);
        // Started for a result so that onActivityResult can reload the lists when the speaker
        // screen reports a change.
        startActivityForResult(intent, REQUEST_CODE_SPEAKER_MODIFIED);
    }

    @Override
    public void onRefresh() {
        // With no connection nothing is queued and the spinner stops at once; with a connection,
        // both requests are queued and the spinner runs until a callback stops it.
        if (CommonUtil.isInternetConnectivityAvailable(activity)) {
            customEmptyView.hide();
            callSpeakerListAPI();
            callScheduleListAPI();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAPIResponse(Object response) {

        ResponseSpeaker responseSpeaker = (ResponseSpeaker) response;
        List<Speaker> speakerList = responseSpeaker.getData();
        swipeLayout.setRefreshing(false);
        // An empty reply shows the empty message and clears the adapter without filtering.
        if (speakerList.isEmpty()) {
            customEmptyView.show("No speakers bookmarked");
            adapter.clear();
        } else {
            // Keeps only bookmarked speakers; for example, a reply of four speakers with one
            // bookmarked shows that one.
            this.speakerList = new ArrayList<>();
            for (Speaker speaker : speakerList) {
                if (speaker.isBookmarked()) {
                    this.speakerList.add(speaker);
                }
            }

            // The reply can hold speakers and still have none bookmarked, so the filtered list is
            // checked again.
            if (this.speakerList.isEmpty()) {
                customEmptyView.show("No speakers bookmarked");
                adapter.clear();
            } else {
                customEmptyView.hide();
                adapter.updateData(this.speakerList);
            }
        }
    }

    @Override
    public void onAPIErrorResponse(Status status) {
        swipeLayout.setRefreshing(false);
        // Keep the existing list on this error code when there is something to show
        if (status.getCode() == 9998 && !speakerList.isEmpty()) {
            return;
        }
        // Any other code, or this code with no speakers listed, shows the status message and
        // empties both the field and the adapter, so a repeated error with this code will not
        // return early either.
        customEmptyView.show(status.getMessage());
        speakerList = new ArrayList<>();
        adapter.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for RESULT_OK under this code with is_topic_modified true; the extra
        // defaults to false when it is absent.
        if (requestCode == REQUEST_CODE_SPEAKER_MODIFIED
                && resultCode == Activity.RESULT_OK
                && data.getBooleanExtra("is_topic_modified", false)) {
            // Both tables are read again, and then only the speaker list goes to the adapter.
            getDataFromDB();
            getScheduleDataFromDB();
            adapter.updateData(speakerList);
        }
    }
}
