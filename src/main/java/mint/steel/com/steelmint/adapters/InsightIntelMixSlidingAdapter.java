/*
 * Builds one fragment per tab in tabList, choosing by the tab's name without regard to case. Intel
 * gives a TrendingListFragment whose arguments carry ONLY_INTEL, Insights gives an
 * InsightFragment, and any other name gives a TrendingListFragment in mix_intel_insight mode with
 * the tab's id and name. Every fragment receives hideHeader set to true. Only the visible page is
 * resumed, and getItemPosition makes the pager rebuild its pages whenever the data set changes.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.InsightFragment;
import mint.steel.com.steelmint.fragment.TrendingListFragment;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.util.Constants;

/**
 * Adapter listing the tabs (Intel, Insights, All or a commodity) given in the tab list.
 */
public class InsightIntelMixSlidingAdapter extends FragmentStatePagerAdapter {

    Fragment fragment;
    private Context context;
    /**
     * Passed to the mixed tabs as is_commodity; the constructor always replaces the default true.
     */
    private boolean isCommodity = true;
    int tabCount;
    List<GenericFilterItem> tabList;
    public InsightIntelMixSlidingAdapter(Context context,FragmentManager supportFragmentManager,
                                         List<GenericFilterItem> tabList, boolean isCommodity) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is moved to resumed,
        // and pages off screen stop at started.
        super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabList = tabList;
        this.isCommodity = isCommodity;
    }

    /**
     *
     * @param position is an integer which shows the position of the item in the list.
     */
    @Override
    public Fragment getItem(int position) {

        Log.d("intelPosition","intel"+position);
        // Names are compared ignoring case, so intel or INTEL also select this branch.
        if (tabList.get(position).getName().equalsIgnoreCase("Intel"))
        {
            Bundle bundle = new Bundle();
            // Unlike the mixed tabs below, this bundle carries IS_FROM_COMMODITY_WISE and
            // ONLY_INTEL, with the constant as both key and value, and no commodity id.
            bundle.putBoolean("hideHeader", true);
            bundle.putBoolean("IS_FROM_COMMODITY_WISE", true);
            bundle.putString(Constants.ONLY_INTEL,Constants.ONLY_INTEL);

            TrendingListFragment trendingListFragment = new TrendingListFragment();
            trendingListFragment.setArguments(bundle);
            Log.d("intel", "intel");
            return trendingListFragment;
        }
        else if(tabList.get(position).getName().equalsIgnoreCase("Insights"))
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hideHeader", true);
            bundle.putBoolean("IS_FROM_COMMODITY_WISE", true);

            InsightFragment insightFragment = new InsightFragment();
            insightFragment.setArguments(bundle);

            Log.d("intelInsight", "intelInsight");
            return insightFragment;
        }
        else
        {
            // All and commodity tabs build the same bundle with the tab's own id and name; for
            // example, a tab with id 7 passes CommodityID 7.
            if (tabList.get(position).getName().equalsIgnoreCase("All")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideHeader", true);
                bundle.putBoolean("mix_intel_insight", true);
                bundle.putInt("CommodityID", tabList.get(position).getId());
                bundle.putString("Commodity", tabList.get(position).getName());
                bundle.putBoolean("is_commodity", isCommodity);

                TrendingListFragment trendingListFragment = new TrendingListFragment();
                trendingListFragment.setArguments(bundle);


                Log.d("mixIntel", "mixIntel"+tabList.get(position).getId());
                return trendingListFragment;

            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideHeader", true);
                bundle.putBoolean("mix_intel_insight", true);
                bundle.putInt("CommodityID", tabList.get(position).getId());
                bundle.putString("Commodity", tabList.get(position).getName());
                bundle.putBoolean("is_commodity", isCommodity);

                TrendingListFragment trendingListFragment = new TrendingListFragment();
                trendingListFragment.setArguments(bundle);

                Log.d("mixIntel", "mixIntel");
                return trendingListFragment;
            }
        }
    }

    /**
     * @param position is an integer which shows the position of the item in the list.
     * @return name of the tab of that position
     */
    @Override
    public CharSequence getPageTitle(int position)
    {
       return  tabList.get(position).getName();
    }

    /**
     * @return number of tabs to be shown
     */
    @Override
    public int getCount() {
        return tabList.size();
    }

    /**
     * @return POSITION_NONE
     */
    @Override
    public int getItemPosition(Object object) {
        // Because every page reports POSITION_NONE, notifyDataSetChanged discards and recreates
        // all pages, so a changed tabList shows up.
        return POSITION_NONE;
    }
}
