/*
 * Hands a chosen from-date and to-date, both as strings, to a listener.
 */
package mint.steel.com.steelmint.interfaces;

public interface DatePickerDialogListner {
    void getData(String fromDate, String toDate);
}
