/*
 * Carries user preferences as lists of commodity ids, region ids and channel names under a status.
 * It is also an ORM record bound to the DBPreferences table.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBPreferences")
public class GetPreferencesResponse extends WaveORMRecord implements Serializable {
    public Status status;
    public Data data;
    public static class Data implements Serializable {
        public List<Integer> commodityID;
        public List<Integer> regionID;
        public List<String> channel;

        /**
         * Prints the three lists for logging; a null list prints as null.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "commodityID=" + commodityID +
                    ", regionID=" + regionID +
                    ", channel=" + channel +
                    '}';
        }
    }

    /**
     * Two extra string columns stored beside the response; nothing in this class fills them from
     * data.
     */
    public String dbPreferencsTender;
    public String dbPreferencsIntelInsight;


}
