/*
 * Exercises the subscription screen reached from the drawer, the profile and the event dashboard.
 * Each test starts from Plans.home, which clears the stored user and chosen currency and signs in.
 * The tests check toasts, the switch state and the server's record through Plans.member. Member
 * 501 has an active free trial that can renew, and member 502's package has ended.
 */
package mint.steel.com.steelmint.packages;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.fragment.LoginFragment;
import mint.steel.com.steelmint.fragment.PaymentFragment;
import mint.steel.com.steelmint.fragment.SubscriptionFragment;
import mint.steel.com.steelmint.fragment.UpgradeFragment;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.packages.Plans.home;
import static mint.steel.com.steelmint.packages.Plans.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Subscription details, auto-renew, and upgrade from the subscription screen. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private static String autoRenewal(int memid) {
        // Only the first subscription's flag is read, as "Y" or "N". A memid the server lacks
        // makes member return null, and this then throws.
        return member(memid).getAsJsonArray("subscriptions").get(0).getAsJsonObject().get("autoRenewal").getAsString();
    }

    @Test
    public void theDrawersSubscriptionShowsThePlanAndTurnsAutoRenewOn() throws Exception {
        Activity details = home("asha.verma@example.com", "Steel@123", "menubar", "text:Subscription");
        assertTrue(describe(details), describe(details).contains("Fragment: " + SubscriptionFragment.class.getName() + "\n"));
        // Both the count "3" and the plan name have to appear on the subscription screen.
        assertShows(details, "3", "Free Trial");

        // One tap turns renewal on both in the app and on the server, as the toast and the "Y"
        // confirm.
        run(details, "auto_renew_switch");
        assertEquals("Auto-renewal enabled", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", autoRenewal(501));
    }

    @Test
    public void aGuestsSubscriptionAsksToLogIn() throws Exception {
        // A null email keeps the user a guest, so the drawer's subscription item leads to the
        // login screen instead.
        Activity login = home(null, null, "menubar", "text:Subscription");
        assertEquals(describe(login), LoginActivity.class, login.getClass());
        assertTrue(describe(login), describe(login).contains("Fragment: " + LoginFragment.class.getName() + "\n"));
    }

    /** An ended package can't be set to renew: the switch goes back off. */
    @Test
    public void anEndedPackageKeepsAutoRenewOff() throws Exception {
        // The switch is tapped on member 502's ended package, which the app has to refuse.
        Activity details = home("rahul.mehta@example.com", "Mint@456", "navigation_profile", "pers_subs", "auto_renew_switch");
        assertEquals("This package has ended. Please renew it.", ShadowToast.getTextOfLatestToast());
        // The switch is put back off on screen, and the server keeps "N".
        assertFalse(((Checkable) details.findViewById(R.id.auto_renew_switch)).isChecked());
        assertEquals("N", autoRenewal(502));
    }

    @Test
    public void upgradingFromTheEventProfileGoesOnToPayment() throws Exception {
        // Only the side effects are needed here, a clean state and the member signed in, so the
        // returned home is dropped.
        home("asha.verma@example.com", "Steel@123");
        // The event dashboard is started directly, as its own activity, and not reached through
        // the home screen.
        Activity events = settle(start(new Intent(RuntimeEnvironment.getApplication(), EventDashboardActivity.class)));
        Activity upgrade = run(events, "navigation_profile", "pers_subs", "upgrade_now_btn");
        assertTrue(describe(upgrade), describe(upgrade).contains("Fragment: " + UpgradeFragment.class.getName() + "\n"));

        // The price breakdown step is what moves from the upgrade screen to the payment fragment
        // in LoginActivity.
        Activity payment = run(upgrade, "text:Steel Pro", "continue_btn", "see_price_breakdown");
        assertEquals(describe(payment), LoginActivity.class, payment.getClass());
        assertTrue(describe(payment), describe(payment).contains("Fragment: " + PaymentFragment.class.getName() + "\n"));
        // The plan name and the yearly bill must both appear, in USD, for 12 months.
        assertShows(payment, "Steel Pro", "Billed USD 612 for 12 months");
    }
}
