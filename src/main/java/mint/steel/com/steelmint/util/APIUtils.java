/*
 * Sends HTTP requests through OkHttp and returns a string. On success the string is the response
 * body. When the server answers with an error or the call throws, it is a JSON-serialized
 * ErrorResponse carrying a Status. getResponse builds the URL, adds the parameter map, runs the
 * call synchronously and maps each kind of exception to a code from Constants. getParams builds
 * the usual parameter map for it, and getJson serializes request objects to send as the body.
 * downloadFile works on its own: it streams a URL to a fixed file path and returns null on success
 * or a message text on failure.
 */
package mint.steel.com.steelmint.util;

import android.util.Log;

import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.model.ErrorResponse;
import mint.steel.com.steelmint.model.Status;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class APIUtils {
    private final String TAG = getClass().getSimpleName();

    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");

    /**
     * Set up once per instance with 30-second connect, read and write limits. A read that runs
     * past its limit surfaces as SocketTimeoutException in getResponse.
     */
    private OkHttpClient client;

    private APIUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Every call builds a new instance, and with it a new OkHttpClient, so nothing is shared
     * between callers.
     */
    public static APIUtils getInstance() {
        return new APIUtils();
    }

    /**
     * Blocks on execute(), so on Android it must run off the main thread. Returns null when METHOD
     * is neither "POST" nor "GET". It also returns null when a non-successful response has no
     * network response.
     */
    public String getResponse(String METHOD, String baseURL, String jsonBody, HashMap<String, String> headers) {
        String result = null;
        Status error = null;
        Response response = null;
        Request.Builder builder;
        Request request;
        RequestBody body;
        HttpUrl url;
        try {
            // HttpUrl.parse returns null for an unparseable URL, so the resulting
            // NullPointerException lands in the generic catch and gives CODE_UNKNOWN_ERROR.
            url = HttpUrl.parse(baseURL).newBuilder().build();

            HttpUrl.Builder httpBuilder = url.newBuilder();
            // Each map entry becomes a URL query parameter, not an HTTP header; for example
            // {"a":"1"} turns ".../list" into ".../list?a=1".
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    httpBuilder.addQueryParameter(key, headers.get(key));
                }
            }

            url = httpBuilder.build();

            switch (METHOD) {
                case "POST":
                    // A POST without a usable body still sends an empty byte body, since OkHttp's
                    // post() needs a non-null RequestBody.
                    if (CommonUtil.isValidString(jsonBody)) {
                        body = RequestBody.create(JSON, jsonBody);
                    } else {
                        body = RequestBody.create(null, new byte[]{});
                    }
                    builder = new Request.Builder().url(url);
                    request = builder.post(body).build();

                    response = client.newCall(request).execute();
                    break;

                case "GET":
                    request = new Request.Builder().url(url).build();

                    response = client.newCall(request).execute();
                    break;
            }
            if (response != null) {
                ResponseBody responseBody = response.body();
                // string() reads the whole body into memory and closes it.
                if (response.isSuccessful() && responseBody != null) {
                    result = responseBody.string();
                    Log.d(TAG, "Response : " + result);
                    return result;
                }
                // Closed here because the error path below returns without reading the body.
                if (responseBody != null) {
                    responseBody.close();
                }
                // The error JSON takes the network response's status code and message, so a 404
                // becomes Status(404, message).
                Response networkResponse = response.networkResponse();
                if (networkResponse != null) {
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setStatus(new Status(networkResponse.code(), networkResponse.message()));

                    result = new Gson().toJson(errorResponse);
                    Log.d(TAG, "HTTP Error Response : " + result);
                    return result;
                }
            }

        } catch (SocketTimeoutException e) {
            // This catch has to come before the InterruptedIOException one, since
            // SocketTimeoutException is its subclass and would otherwise be unreachable.
            e.printStackTrace();
            error = new Status(Constants.CODE_SLOW_NETWORK, "Internet connectivity is weak. Please check your network");

        } catch (UnknownHostException e) {
            e.printStackTrace();
            error = new Status(Constants.CODE_NETWORK_NOT_CONNECTED, "Please check your network");

        } catch (InterruptedIOException e) {
            e.printStackTrace();
            error = new Status(Constants.CODE_REQUEST_CANCELLED, "Request cancelled(Maybe) by user");

        } catch (Exception e) {
            e.printStackTrace();
            error = new Status(Constants.CODE_UNKNOWN_ERROR, "Something went wrong");
        }


        // Only a catch block sets error, so the success and HTTP-error paths never reach this with
        // a non-null value.
        if (error != null) {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setStatus(error);

            result = new Gson().toJson(errorResponse);
        }
        return result;
    }

    public static String getJson(Object request) {
        return new Gson().toJson(request);
    }

    /**
     * The user token is left out when it is not a valid string. Resource type and device type are
     * always present.
     */
    public static HashMap<String, String> getParams(String userToken) {
        HashMap<String, String> params = new HashMap<>();
        if (CommonUtil.isValidString(userToken))
            params.put(APIKeys.USER_TOKEN, userToken);
        params.put("resourceType", Constants.RESOURCE_TYPE);
        params.put(APIKeys.DEVICE_TYPE, "android");
        return params;
    }

    public static String downloadFile(String sDownloadLink) {
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(sDownloadLink);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // Any status other than 200, including other 2xx codes, ends the download with text
            // such as "Server returned HTTP 404 Not Found".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream("/sdcard/file_name.extension");

            // Copies in 4096-byte chunks. Each read may return fewer bytes than the buffer holds,
            // so only count bytes are written, until read returns -1 at end of stream.
            byte data[] = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

        } catch (Exception e) {
            return e.toString();
        } finally {
            // Both streams are closed before disconnecting. Close failures are ignored, so
            // disconnect still runs.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        // null means success, and every other return value is an error text.
        return null;
    }
}
