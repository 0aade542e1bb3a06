/*
 * Shows statistics as tabs over a ViewPager, built from a header list returned by one GET request.
 * The request's filters are read from static Constants fields. When the code is 1001, the access
 * date range and quantity unit are written back into Constants before the pager is built. The
 * first response creates the pager adapter, and later ones from pull-to-refresh or a login reload
 * update that same adapter. Pull-to-refresh is switched off while the pager is being dragged.
 */
package mint.steel.com.steelmint.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.StatisticsTabCardViewPagerAdapter;
import mint.steel.com.steelmint.model.StatisticsCardViewModelResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class StatisticsViewPagerCardTabFragment extends SuperFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set on the first onCreateView and reused afterwards, so the request is sent only once from
     * here.
     */
    View view;
    ImageView imgSearch, imgMap;
    View imgBookmark, backButton;
    SwipeRefreshLayout swipeRefreshLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    StatisticsTabCardViewPagerAdapter statisticsTabCardViewPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.statistics_cardfragmentviewpager, container, false);
            initializeUI();
            setupHeader(view);
            clickListeners();
            callStaticsApi();
        }

        return view;
    }

    private void setupHeader(View view) {
        ((TextView) view.findViewById(R.id.txt_header_title)).setText(R.string.statistics);
        view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        view.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
        view.findViewById(R.id.img_search).setVisibility(View.GONE);
        view.findViewById(R.id.bookmarks).setVisibility(View.GONE);
        view.findViewById(R.id.img_maps).setVisibility(View.GONE);
    }

    private void initializeUI() {

        imgSearch = (ImageView) view.findViewById(R.id.img_search);
        imgBookmark = view.findViewById(R.id.bookmarks);
        imgMap = (ImageView) view.findViewById(R.id.img_maps);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_statistics);


        backButton = view.findViewById(R.id.relative_back);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        ((MainActivity)requireActivity()).hideBottomNavigation();


        // Allow pull-to-refresh only while the pager is not being swiped
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
    }

    private void clickListeners() {
        imgBookmark.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        backButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_maps:
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "TenderMapFragment");
                ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, MapsActivity.class);
                break;

            case R.id.img_search:
                ((MainActivity) requireActivity()).gotoFragment(new TenderGenericSearchFragment(),
                        null, getClass().getName(), getActivity());
                break;


            case R.id.relative_back:
                ((MainActivity) requireActivity()).onBackPressed();
                break;

            case R.id.bookmarks:
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("FRAGMENT_NUMBER", 1);
                    ((MainActivity) requireActivity()).gotoFragment(new BookmarksFragment(), bundle1, getClass().getName(), getActivity());
                }
                break;

        }
    }

    private void callStaticsApi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // The spinner is switched on here, so the first load, a pull and a login reload all
            // show it until a response arrives.
            swipeRefreshLayout.setRefreshing(true);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            params.put("deviceType", "Android");
            params.put("resourceType", "app");
            // Filter values are read from Constants on every call, so whatever they hold at
            // refresh time is what gets sent.
            params.put("commodity", Constants.STATISTICS_COMMODITY);
            params.put("region", Constants.STATISTICS_REGION);
            params.put("filterType", Constants.STATISTICS_COMMODITY_REGION_WISE);

            new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("GET",
                    "statistics/getStatsHeaderList?", null, params);
            // The api name is both the request path and the case label in onSuccessResponse.
            new BackgroundTask(getActivity(), this, "statistics/getStatsHeaderList?", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSuccessResponse(Object response, String apiName) {
        super.onSuccessResponse(response, apiName);
        // Skips all UI work when the response arrives after the fragment has detached.
        if (getActivity() != null) {
            swipeRefreshLayout.setRefreshing(false);
            String data = response.toString();
            switch (apiName) {

                case "statistics/getStatsHeaderList?":
                    Type statisticsCardViewModelResponse = new TypeToken<StatisticsCardViewModelResponse>() {
                    }.getType();
                    StatisticsCardViewModelResponse statisticsCardViewModel = new Gson().fromJson(data, statisticsCardViewModelResponse);
                    if (statisticsCardViewModel.status.getCode() == 1001) {
                        // Stores the access dates and quantity unit in static Constants fields
                        // before the pager is set up. Any other code only shows the server message
                        // and keeps the existing pages.
                        Constants.STATISTICS_ACCESS_FROM_DATE = statisticsCardViewModel.accessFromDate;
                        Constants.STATISTICS_ACCESS_TO_DATE = statisticsCardViewModel.accessTodate;
                        Constants.STATISTICS_QUANTITY_UNIT = statisticsCardViewModel.quantityUnit;

                        setUpViewPager(statisticsCardViewModel.data);

                    } else {
                        CommonUtil.showToast(getActivity(), statisticsCardViewModel.status.getMessage());
                    }
                    break;
            }
        }

    }

    @Override
    public void onErrorResponse(Status status, String errorApi) {
        super.onErrorResponse(status, errorApi);
        if (getActivity() != null) {
            swipeRefreshLayout.setRefreshing(false);
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        callStaticsApi();
    }


    private void setUpViewPager(List<StatisticsCardViewModelResponse.Data> data) {
        // Runs on every successful response. The adapter is created once with the child fragment
        // manager, and later data goes through updateData followed by notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager);
        if (statisticsTabCardViewPagerAdapter == null) {
            statisticsTabCardViewPagerAdapter = new StatisticsTabCardViewPagerAdapter(getActivity(),
                    getChildFragmentManager(), data);
            viewPager.setAdapter(statisticsTabCardViewPagerAdapter);
        } else {
            statisticsTabCardViewPagerAdapter.updateData(data);
            statisticsTabCardViewPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadActivity(String status) {
        Log.d("FragmentStatistics", "reload" + status);
        // Only a "login" status, in any letter case, triggers a new request. Every other value is
        // only logged.
        if (status.equalsIgnoreCase("login")) {
            callStaticsApi();
        }
    }


}
