/*
 * Sends HTTP requests with HttpURLConnection and returns the status and body text. uploadLogs is
 * the one method used from outside the class, and it posts three log fields from a Bundle as a
 * form. doRequest builds the URL with optional query parameters and sets headers. It then writes a
 * form or JSON body according to the method constant and reads the body of a 200 reply, or the
 * error body of a 4xx reply, into a ResponseBean. uploadLogs turns that bean back into a Bundle,
 * which HitNetworkTaskV2 passes to its callback. Requests block the thread, so calls belong on a
 * background thread.
 */
package mint.steel.com.steelmint.task;

import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class NetWorkConnectionV2 {
    private String TAG = getClass().getSimpleName();
    private static NetWorkConnectionV2 netWorkConnection = null;

    /**
     * Returns the instance of this class
     *
     * @return NetWorkConnection instance
     */
    public static NetWorkConnectionV2 getInstance() {
        // The shared instance is created on the first call and returned afterwards; the public
        // constructor still allows separate instances.
        if (netWorkConnection == null) netWorkConnection = new NetWorkConnectionV2();
        return netWorkConnection;
    }

    public NetWorkConnectionV2() {

    }

    /**
     * Returns a bean whose code stays 100 and whose data stays "" until the server answers;
     * connect, write and read exceptions propagate to the caller after the finally block
     * disconnects.
     */
    private ResponseBean doRequest(String url, String method, HashMap<String, Object> header, HashMap<String, Object> params, HashMap<String, Object> body) throws IOException {
        //Initiate a server connection
        ResponseBean responseBean = new ResponseBean();
        String response = "";
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            if (params != null && !params.isEmpty()) {
                // Parameters go into the query string, e.g. a URL ending in /p with {q=steel}
                // becomes /p?q=steel; the body map is sent separately.
                url += "?" + createUrlEncodedFormEntity(params);
            }
            Log.d(TAG, String.format("Request API (%s) : %s", method, url));
            Log.d(TAG, String.format("Request APIParams (%s) : %s", method, url));
            Log.d(TAG, String.format("Request APIRequestBody(%s) : Body%s", body, url));
            URL apiURL = new URL(url);
            if (apiURL.getProtocol().equals("https")) {
                connection = (HttpsURLConnection) apiURL.openConnection();
            } else {
                connection = (HttpURLConnection) apiURL.openConnection();
            }

            // Connecting may take up to 5 s and each read may wait up to 9 s; after that a
            // SocketTimeoutException propagates.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(9000);
            connection.setDoInput(true);

            if (header != null && !header.isEmpty()) {
                Log.d(TAG, "Headers...");
                for (String key : header.keySet()) {
                    // No header value may be null, since toString is called on each one.
                    Log.d(TAG, "(" + key + "," + header.get(key).toString() + ")");
                    connection.setRequestProperty(key, header.get(key).toString());
                }
            }
            // The method string picks the body format; a string that matches no case sets no
            // method, leaving HttpURLConnection's default GET.
            switch (method) {
                // Only a non-empty body opens the output stream; an empty or null body sends a
                // POST with no content.
                case POST_WITH_JSON_ENTITY:
                    connection.setRequestMethod(POST);
                    if (body != null && !body.isEmpty()) {
                        connection.setDoOutput(true);
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8));
                        writer.write(createJsonEntity(body));
                        writer.flush();
                        writer.close();
                    }
                    break;
                case POST:
                    connection.setRequestMethod(POST);
                    if (body != null && !body.isEmpty()) {
                        connection.setDoOutput(true);
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8));
                        writer.write(createUrlEncodedFormEntity(body));
                        writer.flush();
                        writer.close();
                    }
                    break;
                case GET:
                    connection.setRequestMethod(GET);
                    break;
            }
            responseBean.responseCode = connection.getResponseCode();
            Log.d(TAG, "ResponseCode : " + responseBean.responseCode);
            // Only exactly 200 reads the body; e.g. 404/100 is 4, so the error body is read, while
            // 201 or 500 read nothing and responseData stays "".
            if (connection.getResponseCode() == 200) {
                // Read data from response.
                inputStream = connection.getInputStream();
            } else if ((connection.getResponseCode() / 100) == 4) {
                // Read error from response
                inputStream = connection.getErrorStream();
            } else {//Other error is not handled
                Log.d(TAG, "doRequest: No response/error content returned");
            }

            if (inputStream != null && inputStream.available() != -1) {
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String output;
                // readLine drops line breaks, so a body of "a" and "b" on two lines is stored as
                // "ab".
                while ((output = br.readLine()) != null) {
                    builder.append(output);
                }
                response = builder.toString();
                Log.d(TAG, "Response : " + response);
                responseBean.responseData = response;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseBean;
    }

    /**
     * Builds "a=1&b=2" with keys and values UTF-8 encoded; a null value is sent as an empty value,
     * and on any other error the result is an empty string.
     */
    private String createUrlEncodedFormEntity(HashMap<String, Object> data) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        String result = "";
        try {
            // Pairs follow HashMap iteration order, which is unspecified, and the first flag keeps
            // "&" from leading the string.
            for (String key : data.keySet()) {
                if (first) {
                    first = false;
                } else {
                    builder.append("&");
                }
                builder.append(URLEncoder.encode(key, "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(data.get(key) == null ? "" : data.get(key).toString(), "UTF-8"));
            }
            result = builder.toString();
        } catch (Exception e) {
        }
        return result;
    }

    private String createJsonEntity(HashMap<String, Object> data) {
        String json = "";
        try {
            json = new JSONObject(data).toString();
            if (json == null) {
                json = "";
            }
        } catch (Exception e) {
        }
        // org.json escapes "/" as "\/", and this replace strips every backslash, so {path=a/b} is
        // sent as {"path":"a/b"}.
        return json.replace("\\", "");
    }

    /**
     * Uploads the log details from the bundle
     *
     * @param inputBundle
     * @return
     */
    Bundle uploadLogs(Bundle inputBundle) {
        // The bean starts with code 100, so a null input bundle or an exception before doRequest
        // returns gives response_code 100 and data null.
        ResponseBean responseBean = new ResponseBean();
        String responseBody = null;
        try {
            // the system property steelmint.logs.url names another portal (a run on a machine without it), as for the API base
            String url = System.getProperty("steelmint.logs.url", "https://www.portal.example/api/pre_function/reg_process_steps.php");
            HashMap<String, Object> header = null;
            String method = POST;
            HashMap<String, Object> ApiParams = null;
            if (inputBundle != null) {
                // The body is form-encoded because method is POST, and no headers or query
                // parameters are sent.
                HashMap<String, Object> ApiRequestBody = new HashMap<>();
                // Missing bundle entries put null values, which form encoding sends as empty
                // values.
                ApiRequestBody.put("logcat_details", inputBundle.getString("logcat_details"));
                ApiRequestBody.put("device_token", inputBundle.getString("device_token"));
                ApiRequestBody.put("aboutIssueDetails", inputBundle.getString("aboutIssueDetails"));
                responseBean = doRequest(url, method, header, ApiParams, ApiRequestBody);
                // Only a 200 reply exposes its body; a 4xx error body read by doRequest is dropped
                // here, so data is null while response_code carries the status.
                if (responseBean.responseCode == 200) {
                    responseBody = responseBean.responseData;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle resultBundle = new Bundle();
        // The result is never null, and both keys are always set, with data null unless the status
        // was 200.
        resultBundle.putInt("response_code", responseBean.responseCode);
        resultBundle.putString("data", responseBody);
        return resultBundle;
    }


    private class ResponseBean {
        /**
         * 100 is what callers see when no reply was read; doRequest replaces it with the real
         * status code.
         */
        int responseCode = 100;
        String responseData = "";
    }

    /**
     * POST_WITH_FORM_ENTITY has the same value as POST, so passing it selects the form-encoded
     * POST branch.
     */
    private final String GET = "GET",POST = "POST",POST_WITH_FORM_ENTITY = "POST",
            POST_WITH_JSON_ENTITY = "POST_WITH_JSON_ENTITY";

}
