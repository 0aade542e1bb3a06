/*
 * Request body for skipping OTP entry, carrying the same identifiers as OTPRequestNew but with OTP
 * held as a String. The single constructor sets all nine fields and toString prints them all.
 */
package mint.steel.com.steelmint.model;

public class OTPRequestSkip {
    public String primary_detail;
    public String deviceID;
    public String isdCode;
    public String resourceType;
    public String OTP;
    public Integer memid;
    public String userType;
    public String section;
    public Integer eventID;

    /**
     * memid is an int boxed into Integer and never null here, while eventID may be null. The first
     * four parameters are Strings in a different order from the fields.
     */
    public OTPRequestSkip(String isdCode, String resourceType, String deviceID, String primary_detail, String OTP, int memid, String userType, String section, Integer eventID) {
        this.primary_detail = primary_detail;
        this.deviceID = deviceID;
        this.isdCode = isdCode;
        this.resourceType = resourceType;
        this.OTP = OTP;
        this.memid = memid;
        this.userType = userType;
        this.section = section;
        this.eventID = eventID;
    }

    @Override
    public String toString() {
        return "OTPRequestSkip{" +
                "primary_detail='" + primary_detail + '\'' +
                ", isdCode='" + isdCode + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", userType='" + userType + '\'' +
                ", OTP='" + OTP + '\'' +
                ", memid=" + memid +
                ", resourceType='" + resourceType + '\'' +
                ", section='" + section + '\'' +
                ", eventID=" + eventID +
                '}';
    }
}
