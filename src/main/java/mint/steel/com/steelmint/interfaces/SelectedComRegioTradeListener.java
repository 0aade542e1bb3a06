/*
 * Reports selection toggles for commodity or region ids, for mega-menu region, commodity and
 * sub-commodity combinations, and for named trade type sections.
 */
package mint.steel.com.steelmint.interfaces;

public interface SelectedComRegioTradeListener {

    void onItemActionComRegion(int id, boolean isSelected);

    void onItemActionComRegionMegaMenu(int regionId, boolean isSelected, int commodityId, int subCommodityId);

    void onItemActiontradeType(String sectionName, boolean isSelected);
}
