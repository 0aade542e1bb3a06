/*
 * Supplies the four tender tabs to a view pager: getItem builds a new fragment for positions 0 to
 * 3, each with a copy of the constructor's Bundle plus a "parent_event" value made of parentEvent
 * and a tab suffix. getPageTitle names the tabs from a fixed array in the same order.
 */
package mint.steel.com.steelmint.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import mint.steel.com.steelmint.fragment.TendersAllFragment;
import mint.steel.com.steelmint.fragment.TendersBuyFragment;
import mint.steel.com.steelmint.fragment.TendersSellFragment;
import mint.steel.com.steelmint.fragment.TendersServicesFragment;

public class TendersViewPagerAdpater extends FragmentPagerAdapter {

    int tabCount;
    /**
     * Titles by tab position; index i must match case i in getItem.
     */
    private String tabTitles[] = new String[] { "All", "Buy", "Sell", "Services"};
    Fragment fragment;
    private final String parentEvent;
    Bundle bundle;

    public TendersViewPagerAdpater(FragmentManager fm, Bundle bundle, String parentEvent) {
        super(fm);
        this.bundle = bundle;
        this.parentEvent = parentEvent;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle(this.bundle);
        // For example, a parentEvent of "tenders" gives "tenders_all", "tenders_buy",
        // "tenders_sell" and "tenders_service" for positions 0 to 3.
        switch (position) {
            case 0:
                fragment = new TendersAllFragment();
                // Each tab gets its own copy of the Bundle, so "parent_event" set here is seen
                // only by this fragment.
                bundle.putString("parent_event", parentEvent + "_all");
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new TendersBuyFragment();
                bundle.putString("parent_event", parentEvent + "_buy");
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new TendersSellFragment();
                bundle.putString("parent_event", parentEvent + "_sell");
                fragment.setArguments(bundle);
                break;
            case 3:
                fragment = new TendersServicesFragment();
                bundle.putString("parent_event", parentEvent + "_service");
                fragment.setArguments(bundle);
                break;
            // Positions outside 0 to 3 return null; getCount keeps the pager from asking for them.
            default:
                fragment = null;
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the four-entry array directly, so a position past 3 would throw
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        // Fixed at 4 to match both the switch in getItem and the length of tabTitles.
        return 4;
    }
}
