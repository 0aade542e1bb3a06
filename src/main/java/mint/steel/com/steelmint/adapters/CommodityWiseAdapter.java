/*
 * Provides the four tabs of a commodity screen, Prices, Insights/Intel, Tenders and Reports, each
 * created from its own argument bundle. updateData swaps in new bundles. Because getItemPosition
 * reports every page as changed, a later notifyDataSetChanged makes the pager rebuild its pages
 * from the new bundles instead of keeping the old fragments.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.PriceStickyHeaderTabFragment;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.fragment.TendersListFragment;
import mint.steel.com.steelmint.fragment.TrendingListFragment;

public class CommodityWiseAdapter extends FragmentStatePagerAdapter {

    /**
     * One bundle per tab. The constructor takes them in the order price, tender, report, intel,
     * which differs from the tab order in getItem.
     */
    Bundle bundlePrice, bundleTender, bundleReport, bundleIntel;
    Fragment fragment;
    int tabCount;
    private Context context;
    private String[] tabTitles;

    public CommodityWiseAdapter(Context context, FragmentManager fm, Bundle bundlePrice, Bundle bundleTender, Bundle bundleReport, Bundle bundleIntel) {
        super(fm);
        this.bundlePrice = bundlePrice;
        this.context = context;
        this.bundleIntel = bundleIntel;
        this.bundleTender = bundleTender;
        this.bundleReport = bundleReport;
        tabTitles = new String[]{"Prices", "Insights/Intel", "Tenders", "Reports"};

    }

    /**
     * Replaces all the bundles. The pager uses them only after notifyDataSetChanged runs and the
     * pages are recreated.
     */
    public void updateData(Context context, Bundle bundlePrice, Bundle bundleTender, Bundle bundleReport, Bundle bundleIntel) {
        this.bundlePrice = bundlePrice;
        this.context = context;
        this.bundleTender = bundleTender;
        this.bundleReport = bundleReport;
        this.bundleIntel = bundleIntel;
        // Titles are rebuilt with the same four entries, so getCount stays 4.
        tabTitles = new String[]{"Prices", "Insights/Intel", "Tenders", "Reports"};
    }

    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                PriceStickyHeaderTabFragment priceTabFragment = new PriceStickyHeaderTabFragment();
                // Writes Source = 3 into the caller's price bundle object itself, each time this
                // tab is created.
                bundlePrice.putInt("Source", 3);
                priceTabFragment.setArguments(bundlePrice);
                return priceTabFragment;
            case 1:
                TrendingListFragment trendingListFragment = new TrendingListFragment();
                trendingListFragment.setArguments(bundleIntel);
                return trendingListFragment;
            case 2:
                TendersListFragment tendersListFragment = new TendersListFragment();
                tendersListFragment.setArguments(bundleTender);
                return tendersListFragment;
            case 3:
                ReportsFragment reportsFragment = new ReportsFragment();
                reportsFragment.setArguments(bundleReport);
                return reportsFragment;
        }
        return null;
    }


    public int getCount() {
        // The tab count follows tabTitles, which must keep one entry per getItem case.
        return tabTitles.length;
    }

    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its position, so every page is
        // destroyed and recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
