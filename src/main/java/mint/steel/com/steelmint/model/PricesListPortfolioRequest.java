/*
 * Holds a portfolio price list request made of an access token, a member ID, a source and a
 * Filter. All four are set in the constructor and each has a getter and setter.
 */
package mint.steel.com.steelmint.model;

public class PricesListPortfolioRequest {
  String accessToken;
  int memID;
  String source;
  Filter filter;

  public PricesListPortfolioRequest(String accessToken, int memID, String source, Filter filter) {
    this.accessToken = accessToken;
    this.memID = memID;
    this.source = source;
    this.filter = filter;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public int getMemID() {
    return memID;
  }

  public void setMemID(int memID) {
    this.memID = memID;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public Filter getFilter() {
    return filter;
  }

  public void setFilter(Filter filter) {
    this.filter = filter;
  }

  @Override
  public String toString() {
    // Labels source as section and filter as filters, and includes the access token in full.
    return "PricesListPortfolioRequest{"
        + "accessToken='" + accessToken + '\''
        + ", memID=" + memID
        + ", section='" + source + '\''
        + ", filters=" + filter
        + '}';
  }
}
