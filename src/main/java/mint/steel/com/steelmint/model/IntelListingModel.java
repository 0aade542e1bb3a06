package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

/**
 * Cached intel list, stored in the DBIntelList table; dataString holds the list as JSON text for
 * the table, while status and data come from the response.
 */
@Table(name = "DBIntelList")
public class IntelListingModel extends WaveORMRecord implements Serializable {

    public Status status;
    public List<Intel> data;
    /**
     * Plain text so the table can hold it. data is a list of Intel objects, and nothing here keeps
     * the two in step.
     */
    public String dataString;

    @Override
    public String toString() {
        return "IntelListingModel{" +
                "status=" + status +
                ", data=" + data +
                ", dataString='" + dataString + '\'' +
                '}';
    }
}
