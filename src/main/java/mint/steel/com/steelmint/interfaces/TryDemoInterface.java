/*
 * Receives a selected row's position and strings, or a title for an info dialog.
 */
package mint.steel.com.steelmint.interfaces;

public interface TryDemoInterface {

    void selectedItem(int position, String report, String price, String submitterId);

    void infoDialog(String title);
}
