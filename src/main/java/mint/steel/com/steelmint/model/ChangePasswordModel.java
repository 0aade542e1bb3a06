/*
 * Serializable holder for an old and new password plus a response Status.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class ChangePasswordModel implements Serializable{

    public String oldPassword;

    public String newPassword;

    public Status status;

    public void ChangePasswordModel(){

    }

}
