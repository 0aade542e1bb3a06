/*
 * Carries the result of saving a comparison, namely a status and the int comparisonId, both
 * printed by toString.
 */
package mint.steel.com.steelmint.model;

public class SaveComparisonResponse {
    public Status status;
    public int comparisonId;

    @Override
    public String toString() {
        return "SaveComparisonResponse{" +
                "comparisonId=" + comparisonId +
                ", status=" + status +
                '}';
    }
}
