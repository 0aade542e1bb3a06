/*
 * Drives the price screens end to end under Robolectric. Each test starts the app through the
 * AppLauncher helpers, taps views by id or by visible text, and checks the indented text tree that
 * describe prints. Setup empties the user, recent-price and recent-forex tables, so every test
 * begins signed out with no recent history. The private helpers find a row's check box or radio
 * button by its label, record the strings a chart draws, collect nested WebViews, and trigger a
 * pull-to-refresh on whichever price tab fragment is resumed.
 */
package mint.steel.com.steelmint.prices;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.PriceTabFragment;
import mint.steel.com.steelmint.model.TableRecentForex;
import mint.steel.com.steelmint.model.TableRecentPrices;
import mint.steel.com.steelmint.start.SignInTest;

import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.home;
import static mint.steel.com.steelmint.host.AppLauncher.beside;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.screen;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The price screens, each run from the launcher as a user taps and
 * types, against the server replacement and its data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PricesTest {

    /** The tables outlive a test (one database per process). */
    @Before
    public void signedOutWithNothingViewed() throws Exception {
        // Deleting the stored users signs the app out. The two recent tables feed the Recent tabs,
        // so rows left over from an earlier test would show up in
        // pricesAndRatesOpenedBeforeShowInTheRecentTabs.
        new DBUser().deleteAll();
        new TableRecentPrices().deleteAll();
        new TableRecentForex().deleteAll();
    }

    /**
     * describe puts each shown text on its own line, indented by two spaces, so this check matches
     * a whole line only. For example, "Iron Ore Fines 62% Fe" is not found inside the line "Iron
     * Ore Fines 62% Fe CFR". The endsWith branch covers the last line, which has no trailing
     * newline.
     */
    static void assertNotShown(Activity activity, String text) {
        String shown = describe(activity);
        assertFalse(text + " in\n" + shown, shown.contains("\n  " + text + "\n") || shown.endsWith("\n  " + text));
    }

    /** The texts a view draws. */
    static List<String> drawn(View view) {
        List<String> texts = new ArrayList<>();
        // Bitmap.createBitmap throws on a width or height of zero, so a view that has not been
        // laid out still gets a 1x1 bitmap. Both overrides skip super, so nothing is painted and
        // only the strings are recorded.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
            @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                // This overload passes a whole sequence plus a range, so only the start..end slice
                // that is actually drawn is kept.
                texts.add(text.subSequence(start, end).toString());
            }
        });
        return texts;
    }

    @Test
    public void homeSnapshotSwitchesSectionAndCurrencyAndARowGoesToThePortfolio() throws Exception {
        // Signs in before Home opens, so the row's portfolio toggle acts on that user's portfolio.
        SignInTest.signIn("rahul.mehta@example.com", "Mint@456");
        Activity home = home();
        assertShows(home, "Iron Ore Fines 62% Fe", "₹ 5500", "50 (0.92%)");

        home = run(home, "img_portfolio_toggle");   // the first row, Iron Ore Fines 62% Fe
        assertShows(home, "Added to your portfolio");

        // "back" dismisses the confirmation before the section spinner is used. After switching to
        // Futures, the spot row must be gone, not merely moved down the list.
        home = run(home, "back", "spinnerbtn", "text:Futures");
        assertShows(home, "Futures", "Iron Ore 62% Fe Futures", "$ 105");
        assertNotShown(home, "Iron Ore Fines 62% Fe");

        // The Currency section lists pairs, each with its rate and its change.
        home = run(home, "spinnerbtn", "text:Currency");
        assertShows(home, "USD", "INR", "83.4700", "-0.0500 (-0.06%)", "EUR");
    }

    @Test
    public void theListingChangesWithTheCurrencyAndARegionFilter() throws Exception {
        Activity list = home("view_all_prices_btn");
        assertShows(list, "Iron Ore Fines 62% Fe", "₹ 5500", "View more (2)", "Iron Ore Fines 62% Fe CFR");

        // Choosing USD in the dropdown and applying it re-renders the same rows in dollars.
        list = run(list, "price_dropdown", "text:USD", "text:Apply");
        assertShows(list, "USD", "$ 66", "$ 502");

        list = run(list, "img_filter", "checkb1", "btn_apply_filter");   // Iron Ore Fines: India only
        assertShows(list, "Iron Ore Fines 62% Fe");
        assertNotShown(list, "Iron Ore Fines 62% Fe CFR");

        // The mega-menu is dismissed without applying, and the list is then reloaded. The region
        // filter applied above must survive both steps.
        list = refreshed(run(list, "imagemegamenu", "dissmissDialog"));   // the mega-menu closed unapplied
        assertShows(list, "Iron Ore Fines 62% Fe");
        assertNotShown(list, "Iron Ore Fines 62% Fe CFR");

        list = run(list, "imagemegamenu");   // the mega-menu: Steel, then the box beside Rebar
        ((ExpandableListView) screen(list).findViewById(R.id.listView_expandable)).expandGroup(1);
        // Expanding a group adds its child rows only after layout, so settle runs before the check
        // box is searched for.
        list = settle(list);
        // boxBeside returns null when no row carries the label, so a missing Rebar row fails here
        // with a NullPointerException.
        boxBeside(screen(list), "Rebar").performClick();
        list = run(list, "btn_apply_filter");
        assertShows(list, "Rebar Fe500D 12-25 mm", "Rebar HRB400 12-25 mm");
    }

    /** The list pulled down, as the page's swipe layout reports it to the page. */
    private static Activity refreshed(Activity list) throws Exception {
        // New children are appended to the list while it is walked by index, and the size is
        // re-read on every pass. The loop therefore reaches fragments at every nesting depth. Only
        // a resumed PriceTabFragment is refreshed, so tabs that are not on screen do not reload.
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) list).getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
            if (fragments.get(i) instanceof PriceTabFragment && fragments.get(i).isResumed())
                ((PriceTabFragment) fragments.get(i)).onRefresh();
        }
        // Settling lets the reload's server answer arrive and re-render before the caller asserts.
        return settle(list);
    }

    @Test
    public void aRegionsFilterCollapsesACommodityAndKeepsOnePicked() throws Exception {
        // Opens the region screen's bottom filter and expands its dropdown. Every commodity must
        // start collapsed.
        Activity region = home("text:Mumbai", "img_filter", "dropdown_filter", "dropdown_filter_up");
        assertShows(region, "Iron Ore", "[Expand]");
        assertNotShown(region, "[Collapse]");

        radioBeside(region.findViewById(R.id.recycler_bottom_filter), "Iron Ore").performClick();
        // The sheet is closed and reopened to show that the pick is kept between openings.
        region = run(region, "close_bottom_filter", "img_filter");   // opened again on the one picked
        View rows = region.findViewById(R.id.recycler_bottom_filter);
        assertTrue(radioBeside(rows, "Iron Ore").isChecked());
        // The rows behave as a single choice: picking Steel must uncheck Iron Ore.
        radioBeside(rows, "Steel").performClick();
        assertFalse(radioBeside(rows, "Iron Ore").isChecked());
        assertTrue(radioBeside(rows, "Steel").isChecked());
    }

    /** The radio button in the row that shows the label. */
    private static RadioButton radioBeside(View view, String label) {
        // Delegates to AppLauncher.beside, narrowed to the filter row's radio id.
        return beside(view, label, R.id.radio_filter);
    }

    /** The check box in the row that shows the label. */
    private static View boxBeside(View view, String label) {
        // Searches depth first. In each ViewGroup, if a direct child TextView's text equals the
        // label, the first CheckBox among that group's direct children is returned. If the label
        // matches but the group has no check box, the search carries on into the children. It
        // returns null when nothing matches.
        if (view instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) view;
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof TextView && label.contentEquals(((TextView) row.getChildAt(i)).getText()))
                    for (int j = 0; j < row.getChildCount(); j++) if (row.getChildAt(j) instanceof CheckBox) return row.getChildAt(j);
                View found = boxBeside(row.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pricesAndRatesOpenedBeforeShowInTheRecentTabs() throws Exception {
        // Opens one price detail and one forex pair so that each lands in a recent table. It then
        // goes back to Spot Prices and opens the bottom sheet that holds the Recent tabs.
        Activity list = home("view_all_prices_btn", "text:Iron Ore Fines 62% Fe", "back",
                "spinnerbtn", "text:Currency", "text:7.2519", "back", "spinnerbtn", "text:Spot Prices", "rl_bottom_sheet_anchor");
        assertShows(list, "Recent", "Iron Ore Fines 62% Fe", "14 Jun 09:00 IST | Weekly");

        // The Forex tab lists the pair that was opened, with its rate and change.
        list = run(list, "text:Forex");
        assertShows(list, "CNY", "7.2519", "0.0088 (0.12%)");
    }

    @Test
    public void priceDetailsShowTheAssessmentGraphAndTabsAndSendAGuestToLogIn() throws Exception {
        // Opened as a guest, because setup signed everyone out.
        Activity details = home("view_all_prices_btn", "text:Iron Ore Fines 62% Fe");
        assertShows(details, "₹ 5500", "Assessment", "Rationale", "Methodology", "Cost Index", "Logistics", "Grade", "62% Fe");
        View chart = details.findViewById(R.id.chart_assessment);
        // The default range reaches back a year, so at least one axis label has the month-and-year
        // form, such as "Jun '23".
        assertTrue(drawn(chart).stream().anyMatch(t -> t.matches("[A-Z][a-z]{2} '23")));   // one year back

        // With the 1M range, no label carries a year apostrophe, and labels switch to day and
        // month, such as "12 Jun". The same chart view is read again after the tap.
        details = run(details, "text:1M");
        assertTrue(drawn(chart).stream().noneMatch(t -> t.contains("'")));
        assertTrue(drawn(chart).stream().anyMatch(t -> t.matches("\\d+ (May|Jun)")));

        // For a guest, the alert button shows the pre-login prompt instead of setting an alert.
        details = run(details, "btn_alert");
        assertShows(details, details.getString(R.string.set_alert_pre_login));
        details = run(details, "text:Log in");
        assertEquals("LoginActivity", details.getClass().getSimpleName());
    }

    @Test
    public void aSignedInUsersAlertAndPortfolioButtonsSendTheirCalls() throws Exception {
        // Signs in as a user whose portfolio already holds this price, so the button starts as
        // Remove.
        SignInTest.signIn("asha.verma@example.com", "Steel@123");
        Activity details = home("view_all_prices_btn", "text:Iron Ore Fines 62% Fe");
        assertShows(details, "Remove from Portfolio");   // 101 is in her portfolio

        details = run(details, "btn_alert");
        assertShows(details, "Alert set successfully");
        // Back closes the alert confirmation. After removal, returning to the page must show the
        // Add label again.
        details = run(details, "back", "btn_portfolio");
        assertShows(details, "Removed from your portfolio");
        assertShows(run(details, "back"), "Add to Portfolio");
    }

    @Test
    public void typedTextFindsMatchingPricesOrNone() throws Exception {
        // "search_input=billet" types text into the field, and btn_go submits it.
        Activity search = home("view_all_prices_btn", "img_search", "search_input=billet", "btn_go");
        assertShows(search, "Billet 100x100 mm", "Billet 125x125 mm", "View more (1)");
        assertNotShown(search, "Iron Ore Fines 62% Fe");

        // A query that matches nothing must show the empty state and leave no earlier result on
        // screen.
        search = run(search, "back", "img_search", "search_input=zzzz", "btn_go");
        assertShows(search, "No data available");
        assertNotShown(search, "Billet 100x100 mm");
    }

    @Test
    public void indiaPricesListCategoriesAndACategorysTabs() throws Exception {
        Activity india = home("navigation_india_price");
        // The India tab lists the categories and their sub-sections in this order.
        assertShows(india, "Iron Ore", "Iron Ore Pellets", "Steel", "Semi-finished", "Flat", "Long", "Melting Scrap");

        india = run(india, "text:Iron Ore Pellets");
        assertShows(india, "Raipur", "Odisha", "Iron Ore Pellets 63% Fe", "Ex-plant, Raipur");
        // Only the first location tab's rows show until Odisha is picked.
        assertNotShown(india, "FOB Paradip");

        india = run(india, "text:Odisha");
        assertShows(india, "Iron Ore Pellets 63% Fe FOB", "FOB Paradip");
    }

    @Test
    public void aRegionTileShowsItsPricesUnderStickySectionsWithViewMoreAndMorePagesOnScroll() throws Exception {
        Activity region = home("text:Mumbai");
        assertShows(region, "Steel", "Billet 125x125 mm", "HRC 2.5-8 mm");

        View list = region.findViewById(R.id.shimmer_prices);
        // Scrolls three screen heights, settling after each scroll, so the request for page 2 made
        // at the end of page 1 is answered before the next scroll.
        for (int swipe = 0; swipe < 3; swipe++) {   // to the end of page 1, whose end brings page 2
            list.scrollBy(0, list.getHeight());
            region = settle(region);
        }
        assertShows(region, "Melting Scrap HMS", "Ex-Mumbai");

        // Raipur's section has one extra row behind "View more (1)". Expanding it swaps the label
        // to "View less".
        region = run(region, "back", "text:Raipur", "text:View more (1)");
        assertShows(region, "Billet 150x150 mm", "View less");
    }

    @Test
    public void aCurrencyPairsDetailsShowItsGraph() throws Exception {
        // Opens a currency pair by tapping its rate in the Currency section of the Home snapshot.
        Activity details = home("spinnerbtn", "text:Currency", "text:1.0705");
        assertShows(details, "EUR - USD", "1.0705", "-0.0037 (-0.34%)");
        // The pair's chart uses the same one-year default range, so a month-and-year axis label
        // must appear.
        assertTrue(drawn(details.findViewById(R.id.chart_assessment)).stream().anyMatch(t -> t.matches("[A-Z][a-z]{2} '23")));
    }

    @Test
    public void methodologyAndThePriceTabsLoadTheirPagesAndLogisticsShowsItsEmptyState() throws Exception {
        SignInTest.signIn("asha.verma@example.com", "Steel@123");
        // Signs in first. The methodology WebView's last loaded URL must end with the methodology
        // path.
        Activity methodology = home("see_methodology_btn");
        assertTrue(shadowOf((WebView) methodology.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/methodology"));

        Activity details = run(methodology, "back", "view_all_prices_btn", "text:Iron Ore Fines 62% Fe", "text:Rationale");
        List<String> urls = new ArrayList<>();
        // Each tab can host its own WebView, so every WebView under the window is collected. The
        // test passes if any of them loaded the rationale page for this price.
        for (WebView page : webViews(details.getWindow().getDecorView(), new ArrayList<>()))
            urls.add(shadowOf(page).getLastLoadedUrl());
        assertTrue(urls.toString(), urls.stream().anyMatch(url -> url != null && url.endsWith("/rationale/101")));

        // Logistics is reached through Cost Index, and it shows the empty state when there is no
        // data.
        details = run(details, "text:Cost Index", "text:Logistics");
        assertShows(details, "No data available");
    }

    /**
     * Adds the view itself if it is a WebView, then recurses into its children. It fills and
     * returns the same list the caller passed in.
     */
    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) found.add((WebView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webViews(((ViewGroup) view).getChildAt(i), found);
        return found;
    }
}
