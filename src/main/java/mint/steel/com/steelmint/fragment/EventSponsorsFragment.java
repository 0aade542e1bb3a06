/*
 * Shows one event's sponsors as a vertical list grouped by category, inside an
 * EventDetailsActivity host. When the view is built it loads any stored sponsors for the event
 * from TableSponsors. It then either asks the host to queue the "events/sponsors" request, or
 * shows the empty view if that request was already made and nothing is stored. The host reports
 * back through onAPICompleted, onAPIResponse or onAPIErrorResponse. Each of these replaces
 * sponsorList, stops the spinner, updates the empty view and rebuilds the grouped adapter.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.EventExhibitorsDetailsActivity;
import mint.steel.com.steelmint.adapters.EventSponsorsAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableSponsors;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.ResponseSponsors;
import mint.steel.com.steelmint.model.Sponsor;
import mint.steel.com.steelmint.model.SponsorParent;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;

public class EventSponsorsFragment extends Fragment implements
        EventItemClickListener, EventDetailsActivity.EventDetailAPICallback, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Key under which newInstance stores the event id; onCreate reads it back from the same
     * arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private EventDetailsActivity activity;

    private RecyclerView recyclerView;
    /**
     * Stays 0 when no arguments were set, so the database query then matches eventID=0.
     */
    private long eventId;
    private List<Sponsor> sponsorList;
    private Context mContext;
    private EventSponsorsAdapter adapter;
    private EmptyView customEmptyView;
    private SwipeRefreshLayout swipeLayout;

    public EventSponsorsFragment() {
        // Required empty public constructor
    }

    /**
     * Putting the id in the arguments bundle rather than a field lets it survive the system
     * recreating the fragment.
     */
    public static EventSponsorsFragment newInstance(long param1) {
        EventSponsorsFragment fragment = new EventSponsorsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, param1);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        // Throws ClassCastException if the fragment is attached to any activity other than
        // EventDetailsActivity.
        activity = ((EventDetailsActivity) mContext);

        View rootView = inflater.inflate(R.layout.fragment_event_sponsors, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        customEmptyView = rootView.findViewById(R.id.empty_view);
        swipeLayout = rootView.findViewById(R.id.swipe_refresh);

        customEmptyView.hide();
        swipeLayout.setOnRefreshListener(this);
        // Retry action: hides the message, shows the spinner and re-queues the request; the
        // spinner is stopped by whichever host callback fires.
        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callSponsorListAPI();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        sponsorList = new ArrayList<>();
        // Stored rows are read first so they show at once while a network request is still
        // pending.
        getDataFromDB();
        // The host tracks which request keys it has already issued; only when stored data is empty
        // and the request was already made is "No Sponsors" shown right away.
        if (!activity.isAPICalled("events/sponsors")) {
            swipeLayout.setRefreshing(true);
            callSponsorListAPI();
        } else if (sponsorList.isEmpty())
            customEmptyView.show("No Sponsors");

        setListDataToAdapter();
        return rootView;
    }

    /**
     * Replaces sponsorList with rows whose eventID equals this event's id. If fetchRecords throws,
     * the exception is only printed and sponsorList keeps its previous value.
     */
    private void getDataFromDB() {
        try {
            List<TableSponsors> lstSponsors = new TableSponsors().fetchRecords("eventID=?", new String[]{String.valueOf(eventId)}, null, null, null, null);
            sponsorList = new ArrayList<>();
            if (lstSponsors != null && !lstSponsors.isEmpty()) {
                for (TableSponsors tt : lstSponsors) {
                    sponsorList.add(Sponsor.fromTable(tt));
                  Log.d("Sponsors","category"+tt.category);
                }
            }
        } catch (WaveORMException | SQLiteException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Only queues the key; the host performs the request and answers through the
     * EventDetailAPICallback methods.
     */
    private void callSponsorListAPI() {
        activity.addToAPIQueue("events/sponsors");
    }


    /**
     * Rounds screen width in dp divided by column width to the nearest int, e.g. 1080px at density
     * 3 is 360dp, and 360/180 + 0.5 = 2.5, which truncates to 2.
     */
    public int calculateNoOfColumns(Context context, float columnWidthDp) { // For example columnWidthdp=180
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        int noOfColumns = (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
        return noOfColumns;
    }

    /**
     * Opens the shared exhibitor/sponsor details screen with the clicked sponsor and the header
     * text "Sponsors".
     */
    @Override
    public void onEventSponsorItemClick(Sponsor item) {
        Intent gotoDetails = new Intent(getActivity(), EventExhibitorsDetailsActivity.class);
        gotoDetails.putExtra(IntentKeys.KEY_GET_SPONSOR_ITEM, item);
        gotoDetails.putExtra(IntentKeys.KEY_GET_HEADER_NAME,"Sponsors");
        startActivity(gotoDetails);
    }


    /**
     * An empty list detaches the adapter. Otherwise sponsors are bucketed by category and each
     * bucket becomes one SponsorParent section.
     */
    private void setListDataToAdapter() {
        if (sponsorList.isEmpty()) {
            recyclerView.setAdapter(null);
        } else {
            // LinkedHashMap keeps sections in first-seen order: categories Gold, Silver, Gold give
            // sections Gold (2 items) then Silver (1 item).
            HashMap<String, List<Sponsor>> hashMap = new LinkedHashMap<>();

            ArrayList<SponsorParent> listResult = new ArrayList<>();
            try {
                for (Sponsor sponsor : sponsorList) {
                    if (hashMap.get(sponsor.getCategory()) == null)
                        hashMap.put(sponsor.getCategory(), new ArrayList<>());

                    hashMap.get(sponsor.getCategory()).add(sponsor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                Set<String> strings = hashMap.keySet();
                for (String string : strings) {
                    System.out.println(string);   // prints keys
                    listResult.add(new SponsorParent(hashMap.get(string), string));
                }

                adapter = new EventSponsorsAdapter(getActivity(), listResult, this);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * When offline no request is queued, so the spinner is stopped here or it would spin forever.
     */
    @Override
    public void onRefresh() {
        if (CommonUtil.isInternetConnectivityAvailable(activity)) {
            customEmptyView.hide();
            callSponsorListAPI();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }


    /**
     * Rebuilds from the local table rather than from a response object.
     */
    @Override
    public void onAPICompleted() {
        getDataFromDB();
        swipeLayout.setRefreshing(false);
        if (sponsorList.isEmpty()) {
            customEmptyView.show("No Sponsors");
        } else {
            customEmptyView.hide();
        }
        setListDataToAdapter();
    }

    /**
     * Uses the response's list directly instead of the database; a response of any other type
     * throws ClassCastException.
     */
    @Override
    public void onAPIResponse(Object response) {
        ResponseSponsors responseRooms = (ResponseSponsors) response;
        sponsorList = responseRooms.getData();
        swipeLayout.setRefreshing(false);
        if (sponsorList.isEmpty()) {
            customEmptyView.show("No sponsors");
        } else {
            customEmptyView.hide();
        }
        setListDataToAdapter();
    }

    /**
     * An error with code 9998 leaves an already-populated list on screen. Any other error, or 9998
     * with an empty list, shows the message and clears the list.
     */
    @Override
    public void onAPIErrorResponse(Status status) {
        swipeLayout.setRefreshing(false);
        boolean showMessage = true;
        if (status.getCode() == 9998) {
            if (!sponsorList.isEmpty()) {
                showMessage = false;
            }
        }
        if (showMessage) {
            customEmptyView.show(status.getMessage());
            sponsorList = new ArrayList<>();
            setListDataToAdapter();
        }
    }
}
