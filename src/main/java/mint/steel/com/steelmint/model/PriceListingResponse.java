/*
 * Holds a price list reply: a status, a list of PriceListData entries, and two string fields,
 * priceListData and priceMapData. It extends WaveORMRecord under the Table name DBPriceList and is
 * Serializable.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBPriceList")
public class PriceListingResponse extends WaveORMRecord implements Serializable {
    public String priceListData;
    public String priceMapData;
    public Status status;
    public List<PriceListData> data;

    public String getPriceListData() {
        return priceListData;
    }

    public void setPriceListData(String priceListData) {
        this.priceListData = priceListData;
    }

    public List<PriceListData> getData() {
        return data;
    }

    public void setData(List<PriceListData> data) {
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
        // Prints only data and status, not the two string fields.
        return "PriceListingResponse{" +
                ", data=" + data +
                ", status=" + status +
                '}';
    }
}
