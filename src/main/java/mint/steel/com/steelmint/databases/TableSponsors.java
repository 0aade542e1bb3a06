/*
 * Record for tbl_event_sponsors tying a sponsor to an event by sponsorID and eventID, with
 * category and company details stored as text.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_sponsors")
public class TableSponsors extends WaveORMRecord {
    public long sponsorID;
    public long eventID;

    public String logo;
    public String name;
    public String category;
    public String companyType;
    public String founded;
    public String noOfEmployees;
    public String ceo;
    public String headQuarters;
    public String aboutCompany;
    public String email;
    public String phone;
    public String companyWebsite;
}
