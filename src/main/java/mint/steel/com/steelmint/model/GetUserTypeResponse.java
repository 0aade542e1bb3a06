/*
 * Holds its own inner Status, not the package one, which nests a code, a message and a member id
 * with user type.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class GetUserTypeResponse {


    public Status status;


    public class Status implements Serializable {
        public Integer code;

        public String message;

        public Data data;

        public class Data implements Serializable {

            public Integer memId;

            public String userType;

        }
    }


}
