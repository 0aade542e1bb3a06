/*
 * Tests of e-mail and password sign-in. signIn opens LoginActivity with the extras that show
 * LoginFragment, fills both fields, clicks log in and settles; other test classes call it to get a
 * signed-in user. The three tests cover the outcomes: success stores the user and token and closes
 * the screen, a wrong password shows the server's message and stores nothing, and a blank password
 * sets a field error with no toast.
 */
package mint.steel.com.steelmint.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.DBUtil;

import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in with e-mail and password on LoginFragment, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** The user table outlives a test (one database per process). */
    @Before
    public void signedOut() throws Exception {
        new DBUser().deleteAll();
    }

    /** Opens LoginFragment as SMActivity.launchLogin does, types, taps log in and lets the answer arrive. */
    public static Activity signIn(String user, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("FRAGMENT_NAME", "LoginFragment").putExtra("request_mode_on", true);
        Activity login = start(intent);
        ((EditText) login.findViewById(R.id.email_edittext)).setText(user);
        ((EditText) login.findViewById(R.id.password_edittext)).setText(password);
        // The click runs the login handler; settle then lets the server's answer arrive and
        // returns the activity the app ends on, which may be this finishing login screen.
        login.findViewById(R.id.login_btn).performClick();
        return settle(login);
    }

    @Test
    public void signingInStoresTheUserAndClosesTheLoginScreen() throws Exception {
        Activity login = signIn("asha.verma@example.com", "Steel@123");

        DBUser user = DBUtil.getLogged();
        // 501 is the member id the server gives this account, so a match shows the stored row came
        // from the response and not only from the form.
        assertEquals(501, user.getMemid());
        assertEquals("asha.verma@example.com", user.getEmail());
        assertTrue(CommonUtil.isUserLoggedIn(login));
        // A token is stored with the user, and later requests need it.
        assertTrue(CommonUtil.isValidString(CommonUtil.getAccessToken(login)));
        // After success the login screen finishes itself.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordLeavesTheUserSignedOutAndSaysWhy() throws Exception {
        Activity login = signIn("asha.verma@example.com", "Steel@124");

        // The server's message reaches the user as a toast, word for word.
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertNull(DBUtil.getLogged());
        assertFalse(CommonUtil.isUserLoggedIn(login));
        // On failure the screen stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aBlankPasswordIsAskedForWithoutCallingTheServer() throws Exception {
        Activity login = signIn("asha.verma@example.com", "");

        EditText password = login.findViewById(R.id.password_edittext);
        assertEquals(login.getString(R.string.enter_password), String.valueOf(password.getError()));
        // The wrong-password test shows that a server answer toasts, so having no toast here means
        // the request was never sent.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(DBUtil.getLogged());
    }
}
