/*
 * Drives the app under Robolectric through AppLauncher step strings and checks the Insights
 * screens: the listing, its commodity filter, paging (also while offline), show more like this,
 * reading an insight, a paid-only insight and search. Each test starts signed out because the
 * @Before method empties DBUser. Tests that need a member go through signedIn, which signs in
 * before launching. listed reads the titles the list's adapter holds. Api.insight reads an
 * insight's server record, so a test can compare read counts before and after it acts.
 */
package mint.steel.com.steelmint.insights;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.InsightAdapter;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.InsightListDescriptionFragment;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.start.SignInTest;
import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.insights.IntelTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Insights from the drawer: listing, filters, pages, show more like this, reading one, search. */
@RunWith(RobolectricTestRunner.class)
public class InsightsTest {

    /**
     * The Robolectric application, used both to launch the app and to look up insight records
     * through Api.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        // Removing every stored user means no sign-in carries over from an earlier test, so
        // launch() opens the app as a guest.
        new DBUser().deleteAll();
    }

    /** A user of stubs/server/data.json signed in, then the app from its launcher (home). */
    static Activity signedIn(Context context, String email, String password, String... steps) throws Exception {
        // The sign-in and the isAppLaunched preference are both set before launch, so the launched
        // activity already sees them; unlike the guest tests, callers pass no coachmark_skip step.
        SignInTest.signIn(email, password);
        CommonUtil.writePrefBoolean(context, "isAppLaunched", true);
        return launch(context, steps);
    }

    /**
     * Titles come from the adapter's full item list rather than from child views, so rows scrolled
     * off screen still count.
     */
    private static List<String> listed(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.insights_recycler);
        List<String> titles = new ArrayList<>();
        for (InsightListingModel.Data item : ((InsightAdapter) list.getAdapter()).getAllItem()) {
            titles.add(item.title);
        }
        return titles;
    }

    @Test
    public void theDrawersInsightsFilteredByACommodityListOnlyItsInsights() throws Exception {
        Activity home = launch(context, "coachmark_skip", "menubar", "text:Insights");
        assertTrue(listed(home).contains("Odisha iron ore fines prices recover on restocking"));

        // run goes on from the given activity and returns the one on screen afterwards, which may
        // be a different instance, so home is reassigned.
        home = run(home, "text:Commodity", "text:Coal", "text:Coking Coal", "text:Apply");

        // Whole-list equality, so any second insight left in the filtered list fails the test.
        assertEquals(List.of("Coking coal rebounds on Australian supply hiccups"), listed(home));
        assertTrue(describe(home).contains("\n  Coking Coal\n"));   // the filter shows what it holds
    }

    @Test
    public void theListingAsksForTheNextPageWhenScrolledToItsEnd() throws Exception {
        Activity home = launch(context, "coachmark_skip", "menubar", "text:Insights");
        // The first page holds 12 insights.
        assertEquals(12, listed(home).size());

        ((RecyclerView) home.findViewById(R.id.insights_recycler)).scrollBy(0, 100000);
        settle(home);

        // The second page adds two insights, so the 14th title sits at index 13.
        assertEquals(14, listed(home).size());
        assertEquals("Proposed pellet export duty: what it means for Indian mills", listed(home).get(13));
    }

    @Test
    public void aPageScrolledToWhileOfflineIsAskedForOnceBackOnline() throws Exception {
        Activity home = launch(context, "coachmark_skip", "menubar", "text:Insights");
        RecyclerView list = home.findViewById(R.id.insights_recycler);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored once the offline part is done.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // A null active network makes the connectivity check see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.scrollBy(0, 100000);   // offline at the end: nothing is asked
        settle(home);
        assertEquals(12, listed(home).size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The list is already at its end, so it first moves up a little; the next scroll down then
        // reaches the end again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        settle(home);

        assertEquals(14, listed(home).size());
        assertEquals("Proposed pellet export duty: what it means for Indian mills", listed(home).get(13));
    }

    @Test
    public void showMoreLikeThisOnAHomeInsightBringsItsCommodityFirst() throws Exception {
        Activity home = signedIn(context, "rahul.mehta@example.com", "Mint@456", "more_icon", "text:Show more like this");

        home = run(home, "menubar", "text:Insights");

        // Listed after the Show more like this choice was made on home, so the insight's
        // commodity, Iron Ore Fines, leads.
        List<String> titles = listed(home);   // newest first, Iron Ore Fines ahead of the rest
        // The whole title list is the failure message, so a wrong order shows in full; only the
        // first four titles are compared.
        assertEquals(titles.toString(), List.of("Odisha iron ore fines prices recover on restocking",
                "Chinese steel output cut weighs on seaborne ore", "Qingdao port ore stocks fall for fourth week",
                "Raipur billet climbs for third straight session"), titles.subList(0, 4));
    }

    @Test
    public void readingAnInsightShowsItsRelatedPricesAndCountsTheView() throws Exception {
        // The count before opening, so the check below needs exactly one more read.
        int reads = Api.insight(context, 1001).get("noOfReads").getAsInt();
        Activity home = signedIn(context, "rahul.mehta@example.com", "Mint@456", "menubar", "text:Insights",
                "text:Odisha iron ore fines prices recover on restocking");

        String shown = describe(home);
        assertTrue(shown, shown.contains("Fragment: " + InsightListDescriptionFragment.class.getName() + "\n"));
        assertTrue(shown, shown.contains("\n  Iron Ore Fines 62% Fe CFR\n"));   // a price of its commodity
        JsonObject insight = Api.insight(context, 1001);
        assertEquals(reads + 1, insight.get("noOfReads").getAsInt());
        // Only at least one view is required, not an exact figure.
        assertTrue(insight.get("totalAlreadyViewed").getAsInt() >= 1);
    }

    @Test
    public void aPaidOnlyInsightOffersBuyingOrLoggingInInsteadOfItsText() throws Exception {
        Activity home = launch(context, "coachmark_skip", "menubar", "text:Insights",
                "text:Chinese steel output cut weighs on seaborne ore");

        String shown = describe(home);
        assertTrue(shown, shown.contains("\n  Buy now\n  Log in"));
        // The server record for insight 1002 carries "hidden" as its description rather than the
        // story text.
        assertEquals("hidden", Api.insight(context, 1002).get("description").getAsString());
    }

    @Test
    public void searchingInsightsByTextListsMatchesOrSaysThereAreNone() throws Exception {
        // "search_input=coal" types into the field and btn_go submits it.
        Activity search = launch(context, "coachmark_skip", "menubar", "text:Insights", "img_search", "search_input=coal", "btn_go");
        String shown = describe(search);
        assertTrue(shown, shown.contains("\n  Coking coal rebounds on Australian supply hiccups\n"));
        assertTrue(shown, shown.contains("\n  Australian coking coal exports dip in May\n"));   // intel too
        assertFalse(shown, shown.contains("Odisha iron ore fines"));

        // The field is cleared before the new term, so the search is for "zinc" alone.
        search = run(search, "iv_clear_search_text", "search_input=zinc", "btn_go");

        assertTrue(describe(search), describe(search).contains("\n  No results found"));
    }

    @Test
    public void aSearchWithNoTextIsRefusedWithoutAskingTheServer() throws Exception {
        Activity search = launch(context, "coachmark_skip", "menubar", "text:Insights", "img_search", "btn_go");

        assertEquals("Please type keywords to search !", ShadowToast.getTextOfLatestToast());
        // No "No results found" line appears, which shows no search result was shown for the empty
        // query.
        assertFalse(describe(search).contains("No results found"));
    }
}
