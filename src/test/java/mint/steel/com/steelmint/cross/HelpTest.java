/*
 * Opens Help from the drawer and checks each of its actions: the FAQ answers, the dial and mail
 * intents handed to other apps, the tutorial viewer, live chat's message and the log upload to the
 * server replacement. tapped() reads the intent Robolectric recorded instead of starting another
 * app. Log checks compare the server's logUploads list before and after, both for a guest who
 * types an email and for a signed-in user whose account email is sent.
 */
package mint.steel.com.steelmint.cross;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.HelpFragment;

import static mint.steel.com.steelmint.cross.Screens.assertShows;
import static mint.steel.com.steelmint.cross.Screens.launch;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.step;
import static mint.steel.com.steelmint.start.SignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help from the drawer: the FAQ, calling, mailing, live chat (stand-in), the video tutorial and sending logs to the portal. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void signedOut() throws Exception {
        // No stored user, so the first two flows run as a guest.
        new DBUser().deleteAll();
    }

    /** The intent the last tap asked the system for (another app's). */
    private static Intent tapped(Activity activity, String step) {
        step(activity, step);
        // Robolectric records intents for other apps rather than running them. Idling first lets
        // the tap's handling issue its intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpShowsTheFaqCallsMailsAndPlaysTheTutorial() throws Exception {
        // Tapping a question shows its answer along with the rest of the FAQ.
        Activity help = launch("menubar", "text:Help", "text:How often are prices updated?");
        assertShows(help, HelpFragment.class, "How often are prices updated?", "How do I stop notifications?",
                "Daily assessments are published by 18:00 IST on working days; weekly ones every Friday.");

        Intent dial = tapped(help, "call");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is URI-encoded into a tel: URI.
        assertEquals(Uri.parse("tel:" + Uri.encode("+91 00000 00000")), dial.getData());
        Intent mail = tapped(help, "mail");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The tutorial opens in the app's own viewer with an embed link, not through a browser.
        Activity tutorial = run(help, "btn_video_tutorial");
        assertEquals(SlidingDetailsActivity.class, tutorial.getClass());
        assertEquals("https://www.youtube.com/embed/abc123XYZ00", tutorial.getIntent().getStringExtra("imagepath"));
    }

    @Test
    public void aGuestSendsLogsWithAValidEmailAndTheIssueToThePortal() throws Exception {
        List<JsonObject> uploads = TestMyApplication.server.logUploads;
        // Counting first means uploads from before this test do not affect the check.
        int before = uploads.size();
        // An email with no domain is refused with a toast, and nothing is uploaded.
        Activity help = launch("menubar", "text:Help", "send_logcat_btn", "email=ravi@", "text_error=Prices do not load", "send_pass");
        assertEquals("please enter email in a valid format", ShadowToast.getTextOfLatestToast());
        assertEquals(before, uploads.size());

        // The email step types after the text already in the field, completing the address from
        // the first attempt.
        run(help, "email=example.com", "send_pass");
        assertEquals("Thank you, your logs have reached our support team", ShadowToast.getTextOfLatestToast());
        // The newest upload is last in the list.
        JsonObject upload = uploads.get(uploads.size() - 1);
        assertEquals("ravi@example.com", upload.get("email").getAsString());
        assertEquals("Prices do not load", upload.get("aboutIssueDetails").getAsString());
    }

    @Test
    public void aSignedInUserChatsAndSendsLogsUnderTheAccountsEmail() throws Exception {
        signIn("asha.verma@example.com", "Steel@123");
        Activity help = launch("menubar", "text:Help", "livechat");
        assertEquals("Chat is not available in this build.", ShadowToast.getTextOfLatestToast());

        // With an account, sending logs needs no typed email; the account's address is uploaded.
        run(help, "send_logcat_btn");
        List<JsonObject> uploads = TestMyApplication.server.logUploads;
        assertEquals("asha.verma@example.com", uploads.get(uploads.size() - 1).get("email").getAsString());
    }
}
