/*
 * Request carrying an ISD code and a mobile number, both set in the constructor as public fields;
 * toString prints them for logging.
 */
package mint.steel.com.steelmint.model;

public class UserTypeRequest {

    public UserTypeRequest(String isdCode, String mobileNumber) {
        this.isdCode = isdCode;
        this.mobileNumber = mobileNumber;
    }

    public String isdCode;
    public String mobileNumber;

    @Override
    public String toString() {
        return "UserTypeRequest{" +
                ", isdCode='" + isdCode + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                '}';
    }
}
