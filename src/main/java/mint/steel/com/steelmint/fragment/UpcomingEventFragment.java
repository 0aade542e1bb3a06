/*
 * Shows upcoming events from the local table of active events, with a row of event-type filter
 * buttons, pull-to-refresh and an empty-state view. onCreateView loads the database rows into
 * eventList, builds the tabs and hands the list to the adapter. A network refresh is not made here
 * but handed to an EventHomeFragment found in the same fragment manager; results come back through
 * onAPIResponse or onAPIErrorResponse. eventList is shared by the tab builder, the adapter updates
 * and the resume path, and isOnCreateCalled decides whether onResume reloads from the database.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.adapters.UpcomingEventAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.customviews.EventTypeRadioButton;
import mint.steel.com.steelmint.customviews.PresetRadioGroup;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CacheManager;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.ReferenceWrapper;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.Tracker;

public class UpcomingEventFragment extends Fragment implements EventItemClickListener, PresetRadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener {

    private Context mContext = null;
    /**
     * Replaced rather than mutated by getDataFromDB and onAPIResponse, so the adapter is pushed
     * each new list through updateData.
     */
    private List<Event> eventList;
    private RecyclerView eventRecyclerView;
    private PresetRadioGroup rgEventTypes;
    private UpcomingEventAdapter adapter;
    /**
     * Holds the value of the last checked type button, in the camel-cased form createTabs gives
     * it. It is empty until the first check and is compared case-insensitively with raw types, so
     * a rebuilt tab row can re-check it.
     */
    private String lastFilter = "";
    private EmptyView customEmptyView;
    private SwipeRefreshLayout swipeLayout;
    private LoginPrompt loginPrompt;
    /**
     * True from onCreateView until the next onPause, so onResume skips its database reload right
     * after a fresh view was built.
     */
    private boolean isOnCreateCalled = false;
    LinearLayoutManager layoutManager;

    public UpcomingEventFragment() {
        // Required empty public constructor
    }

    /**
     * onCheckedChanged sends tracking events only when this "parent_event" argument is present.
     */
    public static UpcomingEventFragment newInstance(String parentEvent) {
        UpcomingEventFragment fragment = new UpcomingEventFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parent_event", parentEvent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        final View view = inflater.inflate(R.layout.fragment_upcoming_event, container, false);
        eventRecyclerView = view.findViewById(R.id.recycler_view);
        rgEventTypes = view.findViewById(R.id.rg_event_category);
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        customEmptyView = view.findViewById(R.id.empty_view);
        customEmptyView.hide();
        // The empty view's primary action retries the fetch with the spinner shown.
        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callEventListAPI();
        });
        rgEventTypes.setOnCheckedChangeListener(this);
        swipeLayout.setVisibility(View.VISIBLE);
        swipeLayout.setOnRefreshListener(this);
        // Stays hidden until createTabs finds at least one non-empty event type.
        rgEventTypes.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(eventRecyclerView.getContext(),
                        layoutManager.getOrientation());
        eventRecyclerView.addItemDecoration(dividerItemDecoration);
        eventRecyclerView.setLayoutManager(layoutManager);
        eventList = new ArrayList<>();
        // Set before any posted onResume runnable can run, so that runnable does not load the
        // database a second time.
        isOnCreateCalled = true;
        getDataFromDB();
        // Without the "events" cache flag a fetch starts and the spinner covers the wait, so the
        // empty view is not shown yet even if the database gave nothing.
        if (!CacheManager.isCached("events")) {
            swipeLayout.setRefreshing(true);
            callEventListAPI();
        } else if (eventList.isEmpty()) {
            customEmptyView.show("No upcoming events");
        }
        // The button creation in createTabs is posted to a handler, so it runs after the adapter
        // below is assigned and a check change can reach the adapter.
        createTabs();
        adapter = new UpcomingEventAdapter(eventList, getContext(), this, false);
        eventRecyclerView.setAdapter(adapter);
        return view;
    }

    private void callEventListAPI() {
        // When offline the spinner stops, and the network message appears only if there is nothing
        // already listed.
        if (!CommonUtil.isInternetConnectivityAvailable(getContext())) {
            swipeLayout.setRefreshing(false);
            if (eventList.isEmpty()) {
                customEmptyView.show("Please check your network");
            }
            return;
        }
        // The request is delegated to the home fragment hosted in fragment_container_event_home
        // (the events dashboard) or frame_main (MainActivity, from a Home banner).
        // If another fragment is there, nothing is requested and the spinner keeps running.
        FragmentManager fm = getFragmentManager();
        // With no fragment manager, as when detached, no request is made and the spinner is not
        // stopped.
        if (fm != null) {
            Fragment fragment = fm.findFragmentById(R.id.fragment_container_event_home);
            if (fragment == null) {
                fragment = fm.findFragmentById(R.id.frame_main);
            }
            if (fragment instanceof EventHomeFragment) {
                ((EventHomeFragment) fragment).getEventListFromAPI();
            } else {
                SteelMintLog.d("Upcoming Event", "Home fragment null");
            }
        }
    }

    @Override
    public void onEventItemClick(Event event) {
        // The whole Event is put in the intent as an extra for the details screen.
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra(IntentKeys.KEY_GET_EVENT_ITEM, event);
        startActivity(intent);
    }

    private void getDataFromDB() {
        List<TableEvent> dbEvent = null;
        try {
            // Matches isActive equal to "Y" in any letter case, with the newest timeStamp first.
            dbEvent = new TableEvent().fetchRecords("UPPER(isActive)" + "=?", new String[]{"Y"}, null, null, "timeStamp DESC", null);
            // If fetchRecords throws, this line is skipped and eventList keeps its earlier list,
            // which is the empty one from onCreateView on first load.
            eventList = new ArrayList<>();
            if (dbEvent != null && !dbEvent.isEmpty()) {
                for (TableEvent event : dbEvent) {
                    Log.d("isActiveValue", "value" + event.isActive);
                    eventList.add(Event.fromTable(event));
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
        Log.d("Upcoming EventList", "EventList" + eventList.size());
    }

    /**
     * Needs a non-null list and a created view. Marking "events" as cached makes later view
     * creations skip the automatic fetch. updateData gets lastFilter so the current filter is
     * kept.
     */
    void onAPIResponse(List<Event> eventList) {
        swipeLayout.setRefreshing(false);
        this.eventList = eventList;
        CacheManager.setCached("events");
        if (this.eventList.isEmpty()) {
            customEmptyView.show("No upcoming events");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateData(this.eventList, lastFilter);
        }
        createTabs();

    }

        /**
         * Collects the distinct non-empty event types and notes whether lastFilter is still among
         * them, then posts the creation of one button per type. For types "webinar", "Conference",
         * "webinar" the set is {Conference, webinar}.
         */
        private void createTabs() {
        try {
            // Old buttons are removed at once, before the new ones are posted.
            rgEventTypes.removeAllViews();
            final Set<String> types = new HashSet<>();
            if (eventList.size() < 1) {
                rgEventTypes.setVisibility(View.GONE);
                return;
            }
            Iterator iterator = eventList.iterator();
            boolean filterFound = false;
            while (iterator.hasNext()) {
                Event event = (Event) iterator.next();
                String type = event.getTypeOfEvent();
                if (CommonUtil.isValidString(type)) {
                    types.add(type);
                    if (type.equalsIgnoreCase(lastFilter)) {
                        filterFound = true;
                    }
                }
            }
            // Natural String order, so uppercase letters sort before lowercase: "Conference" comes
            // before "webinar".
            final TreeSet<String> sortedTypes = new TreeSet<>(types);
            if (types.size() < 1) {
                rgEventTypes.setVisibility(View.GONE);
                rgEventTypes.removeAllViews();
                return;
            } else {
                rgEventTypes.setVisibility(View.VISIBLE);
            }
            final boolean finalFilterFound = filterFound;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable may run after the fragment has detached, and then no
                    // buttons are added.
                    if (getContext() == null) return;
                    int widthDP = 12;
                    // Every button but the first gets a 12dp left margin.
                    int width = (int) CommonUtil.convertDpToPixel(widthDP, mContext);
                    int count = 0;
                    boolean defaultSet = false;
                    for (String type : sortedTypes) {
                        EventTypeRadioButton rb = new EventTypeRadioButton(getContext());
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        if (count != 0) {
                            params.setMargins(width, 0, 0, 0);
                        }
                        params.gravity = Gravity.CENTER;
                        String filterText = ReferenceWrapper.toCamelCase(type);
                        rb.setValue(filterText);
                        rgEventTypes.addView(rb, count++, params);
                        rb.setLayoutParams(params);
                        // If lastFilter matched no type, including while it is still empty, the
                        // first sorted button is checked. Otherwise the matching one is:
                        // lastFilter "Webinar" with types {Conference, webinar} checks the second
                        // button.
                        if (!finalFilterFound) {
                            if (!defaultSet) {
                                rb.setChecked(true);
                                defaultSet = true;
                            }
                        } else if (type.equalsIgnoreCase(lastFilter)) {
                            rb.setChecked(true);
                            defaultSet = true;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(View view, View checkedView, boolean isCheckParent, int checkedId) {
        // The button value is the camel-cased type text set in createTabs.
        String filter = ((EventTypeRadioButton) checkedView).getValue();
        if (getArguments() != null && getArguments().getString("parent_event", null) != null) {
            // Tracks only real changes, under a name built from the parent event,
            // "_upcoming_events" and the filter in snake case.
            if (!lastFilter.equalsIgnoreCase(filter)) {
                Tracker.sendEvent(getArguments().getString("parent_event") + "_upcoming_events" + CommonUtil.toSnakeCase(filter));
            }
        }
        // The adapter's filter gets the lowercased text.
        adapter.getFilter().filter(filter.toLowerCase());
        lastFilter = filter;
        // Jumps to the top so the filtered list is not shown mid-scroll.
        eventRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout already shows its spinner on a swipe, so only the empty view needs
        // hiding.
        customEmptyView.hide();
        callEventListAPI();
    }

    /**
     * Clears the list and shows the status message even when events were already displayed.
     */
    public void onAPIErrorResponse(Status status) {
        swipeLayout.setRefreshing(false);
        customEmptyView.show(status.getMessage());
        adapter.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted, so it runs after the resume finishes. After a pause with no new view the
        // database is read again, but the tabs are not rebuilt.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!isOnCreateCalled) {
                    Log.d("TAG", "upcoming onResume called without onCreate");
                    getDataFromDB();
                    if (eventList.isEmpty()) {
                        customEmptyView.show("No upcoming events");
                        adapter.clear();
                    } else {
                        customEmptyView.hide();
                        adapter.updateData(eventList, lastFilter);
                    }
                }
            }
        });
    }

    /**
     * Public so a caller outside this class can drive the spinner.
     */
    public void setRefreshing(boolean isRefreshing) {
        swipeLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Arms the database reload for the next onResume.
        isOnCreateCalled = false;
    }

    private void showLoginDialog() {
        loginPrompt = new LoginPrompt.Builder((Activity) mContext).create();
        loginPrompt.show();
    }

    private void hideLoginDialog() {
        loginPrompt.hide();
    }
}
