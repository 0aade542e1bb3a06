/*
 * Robolectric tests for signing out, both from the profile and when the account signs in on
 * another device, and for the device registration and update prompt at start. Each test signs in
 * through the sign-in helper, drives the app with AppLauncher steps, then checks the toast, stored
 * preferences, the screen text from describe and what the test server recorded. Every test starts
 * with no stored user and both static dialog flags cleared. Afterwards the latest-version system
 * property is removed so it does not reach other tests.
 */
package mint.steel.com.steelmint.account;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.LoginFragment;
import mint.steel.com.steelmint.start.SignInTest;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

import static mint.steel.com.steelmint.account.Accounts.home;
import static mint.steel.com.steelmint.account.Accounts.launch;
import static mint.steel.com.steelmint.account.Accounts.loginElsewhere;
import static mint.steel.com.steelmint.account.Accounts.toast;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log out and forced sign-out (2100), and the device registration and update prompt MainActivity makes. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * The Robolectric application, used to write a preference and a secure setting before any
     * activity exists.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        // Deleting every DBUser row leaves no stored user, so each test starts signed out whatever
        // the previous test left.
        new DBUser().deleteAll();
        // These static fields keep their values across tests run in one process, so a dialog flag
        // set earlier must be reset here.
        Constants.IS_LOGOUT_DIALOG_SHOWING = false;
        Constants.IS_APP_UPDATE_DIALOG_SHOWN = false;
    }

    @After
    public void storeHasThisVersion() {
        // System properties are JVM-wide, so the version set in the update test must not outlive
        // it.
        System.clearProperty("stubserver.latestAppVersion");
    }

    @Test
    public void loggingOutFromTheProfileSignsOut() throws Exception {
        SignInTest.signIn("meera.iyer@example.com", "Iyer@2024");

        Activity main = home("navigation_profile", "logout", "text:Yes", "navigation_profile");

        assertEquals("Logged out successfully", toast());
        assertFalse(CommonUtil.isUserLoggedIn(main));
        assertFalse(CommonUtil.isValidString(CommonUtil.getAccessToken(main)));
        // describe puts each shown text on its own line indented by two spaces, so this requires
        // Log in and Register as consecutive texts; passing describe as the message prints the
        // whole screen on failure.
        assertTrue(describe(main), describe(main).contains("\n  Log in\n  Register\n"));
    }

    @Test
    public void aSignInOnAnotherDeviceSignsThisOneOut() throws Exception {
        CommonUtil.writePrefString(context, "PREF_DEVICE_ID", "this-phone");
        SignInTest.signIn("meera.iyer@example.com", "Iyer@2024");
        assertEquals(200, loginElsewhere("meera.iyer@example.com", "Iyer@2024"));

        Activity main = home();
        // describe writes "Window over it" only when a dialog or popup window is on top, so the
        // message must be in such a window and not in the activity's own layout.
        assertTrue(describe(main), describe(main).contains("Window over it")
                && describe(main).contains("Your credentials have been used for sign-in on different device"));
        assertFalse(CommonUtil.isUserLoggedIn(main));

        // run taps the dialog's Ok by its text, then settle follows any started activity, so the
        // returned activity is the top of the task.
        Activity login = run(main, "text:Ok");
        assertEquals(describe(login), LoginActivity.class, login.getClass());
        // describe lists each visible fragment as a "Fragment: name" line, so this exact line
        // proves the login fragment is showing.
        assertTrue(describe(login), describe(login).contains("Fragment: " + LoginFragment.class.getName() + "\n"));

        SignInTest.signIn("meera.iyer@example.com", "Iyer@2024");   // in again, and once more signed in elsewhere
        assertEquals(200, loginElsewhere("meera.iyer@example.com", "Iyer@2024"));
        main = home();
        assertTrue(describe(main), describe(main).contains("Your credentials have been used for sign-in on different device"));
    }

    @Test
    public void theStartRegistersTheDeviceAndOffersANewerVersion() throws Exception {
        SignInTest.signIn("meera.iyer@example.com", "Iyer@2024");
        // Set above the 9.9 that deviceInfo is expected to end with below, so the app sees a newer
        // version.
        System.setProperty("stubserver.latestAppVersion", "10.0");
        // A fixed ANDROID_ID makes the registration findable in the test server's devices map
        // under this key.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-a12");

        Activity main = launch();

        assertEquals(describe(main), MainActivity.class, main.getClass());
        assertTrue(describe(main), describe(main).contains("\n  Update available\n"));
        run(main, "text:Cancel");
        // Cancelling the prompt must leave 1 in the updateAppDialog preference.
        assertEquals(1, CommonUtil.getIntPrefs(main, "updateAppDialog"));
        JsonObject device = TestMyApplication.server.devices.get("phone-a12");
        assertEquals(504, device.get("memid").getAsInt());
        // The registration must carry the same visitor id that the app stored in its own
        // preferences.
        assertEquals(CommonUtil.getIntPrefs(main, Constants.VISITOR_ID), device.get("visitor_id").getAsInt());
        assertTrue(device.get("deviceInfo").getAsString().endsWith(",9.9"));
    }
}
