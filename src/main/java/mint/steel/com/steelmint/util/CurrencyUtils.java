package mint.steel.com.steelmint.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Currency chosen on each screen group, kept in memory for the running app only. Keys used by the
 * app: currency_payment, currency_portfolio, currency_price_listing, currency_map_view. A key with
 * no choice reads as {@link #NO_CURRENCY}, the "Currency" placeholder the screens check for.
 */
public class CurrencyUtils {

    /**
     * Storing the text "Currency" as a choice reads back the same as no choice.
     */
    public static final String NO_CURRENCY = "Currency";

    /**
     * Every access is synchronized on the class, so screens on different threads see one
     * consistent map.
     */
    private static final Map<String, String> currencies = new HashMap<>();

    private CurrencyUtils() {
    }

    /**
     * The chosen currency code for the key, or "Currency" when none was chosen.
     */
    public static synchronized String getCurrency(String key) {
        String currency = currencies.get(key);
        return currency != null ? currency : NO_CURRENCY;
    }

    /**
     * Stores the choice for the key; null clears it.
     */
    public static synchronized void setCurrency(String key, String currency) {
        if (currency == null) {
            currencies.remove(key);
        } else {
            currencies.put(key, currency);
        }
    }

    /**
     * Forgets every choice (at launch and when the app is left).
     */
    public static synchronized void resetCurrencies() {
        currencies.clear();
    }
}
