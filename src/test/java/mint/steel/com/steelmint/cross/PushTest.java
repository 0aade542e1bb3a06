/*
 * Delivers push messages through the launcher helper's push and follows where a tap on the posted
 * notification leads. The helper's result is the posted notification's title and body joined by "
 * / ", or "none" when nothing was posted. A tap must mark the stored notification row as viewed.
 * After it, the test server's push log must end with an entry for the member whose payload carries
 * the item id.
 */
package mint.steel.com.steelmint.cross;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.databases.NotificationTable;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.fragment.TenderDetailsFragment;

import static mint.steel.com.steelmint.cross.Screens.assertShows;
import static mint.steel.com.steelmint.cross.Screens.launch;
import static mint.steel.com.steelmint.host.AppLauncher.push;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.start.SignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A push message delivered by the host (as FCM) to the app's messaging service, its notification and where its tap leads. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void signedOut() throws Exception {
        new DBUser().deleteAll();
        new NotificationTable().deleteAll();
    }

    @Test
    public void aPushIsShownAndItsTapOpensItsItemAndIsRecorded() throws Exception {
        signIn("asha.verma@example.com", "Steel@123");
        Activity home = launch();

        assertEquals("Tender closes in 4 days / E-auction of 50,000 t iron ore fines", push(home, "title=Tender closes in 4 days",
                "body=E-auction of 50,000 t iron ore fines", "category=tender", "itemID=3002", "showDescription=Y"));
        // The stored row is looked up by the push's itemID, and it starts unviewed ("0") right
        // after delivery, before any tap.
        assertEquals("0", ((NotificationTable) new NotificationTable().findRecord("3002")).userViewed);

        // With showDescription Y, the tap opens the tender named by itemID; the second test shows
        // that N sends the tap elsewhere.
        Activity opened = run(home, "notification");
        assertShows(opened, TenderDetailsFragment.class, "E-auction of 50,000 t iron ore fines", "Orissa Minerals Co.");
        assertEquals("1", ((NotificationTable) new NotificationTable().findRecord("3002")).userViewed);
        List<JsonObject> stored = TestMyApplication.server.pushLog;
        JsonObject last = stored.get(stored.size() - 1);
        assertEquals(501, last.get("memid").getAsInt());
        // The whole entry is the assertion message, so a failure shows what the server actually
        // logged.
        assertTrue(last.toString(), last.get("payLoadData").getAsString().contains("itemID=3002"));
    }

    @Test
    public void aPushWithoutTextPostsNothingAndOneNotToDescribeOpensExplore() throws Exception {
        Activity home = launch();
        // A push that has a title but no body posts no notification, so the helper reports "none".
        assertEquals("none", push(home, "title=Prices", "category=price", "itemID=104"));

        // Same item id as above but with showDescription N: the tap lands on Home showing its
        // prices rather than on a detail screen.
        push(home, "title=Weekly prices are out", "body=See the latest assessments", "category=price", "itemID=104", "showDescription=N");
        assertShows(run(home, "notification"), HomeFragment.class, "Prices");
    }
}
