package mint.steel.com.steelmint.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mint.steel.com.steelmint.constants.IntentKeys;

/**
 * Opens the screen a deep link points to by starting MainActivity with the extras MainActivity and
 * HomeFragment read.
 * <ul>
 * <li>A query string ("commodityId=12&amp;isFromDeepLink=true", also inside a full URL) becomes string
 * extras ("postPayment" and "isPaymentDone" become booleans). Without its own FRAGMENT_NAME, a link
 * carrying one of HomeFragment's keys (commodityId, tenderDeepLink, genericsSearch, maps,
 * chatHistory, postPayment, multimedia) opens HomeFragment, which routes it.</li>
 * <li>A link of the payment host, or (for a link that started the app) a path segment containing
 * "payment", opens the package page (IntentKeys.PAYMENT_PAGE_DEEP_LINK).</li>
 * <li>Anything else is taken as a screen name (FRAGMENT_NAME, e.g. "PriceListFragment").</li>
 * </ul>
 * Every link sets isFromDeepLink. A blank link just opens MainActivity.
 */
public class DeepLinkHelper {

    private static final String MAIN_ACTIVITY = "mint.steel.com.steelmint.activity.MainActivity";
    private static final String PAYMENT_HOST = "payment.app-host.example";
    private static final String FRAGMENT_NAME = "FRAGMENT_NAME";
    /**
     * Add a key here when HomeFragment learns to route a new kind of link.
     */
    private static final List<String> HOME_KEYS = Arrays.asList(IntentKeys.PRICE_CATEGORY_ID,
            IntentKeys.TENDER_DEEP_LINK, "genericsSearch", "maps", IntentKeys.APP_LOGIC_CHAT_HISTORY,
            "postPayment", "multimedia");
    /**
     * These are stored with putBoolean, so the receiver must read them with getBoolean. getString
     * returns null for them.
     */
    private static final List<String> BOOLEAN_KEYS = Arrays.asList("postPayment", "isPaymentDone",
            IntentKeys.IS_FROM_DEEP_LINK);

    private final Context context;

    private DeepLinkHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new helper that holds the context for that one use.
     */
    public static DeepLinkHelper getInstance(Context context) {
        return new DeepLinkHelper(context);
    }

    /**
     * @param link       the link, its query string, its last path segment or a screen name
     * @param fromSplash true when the app was started for this link; MainActivity then starts in a
     *                   new task, like it does from any context that is not an activity
     */
    public void setDeepLink(String link, boolean fromSplash) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, MAIN_ACTIVITY));
        intent.putExtras(getExtras(link, fromSplash));
        // Starting an activity from a context that is not an activity requires NEW_TASK.
        // CLEAR_TASK drops the old back stack.
        if (fromSplash || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // Closes any screens above an existing MainActivity in this task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    private static Bundle getExtras(String link, boolean fromSplash) {
        Bundle extras = new Bundle();
        // A blank link does not set isFromDeepLink.
        if (link == null || link.trim().isEmpty()) {
            return extras;
        }
        link = link.trim();
        extras.putBoolean(IntentKeys.IS_FROM_DEEP_LINK, true);

        Uri uri = Uri.parse(link);
        // Both a scheme and a host are needed. "PriceListFragment" has neither and is handled as
        // text.
        boolean isUrl = uri.getScheme() != null && uri.getHost() != null;
        // The payment check runs before query parsing, so the query of a payment link does not
        // become extras. From splash, a screen name containing "payment" also opens the package
        // page.
        if ((isUrl && PAYMENT_HOST.equalsIgnoreCase(uri.getHost()))
                || (fromSplash && !link.contains("=") && link.toLowerCase(Locale.US).contains("payment"))) {
            extras.putString(IntentKeys.PAYMENT_PAGE_DEEP_LINK, link);
            return extras;
        }

        // A text with "=" is taken as the query itself. The URL's query stays encoded, so a "%26"
        // inside a value does not split a pair.
        String query = isUrl ? uri.getEncodedQuery() : (link.contains("=") ? link : null);
        if (query == null) {
            // A URL with no query carries only isFromDeepLink, so it opens MainActivity plainly.
            if (!isUrl) {
                extras.putString(FRAGMENT_NAME, link);
            }
            return extras;
        }
        // Lets a bare "?a=1" work like "a=1".
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        boolean homeKey = false;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Only the first "=" splits, so "a=b=c" gives key a and value "b=c". A key with no "="
            // gets the value "".
            int separator = pair.indexOf('=');
            String key = decode(separator >= 0 ? pair.substring(0, separator) : pair);
            String value = separator >= 0 ? decode(pair.substring(separator + 1)) : "";
            // Pairs such as "=x" have no key and are dropped.
            if (key.isEmpty()) {
                continue;
            }
            if (BOOLEAN_KEYS.contains(key)) {
                // Any other value, "false" included, stores false. "isFromDeepLink=false"
                // overrides the true set above.
                extras.putBoolean(key, value.equalsIgnoreCase("true") || value.equalsIgnoreCase("y")
                        || value.equalsIgnoreCase("yes") || value.equals("1"));
            } else {
                // A repeated key keeps its last value.
                extras.putString(key, value);
            }
            homeKey |= HOME_KEYS.contains(key);
        }
        // FRAGMENT_NAME given in the query wins. "commodityId=12" alone gets HomeFragment.
        if (!extras.containsKey(FRAGMENT_NAME) && homeKey) {
            extras.putString(FRAGMENT_NAME, "HomeFragment");
        }
        return extras;
    }

    private static String decode(String text) {
        try {
            // "+" becomes a space. Malformed escapes such as "%zz" throw, and the raw text is then
            // kept.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
