/*
 * Checks the events hub: upcoming events by type, past events, the user's own events, an event's
 * overview with its bookmark and website, and a schedule's sessions with reminders. Changes on the
 * server are read back with EventScreens.server and item, which fetch a list using the signed-in
 * user's token and pick one entry by its id field. Each test starts from freshStart.
 */
package mint.steel.com.steelmint.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mint.steel.com.steelmint.activity.BrowserActivity;
import mint.steel.com.steelmint.activity.EventScheduleDetailsActivity;

import static mint.steel.com.steelmint.events.EventScreens.assertHides;
import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.events.EventScreens.events;
import static mint.steel.com.steelmint.events.EventScreens.freshStart;
import static mint.steel.com.steelmint.events.EventScreens.item;
import static mint.steel.com.steelmint.events.EventScreens.server;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;

/** Events listing, the user's events, an event's overview and its schedule. */
@RunWith(RobolectricTestRunner.class)
public class EventListingTest {

    @Before
    public void fresh() throws Exception {
        freshStart();
    }


    /** From the drawer, upcoming events by type, then the past ones. */
    @Test
    public void aGuestListsUpcomingEventsByTypeAndThePastOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Unlike the events helper, this path opens the app from its launcher as a guest and
        // reaches Events through the drawer; the walkthrough skip here is unconditional, so the
        // walkthrough must be showing at this start.
        Activity events = run(settle(start(launcher)), "coachmark_skip", "menubar", "text:Events", "text:Webinar");

        // Choosing the Webinar type keeps the webinar listed and drops both the conference and the
        // past meet.
        assertShows(events, "Conference", "Webinar", "Workshop", "Scrap Market Webinar");
        assertHides(events, "Coal & Coke Conclave");
        assertHides(events, "Iron Ore & Pellet Meet");

        // The result of run is ignored and the same activity is described again, so the past tab
        // must switch within this screen rather than open a new one.
        run(events, "text:Past Events", "text:Past");
        assertShows(events, "Iron Ore & Pellet Meet");
    }

    /** The signed-in user's events are the ones she attends. */
    @Test
    public void yourEventsAreTheOnesAttended() throws Exception {
        // Your Events lists only the events the user attends, so a bookable event the user does
        // not attend must be absent.
        Activity events = events(true, "navigation_your_events");

        assertShows(events, "Your Events", "Recent event", "India Steel Summit 2024");
        assertHides(events, "Coal & Coke Conclave");
    }

    /** The overview, a bookmark kept by the server, and the website. */
    @Test
    public void theOverviewBookmarksTheEventAndOpensItsWebsite() throws Exception {
        Activity overview = events(true, "text:Coal & Coke Conclave");
        assertShows(overview, "22-23 Aug 2024", "ITC Royal Bengal, Kolkata", "+3", "Book now", "Book hotel");
        // The bookmark is read before the tap, which shows that the tap changes the server's value
        // rather than the test relying on the starting data.
        assertEquals("N", item(server("events?section=event"), "eventID", 62).get("isBookmarked").getAsString());

        // The bookmark tap and the website tap happen in one run, and the returned activity is the
        // browser started by the second tap.
        Activity browser = run(overview, "iv_bookmark", "tv_website");

        assertEquals("Y", item(server("events?section=event"), "eventID", 62).get("isBookmarked").getAsString());
        assertEquals(BrowserActivity.class, browser.getClass());
        // The page address travels as the load_url extra of the browser's intent.
        assertEquals("https://www.company.example/events/ccc2024", browser.getIntent().getStringExtra("load_url"));
    }

    /** A session of the chosen day and hall, its alert, and its topics with their speakers. */
    @Test
    public void aSessionGetsAnAlertAndShowsItsTopicsAndSpeakers() throws Exception {
        // The "19" step picks a day of the schedule; a session held on another day must not be
        // listed.
        Activity schedule = events(true, "text:India Steel Summit 2024", "text:Schedule", "text:19");
        assertShows(schedule, "Green steel roundtable", "Networking lunch");
        assertHides(schedule, "Inaugural session");

        Activity topics = run(schedule, "iv_set_reminder", "text:Green steel roundtable");

        // The reminder tap is recorded on the server against that session of event 61.
        assertEquals("Y", item(server("events/schedules?eventID=61"), "sessionID", 6104).get("isReminderSet").getAsString());
        assertEquals(EventScheduleDetailsActivity.class, topics.getClass());
        assertShows(topics, "Hydrogen DRI economics", "Meera Iyer");
    }

    /** An alert needs a booked event: the user is offered the booking, and nothing is sent. */
    @Test
    public void anAlertOnAnEventNotBookedOffersTheBooking() throws Exception {
        // Tapping the alert on an event not booked shows a Book Now offer instead of setting a
        // reminder.
        Activity schedule = events(true, "text:Coal & Coke Conclave", "text:Schedule", "iv_set_reminder");

        assertShows(schedule, "Book Now");
        assertEquals("N", item(server("events/schedules?eventID=62"), "sessionID", 6201).get("isReminderSet").getAsString());
    }

    /** A guest's bookmark sends him to log in. */
    @Test
    public void aGuestsBookmarkAsksHimToLogIn() throws Exception {
        // A guest's bookmark tap leads to the log-in prompt and not to a server call.
        Activity overview = events(false, "text:India Steel Summit 2024", "iv_bookmark");

        assertShows(overview, "Log in");
    }
}
