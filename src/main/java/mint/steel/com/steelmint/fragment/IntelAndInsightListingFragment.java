/*
 * Lists trending intel and insight items for one commodity, with pull-to-refresh and page-by-page
 * loading. onCreateView builds the view once and keeps it in view, reads CommodityID from the
 * arguments, then calls callApi. callApi posts the request through a BackgroundTask that reports
 * to this fragment. onSuccessResponse parses the reply into TrendingDetailsModel and feeds
 * TrendingAdapter, while onErrorResponse rolls the page state back. currentPage, isLoading and
 * isLastPage are shared by callApi, the scroll listener, both callbacks, onRefresh and
 * reloadFragment. Setting currentPage back to 1 makes the next successful response clear the
 * adapter before adding rows.
 */
package mint.steel.com.steelmint.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.TrendingAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.PaginationScrollListener;

public class IntelAndInsightListingFragment extends SMFragment implements CallBackInterface, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds only the rows of the most recent response, not everything shown. The scroll listener
     * uses its size to decide whether another page exists.
     */
    public List<TrendingDetailsModel.Data> trendingList;
    TrendingAdapter adapter;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerRecyclerView shimmerRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout headerLayout;
    private RelativeLayout preloginLayout;
    /**
     * Replaced by each callApi call that goes out.
     */
    BackgroundTask backgroundTask;
    private EmptyView emptyView;
    /**
     * Holds at most one id taken from the arguments, and stays empty when there are no arguments.
     */
    private List<Integer> selectedCommodity;
    private int commodityId;
    private String source = "";


    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Never changed here; it is only reported through getTotalPageCount.
     */
    private int TOTAL_PAGES = 0;
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping the view means returning to this fragment neither re-inflates the layout nor
        // sends the request again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trending_details, container, false);
            initializeUI();
            // Order matters: callApi uses swipeRefreshLayout and adapter from initializeUI, and
            // selectedCommodity from fetchDataFromBundle.
            fetchDataFromBundle();
            callApi();
        }

        return view;
    }

    private void fetchDataFromBundle() {
        Bundle bundle = getArguments();
        selectedCommodity = new ArrayList<>();
        if (bundle != null) {

            // Bundle.getInt returns 0 when the key is missing, so the list then holds 0.
            commodityId = bundle.getInt("CommodityID");

            selectedCommodity.add(commodityId);
        }
    }

    /**
     * Without connectivity nothing is sent, the refresh spinner stops and the loading flag is left
     * unchanged.
     */
    private void callApi() {
        if (backgroundTask != null && backgroundTask.isCancelled()) {

        }
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (!isLoading) {
                // Set before the request goes out and cleared in either callback; the scroll
                // listener reads it to avoid overlapping requests.
                isLoading = true;
            }

            // A later page shows a footer row at the end of the list, while the first page uses
            // the refresh spinner.
            if (currentPage > PAGE_START) {
                adapter.addLoadingFooter();
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
            // Only the commodity list and the page number are filled in; the other three request
            // fields are null.
            InsightListingRequestModel mModel = new InsightListingRequestModel(selectedCommodity, null, currentPage, null, null);
            final HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            // Logged-out users are identified by the stored visitor id added to the headers.
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
            }

            final APIRequestDetails requestDetails = new APIRequestDetails(
                    "POST",
                    "intelInsights",
                    APIUtils.getJson(mModel),
                    params);
            // The tag given here is passed back to the callbacks.
            backgroundTask = new BackgroundTask(getActivity(), this, "trending/details", requestDetails);
            // The thread pool lets this task run alongside other AsyncTasks instead of queuing
            // behind them on the serial executor.
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initializeUI() {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        headerLayout = view.findViewById(R.id.header_layout);
        shimmerRecyclerView = view.findViewById(R.id.shimmer_recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        preloginLayout = view.findViewById(R.id.pre_login_layout);
        RelativeLayout imgClosePreLogin = view.findViewById(R.id.img_close_pre_log_in);
        TextView headerTitle = view.findViewById(R.id.pre_header_title);
        TextView shortDscrp = view.findViewById(R.id.pre_dscrp);
        emptyView = view.findViewById(R.id.empty_view);
        headerLayout.setVisibility(View.GONE);
        headerTitle.setText(getString(R.string.trending));
        shortDscrp.setText(getString(R.string.access_trending));
        // The shimmer placeholder stays until the first page arrives or an error hides it.
        shimmerRecyclerView.showShimmerAdapter();
        imgClosePreLogin.setOnClickListener(view -> getActivity().onBackPressed());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        shimmerRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TrendingAdapter(getActivity(), new ArrayList<>(), false);
        shimmerRecyclerView.setAdapter(adapter);
        RelativeLayout buyNow;
        RelativeLayout logIn;

        shimmerRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The next page is requested only when the last response held more than 10 items.
                // For example, a page of 10 items stops pagination, while 11 items loads page 2.
                // The page is stepped back when no request went out, so it is asked for again.
                if (trendingList != null && trendingList.size() > 10) {
                    currentPage++;
                    callApi();
                    if (!isLoading) {
                        currentPage--;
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

        buyNow = view.findViewById(R.id.relative_buy_now);
        logIn = view.findViewById(R.id.relative_log_in);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Log-in and buy-now both go through goToLoginScreen and differ only in the FRAGMENT_NAME
        // they pass.
        logIn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
        });

        buyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);

        });

        view.findViewById(R.id.back_btn).setOnClickListener(view1 -> {
            getFragmentManager().popBackStackImmediate();
        });

        emptyView.hide();
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        try {
            // The TypeToken supplies Gson with the target type for parsing the response text.
            Type type = new TypeToken<TrendingDetailsModel>() {
            }.getType();
            TrendingDetailsModel trendingModel = new Gson().fromJson(response.toString(), type);
            emptyView.setVisibility(View.GONE);
            trendingList = trendingModel.data;
            if (trendingList == null || trendingList.size() == 0) {
                // An empty first page shows "No results found". An empty later page sets
                // isLastPage, so the scroll listener stops asking for more.
                if (currentPage == PAGE_START) {
                    emptyView.show("No results found");
                    shimmerRecyclerView.setVisibility(View.GONE);
                } else {
                    isLoading = true;
                    isLastPage = true;
                }
            } else {
                emptyView.hide();
                shimmerRecyclerView.setVisibility(View.VISIBLE);
                // Clearing on page 1 means a refresh replaces the rows instead of appending to
                // them.
                if (currentPage == PAGE_START) {
                    shimmerRecyclerView.hideShimmerAdapter();
                    adapter.clear();
                }
            }
            // The footer is removed before the new rows are added, so it never sits between two
            // pages.
            adapter.removeLoadingFooter();
            adapter.addAll(trendingList);
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            emptyView.showPrimaryAction(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        // The host's progress bar is hidden only for the "ShowMoreLess" tag.
        if (getActivity() != null && tag.equals("ShowMoreLess")) {
            ((MainActivity) getActivity()).hideProgressBar();
        }
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        shimmerRecyclerView.hideShimmerAdapter();
        // A failure on the first page clears the shared generic search array and shows the error
        // in the empty view. On a later page the loaded rows stay, the footer goes and the page is
        // stepped back.
        if (currentPage == PAGE_START) {
            Constants.INTEL_GENERIC_SEARCH_ARRAY.clear();
            emptyView.show(status.getMessage());
        } else {
            adapter.removeLoadingFooter();
            currentPage--;
        }
        emptyView.showPrimaryAction(false);
        CommonUtil.showToast(getActivity(), status.getMessage());
    }

    @Override
    public void reloadFragment() {
        // Unlike onRefresh, this also hides the pre-login layout and sets the spinner itself
        // before reloading from page 1.
        preloginLayout.setVisibility(View.GONE);
        currentPage=1;
        isLastPage = false;
        swipeRefreshLayout.setRefreshing(true);
        callApi();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner, so this resets only the page state before
        // reloading.
        currentPage = 1;
        isLastPage = false;
        callApi();

    }





}
