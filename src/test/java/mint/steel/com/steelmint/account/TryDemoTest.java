/*
 * Opens the plans from a guest's profile tab, switches the prices to INR, and checks the selected
 * plan's price line. It then calls the page's "android" JavaScript bridge object directly, as the
 * loaded page would, and checks where each bridge method navigates. Setup signs everyone out and
 * clears the static RELOAD_PACKAGE_TRY_DEMO flag, so the test starts with it off whatever ran
 * before.
 */
package mint.steel.com.steelmint.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.TryDemoActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.LoginFragment;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.WebAppInterface;

import static mint.steel.com.steelmint.account.Accounts.home;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guest's Register opens the plans (packageDetails' slider) and the plans page, whose "android" bridge reaches LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class TryDemoTest {

    @Before
    public void guestOnAFreshStart() throws Exception {
        new DBUser().deleteAll();
        Constants.RELOAD_PACKAGE_TRY_DEMO = false;
    }

    @Test
    public void thePlansShowTheirPriceAndThePagesBridgeOpensLogin() throws Exception {
        // btn_book_now opens TryDemoActivity. The price dropdown is switched to INR and applied
        // before the screen is read.
        Activity demo = home("navigation_profile", "btn_book_now", "price_dropdown", "text:INR", "text:Apply");

        assertEquals(describe(demo), TryDemoActivity.class, demo.getClass());
        // The selected plan's name, marker, rupee sign and amount must appear as consecutive lines
        // in the dump.
        assertTrue(describe(demo), describe(demo).contains("\n  Steel Pro\n  [Selected]\n  ₹\n  4999/\n"));

        // Takes the object the WebView registered under "android", so calling its methods matches
        // what the page's script reaches.
        WebAppInterface page = (WebAppInterface) shadowOf((WebView) demo.findViewById(R.id.webview)).getJavascriptInterface("android");
        page.goToScreenUpgrade("");
        // The upgrade call starts LoginActivity for a result. Reading the intent from both started
        // lists consumes it, so it is not followed later.
        Intent upgrade = shadowOf(demo).getNextStartedActivityForResult().intent;
        shadowOf(demo).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), upgrade.getComponent().getClassName());
        // The FRAGMENT_NAME extra asks LoginActivity for the package selection screen.
        assertEquals("PackageSelectionFragment", upgrade.getStringExtra("FRAGMENT_NAME"));

        page.goToScreenLogin("");
        // This time the started activity is followed, and it must open LoginActivity on its login
        // fragment.
        Activity login = settle(demo);
        assertEquals(describe(login), LoginActivity.class, login.getClass());
        assertTrue(describe(login), describe(login).contains("Fragment: " + LoginFragment.class.getName() + "\n"));
    }
}
