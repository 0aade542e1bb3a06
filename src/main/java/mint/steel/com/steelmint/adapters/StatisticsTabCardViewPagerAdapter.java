/*
 * Supplies one StatisticsCardViewListingFragment page per tab entry, handing each page that
 * entry's inner data and using the entry's name as the tab title.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.StatisticsCardViewListingFragment;
import mint.steel.com.steelmint.model.StatisticsCardViewModelResponse;

public class StatisticsTabCardViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    List<StatisticsCardViewModelResponse.Data> tabList;

    public StatisticsTabCardViewPagerAdapter(Context context, FragmentManager fragmentManager, List<StatisticsCardViewModelResponse.Data> tabList) {
        // With this behaviour only the page on screen is moved to the resumed state; neighbouring
        // pages stay started.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabList=tabList;
    }

    @Override
    public Fragment getItem(int position) {
        StatisticsCardViewModelResponse.Data data=tabList.get(position);
        Fragment fragment=StatisticsCardViewListingFragment.newInstance();
        ((StatisticsCardViewListingFragment)fragment).setItem(data.data);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list yields an empty title rather than an exception.
        return tabList==null?"":tabList.get(position).name;
    }

    @Override
    public int getCount() {
        return tabList==null?0:tabList.size();
    }

    public void updateData(List<StatisticsCardViewModelResponse.Data> tabList){
        this.tabList=tabList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager rebuild all pages after updateData, so
        // pages never keep data from the old list.
        return POSITION_NONE;
    }
}
