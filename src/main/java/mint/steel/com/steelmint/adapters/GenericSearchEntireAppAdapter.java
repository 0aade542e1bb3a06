package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import mint.steel.com.steelmint.fragment.PriceTabFragment;
import mint.steel.com.steelmint.fragment.TenderGenericSearchFragment;
import mint.steel.com.steelmint.fragment.TrendingListFragment;

/**
 * Supplies three search-result tabs (Prices, Insights/Intel, Tenders) to a view pager and builds a
 * new fragment every time a position is requested. The Prices tab gets bundlePrice as passed in.
 * The other two tabs get new bundles that hide the header, copy "search_terms" from bundleInsight
 * and carry the "generic_search_home" flag. Because getItemPosition returns POSITION_NONE, the
 * pager rebuilds its pages whenever the data set is reported as changed. The tab count is the
 * length of the title array.
 */
public class GenericSearchEntireAppAdapter extends FragmentStatePagerAdapter {
    private String tabTitles[];
    private Context context;
    int tabCount;
    Fragment fragment;
    Bundle bundleInsight, bundleTender, bundlePrice, bundleIntel;

    public GenericSearchEntireAppAdapter(Context context, FragmentManager fm, Bundle bundlePrice, Bundle bundleInsight, Bundle bundleTender, Bundle bundleIntel) {
        super(fm);
        this.context = context;
        this.bundlePrice = bundlePrice;
        this.bundleInsight = bundleInsight;
        this.bundleTender = bundleTender;
        this.bundleIntel = bundleIntel;
        tabTitles = new String[]{"Prices", "Insights/Intel", "Tenders"};
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new PriceTabFragment();
                fragment.setArguments(bundlePrice);
                break;
            case 1:
                // A new bundle is made on every call, replacing the one given to the constructor.
                // bundleInsight must be non-null here because the search terms are read from it.
                bundleIntel = new Bundle();
                fragment = new TrendingListFragment();
                bundleIntel.putBoolean("hideHeader", true);
                bundleIntel.putString("search_terms", bundleInsight.getString("search_terms"));
                bundleIntel.putString("generic_search_home", "generic_search_home");
                fragment.setArguments(bundleIntel);
                break;
            case 2:
                bundleTender = new Bundle();
                fragment = new TenderGenericSearchFragment();
                bundleTender.putBoolean("hideHeader", true);
                // The Tenders tab also takes its search terms from bundleInsight.
                bundleTender.putString("search_terms", bundleInsight.getString("search_terms"));
                bundleTender.putString("generic_search_home", "generic_search_home");
                fragment.setArguments(bundleTender);
                break;
            default:
                // Positions other than 0 to 2 return null. getCount keeps the pager within that
                // range.
                fragment = null;
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by index, so the position must be below tabTitles.length.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
