/*
 * Robolectric tests for the bookmarks screens: the list of bookmarked events and, inside one
 * event, its bookmarked sessions and topics. Each test starts from freshStart and reaches the
 * screens through the EventScreens helpers, then taps with AppLauncher steps. Afterwards it checks
 * the texts shown, the test server's schedule and the TableSchedule rows the app stored.
 */
package mint.steel.com.steelmint.events;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.activity.EventBookMarksActivity;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.Topic;

import static mint.steel.com.steelmint.events.EventScreens.assertHides;
import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.events.EventScreens.events;
import static mint.steel.com.steelmint.events.EventScreens.freshStart;
import static mint.steel.com.steelmint.events.EventScreens.item;
import static mint.steel.com.steelmint.events.EventScreens.server;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bookmarked events and, inside one event, bookmarked sessions and topics. */
@RunWith(RobolectricTestRunner.class)
public class EventBookmarksTest {

    @Before
    public void fresh() throws Exception {
        freshStart();
    }

    @Test
    public void bookmarksOfAnEventAreListedAndRemoved() throws Exception {
        Activity bookmarks = events(true, "menu_bookmark");
        assertEquals(EventBookMarksActivity.class, bookmarks.getClass());
        // assertShows needs each text as a whole line of describe's output, so a text that is only
        // part of a longer line does not count.
        assertShows(bookmarks, "Event Bookmarks", "India Steel Summit 2024");

        Activity inEvent = run(bookmarks, "text:India Steel Summit 2024", "menu_bookmark");
        assertEquals(EventDetailBookMarksActivity.class, inEvent.getClass());
        assertShows(inEvent, "Iron ore supply panel", "Hydrogen DRI economics");

        // byId uses findViewById, which returns the first matching view in the tree, so this taps
        // the bookmark of the first listed session.
        run(inEvent, "iv_bookmark");
        assertHides(inEvent, "Iron ore supply panel");
        // The server's schedule for event 61 must then mark session 6102 as not bookmarked ("N").
        assertEquals("N", item(server("events/schedules?eventID=61"), "sessionID", 6102).get("isBookmarked").getAsString());
    }

    @Test
    public void topicChangesInTheBookmarkListAreStoredInTheirOwnSession() throws Exception {
        // A topic of the two-topic supply panel is bookmarked, so the list holds topics of two
        // sessions; the panel's own bookmark goes first, so the ids after it are the topics'.
        events(true, "text:India Steel Summit 2024", "text:Schedule", "text:Main Hall", "text:Iron ore supply panel", "iv_bookmark",
                "back", "menu_bookmark", "iv_bookmark", "text:Topics", "iv_bookmark", "iv_set_reminder");

        List<Topic> panel = storedTopics(6102);
        List<Integer> ids = new ArrayList<>();
        for (Topic topic : panel) ids.add(topic.getTopicID());
        // The panel's row keeps both of its topics, in order, even though the list showed topics
        // of two sessions.
        assertEquals(List.of(610201, 610202), ids);
        // The third bookmark tap of the steps cleared the first topic's bookmark, and it is stored
        // in the panel's row.
        assertFalse(panel.get(0).isBookmarked());
        // The reminder set by the last step lands in session 6104's own row, not in the panel's.
        assertTrue(storedTopics(6104).get(0).isReminderSet());   // Hydrogen DRI economics
    }

    /**
     * Fetches the TableSchedule rows for event 61 and the given session and rebuilds a Schedule
     * from the first one; if no row is stored, rows.get(0) throws.
     */
    private static List<Topic> storedTopics(long sessionID) throws Exception {
        List<TableSchedule> rows = new TableSchedule().fetchRecords("eventID=? AND sessionID=?",
                new String[]{"61", String.valueOf(sessionID)}, null, null, null, null);
        return Schedule.fromTable(rows.get(0)).getTopics();
    }
}
