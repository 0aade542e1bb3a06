/*
 * Drives the intel feed, an intel notification and a trending tag, with the app started from its
 * launcher intent. The launch helper is shared with BookmarksTest. swipeTo moves the vertical
 * pager and asks its adapter for that page's fragment, so a test can tell each page's kind by its
 * fragment class. The free-view test also reads the stored count of intel views after swiping
 * through the feed.
 */
package mint.steel.com.steelmint.insights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.TrendingAdapter;
import mint.steel.com.steelmint.customviews.VerticalViewPager;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.IntelAdItemFragment;
import mint.steel.com.steelmint.fragment.IntelInsightMixSlidingFragment;
import mint.steel.com.steelmint.fragment.IntelItemFragment;
import mint.steel.com.steelmint.fragment.IntelNoAccessItemFragment;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.start.SignInTest;
import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The intel feed from the bottom navigation and the trending lists, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class IntelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        // Every test begins as a guest unless it signs in before launching.
        new DBUser().deleteAll();
    }

    /** The app from its launcher: walkthrough skipped, or home when the walkthrough was seen. */
    static Activity launch(Context context, String... steps) throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // settle lets the started activity come to rest before the steps run. The result is
        // whichever activity the last step leaves in front.
        return run(settle(start(intent)), steps);
    }

    /** The feed's pager moved to a page, as a swipe does; returns the page's fragment. */
    private static Fragment swipeTo(Activity activity, int page) throws Exception {
        VerticalViewPager pager = activity.findViewById(R.id.vvp_intel);
        pager.setCurrentItem(page);
        // Settling after the move makes sure the page has been built before the adapter is asked
        // for it.
        settle(activity);
        PagerAdapter adapter = pager.getAdapter();
        // The cast holds only while the feed's adapter pages are fragments.
        return (Fragment) adapter.instantiateItem(pager, page);
    }

    @Test
    public void theIntelFeedShowsItemsThePaidOnlyPageAndAnAd() throws Exception {
        // As a guest the walkthrough appears, so it is skipped before opening the intel tab.
        Activity home = launch(context, "coachmark_skip", "navigation_intel");

        assertTrue(describe(home), describe(home).contains("\n  NMDC keeps lump ore prices unchanged for June\n"));
        assertTrue(describe(home).contains("\n  NMDC kept its lump ore price at INR 6,300/t and fines at INR 5,410/t.\n"));
        // Pages 0 to 3 are, in order, an open item, a paid-only page, an open item and an ad.
        assertEquals(IntelNoAccessItemFragment.class, swipeTo(home, 1).getClass());   // paid-only
        assertEquals(IntelItemFragment.class, swipeTo(home, 2).getClass());
        assertEquals(IntelAdItemFragment.class, swipeTo(home, 3).getClass());
    }

    @Test
    public void onceTheFreeViewsAreUsedUpUnreadIntelShowsTheNoAccessPage() throws Exception {
        // This sign-in happens before the app starts, so the launch already has the member.
        SignInTest.signIn("rahul.mehta@example.com", "Mint@456");
        // Marking the app as launched means launch goes straight home, which is why no
        // coachmark_skip step follows.
        CommonUtil.writePrefBoolean(context, "isAppLaunched", true);
        Activity home = launch(context, "navigation_intel");
        VerticalViewPager feed = home.findViewById(R.id.vvp_intel);
        // Pages 1 to 8 are set one after another without settling in between, except at page 5.
        for (int page = 1; page <= 8; page++) {
            feed.setCurrentItem(page);   // swiped through; each page read
            if (page == 5) {
                // Without this, the second reply would not arrive before pages 6 to 8 are set.
                settle(home);   // the last page of the first answer asks for the next one
            }
        }
        feed.performClick();   // the bars come back
        // Leaving for explore and coming back rebuilds the feed, so it now reflects the views just
        // used.
        home = run(settle(home), "navigation_explore", "navigation_intel");

        VerticalViewPager pager = home.findViewById(R.id.vvp_intel);
        // The see-more card is the last page and the last unread item is the one before it.
        int last = pager.getAdapter().getCount() - 1;
        assertEquals("read, so still open", IntelItemFragment.class, swipeTo(home, 0).getClass());
        assertEquals("unread", IntelNoAccessItemFragment.class, swipeTo(home, last - 1).getClass());
        assertEquals("the see-more card", IntelNoAccessItemFragment.class, swipeTo(home, last).getClass());
        // The stored total is 5, even though eight pages were moved through.
        assertEquals(5, CommonUtil.getIntPrefs(context, mint.steel.com.steelmint.util.Constants.INTEL_ALREADY_TOTAL_VIEWED));
    }

    @Test
    public void anIntelNotificationForAnItemNoLongerThereSaysSo() throws Exception {
        // Item 2999 is one the server no longer has, so the app should report it as not found.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("NOTIFICATION_DATA", "NOTIFICATION_DATA").putExtra("category", "intel").putExtra("itemID", "2999")
                .putExtra("payload_fcm_data", "{}");   // as the notification's tap delivers it

        // This is a guest launch, so the walkthrough has to be skipped first.
        Activity intel = run(settle(start(intent)), "coachmark_skip");

        assertTrue(describe(intel), describe(intel).contains("\n  Intel not found\n  Refresh\n"));
    }

    @Test
    public void aTrendingTagFromHomeListsItsIntelAndInsightsAndOpensThemToSwipe() throws Exception {
        // Tapping the tag's text on home opens that tag's trending list.
        Activity home = launch(context, "coachmark_skip", "text:Monsoon impact");
        List<String> titles = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.shimmer_recycler_view);
        // Titles are read from the adapter, not the screen, so items that are not yet scrolled
        // into view still count.
        for (TrendingDetailsModel.Data item : ((TrendingAdapter) list.getAdapter()).getAllItem()) {
            titles.add(item.title);
        }
        assertTrue(titles.toString(), titles.contains("NMDC keeps lump ore prices unchanged for June"));   // intel
        assertTrue(titles.toString(), titles.contains("Odisha iron ore fines prices recover on restocking"));   // insight
        assertFalse(titles.contains("Chinese steel output cut weighs on seaborne ore"));   // another tag

        // Opening one item shows the mixed sliding pager, with that item showing.
        home = run(home, "text:Raipur billet climbs for third straight session");

        assertTrue(describe(home), describe(home).contains("Fragment: " + IntelInsightMixSlidingFragment.class.getName() + "\n"));
        assertTrue(describe(home).contains("\n  Raipur billet climbs for third straight session\n"));
    }
}
