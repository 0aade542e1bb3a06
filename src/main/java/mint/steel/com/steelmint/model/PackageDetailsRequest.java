/*
 * Serializable request for package details by section and currency, with an optional renderAt
 * value.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class PackageDetailsRequest implements Serializable {

    String section;
    String currencyName;
    String renderAt;

    /**
     * Leaves renderAt null, which toString prints as renderAt='null'.
     */
    public PackageDetailsRequest(String section, String currencyName) {
        this.section = section;
        this.currencyName = currencyName;
    }

    public PackageDetailsRequest(String section, String currencyName, String renderAt) {
        this.section = section;
        this.currencyName = currencyName;
        this.renderAt = renderAt;
    }

    @Override
    public String toString() {
        return "PackageDetailsRequest{" +
                "section='" + section + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", renderAt='" + renderAt + '\'' +
                '}';
    }

}
