/*
 * Signs in as user 504 before each test and walks the profile tab. One test edits personal details
 * through a place search, a date picker and a picture returned from a content picker, and the
 * other uses the hub's notification types, about page, share and rate. Results are checked on the
 * server's user record, which the app edits in place, so teardown removes every field the tests
 * write and resets the city. Activities started for a result or in other apps are read from
 * Robolectric's record of started intents instead of being followed.
 */
package mint.steel.com.steelmint.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.BrowserActivity;
import mint.steel.com.steelmint.activity.NotificationChannelActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.start.SignInTest;

import static mint.steel.com.steelmint.account.Accounts.home;
import static mint.steel.com.steelmint.account.Accounts.toast;
import static mint.steel.com.steelmint.account.Accounts.user;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal details (the cropper stand-in's picture, the place search) and the profile hub, as Meera (504). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void meeraSignedIn() throws Exception {
        new DBUser().deleteAll();
        SignInTest.signIn("meera.iyer@example.com", "Iyer@2024");
    }

    @After
    public void meerasDetailsBack() {
        // Removing these keys returns the record to having none of the fields the tests add.
        for (String key : new String[]{"DOB", "address", "zipCode", "profile_pic", "push"}) {
            user(504).remove(key);
        }
        // The city is written back rather than removed, because the edit test replaces an existing
        // value.
        user(504).addProperty("city_name", "Pune");
    }

    /** A tap whose click has run, before the launcher follows what it started (the only activity started since). */
    private static void tap(Activity activity, String id) {
        // Each pass drops one queued entry from the for-result list and one from the plain started
        // list. Once both are drained, the next intent read after the tap is the one this tap
        // started.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
        // step performs the tap without following any activity it starts.
        step(activity, id);
        // Idling the main looper runs the work the click posted, so its handlers have finished
        // before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void personalDetailsAreEditedWithAPickedCityAndPictureAndSaved() throws Exception {
        // Saving with an empty birth date raises no toast.
        Activity main = home("navigation_profile", "pers_detail", "editable", "save");
        assertNull("a birth date is needed first", toast());

        // The partial query "ourk" must offer Rourkela. dob_edittext opens the date picker, and
        // "OK" accepts the date it shows.
        run(main, "city_edittext", "search_edit=ourk", "text:Rourkela", "dob_edittext", "text:OK",
                "address_edittext=4 Mill Road", "zip_code_edittext=769001");
        tap(main, "profile_pic_edit");
        // The picture picker is started for a result, so it is read rather than followed, and it
        // must be a GET_CONTENT request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(main.getCacheDir(), "face.png");
        // An 8x8 PNG written to the cache gives the returned file URI a real image to decode.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file to the activity as if a user had chosen it in the picker.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        run(main, "save");

        assertEquals("Personal details updated successfully", toast());
        assertEquals("Rourkela, Odisha, India", user(504).get("city_name").getAsString());
        assertEquals("4 Mill Road", user(504).get("address").getAsString());
        assertEquals("769001", user(504).get("zipCode").getAsString());
        // Only the date's shape is checked, since the accepted date is whatever the picker
        // offered.
        assertTrue(user(504).get("DOB").getAsString().matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        // startsWith allows anything the server appends after the picture's path.
        assertTrue(user(504).get("profile_pic").getAsString().startsWith("https://www.company.example/images/profile/504.jpg"));
        // After saving, the screen leaves edit mode and shows its Edit label.
        assertTrue(describe(main), describe(main).contains("\n  Edit\n"));
    }

    @Test
    public void theHubSavesNotificationTypesAndOpensPagesShareAndRate() throws Exception {
        // switch_off_pers_noti opens NotificationChannelActivity listing the push types.
        Activity channels = home("navigation_profile", "switch_off_pers_noti");
        RecyclerView types = channels.findViewById(R.id.push_recycler);
        // Only rows already laid out are child views, so the Intel row must be among them to be
        // toggled.
        for (int i = 0; i < types.getChildCount(); i++) {
            View row = types.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_pref_push)).getText().toString().equals("Intel")) {
                // Tapping Intel's toggle turns it off, which is why it is absent from the saved
                // types.
                row.findViewById(R.id.push_toggle).performClick();
            }
        }
        run(channels, "card_go_to");
        assertEquals(describe(channels), NotificationChannelActivity.class, channels.getClass());
        assertEquals("Notifications are on", toast());
        // JsonParser gives structural equality with the record, and the types must match in
        // exactly this order.
        assertEquals(JsonParser.parseString("{\"status\":\"active\",\"types\":[\"Insights\",\"Price Alerts\",\"Tender Alerts\"]}"), user(504).get("push"));

        // Goes back to the profile hub, then opens the about page in BrowserActivity.
        Activity about = run(channels, "back", "about_us");
        assertEquals(describe(about), BrowserActivity.class, about.getClass());
        assertEquals("https://www.company.example/about", about.getIntent().getStringExtra("load_url"));

        Activity main = run(about, "back");
        // tap rather than run, so the share chooser is recorded instead of followed.
        tap(main, "invitefds");
        // The started intent is the chooser, and the share intent with its text sits in its
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT).toString(), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=mint.steel.com.steelmint"));
        // settle lets MainActivity finish reacting to the share before the rate tap.
        tap(settle(main), "rateus");
        // Rating opens the store through a market: URI for the app's package.
        assertEquals("market://details?id=mint.steel.com.steelmint", shadowOf(main).getNextStartedActivity().getDataString());
        // Neither share nor rate closes MainActivity.
        assertFalse(main.isFinishing());
    }
}
