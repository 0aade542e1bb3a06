package mint.steel.com.steelmint.cross;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start and what a screen shows, for the tests of search, notifications, help, chat, share and banners. */
final class Screens {

    private Screens() {
    }

    /** The app from its launcher, past the walkthrough (skipped the first time), then the steps. */
    static Activity launch(String... steps) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Starts from the launcher intent as a user tap would, and settles before any step.
        Activity activity = settle(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
        // While isAppLaunched is unset the walkthrough comes first, so it is skipped only then.
        if (!CommonUtil.readPrefBoolean(context, "isAppLaunched", false)) {
            activity = run(activity, "coachmark_skip");
        }
        return run(activity, steps);
    }

    /** The fragment (or activity) shows, with each text on a line of its own. */
    static void assertShows(Activity activity, Class<?> screen, String... texts) {
        String shown = describe(activity);
        // The description names the screen as ": <class>\n" and each text as its own line indented
        // two spaces. Matching whole lines keeps a longer text from counting as a shorter one.
        // endsWith covers the last line, which has no newline.
        assertTrue(shown, shown.contains(": " + screen.getName() + "\n"));
        for (String text : texts) {
            assertTrue(text + " in\n" + shown, shown.contains("\n  " + text + "\n") || shown.endsWith("\n  " + text));
        }
    }

    static void assertLacks(Activity activity, String... texts) {
        String shown = describe(activity);
        for (String text : texts) {
            // Uses the same whole-line match, so a text that only appears inside a longer one
            // still counts as absent.
            assertFalse(text + " in\n" + shown, shown.contains("\n  " + text + "\n") || shown.endsWith("\n  " + text));
        }
    }
}
