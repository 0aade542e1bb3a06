/*
 * Shows one India price category as a row of tabs, one page per sub-item. The category comes from
 * the arguments under data, and the tab to open comes under selectedItem. The full category tree
 * is also read from the local table into masterList. That list feeds the index picker opened from
 * the header, and the lookup in onCommodityChange that swaps the shown category in place. The view
 * is built once and reused on later onCreateView calls. reloadFragment passes a reload on to the
 * page on screen and its neighbours.
 */
package mint.steel.com.steelmint.fragment;

import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belrolio.Custom.WaveORMException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.adapters.IndiaPricePagerAdapter;
import mint.steel.com.steelmint.databases.TableIndiaPriceCategory;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.Commodity;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.util.CommonUtil;

public class IndiaPriceListingFragment extends SMFragment implements View.OnClickListener {

    private View root;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView imgFolder;
    private String parentEvent;
    private List<IndiaPriceCategoryItem> masterList;
    private List<IndiaPriceCategoryItem> catList;
    private IndiaPriceCategoryItem parentCategory;
    /**
     * Tab index opened when the pager is built; onCommodityChange resets it to 0.
     */
    private int selectedItemPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the stored root on later calls skips rebuilding the pager and reading the
        // database again.
        if (root != null) return root;
        root = inflater.inflate(R.layout.fragment_india_price_listing, container, false);
        initUI();
        // fetchDataFromBundle must run after initUI, since it may build the pager, and before
        // setupHeader, which reads parentCategory's name; the arguments therefore have to carry
        // data.
        fetchDataFromBundle();
        fetchFromLocalDB();
        setupHeader();
        return root;
    }

    private void initUI() {
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager_india_prices);
        root.findViewById(R.id.bottom_sheet_prices).setVisibility(View.GONE);
    }

    private void fetchDataFromBundle() {
        Bundle args = requireArguments();
        parentEvent = args.getString("parent_event");
        parentCategory = (IndiaPriceCategoryItem) args.getSerializable("data");
        selectedItemPosition = args.getInt("selectedItem", 0);
        // With no sub-items the pager gets no adapter and shows no tabs, and reloadFragment then
        // does nothing.
        if (parentCategory != null && CommonUtil.isNonEmptyCollection(parentCategory.getSubItems())) {
            catList = parentCategory.getSubItems();
            setupViewPager();
        }
    }

    private void fetchFromLocalDB() {
        try {
            List<TableIndiaPriceCategory> listTemp = new TableIndiaPriceCategory().listAll();
            // If the query throws, the error is only printed and masterList is not assigned.
            masterList = new ArrayList<>();
            if (CommonUtil.isNonEmptyCollection(listTemp)) {
                for (TableIndiaPriceCategory table : listTemp) {
                    masterList.add(IndiaPriceCategoryItem.fromTable(table));
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    private void setupHeader() {
        TextView txtTitle = root.findViewById(R.id.txt_header_title);
        txtTitle.setText(parentCategory.getName());
        root.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        root.findViewById(R.id.bookmarks).setVisibility(View.GONE);
        root.findViewById(R.id.img_fontsize).setVisibility((View.GONE));
        imgFolder = root.findViewById(R.id.img_filter);
        imgFolder.setVisibility(View.VISIBLE);
        // The filter slot is reused as the index button that opens the commodity picker.
        imgFolder.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_index, null));
        imgFolder.setOnClickListener(this);
        root.findViewById(R.id.img_search).setOnClickListener(this);
        root.findViewById(R.id.img_maps).setOnClickListener(this);
        root.findViewById(R.id.relative_back).setOnClickListener(this);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
    }

    private void setupViewPager() {
        // The child manager hosts the page fragments nested inside this fragment.
        IndiaPricePagerAdapter adapter = new IndiaPricePagerAdapter(getChildFragmentManager(), catList, parentEvent, false, 0, false, null, null);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // Selecting after the tabs exist moves both the pager and the tab strip; ViewPager clamps
        // an index past the end to the last page.
        viewPager.setCurrentItem(selectedItemPosition);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_maps:
                Bundle args = new Bundle();
                args.putString("FRAGMENT_NAME", "PriceMapFragment");
                ((SuperActivity) requireActivity()).goToActivityWithoutFinish(requireContext(), args, MapsActivity.class);
                break;
            case R.id.img_search:
                Bundle bundle = new Bundle();
                bundle.putString("india_prices", "india_prices");
                ((MainActivity) requireActivity()).gotoFragment(new PriceGenericSearchFragment(), bundle, getClass().getName(), requireActivity());
                break;
            case R.id.img_filter:
                // With no stored category tree there is nothing to pick from, so the click is
                // ignored.
                if (!CommonUtil.isNonEmptyCollection(masterList)) return;
                List<Commodity> commodities = new ArrayList<>();
                for (IndiaPriceCategoryItem item : masterList) {
                    // The picker list is flattened one level for steel. A top-level item named
                    // steel, in any case, contributes its sub-items, and every other item
                    // contributes itself. For a tree of Steel{Billet, Sponge} and Coal, the picker
                    // gets Billet, Sponge and Coal.
                    if ("steel".equalsIgnoreCase(item.getName())) {
                        for (IndiaPriceCategoryItem item1 : item.getSubItems()) {
                            commodities.add(new Commodity(item1.getId(), item1.getName(), "Y", null, item1.getImgRes()));
                        }
                    } else {
                        commodities.add(new Commodity(item.getId(), item.getName(), "Y", null, item.getImgRes()));
                    }
                }
                Fragment fragment = new CommodityIndexFragment();
                // The picker gets this fragment as target with request code 345, and the flattened
                // list goes in its arguments under Commodity.
                fragment.setTargetFragment(IndiaPriceListingFragment.this, 345);
                Bundle b = new Bundle();
                b.putSerializable("Commodity", (Serializable) commodities);
                ((MainActivity) requireActivity()).gotoFragment(fragment, b, "CommodityIndexFragment", getActivity());
                break;
            case R.id.relative_back:
                requireActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void reloadFragment() {
        // ViewPager keeps the pages beside the current one alive by default, so the current page
        // and up to one neighbour on each side are reloaded. On page 0 of 3 that is pages 0 and 1;
        // on page 2 of 3 it is pages 2 and 1.
        int pos = viewPager.getCurrentItem();
        if (viewPager.getAdapter() != null) {
            List<Object> fragments = new ArrayList<>();
            fragments.add(viewPager.getAdapter().instantiateItem(viewPager, pos));
            if (pos > 0) {
                fragments.add(viewPager.getAdapter().instantiateItem(viewPager, pos - 1));
            }
            // The pre-increment turns pos into the next index before both the bounds check and the
            // lookup.
            if (viewPager.getAdapter().getCount() > ++pos) {
                fragments.add(viewPager.getAdapter().instantiateItem(viewPager, pos));
            }
            for (Object fragment : fragments) {
                // Only pages that are SMFragments can reload; other pages are skipped.
                if (fragment instanceof SMFragment) {
                    ((SMFragment) fragment).reloadFragment();
                }
            }
        }
    }

    public void onCommodityChange(Bundle args) {
        // A missing CommodityID reads as 0.
        int itemId = args.getInt("CommodityID");
        List<IndiaPriceCategoryItem> tempList = masterList;
        // For ids 471, 447 and 446, the search runs over the sub-items of the first top-level item
        // named steel, matching how the picker flattened that entry. If no such item exists, the
        // master list is searched instead. Every other id is matched against top-level items only.
        if (itemId == 471 || itemId == 447 || itemId == 446) {
            for (IndiaPriceCategoryItem item : masterList) {
                if ("steel".equalsIgnoreCase(item.getName())) {
                    tempList = item.getSubItems();
                    break;
                }
            }
        }

        // On the first id match, that item becomes the parent, the tabs are rebuilt from its
        // sub-items starting at tab 0 and the title changes. With no match nothing changes.
        for (IndiaPriceCategoryItem item : tempList) {
            if (itemId == item.getId()) {
                parentCategory = item;
                catList = item.getSubItems();
                selectedItemPosition = 0;
                setupViewPager();
                TextView txtTitle = root.findViewById(R.id.txt_header_title);
                txtTitle.setText(parentCategory.getName());
                break;
            }
        }
    }
}
