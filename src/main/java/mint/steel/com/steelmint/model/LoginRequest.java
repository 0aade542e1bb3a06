/*
 * Login request for several flows: username and password, username or mobile number with an OTP,
 * and an email-only form. Each constructor sets only its own fields and leaves the rest null.
 */
package mint.steel.com.steelmint.model;

public class LoginRequest {
    public String userName;
    public String password;
    public String mobileNumber;
    public Integer OTP;
    public String fcmToken;
    public String isdCode;
    public String deviceID;
    public String email;
    public String newOTP;

    /**
     * Same as the four-argument form plus isdCode, which comes second in the argument order.
     */
    public LoginRequest(String userName, String isdCode, String password, String deviceID, String fcmToken) {
        this.userName = userName;
        this.password = password;
        this.deviceID = deviceID;
        this.fcmToken = fcmToken;
        this.isdCode = isdCode;
    }

    public LoginRequest(String userName, String password, String deviceID, String fcmToken) {
        this.userName = userName;
        this.password = password;
        this.deviceID = deviceID;
        this.fcmToken = fcmToken;
    }

    /**
     * OTP is an int parameter boxed into the Integer field, so the OTP forms always carry a value
     * while the other forms leave OTP null.
     */
    public LoginRequest(String userName, int OTP, String isdCode, String deviceID, String newOTP) {
        this.userName = userName;
        this.OTP = OTP;
        this.isdCode = isdCode;
        this.deviceID = deviceID;
        this.newOTP = newOTP;
    }

    // the fifth argument is not used
    public LoginRequest(String mobileNumber, int OTP, String isdCode, String deviceID, String extra, String newOTP) {
        // Sets mobileNumber instead of userName, which is what separates this form from the
        // five-argument OTP one.
        this.mobileNumber = mobileNumber;
        this.OTP = OTP;
        this.isdCode = isdCode;
        this.deviceID = deviceID;
        this.newOTP = newOTP;
    }

    /**
     * Uses a fixed device id and leaves every other field null.
     */
    public LoginRequest() {
        this.deviceID="deviceID1";
    }

    /**
     * Email-only form; deviceID stays null here.
     */
    public LoginRequest(String emailAddress){
        this.email=emailAddress;
    }

    /**
     * Prints every field except newOTP.
     */
    @Override
    public String toString() {
        return "LoginRequest{" +
                "userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", OTP=" + OTP +
                ", fcmToken='" + fcmToken + '\'' +
                ", isdCode='" + isdCode + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
