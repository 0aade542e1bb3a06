/*
 * Passes a filter item and the value chosen for it to a listener.
 */
package mint.steel.com.steelmint.interfaces;

import mint.steel.com.steelmint.model.GenericFilterItem;

public interface GenericFilterCallback {
    void onFilterSelected(GenericFilterItem item, String selectedValue);
}
