/*
 * Record for tbl_event_my_contacts holding one saved contact, tied to an event by eventID and
 * identified by contactID, with contact details and notes as strings.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_my_contacts")
public class TableMyContacts extends WaveORMRecord {
    public long eventID;
    public long contactID;

    public String thumbImgLarge;
    public String thumbImgSmall;

    public String name;
    public String designation;
    public String company;
    public String emailId;
    public String remarks;
    public String linkedIn;
    public String flag;
    public String phoneno;
    public String timestamp;
    public String metAtEvent;

    /**
     * Every new instance starts at 1; only the values 1 and 0 are given a meaning.
     */
    public int isSaveServer = 1;//1 == Server 0 == Device
}
