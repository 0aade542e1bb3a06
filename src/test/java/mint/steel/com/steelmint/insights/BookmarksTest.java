/*
 * Checks bookmarking in the UI against the server's bookmark lists. Each test starts signed out,
 * drives the app with AppLauncher.run step names, and then compares what Api reports as the
 * signed-in user's bookmarks with the screen text that describe returns. Sign-in and launch come
 * from InsightsTest.signedIn and IntelTest.launch.
 */
package mint.steel.com.steelmint.insights;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.BookmarksFragment;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.insights.InsightsTest.signedIn;
import static mint.steel.com.steelmint.insights.IntelTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bookmarks of insights and reports, and the bookmarks screen by tab. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * The title must match the server's data exactly, because it is matched both against the
     * server's title list and against whole lines of the screen description.
     */
    private static final String ODISHA = "Odisha iron ore fines prices recover on restocking";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        // Clearing the stored users makes every test begin as a guest, so each one signs in only
        // if it needs to.
        new DBUser().deleteAll();
    }

    /** Titles the server lists as the signed-in user's bookmarks of one kind. */
    private List<String> bookmarked(String path, String source) throws Exception {
        // The path picks the kind of bookmark and "source" picks the list: the tests send
        // "bookmark" for insights and "bookmarks" for reports, and each value is passed exactly as
        // given.
        JsonObject body = new JsonObject();
        body.addProperty("source", source);
        List<String> titles = new ArrayList<>();
        for (JsonElement item : Api.call(context, "POST", path, body).getAsJsonArray("data")) {
            // Every data entry needs a title, otherwise get returns null and getAsString throws.
            titles.add(item.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    @Test
    public void anInsightBookmarkedOnItsPageIsListedOnTheBookmarksScreenUntilRemoved() throws Exception {
        // The last step, taken on the insight's own page, is what bookmarks it.
        Activity home = signedIn(context, "asha.verma@example.com", "Steel@123", "menubar", "text:Insights", "text:" + ODISHA, "img_file");
        assertTrue(bookmarked("insights", "bookmark").contains(ODISHA));

        // Back leaves the insight. The same step, taken from there, opens the bookmarks screen, as
        // the next assertion checks.
        home = run(home, "back", "img_file");
        assertTrue(describe(home), describe(home).contains("Fragment: " + BookmarksFragment.class.getName() + "\n"));
        // Wrapping the title in "\n  " and "\n" matches a whole listed line, not part of a longer
        // title.
        assertTrue(describe(home).contains("\n  " + ODISHA + "\n"));

        // The filled bookmark icon on the insight's page removes the bookmark, and back then
        // returns to the list, which has to refresh.
        home = run(home, "text:" + ODISHA, "img_bookmark_on", "back");

        assertFalse(bookmarked("insights", "bookmark").contains(ODISHA));
        assertFalse(describe(home), describe(home).contains(ODISHA));
        assertTrue(describe(home).contains("\n  Raipur billet climbs for third straight session\n"));   // still bookmarked
    }

    @Test
    public void aReportRemovedOnTheBookmarksReportsTabLeavesTheUsersBookmarks() throws Exception {
        Activity home = signedIn(context, "rahul.mehta@example.com", "Mint@456");
        JsonObject report = new JsonObject();
        report.addProperty("itemID", 4005);
        report.addProperty("section", "report");
        // This goes straight to the server, so the report is bookmarked before the screen ever
        // loads.
        Api.call(context, "POST", "bookmark/add", report);   // bookmarked before, on another device
        home = run(home, "menubar", "text:Insights", "img_file", "text:Reports");
        assertTrue(describe(home), describe(home).contains("\n  China Coal Import Tracker - May 2024\n"));

        // The returned activity is not kept, because only the server's list is checked after this.
        run(home, "report_bookmarkon");

        // An empty list means the removed report was this user's only report bookmark.
        assertEquals(List.of(), bookmarked("reports", "bookmarks"));
    }

    @Test
    public void aGuestBookmarkingAnInsightIsAskedToLogIn() throws Exception {
        // There is no sign-in, so the walkthrough is skipped before the insight is opened as a
        // guest.
        Activity home = launch(context, "coachmark_skip", "menubar", "text:Insights", "text:" + ODISHA, "img_file");

        assertTrue(describe(home), describe(home).contains("\n  To bookmark this insight :-\n"));
    }
}
