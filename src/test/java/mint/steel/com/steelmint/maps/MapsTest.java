/*
 * Opens the map screens from the launcher under Robolectric, with native graphics and a 411×891 dp
 * screen, and checks where map markers, list rows and filter choices lead. maps() opens
 * MapsActivity from the Mumbai tile. tapMapUntil keeps touching markers until a given line shows.
 * shows and assertScreen read AppLauncher's text description of the screen to check lines, the
 * host activity and its fragment. The tender filter tests tick boxes found by boxBeside, count
 * them with ticked, and read the saved choice back through CommonUtil from the local database.
 * Every test starts signed out.
 */
package mint.steel.com.steelmint.maps;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.host.AppLauncher.beside;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.home;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The map screens (MapsActivity and the map tabs), run from the launcher as a user taps, on
 * the Play services map stand-in (stubs/), against the server replacement and its data. A map
 * marker is touched by its description: a cluster's is "Marker". The screen is a phone's: on
 * Robolectric's default 320 dp one the event venues stay one cluster that zooming cannot split.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MapsTest {

    @Before
    public void signedOut() throws Exception {
        // Clearing stored users makes each test run as a guest, which the tender test relies on
        // for its log-in prompt.
        new DBUser().deleteAll();
    }

    /** MapsActivity with its bottom tabs, from a region tile's map button. */
    private static Activity maps(String... steps) throws Exception {
        // home opens the app and runs the tile and map-button steps; run then applies the caller's
        // steps from there.
        return run(home("text:Mumbai", "img_maps"), steps);
    }

    /**
     * Touches the item's marker (its title is the item's id) or, while it stands in a cluster, the
     * first cluster on the map, until the screen shows the text (a cluster's list).
     */
    private static Activity tapMapUntil(Activity activity, int itemId, String text) throws Exception {
        // At most six taps. A map that never shows the text falls through to assertShows, which
        // fails, instead of looping forever.
        for (int taps = 0; taps < 6 && !shows(activity, text); taps++) {
            // When the item's marker shows as "[id]" on a line of its own it is tapped by its bare
            // id; otherwise the first cluster, "Marker", is tapped. For example, with item 201
            // still clustered, each pass taps "Marker" until "[201]" appears.
            activity = run(activity, shows(activity, "[" + itemId + "]") ? "text:" + itemId : "text:Marker");
        }
        assertShows(activity, text);
        return activity;
    }

    private static boolean shows(Activity activity, String text) {
        String shown = describe(activity);
        // Only a whole line matches: either followed by a newline, or as the last line with
        // nothing after it. So "Iron Ore" does not match the line "Iron Ore Fines".
        return shown.contains("\n  " + text + "\n") || shown.endsWith("\n  " + text);
    }

    private static void assertScreen(Activity activity, Class<?> host, String fragment) {
        String shown = describe(activity);
        assertEquals(shown, host, activity.getClass());
        // The fragment is named by its simple name within the app's fragment package.
        assertTrue(shown, shown.contains("Fragment: mint.steel.com.steelmint.fragment." + fragment + "\n"));
    }

    @Test
    public void thePriceListsMapClustersThePricesAtTheirPlacesAndARowOpensThePrice() throws Exception {
        Activity maps = home("view_all_prices_btn", "img_maps");
        assertScreen(maps, MapsActivity.class, "PriceMapFragment");
        maps = tapMapUntil(maps, 201, "Iron Ore 62% Fe Futures");
        maps = run(maps, "text:Iron Ore 62% Fe Futures");
        // Tapping the cluster's row leaves MapsActivity for the price details in MainActivity.
        assertScreen(maps, MainActivity.class, "PriceDetailsFragment");
        assertShows(maps, "Iron Ore 62% Fe Futures");
    }

    @Test
    public void thePriceMapsCurrencyFilterReloadsThePricesInTheChosenCurrency() throws Exception {
        Activity maps = home("view_all_prices_btn", "img_maps", "currency_converter", "text:INR", "text:Apply");
        assertShows(maps, "INR");
        maps = tapMapUntil(maps, 201, "Iron Ore 62% Fe Futures");
        // A line starting with the rupee sign and a space shows the prices were reloaded in INR.
        assertTrue(describe(maps), describe(maps).contains("\n  ₹ "));
    }

    @Test
    public void theInsightsTabShowsTheInsightsOfAPlaceAndOneOpensItsStory() throws Exception {
        Activity maps = maps("navigation_insights");
        assertScreen(maps, MapsActivity.class, "InsightsMapFragment");
        maps = tapMapUntil(maps, 1002, "Chinese steel output cut weighs on seaborne ore");
        maps = run(maps, "text:Chinese steel output cut weighs on seaborne ore");
        assertScreen(maps, MainActivity.class, "InsightListDescriptionFragment");
        assertShows(maps, "Chinese steel output cut weighs on seaborne ore");
    }

    @Test
    public void theTendersTabListsThePlacesTendersAndAGuestOpeningOneIsAskedToLogIn() throws Exception {
        Activity maps = maps("navigation_tender");
        assertScreen(maps, MapsActivity.class, "TenderMapFragment");
        maps = tapMapUntil(maps, 3008, "Purchase of 30,000 t iron ore pellets");
        maps = run(maps, "text:Purchase of 30,000 t iron ore pellets");
        assertScreen(maps, MainActivity.class, "TenderDetailsFragment");
        assertShows(maps, "Log in or subscribe to view this tender.");
    }

    @Test
    public void theTenderFilterKeepsTheTenderTypeTicked() throws Exception {
        Activity maps = maps("filter_icon", "text:Tender type");
        assertScreen(maps, MapsActivity.class, "TendersFilterFragment");
        assertShows(maps, "All", "buy", "sell", "services");
        // Ticks the first filter check box, then Apply stores the filter as JSON; "All" must
        // appear in it as a quoted string.
        maps = run(maps, "chk_filter", "text:Apply");
        assertTrue(describe(maps), CommonUtil.getTenderFiltersFromLocalDb().filterString.contains("\"All\""));
    }

    /** On a phone whose screen shows part of the commodity list, so its rows are reused as it scrolls. */
    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void theTenderFiltersCommodityRowsShowTheirNamesAndEachTickStaysWithItsRow() throws Exception {
        Activity maps = maps();
        // Steel is marked not selectable in the local database before the filter opens, so its row
        // is built from the changed record.
        for (DBCommodityTenders row : CommonUtil.getTendersCommoditiesFromLocalDB()) {
            if (row.name.equals("Steel")) {   // a row the server marks not selectable
                row.selectable = false;
                row.update("name = ?", new String[]{"Steel"});
            }
        }
        maps = run(maps, "filter_icon", "text:Commodity");
        assertShows(maps, "Iron Ore", "Iron Ore Fines", "Steel");
        View rows = maps.findViewById(R.id.recycler_tender_filter);
        // A not-selectable row hides its box as INVISIBLE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, boxBeside(rows, "Steel").getVisibility());

        boxBeside(rows, "Iron Ore").performClick();
        // Three swipes, each one viewport high, with a settle after each so the list lays out the
        // rows it reuses.
        for (int swipe = 0; swipe < 3; swipe++) {
            rows.scrollBy(0, rows.getHeight());
            maps = settle(maps);
        }
        assertEquals(0, ticked(rows));   // Iron Ore is out of sight
        View coal = (View) boxBeside(rows, "Coal").getParent(), meltingScrap = (View) boxBeside(rows, "Melting Scrap").getParent();   // in Steel's row, reused
        // Matching title colours show that the row reused from Steel does not keep Steel's
        // not-selectable look.
        assertEquals(((TextView) coal.findViewById(R.id.txt_title)).getCurrentTextColor(), ((TextView) meltingScrap.findViewById(R.id.txt_title)).getCurrentTextColor());
        for (int swipe = 0; swipe < 3; swipe++) {
            rows.scrollBy(0, -rows.getHeight());
            maps = settle(maps);
        }
        // Back at the top, exactly one shown box is ticked and it is Iron Ore's, so the tick
        // followed the item, not the reused view.
        assertEquals(1, ticked(rows));
        assertTrue(boxBeside(rows, "Iron Ore").isChecked());

        run(maps, "text:Apply");
        String saved = CommonUtil.getTenderFiltersFromLocalDb().filterString;
        // Only Iron Ore was ticked, so it is the only commodity in the saved filter.
        assertTrue(saved, saved.contains("\"selectedCommodities\":[\"Iron Ore\"]"));
    }

    @Test
    public void aTenderFilterTickOrUntickKeepsTheRegionsAndCompaniesSavedBefore() throws Exception {
        Activity maps = maps("filter_icon", "text:Region");
        View rows = maps.findViewById(R.id.recycler_tender_filter);
        // The region and company ticks are all applied together on the first Apply.
        boxBeside(rows, "Raipur").performClick();
        maps = run(maps, "text:Company");
        boxBeside(rows, "Steelmint").performClick();
        boxBeside(rows, "Coalmint").performClick();
        maps = run(maps, "text:Apply", "filter_icon", "text:Region");
        // The list view is looked up again after the filter reopens, because the earlier reference
        // belongs to the panel shown before.
        rows = maps.findViewById(R.id.recycler_tender_filter);
        boxBeside(rows, "Mumbai").performClick();
        maps = run(maps, "text:Company");
        boxBeside(rows, "Coalmint").performClick();   // unticked
        run(maps, "text:Apply");
        String saved = CommonUtil.getTenderFiltersFromLocalDb().filterString;
        // The earlier Raipur stays first and Mumbai is added after it; company keeps Steelmint
        // alone once Coalmint is unticked.
        assertTrue(saved, saved.contains("\"selectedRegions\":[\"Raipur\",\"Mumbai\"]"));
        assertTrue(saved, saved.contains("\"company\":[\"Steelmint\"]"));
    }

    /** A saved sort is the one ticked when the filter opens again; the Tender date panel shows no sort to tap. */
    @Test
    public void theTenderFilterShowsTheSavedSortAndTenderDateNoSortOptions() throws Exception {
        // The zToa sort is chosen and applied, and the filter is opened again to see what it
        // shows.
        Activity maps = maps("filter_icon", "text:zToa", "text:Apply", "filter_icon");
        RadioGroup sorts = maps.findViewById(R.id.radio_filter_grp);
        // The checked button's text names the sort that was restored.
        assertEquals("zToa", ((RadioButton) sorts.findViewById(sorts.getCheckedRadioButtonId())).getText().toString());

        maps = run(maps, "text:Tender date");
        // aToz is missing as a whole line, so the Tender date panel shows no sort choices.
        assertFalse(describe(maps), describe(maps).contains("\n  aToz\n"));
    }

    /** The check box in the row that shows the label. */
    private static CheckBox boxBeside(View view, String label) {
        // The chk_filter box is searched for in the row that holds the label text.
        return beside(view, label, R.id.chk_filter);
    }

    private static int ticked(View rows) {
        int ticked = 0;
        // Only rows currently attached to the list are visited, so items scrolled out of sight
        // never count.
        for (int i = 0; i < ((ViewGroup) rows).getChildCount(); i++) {
            CheckBox box = ((ViewGroup) rows).getChildAt(i).findViewById(R.id.chk_filter);
            // isShown is false for an INVISIBLE box, so a not-selectable row is not counted even
            // if its box is checked.
            if (box.isShown() && box.isChecked()) ticked++;
        }
        return ticked;
    }

    @Test
    public void theEventsTabShowsEachEventAtItsVenue() throws Exception {
        Activity maps = maps("navigation_events");
        assertScreen(maps, MapsActivity.class, "EventsMapFragment");
        tapMapUntil(maps, 65, "Ferro Alloys Workshop");
    }

    @Test
    public void theMapsBarSearchesTheAppShowsNotificationsAndGoesBackToTheLists() throws Exception {
        Activity maps = maps("img_search");
        assertScreen(maps, MainActivity.class, "GenericSearchEntireAppFragment");
        // Back returns to the maps screen; the bell then opens notifications inside MapsActivity.
        maps = run(maps, "back", "notifications_home");
        assertScreen(maps, MapsActivity.class, "NotificationFragment");
        // The map button on the maps bar leads back to HomeFragment in MainActivity.
        maps = run(maps, "back", "map_btn");
        assertScreen(maps, MainActivity.class, "HomeFragment");
    }
}
