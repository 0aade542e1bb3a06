/*
 * Drives the app the way a tapped link would. Each test builds a browsable VIEW intent, lets the
 * package manager choose the receiving activity from the manifest, then starts and settles it. The
 * screen it ends on is read through describe's text dump. A known item must end on MainActivity
 * showing the right fragment and the item's title, while an id the server cannot resolve leaves
 * the app on the splash.
 */
package mint.steel.com.steelmint.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SplashActivity;
import mint.steel.com.steelmint.fragment.InsightListDescriptionFragment;
import mint.steel.com.steelmint.fragment.IntelFragment;
import mint.steel.com.steelmint.fragment.PriceDetailsFragment;
import mint.steel.com.steelmint.fragment.PriceListFragment;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Links a host delivers open SplashActivity (the manifest's filters), which opens their screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** The VIEW intent a browser or messenger sends, resolved through the manifest as Android does. */
    private static Activity open(String link) throws Exception {
        // A browser's link carries CATEGORY_BROWSABLE, so only filters that accept browsable links
        // can match, just as on a real tap.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity returns the one activity the system would pick, so the next check proves
        // that the manifest, not the test, sends the link to the splash.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // The link is the failure message, so a failure names which link resolved elsewhere.
        assertEquals(link, SplashActivity.class.getName(), target.activityInfo.name);
        // setClassName pins the intent to the resolved component. settle then runs until the
        // splash has handed off, or until nothing more happens.
        return settle(start(view.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name)));
    }

    /**
     * The whole dump is each assertion's message, so a mismatch prints the full screen.
     */
    private static void assertShows(Activity activity, Class<?> fragment, String text) {
        String shown = describe(activity);
        assertEquals(shown, MainActivity.class, activity.getClass());
        assertTrue(shown, shown.contains("Fragment: " + fragment.getName() + "\n"));
        // Matching the text as its own indented line stops a longer title that merely contains it
        // from passing.
        assertTrue(shown, shown.contains("\n  " + text + "\n"));
    }

    @Test
    public void sharedLinksOfAPriceAnInsightAndAnIntelItemOpenThatItem() throws Exception {
        // Each path shape, prices, insights and intel, must reach its own fragment with the item's
        // title.
        assertShows(open("https://www.company.example/prices/104"), PriceDetailsFragment.class, "Billet 100x100 mm");
        assertShows(open("https://www.company.example/insights/1003"), InsightListDescriptionFragment.class,
                "Raipur billet climbs for third straight session");
        assertShows(open("https://www.company.example/intel/2001"), IntelFragment.class, "NMDC keeps lump ore prices unchanged for June");
    }

    @Test
    public void aLinkWithAQueryOpensItsScreenThroughTheDeepLinkHelper() throws Exception {
        // A link with a query string on another host takes a different route in the app, and
        // commodityId 2 must land on the price list.
        assertShows(open("https://www.app-host.example/open?commodityId=2"), PriceListFragment.class, "Iron Ore Fines 62% Fe");
    }

    @Test
    public void aSharedLinkTheServerCannotResolveStaysOnTheSplash() throws Exception {
        // Id 999 is one the server cannot resolve.
        Activity splash = open("https://www.company.example/prices/999");

        assertEquals(describe(splash), SplashActivity.class, splash.getClass());
        // Not finishing shows that the splash stays open rather than closing with nowhere to go.
        assertFalse(splash.isFinishing());
    }
}
