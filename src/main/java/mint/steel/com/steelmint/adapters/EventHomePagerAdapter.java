/*
 * Supplies two event list tabs, upcoming at position 0 and past at position 1, with their titles.
 * Only the upcoming tab receives parentEvent; the past tab is built without arguments. getCount
 * returns the caller's tab count, so a count of 1 shows only the upcoming tab.
 */
package mint.steel.com.steelmint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.PastEventFragment;
import mint.steel.com.steelmint.fragment.UpcomingEventFragment;

public class EventHomePagerAdapter extends FragmentStatePagerAdapter {
    private int tabCount;
    private String parentEvent;

    public EventHomePagerAdapter(FragmentManager fm, int tabCount, String parentEvent) {
        super(fm);
        this.tabCount = tabCount;
        this.parentEvent = parentEvent;
    }

    /**
     * Called whenever the pager needs a fresh fragment for a page, including when a page removed
     * off screen is rebuilt.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (position) {
            case 0:
                return UpcomingEventFragment.newInstance(parentEvent);
            case 1:
                return PastEventFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Upcoming Events";
            case 1:
                return "Past Events";
            default:
                return null;
        }
    }
}
