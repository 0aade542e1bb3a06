/*
 * Serializable holder of a status, a PriceListData payload and a section string.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class ShareDetailsModel implements Serializable {


  public Status status;
  public PriceListData data;
  public String section;

  public ShareDetailsModel() {
  }
}
