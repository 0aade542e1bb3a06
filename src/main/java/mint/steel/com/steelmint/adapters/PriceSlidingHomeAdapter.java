/*
 * Gives a pager one PriceTabFragment per GenericFilterItem in tabList, with the item's id and name
 * as fragment arguments, and uses the same list for page titles and count. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.PriceTabFragment;
import mint.steel.com.steelmint.model.GenericFilterItem;

public class PriceSlidingHomeAdapter extends FragmentStatePagerAdapter {
    Bundle bundleMix;
    List<GenericFilterItem> tabList;
    private Context context;

    public PriceSlidingHomeAdapter(Context applicationContext, FragmentManager sfm, List<GenericFilterItem> tabList) {
        super(sfm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = applicationContext;
        this.tabList = tabList;

    }


    @Override
    public Fragment getItem(int position) {
        // A fresh Bundle is built on each call; the field only ever holds the most recently built
        // one.
        bundleMix = new Bundle();
        bundleMix.putBoolean("pricesliding", true);
        bundleMix.putInt("CommodityID", tabList.get(position).getId());
        bundleMix.putString("Commodity", tabList.get(position).getName());

        PriceTabFragment mixTabFragment = new PriceTabFragment();
        mixTabFragment.setArguments(bundleMix);

        return mixTabFragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE when the object is not found in tabList makes the pager destroy
        // and recreate that page on notifyDataSetChanged.
        int index = tabList.indexOf(object);
        if (index >= 0) {
            return index;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).getName();
    }

    @Override
    public int getCount() {
        return tabList.size();
    }

}
