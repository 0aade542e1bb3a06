package mint.steel.com.steelmint.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;

/** What the account tests share: the home screen as the launcher opens it, the last toast, and the server's side. */
final class Accounts {

    private Accounts() {
    }

    /** MainActivity as the splash opens it, then the steps. */
    static Activity home(String... steps) throws Exception {
        // The steps run only on what settle returns, not on the activity start first hands back.
        return run(settle(start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))), steps);
    }

    /** The app started from the launcher by a returning user (walkthrough seen), then the steps. */
    static Activity launch(String... steps) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Must be written before start: this flag makes the launch a returning user's start, with
        // the walkthrough skipped.
        CommonUtil.writePrefBoolean(context, "isAppLaunched", true);
        // The launcher intent is looked up from the package manager, so this starts whichever
        // activity the manifest marks as the launcher.
        return run(settle(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))), steps);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The server replacement's record of a user (changed in place by the API). */
    static JsonObject user(int memid) {
        // Linear scan. The object returned is the server's own record, so edits to it are seen by
        // later requests. Null when no memid matches, so chained calls would throw.
        for (JsonElement u : TestMyApplication.server.data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("memid").getAsInt() == memid) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** A sign-in made by another device, straight to the server. */
    static int loginElsewhere(String email, String password) throws Exception {
        // Goes to the server directly, so the app's stored session and preferences are left as
        // they were.
        HttpURLConnection http = (HttpURLConnection) new URL(TestMyApplication.server.baseUrl() + "login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The values are put in unescaped, so they must not contain a quote or a backslash.
            // The device id differs from the one the app uses.
            out.write(("{\"userName\":\"" + email + "\",\"password\":\"" + password + "\",\"deviceID\":\"another-phone\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Only the status is read; 200 means the server accepted the sign-in.
        return http.getResponseCode();
    }
}
