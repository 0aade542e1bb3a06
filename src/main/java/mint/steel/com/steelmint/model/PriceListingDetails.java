/*
 * Bundles the descriptive terms of a price listing (disclaimer, payment, quantity, taxes, a
 * minimum and maximum price, chemical composition, and delivery terms and period) as strings. They
 * are all set together in one constructor, then read or replaced one at a time through getters and
 * setters.
 */
package mint.steel.com.steelmint.model;

public class PriceListingDetails {
  /**
   * Package-private with no defaults. Each field starts as its constructor argument, which may be
   * null.
   */
  String disclaimer;
  String payment;
  String quantity;
  String taxes;
  /**
   * Both price bounds are strings, so nothing here checks that minPrice is below maxPrice or that
   * either is numeric.
   */
  String minPrice;
  String maxPrice;
  String chemicalComposition;
  String deliveryTerms;
  String deliveryPeriod;

  /**
   * Takes all nine values in a fixed order. Because they are all Strings, swapping two arguments
   * still compiles and silently stores them in the wrong fields.
   */
  public PriceListingDetails(String disclaimer, String payment, String quantity, String taxes, String minPrice, String maxPrice, String chemicalComposition, String deliveryTerms, String deliveryPeriod) {
    this.disclaimer = disclaimer;
    this.payment = payment;
    this.quantity = quantity;
    this.taxes = taxes;
    this.minPrice = minPrice;
    this.maxPrice = maxPrice;
    this.chemicalComposition = chemicalComposition;
    this.deliveryTerms = deliveryTerms;
    this.deliveryPeriod = deliveryPeriod;
  }

  public String getDisclaimer() {
    return disclaimer;
  }

  public void setDisclaimer(String disclaimer) {
    this.disclaimer = disclaimer;
  }

  public String getPayment() {
    return payment;
  }

  public void setPayment(String payment) {
    this.payment = payment;
  }

  public String getQuantity() {
    return quantity;
  }

  public void setQuantity(String quantity) {
    this.quantity = quantity;
  }

  public String getTaxes() {
    return taxes;
  }

  public void setTaxes(String taxes) {
    this.taxes = taxes;
  }

  public String getMinPrice() {
    return minPrice;
  }

  public void setMinPrice(String minPrice) {
    this.minPrice = minPrice;
  }

  public String getMaxPrice() {
    return maxPrice;
  }

  public void setMaxPrice(String maxPrice) {
    this.maxPrice = maxPrice;
  }

  public String getChemicalComposition() {
    return chemicalComposition;
  }

  public void setChemicalComposition(String chemicalComposition) {
    this.chemicalComposition = chemicalComposition;
  }

  public String getDeliveryTerms() {
    return deliveryTerms;
  }

  public void setDeliveryTerms(String deliveryTerms) {
    this.deliveryTerms = deliveryTerms;
  }

  public String getDeliveryPeriod() {
    return deliveryPeriod;
  }

  public void setDeliveryPeriod(String deliveryPeriod) {
    this.deliveryPeriod = deliveryPeriod;
  }

  @Override
  public String toString() {
    // quantity is printed without surrounding quotes, unlike the other string fields.
    return "PriceListingDetails{"
        + "disclaimer='" + disclaimer + '\''
        + ", payment='" + payment + '\''
        + ", quantity=" + quantity
        + ", taxes='" + taxes + '\''
        + ", minPrice='" + minPrice + '\''
        + ", maxPrice='" + maxPrice + '\''
        + ", chemicalComposition='" + chemicalComposition + '\''
        + ", deliveryTerms='" + deliveryTerms + '\''
        + ", deliveryPeriod='" + deliveryPeriod + '\''
        + '}';
  }
}
