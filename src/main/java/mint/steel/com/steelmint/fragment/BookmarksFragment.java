/*
 * Hosts bookmark tabs in a ViewPager with a pre-login overlay. The view is inflated and set up
 * once per instance. Setup binds the views, fills the header and overlay text, attaches listeners,
 * builds the pager, and then applies the arguments to choose the starting tab. Landing on tab 0,
 * at start or by tab selection, posts trackInsightPage, which calls trackScreen on page 0 if it is
 * an InsightFragment. onResume shows or hides the overlay from login state. Back goes to
 * InsightIntelMixSlidingFragment when the arguments contain "insights", and otherwise to the
 * activity.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.BookmarksPagerAdapter;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class BookmarksFragment extends SuperFragment {

    private View view;
    /**
     * Starts empty and is replaced by the arguments in getDataFromBundle, which may be null; every
     * reader checks for null and for the "insights" key.
     */
    private Bundle bundle = new Bundle();
   private TabLayout tabLayout;
   private ViewPager viewPager;
   private BookmarksPagerAdapter adapter;
    private View backButton;
    private RelativeLayout preloginLayout;
    private RelativeLayout close;
    private RelativeLayout buyNow;
    private RelativeLayout logIn;
    public static final int REQUEST_CODE_CHANGE_PORTFOLIO = 143;

    public BookmarksFragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so when the fragment's view is created again the same view
        // is returned and setup is not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bookmarks, container, false);

            initializeUI();
            setupHeader(view);
            setListeners();
            setUpViewPager();
            // Runs after setUpViewPager because setCurrentItem has no effect until the pager has
            // an adapter.
            getDataFromBundle();
        }
        return view;
    }

    private void initializeUI() {
        backButton = view.findViewById(R.id.relative_back);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_bookmarks);
        tabLayout = view.findViewById(R.id.tab_bookmark);
        preloginLayout = view.findViewById(R.id.layout_pre_login);
        close = view.findViewById(R.id.img_close_pre_log_in);
        buyNow = view.findViewById(R.id.relative_buy_now);
        logIn = view.findViewById(R.id.relative_log_in);

        TextView headerTitle = view.findViewById(R.id.pre_header_title);
        TextView descriptionView = view.findViewById(R.id.pre_dscrp);
        headerTitle.setText(getString(R.string.bookmark));
        descriptionView.setText(getString(R.string.access_bookmarks));
    }

    private void setupHeader(View view) {
        ((TextView) view.findViewById(R.id.txt_header_title)).setText(R.string.bookmarks);
        view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        view.findViewById(R.id.bookmarks).setVisibility(View.GONE);
        view.findViewById(R.id.img_maps).setVisibility(View.GONE);
        view.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
        view.findViewById(R.id.img_search).setVisibility(View.GONE);
    }

    private void setListeners() {
        backButton.setOnClickListener(v -> {
            // With "insights" present, this fragment's own onBackPressed navigates; its boolean
            // result is not needed here.
            if (bundle != null && bundle.containsKey("insights")) {
                onBackPressed();
            } else {
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });

        close.setOnClickListener(v -> {
            Objects.requireNonNull(getActivity()).onBackPressed();
        });

        // Login and buy-now both go through MainActivity.goToLoginScreen and differ only in the
        // FRAGMENT_NAME they pass.
        logIn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            FragmentActivity activity = getActivity();
            ((MainActivity) Objects.requireNonNull(activity)).goToLoginScreen(getActivity(), bundle);
        });

        buyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            FragmentActivity activity = getActivity();
            ((MainActivity) Objects.requireNonNull(activity)).goToLoginScreen(getActivity(), bundle);
        });
    }

    private void getDataFromBundle() {
            bundle = getArguments();
            if(null != bundle) {
                // getInt returns 0 for a missing key, so arguments without "FRAGMENT_NUMBER" open
                // the first tab and trigger tracking.
                int count = bundle.getInt("FRAGMENT_NUMBER");
                viewPager.setCurrentItem(count);
                if (count == 0) {
                    // Posted so tracking runs in a later UI-thread message, after the pager has
                    // handled setCurrentItem.
                    viewPager.post(() -> {
                        trackInsightPage();
                    });
                }
            }

    }

    private void setUpViewPager() {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabIndicatorFullWidth(false);
            tabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.orange));
            tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.text_color_dark),
                    ContextCompat.getColor(getActivity(), R.color.orange));

            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_FROM_BOOKMARKS", true);
            // The adapter gets its own bundle with IS_FROM_BOOKMARKS true, separate from this
            // fragment's arguments, and uses getFragmentManager rather than the child manager.
            adapter = new BookmarksPagerAdapter(getFragmentManager(), bundle, getActivity());
            viewPager.setAdapter(adapter);

            // Only a change to position 0 triggers tracking; reselecting the current tab goes to
            // the empty onTabReselected.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int count = tab.getPosition();
                    if (count == 0) {
                         viewPager.post(() -> {
                            trackInsightPage();
                        });
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
    }


    private void trackInsightPage() {
        // instantiateItem returns page 0's object; the instanceof check means tracking happens
        // only when that page is an InsightFragment.
        Object object =  adapter.instantiateItem(viewPager, 0);
        if (object instanceof InsightFragment) {
            ((InsightFragment) object).trackScreen();
        }
    }

     @Override
    public void onResume(){
        super.onResume();
        // Checked on every resume so the overlay reflects a login completed on another screen.
        if(!CommonUtil.isUserLoggedIn(getActivity())){
           preloginLayout.setVisibility(View.VISIBLE);

        }else{
            preloginLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller, both here and when "insights" is
        // absent.
        if(getActivity() == null || !(getActivity() instanceof MainActivity))
            return false;
        if(bundle != null && bundle.containsKey("insights")) {
            Bundle bundle = new Bundle();
            bundle.putString("parent_event", "home_insights");
            bundle.putInt("Source", 8);
            ((MainActivity) getActivity()).gotoFragment(new InsightIntelMixSlidingFragment(),bundle,null, getActivity());
            Tracker.sendEvent("home_insights");
            // True tells the caller the back press was handled by the navigation above.
            return true;
        }
        return false;
    }
}
