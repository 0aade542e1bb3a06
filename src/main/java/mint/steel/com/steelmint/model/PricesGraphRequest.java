/*
 * Carries the parameters of a price graph request: token, item ID, currency, price type and
 * assessment. resourceType is always taken from Constants.RESOURCE_TYPE, and the fields are
 * package-private with no getters.
 */
package mint.steel.com.steelmint.model;

import mint.steel.com.steelmint.util.Constants;

public class PricesGraphRequest {
  String accessToken;
  String priceType;
  int itemID;
  String currencyName;
  String assesment;
  String resourceType;

  public PricesGraphRequest(String accessToken, int itemID, String currencyName, String priceType, String assesment) {
    this.accessToken = accessToken;
    this.itemID = itemID;
    this.currencyName = currencyName;
    this.resourceType = Constants.RESOURCE_TYPE;
    this.priceType = priceType;
    this.assesment = assesment;
  }
}
