/*
 * Supplies the fragments and tab titles for an event's detail pages, indexed 0 to 7 from overview
 * to floor plan. getItem builds each page's fragment when the pager needs it. The overview
 * receives the whole Event and parentEvent, the floor plan receives the floor plan's web URL, and
 * the pages between receive only the event ID. getCount returns the tab count given by the caller,
 * so a count of 7 shows positions 0 to 6 and never asks for the floor plan. getPageTitle and
 * getFragmentAPITAg use the same position numbers.
 */
package mint.steel.com.steelmint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.EventAccommodationsFragment;
import mint.steel.com.steelmint.fragment.EventAttendeesFragment;
import mint.steel.com.steelmint.fragment.EventExhibitorsFragment;
import mint.steel.com.steelmint.fragment.EventFloorPlanFragment;
import mint.steel.com.steelmint.fragment.EventOverViewFragment;
import mint.steel.com.steelmint.fragment.EventScheduleFragment;
import mint.steel.com.steelmint.fragment.EventSpeakersFragment;
import mint.steel.com.steelmint.fragment.EventSponsorsFragment;
import mint.steel.com.steelmint.model.Event;

public class EventDetailsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of pages exposed; the pager asks only for positions below it.
     */
    private int tabCount;
    Event event;
    private String parentEvent;

    public EventDetailsPagerAdapter(FragmentManager fm, int tabCount, Event item, String parentEvent) {
        // FragmentStatePagerAdapter saves and removes fragments for pages that leave the screen,
        // and calls getItem again to rebuild them.
        super(fm);
        this.tabCount = tabCount;
        this.event = item;
        this.parentEvent = parentEvent;
    }



    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (position) {
            case 0:
                return EventOverViewFragment.newInstance(event, parentEvent);
            case 1:
                return EventScheduleFragment.newInstance(event.getEventID());
            case 2:
                return EventSpeakersFragment.newInstance(event.getEventID());
            case 3:
                return EventAttendeesFragment.newInstance(event.getEventID());
            case 4:
                return EventSponsorsFragment.newInstance(event.getEventID());
            case 5:
                return EventExhibitorsFragment.newInstance(event.getEventID());
            case 6:
                return EventAccommodationsFragment.newInstance(event.getEventID());
            case 7:
                return EventFloorPlanFragment.newInstance(event.getFloorPlan().getWebUrl());
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return tabCount;
    }

    /**
     * Maps a page to the API path for its list; for example, position 3 gives "events/attendees".
     * The overview, the floor plan and any other position give an empty string.
     */
    public String getFragmentAPITAg(int position) {
        switch (position) {
            case 0:
                return "";
            case 1:
                return "events/schedules";
            case 2:
                return "events/speakers";
            case 3:
                return "events/attendees";
            case 4:
                return "events/sponsors";
            case 5:
                return "events/exhibitors";
            case 6:
                return "events/accommodations";
            default:
                return "";
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Overview";
            case 1:
                return "Schedule";
            case 2:
                return "Speakers";
            case 3:
                return "Attendees";
            case 4:
                return "Sponsors";
            case 5:
                return "Exhibitors";
            case 6:
                return "Accommodations";
            case 7:
                return "Floor plan";
            default:
                return null;
        }
    }
}
