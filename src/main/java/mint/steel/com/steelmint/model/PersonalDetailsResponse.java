/*
 * Carries the profile in two forms: the parsed PersonalData in data and its JSON text in
 * dataString. Nothing in this class converts one into the other, so whoever sets one must fill the
 * other. The three fields are public, so code reads and writes them directly, with getDataString
 * and setDataString the only accessors.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;

/**
 * Reply of personalDetails, stored in the DBPersonalDetails table; dataString holds the details as
 * JSON text for the table, while status and data come from the response.
 */
@Table(name = "DBPersonalDetails")
public class PersonalDetailsResponse extends WaveORMRecord implements Serializable {

    public Status status;
    public PersonalData data;
    public String dataString;

    /**
     * Returns the text as it was set; it is null until setDataString or a direct assignment fills
     * it.
     */
    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    /**
     * The user's profile. The same object is the body of personalDetails/save, where fields left
     * null are not sent. companyType is the company type key, profilePic a URL (or, when saving, the
     * new picture in Base64).
     */
    public static class PersonalData implements Serializable {
        /**
         * These fields carry no annotations, so under Gson's default naming each maps by its own
         * Java name, and renaming one, even the capitalised DOB, changes its JSON key.
         */
        public String name;
        public String email;
        public String phoneno;
        public String DOB;
        public String jobTitle;
        public String companyName;
        public String companyType;
        public String address;
        public String zipCode;
        public String profilePic;
        public String cityID;
        public String cityName;
        public String stateName;
        public String countryName;
        public String countryCode;

        /**
         * The only constructor, so the class has no no-arg one, and Gson builds instances without
         * running any constructor, setting the fields by reflection. All fifteen parameters are
         * Strings, so two swapped arguments still compile; keep the call's order in step with this
         * list.
         */
        public PersonalData(String name, String email, String phoneno, String DOB, String jobTitle,
                            String companyName, String companyType, String address, String zipCode,
                            String profilePic, String cityID, String cityName, String stateName,
                            String countryName, String countryCode) {
            this.name = name;
            this.email = email;
            this.phoneno = phoneno;
            this.DOB = DOB;
            this.jobTitle = jobTitle;
            this.companyName = companyName;
            this.companyType = companyType;
            this.address = address;
            this.zipCode = zipCode;
            this.profilePic = profilePic;
            this.cityID = cityID;
            this.cityName = cityName;
            this.stateName = stateName;
            this.countryName = countryName;
            this.countryCode = countryCode;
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

        public String getDOB() {
            return DOB;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyType() {
            return companyType;
        }

        public String getAddress() {
            return address;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getProfilePic() {
            return profilePic;
        }

        /**
         * Getters stop at cityName; cityID, stateName, countryName and countryCode are read
         * through the public fields.
         */
        public String getCityName() {
            return cityName;
        }

        @Override
        public String toString() {
            // Leaves out profilePic, cityID, stateName, countryName and countryCode, so a Base64
            // picture held in profilePic never reaches this output.
            return "PersonalData{" +
                    "name='" + name + '\'' +
                    ", email='" + email + '\'' +
                    ", phoneno='" + phoneno + '\'' +
                    ", DOB='" + DOB + '\'' +
                    ", jobTitle='" + jobTitle + '\'' +
                    ", companyName='" + companyName + '\'' +
                    ", companyType='" + companyType + '\'' +
                    ", address='" + address + '\'' +
                    ", zipCode='" + zipCode + '\'' +
                    ", cityName='" + cityName + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // data prints through PersonalData.toString, while dataString is printed whole.
        return "PersonalDetailsResponse{" +
                "status=" + status +
                ", data=" + data +
                ", dataString='" + dataString + '\'' +
                '}';
    }
}
