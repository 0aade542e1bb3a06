/*
 * Shows a two-column paged grid of magazines, optionally filtered by a month and year or limited
 * to the user's bookmarks, and lets the user add or remove bookmarks. initUI builds the grid and
 * then calls getBundleData, which reads the arguments, may show a cached list from the local
 * database, and starts the first callMagazineAPI request. Each request runs in a BackgroundTask,
 * whose result comes back through onSuccessResponse or onErrorResponse under the request name it
 * was started with. The fields currentPage, isLoading and isLastPage are shared by the scroll
 * listener, the request and both callbacks; the date picker, pull-to-refresh and login reload all
 * restart paging at page 1.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.MagazineListRecyclerAdapter;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.MagazineRequest;
import mint.steel.com.steelmint.model.MagazineResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.PaginationGridViewScrollListener;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class MagazineListFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private RelativeLayout emptyView;
    private LinearLayout selectBtn;
    private LinearLayout dateLayout;
    private RecyclerView magazineListRecycler;
    private FrameLayout dateFrame;
    private SteelMintTextView dateTv;


    private MagazineListRecyclerAdapter magazineListRecyclerAdapter;

    GridLayoutManager mLayoutManager;
    private NumberPicker monthPicker, yearPicker;

    private SwipeRefreshLayout swipeLayout;

    private ImageView backBtn;
    private ImageView imgCalender;
    private ImageView closeIcon;
    private View backgroundView;
    private TextView txtEmptyView;

    private List<MagazineResponse.Data> magazineList;
    private String selectedDate;
    String selectedMonth, selectedYear;
    RelativeLayout preloginLayout;
    RelativeLayout close;
    RelativeLayout buyNow, logIn;
    TextView preloginTitle, preloginDescription;
    private ImageView bookmark;
    private ProgressDialog progressDialog;

    RelativeLayout collapsingToolbarLayout;
    /**
     * Set from the arguments; when true, requests carry bookmark parameters instead of the JSON
     * filter body, the cached list is not shown and the top bar is hidden.
     */
    Boolean isFromBookmarks = false;

    /**
     * The pickers show these labels and return an index, so a picked value is the string at that
     * index, e.g. month index 2 gives "Mar".
     */
    String[] monthValues = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    String[] yearValues = {"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020"};

    boolean setOriginalForm = false;

    /**
     * Page numbers start at 1; any currentPage above PAGE_START means a further page is being
     * appended, not a fresh list.
     */
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_magazine_list, container, false);
        ((MainActivity) getActivity()).hideBottomNavigation();
        // initUI must run first: setListeners uses the views it finds, and initUI already starts
        // the first load through getBundleData.
        initUI();
        setListeners();
        return view;
    }

    /**
     * Builds one page request for currentPage. The month and year filter is attached only when
     * selectedYear is set, e.g. "Mar" and "2019" from the picker; otherwise the filter is sent
     * empty.
     */
    public void callMagazineAPI() {

        MagazineRequest.MagazineFilter magazineFilter = new MagazineRequest.MagazineFilter();
        Log.d("selectedDate", "date" + selectedYear + selectedMonth);
        if (selectedYear != null) {
            magazineFilter.month = selectedMonth;
            magazineFilter.year = selectedYear;
        }
        // Hides an empty state left by an earlier response so it does not show over the new
        // results.
        emptyView.setVisibility(View.GONE);
        // When offline only the spinner is stopped; currentPage is not touched, which is why
        // loadMoreItems checks connectivity before it increments.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // Blocks the scroll listener from asking for more pages until a response clears this
            // flag.
            if (!isLoading) {
                isLoading = true;
            }
            // Later pages show a loading row at the end of the grid; the first page uses the
            // pull-to-refresh spinner instead.
            if (currentPage > PAGE_START) {
                magazineListRecyclerAdapter.addLoadingFooter();
            } else {
                swipeLayout.setRefreshing(true);
            }

            String json = APIUtils.getJson(new MagazineRequest(currentPage, magazineFilter));

            HashMap<String, String> stringHashMap = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            // The page number goes both into the JSON body and into the query parameters.
            stringHashMap.put("pageNumber", currentPage + "");
            stringHashMap.put("section", "magazine");
            stringHashMap.put("resourceType", "app");

            // In bookmark mode the body is null, so any month and year filter is not sent.
            if (isFromBookmarks) {
                stringHashMap.put("source", "bookmark");
                stringHashMap.put("bookmarked", "Y");
                APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "magazine", null, stringHashMap);
                new BackgroundTask(getActivity(), this, "magazine", apiRequestDetails)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "magazine", json, stringHashMap);
                new BackgroundTask(getActivity(), this, "magazine", apiRequestDetails)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Reads the year and month only when the year key is present, and the bookmark flag only when
     * its key is present. The cached list is shown only when no year filter is set, so a filtered
     * view never shows unfiltered cached items. A network request is made in every case.
     */
    private void getBundleData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("selectedYear")) {
                selectedYear = getArguments().getString("selectedYear");
                selectedMonth = getArguments().getString("selectedMonth");
            }
            if (bundle.containsKey("IS_FROM_BOOKMARKS")) {
                isFromBookmarks = bundle.getBoolean("IS_FROM_BOOKMARKS");
            }
        }
        if (selectedYear == null) {
            getDataFromLocalDB();
        }
        callMagazineAPI();
    }

    /**
     * The cached response holds the list as a JSON string, which Gson turns into a typed list.
     * When the first page arrives, onSuccessResponse clears the adapter, so the cached items are
     * replaced, not added to.
     */
    private void getDataFromLocalDB() {
        MagazineResponse magazineResponse = CommonUtil.getMagazineListingFromLocalDB();
        if (magazineResponse != null) {
            Type type = new TypeToken<List<MagazineResponse.Data>>() {
            }.getType();
            magazineList = new Gson().fromJson(magazineResponse.magazineList, type);
            if (magazineList != null && !magazineList.isEmpty() && magazineList.size() > 0 && !isFromBookmarks) {
                setAdapters();
            }
        }
    }


    /**
     * Appends magazineList to whatever the adapter already holds.
     */
    private void setAdapters() {
        if (magazineListRecyclerAdapter != null)
            magazineListRecyclerAdapter.addAll(magazineList);
    }

    private void initUI() {

        swipeLayout = view.findViewById(R.id.swipe_refresh);
        backBtn = view.findViewById(R.id.img_back);
        magazineListRecycler = view.findViewById(R.id.magazine_list_recycler);
        dateLayout = view.findViewById(R.id.date_layout);
        dateTv = view.findViewById(R.id.date_tv);
        monthPicker = view.findViewById(R.id.month_picker);
        yearPicker = view.findViewById(R.id.year_picker);
        closeIcon = view.findViewById(R.id.close_icon);
        selectBtn = view.findViewById(R.id.select_btn);
        dateFrame = view.findViewById(R.id.date_frame);
        imgCalender = view.findViewById(R.id.img_calender);
        backgroundView = view.findViewById(R.id.background);
        preloginLayout = (RelativeLayout) view.findViewById(R.id.layout_pre_login);
        close = (RelativeLayout) view.findViewById(R.id.img_close_pre_log_in);
        preloginTitle = (TextView) view.findViewById(R.id.pre_header_title);
        preloginDescription = (TextView) view.findViewById(R.id.pre_dscrp);
        bookmark = (ImageView) view.findViewById(R.id.img_bookmark);
        collapsingToolbarLayout = (RelativeLayout) view.findViewById(R.id.magazine_bar);

        preloginTitle.setText(getString(R.string.steel_360_magazine));
        preloginDescription.setText(getString(R.string.access_magazine));

        // Two columns per row.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        magazineListRecycler.setLayoutManager(mLayoutManager);
        magazineListRecyclerAdapter = new MagazineListRecyclerAdapter(getActivity(), new ArrayList<>(), this);
        magazineListRecycler.setAdapter(magazineListRecyclerAdapter);

        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        txtEmptyView = (TextView) view.findViewById(R.id.empty_view_text);


        // loadMoreItems increments the page only when online, so an offline scroll does not skip a
        // page. The paging helper reads isLoading and isLastPage through these overrides.
        magazineListRecycler.addOnScrollListener(new PaginationGridViewScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                if (!CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                    return;
                }
                MagazineListFragment.this.currentPage += 1;
                Log.d("LoadMoreData", "loadMoredata");
                MagazineListFragment.this.callMagazineAPI();
            }

            @Override
            public int getTotalPageCount() {
                return MagazineListFragment.this.TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {

                return MagazineListFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return MagazineListFragment.this.isLoading;
            }
        });

        // Must come after the adapter, swipe layout and empty view are set up, since
        // callMagazineAPI uses all three.
        getBundleData();

        // Checked after getBundleData because that is where the flag is read from the arguments.
        if (isFromBookmarks) {
            collapsingToolbarLayout.setVisibility(View.GONE);
        }

        buyNow = view.findViewById(R.id.relative_buy_now);

        logIn = view.findViewById(R.id.relative_log_in);

        // Login and buy-now both go through goToLoginScreen; only the FRAGMENT_NAME value differs.
        logIn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
        });

        buyNow.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
        });


        close.setOnClickListener(v -> preloginLayout.setVisibility(View.GONE));

        // The date header appears only when the arguments supplied a year.
        if (CommonUtil.isValidString(selectedYear)) {

            dateTv.setText(selectedMonth + " " + selectedYear);
            dateLayout.setVisibility(View.VISIBLE);
        } else {
            dateLayout.setVisibility(View.GONE);
        }
        swipeLayout.setOnRefreshListener(this);
    }

    /**
     * Rebuilds the month labels each time the sheet opens, mapping indices 0 to 11 to names; any
     * exception from the picker is ignored so the sheet still opens.
     */
    private void fillNumberPicker() {

        try {

            monthValues = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            monthPicker.setWrapSelectorWheel(false);
            monthPicker.setDisplayedValues(monthValues);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(monthValues.length - 1);
        } catch (Exception e) {

        }
    }

    /**
     * The maximum index 10 matches the eleven labels, so index 0 is "2010" and index 10 is "2020".
     */
    private void fillYearPicker() {

        try {
            yearValues = new String[]{"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020"};
            yearPicker.setWrapSelectorWheel(false);
            yearPicker.setDisplayedValues(yearValues);
            yearPicker.setMinValue(0);
            yearPicker.setMaxValue(10);

        } catch (Exception e) {
        }
    }


    private void setListeners() {
        backBtn.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });


        // Turns the picker indices into labels, e.g. month 2 and year 9 give "Mar 2019", then
        // restarts at page 1 with an empty adapter so the filtered results fully replace the old
        // grid.
        selectBtn.setOnClickListener(v -> {
            selectedMonth = monthValues[monthPicker.getValue()];
            selectedYear = yearValues[yearPicker.getValue()];

            if (CommonUtil.isValidString(selectedYear)) {
                dateTv.setText(String.format("%s %s", selectedMonth, selectedYear));
                dateLayout.setVisibility(View.VISIBLE);
                currentPage = 1;
                isLastPage = false;
                if (magazineListRecyclerAdapter != null) {
                    magazineListRecyclerAdapter.clear();
                }
                callMagazineAPI();
                setOriginalForm = true;
            } else {
                dateLayout.setVisibility(View.GONE);
            }

            // Slides the sheet 1000 pixels down over one second; it is set to GONE right after the
            // animation starts.
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 1000);
            animate.setDuration(1000);
            dateFrame.startAnimation(animate);
            dateFrame.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        });

        imgCalender.setOnClickListener(view -> {

            fillYearPicker();
            fillNumberPicker();

            // The opposite slide, bringing the sheet up from 1000 pixels below.
            TranslateAnimation animate = new TranslateAnimation(0, 0, 1000, 0);
            animate.setDuration(1000);
            dateFrame.startAnimation(animate);
            dateFrame.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);
        });

        closeIcon.setOnClickListener(v -> {

            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 1000);
            animate.setDuration(1000);
            dateFrame.startAnimation(animate);
            dateFrame.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        });


        bookmark.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("FRAGMENT_NUMBER", 3);
            ((MainActivity) getActivity()).gotoFragment(new BookmarksFragment(), bundle, getClass().getName(), getActivity());
        });

    }

    /**
     * Passes the chosen magazine to the target fragment's onActivityResult, with this Intent used
     * only to carry the extras, and then leaves this screen. The back press happens even when
     * there is no target.
     */
    public void setData(MagazineResponse.Data data) {
        Bundle b = new Bundle();
        b.putSerializable("magazine", data);
        Intent intent = new Intent(getActivity(), MagazineListFragment.class);
        intent.putExtras(b);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(156, Activity.RESULT_OK, intent);
        }
        getActivity().onBackPressed();
    }

    /**
     * For "magazine", an empty page after the first marks the last page; for example, an empty
     * page 3 sets isLastPage, so the scroll listener stops asking. An empty first page clears the
     * grid and shows the message for the current mode. A non-empty first page clears the grid so
     * cached or older items are replaced. In every case isLoading is cleared, the loading row is
     * removed and the page is appended.
     */
    @Override
    public void onSuccessResponse(Object result, String reqName) {
        super.onSuccessResponse(result, reqName);

        try {
            switch (reqName) {
                case "magazine":
                    swipeLayout.setRefreshing(false);
                    String jsonString = result.toString();
                    Type listType = new TypeToken<MagazineResponse>() {
                    }.getType();
                    MagazineResponse magazineResponse = new Gson().fromJson(jsonString, listType);
                    magazineList = magazineResponse.data;
                    if (magazineList == null || magazineList.size() == 0) {
                        if (currentPage > PAGE_START) {
                            isLoading = true;
                            isLastPage = true;
                        } else {
                            magazineListRecyclerAdapter.clear();
                            emptyView.setVisibility(View.VISIBLE);
                            if (isFromBookmarks)
                                txtEmptyView.setText("No bookmarked items");
                            else
                                txtEmptyView.setText(getString(R.string.no_data_available));
                        }
                    } else {

                        if (currentPage == PAGE_START) {
                            magazineListRecyclerAdapter.clear();
                        }
                    }
                    isLoading = false;
                    magazineListRecyclerAdapter.removeLoadingFooter();
                    magazineListRecyclerAdapter.addAll(magazineList);

                    break;
                // Add and remove share one handler. Only a status code of 1001 shows the server
                // message, and only in bookmark mode is the list reloaded from page 1.
                case "bookmark_add":
                case "delete_items":
                    hideProgressDialog();
                    Type listType1 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = new Gson().fromJson(result.toString(), listType1);
                    if (listingStatus != null && listingStatus.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());


                            if (isFromBookmarks) {

                                // Outside bookmark mode the grid is not refreshed after a change.
                                currentPage = 1;
                                callMagazineAPI();
                            }
                        }
                    }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed page request is rolled back one page, so the next scroll asks for the same page
     * again; e.g. a failure on page 3 leaves currentPage at 2. The progress dialog is closed
     * whatever the request was.
     */
    @Override
    public void onErrorResponse(Status status, String reqName) {
        super.onErrorResponse(status, reqName);
        swipeLayout.setRefreshing(false);
        if ("magazine".equals(reqName)) {
            isLoading = false;
            magazineListRecyclerAdapter.removeLoadingFooter();
            if (currentPage > PAGE_START) {
                currentPage -= 1;
            }
        }
        CommonUtil.showToast(getActivity(), status.getMessage());
        hideProgressDialog();
    }

    /**
     * Any reload hides the pre-login overlay; only "login" (case ignored) fetches page 1 again.
     */
    @Override
    public void reloadActivity(String strReload) {
        preloginLayout.setVisibility(View.GONE);
        if (strReload.equalsIgnoreCase("login")) {
            currentPage = 1;
            callMagazineAPI();
        }
    }

    /**
     * Shows the pre-login overlay as a side effect when the user is logged out.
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
     * Uses the same request type as addBookmarks; the request name "delete_items" is what routes
     * the response in onSuccessResponse.
     */
    public void removeBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Removing from bookmarks");
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "delete_items", apiRequestDetails)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void addBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Adding to bookmarks...");
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "bookmark_add", apiRequestDetails)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Pull-to-refresh clears the date filter and restarts at page 1; the grid is emptied only when
     * that first page arrives.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        isLastPage = false;
        selectedMonth = null;
        selectedYear = null;
        dateLayout.setVisibility(View.GONE);
        callMagazineAPI();
    }

    /**
     * Resets the filter and paging so a view created again from the back stack starts from its
     * arguments, not from the old state.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        selectedMonth = null;
        selectedYear = null;
        currentPage = PAGE_START;
        isLastPage = false;
    }


    /**
     * A new dialog is made on every call; hideProgressDialog dismisses it and drops the reference.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
