/*
 * Supplies the two tabs of a comparison pager. Position 0 builds a ComparisonItemsFragment that
 * receives the price list given to the constructor, and position 1 builds a
 * ComparisonSavedFragment. Both fragments get their arguments from the single Bundle held by the
 * adapter.
 */
package mint.steel.com.steelmint.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.ComparisonItemsFragment;
import mint.steel.com.steelmint.fragment.ComparisonSavedFragment;
import mint.steel.com.steelmint.model.PriceListData;

public class ComparisonViewPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles = new String[]{"Compare", "Saved Comparisons"};
    String source;
    Bundle bundle = new Bundle();
    private PriceListData data;


    public ComparisonViewPagerAdapter(FragmentManager fm, PriceListData data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions other than 0 and 1 fall through the switch and return null, and getCount keeps
        // the pager to those two.
        switch (position) {
            case 0:
                bundle.putString("fragment", source);
                bundle.putSerializable("prices", data);
                fragment = new ComparisonItemsFragment();
                fragment.setArguments(bundle);
                return fragment;

            case 1:
                bundle.putString("fragment", source);
                fragment = new ComparisonSavedFragment();
                fragment.setArguments(bundle);
                return fragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by position, so the array order must match the switch in getItem.
        return tabTitles[position];
    }


    @Override
    public int getCount() {
        return 2;
    }
}
