/*
 * Formats timestamps as text with a SimpleDateFormat pattern in the device's default locale, such
 * as TIME_ONLY_FORMAT or DATE_ONLY_FORMAT.
 */
package mint.steel.com.steelmint.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarHelper {
    public static final String TIME_ONLY_FORMAT = "h:mm a";
    public static final String DATE_ONLY_FORMAT = "d MMM yyyy";

    /**
     * The string holds epoch seconds, which are converted to milliseconds, so "90" becomes 90000.
     * Null, blank or non-numeric input returns "".
     */
    public static String getDateString(String format, String sSeconds) {
        try {
            if (sSeconds != null && !sSeconds.trim().isEmpty()) {
                return getDateString(format, Long.parseLong(sSeconds) * 1000);
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }

    public static String getDateString(String format, long millis) {
        return getDateString(format, new Date(millis));
    }

    public static String getDateString(String format, Date date) {
        try {
            // A new formatter is made on each call because SimpleDateFormat instances are not
            // thread-safe.
            SimpleDateFormat m_sdfFormat = new SimpleDateFormat(format, Locale.getDefault());
            return m_sdfFormat.format(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }
}
