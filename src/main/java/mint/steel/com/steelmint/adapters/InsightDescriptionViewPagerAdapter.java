/*
 * Pages through insight entries, building one InsightDetailsListFragment per list position and
 * handing it its entry through setItem. getItemPosition maps each page back to the index of its
 * entry, so after notifyDataSetChanged a page whose entry has left the list is dropped and the
 * remaining pages can move.
 */
package mint.steel.com.steelmint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.InsightDetailsListFragment;
import mint.steel.com.steelmint.fragment.InsightListDescriptionFragment;
import mint.steel.com.steelmint.model.InsightListingModel;

public class InsightDescriptionViewPagerAdapter extends FragmentStatePagerAdapter {

    List<InsightListingModel.Data> insightList;
    InsightListDescriptionFragment insightListDescriptionFragment;

    public InsightDescriptionViewPagerAdapter(FragmentManager supportFragmentManager, InsightListDescriptionFragment insightListDescriptionFragment, List<InsightListingModel.Data> insightList) {
        super(supportFragmentManager);
        this.insightList = insightList;
        this.insightListDescriptionFragment = insightListDescriptionFragment;

    }

    @Override
    public int getCount() {
        return (insightList == null) ? 0 : insightList.size();
    }

    /**
     * A new fragment is created each time the pager asks; its entry is given through setItem, not
     * through arguments.
     */
    @Override
    public Fragment getItem(int i) {
        InsightListingModel.Data insightModel = insightList.get(i);
        InsightDetailsListFragment insightDetailsListFragment = InsightDetailsListFragment.newInstance();
        insightDetailsListFragment.setItem(insightModel);
        return insightDetailsListFragment;
    }



    /**
     * An entry now at index 3 reports 3; an entry no longer in the list reports POSITION_NONE, so
     * the pager removes that page.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = insightList.indexOf(((InsightDetailsListFragment) object).getItem());
        if (index >= 0) {
            return index;
        }
        return POSITION_NONE;
    }

}
