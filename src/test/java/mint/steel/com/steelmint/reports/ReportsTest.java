/*
 * Covers reports opened from the drawer: the listing and its commodity filter, the archive, an
 * author's page, reading a PDF or a sample, buying, and refreshing while offline. It also provides
 * launch, signedIn and shown, which MagazinesTest and PhotoStoriesTest use. launch starts the
 * app's own launcher intent, settles it and runs the given steps. Tests read adapter data straight
 * from the visible fragment found by shown, and check the WebView or PDFView that a report opens.
 */
package mint.steel.com.steelmint.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.TryDemoActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.AuthorDetailsFragment;
import mint.steel.com.steelmint.fragment.PdfViewFragment;
import mint.steel.com.steelmint.fragment.ReportByAuthorTabFragment;
import mint.steel.com.steelmint.fragment.ReportsArchiveFragment;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.start.SignInTest;
import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reports from the drawer: listing and filter, archive, author, reading a PDF or sample, buying. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The user table outlives a test (one database per process). */
    @Before
    public void signedOut() throws Exception {
        new DBUser().deleteAll();
    }

    /** The app from its launcher, then the steps a user takes. */
    public static Activity launch(Context context, String... steps) throws Exception {
        // The launch intent comes from the package manager, so the test starts in the same
        // activity the launcher would use. settle lets the first screen load before any step runs.
        return run(settle(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))), steps);
    }

    /** Asha (stubs/server/data.json, no paid package) signed in, then the app from its launcher, past its walkthrough. */
    public static Activity signedIn(Context context, String... steps) throws Exception {
        // Signing in must come before launch, so the app starts with a stored user.
        SignInTest.signIn("asha.verma@example.com", "Steel@123");
        // Sets the isAppLaunched preference before launch, because the app reads it at startup.
        CommonUtil.writePrefBoolean(context, "isAppLaunched", true);
        return launch(context, steps);
    }

    static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        // Looks only at top-level fragments and their direct children, returning the first visible
        // one of the type. If none is visible, it fails with the screen dump, so callers never
        // receive null.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments())
                if (type.isInstance(child) && child.isVisible()) return type.cast(child);
        }
        throw new AssertionError(type.getSimpleName() + " not showing\n" + describe(activity));
    }

    /**
     * Keeps the order of the list it is given, so assertions also check the ordering.
     */
    private static List<String> titles(List<ReportListingModel.Data> reports) {
        List<String> titles = new ArrayList<>();
        for (ReportListingModel.Data r : reports) titles.add(r.title);
        return titles;
    }

    @Test
    public void theDrawersReportsListTheLatestEditionsAndFilterByACommodity() throws Exception {
        Activity home = launch(context, "coachmark_skip", "menubar", "text:Reports");
        // The adapter's list as loaded, newest edition first, read directly from the visible
        // ReportsFragment.
        assertEquals(List.of("Iron Ore Weekly - 14 Jun 2024", "China Coal Import Tracker - May 2024", "Steel Monthly - May 2024",
                "Ferrous Scrap Outlook H2 2024", "Coking Coal Quarterly - Q2 2024"), titles(shown(home, ReportsFragment.class).reportList));

        // Applying the Coal commodity filter must leave only the two coal reports, still in the
        // same order.
        home = run(home, "text:Commodity", "text:Coal", "text:Apply");

        assertEquals(List.of("China Coal Import Tracker - May 2024", "Coking Coal Quarterly - Q2 2024"),
                titles(shown(home, ReportsFragment.class).reportList));
    }

    @Test
    public void aReportsArchiveHoldsItsEditionsAndItsAuthorHerReports() throws Exception {
        Activity home = signedIn(context, "menubar", "text:Reports", "text:More", "text:View Archives");
        String shown = describe(home);
        assertTrue(shown, shown.contains("Fragment: " + ReportsArchiveFragment.class.getName()));
        // The archive of the chosen report holds three editions.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.reports_recycler_view_archive)).getAdapter().getItemCount());

        // Tapping an author's name opens AuthorDetailsFragment, whose tab lists that author's
        // reports.
        home = run(home, "back", "text:Priya Nair");

        shown = describe(home);
        assertTrue(shown, shown.contains("Fragment: " + AuthorDetailsFragment.class.getName()) && shown.contains("Covers Indian and seaborne iron ore markets."));
        List<String> hers = titles(shown(home, ReportByAuthorTabFragment.class).reportList);
        assertEquals(List.of("Iron Ore Weekly - 14 Jun 2024", "China Coal Import Tracker - May 2024", "Iron Ore Weekly - 07 Jun 2024",
                "China Coal Import Tracker - April 2024", "China Coal Import Tracker - March 2024"), hers);
    }

    @Test
    public void aFreeReportsPdfIsDownloadedOverHttpsAndItsSampleOpensInTheViewer() throws Exception {
        Activity home = signedIn(context, "menubar", "text:Reports");
        String shown = describe(home);   // the paid-only edition on top offers an upgrade instead of a reading
        // For this user, the top edition offers an upgrade instead of a reading.
        assertTrue(shown, shown.contains("Iron Ore Weekly - 14 Jun 2024\n  Upgrade to access"));

        // View report on a free edition downloads its PDF into the viewer.
        home = run(home, "text:View report");

        PDFView pdf = home.findViewById(R.id.idPDFView);
        // The downloaded file must render with two pages.
        assertEquals(2, pdf.getPageCount());   // stubs/server/sample.pdf, rendered by the pdfium stand-in
        assertTrue(describe(home).contains("\n  China Coal Import Tracker - May 2024"));

        home = run(home, "back", "text:More", "text:Show Sample");

        ShadowWebView page = shadowOf((android.webkit.WebView) home.findViewById(R.id.webview));
        // The sample is opened through the same Google Docs viewer URL form as magazines, built
        // from the site root.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + System.getProperty("steelmint.api.base").replace("api/public/v2019/", "")
                + "reports/4005_sample.pdf", page.getLastLoadedUrl());
    }

    @Test
    public void aWebPageReadElsewhereLeavesTheBookmarkedReportsLoading() throws Exception {
        // Reads a magazine's web page, backs out twice, then reaches Reports through Insights'
        // bookmarks. The bookmarked list must still load afterwards.
        Activity home = signedIn(context, "text:Magazine", "read_more", "back", "back", "menubar", "text:Insights", "img_file", "text:Reports");

        // Only the one bookmarked report is listed.
        assertEquals(describe(home), List.of("Iron Ore Weekly - 14 Jun 2024"), titles(shown(home, ReportsFragment.class).reportList));
    }

    @Test
    public void aPdfTheServerDoesNotHaveLeavesTheViewerEmpty() throws Exception {
        // Starts MainActivity directly, so the PDF fragment can be opened without the drawer.
        Activity main = settle(start(new Intent(context, MainActivity.class)));
        Bundle args = new Bundle();
        // replace turns the API base into a file address under reports that the server does not
        // serve.
        args.putString("BUNDLE_WEBVIEW_URL", System.getProperty("steelmint.api.base").replace("api/public/v2019/", "reports/4005.docx"));
        ((MainActivity) main).gotoFragment(new PdfViewFragment(), args, "ReportsAdapter", main);
        // settle lets the failed download finish before the viewer is checked.
        settle(main);

        // The failed load leaves zero pages, and the progress spinner is hidden rather than left
        // spinning.
        assertEquals(0, ((PDFView) main.findViewById(R.id.idPDFView)).getPageCount());
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
    }

    /** Pulled to refresh while offline, the list sends nothing and its spinner stops. */
    @Test
    public void aPullToRefreshOfflineStopsTheSpinner() throws Exception {
        Activity home = launch(context, "coachmark_skip", "menubar", "text:Reports");
        SwipeRefreshLayout pull = home.findViewById(R.id.swipe_refresh);
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        pull.setRefreshing(true);   // what the pull shows, then tells the list
        shown(home, ReportsFragment.class).onRefresh();
        settle(home);

        // The list must clear the spinner itself even though no request goes out.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void buyingAReportAsAGuestLeadsToThePlans() throws Exception {
        // As a guest, Buy now opens the plan screen instead of a purchase.
        Activity top = launch(context, "coachmark_skip", "menubar", "text:Reports", "text:Buy now");

        assertTrue(describe(top), top instanceof TryDemoActivity);
        // The plans screen must not sign the guest in along the way.
        assertFalse(CommonUtil.isUserLoggedIn(top));
    }
}
