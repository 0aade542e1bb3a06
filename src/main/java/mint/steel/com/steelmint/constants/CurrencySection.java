/*
 * Defines a source-only annotation whose StringDef limits annotated strings to these four section
 * keys; lint checks this at build time, and nothing of it survives to runtime.
 */
package mint.steel.com.steelmint.constants;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({CurrencySection.PRICE_LISTING,CurrencySection.PORTFOLIO,CurrencySection.MAP_VIEW,CurrencySection.PAYMENT})
public @interface CurrencySection {
    String PRICE_LISTING = "currency_price_listing";
    String PORTFOLIO = "currency_portfolio";
    String MAP_VIEW = "currency_map_view";
    String PAYMENT = "currency_payment";
}
