/*
 * Hosts a two-level comparison screen: a TabLayout bound to a ViewPager whose pages come from
 * ComparisonViewPagerAdapter, built from the PriceListData passed under the "prices" argument. The
 * fragment also holds a min and max date range for other classes in the package. Both values are
 * -1 until their setters are called. refreshSavedList reaches the page at position 1 and asks it
 * to reload the saved comparisons.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.ComparisonViewPagerAdapter;
import mint.steel.com.steelmint.model.PriceListData;

public class ComparisonFragment extends SuperFragment implements View.OnClickListener {

    private RelativeLayout backButton;
    private View view;
    ViewPager viewPager;
    ComparisonViewPagerAdapter adapter;
    /**
     * These stay at -1 until set, so readers can tell an unset bound from a real timestamp.
     */
    private long minDateRange = -1;
    private long maxDateRange = -1;

    public ComparisonFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_comparison, container, false);
        initializeUI();
        onClickListeners();
        return view;
    }

    private void initializeUI() {
        backButton = view.findViewById(R.id.relative_back);
        TabLayout tabLayout = view.findViewById(R.id.tab_comparison);
        viewPager = view.findViewById(R.id.view_pager_comparison);
        // Once the adapter is set below, the tabs are filled from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        // Requires arguments holding "prices"; without any arguments, getArguments() returns null
        // and this line throws.
        PriceListData priceListData = (PriceListData) getArguments().get("prices");
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new ComparisonViewPagerAdapter(getChildFragmentManager(), priceListData);
        viewPager.setAdapter(adapter);
        TextView headerTitle = view.findViewById(R.id.txt_header_title);
        headerTitle.setText("Comparison");
    }


    private void onClickListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                FragmentActivity activity = Objects.requireNonNull(getActivity());
                activity.onBackPressed();
                break;
        }
    }

    /**
     * Package-private accessors let other classes in this package share the selected date range
     * through this parent fragment.
     */
    long getMinDateRange() {
        return minDateRange;
    }

    void setMinDateRange(long minDateRange) {
        this.minDateRange = minDateRange;
    }

    long getMaxDateRange() {
        return maxDateRange;
    }

    void setMaxDateRange(long maxDateRange) {
        this.maxDateRange = maxDateRange;
    }

    void refreshSavedList() {
        // instantiateItem returns the page already created at position 1; the cast requires that
        // page to be a ComparisonSavedFragment, or a ClassCastException is thrown.
        final mint.steel.com.steelmint.fragment.ComparisonSavedFragment fragment = (ComparisonSavedFragment) adapter.instantiateItem(viewPager, 1);
        fragment.fetchSavedComparison();
        Log.d("TAG", "onActivityResult: Handled from Parent");
    }
}
