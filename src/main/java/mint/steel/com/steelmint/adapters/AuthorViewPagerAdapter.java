/*
 * Supplies the two tabs of an author screen, a details tab and a reports tab, and hands both the
 * same argument bundle given at construction. Titles come from the fixed tabTitles array, so its
 * order must match the cases in getItem.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.AuthorDetailsFragment;
import mint.steel.com.steelmint.fragment.AuthorDetailsTabFragment;
import mint.steel.com.steelmint.fragment.ReportByAuthorTabFragment;

public class AuthorViewPagerAdapter extends FragmentStatePagerAdapter {

    AuthorDetailsFragment fragment;
    Bundle bundle;
    Context context;
    private String[] tabTitles = new String[]{"Details", "Reports by Author"};

    public AuthorViewPagerAdapter(FragmentManager fm, AuthorDetailsFragment fragment, Bundle bundle, Context context) {
        super(fm);
        this.fragment = fragment;
        this.bundle = bundle;
        this.context = context;
    }

    public Fragment getItem(int position) {
        // Positions 0 and 1 get a freshly created fragment each time the pager asks, and any other
        // position yields null.
        switch (position) {
            case 0:
                AuthorDetailsTabFragment fragment = new AuthorDetailsTabFragment();
                fragment.setArguments(bundle);
                return fragment;

            case 1:
                ReportByAuthorTabFragment fragment1 = new ReportByAuthorTabFragment();
                fragment1.setArguments(bundle);
                return fragment1;

        }
        return null;
    }

    public int getCount() {
        // Must stay equal to the length of tabTitles and the number of getItem cases.
        return 2;
    }

    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
