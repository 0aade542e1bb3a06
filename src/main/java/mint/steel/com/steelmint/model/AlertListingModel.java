/*
 * Alert list response stored in the DBAlertList table through WaveORMRecord, with an alertData
 * string beside the Data list and a Status. Getters and setters expose the three fields, and
 * toString prints all three.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBAlertList")
public class AlertListingModel extends WaveORMRecord implements Serializable{

    private String alertData;
    /**
     * Package-private, unlike its siblings, so code in the same package can reach it without the
     * accessors.
     */
    List<Data> data;
    private Status status;

    public String getAlertData() {
        return alertData;
    }

    public void setAlertData(String alertData) {
        this.alertData = alertData;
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

    @Override
    public String toString() {
        return "AlertListingModel{" +
                "data=" + data +
                ", status=" + status +
                ", alertData='" + alertData + '\'' +
                '}';
    }

    /**
     * Inner, non-static class: each Data instance holds a hidden reference to its enclosing
     * AlertListingModel, so creating one needs an outer instance.
     */
    public class Data implements Serializable{
        int itemId;
        int priceId;
        int subcommodity;
        String tenderStatus;
        String isAlertset;
        String alertTypeORdeliveryTerm;
        int region;
        int Commodity;
        String url;

        @Override
        public String toString() {
            // Labels itemId as itemID in the output string.
            return "Data{" +
                    "itemID=" + itemId +
                    ", priceId=" + priceId +
                    ", Commodity=" + Commodity +
                    ", subcommodity=" + subcommodity +
                    ", region=" + region +
                    ", alertTypeORdeliveryTerm='" + alertTypeORdeliveryTerm + '\'' +
                    ", tenderStatus='" + tenderStatus + '\'' +
                    ", isAlertset='" + isAlertset + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

}
