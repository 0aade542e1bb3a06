/*
 * Wraps one insight listing entry so it can be passed as a single description object.
 */
package mint.steel.com.steelmint.model;

public class InsightDescriptionModel {

    public InsightListingModel.Data insight;

    public InsightDescriptionModel(InsightListingModel.Data insight)
    {
        this.insight=insight;
    }

}
