/*
 * Supplies the three pages of a tabbed pager: a recent prices list, a watchlist and a forex list.
 * Each page gets a new Bundle that sets IS_FROM_RECENT_VIEWED to true. The pager asks getCount for
 * the page total, getItem for each fragment and getPageTitle for its tab label, all by the same
 * position. The order in tabTitles must therefore match the cases in getItem.
 */
package mint.steel.com.steelmint.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.PricesPortfolioFragment;
import mint.steel.com.steelmint.fragment.RecentViewForexFragment;
import mint.steel.com.steelmint.fragment.RecentViewPricesFragment;

public class RecentViewedViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab labels in page order; their count sets the page count, so a new title needs a matching
     * case in getItem.
     */
    private String tabTitles[] = new String[]{"Recent", "Watchlist","Forex"};
    Bundle bundle;

    public RecentViewedViewPagerAdapter(FragmentManager fm, Bundle bundle) {
        super(fm);
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // Each case builds a new fragment with its own argument bundle. Positions outside 0 to 2
        // return null, and getCount keeps the pager within that range.
        switch (position) {
            case 0:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("IS_FROM_RECENT_VIEWED", true);
                RecentViewPricesFragment recentViewPricesFragment = new RecentViewPricesFragment();
                recentViewPricesFragment.setArguments(bundle1);
                return recentViewPricesFragment;

            case 1:
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("IS_FROM_RECENT_VIEWED", true);
                PricesPortfolioFragment pricesPortfolioFragment = new PricesPortfolioFragment();
                pricesPortfolioFragment.setArguments(bundle2);
                return pricesPortfolioFragment;

            case 2:
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("IS_FROM_RECENT_VIEWED", true);
                RecentViewForexFragment recentViewForexFragment = new RecentViewForexFragment();
                recentViewForexFragment.setArguments(bundle3);
                return recentViewForexFragment;

            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return this.tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
