/*
 * Three public social account strings; only fb has a getter, and toString labels fb as facebook.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class SocialAccounts implements Serializable {

  public String fb;
  public String twitter;
  public String whatsapp;

  public String getFb() {
    return fb;
  }

  @Override
  public String toString() {
    return "SocialAccounts{" +
      "facebook='" + fb + '\'' +
      ", twitter='" + twitter + '\'' +
      ", whatsapp='" + whatsapp + '\'' +
      '}';
  }
}
