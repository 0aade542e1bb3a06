/*
 * Supplies the pager with one fragment per Intel item: IntelAdItemFragment for ad items and
 * IntelDetailsListFragment for the rest, which also get totalCount. FragmentStatePagerAdapter
 * calls getItem lazily as pages are needed. After a notify call it asks getItemPosition whether an
 * existing page keeps its index or must be recreated.
 */
package mint.steel.com.steelmint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.IntelAdItemFragment;
import mint.steel.com.steelmint.fragment.IntelDetailsListFragment;
import mint.steel.com.steelmint.fragment.IntelDetailsSwipeableFragment;
import mint.steel.com.steelmint.model.Intel;

public class IntelDescriptionViewPagerAdapter extends FragmentStatePagerAdapter {

    List<Intel> trendingList;
    IntelDetailsSwipeableFragment intelDetailsSwipeableFragment;
    /**
     * Passed unchanged to every detail page; it is stored separately from trendingList.size().
     */
    private int totalCount;

    public IntelDescriptionViewPagerAdapter(FragmentManager supportFragmentManager, IntelDetailsSwipeableFragment intelDetailsSwipeableFragment, List<Intel> trendingList, int totalCount) {
        super(supportFragmentManager);
        this.trendingList = trendingList;
        this.intelDetailsSwipeableFragment = intelDetailsSwipeableFragment;
        this.totalCount = totalCount;
    }

    @Override
    public int getCount() {
        // The page count comes from the list itself, ad entries included.
        return trendingList.size();
    }

    @Override
    public Fragment getItem(int position) {

        Intel intel  = trendingList.get(position);
        Fragment fragment = null;
        // A null isAd counts as a non-ad item, so it gets a detail page.
        if(intel.getIsAd() != null && intel.getIsAd().equalsIgnoreCase("Y")){
            fragment = IntelAdItemFragment.newInstance();
            IntelAdItemFragment adntelAdItemFragment = ((IntelAdItemFragment)fragment);
            adntelAdItemFragment.setItem(intel);
        }else{
            fragment = IntelDetailsListFragment.newInstance();
            IntelDetailsListFragment detailsListFragment = ((IntelDetailsListFragment)fragment);

            detailsListFragment.setItem(intel,totalCount);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages other than IntelDetailsListFragment (such as ad pages) are recreated.
        if (!(object instanceof IntelDetailsListFragment)) {
            return POSITION_NONE;
        }
        IntelDetailsListFragment fragment = (IntelDetailsListFragment)object;

        Intel intel = fragment.getItem();

        // indexOf compares entries with Intel.equals, so a page keeps its slot only while an equal
        // item is still in the list.
        int position = trendingList.indexOf(intel);

        if (position >= 0) {
            // The item is still in the list, return its index.
            return position;
        } else {
            // The item is no longer in the list, so return POSITION_NONE.
            return POSITION_NONE;
        }

    }
}
