/*
 * Shows a paginated vertical list of infographics from the "infograph?" endpoint and lets the user
 * add or remove bookmarks on items. onCreateView builds the view once, reads the arguments into
 * commodityId and listSource, sets up the header, then requests page one. After that, the scroll
 * listener requests later pages and pull-to-refresh starts again from page one. Every request runs
 * through BackgroundTask, which reports to onSuccessResponse or onErrorResponse with an api name
 * string that selects the branch. The fields currentPage, isLoading and isLastPage coordinate
 * paging between the scroll listener, the request method and both response handlers.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.InfographicsViewAllListingAdapter;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.InfographicsListingModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.PaginationScrollListener;

public class InfographicsViewAllFragmentListing extends SuperFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MultiLevelRecyclerCallback<InfographicsListingModel.Data> {

    /**
     * Pages are numbered from 1; a response that arrives while on this page replaces the list
     * instead of appending to it.
     */
    private static final int PAGE_START = 1;
    View view, backButton, imgBookmark;
    ImageView imgSearch, imgMap;
    LinearLayoutManager linearLayoutManager;
    Bundle bundle;
    ProgressDialog progressDialog;
    /**
     * True from sending a listing request until its result is handled; the scroll listener reads
     * it so it does not fire a second load.
     */
    private boolean isLoading = false;
    /**
     * Set when a later page comes back empty; only pull-to-refresh clears it.
     */
    private boolean isLastPage = false;
    /**
     * Not assigned anywhere in this class, so getTotalPageCount always reports 0 to the scroll
     * listener.
     */
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;
    private boolean isDeepLink = false;
    /**
     * 1 and 2 hide the app bar, and 2 also adds bookmarked=y to every listing request; 0 shows the
     * general listing with its header.
     */
    private int listSource = 0;
    RecyclerView infographicsRecycler;
    ShimmerRecyclerView infographicsRecyclerShimmer;
    private InfographicsViewAllListingAdapter infoAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView noDataText;
    /**
     * Id of the latest add or remove request, matched against infographicsList when the success
     * response arrives; a newer request of the same kind overwrites it.
     */
    private int addedItemId, deletedItemId;
    private AppBarLayout appBarLayout;
    /**
     * Holds every item received since the last page-one load; bookmark responses update
     * isBookmarked on these entries.
     */
    public List<InfographicsListingModel.Data> infographicsList;
    /**
     * When non-zero it is sent as commodityID, so the listing is limited to that commodity.
     */
    int commodityId = 0;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // FLAG_SECURE on the host window blocks screenshots and screen recording while the flag
        // stays set.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // The inflated view is cached, so coming back to this fragment reuses it without a new
        // request. fetchFromBundle must run before setupHeader and callInfographicsApi, because
        // both read listSource.
        if (view == null) {
            view = inflater.inflate(R.layout.infographics_stattistics_listing_fragment, container, false);
            initializeUI();
            clickListeners();
            fetchFromBundle();
            setupHeader(view);
            callInfographicsApi();
        }
        return view;
    }

    private void fetchFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The id is read only when the caller also supplied commodity_wise_calling; otherwise
            // commodityId stays 0 and no filter is sent.
            if (bundle.containsKey("commodity_wise_calling")) {
                commodityId = bundle.getInt("CommodityID", 0);
            }
            // 1 = portfolio list, 2 = bookmarks list
            if (bundle.getBoolean("IS_FROM_PORTFOLIO")) {
                // If both flags are true, portfolio wins.
                listSource = 1;
            } else if (bundle.getBoolean("IS_FROM_BOOKMARKS")) {
                listSource = 2;
            }

            if (getActivity() != null) {
                // initializeUI has already hidden the bottom navigation, so this branch shows it
                // again for portfolio callers.
                if (bundle.containsKey("IS_FROM_PORTFOLIO") && bundle.getBoolean("IS_FROM_PORTFOLIO")) {
                    ((MainActivity) getActivity()).showBottomNavigation();
                } else {
                    ((MainActivity) getActivity()).hideBottomNavigation();
                }
            }
        }
    }

    private void setupHeader(View view) {
        // Portfolio and bookmark lists hide the whole app bar. Only the general listing shows a
        // titled header, and every action icon in it is hidden.
        if (listSource == 2 || listSource == 1) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            TextView tvHeader = view.findViewById(R.id.txt_header_title);
            tvHeader.setText(R.string.view_all_infographics);
            //hide price dropdown
            view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
            //hide fontsize icon
            view.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
            //hide search icon
            view.findViewById(R.id.img_search).setVisibility(View.GONE);
            //hide bookmark icon
            view.findViewById(R.id.bookmarks).setVisibility(View.GONE);
            //hide maps icon
            view.findViewById(R.id.img_maps).setVisibility(View.GONE);
        }
    }

    private void initializeUI() {
        imgSearch = view.findViewById(R.id.img_search);
        imgBookmark = view.findViewById(R.id.bookmarks);
        imgMap = view.findViewById(R.id.img_maps);
        backButton = view.findViewById(R.id.relative_back);
        infographicsRecycler = view.findViewById(R.id.recycler_commodity);
        infographicsRecyclerShimmer = view.findViewById(R.id.commodity_list_shimmer);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        noDataText = view.findViewById(R.id.no_data_available);
        appBarLayout = view.findViewById(R.id.app_bar);
        ((MainActivity) requireActivity()).hideBottomNavigation();
        // The shimmer placeholder stays until the first listing response hides it, whether that
        // response has items or is empty.
        infographicsRecyclerShimmer.showShimmerAdapter();

        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        infographicsRecycler.setLayoutManager(linearLayoutManager);
        infographicsRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty and gets this fragment as its callback, so bookmark actions and
        // item taps come back through onItemAction and onItemClicked.
        infoAdapter = new InfographicsViewAllListingAdapter(getActivity(), new ArrayList<>(), this);
        infographicsRecycler.setAdapter(infoAdapter);
        infographicsRecycler.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The page number advances before the request, so the response handler sees
                // currentPage greater than PAGE_START and appends instead of clearing. It is
                // stepped back when no request went out, so the page is asked for again.
                currentPage = currentPage + 1;
                Log.d("LoadMoreData", "loadMoredata");
                callInfographicsApi();
                // With currentPage at 2 and no connection, it becomes 3, no request goes out, and
                // it drops back to 2, so the next scroll asks for page 3 again.
                if (!isLoading) {
                    currentPage = currentPage - 1;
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

    private void clickListeners() {
        imgBookmark.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        backButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each handler navigates through MainActivity; requireActivity throws if the fragment is
        // no longer attached.
        switch (view.getId()) {
            case R.id.relative_back:
                ((MainActivity) requireActivity()).onBackPressed();
                break;
            case R.id.img_search:
                ((MainActivity) requireActivity()).gotoFragment(new TenderGenericSearchFragment(), null, getClass().getName(), getActivity());
                break;
            case R.id.img_maps: {
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "TenderMapFragment");
                ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, MapsActivity.class);
                break;
            }
            case R.id.bookmarks:
                // Bookmarks open only for a logged-in user; otherwise the tap does nothing here.
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FRAGMENT_NUMBER", 1);
                    ((MainActivity) requireActivity()).gotoFragment(new BookmarksFragment(), bundle, getClass().getName(), getActivity());
                }
                break;
        }
    }

    /**
     * With no connectivity nothing is requested, the spinner stops and no footer is shown. The
     * current list stays on screen unchanged.
     */
    private void callInfographicsApi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            noDataText.setVisibility(View.GONE);
            // Whichever handler receives the result resets this flag.
            if (!isLoading) {
                isLoading = true;
            }
            // Later pages show a footer row at the end of the list, while page one uses the
            // pull-to-refresh spinner.
            if (currentPage > PAGE_START) {
                infoAdapter.addLoadingFooter();
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
            // The paging and filter values share one map with the access-token params from
            // APIUtils.getParams, and that map goes to the request as its parameter map.
            HashMap<String, String> headerParams = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            headerParams.put("source", "app_stats_landing");
            headerParams.put("deviceType", "Android");
            headerParams.put("resourceType", "app");
            headerParams.put("pageValue", String.valueOf(currentPage));
            if (commodityId != 0) {
                headerParams.put("commodityID", String.valueOf(commodityId));
            }
            if (listSource == 2) {
                headerParams.put("bookmarked", "y");
            }
            headerParams.put("section", "infograph");
            new Gson().toJson(headerParams);
            APIRequestDetails requestDetails = new APIRequestDetails("GET", "infograph?", null, headerParams);
            // The api name "infograph?" given here is the value that both response handlers switch
            // on.
            BackgroundTask infographicsTask = new BackgroundTask(getActivity(), this, "infograph?", requestDetails);
            infographicsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSuccessResponse(Object response, String apiname) {
        super.onSuccessResponse(response, apiname);
        // Responses that arrive after the fragment has detached are dropped.
        if (getActivity() != null) {
            swipeRefreshLayout.setRefreshing(false);
            String stringResponse = response.toString();
            infographicsRecycler.setVisibility(View.VISIBLE);
            hideProgressDialog();
            switch (apiname) {
                case "infograph?":
                    Type listType = new TypeToken<InfographicsListingModel>() {
                    }.getType();
                    InfographicsListingModel listingModel = new Gson().fromJson(stringResponse, listType);
                    List<InfographicsListingModel.Data> pageList = listingModel.data;
                    // Page one, or a missing list, starts a fresh accumulation. For example, after
                    // a refresh currentPage is 1, so earlier pages are discarded.
                    if (currentPage == PAGE_START || infographicsList == null) {
                        infographicsList = new ArrayList<>();
                    }
                    if (pageList != null) {
                        infographicsList.addAll(pageList);
                    }
                    // An empty first page shows the no-data text. An empty later page marks the
                    // end, so the scroll listener stops asking for more.
                    if (pageList == null || pageList.size() == 0) {
                        if (currentPage == PAGE_START) {
                            infoAdapter.clear();
                            infographicsRecyclerShimmer.hideShimmerAdapter();
                            noDataText.setVisibility(View.VISIBLE);
                        } else {
                            isLoading = true;
                            isLastPage = true;
                        }
                    } else {
                        if (currentPage == PAGE_START) {
                            infoAdapter.clear();
                        }
                    }
                    infographicsRecyclerShimmer.hideShimmerAdapter();
                    // In every branch, loading ends here and any footer is removed before the
                    // page's items go to the adapter.
                    isLoading = false;
                    infoAdapter.removeLoadingFooter();
                    infoAdapter.addAll(pageList);
                    break;
                case "delete_items":
                    hideProgressDialog();
                    Type type = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = new Gson().fromJson(stringResponse, type);
                    // Only status code 1001 changes the list; any other code, or a null parse,
                    // leaves it as it was and shows no message.
                    if (listingStatus != null && listingStatus.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                            // Every entry with the removed id gets the flag "n", which the adapter
                            // reads on the following notifyDataSetChanged.
                            for (InfographicsListingModel.Data data : infographicsList) {
                                if (data.itemID == deletedItemId) {
                                    data.isBookmarked = "N".toLowerCase();
                                }
                            }

                            // In the bookmarks list the removed item has to disappear, so page one
                            // is fetched again rather than only redrawn.
                            if (listSource == 2) {
                                currentPage = PAGE_START;
                                callInfographicsApi();
                            }

                            infoAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case "bookmark_add":
                    hideProgressDialog();
                    Type typeAdd = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingAddStatus = new Gson().fromJson(stringResponse, typeAdd);
                    if (listingAddStatus != null && listingAddStatus.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), listingAddStatus.status.getMessage());
                            // Every entry with the added id gets the flag "y".
                            for (InfographicsListingModel.Data data : infographicsList) {
                                if (data.itemID == addedItemId) {
                                    data.isBookmarked = "Y".toLowerCase();
                                }
                            }

                            // In the bookmarks list, page one is reloaded from the server after an
                            // add.
                            if (listSource == 2) {
                                currentPage = PAGE_START;
                                callInfographicsApi();
                            }

                            infoAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onErrorResponse(Status status, String apiname) {
        super.onErrorResponse(status, apiname);
        if (getActivity() != null) {
            hideProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            if ("infograph?".equals(apiname)) {
                // A failed listing request frees the loader and steps the page back. For example,
                // a failed page 4 returns currentPage to 3, so the next scroll retries page 4.
                isLoading = false;
                infoAdapter.removeLoadingFooter();
                if (currentPage > PAGE_START) {
                    currentPage = currentPage - 1;
                }
            }
            // Every error shows its status message as a toast, bookmark calls included.
            CommonUtil.showToast(getActivity(), status.getMessage());
        }

    }

    @Override
    public void onRefresh() {
        // Refresh resets to page one and reopens paging; the list is replaced once the response
        // arrives.
        currentPage = PAGE_START;
        isLastPage = false;
        callInfographicsApi();
    }


    private void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        // The dialog cannot be cancelled, so the user waits until the bookmark response or error
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // The null and showing checks let the listing handlers call this when no dialog exists.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Stores the id before sending, so the success handler can find the item. The request body is
     * posted to delete/items under the api name delete_items.
     */
    public void removeBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Removing from bookmarks...");
        deletedItemId = deleteItemRequest.getItemID();
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask deleteBookmarkTask = new BackgroundTask(getActivity(), this, "delete_items", requestDetails);
        deleteBookmarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the id before sending and posts the same kind of request body to bookmark/add under
     * the api name bookmark_add.
     */
    public void addBookmarks(DeleteItemRequest deleteItemRequest) {
        showProgressDialog("Adding to bookmarks...");
        addedItemId = deleteItemRequest.getItemID();
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask addBookmarkTask = new BackgroundTask(getActivity(), this, "bookmark_add", requestDetails);
        addBookmarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemAction(InfographicsListingModel.Data data, int aux1, String action) {
        // Actions that arrive after the fragment has detached are ignored.
        if (getActivity() == null)
            return;
        switch (action) {
            case "actionAddBookmark":
                // Only logged-in users can change bookmarks; for others the action does nothing
                // here.
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    addBookmarks(new DeleteItemRequest(data.itemID, "infograph"));
                }
                break;
            case "actionRemoveBookmark":
                // The remove request carries an extra "bookmark" argument that the add request
                // does not.
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    removeBookmarks(new DeleteItemRequest(data.itemID, "infograph", "bookmark"));
                }
                break;
        }
    }

    /**
     * Plain item taps are not handled by this fragment.
     */
    @Override
    public void onItemClicked(InfographicsListingModel.Data data) {

    }
}
