/*
 * Checks that a member with no saved preferences is held on the preferences screen until a
 * commodity and a region are picked, and that the profile's preferences both show a saved choice
 * and keep an added one. Setup signs everyone out and strips both preference fields from user
 * 505's server record, so the first test starts from nothing. Teardown puts user 504's original
 * preferences back, because the second test adds to them. Selected items are read from describe's
 * text dump.
 */
package mint.steel.com.steelmint.account;

import android.app.Activity;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.fragment.PreferencesFragment;
import mint.steel.com.steelmint.start.SignInTest;

import static mint.steel.com.steelmint.account.Accounts.home;
import static mint.steel.com.steelmint.account.Accounts.launch;
import static mint.steel.com.steelmint.account.Accounts.toast;
import static mint.steel.com.steelmint.account.Accounts.user;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The preferences MainActivity asks a new member for, and the profile's preferences (preferences, addPreferences). */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Before
    public void signedOutAndVikramWithoutPreferences() throws Exception {
        new DBUser().deleteAll();
        // Both fields are removed so that a launch by user 505 leads to the preference prompt.
        user(505).remove("preferences");
        user(505).remove("tenderPreferences");
    }

    @After
    public void meerasPreferencesBack() {
        // add replaces whatever the test saved with the original selection of one commodity and
        // one region.
        user(504).add("preferences", JsonParser.parseString("{\"commodityID\": [2], \"regionID\": [1]}"));
    }

    private static void assertSelected(Activity activity, String... names) {
        for (String name : names) {
            // The pattern ties the name to a "Remove preference" button on the next line, so a
            // name listed elsewhere but not selected does not match.
            assertTrue(name + "\n" + describe(activity), describe(activity).contains("\n  " + name + "\n  [Remove preference]\n"));
        }
    }

    @Test
    public void aNewMemberIsAskedForACommodityAndARegionUntilSaved() throws Exception {
        SignInTest.signIn("vikram.joshi@example.com", "Joshi#555");

        // With nothing picked, tapping go-to-home keeps the preferences screen open and raises the
        // warning toast.
        Activity main = launch("card_go_to_home");
        assertTrue(describe(main), describe(main).contains("Fragment: " + PreferencesFragment.class.getName() + "\n"));
        assertEquals("Select atLeast 1 Commodity preferences", toast());

        // A "text:" step taps the view showing that text.
        main = run(main, "text:Iron Ore", "text:China", "card_go_to_home");
        assertEquals("Successfully Saved", toast());
        assertTrue(describe(main), describe(main).contains("Fragment: " + HomeFragment.class.getName() + "\n"));
        // The same choice is written to both preferences and tenderPreferences, with Iron Ore
        // stored as commodity 1 and China as region 2.
        assertEquals("{\"commodityID\":[1],\"regionID\":[2]}", user(505).get("preferences").toString());
        assertEquals("{\"commodityID\":[1],\"regionID\":[2]}", user(505).get("tenderPreferences").toString());
    }

    @Test
    public void theProfilesPreferencesShowTheSavedChoiceAndKeepAChange() throws Exception {
        SignInTest.signIn("meera.iyer@example.com", "Iyer@2024");

        Activity main = home("navigation_profile", "pers_preference");
        assertSelected(main, "Steel", "India");

        // Coal is added to the existing Steel choice. Reopening pers_preference reloads the
        // screen, so the check below shows what was saved.
        run(main, "text:Coal", "card_go_to_home", "pers_preference");
        assertEquals("Successfully Saved", toast());
        // The commodity list becomes [2,3] while the region stays [1].
        assertEquals("{\"commodityID\":[2,3],\"regionID\":[1]}", user(504).get("preferences").toString());
        assertSelected(main, "Steel", "Coal", "India");
    }
}
