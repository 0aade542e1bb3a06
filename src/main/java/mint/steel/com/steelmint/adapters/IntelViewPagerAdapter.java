/*
 * Shows a list of intel items as ViewPager pages, choosing a fragment type for each item from its
 * fields. Hidden items and items of type "0" get a no-access page, ads get an ad page, and
 * everything else gets a full page that also receives the intel count. updateList swaps in a new
 * list, and getItemPosition keeps existing pages that still hold an item from that list.
 */
package mint.steel.com.steelmint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.IntelAdItemFragment;
import mint.steel.com.steelmint.fragment.IntelItemFragment;
import mint.steel.com.steelmint.fragment.IntelNoAccessItemFragment;
import mint.steel.com.steelmint.model.Intel;

public class IntelViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Intel> intelList;
    private int intelCount;

    public IntelViewPagerAdapter(FragmentManager fm, List<Intel> intelList, int intelCount) {
        // With this behavior, only the page on screen is moved to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.intelList = intelList;
        this.intelCount = intelCount;
    }

    @Override
    public int getCount() {
        return intelList.size();
    }

    @Override
    public Fragment getItem(int position) {
        Intel item = intelList.get(position);
        Fragment fragment;
        // Checks run in order: a "hidden" description wins even over an ad flag; type "0" comes
        // next, then isAd "Y", and only the rest get the full page.
        if (item.getDescription().equalsIgnoreCase("hidden")) {
            fragment = IntelNoAccessItemFragment.newInstance();
            ((IntelNoAccessItemFragment) fragment).setItem(item);
        } else if (item.getType() != null && item.getType().equalsIgnoreCase("0")) {
            fragment = IntelNoAccessItemFragment.newInstance();
            ((IntelNoAccessItemFragment) fragment).setItem(item);
        } else if (item.getIsAd() != null && item.getIsAd().equalsIgnoreCase("Y")) {
            fragment = IntelAdItemFragment.newInstance();
            ((IntelAdItemFragment) fragment).setItem(item);
        } else {
            fragment = IntelItemFragment.newInstance();
            ((IntelItemFragment) fragment).setItem(item, intelCount);
        }
        return fragment;
    }


    @Override
    public int getItemPosition(Object object) {
        Intel item = null;
        if (object instanceof IntelItemFragment) {
            item = ((IntelItemFragment) object).getItem();
        } else if (object instanceof IntelAdItemFragment) {
            item = ((IntelAdItemFragment) object).getItem();
        } else if (object instanceof IntelNoAccessItemFragment) {
            item = ((IntelNoAccessItemFragment) object).getItem();
        }

        // A fragment of any other class leaves item null, so the lookup falls back to the null
        // case.
        int index = intelList.indexOf(item);
        if (index >= 0) {
            return index;
        } else {
            return POSITION_NONE;
        }
    }


    /**
     * Replaces the list reference and count, and then lets getItemPosition decide which pages
     * survive.
     */
    public void updateList(List<Intel> intelList, int count) {
        this.intelList = intelList;
        this.intelCount = count;
        notifyDataSetChanged();
    }
}
