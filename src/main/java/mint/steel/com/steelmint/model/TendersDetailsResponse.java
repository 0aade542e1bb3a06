/*
 * Pairs a status with one tender item of the listing's Data type.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class TendersDetailsResponse implements Serializable {

    public Status status;
    public TenderListingResponse.Data data;
}
