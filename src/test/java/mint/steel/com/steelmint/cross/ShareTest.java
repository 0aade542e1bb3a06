/*
 * Opens items, taps their share control and inspects the intent the app started, unwrapping a
 * chooser to reach the ACTION_SEND inside it. Each shared text must contain the item's own path
 * and end with the app download line held in APP_LINE.
 */
package mint.steel.com.steelmint.cross;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mint.steel.com.steelmint.databases.DBUser;

import static mint.steel.com.steelmint.cross.Screens.launch;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing an item: the share intent carries the link and text that the app builds for its kind. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Both item kinds must end their text with this line, so a change to the app's closing line
     * breaks both tests.
     */
    private static final String APP_LINE = "\n\nDownload OreWatch mobile application: https://www.orewatch.example/mobile";

    @Before
    public void signedOut() throws Exception {
        new DBUser().deleteAll();
    }

    /** Taps the share control and returns what the app asked the system to share. */
    private static Intent share(Activity activity, String control) {
        step(activity, control);
        // The click handler may post its work to the main looper; idling the looper makes sure the
        // activity start has happened before the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue and returns null if nothing was
        // started, which would fail on the next line with a NullPointerException.
        Intent share = shadowOf(activity).getNextStartedActivity();
        // A chooser wraps the real intent in EXTRA_INTENT, so the caller sees the same ACTION_SEND
        // whether or not the app used a chooser.
        return Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
    }

    private static void assertText(Intent share, String type, String link, String end) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(type, share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The link is only checked for containment, so the host part ahead of the item path can
        // change without breaking the test.
        assertTrue(text, text.endsWith(end) && text.contains(link));
    }

    @Test
    public void anInsightAndAnIntelItemAreSharedAsTheirLinkAndTheAppsLink() throws Exception {
        Activity insight = launch("text:Odisha iron ore fines prices recover on restocking");
        // An insight's path is followed by a prompt to get updates on WhatsApp, while the intel
        // item's expected fragment stops at the newline after its path.
        assertText(share(insight, "share"), "text/plain", "/insights/1001\n\nTo get important updates from OreWatch on WhatsApp", APP_LINE);

        Activity intel = run(insight, "back", "navigation_intel");
        assertText(share(intel, "intel_share"), "text/plain", "/intel/2001\n", APP_LINE);
    }
}
