/*
 * Routes clicks on event-related list items, and on currency or forex rows, to one listener. Every
 * method has an empty default body, so an implementer overrides only the item types its screen
 * shows and other clicks are ignored.
 */
package mint.steel.com.steelmint.interfaces;

import mint.steel.com.steelmint.model.Accommodations;
import mint.steel.com.steelmint.model.Attendee;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.Exhibitors;
import mint.steel.com.steelmint.model.MyContacts;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.Speaker;
import mint.steel.com.steelmint.model.Sponsor;

public interface EventItemClickListener {
    /**
     * Default does nothing, so a screen that does not override this gets no reaction to event
     * clicks.
     */
    default void onEventItemClick(Event item) {}

    default void onEventSpeakerItemClick(Speaker speaker) {}

    default void onEventSponsorItemClick(Sponsor sponsor) {}

    default void onEventContactItemClick(MyContacts contact) {}

    default void onEventScheduleItemClick(Schedule schedule) {}

    default void onEventAccommodationItemClick(Accommodations accommodation) {}

    default void onEventAttendeesItemClick(Attendee item) {}

    default void onEventExhibitorsItemClick(Exhibitors item) {}

    // For currency and forex items
    default void onCurrencyForexItemClick(CurrencyModel.Data data, int position, String screenName) {}
}
