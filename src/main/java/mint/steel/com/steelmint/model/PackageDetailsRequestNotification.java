/*
 * Serializable request for package details opened from a notification, adding an access token, a
 * resource type and a wrapped package id to the section and currency.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class PackageDetailsRequestNotification implements Serializable {

    String section;
    String accessToken;
    String resourceType;
    /**
     * The Integer id sits inside a PackageIDFilter object instead of being held directly.
     */
    PackageIDFilter packageID;
    String currencyName;

    public PackageDetailsRequestNotification(String section, String accessToken, String resourceType, PackageIDFilter packageID, String currencyName) {
        this.section = section;
        this.accessToken = accessToken;
        this.resourceType = resourceType;
        this.packageID = packageID;
        this.currencyName = currencyName;
    }

    @Override
    public String toString() {
        // currencyName is not printed; a filter holding 7 appears as packageID[7], and a null
        // filter as null.
        return "PackageDetailsRequestNotification{" +
                "section='" + section + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", " + packageID +
                '}';
    }

    public static class PackageIDFilter implements Serializable {
        public Integer packageID;

        @Override
        public String toString() {
            return "packageID[" +
                    packageID +
                    ']';
        }
    }

}
