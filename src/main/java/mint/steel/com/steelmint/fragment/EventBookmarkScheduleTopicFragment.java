/*
 * Shows the bookmarked topics of one event's schedule sessions in a swipe-to-refresh list. Topics
 * are collected from each schedule of the event, keeping only bookmarked ones and tagging each
 * with its session id; this happens both for the local table when the view is built and for a
 * schedules reply in onAPIResponse. The host EventDetailBookMarksActivity is asked to queue the
 * topics request when it reports the schedules path as not yet called, on refresh, and on retry.
 * An error reply either keeps a non-empty list or clears it and shows the message, and a change
 * reported by the details screen reloads the list from the table.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.activity.EventScheduleDetailsActivity;
import mint.steel.com.steelmint.adapters.EventScheduleDetailsAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.ResponseSchedule;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.Topic;
import mint.steel.com.steelmint.util.CommonUtil;

public class EventBookmarkScheduleTopicFragment extends Fragment implements EventDetailBookMarksActivity.EventDetailAPICallback, SwipeRefreshLayout.OnRefreshListener, EventItemClickListener {

    /**
     * Has the same value as in the schedule fragment; each fragment gets back the results it
     * started itself, so the two do not mix.
     */
    public static final int REQUEST_CODE_TOPIC_MODIFIED = 128;
    private Context mContext = null;
    private RecyclerView recyclerView;
    private EventScheduleDetailsAdapter adapter;
    /**
     * Bookmarked topics from all sessions of the event, each carrying the session id of the
     * schedule it came from.
     */
    private List<Topic> topicList;
    private SwipeRefreshLayout swipeLayout;
    private EmptyView customEmptyView;
    private EventDetailBookMarksActivity activity;
    /**
     * Stays 0 when the fragment has no arguments, because onCreate sets it only from the bundle.
     */
    private long eventId;

    public EventBookmarkScheduleTopicFragment() {
        // Required empty public constructor
    }

    /**
     * putLong unboxes the Long, so a null id throws NullPointerException.
     */
    public static EventBookmarkScheduleTopicFragment newInstance(Long eventId) {
        EventBookmarkScheduleTopicFragment fragment = new EventBookmarkScheduleTopicFragment();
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
        // The cast needs EventDetailBookMarksActivity as the host; any other host throws
        // ClassCastException.
        activity = (EventDetailBookMarksActivity) mContext;

        // Reuses the schedule bookmark layout and its view ids.
        View view = inflater.inflate(R.layout.fragment_event_schedule_bookmark, container, false);

        recyclerView = view.findViewById(R.id.rv_schedule_list);
        customEmptyView = view.findViewById(R.id.empty_view);
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        customEmptyView.hide();

        swipeLayout.setOnRefreshListener(this);
        // Retry queues only the topics request, with the spinner running until a callback stops
        // it.
        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callScheduleListAPI();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        topicList = new ArrayList<>();
        getDataFromDB();
        // The request is queued only when the activity reports the events/schedules path as not
        // called yet; otherwise an empty local result shows the empty message.
        if (!activity.isAPICalled("events/schedules")) {
            //if api not called
            swipeLayout.setRefreshing(true);
            callScheduleListAPI();
        } else if (topicList.isEmpty()) {
            //if list is empty
            customEmptyView.show("No schedule topics bookmarked");
        }

        // Only the context, the list and the event id vary here; -1L and the two flags are passed
        // as fixed values.
        adapter = new EventScheduleDetailsAdapter(mContext, topicList, eventId, -1L, true, false);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Method to call schedule topics api
     */
    private void callScheduleListAPI() {
        // Unlike the schedule fragment, this queues the events/schedule/topics path.
        activity.addToAPIQueue("events/schedule/topics");
    }

    /**
     * Method to populate data from database
     */
    private void getDataFromDB() {
        try {
            // Every schedule row of the event is read, because the bookmark checked here is each
            // topic's own flag, not the row's.
            List<TableSchedule> scheduleTables = new TableSchedule().fetchRecords("eventID=? ",
                    new String[]{String.valueOf(eventId)},
                    null, null, null, null);

            // The reset comes after the query, so an exception from the query leaves the old list,
            // while a null or empty result gives an empty one.
            topicList = new ArrayList<>();
            if (scheduleTables != null && !scheduleTables.isEmpty()) {
                for (TableSchedule schedule : scheduleTables) {
                    Schedule scheduleData = Schedule.fromTable(schedule);
                    List<Topic> topics = scheduleData.getTopics();
                    if (topics != null && !topics.isEmpty()) {
                        for (Topic topic : topics) {
                            if (topic.isBookmarked()) {
                                // Each kept topic takes its row's sessionID; for example, two
                                // bookmarked topics from a row with sessionID 7 both get 7, and
                                // unbookmarked topics are skipped.
                                topic.setSessionID(schedule.sessionID);
                                topicList.add(topic);
                            }
                        }
                    }
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            // Read errors are only logged, so a failed read looks the same as having no bookmarked
            // topics.
            e.printStackTrace();
        }
    }

    @Override
    public void onEventScheduleItemClick(Schedule schedule) {
        Intent intent = new Intent(mContext, EventScheduleDetailsActivity.class);
        intent.putExtra("title", schedule.getSessionTitle());
        intent.putExtra("topics", (Serializable) schedule.getTopics());
        intent.putExtra(IntentKeys.EVENT_ID, schedule.getEventID());
        intent.putExtra("session_id", schedule.getSessionID());
        intent.putExtra("from_speaker", false);
        // Started for a result under REQUEST_CODE_TOPIC_MODIFIED, so that onActivityResult can
        // reload the list on a reported change.
        startActivityForResult(intent, REQUEST_CODE_TOPIC_MODIFIED);
    }

    @Override
    public void onRefresh() {
        // With no connection nothing is queued and the spinner stops at once.
        if (CommonUtil.isInternetConnectivityAvailable(activity)) {
            customEmptyView.hide();
            callScheduleListAPI();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }


    @Override
    public void onAPIResponse(Object response) {
        ResponseSchedule responseSchedule = (ResponseSchedule) response;
        List<Schedule> schedules = responseSchedule.getData();
        swipeLayout.setRefreshing(false);
        // An empty reply shows the empty message and clears the adapter without rebuilding the
        // field.
        if (schedules.isEmpty()) {
            customEmptyView.show("No schedule topics bookmarked");
            adapter.clear();
        } else {
            // Flattens the topics of all schedules into one list of bookmarked topics tagged with
            // each schedule's session id, matching the table read; schedules with null or empty
            // topics add nothing.
            this.topicList = new ArrayList<>();
            for (Schedule schedule : schedules) {
                List<Topic> topics = schedule.getTopics();
                if (topics != null && !topics.isEmpty()) {
                    for (Topic topic : topics) {
                        if (topic.isBookmarked()) {
                            topic.setSessionID(schedule.getSessionID());
                            this.topicList.add(topic);
                        }
                    }
                }
            }

            // The schedules can all be present and still hold no bookmarked topic, so the filtered
            // list is checked again.
            if (this.topicList.isEmpty()) {
                customEmptyView.show("No schedule topics bookmarked");
                adapter.clear();
            } else {
                customEmptyView.hide();
                adapter.updateData(this.topicList);
            }
        }
    }

    // Reloads bookmark status after the details screen reports a change
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TOPIC_MODIFIED
                && resultCode == Activity.RESULT_OK
                && data.getBooleanExtra("is_topic_modified", false)) {
            // Only the topic list is read again from the table and then passed to the adapter.
            getDataFromDB();
            adapter.updateData(topicList);
        }
    }

    @Override
    public void onAPIErrorResponse(Status status) {
        swipeLayout.setRefreshing(false);
        // Keep the existing list on this error code when there is something to show
        if (status.getCode() == 9998 && !topicList.isEmpty()) {
            return;
        }
        // Any other code, or this code with no topics listed, shows the status message and empties
        // both the field and the adapter.
        customEmptyView.show(status.getMessage());
        topicList = new ArrayList<>();
        adapter.clear();
    }
}
