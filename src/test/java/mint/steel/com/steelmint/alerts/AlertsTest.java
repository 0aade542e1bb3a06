/*
 * Signs in a seeded user, drives the app's alert screens through AppLauncher steps, and checks
 * both the screen text and the alerts the server replacement stores for that user. alerts() and
 * ids() read the server's data anew on each call, so they reflect what a step has just sent. The
 * first test edits existing alerts from the profile. The second sets and removes alerts from a
 * price's and a tender's details, then finds them in the profile list.
 */
package mint.steel.com.steelmint.alerts;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.start.SignInTest;

import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.home;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user's price and tender alerts from the profile, and alerts set on (and taken off) a price and a tender. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertsTest {

    @Before
    public void signedIn() throws Exception {
        // Clears any stored user, so each test signs in from scratch.
        new DBUser().deleteAll();
        SignInTest.signIn("asha.verma@example.com", "Steel@123");
    }

    /** The user's alerts as the server keeps them. */
    static JsonObject alerts() {
        // Looks up memid 501 in the server's users. A missing user fails the test instead of
        // returning null.
        for (JsonElement u : TestMyApplication.server.data.getAsJsonArray("users"))
            if (((JsonObject) u).get("memid").getAsInt() == 501) return ((JsonObject) u).getAsJsonObject("alerts");
        throw new AssertionError("no user 501");
    }

    static Set<Integer> ids(String list) {
        Set<Integer> ids = new HashSet<>();
        // A list the server has not created yet counts as empty, so "not contains" checks pass
        // before any alert exists.
        if (alerts().has(list)) for (JsonElement id : alerts().getAsJsonArray(list)) ids.add(id.getAsInt());
        return ids;
    }

    @Test
    public void myAlertsAreSwitchedOffGivenOtherLeadDaysAndDeleted() throws Exception {
        Activity alerts = home("text:Profile", "pers_noti");
        assertShows(alerts, "HRC 2.5-8 mm", "Purchase of 30,000 t iron ore pellets");

        // Loads the next page of alerts before looking for the two below.
        run(alerts, "text:Load more");
        assertShows(alerts, "Thermal Coal 5500 NAR CFR", "Rebar Fe500D 12-25 mm");

        run(alerts, "switch_price_alert");   // HRC's alert, on
        // Switching HRC's alert off puts its id, 106, into pricesOff.
        assertTrue(ids("pricesOff").contains(106));

        run(alerts, "img_tender_edit", "increase_days", "submit_alert_btn");   // the pellets tender's, off, 3 days before
        // One increase takes the lead days from 3 to 4. Saving also switches the tender's alert
        // on, so 3008 leaves tendersOff.
        assertEquals(4, alerts().get("days3008").getAsInt());
        assertFalse(ids("tendersOff").contains(3008));

        // Deletion waits for YES in the confirmation, then drops 106 from the server's list and
        // the row from the screen.
        run(alerts, "img_price_delete", "text:YES");
        assertFalse(ids("prices").contains(106));
        assertFalse(describe(alerts).contains("HRC 2.5-8 mm"));
    }

    @Test
    public void alertsSetOnAPriceAndOnATenderShowInMyAlerts() throws Exception {
        Activity details = home("view_all_prices_btn", "text:Iron Ore Fines 62% Fe", "btn_alert");
        assertShows(details, "Alert set successfully");
        // Counts the toasts so far, to show that the removal message below is not a new toast.
        int toasts = ShadowToast.shownToastCount();
        assertShows(run(details, "back", "btn_alert"), "Alert deleted");   // a second tap takes it off
        assertEquals("no toast after it", toasts, ShadowToast.shownToastCount());
        assertFalse(ids("prices").contains(101));
        // A third tap sets the alert again.
        run(details, "back", "btn_alert");
        assertTrue(ids("prices").contains(101));

        details = run(details, "back", "back", "back", "menubar", "text:Tenders", "img_search", "search_input=scrap", "btn_go",
                "text:Sale of 2,000 t HMS scrap", "img_alert", "increase_days", "increase_days", "submit_alert_btn");
        assertShows(details, "[Remove alert]");
        // A new tender alert starts at zero lead days, so two increases give 2.
        assertEquals(2, alerts().get("days3004").getAsInt());

        // Loads two more pages of the profile's alerts before looking for the new ones.
        Activity alerts = run(details, "back", "back", "back", "navigation_profile", "pers_noti", "text:Load more", "text:Load more");
        assertShows(alerts, "Iron Ore Fines 62% Fe", "Sale of 2,000 t HMS scrap");
    }
}
