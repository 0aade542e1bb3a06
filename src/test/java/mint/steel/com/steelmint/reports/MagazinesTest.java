/*
 * Runs the Steel 360 magazine screens from Home under Robolectric, using the launch and signedIn
 * helpers from ReportsTest. It checks the issue listing, the month and year picker that opens a
 * filtered list, reading an issue in a WebView, sharing through a chooser, and storing a bookmark
 * locally. Setup deletes the stored users, so each test starts signed out. started waits for an
 * activity launched asynchronously, and PhotoStoriesTest reuses it.
 */
package mint.steel.com.steelmint.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.MagazineListFragment;
import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.step;
import static mint.steel.com.steelmint.reports.ReportsTest.launch;
import static mint.steel.com.steelmint.reports.ReportsTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steel 360 magazines from Home's tile: issues, month/year filter, reading one, sharing. */
@RunWith(RobolectricTestRunner.class)
public class MagazinesTest {

    /**
     * The Robolectric application, passed to launch and signedIn so they can find the launcher
     * intent and write preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        new DBUser().deleteAll();
    }

    /** What a tap just made starts in another app (a share chooser), once its picture has come from the server. */
    static Intent started(Activity activity) throws Exception {
        // Polls up to 50 times. Each round moves the main looper's clock on by 100 ms and sleeps
        // 50 ms in real time, so a background download can post back. That allows at most about
        // 2.5 s of real time. peek leaves the intent queued, and getNext then consumes it; the
        // result is null if nothing started.
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLatestIssueShowsFirstAndTheCalendarFindsAnIssueOfAMonth() throws Exception {
        // Opened as a guest; coachmark_skip dismisses Home's walkthrough before the Magazine tile
        // is tapped.
        Activity home = launch(context, "coachmark_skip", "text:Magazine");
        String shown = describe(home);
        assertTrue(shown, shown.contains("Steel 360 - June 2024\n  01 Jun 2024"));
        // The Home listing holds five issues, and the newest is shown first.
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.magazine_recycler)).getAdapter().getItemCount());

        // img_maps opens the month and year picker. Its wheels are set directly, because a
        // NumberPicker has no tappable text for the launcher.
        home = run(home, "img_maps");
        ((NumberPicker) home.findViewById(R.id.month_picker)).setValue(5);   // the wheels turned to Jun 2020
        ((NumberPicker) home.findViewById(R.id.year_picker)).setValue(10);
        home = run(home, "select_btn");

        shown = describe(home);
        // Selecting a month opens MagazineListFragment, which holds only the single issue for that
        // month.
        assertTrue(shown, shown.contains("Fragment: " + MagazineListFragment.class.getName() + "\n") && shown.contains("Jun 2020\n  01 Jun 2020"));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.magazine_list_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void anIssueIsReadSharedOrForAPaidOnlyOneAnUpgradeAskedFor() throws Exception {
        Activity home = signedIn(context, "text:Magazine", "read_more");
        // The site root is the API base with its API path removed. The magazine PDF lives under
        // that root.
        String site = System.getProperty("steelmint.api.base").replace("api/public/v2019/", "");
        assertNotNull(describe(home), home.findViewById(R.id.webview));
        // The issue is opened through the Google Docs viewer, with the PDF's address embedded as
        // its url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + site + "magazines/701.pdf",
                shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());

        home = run(home, "back");
        // step taps share_magazine without waiting. started then waits for the chooser, which is
        // only launched after the picture download.
        Intent share = started(step(home, "share_magazine"));
        assertNotNull(describe(home), share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent, whose text must carry the issue title.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("Steel 360 - June 2024"));

        RecyclerView issues = home.findViewById(R.id.magazine_recycler);
        // Tapping the second row's image makes it the featured issue. read_more then applies to
        // that paid-only issue.
        issues.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bg_image).performClick();   // May 2024, paid only
        home = run(settle(home), "read_more");

        assertTrue(describe(home).contains("Steel 360 - May 2024"));
        // A user without a paid plan gets a toast instead of the reader.
        assertEquals("Upgrade plan to view", ShadowToast.getTextOfLatestToast());
    }

    /** A bookmark made on an issue is kept in the stored list that the screen shows first. */
    @Test
    public void anIssueBookmarkedIsKeptInTheStoredList() throws Exception {
        Activity home = signedIn(context, "text:Magazine");
        // The stored listing is kept as one JSON string. The test counts bookmark flags in this
        // snapshot.
        String before = CommonUtil.getMagazineListingFromLocalDB().magazineList;

        RecyclerView issues = home.findViewById(R.id.magazine_recycler);
        issues.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bookmark_magazine).performClick();   // May 2024, before the server answers
        // Read straight after the tap and before settle, so it shows the local update rather than
        // the server's answer.
        String after = CommonUtil.getMagazineListingFromLocalDB().magazineList;
        settle(home);   // the server's answer, within this test
        // Splitting with limit -1 keeps trailing pieces, so the piece count is the number of
        // matches plus one. For example, two flags before give 3 pieces and three flags after give
        // 4, and 4 - 1 = 3. The assertion therefore requires exactly one more case-insensitive
        // "isBookmarked":"y".
        assertEquals(after, before.split("(?i)\"isBookmarked\":\"y\"", -1).length, after.split("(?i)\"isBookmarked\":\"y\"", -1).length - 1);
    }
}
