package mint.steel.com.steelmint.util;

import java.util.HashMap;

/**
 * One API call: the HTTP method ("GET" or "POST"), the full URL (Constants.URL_PREFIX followed by
 * the relative path the caller gives), the raw JSON body (may be null) and the query parameters
 * (may be null). BackgroundTask hands these to APIUtils.getResponse.
 */
public class APIRequestDetails {

    private String method;
    /**
     * The url and the params are public and can be changed after construction.
     */
    public String url;
    private String rawJsonBody;
    public HashMap<String, String> params;

    public APIRequestDetails(String method, String path, String rawJsonBody) {
        // Calls with no query parameters leave params null.
        this(method, path, rawJsonBody, null);
    }

    public APIRequestDetails(String method, String path, String rawJsonBody, HashMap<String, String> params) {
        this.method = method;
        this.url = buildUrl(path);
        this.rawJsonBody = rawJsonBody;
        this.params = params;
    }

    /**
     * Joins the prefix and the path with exactly one slash between them when the prefix is not
     * empty.
     */
    private static String buildUrl(String path) {
        String prefix = Constants.URL_PREFIX == null ? "" : Constants.URL_PREFIX;
        if (path == null) {
            // A null path gives the prefix alone.
            return prefix;
        }
        if (!prefix.isEmpty() && !prefix.endsWith("/") && !path.startsWith("/")) {
            return prefix + "/" + path;
        }
        if (prefix.endsWith("/") && path.startsWith("/")) {
            // Only one leading slash is dropped, so "a/" and "//x" give "a//x".
            return prefix + path.substring(1);
        }
        // This covers an empty prefix, where "x" stays "x".
        return prefix + path;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getRawJsonBody() {
        return rawJsonBody;
    }

    @Override
    public String toString() {
        return "APIRequestDetails{" +
                "method='" + method + '\'' +
                ", url='" + url + '\'' +
                ", rawJsonBody='" + rawJsonBody + '\'' +
                ", params=" + params +
                '}';
    }
}
