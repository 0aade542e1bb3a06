/*
 * Shows one author's details in a tabbed pager. onCreateView inflates the layout, keeps the
 * arguments bundle, hides the host MainActivity's bottom navigation and binds the back row, pager
 * and tab strip. Each onResume attaches the back click listener, stores the author record in the
 * bundle under "authorDetails", then builds a new AuthorViewPagerAdapter from that bundle. The
 * record comes from the arguments or, if absent, from the locally cached report listing at the
 * argument "position". setData must run before setUpViewPager so the adapter gets the stored
 * record. viewPager is static, so every instance of this class shares the last one bound.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.AuthorViewPagerAdapter;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.util.CommonUtil;

public class AuthorDetailsFragment extends Fragment implements View.OnClickListener {

    View view;
    Bundle bundle;
    TabLayout tabLayout;
    LinearLayout linearAuthorBack;
    ReportListingModel.Data authorData=null;
    public static ViewPager viewPager;
    List<ReportListingModel.Data> reportList;
    int pos;

    public AuthorDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_author_details, container, false);
        // setData reads this bundle with no null check, so the fragment must be created with
        // arguments holding an int under "position".
        bundle = getArguments();
        ((MainActivity) Objects.requireNonNull(getActivity())).hideBottomNavigation();
        initializeUI();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        onClickListeners();
        setData();
        setUpViewPager();

    }

    private void setData() {


        authorData = (ReportListingModel.Data) bundle.getSerializable("authorDetails");
         // The stored value is unboxed to int, so "position" must hold an Integer; it also indexes
         // the cached list when no record was passed.
         pos = (int) bundle.get("position");
         if(authorData==null){
            // On this path the record is parsed fresh from the local cache on every resume,
            // because onResume calls setData each time.
            authorData = fetchFromLocalDB(pos);
             bundle.putSerializable("authorDetails",authorData);

         }
        if (authorData!=null){
            bundle.putSerializable("authorDetails",authorData);
        }

    }

    private void setUpViewPager() {

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.orange));
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.text_color_dark),
                ContextCompat.getColor(getActivity(), R.color.orange));
        // The adapter uses the child fragment manager and receives the same bundle that setData
        // just filled, so its pages can read "authorDetails" from it.
        AuthorViewPagerAdapter authorViewPagerAdapter = new AuthorViewPagerAdapter(getChildFragmentManager(),this,bundle,getContext());

        viewPager.setAdapter(authorViewPagerAdapter);


    }

    /**
     * Parses the cached listing JSON into reportList and returns the entry at pos, e.g. pos 2 over
     * three entries gives the third. It returns null when there is no cache or its reportData is
     * not a valid string; pos must be within the list's range.
     */
    private ReportListingModel.Data fetchFromLocalDB(int pos) {
        ReportListingModel reportResponse = CommonUtil.getReportListingFromLocalDb();

        if (reportResponse != null && CommonUtil.isValidString(reportResponse.reportData)) {

            String jsonString = reportResponse.reportData;

            Type type = new TypeToken<List<ReportListingModel.Data>>() {}.getType();
            reportList = new Gson().fromJson(jsonString, type);
            return reportList.get(pos);

        }
        return null;
  }

    private void initializeUI() {
        linearAuthorBack=(LinearLayout)view.findViewById(R.id.linear_author_back);
        viewPager=(ViewPager) view.findViewById(R.id.view_pager_author);
        tabLayout=(TabLayout) view.findViewById(R.id.tab_details);

    }

    private void onClickListeners() {
        linearAuthorBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the back row is registered, and it hands control to the activity's back handling.
        switch (v.getId()) {
            case R.id.linear_author_back:


                Objects.requireNonNull(getActivity()).onBackPressed();

                break;
        }

    }
}
