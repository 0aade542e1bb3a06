/*
 * Registers through the register form, with the SMS code fixed at 4321 by a system property. The
 * new account is found on the server by phone number, since its memid is not known in advance.
 * Setup signs out and sets the code, and teardown clears the property. One test walks the whole
 * form from the home screen, while the other meets each refusal in turn.
 */
package mint.steel.com.steelmint.account;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.LoginFragment;
import mint.steel.com.steelmint.fragment.RegisterFragment;

import static mint.steel.com.steelmint.account.Accounts.home;
import static mint.steel.com.steelmint.account.Accounts.toast;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A guest creates an account (RegisterFragment without a package), the mobile verified by the SMS stand-in's code (setting stubserver.otp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rIN")
public class RegisterTest {

    @Before
    public void guestWithAKnownSmsCode() throws Exception {
        new DBUser().deleteAll();
        System.setProperty("stubserver.otp", "4321");
    }

    @After
    public void randomSmsCodes() {
        System.clearProperty("stubserver.otp");
    }

    /**
     * Returns the first server record whose phoneno equals the typed digits, or null if there is
     * none.
     */
    private static JsonObject userByPhone(String mobile) {
        for (com.google.gson.JsonElement u : TestMyApplication.server.data.getAsJsonArray("users")) {
            if (mobile.equals(u.getAsJsonObject().get("phoneno").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aGuestRegistersFromTheHomePromotionAndIsSentToLogIn() throws Exception {
        // Starts from the home screen's Promotion text as a guest. The mobile must be verified
        // with 4321 before the company details and continue.
        Activity shown = home("text:Promotion", "name_edittext=Kiran Rao", "email_edittext=kiran.rao@example.com",
                "mobile_edittext=9876500088", "get_otp_btn", "enter_otp_view=4321", "verify_otp_btn",
                "company_edittext=Rao Metals", "company_type_edittext", "text:Trader", "relative_apply_timeline", "continue_btn");

        assertEquals(describe(shown), LoginActivity.class, shown.getClass());
        assertTrue(describe(shown), describe(shown).contains("Fragment: " + LoginFragment.class.getName() + "\n"));
        // The +91 in the message comes from the India region in the test's locale qualifiers.
        assertEquals("Registration successful. Log in with an OTP on +91 9876500088.", toast());
        JsonObject account = userByPhone("9876500088");
        assertEquals("Kiran Rao", account.get("name").getAsString());
        assertEquals("kiran.rao@example.com", account.get("email").getAsString());
        assertEquals("Rao Metals", account.get("company").getAsString());
        // Picking Trader stores company_type as a list of objects, whose first entry has id 2.
        assertEquals(2, account.getAsJsonArray("company_type").get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void registrationNeedsAVerifiedMobileTheRightCodeAndANewEmail() throws Exception {
        // The FRAGMENT_NAME extra opens the register form directly in LoginActivity.
        Activity login = settle(start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("FRAGMENT_NAME", "RegisterFragment")));
        // Continue is tapped before any mobile is verified, so it is refused first.
        run(login, "name_edittext=Asha V", "email_edittext=asha.verma@example.com", "company_edittext=Verma", "continue_btn");
        assertEquals("Please verify your mobile number", toast());

        run(login, "mobile_edittext=9876500089", "get_otp_btn", "enter_otp_view=1111", "verify_otp_btn");
        // 1111 does not match the fixed 4321.
        assertEquals("Invalid OTP", toast());

        run(login, "enter_otp_view=4321", "verify_otp_btn", "continue_btn");
        // With the right code the mobile is verified, but the email belongs to an existing user,
        // so registration is refused on the same form.
        assertEquals("This email is already registered. Please log in.", toast());
        assertTrue(describe(login), describe(login).contains("Fragment: " + RegisterFragment.class.getName() + "\n"));
        // A record exists for the verified number, but its email is still empty, so the refused
        // registration wrote nothing onto it.
        assertEquals("", userByPhone("9876500089").get("email").getAsString());
    }
}
