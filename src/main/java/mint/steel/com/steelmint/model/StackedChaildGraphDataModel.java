/*
 * A public key and value string pair, both set by the single constructor.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class StackedChaildGraphDataModel implements Serializable {
  public String key;
  public String value;


  public StackedChaildGraphDataModel(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
