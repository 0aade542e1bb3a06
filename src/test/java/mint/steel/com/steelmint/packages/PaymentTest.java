/*
 * Pays for the Steel Pro package from a member's home and checks the server's record of member 501
 * afterwards. The cancel path goes through CheckoutActivity. The success path calls
 * LoginActivity.onPaymentSuccess directly, first with another order's PaymentData and then with
 * the order the screen shows, both built by Plans.checkoutResult.
 */
package mint.steel.com.steelmint.packages;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.razorpay.CheckoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.HomeFragment;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.packages.Plans.checkoutResult;
import static mint.steel.com.steelmint.packages.Plans.home;
import static mint.steel.com.steelmint.packages.Plans.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying for a package through Razorpay's checkout, which can't be reached here; the app reports the result to the server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * These steps go from home to the payment screen for Steel Pro, and both tests share them.
     */
    private static final String[] STEEL_PRO = {"upgrade_now_btn", "text:Steel Pro", "continue_btn"};

    /** The reference shown is the order's id at the payment service. */
    private static String orderId(Activity payment) {
        // If the label's prefix ever changes, the whole label comes back, and the success call
        // would then name an order the server does not know.
        return ((TextView) payment.findViewById(R.id.tv_ref_id)).getText().toString().replace("Reference ID: ", "");
    }

    @Test
    public void aCancelledCheckoutLeavesTheMemberUnpaid() throws Exception {
        // The pay button leaves the payment screen for the checkout activity.
        Activity checkout = run(home("asha.verma@example.com", "Steel@123", STEEL_PRO), "btn_pay");
        assertEquals(describe(checkout), CheckoutActivity.class, checkout.getClass());

        // Backing out and confirming the cancel returns to LoginActivity, which shows a failure
        // message.
        Activity payment = run(checkout, "back", "text:Cancel Payment");
        assertEquals(describe(payment), LoginActivity.class, payment.getClass());
        assertShows(payment, "Sorry!");
        // The member stays "Demo" and still has exactly the one subscription held before paying.
        assertEquals("Demo", member(501).get("user_type").getAsString());
        assertEquals(1, member(501).getAsJsonArray("subscriptions").size());
    }

    /** Only this test's own call brings a successful payment: the server records it and the member goes home. */
    @Test
    public void aSuccessfulPaymentMakesThePackageTheMembersAndGoesHome() throws Exception {
        Activity payment = home("asha.verma@example.com", "Steel@123", STEEL_PRO);
        // Pressing pay creates the order whose id the screen then shows as its reference. The
        // checkout it opens is left unused.
        run(payment, "btn_pay");
        ((LoginActivity) payment).onPaymentSuccess("pay_X9", checkoutResult("order_of_another", "pay_X9"));
        // Settling lets the server's answer to the mismatched order arrive before the check.
        settle(payment);
        assertEquals("a payment of another order pays nothing", "Demo", member(501).get("user_type").getAsString());

        ((LoginActivity) payment).onPaymentSuccess("pay_A1", checkoutResult(orderId(payment), "pay_A1"));
        // Settling lets the answer for the matching order arrive before the check.
        settle(payment);
        assertShows(payment, "Continue to HOME");

        JsonObject member = member(501);
        assertEquals("Paid", member.get("user_type").getAsString());
        // Index 1 is the subscription this payment added after the existing one, with package 2
        // for 365 days.
        JsonObject pro = member.getAsJsonArray("subscriptions").get(1).getAsJsonObject();
        assertEquals(2, pro.get("packageId").getAsInt());
        assertEquals(365, pro.get("days").getAsInt());

        // Continuing to home leaves LoginActivity for MainActivity showing HomeFragment.
        Activity home = run(payment, "btn_return_to_home");
        assertEquals(describe(home), MainActivity.class, home.getClass());
        assertTrue(describe(home), describe(home).contains("Fragment: " + HomeFragment.class.getName() + "\n"));
    }
}
