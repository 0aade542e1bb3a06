/*
 * Shows the attendees of one event in a pull-to-refresh list backed by the local TableAttendee
 * store, and lets the user sort and filter them. On view creation it loads the cached rows for the
 * event, then either asks the host EventDetailsActivity to queue the "events/attendees" request
 * or, if that was already done, shows the cache as is. Results come back through the
 * EventDetailAPICallback methods, each of which restores the filter panel and refreshes the
 * adapter. Sort and filter choices round-trip through FilterSortActivity as FilterItem groups
 * built by prepareFilterList, and getFilteredDataFromDB turns the checked items into a selection
 * and an order. The attendees field is shared by all these paths and is replaced with a new list
 * rather than edited in place.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventAttendeesDetailsActivity;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.FilterSortActivity;
import mint.steel.com.steelmint.adapters.EventAttendeesAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableAttendee;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Attendee;
import mint.steel.com.steelmint.model.FilterItem;
import mint.steel.com.steelmint.model.ResponseAttendee;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class EventAttendeesFragment extends Fragment implements EventItemClickListener,
        EventDetailsActivity.EventDetailAPICallback, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    /**
     * Event whose attendees are shown; read from the arguments in onCreate and bound as the first
     * selection argument of every query, staying 0 when no arguments were set.
     */
    private long eventId;

    /**
     * Host obtained by casting the context; it is asked whether the attendee request was already
     * made and is the one that queues it.
     */
    private EventDetailsActivity activity;

    private RecyclerView recyclerView;
    private EmptyView customEmptyView;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Rows currently shown; replaced as a whole by database loads, filtered loads and API
     * responses, and read by prepareFilterList to build the filter choices.
     */
    private List<Attendee> attendees;
    private EventAttendeesAdapter adapter;
    /**
     * filterView holds the filter and sort buttons and filterCancelView the clear button;
     * applyFilter shows the second and hides the first, and clearFilter does the reverse.
     */
    private View filterView, filterCancelView;

    /**
     * Entry 0 is the sort group, followed by a Company group and then a Country group when those
     * have values; null until prepareFilterList first runs with a non-empty list.
     */
    private ArrayList<FilterItem> filterList;

    private Context mContext;

    /**
     * Request code for the attendee detail screen; the filter screen uses the literal 155 instead.
     */
    private final int REQUEST_CODE_ATTENDEE_MODIFIED = 130;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventId - ID of event for which attendees are to be fetched
     * @return A new instance of fragment EventAttendeesFragment.
     */
    public static EventAttendeesFragment newInstance(long eventId) {
        // The event id goes into the arguments bundle, which the framework restores when it
        // recreates the fragment, so onCreate can read it back.
        EventAttendeesFragment fragment = new EventAttendeesFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public EventAttendeesFragment() {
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
        // Throws ClassCastException if the fragment is placed in any other activity.
        activity = (EventDetailsActivity) mContext;
        View view = inflater.inflate(R.layout.fragment_event_attendees, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        customEmptyView = view.findViewById(R.id.empty_view);
        filterView = view.findViewById(R.id.ll_filter_panel);
        filterCancelView = view.findViewById(R.id.rl_filter_cancel_panel);
        swipeLayout = view.findViewById(R.id.swipe_refresh);
        swipeLayout.setOnRefreshListener(this);
        customEmptyView.hide();

        view.findViewById(R.id.btn_filter).setOnClickListener(this);
        view.findViewById(R.id.btn_sort).setOnClickListener(this);
        view.findViewById(R.id.btn_clear_filter).setOnClickListener(this);

        // The empty view's action works as a retry: it hides the message, starts the spinner and
        // queues the request again.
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
        // Cached rows are loaded first so the list has content before any network result arrives.
        getDataFromDB();

        // Only when the host has not yet made this request is it queued; on later view creations
        // the cached rows are shown, with the empty message only when there are none.
        if (!activity.isAPICalled("events/attendees")) {
            swipeLayout.setRefreshing(true);
            callAttendeesListAPI();
        } else if (attendees.isEmpty()) {
            customEmptyView.show("No Attendees");
        }

        // Built after the cache load so it starts with those rows; the fourth argument is false
        // here and true in the bookmark fragment.
        adapter = new EventAttendeesAdapter(mContext, attendees, this, false);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Fetches all records from db and prepares array list
     */
    private void getDataFromDB() {
        // Loads every row whose eventID matches, converts each with Attendee.fromTable and
        // rebuilds the filter choices. On a database error the trace is printed and attendees
        // keeps its previous list, because the new list is only assigned after the fetch returns.
        try {
            TableAttendee tempAttendee = new TableAttendee();
            List<TableAttendee> attendeeList = (List<TableAttendee>) tempAttendee.
                    fetchRecords("eventID=?", new String[]{String.valueOf(eventId)}, null, null, null, null);

            attendees = new ArrayList<>();
            if (attendeeList != null && !attendeeList.isEmpty()) {
                for (TableAttendee ttrack : attendeeList) {
                    Attendee attendee = Attendee.fromTable(ttrack);
                    attendees.add(attendee);
                }
            }
            //to prepare filter item list
            prepareFilterList();
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls EVENT_ATTENDEES_LIST API
     */
    private void callAttendeesListAPI() {
        // No network call happens here; the host queues the request and the outcome arrives
        // through the callback methods below.
        activity.addToAPIQueue("events/attendees");
    }


    @Override
    public void onEventAttendeesItemClick(Attendee attendee) {
        Intent intent = new Intent(mContext, EventAttendeesDetailsActivity.class);
        intent.putExtra(IntentKeys.KEY_GET_ATTENDEES_ITEM, attendee);
        // The detail screen's result is handled in onActivityResult under this request code.
        startActivityForResult(intent, REQUEST_CODE_ATTENDEE_MODIFIED);
    }

    @Override
    public void onRefresh() {
        // Without connectivity the spinner is stopped at once and the list left untouched; with it
        // the request is queued and the spinner runs until a callback turns it off.
        if (CommonUtil.isInternetConnectivityAvailable(activity)) {
            customEmptyView.hide();
            callAttendeesListAPI();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAPICompleted() {
        // Passing false only restores the panels; the full reload from the database follows, so
        // any applied filter is dropped.
        clearFilter(false);
        getDataFromDB();
        swipeLayout.setRefreshing(false);
        if (attendees.isEmpty()) {
            customEmptyView.show("No attendees");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateDataList(attendees);
        }
    }

    @Override
    public void onAPIResponse(Object response) {
        clearFilter(false);
        // The response list is used directly instead of being reread from the database, and the
        // filter choices are rebuilt from it at the end.
        attendees = ((ResponseAttendee) response).getData();
        swipeLayout.setRefreshing(false);
        if (attendees.isEmpty()) {
            customEmptyView.show("No Attendees");
            adapter.clear();
        } else {
            customEmptyView.hide();
            adapter.updateDataList(attendees);
        }
        prepareFilterList();
    }

    @Override
    public void onAPIErrorResponse(Status status) {
        clearFilter(false);
        swipeLayout.setRefreshing(false);
        // For any status code other than 9998 the message replaces the list; with 9998 the current
        // rows stay on screen unless there are none.
        if (status.getCode() != 9998 || attendees.isEmpty()) {
            customEmptyView.show(status.getMessage());
            attendees = new ArrayList<>();
            adapter.clear();
            prepareFilterList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A detail screen result reloads the cache only when it sets is_topic_modified to true;
        // any other result, or a missing extra, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ATTENDEE_MODIFIED
                && data.getBooleanExtra("is_topic_modified", false)) {
            getDataFromDB();
            adapter.updateDataList(attendees);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 155
                && data.hasExtra("filter_list")) {
            // The returned list carries the checked states chosen on the filter screen and
            // replaces the current one before the query is rebuilt.
            filterList = (ArrayList<FilterItem>) data.getSerializableExtra("filter_list");
            applyFilter();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "onResume: Attendee fragment");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons open the same screen; is_sort tells it which mode to show, and the
            // current filterList is sent so earlier selections appear again.
            case R.id.btn_sort:
            case R.id.btn_filter:
                Intent intent = new Intent(mContext, FilterSortActivity.class);
                intent.putExtra("filter_list", filterList);
                intent.putExtra("is_sort", view.getId() == R.id.btn_sort);
                startActivityForResult(intent, 155);
                break;
            case R.id.btn_clear_filter:
                clearFilter(true);
                break;
        }
    }

    /**
     * Restores the filter buttons. With selectAll true it also reloads every attendee of the
     * event, which rebuilds filterList from new items, so earlier selections are lost; callbacks
     * that load data themselves pass false.
     */
    private void clearFilter(boolean selectAll) {
        filterView.setVisibility(View.VISIBLE);
        filterCancelView.setVisibility(View.GONE);
        if (selectAll) {
            getDataFromDB();
            adapter.updateDataList(attendees);
        }
    }

    private void applyFilter() {
        // The work is posted to the main thread's queue, so it runs after onActivityResult has
        // returned.
        new Handler().post(() -> {
            filterCancelView.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.GONE);
            getFilteredDataFromDB();
            if (attendees.isEmpty()) {
                customEmptyView.show("No attendees for this filter");
                adapter.clear();
            } else {
                customEmptyView.hide();
                adapter.updateDataList(attendees);
            }
        });
    }

    /**
     * Builds a selection from the checked filter items and an order from the checked sort item.
     * For example, companies A and B plus country X checked gives "eventID=? AND  company IN (?,?)
     * AND country IN (?)" with arguments [eventId, A, B, X].
     */
    private void getFilteredDataFromDB() {
        try {
            StringBuilder selectQuery = new StringBuilder();
            // The trailing " AND " lets every clause be appended the same way; the surplus is cut
            // off once all clauses are added.
            selectQuery.append("eventID=?").append(" AND ");
            String orderBy = null;
            // Slot 0 collects company placeholders and slot 1 country placeholders; a slot stays
            // null when nothing in its group is checked and then adds no clause.
            String[] whereItemsConcat = {
                    null,
                    null
            };
            List<String> selectionArgs = new ArrayList<>();
            // The event id must be added first to match the first "?" in the selection.
            selectionArgs.add(String.valueOf(eventId));
            // Index 0 of this array pairs with the "Company" group and index 1 with the "Country"
            // group, matched by the group names set in prepareFilterList.
            String[] fieldsName = {"company", "country"};
            // the last checked sort option wins
            for (FilterItem sortItem :
                    filterList.get(0).getSub_filters()) {
                if (sortItem.isChecked()) {
                    // orderBy is passed unchanged as the query's order, and stays null when no
                    // sort option is checked.
                    orderBy = sortItem.getSignature();
                }
            }
            int index = 0;
            // Entry 0 of filterList is the sort group; the remaining entries are company and/or
            // country, each paired with fieldsName by its group name.
            for (FilterItem filterItem : filterList.subList(1, filterList.size())) {
                index = "Country".equals(filterItem.getFilterName()) ? 1 : 0;
                ArrayList<FilterItem> subFilters = filterItem.getSub_filters();
                if (subFilters != null && !subFilters.isEmpty()) {
                    for (FilterItem subItem : subFilters) {
                        if (subItem.isChecked()) {
                            // Each checked item adds one "?," to its slot and its name to
                            // selectionArgs. Companies come before countries because
                            // prepareFilterList adds the Company group first, so the arguments
                            // line up with the placeholders in the final query.
                            if (whereItemsConcat[index] != null)
                                whereItemsConcat[index] = whereItemsConcat[index] + "?,";
                            else
                                whereItemsConcat[index] = "?,";
                            selectionArgs.add(subItem.getFilterName());
                        }
                    }
                }
            }
            for (int i = 0; i < whereItemsConcat.length; i++) {
                if (whereItemsConcat[i] != null) {
                    // The trailing comma of the placeholders is dropped, so "?,?," becomes "IN
                    // (?,?)".
                    selectQuery.append(String.format(Locale.getDefault(), " %s IN (%s)"
                            , fieldsName[i]
                            , whereItemsConcat[i].substring(0, whereItemsConcat[i].length() - 1)))
                            .append(" AND");
                }
            }
            // Removing the last four characters drops the final " AND". With no clause added,
            // "eventID=? AND " instead loses "AND " and leaves "eventID=? ".
            selectQuery.delete(selectQuery.length() - 4, selectQuery.length());
            Log.d("TAG", "getFilteredDataFromDB: selectQuery : " + selectQuery.toString());

            TableAttendee tempAttendee = new TableAttendee();
            // The cast is unchecked because fetchRecords is not typed to TableAttendee.
            @SuppressWarnings("unchecked")
            List<TableAttendee> attendeeList = (List<TableAttendee>) tempAttendee.
                    fetchRecords(selectQuery.toString(),
                            selectionArgs.toArray(new String[0]),
                            null, null, orderBy, null);

            // Same row conversion as getDataFromDB; on a WaveORMException attendees keeps its
            // previous list.
            attendees = new ArrayList<>();
            if (attendeeList != null && !attendeeList.isEmpty()) {
                for (TableAttendee ttrack : attendeeList) {
                    Attendee attendee = Attendee.fromTable(ttrack);
                    attendees.add(attendee);
                }
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a posted task, so it sees attendees as they are after the current message finishes.
     * For example, companies "B", "A", "B" and a blank one give a Company group of A then B.
     */
    private void prepareFilterList() {
        //preparing filter item list
        new Handler().post(() -> {
            // With no attendees an existing list is cleared rather than nulled, so the filter
            // screen gets an empty list.
            if (attendees != null && !attendees.isEmpty()) {
                filterList = new ArrayList<>();
                //adding sort option
                ArrayList<FilterItem> sortList = new ArrayList<>();
                // sortArray and sortValue are parallel: the label at each index is paired with the
                // order at the same index.
                String[] sortArray = {
                        "Name A to Z",
                        "Name Z to A",
                        "Company" ,
                        "Country",
                        "Recently Added"
                };
                String[] sortValue = {
                        "name ASC",
                        "name DESC",
                        "company",
                        "country",
                        "addedOn"
                };
                for (int i = 0; i < sortArray.length; i++) {
                    FilterItem subFilterItem = new FilterItem(sortArray[i], sortValue[i], null);
                    sortList.add(subFilterItem);
                }
                // Only the sort group is built with the fourth argument set to true.
                FilterItem sortItem = new FilterItem("Sort by", null, sortList, true);
                filterList.add(sortItem);

                //adding filter
                TreeSet<String> filterCompany = new TreeSet<>();
                TreeSet<String> filterCountry = new TreeSet<>();

                for (Attendee productItem :
                        attendees) {
                    if (productItem.getCompany() != null && !productItem.getCompany().trim().isEmpty())
                        filterCompany.add(productItem.getCompany());

                    if (productItem.getCountry() != null && !productItem.getCountry().trim().isEmpty())
                        filterCountry.add(productItem.getCountry());
                }

                // A group is added only when it has at least one value, so filterList can hold
                // one, two or three entries; getFilteredDataFromDB matches groups by name, which
                // keeps its slot pairing right.
                if (!filterCompany.isEmpty()) {
                    ArrayList<FilterItem> companyList = new ArrayList<>();
                    Iterator<String> tagListItr = filterCompany.iterator();
                    while (tagListItr.hasNext()) {
                        FilterItem subFilterItem = new FilterItem(tagListItr.next(), null, null);
                        companyList.add(subFilterItem);
                    }

                    FilterItem companyItem = new FilterItem("Company", null, companyList);
                    filterList.add(companyItem);
                }

                if (!filterCountry.isEmpty()) {
                    ArrayList<FilterItem> countryList = new ArrayList<>();
                    Iterator<String> tagListItr = filterCountry.iterator();
                    while (tagListItr.hasNext()) {
                        FilterItem subFilterItem = new FilterItem(tagListItr.next(), null, null);
                        countryList.add(subFilterItem);
                    }

                    FilterItem countryItem = new FilterItem("Country", null, countryList);
                    filterList.add(countryItem);
                }
            } else if (filterList != null) {
                filterList.clear();
            }
        });
    }
}
