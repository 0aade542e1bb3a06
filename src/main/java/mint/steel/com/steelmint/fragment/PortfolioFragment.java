/*
 * Runs the tabbed portfolio screen. A TabLayout is bound to a ViewPager whose pages come from
 * PortfolioViewPagerAdapter. The header shows a currency dropdown while the current page is a
 * PricesPortfolioFragmentViewPager and a preferences icon on any other page. Logged-out users get
 * a pre-login panel that offers log-in and buy-now actions, and reloadActivity("login") takes it
 * away again. A currency choice, a preferences result with request code 156, and onResume are each
 * passed on to the current page, which is looked up through adapter.instantiateItem at
 * viewPager.getCurrentItem().
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.PortfolioViewPagerAdapter;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

public class PortfolioFragment extends SuperFragment implements View.OnClickListener, GenericFilterCallback {

    View view;
    LinearLayout navMenu, priceLayout;
    RelativeLayout buyNow, logIn, preloginLayout, close;
    SteelMintTextView preLoginHeadTitle, txtCurrency;
    TextView preLoginDesc;

    TabLayout tabLayout;
    ViewPager viewPager;
    PortfolioViewPagerAdapter adapter;
    ImageView imgBookmark, imgMap, imgSearch, imgPreferences;
    String fragmentName;
    private List<GenericFilterItem> currencyFilters;

    private String parentEvent = "home_portfolio";

    public PortfolioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so later calls return the same view and only show
        // the bottom navigation again; they never inflate it, add tabs or attach listeners a
        // second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_portfolio, container, false);
            // initializeUI must run first because it fills the fields that setupHeader,
            // setUpViewPager and clickListeners all use.
            initializeUI();
            setupHeader(view);
            setUpData();
            setUpViewPager();
            clickListeners();
        } else {
            ((MainActivity) requireActivity()).showBottomNavigation();
        }
        return view;
    }

    /**
     * Hides the refresh, search and font-size icons of the shared header layout, which this screen
     * does not use.
     */
    private void setupHeader(View view) {
        TextView header_title = view.findViewById(R.id.txt_header_title);
        header_title.setText(R.string.portfolio);

        view.findViewById(R.id.img_refresh).setVisibility(View.GONE);
        view.findViewById(R.id.img_search).setVisibility(View.GONE);
        view.findViewById(R.id.img_fontsize1).setVisibility(View.GONE);
    }

    private void setUpData() {
        ((MainActivity) requireActivity()).showBottomNavigation();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) requireActivity()).setSupportActionBar(toolbar);

        TextView header_title = view.findViewById(R.id.txt_header_title);
        header_title.setText(R.string.portfolio);

        // new Handler() binds to the main thread's looper, so currencyFilters is filled by a later
        // message, after onCreateView has returned; the currency dropdown reads this list when it
        // is tapped.
        final Handler handler = new Handler();
        handler.post(() -> currencyFilters = CommonUtil.getPriceCurrencyFilters("currency_portfolio"));
    }

    private void initializeUI() {
        navMenu = view.findViewById(R.id.nav_menu);
        imgSearch = view.findViewById(R.id.img_search);
        imgBookmark = view.findViewById(R.id.img_bookmark);
        imgMap = view.findViewById(R.id.img_maps);
        viewPager = view.findViewById(R.id.view_pager_portfolio);
        tabLayout = view.findViewById(R.id.tab_portfolio);
        imgPreferences = view.findViewById(R.id.img_preferences);
        priceLayout = view.findViewById(R.id.price_dropdown);
        preloginLayout = view.findViewById(R.id.layout_pre_login);
        close = view.findViewById(R.id.img_close_pre_log_in);
        buyNow = view.findViewById(R.id.relative_buy_now);
        logIn = view.findViewById(R.id.relative_log_in);
        preLoginHeadTitle = view.findViewById(R.id.pre_header_title);
        preLoginDesc = view.findViewById(R.id.pre_dscrp);
        txtCurrency = view.findViewById(R.id.txt_currency);
        // The label and onFilterSelected use the same "currency_portfolio" key, so a choice made
        // there shows up here the next time the view is built.
        txtCurrency.setText(CurrencyUtils.getCurrency("currency_portfolio"));

        // A logged-out user sees the panel without its close button and with the nav menu hidden,
        // so it cannot be dismissed until reloadActivity("login") shows the menu and hides the
        // panel.
        if (!CommonUtil.isUserLoggedIn(getContext())) {
            close.setVisibility(View.GONE);
            preloginLayout.setVisibility(View.VISIBLE);
            preLoginHeadTitle.setText("Portfolio");
            preLoginDesc.setText(getString(R.string.access_portfolio));
            navMenu.setVisibility(View.GONE);
        }

        // Log in and buy now both go through goToLoginScreen; they differ only in the
        // FRAGMENT_NAME and parent_event extras and in the tracked event.
        logIn.setOnClickListener(view -> {
            Tracker.sendEvent("home_portfolio_log_in");
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            bundle.putString("parent_event", "home_portfolio_log_in");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        buyNow.setOnClickListener(view -> {
            Tracker.sendEvent("home_portfolio_buy_now");
            Bundle bundle = new Bundle();
            bundle.putString("parent_event", "home_portfolio_buy_now");
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        close.setOnClickListener(view -> {
            preloginLayout.setVisibility(View.GONE);
        });

        tabLayout.addTab(tabLayout.newTab().setText(R.string.prices));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.insights));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.intel));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tenders));
    }

    private void setUpViewPager() {
        tabLayout.setupWithViewPager(viewPager);

        // This bundle is built once and handed to the adapter, marking its pages as shown inside
        // the portfolio.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FROM_PORTFOLIO", true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The header toggle is refreshed on every tab callback, so the dropdown or the
                // preferences icon matches whatever page is current.
                hideCurrency();
                // Position 1 gets the tracking call only if the fragment found there is an
                // InsightFragment.
                if (tab.getPosition() == 1) {
                    // fragmentName is set only for positions 1 and 2 and is never cleared, so it
                    // keeps the last of those values and is later sent as BUNDLE_FILTER when
                    // preferences open.
                    fragmentName = "Insight";
                    Object fragment = adapter.instantiateItem(viewPager, 1);
                    if (fragment instanceof InsightFragment) {
                        ((InsightFragment) fragment).trackScreen();
                    }
                }
                // The event name is parentEvent plus the lowercased tab text; for example, a tab
                // titled "Prices" sends "home_portfolio_prices".
                if (CommonUtil.isValidString(parentEvent) && tab.getText() != null) {
                    Tracker.sendEvent(parentEvent + "_" + tab.getText().toString().toLowerCase());
                }
                if (tab.getPosition() == 2) {
                    fragmentName = "Tender";
                }
                ((MainActivity) requireActivity()).showBottomNavigation();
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

        // Every pager callback, including each frame of onPageScrolled, calls hideCurrency, so the
        // header follows the page during a swipe as well as on selection.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                hideCurrency();
            }

            @Override
            public void onPageSelected(int position) {
                hideCurrency();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                hideCurrency();
            }
        });

        // adapter stays null until this line; if hideCurrency runs before it, the failure is
        // caught inside that method.
        adapter = new PortfolioViewPagerAdapter(getFragmentManager(), bundle, this);
        viewPager.setAdapter(adapter);
    }

    private void clickListeners() {
        imgBookmark.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        imgPreferences.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The search icon is registered as well, but it matches no case here, so tapping it does
        // nothing.
        switch (view.getId()) {
            case R.id.img_bookmark:
                ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(new BookmarksFragment(), null, getClass().getName(), getActivity());
                break;

            case R.id.img_maps:
                ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), null, MapsActivity.class);
                break;

            case R.id.price_dropdown:
                new GenericFilterPrompt.Builder(getActivity(), "Currency", currencyFilters).setListener(this).create().show();
                break;

            case R.id.img_preferences:
                // For a logged-out user the same pre-login panel is reused with preferences
                // wording instead of opening the screen.
                if (!CommonUtil.isUserLoggedIn(getActivity())) {
                    preloginLayout.setVisibility(View.VISIBLE);
                    preLoginHeadTitle.setText("Preferences");
                    preLoginDesc.setText("To select preferences :-");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_FILTER", fragmentName);
                    SuperFragment profilePreferenceFragment = new ProfilePreferencesFragment();
                    // Request code 156 is the one onActivityResult checks to refresh the current
                    // page when preferences come back.
                    profilePreferenceFragment.setTargetFragment(this, 156);
                    ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(profilePreferenceFragment, bundle, getClass().getName(), getActivity());
                }
                break;

            case R.id.img_close_pre_log_in:
                preloginLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh happens only for request 156 with RESULT_OK and non-null data; the current
        // page's type then picks which refresh method to call, and pages of any other type are
        // left alone.
        if (requestCode == 156 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int position = viewPager.getCurrentItem();
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, position);
                if (fragment instanceof TendersListFragment) {
                    ((TendersListFragment) fragment).onRefresh();
                } else if (fragment instanceof InsightFragment) {
                    ((InsightFragment) fragment).onRefresh();
                } else if (fragment instanceof TrendingListFragment) {
                    ((TrendingListFragment) fragment).onRefresh();
                } else if (fragment instanceof PricesPortfolioFragmentViewPager) {
                    ((PricesPortfolioFragmentViewPager) fragment).RefreshData();
                }
            }
        }
    }

    @Override
    public void reloadActivity(String action) {
        // Only the "login" action is handled; any other action string is ignored.
        if (action.equalsIgnoreCase("login")) {
            if (adapter != null) {
                int position = viewPager.getCurrentItem();
                Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, position);
                // Only a PricesPortfolioFragment page reloads its data through callApi; the panel
                // and menu are switched back whatever page is showing.
                if (fragment instanceof PricesPortfolioFragment) {
                    ((PricesPortfolioFragment) fragment).callApi();
                }
            }
            navMenu.setVisibility(View.VISIBLE);
            preloginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterSelected(GenericFilterItem item, String filterType) {
        // Only the "Currency" filter type is handled; any other type is ignored.
        if (filterType.equalsIgnoreCase("Currency")) {
            CurrencyUtils.setCurrency("currency_portfolio", item.getName());
            txtCurrency.setText(item.getName());
            // The global Constants.CHANGE_CURRENCY flag is set so other code reading it can tell
            // that the currency changed; only the current prices page is refreshed right away.
            Constants.CHANGE_CURRENCY = true;
            int position = viewPager.getCurrentItem();
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, position);
            if (fragment instanceof PricesPortfolioFragmentViewPager) {
                ((PricesPortfolioFragmentViewPager) fragment).RefreshData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current page's onResume is called directly here, and only when that page is a
        // TrendingListFragment.
        int position = viewPager.getCurrentItem();
        Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, position);
        if (fragment instanceof TrendingListFragment) {
            ((TrendingListFragment) fragment).onResume();
        }
    }

    /**
     * Exactly one of the two header controls is shown: the currency dropdown on a prices page and
     * the preferences icon on any other.
     */
    private void hideCurrency() {
        try {
            int position = viewPager.getCurrentItem();
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, position);
            if (fragment instanceof PricesPortfolioFragmentViewPager) {
                priceLayout.setVisibility(View.VISIBLE);
                imgPreferences.setVisibility(View.GONE);
            } else {
                imgPreferences.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
