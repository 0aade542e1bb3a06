/*
 * Hosts a tab bar and ViewPager whose pages come from the explore-price options. It routes "add
 * prices" requests from its pages to a PriceListFragment and refreshes the current page when a
 * result comes back. On every tab or page event, it hides portfolioFragment's price layout while a
 * ForexFragment page is showing, and shows the layout otherwise. The inflated view is kept, so the
 * pager and its listeners are set up once per fragment instance.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PricesPortfolioPagerAdapter;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.util.CommonUtil;

public class PricesPortfolioFragmentViewPager extends SuperFragment {
    View view;
    ViewPager viewPager;
    TabLayout tabLayout;
    PricesPortfolioPagerAdapter adapter;
    /**
     * Has the same value as the request code in PricesPortfolioFragment, and results carrying it
     * are handled in onActivityResult here.
     */
    public static final int REQUEST_CODE_CHANGE_PORTFOLIO = 143;
    List<ReferenceDataResponse.ReferenceData.ExplorePricesOption> explorePrice;
    /**
     * Set from outside this class; until it is set, hideCurrency does nothing.
     */
    public PortfolioFragment portfolioFragment;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the kept view means that a second onCreateView neither re-inflates nor adds the
        // listeners again.
        if (view == null)
        {
            view = inflater.inflate(R.layout.prices_portfolio_fragment_viewpager, container, false);
            initializeUI();
            setUpViewPager();
        }
        return view;
    }

    private void initializeUI() {
        viewPager = view.findViewById(R.id.view_pager_portfolio);
        tabLayout = view.findViewById(R.id.tab_portfolio);
    }



    private void setUpViewPager(){
        tabLayout.setupWithViewPager(viewPager);
        boolean isFromPortfolio;
        Bundle bundle = new Bundle();
        isFromPortfolio = true;
        bundle.putBoolean("IS_FROM_PORTFOLIO", isFromPortfolio);
        // Both listener sets call hideCurrency on every event, including each onPageScrolled
        // callback during a swipe, so the price layout follows the visible page.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                hideCurrency();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                hideCurrency();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                hideCurrency();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                hideCurrency();
            }

            @Override
            public void onPageSelected(int i) {
                hideCurrency();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                hideCurrency();
            }
        });
        explorePrice = CommonUtil.getExplorePriceOption();
        adapter = new PricesPortfolioPagerAdapter(getActivity(), getChildFragmentManager(), explorePrice);
        viewPager.setAdapter(adapter);

    }

    public void gotoAddPrices(int position) {
        if (getActivity() != null) {
            Fragment fragment = new PriceListFragment();
            // Setting this fragment as target, with REQUEST_CODE_CHANGE_PORTFOLIO, sends the list
            // screen's result back to onActivityResult here.
            fragment.setTargetFragment(this, REQUEST_CODE_CHANGE_PORTFOLIO);

            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromViewAll", true);
            bundle.putString("parent_event", "home_prices_view_all");
            // position must be a valid index into explorePrice; its value and key become the list
            // screen's popup-menu selection.
            bundle.putString("popupmenu_value",explorePrice.get(position).value);
            bundle.putString("popupmenu_key",explorePrice.get(position).key);
            ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(fragment, bundle, getClass().getName(), getActivity());
        }
    }

    @Override
    public void reloadActivity(String from) {
        if (from.equalsIgnoreCase("login")){
            if (adapter != null){
                // instantiateItem is used to get the fragment for the currently shown page, and
                // only a prices page reloads after login.
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof PricesPortfolioFragment){
                    ((PricesPortfolioFragment)fragment).callApi();
                }
            }
        }

    }
    public void RefreshData() {
        if (adapter != null) {
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof PricesPortfolioFragment) {
                ((PricesPortfolioFragment)fragment).onRefresh();
            } else if (fragment instanceof ForexFragment) {
                ((ForexFragment)fragment).onRefresh();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 156 refreshes a prices page only when result data is present. The
        // portfolio-change result refreshes either a prices page or a forex page.
        if (requestCode == 156 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof PricesPortfolioFragment) {
                    ((PricesPortfolioFragment)fragment).onRefresh();
                }
            }
        }else if (requestCode == REQUEST_CODE_CHANGE_PORTFOLIO && resultCode == Activity.RESULT_OK) {
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof PricesPortfolioFragment) {
                ((PricesPortfolioFragment)fragment).onRefresh();
            } else if (fragment instanceof ForexFragment) {
                ((ForexFragment)fragment).onRefresh();
            }
        }
    }


    private void hideCurrency(){

        // Any exception while reading the current page or the layout is caught and printed, so the
        // pager listeners never throw.
        try {
            if (adapter !=null&&portfolioFragment!=null&&portfolioFragment
                    .priceLayout!=null) {
                if (adapter.instantiateItem(viewPager, viewPager.getCurrentItem()) instanceof ForexFragment) {
                    portfolioFragment.priceLayout.setVisibility(View.GONE);
                } else {
                    portfolioFragment.priceLayout.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
