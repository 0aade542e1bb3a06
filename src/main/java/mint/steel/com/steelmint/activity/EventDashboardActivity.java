package mint.steel.com.steelmint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.fragment.EventContactsFragment;
import mint.steel.com.steelmint.fragment.EventHomeFragment;
import mint.steel.com.steelmint.fragment.EventProfileFragment;
import mint.steel.com.steelmint.fragment.EventYourEventsFragment;
import mint.steel.com.steelmint.fragment.SuperFragment;
import mint.steel.com.steelmint.interfaces.SMActivity;
import mint.steel.com.steelmint.interfaces.SMFragment;

/**
 * Events hub: bottom navigation over the events list (EventHomeFragment), the user's events, the
 * scanned contacts and the profile. The toolbar carries the event menu (scan QR, event bookmarks).
 * <p>
 * Tab fragments are kept and only hidden when another tab is shown. Screens opened from a tab with
 * gotoFragment (the profile's sub-screens) are pushed on the back stack above it; switching tabs
 * drops them. Reopened with IntentKeys.KEY_GET_MY_CONTACTS (REORDER_TO_FRONT from
 * EventAddContactManuallyActivity), it shows the contacts tab.
 */
public class EventDashboardActivity extends SMActivity {

    private static final String TAB_TAG_PREFIX = "event_dashboard_tab_";
    private static final String STATE_CURRENT_TAB = "current_tab";
    private static final int[] TAB_IDS = {R.id.navigation_home, R.id.navigation_your_events,
            R.id.navigation_contacts, R.id.navigation_profile};

    private BottomNavigationView navigationView;
    private TextView mTitle;
    private String parentEvent;
    private int currentTabId = 0;
    /**
     * A switch asked for while the state was saved; done in onResumeFragments.
     */
    private int pendingTabId = 0;

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = item -> {
        showTab(item.getItemId());
        return true;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_dashboard);
        setupActionBar();

        parentEvent = getIntent().getStringExtra("parent_event");
        navigationView = findViewById(R.id.event_navigation);
        navigationView.setOnNavigationItemSelectedListener(navigationListener);

        if (savedInstanceState == null) {
            switchTab(getIntent().hasExtra(IntentKeys.KEY_GET_MY_CONTACTS) ? R.id.navigation_contacts : R.id.navigation_home);
        } else {
            // The fragment manager restored the tabs (and the navigation its selection).
            currentTabId = savedInstanceState.getInt(STATE_CURRENT_TAB, R.id.navigation_home);
            setTitle(getTabTitle(currentTabId));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_TAB, currentTabId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(IntentKeys.KEY_GET_MY_CONTACTS)) {
            switchTab(R.id.navigation_contacts);
        }
    }

    /**
     * Selects a bottom-navigation tab by its menu item id (R.id.navigation_home, ...).
     */
    public void switchTab(int tabId) {
        if (navigationView.getSelectedItemId() == tabId) {
            // Not left to setSelectedItemId, which may skip the listener for the selected item.
            showTab(tabId);
        } else {
            navigationView.setSelectedItemId(tabId);
        }
    }

    private void showTab(int tabId) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isStateSaved()) {
            pendingTabId = tabId;
            return;
        }
        // Sub-screens opened with gotoFragment belong to the tab being left.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = manager.beginTransaction();
        for (int id : TAB_IDS) {
            Fragment other = manager.findFragmentByTag(TAB_TAG_PREFIX + id);
            if (id != tabId && other != null && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        Fragment target = manager.findFragmentByTag(TAB_TAG_PREFIX + tabId);
        if (target == null) {
            // The home tab has its own container, where its pages look it up to refresh.
            int container = tabId == R.id.navigation_home ? R.id.fragment_container_event_home : R.id.frame_event_dashboard;
            transaction.add(container, createTab(tabId), TAB_TAG_PREFIX + tabId);
        } else {
            transaction.show(target);
        }
        transaction.commit();
        currentTabId = tabId;
        setTitle(getTabTitle(tabId));
    }

    private Fragment createTab(int tabId) {
        switch (tabId) {
            case R.id.navigation_your_events:
                return EventYourEventsFragment.newInstance();
            case R.id.navigation_contacts:
                return EventContactsFragment.newInstance();
            case R.id.navigation_profile:
                return EventProfileFragment.newInstance();
            case R.id.navigation_home:
            default:
                return EventHomeFragment.newInstance(parentEvent);
        }
    }

    private String getTabTitle(int tabId) {
        switch (tabId) {
            case R.id.navigation_your_events:
                return "Your Events";
            case R.id.navigation_contacts:
                return "My Contacts";
            case R.id.navigation_profile:
                return "Profile";
            case R.id.navigation_home:
            default:
                return "Events";
        }
    }

    /**
     * Opens a screen above the current one; Back returns to it. The tag names the back-stack entry.
     */
    public void gotoFragment(Fragment fragment, Bundle bundle, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isStateSaved()) {
            return;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment visible = getVisibleFragment();
        if (visible != null) {
            transaction.hide(visible);
        }
        transaction.add(R.id.frame_event_dashboard, fragment)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * The fragment shown in the frame: the topmost one that is not hidden.
     */
    private Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && (fragment.getId() == R.id.frame_event_dashboard || fragment.getId() == R.id.fragment_container_event_home)
                    && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingTabId != 0) {
            int tabId = pendingTabId;
            pendingTabId = 0;
            showTab(tabId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_action_bar_event_menu, menu);
        return true;
    }

    /**
     * Returns false for both items so that the visible fragment also sees them (the contacts tab
     * refreshes after a scan).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_qr_code:
                startActivity(new Intent(this, EventScanQRCodeActivity.class));
                break;
            case R.id.menu_bookmark:
                startActivity(new Intent(this, EventBookMarksActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof SuperFragment && ((SuperFragment) fragment).onBackPressed()) {
            return;
        }
        if (fragment instanceof SMFragment && ((SMFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The tab fragments follow login changes themselves (SMFragment.reloadFragment).
     */
    @Override
    public void reloadActivity() {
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
}
