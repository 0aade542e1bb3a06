/*
 * Lists intel items for a single commodity or region as a paged, pull-to-refresh list, fetching
 * pages through a BackgroundTask and appending them to a TrendingAdapter. The inflated view is
 * kept in a field, so later onCreateView calls return it without running initializeUI or a new
 * load. initializeUI reads the arguments, which fires the page-1 request, then builds the adapter
 * and the scroll listener that requests later pages; this fragment is the callback, so results
 * land in onSuccessResponse or onErrorResponse. currentPage, isLoading, isLastPage, limitIntel and
 * trendingList carry paging state between these paths, and each page is also copied into the
 * shared Constants.INTEL_GENERIC_SEARCH_ARRAY.
 */
package mint.steel.com.steelmint.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.TrendingAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.ResponseIntel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.PaginationScrollListener;

public class IntelListingFragment extends SMFragment implements CallBackInterface, SwipeRefreshLayout.OnRefreshListener {
    private static final int PAGE_START = 1;
    /**
     * Rows of the most recent page only, not the whole list; loadMoreItems checks it before paging
     * further.
     */
    public List<TrendingDetailsModel.Data> trendingList;
    TrendingAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ShimmerRecyclerView shimmerRecyclerView;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout headerLayout;
    private TextView title;
    private RelativeLayout preloginLayout;
    private EmptyView emptyView;

    private String selectedTimeline;
    private List<Integer> selectedCommodity;
    private List<Integer> selectedRegion;
    private String source = "";

    /**
     * Set by callApi and cleared by either response; the scroll listener reads it through
     * isLoading(), and loadMoreItems uses it to step the page back.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    /**
     * One-based page to request next; raised by loadMoreItems and reset to 1 by refresh and
     * reload.
     */
    private int currentPage = 1;
    /**
     * Server's limit flag from the last response; "Y" stops further paging.
     */
    private String limitIntel;
    private String selectedCommodityFromBundle = null;
    private String selectedRegionFromBundle = null;
    private String selectedCommodityFromFilter = null;
    private String selectedRegionFromFilter = null;
    private String selectedCommodityName = null;
    private String selectedRegionName = null;
    private String selectedTimelineName = null;
    private StringBuilder eventNameAfterFilter;
    private String searchQuery;
    private int commodityId;
    private boolean commAndRegion;
    private int commodityAndRegionId;
    private int tagId;

    private boolean notCallBundle = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trending_details, container, false);
            initializeUI();
        }
        return view;

    }

    private void fetchDataFromBundle() {


        // Without arguments no request is made here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean hideHeader = bundle.getBoolean("hideHeader");
            if (hideHeader)
                headerLayout.setVisibility(View.GONE);
            else headerLayout.setVisibility(View.VISIBLE);
            // The commodity and region pages pass their flag and id, as to the other listings.
            if (bundle.getBoolean("IS_FROM_COMMODITY_WISE"))
                source = "IS_FROM_COMMODITY_WISE";
            // Bundle.getInt returns 0 for a missing key, so an absent id becomes a one-element
            // list holding 0. Both lists are set, but callApi sends only one of them depending on
            // source.
            selectedCommodity = Collections.singletonList(bundle.getInt("CommodityID"));
            selectedRegion = Collections.singletonList(bundle.getInt("RegionID"));

            // This runs before initializeUI creates the adapter, so the first request has to be
            // page 1, which touches only the refresh spinner and not the adapter footer.
            currentPage = 1;
            callApi();
        }

    }

    private void callApi() {
        // Offline, no request goes out and isLoading keeps its value; when that is false,
        // loadMoreItems steps the page back.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (!isLoading) {
                isLoading = true;
            }

            // Later pages show a footer row in the list; page 1 uses the pull-to-refresh spinner
            // instead.
            if (currentPage > 1) {
                adapter.addLoadingFooter();
            } else
                swipeRefreshLayout.setRefreshing(true);
            Filter filter;
            // Commodity-wise listings filter by the commodity list only; any other source,
            // including the default empty one, filters by region.
            if (source.equalsIgnoreCase("IS_FROM_COMMODITY_WISE"))
                filter = new Filter(selectedCommodity, null, null, null, null, "Yes");
            else
                filter = new Filter(null, selectedRegion, null, null, null, "Yes");
            InsightListingRequestModel model = new InsightListingRequestModel(currentPage, filter, null);
            HashMap<String, String> requestBodyParams = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            // Visitors who are not logged in are identified by the stored visitor id, sent as a
            // string.
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                requestBodyParams.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
            }
            String requestBody = APIUtils.getJson(model);
            APIRequestDetails details = new APIRequestDetails("POST", "intel", requestBody, requestBodyParams);
            // Runs on the shared thread pool rather than the serial executor; the result comes
            // back through this fragment's callbacks.
            new BackgroundTask(getActivity(), this, "trending/details", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initializeUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        title = (TextView) view.findViewById(R.id.trending_heading);
        headerLayout = view.findViewById(R.id.header_layout);
        shimmerRecyclerView = (ShimmerRecyclerView) view.findViewById(R.id.shimmer_recycler_view);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        preloginLayout = (RelativeLayout) view.findViewById(R.id.pre_login_layout);
        RelativeLayout imgClose = (RelativeLayout) view.findViewById(R.id.img_close_pre_log_in);
        TextView preHeaderTitle = (TextView) view.findViewById(R.id.pre_header_title);
        TextView desc = (TextView) view.findViewById(R.id.pre_dscrp);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        // Must come after swipeRefreshLayout and headerLayout are looked up, since it sets the
        // header and the first request uses the spinner.
        fetchDataFromBundle();
        preHeaderTitle.setText(getString(R.string.trending));
        desc.setText(getString(R.string.access_trending));
        // The shimmer placeholder stays until a non-empty page 1 arrives or an error hides it.
        shimmerRecyclerView.showShimmerAdapter();
        imgClose.setOnClickListener(v -> getActivity().onBackPressed());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        shimmerRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TrendingAdapter(getActivity(), new ArrayList<>(), true);
        shimmerRecyclerView.setAdapter(adapter);
        shimmerRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                Log.d("LoadMoreData", "loadMoredata" + currentPage);
                // When the server sends a limit flag, paging continues unless it is "Y"; without
                // one, paging continues only when the last page held more than 10 items. The page
                // is stepped back when no request went out, so it is asked for again.
                if (CommonUtil.isValidString(limitIntel)) {
                    if (trendingList != null && !limitIntel.equalsIgnoreCase("Y")) {
                        currentPage += 1;
                        callApi();
                        if (!isLoading) {
                            currentPage -= 1;
                        }
                    }
                } else {
                    if (trendingList != null && trendingList.size() > 10) {
                        currentPage += 1;
                        callApi();
                        if (!isLoading) {
                            currentPage -= 1;
                        }
                    }
                }

            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        ((MainActivity) getActivity()).hideBottomNavigation();
        RelativeLayout buyNow = (RelativeLayout) view.findViewById(R.id.relative_buy_now);
        RelativeLayout loginNow = (RelativeLayout) view.findViewById(R.id.relative_log_in);
        // Same refresh view as the field, so pulling calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Both buttons open the login flow, naming the fragment it should show.
        loginNow.setOnClickListener(v -> {
            Bundle loginbundle = new Bundle();
            loginbundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), loginbundle);
        });

        buyNow.setOnClickListener(v -> {
            Bundle loginbundle = new Bundle();
            loginbundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), loginbundle);

        });

        // Pops synchronously, whereas the pre-login close button goes through onBackPressed.
        view.findViewById(R.id.back_btn).setOnClickListener(v -> {
            getFragmentManager().popBackStackImmediate();
        });
        emptyView.hide();
    }

    @Override
    public void onSuccessResponse(Object json, String tag) {

        // A response arriving after the fragment is detached is dropped, since its views and
        // activity can no longer be used.
        if (!isAdded())
            return;
        try {
            TrendingDetailsModel detailsModel;

            Type type = new TypeToken<TrendingDetailsModel>() {
            }.getType();
            Type responseType = new TypeToken<ResponseIntel>() {
            }.getType();
            // The same JSON is parsed twice: as ResponseIntel for the limit flags and count, and
            // as TrendingDetailsModel for the rows.
            ResponseIntel responseIntel = new Gson().fromJson(json.toString(), responseType);
            limitIntel = responseIntel.getLimit();
            int count = responseIntel.getCount();
            String intelLimit = responseIntel.getLimitIntel();
            String insightLimit = responseIntel.getLimitInsight();
            // The adapter gets the limit values together with the current page before rows are
            // added.
            adapter.setLimit(limitIntel, count, currentPage, insightLimit, intelLimit);
            detailsModel = new Gson().fromJson(json.toString(), type);
            emptyView.setVisibility(View.GONE);
            trendingList = detailsModel.data;
            // An empty page 1 replaces the list with "No results found"; an empty later page sets
            // isLastPage so the listener reports the end.
            if (trendingList == null || trendingList.size() == 0) {

                if (currentPage == 1) {
                    emptyView.show("No results found");
                    shimmerRecyclerView.setVisibility(View.GONE);
                } else {
                    isLoading = true;
                    isLastPage = true;
                }

            } else {
                emptyView.hide();
                shimmerRecyclerView.setVisibility(View.VISIBLE);
                // Page 1 replaces both the adapter rows and the shared search list, so a refresh
                // does not append duplicates.
                if (currentPage == 1) {
                    shimmerRecyclerView.hideShimmerAdapter();
                    Constants.INTEL_GENERIC_SEARCH_ARRAY.clear();
                    adapter.clear();
                }

            }
            // Footer removal runs for every page, including page 1 where none was added.
            adapter.removeLoadingFooter();
            adapter.addAll(trendingList);
            if (CommonUtil.isNonEmptyCollection(trendingList))
                Constants.INTEL_GENERIC_SEARCH_ARRAY.addAll(trendingList);

            swipeRefreshLayout.setRefreshing(false);
            // Cleared last, after the rows are in place, so the next page can be requested.
            isLoading = false;
            emptyView.showPrimaryAction(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(Status error, String tag) {
        // The activity's progress bar is hidden only for the "ShowMoreLess" tag.
        if (getActivity() != null && tag.equals("ShowMoreLess")) {
            (((MainActivity) getActivity())).hideProgressBar();
        }
        // Spinner, loading flag and shimmer are reset on any failure so pull-to-refresh and paging
        // can start again.
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        shimmerRecyclerView.hideShimmerAdapter();
        // A failure on page 1 clears the shared search list and shows the error in place of the
        // list; on later pages the loaded rows stay, the footer goes and the page is stepped back.
        if (currentPage == 1) {
            Constants.INTEL_GENERIC_SEARCH_ARRAY.clear();
            emptyView.show(error.getMessage());
        } else {
            adapter.removeLoadingFooter();
            currentPage -= 1;
        }
        emptyView.showPrimaryAction(false);
        // The error message is also shown as a toast, whichever page failed.
        CommonUtil.showToast(getActivity(), error.getMessage());
    }

    /**
     * Hides the pre-login overlay and reloads from page 1 with the last-page mark cleared.
     */
    @Override
    public void reloadFragment() {
        preloginLayout.setVisibility(View.GONE);
        currentPage = 1;
        isLastPage = false;
        swipeRefreshLayout.setRefreshing(true);
        callApi();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        isLastPage = false;
        callApi();
    }
}
