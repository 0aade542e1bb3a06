/*
 * Delivers a selected sub-commodity together with an action string to a filter listener.
 */
package mint.steel.com.steelmint.interfaces;

import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;

public interface CustomRadioFilterListener {

    void onItemActionFilter(PriceSectionWiseFilterResponse.SubCommodity subCommodity, String action);

}
