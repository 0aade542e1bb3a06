/*
 * Shows the speakers of one event in a swipe-to-refresh list and lets the user filter and sort
 * them. On view creation it loads speakers and schedules from the local tables, and it asks the
 * host EventDetailsActivity to queue the "events/speakers" and "events/schedules" calls when they
 * have not run yet. The activity answers through the callback methods implemented here, which
 * reset any filter and refresh the list. The filter/sort groups are rebuilt from the loaded
 * speakers and sent to FilterSortActivity. Its result becomes a SQL selection, a sort order and an
 * in-memory session check in getFilteredDataFromDB.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.EventSpeakerDetailActivity;
import mint.steel.com.steelmint.activity.FilterSortActivity;
import mint.steel.com.steelmint.adapters.EventSpeakerAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.databases.TableSpeaker;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.FilterItem;
import mint.steel.com.steelmint.model.ResponseSpeaker;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.ScheduleInner;
import mint.steel.com.steelmint.model.Speaker;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * Holds the host activity as the API gateway and acts as its callback, the refresh listener, the
 * list item click listener and the click handler for the three filter buttons.
 */
public class EventSpeakersFragment extends Fragment implements EventDetailsActivity.EventDetailAPICallback, SwipeRefreshLayout.OnRefreshListener, EventItemClickListener, View.OnClickListener {
    private static final String ARG_PARAM1 = "eventID";
    /**
     * Request codes that tell apart the two kinds of results handled in onActivityResult.
     */
    private static final int REQUEST_FILTER_SORT_CRITERIA = 154;
    private final int REQUEST_CODE_SPEAKER_MODIFIED = 129;
    private long eventID;
    private List<Speaker> speakerList;
    private Context mContext;
    private RecyclerView recyclerView;
    private EmptyView customEmptyView;
    /**
     * Set by casting the context in onCreateView, so the fragment can only be hosted by
     * EventDetailsActivity.
     */
    private EventDetailsActivity activity;
    private EventSpeakerAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private ArrayList<FilterItem> filterList;
    /**
     * Set when a filter result is applied and reset by clearFilter.
     */
    private boolean isFilterApplied = false;
    private View filterView, filterCancelView;
    /**
     * Loaded from the schedule table and written to shared preferences as JSON in onCreateView.
     */
    private List<Schedule> scheduleList;

    public EventSpeakersFragment() {
    }

    /**
     * Stores the event id in the arguments bundle so onCreate can restore it after the fragment is
     * recreated.
     */
    public static EventSpeakersFragment newInstance(long eid) {
        EventSpeakersFragment fragment = new EventSpeakersFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, eid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, eventID stays 0 and every table query filters on "eventID=0".
        if (getArguments() != null) {
            eventID = getArguments().getLong(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        activity = (EventDetailsActivity) mContext;
        View view = inflater.inflate(R.layout.fragment_event_speaker, container, false);
        recyclerView = view.findViewById(R.id.rv_speaker_list);
        customEmptyView = view.findViewById(R.id.empty_view);
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        filterView = view.findViewById(R.id.ll_filter_panel);
        filterCancelView = view.findViewById(R.id.rl_filter_cancel_panel);
        // Setup refresh listener which triggers new data loading
        swipeLayout.setOnRefreshListener(this);
        customEmptyView.hide();
        view.findViewById(R.id.btn_filter).setOnClickListener(this);
        view.findViewById(R.id.btn_sort).setOnClickListener(this);
        view.findViewById(R.id.btn_clear_filter).setOnClickListener(this);
        // The empty view's action retries both calls, whatever the error was.
        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callSpeakerListAPI();
            callScheduleListAPI();
        });
        LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        speakerList = new ArrayList<>();
        // Must run before the adapter is built, because getDataFromDB replaces speakerList with a
        // new instance.
        getDataFromDB();
        scheduleList = new ArrayList<>();
        getScheduleDataFromDB();
        // The host activity records which endpoints were already requested, so a recreated view
        // does not request them again. If speakers were requested before and the table has none,
        // the empty message shows right away.
        if (!activity.isAPICalled("events/speakers")) {
            swipeLayout.setRefreshing(true);
            callSpeakerListAPI();
        } else if (speakerList.isEmpty())
            customEmptyView.show("No Speakers");
        if (!activity.isAPICalled("events/schedules")) {
            callScheduleListAPI();
        }

        // Saves the table-loaded schedules under "SCHEDULE_LIST" before any API reply arrives.
        setList("SCHEDULE_LIST", scheduleList);
        adapter = new EventSpeakerAdapter(getContext(), speakerList, this, false);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Replaces speakerList with the rows of the speaker table for this event. On an ORM or SQLite
     * exception it only logs, and speakerList keeps whatever it held before.
     */
    private void getDataFromDB() {
        try {
            List<TableSpeaker> tempList = new TableSpeaker().fetchRecords("eventID=?",
                    new String[]{String.valueOf(eventID)}, null, null, null, null);
            speakerList = new ArrayList<>();
            if (tempList != null && !tempList.isEmpty()) {
                for (TableSpeaker speaker : tempList) {
                    speakerList.add(Speaker.fromTable(speaker));
                }
            }
            // Filter groups are rebuilt each time the speaker list is reloaded from the table.
            prepareFilterList();
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getDataFromDB, but for the schedule table and scheduleList.
     */
    private void getScheduleDataFromDB() {
        try {
            List<TableSchedule> tempList = new TableSchedule().fetchRecords("eventID=?",
                    new String[]{String.valueOf(eventID)}, null, null, null, null);
            scheduleList = new ArrayList<>();
            if (tempList != null && !tempList.isEmpty()) {
                for (TableSchedule speaker : tempList) {
                    scheduleList.add(Schedule.fromTable(speaker));
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds filterList from speakerList: a fixed "Sort by" group first, then Company, Country and
     * Session groups, each added only if it has values. It is posted to a Handler, so it runs on
     * the current thread's looper after the caller returns. Code that reads filterList right after
     * this call sees the old list.
     */
    private void prepareFilterList() {
        new Handler().post(() -> {
            // With no speakers the old list is cleared in place and no groups are built, so the
            // filter screen gets an empty list. If filterList was never built, it stays null.
            if (speakerList == null || speakerList.isEmpty()) {
                if (filterList != null) filterList.clear();
                return;
            }
            filterList = new ArrayList<>();
            // add sort filters
            ArrayList<FilterItem> tempList = new ArrayList<>();
            // Each sort item's signature is used as the ORDER BY text in getFilteredDataFromDB.
            tempList.add(new FilterItem("Name A to Z", "name ASC", null));
            tempList.add(new FilterItem("Name Z to A", "name DESC", null));
            tempList.add(new FilterItem("Company", "company", null));
            tempList.add(new FilterItem("Country", "country", null));
            tempList.add(new FilterItem("Recently Added", "addedOn", null));
            filterList.add(new FilterItem("Sort by", null, tempList, true));
            // TreeSet drops duplicate names and keeps them in alphabetical order.
            TreeSet<String> companies = new TreeSet<>(), countries = new TreeSet<>();
            // Maps each day to its sessions, keyed by session id with the duration as the value. A
            // session id seen again under the same day keeps the last duration put.
            HashMap<String, SparseArray<String>> rooms = new HashMap<>();
            for (Speaker speaker : speakerList) {
                if (speaker.getCompany() != null && !speaker.getCompany().trim().isEmpty())
                    companies.add(speaker.getCompany());
                if (speaker.getCountry() != null && !speaker.getCountry().trim().isEmpty())
                    countries.add(speaker.getCountry());
                List<ScheduleInner> schedule = speaker.getSchedule();
                if (schedule != null) {
                    for (ScheduleInner inner : schedule) {
                        String dayOfEvent = inner.getDayOfEvent();
                        if (dayOfEvent == null || dayOfEvent.trim().isEmpty()) continue;
                        if (rooms.containsKey(dayOfEvent)) {
                            SparseArray<String> sessionList = rooms.get(dayOfEvent);
                            sessionList.put(inner.getSessionID(), inner.getDuration());
                        } else {
                            SparseArray<String> sessionList = new SparseArray<>();
                            sessionList.put(inner.getSessionID(), inner.getDuration());
                            rooms.put(dayOfEvent, sessionList);
                        }
                    }
                }
            }
            if (!companies.isEmpty()) {
                ArrayList<FilterItem> subFilterList = new ArrayList<>();
                for (String company : companies) {
                    subFilterList.add(new FilterItem(company, null, null));
                }
                filterList.add(new FilterItem("Company", null, subFilterList));
            }
            if (!countries.isEmpty()) {
                ArrayList<FilterItem> subFilterList = new ArrayList<>();
                for (String country : countries) {
                    subFilterList.add(new FilterItem(country, null, null));
                }
                filterList.add(new FilterItem("Country", null, subFilterList));
            }
            if (!rooms.isEmpty()) {
                ArrayList<FilterItem> subFilterList = new ArrayList<>();
                // Day groups follow HashMap iteration order, which is not sorted.
                for (String key : rooms.keySet()) {
                    SparseArray<String> sessionList = rooms.get(key);
                    ArrayList<FilterItem> fItemlist = null;
                    if (sessionList != null && sessionList.size() > 0) {
                        fItemlist = new ArrayList<>();
                        for (int i = 0; i < sessionList.size(); i++) {
                            int sKey = sessionList.keyAt(i);
                            // A session item shows the duration and carries the session id as its
                            // signature, which getFilteredDataFromDB parses back with
                            // Integer.parseInt.
                            fItemlist.add(new FilterItem(sessionList.get(sKey), String.valueOf(sKey), null));
                        }
                    }
                    subFilterList.add(new FilterItem(key, null, fItemlist));
                }
                filterList.add(new FilterItem("Session", null, subFilterList));
            }
        });
    }

    /**
     * Only queues the endpoint name on the host activity; the reply arrives through onAPIResponse,
     * onAPICompleted or onAPIErrorResponse.
     */
    private void callSpeakerListAPI() {
        activity.addToAPIQueue("events/speakers");
    }

    private void callScheduleListAPI() {
        activity.addToAPIQueue("events/schedules");
    }

    @Override
    public void onEventSpeakerItemClick(Speaker speaker) {
        Intent intent = new Intent(mContext, EventSpeakerDetailActivity.class);
        // The speaker is put in the Intent as an extra. The detail screen answers with
        // is_topic_modified, which onActivityResult checks.
        intent.putExtra("speaker", speaker);
        intent.putExtra("from_schedule", false);
        startActivityForResult(intent, REQUEST_CODE_SPEAKER_MODIFIED);
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped at once and nothing is queued.
        if (CommonUtil.isInternetConnectivityAvailable(activity)) {
            customEmptyView.hide();
            callSpeakerListAPI();
            callScheduleListAPI();
        } else
            swipeLayout.setRefreshing(false);
    }

    /**
     * Reloads from the tables, which the completed calls are assumed to have filled. It does not
     * rebuild filterList directly; getDataFromDB does that.
     */
    @Override
    public void onAPICompleted() {
        // Any active filter is dropped without a reload, because the tables are reread just below.
        clearFilter(false);
        getDataFromDB();
        getScheduleDataFromDB();
        swipeLayout.setRefreshing(false);
        if (speakerList.isEmpty()) {
            customEmptyView.show("No Speakers");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateData(speakerList);
        }
    }

    /**
     * Uses the speakers from the reply instead of the table. A null data list in the reply would
     * fail at isEmpty.
     */
    @Override
    public void onAPIResponse(Object object) {
        clearFilter(false);
        ResponseSpeaker response = (ResponseSpeaker) object;
        speakerList = response.getData();
        swipeLayout.setRefreshing(false);
        if (speakerList.isEmpty()) {
            customEmptyView.show("No speakers");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateData(speakerList);
        }
        // Rebuilt after the adapter update so the filter groups match the new speakers.
        prepareFilterList();
    }

    @Override
    public void onAPIErrorResponse(Status status) {
        clearFilter(false);
        swipeLayout.setRefreshing(false);
        // keep the current list for status code 9998 when speakers are already shown
        if (status.getCode() == 9998 && !speakerList.isEmpty()) {
            return;
        }
        // In every other error case the list is emptied and the status message is shown in its
        // place.
        customEmptyView.show(status.getMessage());
        speakerList = new ArrayList<>();
        adapter.clear();
        prepareFilterList();
    }


    /**
     * Either reloads after a speaker change or applies the filter choices returned by
     * FilterSortActivity. Any other result goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // data is dereferenced without a null check, so an OK result must carry an Intent.
            if (requestCode == REQUEST_CODE_SPEAKER_MODIFIED && data.getBooleanExtra("is_topic_modified", false)) {
                getDataFromDB();
                getScheduleDataFromDB();
                adapter.updateData(speakerList);
            } else if (requestCode == REQUEST_FILTER_SORT_CRITERIA && data.hasExtra("filter_list")) {
                // The returned list replaces filterList as a whole, keeping the checked flags set
                // on the filter screen.
                filterList = (ArrayList<FilterItem>) data.getSerializableExtra("filter_list");
                applyFilter();
            } else
                super.onActivityResult(requestCode, resultCode, data);

        } else
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "onResume: Speaker fragment");
    }

    /**
     * Filter and sort open the same screen with the same filterList; is_sort only tells it which
     * part to show.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter:
                Intent intent = new Intent(mContext, FilterSortActivity.class);
                intent.putExtra("filter_list", filterList);
                intent.putExtra("is_sort", false);
                startActivityForResult(intent, REQUEST_FILTER_SORT_CRITERIA);
                break;
            case R.id.btn_sort:
                intent = new Intent(mContext, FilterSortActivity.class);
                intent.putExtra("filter_list", filterList);
                intent.putExtra("is_sort", true);
                startActivityForResult(intent, REQUEST_FILTER_SORT_CRITERIA);
                break;
            case R.id.btn_clear_filter:
                clearFilter(true);
                break;
        }
    }

    /**
     * Restores the filter button panel. With reloadData, it rereads the unfiltered rows from the
     * tables and pushes them to the adapter.
     */
    private void clearFilter(boolean reloadData) {
        isFilterApplied = false;
        filterView.setVisibility(View.VISIBLE);
        filterCancelView.setVisibility(View.GONE);
        if (reloadData) {
            getDataFromDB();
            getScheduleDataFromDB();
            adapter.updateData(speakerList);
        }
    }

    /**
     * Posted to the Handler so it runs after onActivityResult returns. getFilteredDataFromDB then
     * rebuilds speakerList from the checked items.
     */
    private void applyFilter() {
        new Handler().post(() -> {
            isFilterApplied = true;
            filterCancelView.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.GONE);
            getFilteredDataFromDB();
            if (speakerList.isEmpty()) {
                customEmptyView.show("No speakers for this filter");
                adapter.clear();
            } else {
                customEmptyView.hide();
                adapter.updateData(speakerList);
            }
        });
    }

    /**
     * Rebuilds speakerList from the database using the checked items in filterList. filterList
     * must be in the layout built by prepareFilterList: "Sort by" at index 0, Company and Country
     * found by name when present, and Session as the last entry.
     */
    private void getFilteredDataFromDB() {
        try {
            StringBuilder selectQueryBuilder = new StringBuilder();
            // The trailing " AND " is trimmed at the end. With no company or country chosen, the
            // last four characters "AND " are cut, leaving "eventID=? ".
            selectQueryBuilder.append("eventID=?").append(" AND ");
            String[] dbColumns = {"company", "country"};
            String[] selection = {null, null, null};
            String sortBy = null;
            int index = 0;
            // Only the sort group's direct items are scanned. If several are checked, the last one
            // wins, and null means no ORDER BY.
            for (FilterItem sortItem : filterList.get(0).getSub_filters()) {
                if (sortItem.isChecked()) {
                    // sorting order
                    sortBy = sortItem.getSignature();
                }
            }

            // Only the Company and Country groups are read here, matched by name to dbColumns.
            // index 0 is company and index 1 is country.
            for (FilterItem filterItem : filterList) {
                index = "Company".equals(filterItem.getFilterName()) ? 0
                        : "Country".equals(filterItem.getFilterName()) ? 1 : -1;
                if (index < 0)
                    continue;
                ArrayList<FilterItem> sub_filters = filterItem.getSub_filters();
                if (sub_filters != null && !sub_filters.isEmpty()) {
                    for (FilterItem innerItem : sub_filters) {
                        if (innerItem.isChecked()) {
                            // quotes inside values are doubled for SQL literals
                            String value = innerItem.getFilterName().replace("'", "''");
                            // Builds a comma-terminated list for each column. For example,
                            // checking companies A and B's gives "'A','B''s',".
                            if (selection[index] != null)
                                selection[index] += ("'" + value + "'" + ",");
                            else
                                selection[index] = "'" + value + "'" + ",";
                        }
                    }
                }
            }
            // Only the first two slots are read, matching the two columns in dbColumns.
            for (int i = 0; i < selection.length - 1; i++) {
                if (selection[i] == null)
                    continue;
                // Drops the trailing comma. For example, "'A','B''s'," becomes " company IN
                // ('A','B''s') AND".
                selectQueryBuilder.append(String.format(Locale.getDefault(), " %s IN (%s) AND", dbColumns[i], selection[i].substring(0, selection[i].length() - 1)));
            }
            // Removes the final " AND". For example, "eventID=? AND  company IN ('A')" is what
            // gets queried.
            selectQueryBuilder = selectQueryBuilder.delete(selectQueryBuilder.length() - 4, selectQueryBuilder.length());
            Log.d("TAG", "getFilteredDataFromDB: selectQuery : " + selectQueryBuilder.toString());
            // The SQL selection has no per-row check on session, so sessions are matched below in
            // memory.
            List<TableSpeaker> tempList = new TableSpeaker().fetchRecords(selectQueryBuilder.toString(), new String[]{String.valueOf(eventID)},
                    null, null, sortBy, null);
            speakerList = new ArrayList<>();
            if (tempList == null || tempList.isEmpty()) {
                return;
            }
            // Reads the session groups from the last entry of filterList, as the doc comment above
            // requires.
            ArrayList<FilterItem> rooms = filterList.get(filterList.size() - 1).getSub_filters();
            // Becomes true once any checked session item is seen, matching or not. After that,
            // only speakers with a matching session are kept.
            boolean isRoomApplied = false;
            outer:
            for (TableSpeaker speakerTable : tempList) {
                Speaker speaker = Speaker.fromTable(speakerTable);
                List<ScheduleInner> schedule = speaker.getSchedule();
                if (schedule == null || schedule.isEmpty())
                    continue;
                for (ScheduleInner inner : schedule) {
                    for (FilterItem floorItem : rooms) {
                        ArrayList<FilterItem> sessionList = floorItem.getSub_filters();
                        if (sessionList != null) {
                            for (FilterItem sessionItem : sessionList) {
                                if (sessionItem.isChecked()) {
                                    // A speaker is added at most once. For example, with session
                                    // 12 checked, a speaker whose schedule holds ids 7 and 12 is
                                    // added on 12, and the outer loop moves to the next row.
                                    if (inner.getSessionID() == Integer.parseInt(sessionItem.getSignature())) {
                                        speakerList.add(speaker);
                                        isRoomApplied = true;
                                        continue outer;
                                    } else
                                        isRoomApplied = true;
                                }
                            }
                        }
                    }
                }
            }
            // With no session checked, every row from the query is kept, including speakers with
            // no schedule.
            if (!isRoomApplied) {
                for (TableSpeaker speakerTable : tempList) {
                    Speaker speaker = Speaker.fromTable(speakerTable);
                    speakerList.add(speaker);
                }
            }

        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the list to JSON with Gson and stores it under the given key.
     */
    public void setList(String key, List<Schedule> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        set(key, json);
    }

    public void set(String key, String value) {

        // Needs the fragment to be attached, or requireActivity throws.
        SharedPreferences prefs = requireActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk before returning, on the calling thread.
        editor.commit();
    }

}
