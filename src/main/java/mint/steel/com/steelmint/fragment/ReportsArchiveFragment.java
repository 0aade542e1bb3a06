/*
 * Shows a paged archive of reports for one report id, loading more pages as the user scrolls and
 * starting over on swipe-to-refresh. The report id and a deep-link flag come from the fragment
 * arguments. viewArchives posts a "reports" request for currentPage, and onSuccessResponse appends
 * the returned page to the adapter, clearing it first when the page is 1. currentPage, isLoading
 * and isLastPage are shared by the scroll listener, viewArchives, both response callbacks,
 * onRefresh and gotoReportsDetail. Bookmark calls reuse the same callbacks under their own tags
 * and close a progress dialog on reply.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.ReportsAdapter;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.ReportFilters;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.model.ReportListingRequestModel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class ReportsArchiveFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final int PAGE_START = 1;
    /**
     * reportId is sent as the only filter; itemPos keeps the list position of the last bookmark
     * action.
     */
    private int reportId = 0, itemPos;
    private boolean isLoading = false;
    /**
     * Set once an empty page after the first comes back, and cleared by onRefresh and
     * gotoReportsDetail.
     */
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;
    RecyclerView recyclerArchive;
    private ReportsAdapter reportsAdapter;
    private SwipeRefreshLayout swipeLayout;
    private boolean isDeepLink = false;
    LinearLayoutManager linearLayoutManager;
    View view;
    String url;
    RelativeLayout backButton;
    SteelMintTextView txtTitle, noData;
    private LinearLayout reportsRecyclerLayout;
    private ShimmerRecyclerView shimmerRecyclerView;
    RelativeLayout close, logIn, buyNow, preloginLayout;
    TextView preloginTitle, preloginDescription;
    private ProgressDialog progressDialog;


    public ReportsArchiveFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_report_archive, container, false);
        initializeUI();
        fetchDataFromBundle();
        setListeners();
        // Runs after fetchDataFromBundle, so true is what this shared static flag holds when
        // onCreateView returns, even if fetchDataFromBundle cleared it.
        WebViewFragment.viewAndArchieve=true;
        return view;
    }


    /**
     * The back button calls the activity's back handling, but when the screen was opened from a
     * share link or a notification it opens a new HomeFragment instead. Log in and buy now both go
     * through goToLoginScreen and differ only in the FRAGMENT_NAME they pass.
     */
    private void setListeners() {
        backButton.setOnClickListener(view -> {
            if (!isDeepLink) {
                getActivity().onBackPressed();
            } else {
                HomeFragment h = new HomeFragment();
                ((MainActivity) getActivity()).gotoFragment(h, null, null, getActivity());
            }
        });
        close.setOnClickListener(view -> {
            preloginLayout.setVisibility(View.GONE);
        });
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
    }

    /**
     * Without arguments no request is made here, so the shimmer keeps showing until the user pulls
     * to refresh.
     */
    private void fetchDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent.
            reportId = bundle.getInt("report_id");

            if (bundle.containsKey("isFromShareLink"))
            {
                isDeepLink = true;
                reportId = bundle.getInt("report_id");
            }

            // A notification overrides report_id with itemID, which must be stored as a String
            // holding a decimal number; any other type or text throws here.
            if (bundle.containsKey("NOTIFICATION_DATA")) {

                reportId =  Integer.valueOf( (String )bundle.get("itemID"));
                isDeepLink = true;

            }
            viewArchives();
            WebViewFragment.viewAndArchieve=false;
        }
    }

    /**
     * Page 1 uses the swipe spinner as its indicator, and later pages add a loading footer row to
     * the adapter. When offline only the spinner is stopped and isLoading is left as it was, which
     * is what lets loadMoreItems undo its page increment.
     */
    private void viewArchives() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (!isLoading) {
                isLoading = true;
            }
            if (currentPage > 1) {
                reportsAdapter.addLoadingFooter();
            } else {
                swipeLayout.setRefreshing(true);
            }
            String token = CommonUtil.getAccessToken(getActivity());
            int memId = CommonUtil.getMemId(getActivity());
            // Unlike the author tab, the filter carries only the report id.
            ReportFilters filters = new ReportFilters(reportId);
            String param = APIUtils.getJson(new ReportListingRequestModel(token, memId, currentPage, filters, "viewArchive"));
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "reports", param, null);
            new BackgroundTask(getActivity(), this, "reports", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    private void initializeUI() {
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        backButton = view.findViewById(R.id.relative_back);
        recyclerArchive = view.findViewById(R.id.reports_recycler_view_archive);
        txtTitle = view.findViewById(R.id.txt_header_title);
        shimmerRecyclerView = view.findViewById(R.id.reports_shimmer_recycler);
        // The shimmer placeholder stays until the first "reports" response hides it.
        shimmerRecyclerView.showShimmerAdapter();
        noData = view.findViewById(R.id.reports_archive_no_data);


        preloginLayout = view.findViewById(R.id.layout_pre_login);
        close = view.findViewById(R.id.img_close_pre_log_in);
        preloginTitle = view.findViewById(R.id.pre_header_title);
        preloginDescription = view.findViewById(R.id.pre_dscrp);
        buyNow = view.findViewById(R.id.relative_buy_now);
        logIn = view.findViewById(R.id.relative_log_in);


        swipeLayout.setOnRefreshListener(this);
        preloginTitle.setText(getString(R.string.reports));
        preloginDescription.setText(getString(R.string.access_report));

        /*to hide BottomNavigation*/
        ((MainActivity) getActivity()).hideBottomNavigation();

        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerArchive.setLayoutManager(linearLayoutManager);
        recyclerArchive.setItemAnimator(new DefaultItemAnimator());
        // Starts with an empty list. Pages are added through addAll, and a footer row is added and
        // removed around later page loads.
        reportsAdapter = new ReportsAdapter(getActivity(), null, this, null, new ArrayList<ReportListingModel.Data>());
        recyclerArchive.setAdapter(reportsAdapter);
        // The listener is handed this fragment's own isLastPage and isLoading flags and calls
        // loadMoreItems when it wants another page.
        recyclerArchive.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The page number is raised before the request; onErrorResponse steps it back
                // when the request fails.
                currentPage += 1;
                Log.d("LoadMoreData", "loadMoredata");
                viewArchives();
                // isLoading is still false after viewArchives only when there was no connection,
                // so the increment is undone. For example, scrolling offline on page 2 raises
                // currentPage to 3 and drops it back to 2.
                if (!isLoading) {
                    currentPage -= 1;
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


    }


    @Override
    public void onSuccessResponse(Object responseBean, String tag) {
        super.onSuccessResponse(responseBean, tag);
        // Runs for every tag, so any reply also stops the swipe spinner.
        swipeLayout.setRefreshing(false);
        String reponse = String.valueOf(responseBean.toString());
        ReportListingModel reportListingModel;

        recyclerArchive.setVisibility(View.VISIBLE);
        switch (tag) {
            case "reports":
                Type type1 = new TypeToken<ReportListingModel>() {
                }.getType();
                reportListingModel = new Gson().fromJson(reponse, type1);
                reportList = reportListingModel.data;
                // A non-empty first page clears the adapter before adding, so a refresh or a new
                // report id replaces the list instead of appending to it.
                if (reportList != null && reportList.size() != 0) {
                    if (currentPage == 1) {
                        reportsAdapter.clear();
                    }
                } else if (currentPage == 1) {
                    shimmerRecyclerView.hideShimmerAdapter();
                    noData.setVisibility(View.VISIBLE);
                } else {
                    isLoading = true;
                    isLastPage = true;
                }
                // Runs on every branch: the shimmer goes, isLoading is reset and the footer row is
                // removed before the page is appended. For example, page 1 with 10 items clears
                // the list and adds 10, and an empty page 3 then adds nothing and marks the last
                // page.
                shimmerRecyclerView.hideShimmerAdapter();
                isLoading = false;
                reportsAdapter.removeLoadingFooter();
                reportsAdapter.addAll(reportList);
                break;
            // removeBookmarks tags its request "delete_items" although the endpoint is
            // "delete/items", so its reply lands here and closes the dialog.
            case "delete_items":
                hideProgressDialog();
                Type type2 = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus status = new Gson().fromJson(responseBean.toString(), type2);
                if (getActivity() != null) {
                    CommonUtil.showToast(getActivity(), status.status.getMessage());

                }
                break;
            // Reply to addBookmarks, parsed as a ListingStatus whose message is toasted.
            case "bookmark_add":
                hideProgressDialog();
                Type type3 = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus status1 = new Gson().fromJson(responseBean.toString(), type3);
                if (getActivity() != null) {
                    CommonUtil.showToast(getActivity(), status1.status.getMessage());

                }
                break;
            // Handles replies tagged with the endpoint name itself; no dialog is closed on this
            // path.
            case "delete/items":
                Type type4 = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus status4 = new Gson().fromJson(responseBean.toString(), type4);
                if (getActivity() != null) {
                    CommonUtil.showToast(getActivity(), status4.status.getMessage());
                }
                break;


        }
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);
        // Every failure stops the spinner and closes any bookmark dialog, whatever its tag.
        swipeLayout.setRefreshing(false);
        hideProgressDialog();
        // A failed page request resets isLoading, removes the loading footer and steps a later
        // page number back.
        if ("reports".equals(tag)) {
            isLoading = false;
            reportsAdapter.removeLoadingFooter();
            if (currentPage > PAGE_START) {
                currentPage -= 1;
            }
        }
        CommonUtil.showToast(getActivity(), status.getMessage());
    }


    /**
     * Reloads in place for a new report id, starting again from page 1.
     */
    public void gotoReportsDetail(Bundle bundle) {
        if (bundle != null) {
            reportId = bundle.getInt("report_id");
            // Resetting isLastPage lets scrolling load later pages of the new id. Page 1 makes the
            // next non-empty response clear the old list.
            currentPage = PAGE_START;
            isLastPage = false;
            viewArchives();
        }
    }

    /**
     * Shows the pre-login overlay and returns false when no user is logged in; the close button
     * set up in setListeners hides it again.
     */
    public boolean userIsLoggedIn() {
        if (!CommonUtil.isUserLoggedIn(getActivity())) {
            preloginLayout.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }


    /**
     * The position is kept in itemPos before the request is sent; the reply only toasts a message
     * and does not change the list here.
     */
    public void removeBookmarks(DeleteItemRequest requestModel, int position) {
        showProgressDialog("Removing from bookmarks");
        itemPos = position;
        APIRequestDetails details = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(requestModel), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "delete_items", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void addBookmarks(DeleteItemRequest requestModel, int position) {
        showProgressDialog("Adding to bookmarks...");
        itemPos = position;
        APIRequestDetails details = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(requestModel), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "bookmark_add", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds only the latest page returned, not the accumulated list in the adapter.
     */
    public List<ReportListingModel.Data> reportList;


    /**
     * Swipe-to-refresh restarts from page 1. isLoading is not reset here; viewArchives sets it.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        isLastPage = false;
        viewArchives();
    }

    /**
     * Non-cancelable, so it stays until a reply or error calls hideProgressDialog. Each call
     * replaces the field, leaving only the newest dialog reachable.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Nulling the reference makes repeat calls from both callbacks no-ops.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
