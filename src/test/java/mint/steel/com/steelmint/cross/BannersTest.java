/*
 * Launches the app signed out and taps home's banner carousel entries one at a time, checking
 * which screen or fragment each opens. tapBanner() scrolls before tapping and returns the activity
 * in front once the app has settled. Going back from each opened screen returns to home for the
 * next banner.
 */
package mint.steel.com.steelmint.cross;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.EventHomeFragment;
import mint.steel.com.steelmint.fragment.PriceListFragment;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.fragment.TendersFragment;
import mint.steel.com.steelmint.fragment.UpcomingEventFragment;

import static mint.steel.com.steelmint.cross.Screens.assertShows;
import static mint.steel.com.steelmint.cross.Screens.launch;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static org.junit.Assert.assertEquals;

/** Home's banner carousel (a guest's promotions, in the data's order) opens the screen each banner's type names. */
@RunWith(RobolectricTestRunner.class)
public class BannersTest {

    @Before
    public void signedOut() throws Exception {
        // No stored user, so home shows the guest's banners.
        new DBUser().deleteAll();
    }

    /** Swipes the carousel to the banner and taps it, as a user does. */
    private static Activity tapBanner(Activity home, int position) throws Exception {
        RecyclerView banners = home.findViewById(R.id.ad_recycler);
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so the
        // carousel is scrolled there first.
        banners.scrollToPosition(position);
        settle(home);
        banners.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ad_image_view).performClick();
        // Returns the activity in front after the click's work has run.
        return settle(home);
    }

    @Test
    public void theEventBannerShowsTheEventsInTheMainScreen() throws Exception {
        // Banner 1 opens the events screen with its upcoming-events list.
        Activity events = tapBanner(launch(), 1);

        assertShows(events, EventHomeFragment.class);
        assertShows(events, UpcomingEventFragment.class, "India Steel Summit 2024", "Goa");
    }

    @Test
    public void eachBannerOpensTheScreenOfItsType() throws Exception {
        Activity home = launch();
        assertShows(tapBanner(home, 2), TendersFragment.class, "Featured");
        // Going back after each banner returns to home before the next one is tapped.
        assertShows(tapBanner(run(home, "back"), 3), PriceListFragment.class);
        assertShows(tapBanner(run(home, "back"), 4), ReportsFragment.class, "Iron Ore Weekly - 14 Jun 2024");

        Activity viewer = tapBanner(run(home, "back"), 5);   // no screen named: the picture in the viewer
        assertEquals(SlidingDetailsActivity.class, viewer.getClass());
        // The image path is the API base URL with its API path replaced by the image's path.
        assertEquals(System.getProperty("steelmint.api.base").replace("api/public/v2019/", "images/ads/summit_gallery.jpg"),   // served by the site's stand-in
                viewer.getIntent().getStringExtra("imagepath"));
    }
}
