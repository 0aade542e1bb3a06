/*
 * Pairs two values at one timestamp held as a long, with a display label and an isFirst flag set
 * by the caller.
 */
package mint.steel.com.steelmint.model;

public class JointItem {
    public long date;
    public double value1;
    public double value2;
    public boolean isFirst;
    public String displayableDate;

    public JointItem(long date, double value1, double value2, String displayableDate, boolean isFirst) {
        this.date = date;
        this.value1 = value1;
        this.value2 = value2;
        this.isFirst = isFirst;
        this.displayableDate = displayableDate;
    }
}
