/*
 * Opens price details the way a tapped price notification does, and checks what a member without a
 * paid package sees. notification builds the launcher intent with the notification's extras, and
 * notified adds showDescription "Y" and runs the steps. Details come from the server by itemID: a
 * paid-only price hides its value and rationale, and an unknown id brings an error toast.
 */
package mint.steel.com.steelmint.prices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.start.SignInTest;

import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static mint.steel.com.steelmint.prices.PricesTest.assertNotShown;
import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.prices.PricesTest.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the price screens rest on: details fetched by id, paid-only prices hidden, an unknown price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PriceRulesTest {

    @Before
    public void signedOut() throws Exception {
        // Every test begins signed out and then signs in as the member it needs.
        new DBUser().deleteAll();
    }

    /** Starts the app from its launcher as a price notification's tap does. */
    private static Activity notified(String itemID, String... steps) throws Exception {
        // showDescription "Y" is added on top of the shared extras, and the start is settled
        // before the steps run.
        return run(settle(start(notification(itemID).putExtra("showDescription", "Y"))), steps);
    }

    /** The launcher intent of a price notification, without its showDescription. */
    private static Intent notification(String itemID) {
        Context context = RuntimeEnvironment.getApplication();
        // These extras are what a price notification's tap delivers.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("NOTIFICATION_DATA", "price").putExtra("category", "price")
                .putExtra("itemID", itemID).putExtra("priceType", "spot_prices");
    }

    @Test
    public void aPriceNotificationFetchesTheDetailsHidesPaidOnlyPricesAndSaysWhenAPriceIsUnknown() throws Exception {
        SignInTest.signIn("rahul.mehta@example.com", "Mint@456");   // no paid package
        // The walkthrough shows only on this first start, so later starts in the same test take no
        // coachmark_skip step.
        Activity details = notified("104", "coachmark_skip");
        assertShows(details, "Billet 100x100 mm", "₹ 41800", "300 (0.72%)", "Rationale");

        details = notified("103");
        assertShows(details, "Iron Ore Fines 62% Fe CFR", "CFR Qingdao", "Methodology");
        // Price 103 is paid-only for this member, so both its value and its rationale stay hidden.
        assertNotShown(details, "$ 107");
        assertNotShown(details, "Rationale");
        // With no data to plot, the assessment chart draws its empty-period message.
        assertTrue(drawn(details.findViewById(R.id.chart_assessment)).contains("No Data for Selected Period"));

        // Id 999 is unknown to the server. The activity is not kept, because only the toast is
        // checked.
        notified("999");
        assertEquals("Unable to refresh price details", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPriceNotificationWithoutShowDescriptionOpensTheDetails() throws Exception {
        SignInTest.signIn("rahul.mehta@example.com", "Mint@456");
        // Without showDescription, the same price still opens its full details, rationale
        // included.
        Activity details = run(settle(start(notification("104"))), "coachmark_skip");
        assertShows(details, "Billet 100x100 mm", "₹ 41800", "Rationale");
    }
}
