/*
 * Holds a tender collections reply, made of a status, a list of tagged entries and a dataString
 * field, and is mapped to an ORM table.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBTendersCollection")
public class TendersCollectionResponse extends WaveORMRecord implements Serializable{

    public Status status;
    public List<Data> data;
    public String dataString;

    @Override
    public String toString() {
        return "TendersCollectionResponse{" +
                "status=" + status +
                ", data=" + data +
                ", dataString='" + dataString + '\'' +
                '}';
    }

    /**
     * Static nested, so unlike the inner classes in TenderListingResponse it can be created
     * without an enclosing instance.
     */
    public static class Data implements Serializable {

        public int tagID;
        public String title;
        public String imageUrl;

        @Override
        public String toString() {
            return "Data{" +
                    "tagID=" + tagID +
                    ", title='" + title + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    '}';
        }
    }

}
