/*
 * Supplies the pages of a tabbed pager in one of two modes, fixed at construction. With
 * isFromPriceListing set, each page is a PriceTabFragment for one entry of priceSectionData's
 * commodity list (when isCommodity) or its region list. Each such page gets that entry, the whole
 * section data, the commodity id, the mode flag and priceListFragment. Otherwise each page is an
 * IndiaPriceTabFragment for one category in catList. getItem, getPageTitle and getCount branch on
 * the same flags, so page count, titles and content follow the same list.
 */
package mint.steel.com.steelmint.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.IndiaPriceTabFragment;
import mint.steel.com.steelmint.fragment.PriceListFragment;
import mint.steel.com.steelmint.fragment.PriceTabFragment;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;

public class IndiaPricePagerAdapter extends FragmentStatePagerAdapter {

    List<IndiaPriceCategoryItem> catList;
    private boolean isFromPriceListing;
    private String parentEvent;
    private int selectedCommodityId;
    private boolean isCommodity;
    PriceSectionWiseFilterResponse.PriceSectionData priceSectionData;
    private PriceListFragment priceListFragment;

    public IndiaPricePagerAdapter(FragmentManager fm, List<IndiaPriceCategoryItem> catList,
                                  String parentEvent, boolean isFromPriceListing, int selectedCommodityId,
                                  boolean isCommodity,
                                  PriceSectionWiseFilterResponse.PriceSectionData priceSectionData, PriceListFragment priceListFragment) {
        // With this behaviour only the page on screen is moved to the resumed state; the other
        // pages stay no further than started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.catList = catList;
        this.isFromPriceListing = isFromPriceListing;
        this.parentEvent = parentEvent;
        this.selectedCommodityId = selectedCommodityId;
        this.isCommodity = isCommodity;
        this.priceSectionData = priceSectionData;
        this.priceListFragment = priceListFragment;
    }

    @Override
    public Fragment getItem(int i) {

        Fragment f;
        if(isFromPriceListing){
            f = new PriceTabFragment();
            Bundle b = new Bundle();

            // Chooses the same list that getCount counts, so index i is always within it.
            if(isCommodity)
                b.putSerializable("dataSpotFilterSectionCommodity", priceSectionData.commodity.get(i));
            else
                b.putSerializable("dataSpotFilterSectionCommodity", priceSectionData.region.get(i));
            b.putSerializable("dataSpotFilterSectiontradetype", priceSectionData);
            b.putInt("CommodityID", selectedCommodityId);
            b.putBoolean("commodityRegionCheck", isCommodity);
            ((PriceTabFragment)f).setItem(priceListFragment);

            f.setArguments(b);
        } else {
            f = new IndiaPriceTabFragment();
            Bundle b = new Bundle();
            b.putSerializable("data", catList.get(i));
            // parentEvent is a String, so putSerializable accepts it here.
            b.putSerializable("parent_event", parentEvent);
            b.putInt("CommodityID", selectedCommodityId);
            f.setArguments(b);
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the entry's name in listing mode and from the category name otherwise.
        if(isFromPriceListing)
            if(isCommodity)
                return priceSectionData.commodity.get(position).name;
            else
                return priceSectionData.region.get(position).name;
        else
        return catList.get(position).getName();
    }

    @Override
    public int getCount() {

        // A null list gives zero pages; in listing mode priceSectionData itself must be non-null.
        if(isFromPriceListing)
            if(isCommodity)
                return priceSectionData.commodity!=null?priceSectionData.commodity.size():0;
            else
                return priceSectionData.region!=null?priceSectionData.region.size():0;
        else
        return catList!=null?catList.size():0;
    }
}
