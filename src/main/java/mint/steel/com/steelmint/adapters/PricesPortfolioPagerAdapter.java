package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mint.steel.com.steelmint.fragment.ForexFragment;
import mint.steel.com.steelmint.fragment.PricesPortfolioFragment;
import mint.steel.com.steelmint.model.ReferenceDataResponse;

/**
 * Portfolio price tabs, one per explore-prices option and in the same order, titled with the
 * option's value. "Currency" and "Forex" show the forex portfolio; every other option shows the
 * price portfolio of its price section (the option key). Each page gets its index as
 * "report_pos", which the page hands back to PricesPortfolioFragmentViewPager.gotoAddPrices.
 */
public class PricesPortfolioPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<ReferenceDataResponse.ReferenceData.ExplorePricesOption> explorePrices;

    public PricesPortfolioPagerAdapter(Context context, FragmentManager fm, List<ReferenceDataResponse.ReferenceData.ExplorePricesOption> explorePrices) {
        super(fm);
        this.context = context;
        this.explorePrices = explorePrices;
    }

    @Override
    public Fragment getItem(int position) {
        ReferenceDataResponse.ReferenceData.ExplorePricesOption option = explorePrices.get(position);
        Bundle bundle = new Bundle();
        // report_pos is the option's index in explorePrices, which matches the tab index.
        bundle.putInt("report_pos", position);
        // Forex is detected by the option's value, ignoring case, not by its key.
        if (isForex(option)) {
            ForexFragment forexFragment = new ForexFragment();
            forexFragment.setArguments(bundle);
            return forexFragment;
        }
        PricesPortfolioFragment pricesPortfolioFragment = new PricesPortfolioFragment();
        pricesPortfolioFragment.setArguments(bundle);
        // With a null key, the fragment keeps its own default price type.
        if (option.key != null) {
            pricesPortfolioFragment.priceTypePortfolio = option.key;
        }
        return pricesPortfolioFragment;
    }

    private static boolean isForex(ReferenceDataResponse.ReferenceData.ExplorePricesOption option) {
        return "Currency".equalsIgnoreCase(option.value) || "Forex".equalsIgnoreCase(option.value);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the option's value, the same text used for the forex check.
        return explorePrices.get(position).value;
    }

    @Override
    public int getCount() {
        // A null option list gives no tabs.
        return explorePrices == null ? 0 : explorePrices.size();
    }
}
