/*
 * Plain request holder for an item id, price type, currency name and section, all Strings.
 */
package mint.steel.com.steelmint.model;

public class NotificationRequest {

    public String itemID;

    public String priceType;

    public String currencyName;

    public String section;

}
