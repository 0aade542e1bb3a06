/*
 * Checks the portfolio's tabs, and taking a price out and putting it back, against member 501's
 * portfolio in TestMyApplication.server's data. Before each test it clears the stored user and the
 * recent-prices table, then signs in. portfolio reads the server's id set for one kind. selectTab
 * finds a tab by its title anywhere in the view tree, for tabs that no step name reaches.
 */
package mint.steel.com.steelmint.portfolio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.model.TableRecentPrices;
import mint.steel.com.steelmint.start.SignInTest;

import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.home;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user's portfolio, and adding a price to it and taking one out with the status sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortfolioTest {

    @Before
    public void signedIn() throws Exception {
        new DBUser().deleteAll();
        // Clearing recent prices keeps rows stored by earlier tests off the screen.
        new TableRecentPrices().deleteAll();
        SignInTest.signIn("asha.verma@example.com", "Steel@123");
    }

    /** The ids of one kind in the user's portfolio as the server keeps it. */
    static Set<Integer> portfolio(String kind) {
        Set<Integer> ids = new HashSet<>();
        // Only member 501 is searched, since that is who signs in here. If that member is missing,
        // the set comes back empty, while a member without the portfolio kind makes this throw.
        for (JsonElement u : TestMyApplication.server.data.getAsJsonArray("users"))
            if (((JsonObject) u).get("memid").getAsInt() == 501)
                for (JsonElement id : ((JsonObject) u).getAsJsonObject("portfolio").getAsJsonArray(kind)) ids.add(id.getAsInt());
        return ids;
    }

    /** Taps the tab of that title in whichever tab bar has it. */
    static boolean selectTab(View view, String title) {
        // The search is depth-first: it checks this view's own tabs first and then each child in
        // order, so the first match in tree order is the one selected.
        if (view instanceof TabLayout)
            for (int i = 0; i < ((TabLayout) view).getTabCount(); i++)
                if (title.contentEquals(((TabLayout) view).getTabAt(i).getText())) {
                    ((TabLayout) view).getTabAt(i).select();
                    return true;
                }
        // The instanceof test is part of the loop condition, so a view that is not a ViewGroup
        // simply ends the search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (selectTab(((ViewGroup) view).getChildAt(i), title)) return true;
        // It returns false when no tab bar in the tree has that title, and callers assert on the
        // result.
        return false;
    }

    @Test
    public void thePortfolioShowsTheUsersPricesForexInsightsAndTenders() throws Exception {
        // AppLauncher.home opens home and then the portfolio tab.
        Activity portfolio = home("navigation_portfolio");
        assertShows(portfolio, "Iron Ore Fines 62% Fe", "Billet 100x100 mm", "NMDC keeps lump ore prices unchanged for June");
        // HRC is a price the member has not added, so it must not be listed.
        assertFalse(describe(portfolio).contains("HRC 2.5-8 mm"));

        // The Currency tab is selected through the TabLayout itself, and settle then lets its
        // content draw.
        assertTrue(selectTab(portfolio.getWindow().getDecorView(), "Currency"));
        assertShows(settle(portfolio), "83.4700");   // USD / INR
        assertFalse(describe(portfolio).contains("7.2519"));   // USD / CNY

        // The Tenders tab is reached by tapping its text, unlike Currency.
        assertShows(run(portfolio, "text:Tenders"), "Supply of 5,000 t TMT bars Fe500D");
    }

    @Test
    public void aRowTakenOutAndAPriceAddedFromItsDetailsShowInThePortfolio() throws Exception {
        Activity portfolio = home("navigation_portfolio", "img_portfolio_toggle");   // the first row, Iron Ore Fines 62% Fe
        assertShows(portfolio, "Removed from your portfolio");
        // Price 101 is Iron Ore Fines 62% Fe, and the server has to drop it from the member's
        // prices.
        assertFalse(portfolio(("prices")).contains(101));
        // Back closes the status sheet, and the portfolio list has to refresh without that row.
        run(portfolio, "back");
        assertFalse(describe(portfolio).contains("Iron Ore Fines 62% Fe"));

        // The price is added back from its details page, reached through explore and the full
        // price list.
        Activity details = run(portfolio, "navigation_explore", "view_all_prices_btn", "text:Iron Ore Fines 62% Fe", "btn_portfolio");
        assertShows(details, "Added to your portfolio");
        assertTrue(portfolio("prices").contains(101));
        // Three backs return to the main screen, and the refreshed portfolio then lists both
        // prices again.
        assertShows(run(details, "back", "back", "back", "navigation_portfolio"), "Iron Ore Fines 62% Fe", "Billet 100x100 mm");
    }
}
