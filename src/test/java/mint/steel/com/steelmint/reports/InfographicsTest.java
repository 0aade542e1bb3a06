/*
 * Opens an infographic from the statistics screen as a user signed in through
 * ReportsTest.signedIn. It then swipes the detail pager and checks both the share intent and the
 * zoomed-picture activity for the item on the fifth page. perform clicks a view and hands back the
 * activity, so the click can be wrapped in MagazinesTest.started or settle.
 */
package mint.steel.com.steelmint.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.databases.DBUser;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.reports.MagazinesTest.started;
import static mint.steel.com.steelmint.reports.ReportsTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Infographics from the statistics screen: the list, a swipeable detail, its picture zoomed, sharing. */
@RunWith(RobolectricTestRunner.class)
public class InfographicsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        // Every test begins signed out, and signedIn then signs in.
        new DBUser().deleteAll();
    }

    @Test
    public void anInfographicOpensInASwipeableDetailWhosePictureZoomsAndWhichShares() throws Exception {
        // The chosen infographic is opened from the full list reached through Statistics.
        Activity home = signedIn(context, "text:Statistics", "view_all_infographisc", "text:Pellet exports recover in 2024");
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());   // the third newest of the list

        pager.setCurrentItem(4);   // swiped on to the fifth
        settle(home);
        // requireView throws if that page's fragment has not built its view, which is why the
        // pager was settled first.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).requireView();
        assertTrue(describe(home), describe(home).contains("\n  China's HRC exports, Jan-May 2024\n"));

        // started gives the intent the share tap launched. It is a chooser, so the real share
        // intent sits in EXTRA_INTENT.
        Intent share = started(perform(home, page.findViewById(R.id.share)));
        // The shared text links to infographic 1505, the item on the fifth page.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("/infographics/1505"));

        // Settling after the heading tap gives the activity now in front, which should be the
        // zoomed picture.
        Activity zoom = settle(perform(home, page.findViewById(R.id.insight_heading)));
        assertTrue(zoom instanceof SlidingDetailsActivity);
        // The zoomed picture's path carries the same id, 1505.
        assertTrue(zoom.getIntent().getStringExtra("imagepath").endsWith("/images/infographics/1505.jpg"));
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.imageNews).getVisibility());
    }

    private static Activity perform(Activity activity, View view) {
        // The click's result is ignored, and the same activity is returned, so the call can nest
        // inside started or settle.
        view.performClick();
        return activity;
    }
}
