/*
 * Flat record for tbl_event_accommodations describing one place to stay, keyed by itemID and tied
 * to an event through eventID. Apart from the two ids, every field, including price, rating and
 * distance, is held as text.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_accommodations")
public class TableAccommodations extends WaveORMRecord {
    @PrimaryKey
    public long itemID;
    public long eventID;

    public String name;
    public String description;
    public String address;
    public String distanceFromVenue;

    public String pricePerNight;
    public String email;
    public String website;
    public String phoneNo;
    public String contactPerson;
    public String contactDesignation;
    public String contactMobile;
    public String contactEmail;
    public String location;
    public String rating;
    public String thumbImage;
    public String images;
}
