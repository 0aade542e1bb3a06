/*
 * Sends requests to the server whose base URL is held in the system property named by
 * TestMyApplication.API_BASE, as whichever user the app has stored, and returns the reply as a
 * JSON object. call builds the URL, writes an optional JSON body and reads the whole reply.
 * insight narrows an insights/details reply to its first data entry.
 */
package mint.steel.com.steelmint.insights;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.util.CommonUtil;

/** What the server replacement keeps, asked as the signed-in user (or a guest) of the app. */
final class Api {

    private Api() {
    }

    /** One insight as insights/details gives it to this user. */
    static JsonObject insight(Context context, int itemID) throws Exception {
        // An empty data array makes get(0) throw, so this works only for an itemID the server
        // knows.
        return call(context, "GET", "insights/details?itemID=" + itemID, null).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    static JsonObject call(Context context, String method, String path, JsonObject body) throws Exception {
        String token = CommonUtil.getAccessToken(context);
        // The token is added as a query parameter, with a separator chosen by the path:
        // "insights/details?itemID=7" gets "&accessToken=…", while "bookmark/add" gets
        // "?accessToken=…". A null or empty token adds nothing, so the request goes as a guest.
        URL url = new URL(System.getProperty(TestMyApplication.API_BASE) + path
                + (token == null || token.isEmpty() ? "" : (path.contains("?") ? "&" : "?") + "accessToken=" + token));
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            // Output must be enabled before getOutputStream is called, and the body is sent as
            // UTF-8 JSON text.
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws here for an error status, so a failed request throws instead of
        // returning. A reply that is not a JSON object throws when it is parsed.
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
