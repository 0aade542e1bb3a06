/*
 * Supplies the three portfolio tabs, Prices, Insights/Intel and Tenders, to a pager. getPageTitle
 * and getCount both read tabTitles, and getItem builds a new fragment for each position with its
 * own argument Bundle.
 */
package mint.steel.com.steelmint.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.PortfolioFragment;
import mint.steel.com.steelmint.fragment.PricesPortfolioFragmentViewPager;
import mint.steel.com.steelmint.fragment.TendersListFragment;
import mint.steel.com.steelmint.fragment.TrendingListFragment;

public class PortfolioViewPagerAdapter extends FragmentStatePagerAdapter {
    private String tabTitles[] = new String[]{"Prices", "Insights/Intel", "Tenders"};
    int tabCount;
    Fragment fragment;
    Bundle bundle;
    PortfolioFragment portfolioFragment;

    public PortfolioViewPagerAdapter(FragmentManager supportFragmentManager, Bundle bundle, PortfolioFragment portfolioFragment) {

        super(supportFragmentManager);
        this.bundle = bundle;
        this.portfolioFragment = portfolioFragment;

    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle;

        // A fresh fragment is made on every call; FragmentStatePagerAdapter calls this when it
        // needs a page it holds no fragment for.
        switch (position) {

            case 0:
                bundle = new Bundle();
                bundle.putBoolean("IS_FROM_PORTFOLIO", true);
                PricesPortfolioFragmentViewPager fragmentViewPager = new PricesPortfolioFragmentViewPager();
                fragmentViewPager.setArguments(bundle);
                // The parent fragment is handed over through a field rather than the arguments, so
                // it is not part of the arguments Bundle.
                fragmentViewPager.portfolioFragment = portfolioFragment;
                return fragmentViewPager;

            case 1:
                bundle = new Bundle();
                bundle.putBoolean("hideHeader", true);
                // The Insights/Intel tab uses TrendingListFragment with the hideHeader and
                // mix_intel_insight flags set and Source 1.
                bundle.putBoolean("mix_intel_insight", true);
                bundle.putInt("Source", 1);
                TrendingListFragment trendingListFragment = new TrendingListFragment();
                trendingListFragment.setArguments(bundle);
                return trendingListFragment;


            case 2:
                bundle = new Bundle();
                bundle.putBoolean("IS_FROM_PORTFOLIO", true);
                TendersListFragment tendersListFragment = new TendersListFragment();
                tendersListFragment.setArguments(bundle);
                return tendersListFragment;


        }
        // Positions outside 0 to 2 get null, but getCount limits the pager to three pages.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes tabTitles directly, so a position of 3 or more throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
