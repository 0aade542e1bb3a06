/*
 * Hosts a two-tab pager of upcoming and past events, passing the parent_event argument to the
 * pager adapter, and fetches the events for both tabs in one request. getEventListFromAPI sends a
 * GET to events with section=event. The response is split by each event's active flag: active
 * events go to the fragment at position 0 and the rest to position 1. Success, failure and
 * reloadFragment all reach the two tabs through the adapter's instantiateItem, so the adapter must
 * keep UpcomingEventFragment first and PastEventFragment second or the casts fail. The selected
 * tab is saved and restored across recreation.
 */
package mint.steel.com.steelmint.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.EventHomePagerAdapter;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.ResponseEvent;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;

public class EventHomeFragment extends SMFragment implements CallBackInterface {

    private static final String SELECTED_TAB = "selected_tab";
    private ViewPager viewPager;
    /**
     * Blocks overlapping requests; it is set before a request is sent and cleared in both response
     * callbacks.
     */
    private boolean isAPICallRunning = false;

    public EventHomeFragment() {
        // Required empty public constructor
    }

    /**
     * The parentEvent string, which may be null, is stored under parent_event and handed to the
     * pager adapter in onCreateView.
     */
    public static EventHomeFragment newInstance(String parentEvent) {
        EventHomeFragment eventHomeFragment = new EventHomeFragment();

        Bundle args = new Bundle();
        args.putString("parent_event", parentEvent);

        eventHomeFragment.setArguments(args);
        return eventHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event_home, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);

        String parentEvent = null;
        if (getArguments() != null) {
            parentEvent = getArguments().getString("parent_event");
        }
        // The count of 2 matches the two positions that the callbacks fetch.
        viewPager.setAdapter(new EventHomePagerAdapter(getFragmentManager(), 2, parentEvent));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);

        // Restores the tab saved by onSaveInstanceState, falling back to the first tab.
        if (savedInstanceState != null) {
            viewPager.setCurrentItem(savedInstanceState.getInt(SELECTED_TAB, 0));
        }

        return view;
    }

    /**
     * Package-private. A second call while a request is in flight returns without sending
     * anything, so a reloadFragment during a fetch only sets both tabs refreshing.
     */
    void getEventListFromAPI() {
        if (isAPICallRunning) {
            return;
        }

        isAPICallRunning = true;

        HashMap<String, String> hashMap = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
        hashMap.put("section", "event");
        new BackgroundTask(getContext(), this, "events",
                new APIRequestDetails("GET", "events", null, hashMap)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onSuccessResponse(Object object, String url) {
        isAPICallRunning = false;
        switch (url) {
            case "events":
                ResponseEvent eventResponse = (ResponseEvent) object;
                List<Event> upcomingEvent = new ArrayList<>();
                List<Event> pastEvent = new ArrayList<>();

                // Example: events with active true, false, true give two upcoming events and one
                // past event; an empty response sends two empty lists.
                for (Event event : eventResponse.getData()) {
                    if (event.getActive()) {
                        upcomingEvent.add(event);
                    } else {
                        pastEvent.add(event);
                    }
                }

                EventHomePagerAdapter pagerAdapter = (EventHomePagerAdapter) viewPager.getAdapter();
                // If no adapter is attached, the split lists are discarded.
                if (pagerAdapter != null) {
                    UpcomingEventFragment upcomingEventFragment =
                            ((UpcomingEventFragment) pagerAdapter.instantiateItem(viewPager, 0));
                    upcomingEventFragment.onAPIResponse(upcomingEvent);

                    PastEventFragment pastEventFragment =
                            ((PastEventFragment) pagerAdapter.instantiateItem(viewPager, 1));
                    pastEventFragment.onAPIResponse(pastEvent);
                }

                break;
        }
    }

    @Override
    public void onErrorResponse(Status status, String url) {
        isAPICallRunning = false;
        EventHomePagerAdapter pagerAdapter = (EventHomePagerAdapter) viewPager.getAdapter();
        if (pagerAdapter != null) {
            UpcomingEventFragment upcomingEventFragment =
                    ((UpcomingEventFragment) pagerAdapter.instantiateItem(viewPager, 0));
            upcomingEventFragment.onAPIErrorResponse(status);

            PastEventFragment pastEventFragment =
                    ((PastEventFragment) pagerAdapter.instantiateItem(viewPager, 1));
            pastEventFragment.onAPIErrorResponse(status);
        }
    }

    @Override
    public void reloadFragment() {
        EventHomePagerAdapter pagerAdapter = (EventHomePagerAdapter) viewPager.getAdapter();
        if (pagerAdapter != null) {
            UpcomingEventFragment upcomingEventFragment =
                    ((UpcomingEventFragment) pagerAdapter.instantiateItem(viewPager, 0));
            upcomingEventFragment.setRefreshing(true);

            PastEventFragment pastEventFragment =
                    ((PastEventFragment) pagerAdapter.instantiateItem(viewPager, 1));
            pastEventFragment.setRefreshing(true);
        }

        getEventListFromAPI();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SELECTED_TAB, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }
}
