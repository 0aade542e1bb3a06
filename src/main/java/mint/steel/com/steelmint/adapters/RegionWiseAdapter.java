/*
 * Supplies the four tabs of a pager: prices, insights, tenders and reports, each a new fragment
 * given the bundle stored for that tab. updateData swaps in new bundles and a new context.
 * getItemPosition reports every page as POSITION_NONE, so a later notifyDataSetChanged makes the
 * pager drop its current fragments and call getItem again with the new bundles. Titles and the
 * cases in getItem share one position order.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.PriceStickyHeaderTabFragment;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.fragment.TendersListFragment;
import mint.steel.com.steelmint.fragment.TrendingListFragment;

public class RegionWiseAdapter extends FragmentStatePagerAdapter {

    /**
     * One argument bundle per tab, given to that tab's fragment each time getItem creates it.
     */
    Bundle bundlePrice,bundleIntel,bundleTender,bundleReport;
    private Context context;

    private String[] tabTitles;

    /**
     * The parameters come in the order price, tender, report, intel, which is not the tab order.
     * Callers must match bundles by role, not by position.
     */
    public RegionWiseAdapter(Context context, FragmentManager fm, Bundle bundlePrice,
                             Bundle bundleTender,Bundle bundleReport,Bundle bundleIntel) {
        super(fm);
        this.bundlePrice = bundlePrice;
        this.context = context;
        this.bundleIntel = bundleIntel;
        this.bundleTender = bundleTender;
        this.bundleReport = bundleReport;
        this.tabTitles = new String[]{"Prices", "Insights/Intel", "Tenders", "Reports"};
    }

    /**
     * The pager asks for new fragments only after notifyDataSetChanged, so the caller must call it
     * after this method for the new bundles to appear.
     */
    public void updateData(Context context,Bundle bundlePrice,Bundle bundleTender,
                           Bundle bundleReport,Bundle bundleIntel){
        this.bundlePrice = bundlePrice;
        this.context = context;
        this.bundleIntel = bundleIntel;
        this.bundleTender = bundleTender;
        this.bundleReport = bundleReport;
        this.tabTitles = new String[]{"Prices", "Insights/Intel", "Tenders", "Reports"};
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to the tabs in title order; any other position falls through to
        // null.
        switch (position) {
            case 0:
                PriceStickyHeaderTabFragment pricesFragment = new PriceStickyHeaderTabFragment();
                pricesFragment.setArguments(bundlePrice);
                return pricesFragment;
            case 1:
                TrendingListFragment trendingListFragment= new TrendingListFragment();
                trendingListFragment.setArguments(bundleIntel);
                return trendingListFragment;
            case 2:
                TendersListFragment tenderFragment = new TendersListFragment();
                tenderFragment.setArguments(bundleTender);
                return tenderFragment;
            case 3:
                ReportsFragment reportsFragment = new ReportsFragment();
                reportsFragment.setArguments(bundleReport);
                return reportsFragment;

        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as removed whenever the data changes, so the
        // pager rebuilds all of them from the current bundles and not just the ones that changed.
        return FragmentStatePagerAdapter.POSITION_NONE;

    }


}
