/*
 * Record for tbl_event_exhibitors keyed by exhibitorID, with eventID tying an exhibitor to an
 * event and the company, contact and stall details stored as text.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_exhibitors")
public class TableExhibitors extends WaveORMRecord {
    @PrimaryKey
    public long exhibitorID;
    public long eventID;

    public String logo;
    public String name;
    public String companyType;
    /**
     * Number-like details such as employee count and founding year are kept as strings, so no
     * parsing happens here.
     */
    public String noOfEmployees;
    public String founded;
    public String ceo;
    public String headQuarters;
    public String aboutCompany;
    public String email;
    public String companyWebsite;
    public String phone;
    public String hallName;
    public String stallNo;
    public String floorImgUrl;
    public String floorWebUrl;
}
