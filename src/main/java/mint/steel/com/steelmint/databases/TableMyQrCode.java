/*
 * Record for tbl_event_my_qr_code keyed by contactID, holding a QR code id and image together with
 * profile text.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_my_qr_code")
public class TableMyQrCode extends WaveORMRecord {
    /**
     * A boxed Long, so the key starts null rather than 0 until it is set.
     */
    @PrimaryKey
    public Long contactID;
    public String qrCodeId;

    public String thumbImgLarge;
    public String thumbImgSmall;

    public String name;
    public String designation;
    public String company;
    public String myQrCodeImage;
}
