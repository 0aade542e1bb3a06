/*
 * Reports time-range changes with a group call type; title-change handling is optional through an
 * empty default.
 */
package mint.steel.com.steelmint.interfaces;

public interface PriceComparisonPromptsCallback {
    void onTimeRangeChanged(String timeRange, String groupCallType);
    default void onTitleChanged(String newLayoutTitle) {}
}
