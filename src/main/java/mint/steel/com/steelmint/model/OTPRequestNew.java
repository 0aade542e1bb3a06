/*
 * Request body for the OTP flow, filled by one of three constructors depending on what is known at
 * the call. The first sends the contact detail without an OTP, the second adds OTP, memid,
 * userType, section and eventID, and the third sends an OTP with is_google_verified set to Y.
 * packageID is set by no constructor, only by direct assignment to the public field.
 */
package mint.steel.com.steelmint.model;

public class OTPRequestNew {
    public String primary_detail;
    public String deviceID;
    public String isdCode;
    public String resourceType;
    public String is_google_verified;

    public Integer OTP;
    public Integer memid;
    public String userType;
    public String section;
    public Integer eventID;

    public String screenName;
    public String deviceType;

    public Integer packageID;

    /**
     * isdCode comes first and primary_detail fourth, unlike the field order; all four are Strings,
     * so a swap compiles silently.
     */
    public OTPRequestNew(String isdCode, String resourceType, String deviceID, String primary_detail, String screenName) {
        this.primary_detail = primary_detail;
        this.deviceID = deviceID;
        this.isdCode = isdCode;
        this.resourceType = resourceType;
        this.screenName = screenName;
        this.deviceType = "Android";
    }

    /**
     * OTP and memid are int parameters boxed into the Integer fields, so they are never null here,
     * while eventID may be.
     */
    public OTPRequestNew(String isdCode, String resourceType, String deviceID, String primary_detail, int OTP, int memid, String userType, String section, Integer eventID, String screenName) {
        this.primary_detail = primary_detail;
        this.deviceID = deviceID;
        this.isdCode = isdCode;
        this.resourceType = resourceType;
        this.OTP = OTP;
        this.memid = memid;
        this.userType = userType;
        this.section = section;
        this.eventID = eventID;
        this.screenName = screenName;
        this.deviceType = "Android";
    }

    /**
     * Sets neither screenName nor deviceType, so both stay null, whereas the other two
     * constructors set deviceType to Android.
     */
    public OTPRequestNew(String isdCode, String resourceType, String deviceID, String primary_detail, int OTP) {
        this.primary_detail = primary_detail;
        this.deviceID = deviceID;
        this.isdCode = isdCode;
        this.resourceType = resourceType;
        this.OTP = OTP;
        this.is_google_verified = "Y";
    }

    @Override
    public String toString() {
        // Leaves out is_google_verified, so a request from the third constructor prints without
        // its Y flag.
        return "{" +
                "primary_detail='" + primary_detail + '\'' +
                ", isdCode='" + isdCode + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", userType='" + userType + '\'' +
                ", OTP=" + OTP +
                ", memid=" + memid +
                ", resourceType='" + resourceType + '\'' +
                ", section='" + section + '\'' +
                ", screenName='" + screenName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", eventID=" + eventID +
                ", packageID=" + packageID +
                '}';
    }
}
