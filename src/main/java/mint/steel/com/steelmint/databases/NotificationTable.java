/*
 * Record for tbl_notification_count keyed by the string itemID, with userViewed stored as a plain
 * string beside it.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_notification_count")
public class NotificationTable extends WaveORMRecord {

    @PrimaryKey
    public String itemID;
    public String userViewed;
}
