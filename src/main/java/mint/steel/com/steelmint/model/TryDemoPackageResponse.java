/*
 * Response holding a Status and a list of demo-package entries, each with its ID, name, group,
 * monthly amount, code and recommendation kept as strings.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class TryDemoPackageResponse implements Serializable {

    public List<Data> data;

    public Status status;

    /**
     * Non-static inner class, so every Data holds a reference to its enclosing response object.
     */
    public class Data implements Serializable{

        public String packageID;

        public String packageName;

        public String groupID;

        public String amountPerMonth;

        public String code;

        public String recommendation;
    }
}
