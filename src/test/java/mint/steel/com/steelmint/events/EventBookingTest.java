/*
 * Walks a signed-in user through booking an event ticket: choosing a currency and plan, filling
 * the delegate form with its OTP, reaching the payment screen and then the card checkout. The OTP
 * never appears on screen; it is captured from the SMS line that the test server prints to
 * standard output. Each test starts from freshStart, so no stored user or cache is carried over.
 */
package mint.steel.com.steelmint.events;

import android.app.Activity;

import com.razorpay.CheckoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventBookTicketsAttendeesDetails;
import mint.steel.com.steelmint.activity.EventPaymentDetailsActivity;

import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.events.EventScreens.events;
import static mint.steel.com.steelmint.events.EventScreens.freshStart;
import static mint.steel.com.steelmint.events.EventScreens.item;
import static mint.steel.com.steelmint.events.EventScreens.server;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Booking a ticket: plans by currency, the delegate's details with the OTP, and the payment up to the checkout. */
@RunWith(RobolectricTestRunner.class)
public class EventBookingTest {

    /**
     * These shared steps pick one delegate, open the details form and enter an Indian mobile
     * number with its country code; the number must match the one the pattern in otp looks for.
     */
    private static final String[] DELEGATE = {"text:1 Delegate", "enterDelegateDetailButton", "mobile_edittext_1step=9876500001",
            "country_code_1step", "text:India (+91)"};

    @Before
    public void fresh() throws Exception {
        freshStart();
    }

    /** Asks for the OTP and returns the one the server's SMS carries. */
    private static String otp(Activity details) throws Exception {
        // System.out is redirected only around the OTP request and restored in finally, so a
        // failing step cannot leave later output swallowed.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            run(details, "get_otp_btn_1_step");
        } finally {
            System.setOut(out);
        }
        // Takes the first four-digit code printed for this number; if nothing matches, the
        // assertion shows everything that was captured.
        Matcher code = Pattern.compile("SMS to \\+91 9876500001: (\\d{4}) is your OTP").matcher(sms.toString());
        assertTrue(sms.toString(), code.find());
        return code.group(1);
    }

    @Test
    public void aDelegateBooksInDollarsUpToTheCheckout() throws Exception {
        Activity plans = events(true, "text:Coal & Coke Conclave", "book_now_button", "price_dropdown", "text:USD", "text:Apply");
        // After switching to USD, both plans must show dollar prices.
        assertShows(plans, "USD", "Early Bird", "Standard", "$144", "$132");

        Activity details = run(plans, DELEGATE);
        // Entering the captured code and verifying fills in the delegate's name, company and city,
        // which the next line checks.
        run(details, "enter_otp_view=" + otp(details), "verify_otp_btn");
        assertShows(details, "Asha Verma", "Verma Steels Pvt Ltd", "Raipur");

        Activity payment = run(details, "Proceed_to_PaymentButton");
        assertEquals(EventPaymentDetailsActivity.class, payment.getClass());
        // The total is more than the plan price: 169.92 equals 144 x 1.18, and the payment screen
        // must show that figure.
        assertShows(payment, "Coal & Coke Conclave - Early Bird", "1 delegate x USD 144", "Pay USD 169.92");

        assertEquals(CheckoutActivity.class, run(payment, "btn_pay").getClass());
        // Reaching the checkout does not mark the event as attended on the server, so iAttended
        // stays N.
        assertEquals("N", item(server("events?section=event"), "eventID", 62).get("iAttended").getAsString());
    }

    /** No package chosen, or a wrong OTP: the user stays where he is, told why. */
    @Test
    public void aPackageAndTheRightOtpAreNeeded() throws Exception {
        Activity plans = events(true, "text:Coal & Coke Conclave", "book_now_button", "enterDelegateDetailButton");
        // With no plan chosen, the details button only shows a toast.
        assertEquals("Please select the Package", ShadowToast.getTextOfLatestToast());

        Activity details = run(plans, DELEGATE);
        assertEquals(EventBookTicketsAttendeesDetails.class, details.getClass());
        // Picks a code that is sure to differ from the real one, so the test cannot pass by chance
        // when the server happens to send 1111.
        String wrong = otp(details).equals("1111") ? "2222" : "1111";
        run(details, "enter_otp_view=" + wrong, "verify_otp_btn");

        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // After a failed verification the name field stays disabled, so the form cannot be
        // completed.
        assertFalse(details.findViewById(R.id.name_edittext).isEnabled());
    }
}
