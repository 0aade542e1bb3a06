/*
 * Serializable wrapper holding one InsightListingModel.Data payload in data.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class ShareDetailsInsightModel implements Serializable {

    public InsightListingModel.Data  data;
}
