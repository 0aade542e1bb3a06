/*
 * Runs a search from Home's search icon and checks what each tab of the search screen shows for a
 * term, then that a term with no match gives the empty message. The field is cleared directly
 * before the second term, so that term is typed into an empty box.
 */
package mint.steel.com.steelmint.cross;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.GenericSearchEntireAppFragment;
import mint.steel.com.steelmint.fragment.PriceTabFragment;
import mint.steel.com.steelmint.fragment.TenderGenericSearchFragment;
import mint.steel.com.steelmint.fragment.TrendingListFragment;

import static mint.steel.com.steelmint.cross.Screens.assertLacks;
import static mint.steel.com.steelmint.cross.Screens.assertShows;
import static mint.steel.com.steelmint.cross.Screens.launch;
import static mint.steel.com.steelmint.host.AppLauncher.run;

/** Search across the app from Home's search icon: prices, insights/intel and tenders in their tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void signedOut() throws Exception {
        // Only the stored user is cleared, so the search runs as a guest.
        new DBUser().deleteAll();
    }

    @Test
    public void typedTextFindsPricesInsightsAndTendersOrShowsThatNothingMatches() throws Exception {
        // The "search_input=pellet" step types the term and btn_go submits it; the prices tab is
        // the one shown first.
        Activity search = launch("search_icon", "search_input=pellet", "btn_go");
        assertShows(search, PriceTabFragment.class, "Iron Ore Pellets 63% Fe");
        // Price items that lack the term must be filtered out, not just listed after the match.
        assertLacks(search, "Iron Ore Fines 62% Fe", "Billet 100x100 mm");

        // Switching tabs reuses the submitted term, so insights and tenders are checked without
        // searching again.
        search = run(search, "text:Insights/Intel");
        assertShows(search, TrendingListFragment.class, "Pellet makers eye Southeast Asian buyers",
                "Government reviews pellet export duty proposal");
        search = run(search, "text:Tenders");
        assertShows(search, TenderGenericSearchFragment.class, "Purchase of 30,000 t iron ore pellets");

        ((EditText) search.findViewById(R.id.search_input)).setText("");
        // For an unmatched term the search fragment shows its own empty message, and the earlier
        // pellet result must be gone rather than left on screen.
        search = run(search, "search_input=zinc", "btn_go");
        assertShows(search, GenericSearchEntireAppFragment.class, "No results found");
        assertLacks(search, "Iron Ore Pellets 63% Fe");
    }
}
