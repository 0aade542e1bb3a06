package mint.steel.com.steelmint.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.fragment.EventBookmarkAttendeesFragment;
import mint.steel.com.steelmint.fragment.EventBookmarkScheduleFragment;
import mint.steel.com.steelmint.fragment.EventBookmarkScheduleTopicFragment;
import mint.steel.com.steelmint.fragment.EventBookmarkSpeakersFragment;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMActivity;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * The user's bookmarks inside one event, in four tabs: sessions, topics, speakers and attendees.
 * Opened from EventDetailsActivity with IntentKeys.EVENT_ID (long) and IntentKeys.TITLE.
 * <p>
 * As in EventDetailsActivity the tab fragments queue their endpoint here (addToAPIQueue) and get
 * the typed response or the error of their own tag back. When an adapter drops an unbookmarked row
 * it reports the section with addModifiedList; the list goes back to the caller on leaving
 * (EXTRA_MODIFIED_LIST), so it can reload those sections.
 */
public class EventDetailBookMarksActivity extends SMActivity implements CallBackInterface {

    public static final String EXTRA_MODIFIED_LIST = "modified_list";

    private long eventId;
    private TextView mTitle;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private BookmarkPagerAdapter pagerAdapter;
    private LoginPrompt prompt;

    private final Set<String> calledTags = new HashSet<>();
    private final Set<String> runningTags = new HashSet<>();
    private final Set<String> modifiedList = new LinkedHashSet<>();

    /**
     * Implemented by the four bookmark fragments; called on the main thread.
     */
    public interface EventDetailAPICallback {
        void onAPIResponse(Object response);

        void onAPIErrorResponse(Status status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        setupActionBar();

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        eventId = getIntent().getLongExtra(IntentKeys.EVENT_ID, 0L);
        String title = getIntent().getStringExtra(IntentKeys.TITLE);
        setTitle(CommonUtil.isValidString(title) ? title : "Bookmarks");

        setupActivity();
    }

    /**
     * Bookmarks belong to a user, so a guest gets the login prompt; reloadActivity runs this again
     * after a login.
     */
    private void setupActivity() {
        if (Constants.IS_USER_LOGGED_IN) {
            if (prompt != null) {
                prompt.hide();
            }
            if (pagerAdapter == null) {
                pagerAdapter = new BookmarkPagerAdapter(getSupportFragmentManager(), eventId);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            }
        } else {
            prompt = new LoginPrompt.Builder(this)
                    .setMessage("Login to see your bookmarks")
                    .supplyBackPressToActivity(true)
                    .create();
            prompt.show();
        }
    }

    @Override
    public void reloadActivity() {
        setupActivity();
    }

    public boolean isAPICalled(String tag) {
        return calledTags.contains(tag);
    }

    /**
     * Requests the endpoint named by tag for this event, unless it is already running. Offline,
     * the owning tab gets a 9998 error, posted so it never arrives inside its onCreateView.
     */
    public void addToAPIQueue(String tag) {
        if (runningTags.contains(tag)) {
            return;
        }
        if (!CommonUtil.isInternetConnectivityAvailable(this)) {
            new Handler(Looper.getMainLooper()).post(() ->
                    dispatchError(tag, new Status(Constants.CODE_NETWORK_NOT_CONNECTED, "Please check your network")));
            return;
        }
        calledTags.add(tag);
        runningTags.add(tag);

        HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(this));
        params.put(APIKeys.EVENT_ID, String.valueOf(eventId));
        new BackgroundTask(this, this, tag, new APIRequestDetails("GET", tag, null, params)) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // No callback is made when the request or the table write threw.
                if (runningTags.contains(tag)) {
                    onErrorResponse(new Status(Constants.CODE_UNKNOWN_ERROR, "Something went wrong"), tag);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Records that bookmarks of this section ("events/schedules", "events/speakers",
     * "events/attendees") were removed here.
     */
    public void addModifiedList(String tag) {
        modifiedList.add(tag);
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        if (isFinishing() || !runningTags.remove(tag)) {
            return;
        }
        EventDetailAPICallback page = pagerAdapter == null ? null : pagerAdapter.getLivePage(tag);
        if (page != null) {
            page.onAPIResponse(response);
        }
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        if (isFinishing() || !runningTags.remove(tag)) {
            return;
        }
        dispatchError(tag, status);
    }

    private void dispatchError(String tag, Status status) {
        EventDetailAPICallback page = pagerAdapter == null ? null : pagerAdapter.getLivePage(tag);
        if (page != null) {
            page.onAPIErrorResponse(status);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_MODIFIED_LIST, new ArrayList<>(modifiedList));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        mTitle = toolbar.findViewById(R.id.txt_header_title);
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        setSupportActionBar(toolbar);
    }

    private void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The four bookmark tabs. Each tab owns one tag: its responses and errors go to it.
     */
    private static class BookmarkPagerAdapter extends FragmentStatePagerAdapter {
        private static final String[] TITLES = {"Sessions", "Topics", "Speakers", "Attendees"};
        private static final String[] TAGS = {"events/schedules", "events/schedule/topics", "events/speakers", "events/attendees"};

        private final long eventId;
        private final SparseArray<Fragment> livePages = new SparseArray<>();

        BookmarkPagerAdapter(FragmentManager fm, long eventId) {
            super(fm);
            this.eventId = eventId;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return EventBookmarkScheduleFragment.newInstance(eventId);
                case 1:
                    return EventBookmarkScheduleTopicFragment.newInstance(eventId);
                case 2:
                    return EventBookmarkSpeakersFragment.newInstance(eventId);
                default:
                    return EventBookmarkAttendeesFragment.newInstance(eventId);
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            livePages.put(position, (Fragment) page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            livePages.remove(position);
            super.destroyItem(container, position, object);
        }

        EventDetailAPICallback getLivePage(String tag) {
            for (int i = 0; i < TAGS.length; i++) {
                if (TAGS[i].equals(tag)) {
                    Fragment fragment = livePages.get(i);
                    if (fragment instanceof EventDetailAPICallback && fragment.isAdded() && fragment.getView() != null) {
                        return (EventDetailAPICallback) fragment;
                    }
                }
            }
            return null;
        }
    }
}
