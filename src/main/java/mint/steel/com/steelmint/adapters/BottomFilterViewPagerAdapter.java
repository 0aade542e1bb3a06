/*
 * Pager adapter that reports a fixed count of two pages. setData stores a source string plus
 * commodity and region tender lists on the adapter. The view matching, page destruction and page
 * title methods pass straight through to the FragmentPagerAdapter base class.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import mint.steel.com.steelmint.fragment.CommodityWiseFragment;
import mint.steel.com.steelmint.fragment.RegionWiseFragment;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.model.DBRegionTenders;

public class BottomFilterViewPagerAdapter extends FragmentPagerAdapter {

    String source;
    List<DBCommodityTenders> commodities;
    List<DBRegionTenders> regions;
    CommodityWiseFragment commodityWiseFragment;
    RegionWiseFragment regionWiseFragment;
    Context context;

    private String[] tabTitles = new String[]{"Commodity", "Region"};


    public BottomFilterViewPagerAdapter(FragmentManager childFragmentManager) {
        super(childFragmentManager);
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        // A fixed count that does not depend on the lists passed to setData.
        return 2;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The base class matches a page object to its fragment's view.
        return super.isViewFromObject(view, o);
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    /**
     * Only stores the references and sends no change notification, so callers must trigger any
     * page update themselves.
     */
    public void setData(String source, List<DBCommodityTenders> commodities, List<DBRegionTenders> regions){
        this.source = source;
        this.commodities = commodities;
        this.regions = regions;
    }

}
