/*
 * Describes a statistics response as a tree. The top level holds a status, a unit, access dates
 * and a list of named Data groups. Each Data holds TabItem entries, and each TabItem carries
 * commodity, region and period details along with nested parent-list details and header columns.
 * Every nested class is static and Serializable, so each can be built and serialized on its own.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class StatisticsCardViewModelResponse implements Serializable {


  public List<Data> data;
  public String              quantityUnit;
  public String              accessFromDate;
  public String              accessTodate;
  public Status              status;

  public StatisticsCardViewModelResponse() {
  }

  public List<Data> getData() {
    return data;
  }

  public void setData(List<Data> data) {
    this.data = data;
  }

  public Status getStatus() {
    return status;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  /**
   * Its own list is also named data, so response.data.get(i).data reaches the TabItem list.
   */
  public static class Data implements Serializable {

    public String         name;
    public List<TabItem>              data;


  }

  public static class TabItem implements Serializable{
    public String             nextParentsList;
    public List<NextParentsListDetails> nextParentsListDetail;
    public String columnNameOfCommodity;
    public String columnNameofRegion;
    public String flag;
    public int         commodityID;
    public String               commodityName;
    public String               region;
    public String               country_code;
    public String               periodFormat;
    public String               dataAvailableFrom;
    public String               dataAvailableTo;
    public String               lastUpdated;
    public String               mainCommodity;
    public String               tradeType;
    public int         fOrder;
    public List<HeaderColumn> headerColumn;
  }


  /**
   * Repeats a subset of TabItem's region and period fields, plus a name, for each entry in
   * nextParentsListDetail.
   */
  public static class NextParentsListDetails implements Serializable {

    public String name;
    public String columnNameofRegion;
    public String periodFormat;
    public String dataAvailableFrom;
    public String dataAvailableTo;
    public String lastUpdated;
  }

  public static class HeaderColumn implements Serializable {

    public String headerColumn;
    public String headerName;
  }
}
