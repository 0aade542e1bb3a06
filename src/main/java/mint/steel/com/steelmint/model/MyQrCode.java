/*
 * Serializable QR code record with its owner's contact details, exchanged as JSON through Gson's
 * @Expose and @SerializedName keys and built from a stored TableMyQrCode row by fromTable. Getters
 * and setters give plain access to all eight fields.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mint.steel.com.steelmint.databases.TableMyQrCode;

public class MyQrCode implements Serializable {

    /**
     * Identifier kept as a String, unlike the numeric contactID.
     */
    @Expose
    @SerializedName("qrCodeId")
    private String qrCodeId;

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    /**
     * Boxed Long, unlike the primitive contactID in MyContacts, so null is a legal value here and
     * in setContactID.
     */
    @Expose
    @SerializedName("contactID")
    private Long contactID;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("thumbImgSmall")
    private String thumbImgSmall;
    @Expose
    @SerializedName("thumbImgLarge")
    private String thumbImgLarge;
    @Expose
    @SerializedName("designation")
    private String designation;
    @Expose
    @SerializedName("company")
    private String company;
    /**
     * Image payload held as a String and passed through fromTable and the accessors without any
     * decoding.
     */
    @Expose
    @SerializedName("myQrCodeImage")
    private String myQrCodeImage;

    /**
     * Copies all eight fields from the table row onto a fresh instance by reference; a null row
     * throws NullPointerException on the first read.
     */
    public static MyQrCode fromTable(TableMyQrCode qrCode) {
        MyQrCode myQrCode = new MyQrCode();
        myQrCode.contactID = qrCode.contactID;
        myQrCode.qrCodeId = qrCode.qrCodeId;
        myQrCode.name = qrCode.name;
        myQrCode.thumbImgSmall = qrCode.thumbImgSmall;
        myQrCode.thumbImgLarge = qrCode.thumbImgLarge;
        myQrCode.designation = qrCode.designation;
        myQrCode.company = qrCode.company;
        myQrCode.myQrCodeImage = qrCode.myQrCodeImage;
        return myQrCode;
    }

    /**
     * Leaves every field null until fromTable or the setters fill it.
     */
    public MyQrCode() {

    }

    public Long getContactID() {
        return contactID;
    }

    public void setContactID(Long contactID) {
        this.contactID = contactID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbImgSmall() {
        return thumbImgSmall;
    }

    public void setThumbImgSmall(String thumbImgSmall) {
        this.thumbImgSmall = thumbImgSmall;
    }

    public String getThumbImgLarge() {
        return thumbImgLarge;
    }

    public void setThumbImgLarge(String thumbImgLarge) {
        this.thumbImgLarge = thumbImgLarge;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMyQrCodeImage() {
        return myQrCodeImage;
    }

    public void setMyQrCodeImage(String myQrCodeImage) {
        this.myQrCodeImage = myQrCodeImage;
    }

}
