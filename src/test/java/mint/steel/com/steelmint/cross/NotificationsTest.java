/*
 * Drives the notifications screen through the shared launch helper and checks both what it lists
 * and the read state of each row, which is kept in the local notification table. Each test starts
 * with no stored user and an empty notification table, so read marks left by one test cannot
 * colour another test's rows. Read state is checked through a row's background colour, found by
 * its title. Rows below the first screen are reached by scrolling the list to its last item and
 * settling before the screen is described again.
 */
package mint.steel.com.steelmint.cross;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.databases.NotificationTable;
import mint.steel.com.steelmint.fragment.InsightListDescriptionFragment;
import mint.steel.com.steelmint.fragment.NotificationFragment;

import static mint.steel.com.steelmint.cross.Screens.assertLacks;
import static mint.steel.com.steelmint.cross.Screens.assertShows;
import static mint.steel.com.steelmint.cross.Screens.launch;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.start.SignInTest.signIn;
import static org.junit.Assert.assertEquals;

/** The notifications list from Home's bell: what the server sends this user or device, read state kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Runs before each test; both tables are emptied because the tests read userViewed back from
     * the notification table, and a leftover read mark would spoil the first test's unread check.
     */
    @Before
    public void signedOut() throws Exception {
        new DBUser().deleteAll();
        new NotificationTable().deleteAll();
    }

    /** The row's background: white once read, the unread tint before. */
    private static int background(Activity activity, String title) {
        // Only rows currently laid out are children of the RecyclerView, so a title scrolled off
        // screen is not found and ends in the AssertionError below.
        RecyclerView list = activity.findViewById(R.id.shimmer_notification);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_title)).getText().toString().equals(title)) {
                // The cast assumes the row's layout has a plain ColorDrawable background; any
                // other drawable fails with a ClassCastException rather than an assertion message.
                return ((ColorDrawable) row.findViewById(R.id.notification_layout).getBackground()).getColor();
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static Activity scrolledDown(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.shimmer_notification);
        // The target is itemCount - 1, so a list of 6 items scrolls to position 5; settle then
        // lets the layout pass run before the caller reads the new rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return settle(activity);
    }

    @Test
    public void theBellListsTheNotificationsAndOneTappedOpensItsItemAndStaysRead() throws Exception {
        // Runs as a guest, since the @Before removed any user, so only notifications not addressed
        // to a user should appear.
        Activity list = launch("notifications_home");
        assertShows(list, NotificationFragment.class, "Raipur billet up INR 300/t", "Odisha fines recover");
        // Both colours are resolved from the app's resources, so the checks follow any change to
        // the colour values themselves.
        int unread = list.getColor(R.color.alphabet_text_q), read = list.getColor(R.color.white);
        assertEquals(unread, background(list, "Odisha fines recover"));

        Activity insight = run(list, "text:Odisha fines recover");
        assertShows(insight, InsightListDescriptionFragment.class, "Odisha iron ore fines prices recover on restocking");

        // Back from the item, the tapped row must now be white while the untouched row keeps the
        // unread tint, which shows the mark is stored per notification.
        list = run(insight, "back");
        assertEquals(read, background(list, "Odisha fines recover"));
        assertEquals(unread, background(list, "Raipur billet up INR 300/t"));
        assertShows(scrolledDown(list), NotificationFragment.class, "India Steel Summit 2024");
        assertLacks(list, "Tender closes in 4 days");   // addressed to a user
    }

    @Test
    public void aUserAlsoGetsTheirOwnAndMarksThemAllRead() throws Exception {
        // Once signed in, the list also holds the notifications addressed to this user; one of
        // them sits low enough that the list has to be scrolled to reach it.
        signIn("asha.verma@example.com", "Steel@123");
        Activity list = launch("notifications_home");
        assertShows(scrolledDown(list), NotificationFragment.class, "Tender closes in 4 days");

        // Mark-all must confirm with a toast, repaint even a row that was never tapped, and leave
        // no row with userViewed 0 in the local table.
        list = run(list, "tv_mark_read");
        assertEquals("Successfully read all notification!", ShadowToast.getTextOfLatestToast());
        assertEquals(list.getColor(R.color.white), background(list, "Raipur billet up INR 300/t"));
        assertEquals(0, new NotificationTable().getCount("userViewed=?", new String[]{"0"}));
    }
}
