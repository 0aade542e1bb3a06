/*
 * Covers an event's people and places: speakers filtered by country, the speaker and attendee
 * detail screens, sponsors and exhibitors, and a hotel. Taps that hand off to another app (a
 * profile link, mail, map or phone) are caught as intents by opened, which reads the intent first
 * and settles afterwards. Bookmarks are checked on the server through EventScreens.server and
 * item.
 */
package mint.steel.com.steelmint.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mint.steel.com.steelmint.activity.EventAccommodationsDetailsActivity;
import mint.steel.com.steelmint.activity.EventAttendeesDetailsActivity;
import mint.steel.com.steelmint.activity.EventExhibitorsDetailsActivity;
import mint.steel.com.steelmint.activity.EventScheduleDetailsActivity;
import mint.steel.com.steelmint.activity.EventSpeakerDetailActivity;

import static mint.steel.com.steelmint.events.EventScreens.assertHides;
import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.events.EventScreens.events;
import static mint.steel.com.steelmint.events.EventScreens.freshStart;
import static mint.steel.com.steelmint.events.EventScreens.item;
import static mint.steel.com.steelmint.events.EventScreens.server;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.step;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An event's speakers, attendees, sponsors, exhibitors and accommodations. */
@RunWith(RobolectricTestRunner.class)
public class EventPeopleTest {

    @Before
    public void fresh() throws Exception {
        freshStart();
    }

    /** The intent a tap starts for another app (the launcher's settle would take it). */
    private static Intent opened(Activity activity, String tap) throws Exception {
        step(activity, tap);
        shadowOf(Looper.getMainLooper()).idle();
        // peekNextStartedActivity reads the intent without removing it, so the queue is left as it
        // was for the settle that follows.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // Settling afterwards lets the screen finish any pending work before the caller's next
        // step.
        settle(activity);
        return intent;
    }

    /** Speakers filtered by country, one speaker's sessions, LinkedIn and bookmark. */
    @Test
    public void speakersFilteredByCountryAndOneSpeakersDetail() throws Exception {
        // A country filter must both label the list as filtered and drop speakers from other
        // countries.
        Activity speakers = events(true, "text:India Steel Summit 2024", "text:Speakers", "btn_filter", "text:Country",
                "text:Australia", "text:Apply");
        assertShows(speakers, "Filters applied", "Daniel Brooks");
        assertHides(speakers, "Zhang Hui");

        Activity speaker = run(speakers, "text:Daniel Brooks");
        assertEquals(EventSpeakerDetailActivity.class, speaker.getClass());
        assertShows(speaker, "Pacific Ore Analytics", "Iron ore supply panel", "Green steel roundtable");
        // The profile link is carried as the intent's data URI.
        assertEquals("https://www.linkedin.com/in/daniel-brooks", opened(speaker, "link_din_Icon").getDataString());

        run(speaker, "iv_bookmark");
        // This checks the server's value for speaker 8103 after the detail screen's bookmark tap,
        // not the list screen's state.
        assertEquals("N", item(server("events/speakers?eventID=61"), "speakerID", 8103).get("isBookmarked").getAsString());
    }

    /** A speaker's session row opens that session, not the speaker's last one. */
    @Test
    public void aSpeakersSessionRowOpensThatSession() throws Exception {
        // Tapping the speaker's first session row must open that session, and the speaker's later
        // session must not be shown in its place.
        Activity session = events(true, "text:India Steel Summit 2024", "text:Speakers", "text:Daniel Brooks",
                "text:Iron ore supply panel");
        assertEquals(EventScheduleDetailsActivity.class, session.getClass());
        assertShows(session, "Iron ore supply panel");
        assertHides(session, "Green steel roundtable");
    }

    /** An attendee's detail: bookmark, e-mail and chat (the chat stand-in has no server). */
    @Test
    public void anAttendeeIsBookmarkedMailedAndChattedWith() throws Exception {
        // The "+5" control opens the attendee list, and the bookmark tapped on the detail screen
        // is recorded for attendee 7005 on the server.
        Activity attendee = events(true, "text:India Steel Summit 2024", "text:+5", "text:Anita Desai", "iv_bookmark");
        assertEquals(EventAttendeesDetailsActivity.class, attendee.getClass());
        assertEquals("Y", item(server("events/attendees?eventID=61"), "attendeeID", 7005).get("isBookmarked").getAsString());

        // The mail tap starts a chooser, so the mailto intent is taken from its EXTRA_INTENT.
        Intent mail = opened(attendee, "li_email").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:anita.desai@omc.example", mail.getDataString());

        // Chat cannot start in this setup, and the app reports that with a toast instead of
        // opening a screen.
        run(attendee, "liChat");
        assertEquals("Unable to initialize chat...", ShadowToast.getTextOfLatestToast());
    }

    /** Sponsors by category with a sponsor's detail, and an exhibitor's stall. */
    @Test
    public void sponsorsByCategoryAndAnExhibitorsStall() throws Exception {
        // As a guest, the sponsors tab groups sponsors under their tier names.
        Activity sponsors = events(false, "text:India Steel Summit 2024", "text:+5", "text:Sponsors");
        assertShows(sponsors, "Platinum Sponsor", "Gold Sponsor", "Associate Sponsor");

        // Tapping a sponsor logo opens the same detail activity that exhibitors use.
        Activity sponsor = run(sponsors, "img_sponsor_logo");
        assertEquals(EventExhibitorsDetailsActivity.class, sponsor.getClass());
        assertShows(sponsor, "Bharat Steel Ltd", "CEO: R. Malhotra");

        // back returns to the sponsors list, and from there the Exhibitors tab leads to one
        // exhibitor's stall.
        Activity exhibitor = run(sponsor, "back", "text:Exhibitors", "text:Tangshan Steel Trading");
        assertShows(exhibitor, "Hall C | Stall C3", "Headquarters: Tangshan");
    }

    /** A hotel's detail, its map and its phone. */
    @Test
    public void aHotelsMapAndPhone() throws Exception {
        Activity hotel = events(true, "text:India Steel Summit 2024", "text:Book hotel", "text:Panjim Business Inn");
        assertEquals(EventAccommodationsDetailsActivity.class, hotel.getClass());
        // The detail must show the room rate, the address and the contact person.
        assertShows(hotel, "INR 4,300", "18th June Road, Panaji, Goa 403001", "Maria Dsouza");

        // The map link carries the hotel's area as its query, while the phone number is
        // URL-encoded in the tel URI, with + as %2B and each space as %20.
        assertEquals("http://maps.google.co.in/maps?q=Panaji, Goa", opened(hotel, "image_venue_map").getDataString());
        assertEquals("tel:%2B91%20832%20555%200133", opened(hotel, "img_phone").getDataString());
    }
}
