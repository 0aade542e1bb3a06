/*
 * Decides once, while constructing, which detail tabs exist and in what order, and stores their
 * kind codes in a list. getCount, getItem and getPageTitle all read that list, so a position maps
 * to a tab kind rather than to a fixed constant. getItem builds a new fragment on each call and
 * gives it its own copy of the bundle. getPageTitle picks the label for the same kind.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.AssessmentFragment;
import mint.steel.com.steelmint.fragment.CostIndexFragment;
import mint.steel.com.steelmint.fragment.LogisticsFragment;
import mint.steel.com.steelmint.fragment.MethodologyFragment;
import mint.steel.com.steelmint.fragment.RationaleFragment;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * Tabs of the price details screen. The assessment (graph and details) is always the first tab,
 * which PriceDetailsFragment relies on for its footer. A price ("prices" in the bundle) adds
 * Rationale and Cost Index when it has those pages (not "hidden"), Methodology, and Logistics when
 * the reference data links a logistics page; a currency item ("currenciesDataListing") has only
 * the assessment. Every page gets a copy of the bundle.
 */
public class PricesViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * These are kind codes, not positions: without a rationale page, Methodology sits at position
     * 1 even though its code is 2.
     */
    private static final int TAB_ASSESSMENT = 0;
    private static final int TAB_RATIONALE = 1;
    private static final int TAB_METHODOLOGY = 2;
    private static final int TAB_COST_INDEX = 3;
    private static final int TAB_LOGISTICS = 4;

    private final Bundle bundle;
    private final Context context;
    /**
     * Filled only in the constructor and never changed afterwards, so getCount stays the same for
     * the adapter's whole life.
     */
    private final List<Integer> tabs = new ArrayList<>();

    public PricesViewPagerAdapter(FragmentManager fm, Bundle bundle, Context context) {
        super(fm);
        this.bundle = bundle;
        this.context = context;
        tabs.add(TAB_ASSESSMENT);
        // Null for a currency item or a missing price, which leaves only the assessment tab.
        PriceListData price = getPrice(bundle);
        if (price != null) {
            if (isPage(price.rationale)) {
                tabs.add(TAB_RATIONALE);
            }
            // Every price gets Methodology, with no page check.
            tabs.add(TAB_METHODOLOGY);
            if (isPage(price.costIndex)) {
                tabs.add(TAB_COST_INDEX);
            }
            // This depends on a stored preference, not on the price itself.
            if (CommonUtil.isValidString(CommonUtil.readPrefString(context, "logistics"))) {
                tabs.add(TAB_LOGISTICS);
            }
        }
    }

    /**
     * "HIDDEN" or "Hidden" also counts as no page, because the match ignores case.
     */
    private static boolean isPage(String url) {
        return CommonUtil.isValidString(url) && !"hidden".equalsIgnoreCase(url);
    }

    private static PriceListData getPrice(Bundle bundle) {
        // The currency key wins, even when the bundle also holds "prices".
        if (bundle == null || bundle.containsKey("currenciesDataListing")) {
            return null;
        }
        Object price = bundle.getSerializable("prices");
        // instanceof is false for null, so a missing "prices" key also yields null.
        return price instanceof PriceListData ? (PriceListData) price : null;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // A position outside 0 to getCount() - 1 makes tabs.get throw.
        switch (tabs.get(position)) {
            case TAB_RATIONALE:
                fragment = new RationaleFragment();
                break;
            case TAB_METHODOLOGY:
                fragment = new MethodologyFragment();
                break;
            case TAB_COST_INDEX:
                fragment = new CostIndexFragment();
                break;
            case TAB_LOGISTICS:
                fragment = new LogisticsFragment();
                break;
            case TAB_ASSESSMENT:
            default:
                fragment = new AssessmentFragment();
                break;
        }
        // A shallow copy: each page gets its own map, but the values, such as the price object,
        // are shared.
        fragment.setArguments(bundle != null ? new Bundle(bundle) : new Bundle());
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (tabs.get(position)) {
            case TAB_RATIONALE:
                return "Rationale";
            case TAB_METHODOLOGY:
                // Only Methodology is localized; the literal is used when no context was given.
                return context != null ? context.getString(R.string.methodology) : "Methodology";
            case TAB_COST_INDEX:
                return "Cost Index";
            case TAB_LOGISTICS:
                return "Logistics";
            case TAB_ASSESSMENT:
            default:
                return "Assessment";
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
