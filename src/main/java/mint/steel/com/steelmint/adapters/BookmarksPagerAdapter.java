/*
 * Builds the five tabs of a bookmarks screen, one listing fragment per content type. Each fragment
 * is given the single Bundle passed in at construction. The tabTitles array is indexed by the same
 * positions as getItem, so the two must be kept in step.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.InfographicsViewAllFragmentListing;
import mint.steel.com.steelmint.fragment.InsightFragment;
import mint.steel.com.steelmint.fragment.MagazineListFragment;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.fragment.TendersListFragment;

public class BookmarksPagerAdapter extends FragmentStatePagerAdapter {

    Bundle bundle;
    Context context;
    private String[] tabTitles = new String[]{"Insights", "Tenders", "Reports", "Steel360 Magazine", "Infographics"};

    public BookmarksPagerAdapter(FragmentManager fm, Bundle bundle, Context context) {
        super(fm);
        this.bundle = bundle;
        this.context = context;
    }

    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                InsightFragment insightFragment = new InsightFragment();
                // Writes Source = 2 into the shared bundle object itself. Once the Insights tab
                // has been created, the Tenders, Reports and Magazine tabs carry that key too,
                // because they receive the same object.
                bundle.putInt("Source",2);
                insightFragment.setArguments(bundle);
                return insightFragment;
            case 1:
                TendersListFragment tendersListFragment = new TendersListFragment();
                tendersListFragment.setArguments(bundle);
                return tendersListFragment;
            case 2:
                ReportsFragment reportsFragment = new ReportsFragment();
                reportsFragment.setArguments(bundle);
                return reportsFragment;
            case 3:
                MagazineListFragment magazineListFragment = new MagazineListFragment();
                magazineListFragment.setArguments(bundle);
                return magazineListFragment;
            case 4:
                InfographicsViewAllFragmentListing infographicsViewAllFragment = new InfographicsViewAllFragmentListing();
                // The key is written again here so that Source is set even when this tab is
                // created before the Insights tab.
                bundle.putInt("Source",2);
                infographicsViewAllFragment.setArguments(bundle);
                return infographicsViewAllFragment;

        }
        // Positions outside 0 to 4 give null.
        return null;
    }

    public int getCount() {
        return 5;
    }

    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
