/*
 * Runs forgot-password and change-password against the server's user records, checking results
 * through toasts, field errors and the password stored on the server. Setup signs everyone out.
 * Teardown writes user 504's original password back, because the change test alters that record in
 * place and other tests sign in with the old password. Sign-ins go through SignInTest.signIn,
 * whose result is used as a Context.
 */
package mint.steel.com.steelmint.account;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.ChangePasswordFragment;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.start.SignInTest;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.DBUtil;

import static mint.steel.com.steelmint.account.Accounts.home;
import static mint.steel.com.steelmint.account.Accounts.toast;
import static mint.steel.com.steelmint.account.Accounts.user;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Forgot password and change password (user 504, whose password is put back afterwards). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void signedOut() throws Exception {
        // Removing every locally stored user makes each test start signed out.
        new DBUser().deleteAll();
    }

    @After
    public void passwordBack() {
        // This also runs after a failed test, so a half-finished change cannot leave user 504 with
        // the new password.
        user(504).addProperty("password", "Iyer@2024");
    }

    /**
     * Opens the password login screen directly, taps the forgot link, types the address and sends
     * it.
     */
    private static Activity forgotPassword(String typed) throws Exception {
        Activity login = settle(start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("FRAGMENT_NAME", "LoginFragment")));
        return run(login, "forgot_password", "email_forgot_pwd=" + typed, "send_pwd_btn");
    }

    @Test
    public void forgotPasswordSendsInstructions() throws Exception {
        Activity login = forgotPassword("meera.iyer@example.com");

        assertEquals("Password reset instructions have been sent to meera.iyer@example.com", toast());
        // After a successful send, the login form is shown again.
        assertTrue(login.findViewById(R.id.login_layout).isShown());
    }

    @Test
    public void forgotPasswordAsksForAnAddressAndNamesAnUnknownOne() throws Exception {
        Activity login = forgotPassword("");
        // An empty entry is refused with an error on the TextInputLayout, not with a toast.
        // String.valueOf turns a missing error into "null", so the comparison still runs.
        assertEquals("Please Enter Email Id Or Mobile Number",
                String.valueOf(((TextInputLayout) login.findViewById(R.id.email_forgot_layout)).getError()));
        // No request went out, so no toast was raised.
        assertNull(toast());

        run(login, "email_forgot_pwd=nobody@example.com", "send_pwd_btn");
        // The second try, on the same screen, is refused by the server for an unknown address.
        assertEquals("User not found", toast());
    }

    @Test
    public void aChangedPasswordSignsOutAndOnlyTheNewOneSignsIn() throws Exception {
        SignInTest.signIn("meera.iyer@example.com", "Iyer@2024");

        // Opens the profile tab and its change-password entry, then types the old password, the
        // new one and the retyped one before submitting.
        Activity main = home("navigation_profile", "pers_chngpsw", "old_password_edittext=Iyer@2024",
                "new_password_edittext=Iyer@2025", "reenter_new_password_edittext=Iyer@2025", "chng_pwd_btn");

        assertEquals("Password changed successfully. Please log in again.", toast());
        // A successful change signs the user out and leaves MainActivity on its home fragment.
        assertTrue(describe(main), describe(main).contains("Fragment: " + HomeFragment.class.getName() + "\n"));
        assertFalse(CommonUtil.isUserLoggedIn(main));
        // Signing in with the old password is now refused.
        SignInTest.signIn("meera.iyer@example.com", "Iyer@2024");
        assertEquals("Incorrect password", toast());
        // The new password signs in as user 504.
        assertTrue(CommonUtil.isUserLoggedIn(SignInTest.signIn("meera.iyer@example.com", "Iyer@2025")));
        assertEquals(504, DBUtil.getLogged().getMemid());
    }

    @Test
    public void changePasswordChecksTheRetypedAndTheOldPassword() throws Exception {
        SignInTest.signIn("meera.iyer@example.com", "Iyer@2024");

        // Both checks would fail here: the old password is wrong and the retyped one is short. The
        // toast shows that the match check comes first.
        Activity main = home("navigation_profile", "pers_chngpsw", "old_password_edittext=Iyer@2000",
                "new_password_edittext=Iyer@2025", "reenter_new_password_edittext=Iyer@202", "chng_pwd_btn");
        assertEquals("Password not matched", toast());

        // With the typed "5", the retyped field must now equal the new password, as the changed
        // toast shows, so the old-password check is reached.
        run(main, "reenter_new_password_edittext=5", "chng_pwd_btn");
        assertEquals("Old password is incorrect", toast());
        // The refused change keeps the user on the change-password screen.
        assertTrue(describe(main), describe(main).contains("Fragment: " + ChangePasswordFragment.class.getName() + "\n"));
        // The server's record still holds the original password.
        assertEquals("Iyer@2024", user(504).get("password").getAsString());
    }
}
