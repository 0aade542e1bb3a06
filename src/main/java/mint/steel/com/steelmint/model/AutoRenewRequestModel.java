/*
 * Request body holding a section, a log id and an auto-renewal string, set through the constructor
 * with no setters; toString prints all three.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class AutoRenewRequestModel implements Serializable{

    String section;
    long logID;
    String autoRenewal;

    public AutoRenewRequestModel(String section, long logID, String autoRenewal) {
        this.section = section;
        this.logID = logID;
        this.autoRenewal = autoRenewal;
    }

    @Override
    public String toString() {
        return "AutoRenewRequestModel{" +
                "section='" + section + '\'' +
                ", logID=" + logID +
                ", autoRenewal=" + autoRenewal +
                '}';
    }

}
