/*
 * Wraps a single Status object as this model's whole content.
 */
package mint.steel.com.steelmint.model;

public class ExploreModel {
    public Status status;


}
