/*
 * Serializable wrapper holding one Intel object in its public data field.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class ShareDetailsIntelModel implements Serializable {
  public Intel data;
}
