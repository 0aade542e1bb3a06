/*
 * Holds a status and a member record returned with an OTP. The record covers identity, contact,
 * company, numeric country, state and city ids, the OTP, zip code, ISD code and a list of city id
 * and name pairs. Integer fields stay null when absent.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOtpResponse {


    public Status status;
    public Data data;



    public class Data implements Serializable {

        public Integer memid;

        public String userType;

        public String name;

        public String email;

        public String job_title;

        public String companytype;

        public String company;

        public String phoneno;

        public String address;

        public Integer country;

        public Integer state;

        public Integer city;

        public Integer OTP;

        public Integer zipCode;

        public String isd_code;

        public String selectedLocation;

        /**
         * City entries are Location objects whose ids are strings, unlike the Integer country,
         * state and city fields above.
         */
        public ArrayList<Location> location;


    }


    public class Location implements Serializable
    {

        public String city_id;

        public String city_name;
    }




}
