package mint.steel.com.steelmint.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.start.SignInTest;
import mint.steel.com.steelmint.util.CacheManager;
import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The events hub as the drawer opens it, for a guest or a signed-in user, and what the server holds for that user. */
final class EventScreens {

    /**
     * Static helpers only.
     */
    private EventScreens() {
    }

    /** A fresh process: no stored user and nothing marked cached (both outlive a test). */
    static void freshStart() throws Exception {
        new DBUser().deleteAll();
        CacheManager.clearAllCache();
    }

    /** Signs Asha Verma in (or stays a guest), opens the events hub as the drawer does and runs the steps. */
    static Activity events(boolean signedIn, String... steps) throws Exception {
        if (signedIn) {
            // Signs in before the hub starts, so the hub opens already as that user.
            SignInTest.signIn("asha.verma@example.com", "Steel@123");
        }
        Context context = RuntimeEnvironment.getApplication();
        return run(settle(start(new Intent(context, EventDashboardActivity.class))), steps);
    }

    /** A GET of the server replacement with the signed-in user's token; the answer's data. */
    static JsonElement server(String pathAndQuery) throws Exception {
        // The token is the one the app holds now, so a signed-in test reads that user's own
        // bookmarks.
        String token = CommonUtil.getAccessToken(RuntimeEnvironment.getApplication());
        // Paths have no leading slash, so the base property must end in one. A path that already
        // has a query gets "&": "events/speakers?eventID=61" becomes
        // "events/speakers?eventID=61&accessToken=...".
        URL url = new URL(System.getProperty(TestMyApplication.API_BASE) + pathAndQuery
                + (pathAndQuery.contains("?") ? "&" : "?") + "accessToken=" + token);
        try (InputStream in = url.openStream()) {
            // The body must be a JSON object; "data" comes back null when it is absent.
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.get("data");
        }
    }

    /** A text that shows only for a while (a snackbar): the main looper runs until it shows, at most 10 s. */
    static void assertShowsSoon(Activity activity, String text) throws Exception {
        // Up to 100 rounds of 100 ms of looper time, each with 20 ms of real sleep so background
        // threads can answer. A text counts only as a whole line, indented as describe writes it.
        for (int i = 0; i < 100 && !Arrays.asList(describe(activity).split("\n")).contains("  " + text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Fails with the whole screen if the text never showed.
        assertShows(activity, text);
    }

    /**
     * Only a whole line counts: a text inside a longer line isn't seen.
     */
    static void assertHides(Activity activity, String text) {
        String shown = describe(activity);
        assertFalse(text + " in\n" + shown, Arrays.asList(shown.split("\n")).contains("  " + text));
    }

    /** The item of a list answer with that id field. */
    static JsonObject item(JsonElement list, String idKey, long id) {
        // The first match wins; with no match the whole list is shown in the failure.
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsJsonObject().get(idKey).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + idKey + " " + id + " in " + list);
    }
}
