/*
 * Shows one event's schedule as a vertical list that can be filtered by date tabs and hall tabs.
 * Schedules and speakers are first read from local tables keyed by the event id. Fresh data is
 * then requested through the hosting EventDetailsActivity's API queue, and results come back
 * through onAPIResponse, onAPICompleted or onAPIErrorResponse. Each of those paths updates
 * scheduleList, the adapter and the empty view, then rebuilds the tabs with createTabs. Choosing a
 * date fills the hall row from tabsMap, and choosing a hall, or a date with no halls, sends a tag
 * string to the adapter's filter.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.belrolio.Custom.WaveORMException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.EventScheduleDetailsActivity;
import mint.steel.com.steelmint.adapters.EventScheduleAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.customviews.HallRadioButton;
import mint.steel.com.steelmint.customviews.PresetRadioGroup;
import mint.steel.com.steelmint.customviews.ScheduleDateButton;
import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.databases.TableSpeaker;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.ResponseSchedule;
import mint.steel.com.steelmint.model.ResponseSpeaker;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.Speaker;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.ReferenceWrapper;

public class EventScheduleFragment extends SuperFragment implements EventDetailsActivity.EventDetailAPICallback, SwipeRefreshLayout.OnRefreshListener, EventItemClickListener, PresetRadioGroup.OnCheckedChangeListener {

    /**
     * Request code used to open EventScheduleDetailsActivity; onActivityResult reloads data only
     * when this code comes back with RESULT_OK and the topic-modified flag set.
     */
    public static final int REQUEST_CODE_TOPIC_MODIFIED = 128;
    private long eventId;
    private RecyclerView recyclerView;
    private List<Schedule> scheduleList;
    private List<Speaker> speakerList;
    private EventScheduleAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private EmptyView customEmptyView;
    private PresetRadioGroup rgEventDate, rgEventLocation;
    private Context mContext = null;
    private EventDetailsActivity activity;
    /**
     * Keys are lower-cased date strings and values are lower-cased hall names. TreeMap and TreeSet
     * keep both sorted by string order and drop duplicate halls, so tabs appear in alphabetical
     * rather than calendar order.
     */
    private TreeMap<String, Set<String>> tabsMap;
    private Object ResponseSchedule = new ResponseSchedule();
    private Object ResponseSpeaker = new ResponseSpeaker();
    /**
     * The id is unboxed by putLong, so it must not be null; it is stored in the arguments so
     * onCreate can read it back when the fragment is recreated.
     */
    public static EventScheduleFragment newInstance(Long id) {
        EventScheduleFragment fragment = new EventScheduleFragment();
        Bundle args = new Bundle();
        args.putLong(IntentKeys.EVENT_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments eventId stays 0, and the table queries then select rows whose
            // eventID is 0.
            eventId = getArguments().getLong(IntentKeys.EVENT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        // The cast requires the host to be EventDetailsActivity, because API queueing and the
        // isAPICalled checks go through it.
        activity = (EventDetailsActivity) mContext;
        View rootView = inflater.inflate(R.layout.fragment_event_schedule, container, false);
        recyclerView = rootView.findViewById(R.id.rv_schedule_list);
        rgEventDate = rootView.findViewById(R.id.rg_schedule_date);
        rgEventDate.setOnCheckedChangeListener(this);
        rgEventLocation = rootView.findViewById(R.id.rg_schedule_location);
        customEmptyView = rootView.findViewById(R.id.empty_view);
        swipeLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeLayout.setOnRefreshListener(this);
        customEmptyView.hide();
        // Retry action: hides the empty view, shows the spinner and queues both requests again.
        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callScheduleListAPI();
            callSpeakerListAPI();
        });
        rgEventLocation.setOnCheckedChangeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        scheduleList = new ArrayList<>();
        // Cached rows are loaded before the API checks, so the list has data to show while
        // requests are pending.
        getDataFromDB();
        speakerList = new ArrayList<>();
        getSpeakerDataFromDB();

        // Requests are queued only if the activity has not made this call yet; otherwise the
        // cached result stands and an empty cache shows the empty view.
        if (!activity.isAPICalled("events/schedules")) {
            swipeLayout.setRefreshing(true);
            callScheduleListAPI();
        } else if (scheduleList.isEmpty()) {
            customEmptyView.show("No Schedule");
        }
        if (!activity.isAPICalled("events/speakers")) {
            callSpeakerListAPI();
        } else if (speakerList.isEmpty()) {

        }
        // The adapter receives the current list object; because later code replaces the
        // scheduleList field instead of changing that object, it passes each new list through
        // updateData.
        adapter = new EventScheduleAdapter(scheduleList, getContext(), this, false);
        recyclerView.setAdapter(adapter);
        // Saves the cached speakers as JSON under the key SPEAKER_LIST, and only when at least one
        // was found.
        if (!speakerList.isEmpty()){
            setList("SPEAKER_LIST", speakerList);
        }

        createTabs();
        return rootView;
    }

    /**
     * This only adds a tag to the activity's queue; results arrive later through this fragment's
     * callback methods.
     */
    private void callScheduleListAPI() {
        activity.addToAPIQueue("events/schedules");

    }

    private void callSpeakerListAPI() {
        activity.addToAPIQueue("events/speakers");

    }

    /**
     * If fetchRecords throws, the exception is caught before scheduleList is reassigned, so the
     * earlier list stays in place; a null or empty result leaves a new empty list.
     */
    private void getDataFromDB(){
        try {
            // The selection binds eventId to the ? placeholder as a string argument.
            List<TableSchedule> list = new TableSchedule().fetchRecords("eventID=?", new String[]{String.valueOf(eventId)}, null, null, null, null);
            scheduleList = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (TableSchedule data : list) {
                    scheduleList.add(Schedule.fromTable(data));
                }
            }
        }catch (WaveORMException | SQLiteException e){
            e.printStackTrace();
        }
    }
    private void getSpeakerDataFromDB(){
        try {
            List<TableSpeaker> list = new TableSpeaker().fetchRecords("eventID=?", new String[]{String.valueOf(eventId)}, null, null, null, null);
            speakerList = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (TableSpeaker data : list) {
                    speakerList.add(Speaker.fromTable(data));
                }
            }
        }catch (WaveORMException | SQLiteException e){
            e.printStackTrace();
        }
    }

    /**
     * Only the speakers tag is handled here; the response replaces speakerList in memory and
     * nothing is written to the tables or preferences.
     */
    @Override
    public void onSuccessResponse(Object response, String tag) {
        super.onSuccessResponse(response, tag);
        if (Objects.equals(tag, "events/speakers")) {
        speakerList = ((ResponseSpeaker)response).getData();
        }
    }

    /**
     * Rebuilds the date tabs from scheduleList. When the list is empty, only the date row is
     * cleared and nothing is posted, so the hall row and the previous tabsMap stay as they were.
     */
    private void createTabs() {
        /*  Clear all existing dates  */
        rgEventDate.removeAllViews();
        if (scheduleList.isEmpty()) return;
        // A new map is created here and filled inside the posted task, which reads scheduleList
        // when it runs rather than when it was posted.
        tabsMap = new TreeMap<>();

        // The Handler is bound to the calling thread's looper, here the main thread, so building
        // the tabs is put off until the current pass finishes.
        new Handler().post(() -> {
            // Two calls in one pass post two tasks; each starts from empty rows.
            rgEventDate.removeAllViews();
            rgEventLocation.removeAllViews();
                    /* TO REGENERATE A NEW MAP OF TABS*/
            for (Schedule schedule : scheduleList) {
                // Example: a date of "12 Mar" with hall "Hall A" becomes the key "12 mar" with the
                // hall "hall a"; a blank hall name still creates the date key, but with an empty
                // set.
                String date = schedule.getDate().toLowerCase();
                String hallName = schedule.getHallName();
                if (tabsMap.containsKey(date)) {
                    if (CommonUtil.isValidString(hallName)) {
                        tabsMap.get(date).add(hallName.toLowerCase());
                    }
                } else {
                    Set<String> halls = new TreeSet<>();
                    if (CommonUtil.isValidString(hallName)) {
                        halls.add(hallName.toLowerCase());
                    }
                    tabsMap.put(date, halls);
                }
            }

            /*  Cancel the task if fragment is no longer attached  */
            if (getContext() == null) return;

            /* CONSTRUCT A NEW SCHEDULE DATE TAB FOR EACH DATE*/
            int count = 0;
            boolean firstItemSelected = false;
            // Dates are visited in key order, so the first tab created, and checked, is the
            // alphabetically smallest key.
            for (String entry : tabsMap.keySet()) {
                ScheduleDateButton scheduleDateButton = (ScheduleDateButton) LayoutInflater.from(getContext()).inflate(R.layout.schedule_radio_button, rgEventDate, false);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int) CommonUtil.convertDpToPixel(8.0F, mContext);
                params.setMargins(margin, 0, margin, 0);
                params.gravity = Gravity.CENTER;
                // Each key must contain a space: "12 mar" splits into value "12" and unit "MAR",
                // while a key without a space would throw on date[1].
                String[] date = entry.split(" ");
                scheduleDateButton.setValue(date[0]);
                scheduleDateButton.setUnit(date[1].toUpperCase());
                // The full key is stored as the tag so onCheckedChanged can look up that date's
                // halls in tabsMap.
                scheduleDateButton.setTag(entry);
                // count places each button at the next index, keeping the row in key order.
                rgEventDate.addView(scheduleDateButton, count++, params);
                scheduleDateButton.setLayoutParams(params);
                if (!firstItemSelected) {
                    scheduleDateButton.setChecked(true);
                    firstItemSelected = true;
                }
            }
        });
    }

    @Override
    public void onEventScheduleItemClick(Schedule schedule) {
        // Sessions with null or empty topics do not respond to taps.
        if (schedule.getTopics() == null || schedule.getTopics().isEmpty()) return;
        Intent intent = new Intent(mContext, EventScheduleDetailsActivity.class);
        intent.putExtra("title", schedule.getSessionTitle());
        // The topics list is cast to Serializable for the extra; the cast throws if the list's
        // runtime type does not implement it.
        intent.putExtra("topics", (Serializable) schedule.getTopics());
        intent.putExtra(IntentKeys.EVENT_ID, schedule.getEventID());
        intent.putExtra("session_id", schedule.getSessionID());
        intent.putExtra("from_speaker", false);
        startActivityForResult(intent, REQUEST_CODE_TOPIC_MODIFIED);
    }

    /**
     * <p>Called when a child radio button has check state changed</p>
     *
     * @param group     group of radio buttons
     * @param checkView view currently checked
     * @param checked   is view checked
     * @param position  position of the view
     */
    @Override
    public void onCheckedChanged(View group, View checkView, boolean checked, int position) {
        // The fragment listens to both radio groups, so the group id decides whether a date or a
        // hall was chosen.
        if (group.getId() == R.id.rg_schedule_date) {
            String selectedDate = (String) checkView.getTag();
            Set<String> filteredHalls = tabsMap.get(selectedDate);
            rgEventLocation.removeAllViews();
            // A date with at least one hall shows the hall row and checks its first hall; a date
            // with no halls hides the row and filters by the date key alone.
            if (!filteredHalls.isEmpty()) {
                rgEventLocation.setVisibility(View.VISIBLE);
                boolean firstButtonChecked = false;
                for (String hall : filteredHalls) {
                    // The date group is passed only as the parent for inflating layout parameters,
                    // since attach is false; the button is then added to the hall row.
                    HallRadioButton hallRadioButton = (HallRadioButton) LayoutInflater.from(getContext()).inflate(R.layout.hall_radio_button, rgEventDate, false);
                    // Hall tags join the date and hall with the literal separator, e.g. "12
                    // mar@==@hall a", and this whole string is what the location branch passes to
                    // the filter.
                    hallRadioButton.setTag(selectedDate + "@==@" + hall);
                    hallRadioButton.setValue(ReferenceWrapper.toCamelCase(hall));

                    rgEventLocation.addView(hallRadioButton);
                    if (!firstButtonChecked) {
                        hallRadioButton.setChecked(true);
                        firstButtonChecked = true;
                    }
                }
            } else {
                rgEventLocation.setVisibility(View.GONE);
                adapter.getFilter().filter(selectedDate);
            }
        } else if (group.getId() == R.id.rg_schedule_location) {
            String selectedDate = (String) checkView.getTag();
            adapter.getFilter().filter(selectedDate);
        }
    }

    @Override
    public void onRefresh() {
        // Without connectivity, the spinner just stops and the shown list and empty view are left
        // unchanged.
        if (CommonUtil.isInternetConnectivityAvailable(activity)) {
            customEmptyView.hide();
            callScheduleListAPI();
            callSpeakerListAPI();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * <p>Notifies the fragments that all apis has been completed.</p>
     */
    @Override
    public void onAPICompleted() {
        // Both lists are reloaded from the tables instead of using the response objects; the empty
        // view and adapter then follow the schedule count.
        getDataFromDB();
        getSpeakerDataFromDB();
        swipeLayout.setRefreshing(false);
        if (scheduleList.isEmpty()) {
            customEmptyView.show("No schedules");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateData(scheduleList);
        }
        createTabs();
    }

    @Override
    public void onAPIResponse(Object response) {
        // The response is cast to the schedule response type and its data replaces scheduleList
        // directly, without a table reload.
        scheduleList = ((ResponseSchedule) response).getData();
        swipeLayout.setRefreshing(false);
        if (scheduleList.isEmpty()) {
            customEmptyView.show("No Schedule");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateData(scheduleList);
        }
        createTabs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TOPIC_MODIFIED && resultCode == Activity.RESULT_OK) {
            // The flag defaults to false, so a result with OK but no extra does not trigger a
            // reload.
            boolean isTopicModified = data.getBooleanExtra("is_topic_modified", false);
            if (isTopicModified) {
                getDataFromDB();
                getSpeakerDataFromDB();
                adapter.updateData(scheduleList);
                createTabs();
            }
        }
    }

    @Override
    public void onAPIErrorResponse(Status status) {
        swipeLayout.setRefreshing(false);
        // 9998: no internet connectivity; keep showing cached schedules
        if (status.getCode() == 9998 && !scheduleList.isEmpty()) {
            customEmptyView.hide();
        } else {
            customEmptyView.show(status.getMessage());
            scheduleList = new ArrayList<>();
            adapter.clear();
        }
    }
    /**
     * Gson turns the speaker list into a JSON string, which set stores as one preference value.
     */
    public void setList(final String key, final List<Speaker> objList) {
        set(key, new Gson().toJson(objList));
    }
    public void set(final String key, final String value) {
        // requireActivity throws if the fragment is not attached; commit writes the private
        // "Preference" file synchronously before returning.
        SharedPreferences.Editor editor = requireActivity()
                .getSharedPreferences("Preference",
                        Context.MODE_PRIVATE).edit();
        editor.putString(key,value);
        editor.commit();
    }
    /**
     * Resuming adds nothing beyond the superclass; list updates come through the API callbacks and
     * onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
