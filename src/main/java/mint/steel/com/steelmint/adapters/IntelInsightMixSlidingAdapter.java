/*
 * Pages through a mixed list of trending entries in a ViewPager, building one detail fragment for
 * each entry. An entry whose intelOrInsight reads "insight", ignoring case, gets an
 * InsightDetailsListFragment. Every other entry gets an IntelDetailsListFragment, which also
 * receives the total count given at construction.
 */
package mint.steel.com.steelmint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.InsightDetailsListFragment;
import mint.steel.com.steelmint.fragment.IntelDetailsListFragment;
import mint.steel.com.steelmint.fragment.IntelInsightMixSlidingFragment;
import mint.steel.com.steelmint.fragment.SuperFragment;
import mint.steel.com.steelmint.model.TrendingDetailsModel;

public class IntelInsightMixSlidingAdapter extends FragmentStatePagerAdapter {

    List<TrendingDetailsModel.Data> dataList;
    IntelInsightMixSlidingFragment intelInsightMixSlidingFragment;
    private int totalCount;
    public IntelInsightMixSlidingAdapter(FragmentManager fm, IntelInsightMixSlidingFragment intelInsightMixSlidingFragment, List<TrendingDetailsModel.Data> dataList,
                                         int totalCount) {
        super(fm);
        this.dataList = dataList;
        this.intelInsightMixSlidingFragment = intelInsightMixSlidingFragment;
        this.totalCount = totalCount;
    }

    @Override
    public int getCount() {
        // One page per entry in the list given to the constructor.
        return dataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        TrendingDetailsModel.Data item = dataList.get(position);
        SuperFragment fragment;
        // Only "insight" is tested, so any other value, including an unknown one, is shown as
        // intel.
        if(item.intelOrInsight.equalsIgnoreCase("insight")){
            fragment = InsightDetailsListFragment.newInstance();
            ((InsightDetailsListFragment) fragment).setItem(item.getInsight());
        }else {
            fragment = IntelDetailsListFragment.newInstance();
            ((IntelDetailsListFragment) fragment).setItem(item.getIntel(),totalCount);
        }

        return fragment;
    }
}
