/*
 * Runs the OTP sign-in and sign-up flows against a test phone number and code set as system
 * properties. Setup fixes the code at 123456, and each test picks the accepted number before
 * typing. A success must end on MainActivity with a stored logged-in user whose memid is matched
 * against the server's records, and failures are read from the latest toast. Both properties are
 * cleared after every test, so a number set here cannot reach another test class.
 */
package mint.steel.com.steelmint.account;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.DBUtil;

import static mint.steel.com.steelmint.account.Accounts.toast;
import static mint.steel.com.steelmint.account.Accounts.user;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Signing in with the mobile number, verified by the Firebase stand-in's test number
 * (settings firebase.auth.testPhoneNumber / testCode), on a phone in India (+91 preselected).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rIN")
public class MobileSignInTest {

    @Before
    public void signedOut() throws Exception {
        // Deleting every stored user means each test starts signed out, so getLogged reflects only
        // what the test itself did.
        new DBUser().deleteAll();
        // Only the code is shared, because the accepted number differs from case to case.
        System.setProperty("firebase.auth.testCode", "123456");
    }

    @After
    public void noTestNumber() {
        System.clearProperty("firebase.auth.testPhoneNumber");
        System.clearProperty("firebase.auth.testCode");
    }

    /** LoginActivity as the splash opens it for a returning user with nobody signed in: the "get updates" screen. */
    private static Activity getUpdates(String mobile, String code) throws Exception {
        // Without a FRAGMENT_NAME extra, LoginActivity opens on the get-updates screen.
        Activity login = settle(start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
        // The steps run in order: type the number, ask for a code, type the code, submit. A step
        // of the form "id=text" types into that view.
        return run(login, "mobile_edittext=" + mobile, "get_otp_btn", "enter_otp_view=" + code, "submit_otp_btn");
    }

    @Test
    public void getUpdatesSignsInAKnownMobile() throws Exception {
        // The number is written with spaces here, but the ten typed digits together with the
        // preselected +91 still count as this number.
        System.setProperty("firebase.auth.testPhoneNumber", "+91 98765 00002");

        Activity home = getUpdates("9876500002", "123456");

        assertEquals(describe(home), MainActivity.class, home.getClass());
        // 502 is the memid the server already holds for this mobile, so this is a sign-in, not a
        // new account.
        assertEquals(502, DBUtil.getLogged().getMemid());
        assertTrue(CommonUtil.isUserLoggedIn(home));
    }

    @Test
    public void getUpdatesSignsUpANewMobile() throws Exception {
        // No known user has this number, so submitting the code creates one.
        System.setProperty("firebase.auth.testPhoneNumber", "+919876500077");

        Activity home = getUpdates("9876500077", "123456");

        assertEquals(describe(home), MainActivity.class, home.getClass());
        // The new account is found through the stored memid, and its server record holds the ten
        // typed digits without the country code.
        assertEquals("9876500077", user(DBUtil.getLogged().getMemid()).get("phoneno").getAsString());
        assertEquals("Mobile number verified", toast());
    }

    @Test
    public void aWrongCodeOrAnotherNumberIsRefused() throws Exception {
        System.setProperty("firebase.auth.testPhoneNumber", "+919876500002");

        // 654321 differs from the configured 123456, so the code check fails.
        Activity login = getUpdates("9876500002", "654321");
        assertEquals("The verification code is invalid.", toast());

        // The same screen is reused to ask for a code for "1", which is not the configured test
        // number.
        run(login, "mobile_edittext=1", "get_otp_btn");
        assertTrue(toast(), toast().startsWith("Phone verification is not available"));
        assertEquals(describe(login), LoginActivity.class, login.getClass());
        // Neither refused attempt stored a user.
        assertNull(DBUtil.getLogged());
    }

    @Test
    public void logInWithOtpSignsIn() throws Exception {
        System.setProperty("firebase.auth.testPhoneNumber", "+919876500001");
        // The FRAGMENT_NAME extra opens the password login screen instead of get-updates.
        Activity login = settle(start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("FRAGMENT_NAME", "LoginFragment")));

        // login_with_otp_btn switches that screen to the OTP path, after which the steps match the
        // get-updates flow.
        run(login, "login_with_otp_btn", "mobile_edittext=9876500001", "get_otp_btn", "enter_otp_view=123456", "submit_otp_btn");

        assertEquals(501, DBUtil.getLogged().getMemid());
        // After this sign-in, LoginActivity closes itself rather than opening MainActivity.
        assertTrue(login.isFinishing());
    }
}
