/*
 * Tests choosing a subscription package. Each test starts from Plans.home, given a member's email
 * and password, or nulls for a guest, plus tap steps. It checks the listed plans and prices, the
 * payment breakdown, a guest's registration with an OTP, the one-time free trial, and a plan
 * screen opened from a package notification. Plans.member reads a member's record on the server by
 * email or by id, so a test can check what an action stored there.
 */
package mint.steel.com.steelmint.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.PaymentFragment;
import mint.steel.com.steelmint.fragment.RegisterFragment;
import mint.steel.com.steelmint.util.CurrencyUtils;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static mint.steel.com.steelmint.packages.Plans.home;
import static mint.steel.com.steelmint.packages.Plans.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing a package (currency, duration, price breakdown), registerNew for a member. */
@RunWith(RobolectricTestRunner.class)
public class PackageSelectionTest {

    @Test
    public void aMemberChoosesAPlanInRupeesAndSeesItsBreakdownBeforePaying() throws Exception {
        // INR is picked in the price dropdown before logging in, so the plans that follow are
        // priced in rupees.
        Activity plans = home("asha.verma@example.com", "Steel@123", "try_demo_li", "price_dropdown", "text:INR", "text:Apply", "login_btn");
        assertEquals(describe(plans), LoginActivity.class, plans.getClass());
        // The 12-month Steel Enterprise bill is INR 114,683.
        assertShows(plans, "Steel Enterprise", "Billed INR 114,683 for 12 months");

        Activity payment = run(plans, "text:Steel Enterprise", "continue_btn", "see_price_breakdown");
        assertTrue(describe(payment), describe(payment).contains("Fragment: " + PaymentFragment.class.getName() + "\n"));
        // The pay button shows the same amount, INR 114,683, unformatted as 114683.0.
        assertShows(payment, "Steel Enterprise", "Pay INR 114683.0", "GST @18%", "Billed INR 114,683 for 12 months");
    }

    /** A guest is sent to register first; registerNew then makes the account and the order, still unpaid. */
    @Test
    public void aGuestRegistersOnTheWayToPayment() throws Exception {
        // The server takes this system property as the OTP to accept, matching the
        // "enter_otp_view=4321" step below.
        System.setProperty("stubserver.otp", "4321");
        try {
            // Null credentials start the app as a guest, so choosing Steel Pro leads to the
            // register form rather than to payment.
            Activity register = home(null, null, "navigation_profile", "btn_book_now", "login_btn", "text:Steel Pro", "continue_btn");
            assertTrue(describe(register), describe(register).contains("Fragment: " + RegisterFragment.class.getName() + "\n"));

            // Fills the form, verifies the OTP, picks Trader as the company type, and continues to
            // payment.
            Activity payment = run(register, "name_edittext=Kiran Rao", "email_edittext=kiran.rao@example.com", "mobile_edittext=9876500088",
                    "get_otp_btn", "enter_otp_view=4321", "verify_otp_btn", "company_edittext=Rao Metals",
                    "company_type_edittext", "text:Trader", "relative_apply_timeline", "continue_btn");
            assertTrue(describe(payment), describe(payment).contains("Fragment: " + PaymentFragment.class.getName() + "\n"));
            assertShows(payment, "Pay USD 612.0");
        } finally {
            // Cleared in finally, so the OTP setting never leaks into later tests, even when an
            // assertion fails.
            System.clearProperty("stubserver.otp");
        }
        JsonObject kiran = member("kiran.rao@example.com");
        assertEquals("Kiran Rao", kiran.get("name").getAsString());
        // The account exists but holds no subscription, so the order is still unpaid.
        assertFalse(kiran.has("subscriptions"));
    }

    /** The free trial starts at once, without a payment, and only once a member. */
    @Test
    public void theFreeTrialStartsOnceAMember() throws Exception {
        Activity started = home("meera.iyer@example.com", "Iyer@2024", "upgrade_now_btn", "text:Free Trial", "continue_btn");
        assertShows(started, "Your 7-day Free Trial has started.");
        // The member's first subscription is the trial, with package 1 for 7 days.
        JsonObject trial = member(504).getAsJsonArray("subscriptions").get(0).getAsJsonObject();
        assertEquals(1, trial.get("packageId").getAsInt());
        assertEquals(7, trial.get("days").getAsInt());

        Activity refused = home("asha.verma@example.com", "Steel@123", "upgrade_now_btn", "text:Free Trial", "continue_btn");
        assertShows(refused, "You have already used the Free Trial. Please choose a paid package.");
        // The refused request adds nothing, so this member still has exactly one subscription.
        assertEquals(1, member(501).getAsJsonArray("subscriptions").size());
    }

    /** A package notification asks for that package alone, in the currency the screen shows. */
    @Test
    public void aPackageNotificationShowsThatPackageAloneInTheShownCurrency() throws Exception {
        // Stored users and currencies are reset here, since this test starts the app itself rather
        // than going through home.
        new DBUser().deleteAll();
        CurrencyUtils.resetCurrencies();
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent carries the notification extras: category "package" and item 3.
        Intent tapped = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("NOTIFICATION_DATA", "1").putExtra("category", "package").putExtra("itemID", "3");
        Activity plans = run(settle(start(tapped)), "coachmark_skip");
        assertShows(plans, "USD", "Steel Enterprise", "Billed USD 1,166 for 12 months");
        // Steel Pro is absent as a line, so only the notified package is listed.
        assertFalse(describe(plans), describe(plans).contains("\n  Steel Pro\n"));
    }
}
