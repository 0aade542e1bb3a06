/*
 * Holds an events response with status, an event list and a raw string, stored as a WaveORMRecord
 * under the DBEvents table name.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBEvents")
public class EventsResponseModel extends WaveORMRecord implements  Serializable{
    public String dataString;
    public Status status;
    public List<Event> data;




}
