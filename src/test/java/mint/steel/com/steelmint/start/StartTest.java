/*
 * Tests of a start from the launcher. launch fires the launcher intent and advances the main
 * looper five seconds so the splash timer runs. It then checks which activity the splash started,
 * or that the splash itself stayed when nothing was started, and settles on the final screen.
 * assertShowing checks the activity class and the fragment line in describe's output. The
 * isAppLaunched preference and whether a user is stored decide between the walkthrough, home and
 * login.
 */
package mint.steel.com.steelmint.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SplashActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.CaptureMobileFragment;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.fragment.WalkThroughFragment;
import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting the app from the launcher: SplashActivity picks walkthrough, home or login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The user table outlives a test (one database per process). */
    @Before
    public void noStoredUser() throws Exception {
        new DBUser().deleteAll();
    }

    /** Launches as the launcher does, checks the screen the splash timer opens and returns the one the app settles on. */
    private Activity launch(Class<? extends Activity> opened) throws Exception {
        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Advancing the main looper's clock five seconds runs the work posted for that span,
        // including the splash timer that picks the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // peek leaves the intent queued, so settle can still follow it.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        // With nothing started the splash stays on screen, so the expected class is SplashActivity
        // itself; on a first launch the walkthrough is shown inside it.
        assertEquals(opened.getName(), (next == null ? splash.getComponentName() : next.getComponent()).getClassName());
        return settle(splash);
    }

    private static void assertShowing(Activity activity, Class<?> screen, Class<?> fragment) {
        String shown = describe(activity);
        assertEquals(shown, screen, activity.getClass());
        // The trailing newline keeps a fragment name from matching a longer class name that starts
        // the same way.
        assertTrue(shown, shown.contains("Fragment: " + fragment.getName() + "\n"));
    }

    @Test
    public void theFirstLaunchShowsTheWalkthrough() throws Exception {
        assertShowing(launch(SplashActivity.class), SplashActivity.class, WalkThroughFragment.class);
    }

    @Test
    public void aWalkthroughPagesSkipOpensHome() throws Exception {
        Activity home = run(launch(SplashActivity.class), "skip_prices");

        assertShowing(home, MainActivity.class, HomeFragment.class);
    }

    @Test
    public void aSignedInStartOpensHomeWithTheServersPrices() throws Exception {
        SignInTest.signIn("asha.verma@example.com", "Steel@123");
        // Marking the app as launched skips the walkthrough, so the splash chooses by whether a
        // user is stored.
        CommonUtil.writePrefBoolean(context, "isAppLaunched", true);

        Activity home = launch(MainActivity.class);

        assertShowing(home, MainActivity.class, HomeFragment.class);
        // A price title from the server on its own line shows that home loaded the signed-in
        // user's prices.
        assertTrue(describe(home).contains("\n  Iron Ore Pellets 63% Fe\n"));
    }

    @Test
    public void aSignedOutStartOpensLogin() throws Exception {
        // No user is stored after @Before, so the splash sends this returning launch to login,
        // which shows the mobile number fragment.
        CommonUtil.writePrefBoolean(context, "isAppLaunched", true);

        assertShowing(launch(LoginActivity.class), LoginActivity.class, CaptureMobileFragment.class);
    }
}
