/*
 * Builds one detail fragment per infographic for a ViewPager, giving each new fragment its Data
 * item. getItemPosition maps an existing fragment back to its item's current index in the list.
 * After notifyDataSetChanged, the pager therefore keeps or moves a fragment whose item remains and
 * drops one whose item is gone.
 */
package mint.steel.com.steelmint.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.InfographicsDetailsListFragment;
import mint.steel.com.steelmint.model.InfographicsListingModel;

public class InfographicsViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference; after changing it, call notifyDataSetChanged so the pager runs getCount
     * and getItemPosition again.
     */
    List<InfographicsListingModel.Data> insightList;


    public InfographicsViewPagerAdapter(@NonNull FragmentManager fm,List<InfographicsListingModel.Data> insightList) {
        super(fm);
        this.insightList=insightList;
    }

    @Override
    public int getCount() {

        return insightList == null ? 0 : insightList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only for positions below getCount, which is 0 for a null list, so the list is
        // non-null here.
        InfographicsListingModel.Data data = insightList.get(position);

        InfographicsDetailsListFragment insightPageFragment = InfographicsDetailsListFragment.newInstance();
        insightPageFragment.setItem(data);


        return insightPageFragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The cast holds because getItem creates only this fragment type. indexOf matches by
        // equals.
        InfographicsListingModel.Data data = ((InfographicsDetailsListFragment) object).getItem();
        int position = insightList.indexOf(data);

        if (position >= 0) {
            // The fragment's item is still in the list; return its index
            return position;
        } else {
            // The item is gone; POSITION_NONE lets the pager drop the fragment
            return POSITION_NONE;
        }
    }
}
