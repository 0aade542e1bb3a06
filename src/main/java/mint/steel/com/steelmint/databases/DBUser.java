/*
 * Holds the user fields that Gson fills from JSON, each @Expose field read from the key named in
 * its @SerializedName. Apart from userDetails, no field has a setter here, so these values are set
 * by deserialization rather than by calls in this class.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user: the data part of the login response, stored in its own table. userDetails
 * keeps the same user as JSON text; screens parse it back into a DBUser to read the fields.
 */
@Table(name = "DBUser")
public class DBUser extends WaveORMRecord {

    /**
     * memid and member_id come from two separate JSON keys and are kept apart. A key missing from
     * the JSON leaves its int at 0.
     */
    @Expose
    @SerializedName("memid")
    private int memid;
    @Expose
    @SerializedName("member_id")
    private int member_id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phoneno")
    private String phoneno;
    @Expose
    @SerializedName("profile_pic")
    private String profile_pic;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("designation")
    private String designation;
    @Expose
    @SerializedName("city_name")
    private String city_name;
    @Expose
    @SerializedName("state_name")
    private String state_name;
    @Expose
    @SerializedName("country_name")
    private String country_name;
    /**
     * The token is read like any other field, but toString leaves it out.
     */
    @Expose
    @SerializedName("accessToken")
    private String accessToken;
    /**
     * userType and user_type are both mapped, from two different keys. Either one stays null if
     * the response carries only the other.
     */
    @Expose
    @SerializedName("userType")
    private String userType;
    @Expose
    @SerializedName("user_type")
    private String user_type;
    /**
     * Kept as a String, not parsed into a boolean, so it is stored exactly as sent.
     */
    @Expose
    @SerializedName("show_manage_pref_screen")
    private String show_manage_pref_screen;
    /**
     * This user as JSON text, written before the row is saved.
     */
    private String userDetails;

    public int getMemid() {
        return memid;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getCompany() {
        return company;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getState_name() {
        return state_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserType() {
        return userType;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getShow_manage_pref_screen() {
        return show_manage_pref_screen;
    }

    public String getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(String userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Prints the ids, name, contact details, company and user_type. The token, picture, location
     * fields, userType, the preference flag and userDetails are left out.
     */
    @Override
    public String toString() {
        return "DBUser{" +
                "memid=" + memid +
                ", member_id=" + member_id +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", phoneno='" + phoneno + '\'' +
                ", company='" + company + '\'' +
                ", user_type='" + user_type + '\'' +
                '}';
    }
}
