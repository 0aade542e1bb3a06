/*
 * Signs in, opens the notification channel settings from the profile, and checks that the master
 * switch and a single channel are saved on the server replacement and read back when the screen
 * opens again. The server's user record is read straight after each save to compare the push
 * object it holds.
 */
package mint.steel.com.steelmint.cross;

import android.app.Activity;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.NotificationChannelActivity;
import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;

import static mint.steel.com.steelmint.cross.Screens.launch;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.start.SignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile's notification settings: the master switch turns every channel off, and the server keeps it; one channel turns on alone. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Before
    public void signedOut() throws Exception {
        // Clears any stored user before the test signs in.
        new DBUser().deleteAll();
    }

    @Test
    public void theMasterSwitchTurnsAllChannelsOffForGoodAndOneTurnedOnComesBackAlone() throws Exception {
        signIn("asha.verma@example.com", "Steel@123");
        Activity settings = launch("navigation_profile", "switch_off_pers_noti");
        assertEquals(NotificationChannelActivity.class, settings.getClass());
        // The master switch starts on for this user.
        assertTrue(((Switch) settings.findViewById(R.id.push_notification_switch)).isChecked());

        // Switching it off and saving with card_go_to leaves status inactive with no channel
        // types.
        settings = run(settings, "push_notification_switch", "card_go_to");
        assertEquals("Notifications are off", ShadowToast.getTextOfLatestToast());
        // The signed-in user's record is the first in the server's users array.
        JsonObject asha = TestMyApplication.server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(JsonParser.parseString("{\"status\":\"inactive\",\"types\":[]}"), asha.get("push"));

        settings = run(settings, "back", "switch_off_pers_noti");   // as the server now has it
        assertFalse(((Switch) settings.findViewById(R.id.push_notification_switch)).isChecked());

        run(settings, "push_toggle", "card_go_to");   // the first channel, Insights, on its own
        // Only the channel turned on is listed, and status is active again.
        assertEquals(JsonParser.parseString("{\"status\":\"active\",\"types\":[\"Insights\"]}"), asha.get("push"));
    }
}
