package mint.steel.com.steelmint.events;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mint.steel.com.steelmint.activity.EventBookMarksActivity;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;

import static mint.steel.com.steelmint.events.EventScreens.assertHides;
import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.events.EventScreens.events;
import static mint.steel.com.steelmint.events.EventScreens.freshStart;
import static mint.steel.com.steelmint.events.EventScreens.item;
import static mint.steel.com.steelmint.events.EventScreens.server;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static org.junit.Assert.assertEquals;

/** Bookmarked events and, inside one event, bookmarked sessions and topics. */
@RunWith(RobolectricTestRunner.class)
public class EventBookmarksTest {

    @Before
    public void fresh() throws Exception {
        freshStart();
    }

    @Test
    public void bookmarksOfAnEventAreListedAndRemoved() throws Exception {
        // The bookmark menu on the events list opens the bookmarked events.
        Activity bookmarks = events(true, "menu_bookmark");
        assertEquals(EventBookMarksActivity.class, bookmarks.getClass());
        assertShows(bookmarks, "Event Bookmarks", "India Steel Summit 2024");

        // The same menu id inside an event opens that event's bookmarked sessions and topics.
        Activity inEvent = run(bookmarks, "text:India Steel Summit 2024", "menu_bookmark");
        assertEquals(EventDetailBookMarksActivity.class, inEvent.getClass());
        assertShows(inEvent, "Iron ore supply panel", "Hydrogen DRI economics");

        // Removing a bookmark drops the row from the list and records "N" for session 6102 on the
        // server.
        run(inEvent, "iv_bookmark");
        assertHides(inEvent, "Iron ore supply panel");
        assertEquals("N", item(server("events/schedules?eventID=61"), "sessionID", 6102).get("isBookmarked").getAsString());
    }
}
