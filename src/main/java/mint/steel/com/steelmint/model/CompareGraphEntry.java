/*
 * One point of a comparison graph: a date and float value plus two price strings, a display date
 * and two currency strings. All are set once in the constructor and exposed through getters only.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class CompareGraphEntry implements Serializable {
    private Date date;
    private float value;
    private String price1, price2;
    private String displayableDate;
    private String currency1, currency2;

    public CompareGraphEntry(Date date, float value,String price1,String price2,String displayableDate,String currency1,String currency2) {
        this.date = date;
        this.value = value;
        this.price1 = price1;
        this.price2 = price2;
        this.displayableDate = displayableDate;
        this.currency1 = currency1;
        this.currency2 = currency2;
    }

    public Date getDate() {
        return date;
    }

    public float getValue() {
        return value;
    }

    public String getDisplayableDate() {
        return displayableDate;
    }

    public String getCurrency1() {
        return currency1;
    }

    public String getCurrency2() {
        return currency2;
    }

    @Override
    public String toString() {
        // %f always prints six decimals, e.g. 12.5 becomes 12.500000; the default locale picks the
        // decimal separator.
        return String.format(Locale.getDefault(), "Entry (%s,%f)", displayableDate, value);
    }

    public String getPrice1() {
        return price1;
    }

    public String getPrice2() {
        return price2;
    }
}
