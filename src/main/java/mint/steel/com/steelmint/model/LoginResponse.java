/*
 * Models a login reply: a Status plus the signed-in user as a DBUser, with toString printing both.
 * Nested Data describes a full member profile with its tokens and lookup lists, and CompanyType
 * describes one entry of those lists; neither nested class is used by the outer fields. Both
 * nested classes are inner (non-static) classes, so each instance is bound to an enclosing
 * instance of the class around it.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

import mint.steel.com.steelmint.databases.DBUser;

public class LoginResponse {

    public Status status;
    /**
     * Typed as DBUser from the databases package, not the nested Data class, so the parsed user
     * lands directly in that type.
     */
    public DBUser data;

    @Override
    public String toString() {
        // Relies on the toString of Status and DBUser; a null field prints as the word null.
        return "LoginResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    public class Data implements Serializable {

        /**
         * Boxed Integer, like the other numeric fields here, so a value absent from the reply
         * stays null instead of 0.
         */
        public Integer memid;
        public String name;
        public String username;
        public String email;
        public String phoneno;
        public String address;
        public String profile_pic;
        public String company;
        public String company_profile;
        public String company_type_id;
        public String designation;
        public String pin_code;
        public Integer mobile_notification;
        public Integer verified;
        public String company_type_name;
        public String website;
        public Integer department;
        public Integer city;
        public Integer state;
        public Integer country;
        public String city_name;
        public String state_name;
        public String country_name;
        public String std_code;
        public String reg_to_applozic;
        public String location_ids;
        public String location;
        /**
         * Holds CompanyType entries; product_type below uses the same element type.
         */
        public List<CompanyType> company_type;
        public String isd_code;
        public List<CompanyType> product_type;
        /**
         * Both session tokens are kept as plain Strings next to the profile fields.
         */
        public String refreshToken;
        public String accessToken;
        public String service_type;
        public String user_type;
        public String CM_user_type;
        public String show_manage_pref_screen;
        public String QRImage;

        @Override
        public String toString() {
            // Writes every field in declaration order, tokens included. String values are wrapped
            // in single quotes while numbers and lists are not, and null prints as null, so an
            // empty instance starts with Data{memid=null, name='null'.
            return "Data{" +
                    "memid=" + memid +
                    ", name='" + name + '\'' +
                    ", username='" + username + '\'' +
                    ", email='" + email + '\'' +
                    ", phoneno='" + phoneno + '\'' +
                    ", address='" + address + '\'' +
                    ", profile_pic='" + profile_pic + '\'' +
                    ", company='" + company + '\'' +
                    ", company_profile='" + company_profile + '\'' +
                    ", company_type_id='" + company_type_id + '\'' +
                    ", designation='" + designation + '\'' +
                    ", pin_code='" + pin_code + '\'' +
                    ", mobile_notification=" + mobile_notification +
                    ", verified=" + verified +
                    ", company_type_name='" + company_type_name + '\'' +
                    ", website='" + website + '\'' +
                    ", department=" + department +
                    ", city=" + city +
                    ", state=" + state +
                    ", country=" + country +
                    ", city_name='" + city_name + '\'' +
                    ", state_name='" + state_name + '\'' +
                    ", country_name='" + country_name + '\'' +
                    ", std_code='" + std_code + '\'' +
                    ", reg_to_applozic='" + reg_to_applozic + '\'' +
                    ", location_ids='" + location_ids + '\'' +
                    ", location='" + location + '\'' +
                    ", company_type=" + company_type +
                    ", isd_code='" + isd_code + '\'' +
                    ", product_type=" + product_type +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", service_type='" + service_type + '\'' +
                    ", user_type='" + user_type + '\'' +
                    ", CM_user_type='" + CM_user_type + '\'' +
                    ", show_manage_pref_screen='" + show_manage_pref_screen + '\'' +
                    ", QRImage='" + QRImage + '\'' +
                    '}';
        }

        /**
         * Inner class of the inner Data class, so an instance needs an enclosing Data, which in
         * turn needs a LoginResponse.
         */
        public class CompanyType implements Serializable {
            public Integer id;
            public String name;
            public Integer flag;

            @Override
            public String toString() {
                return "CompanyType{" +
                        "id=" + id +
                        ", name='" + name + '\'' +
                        ", flag=" + flag +
                        '}';
            }
        }
    }

}
