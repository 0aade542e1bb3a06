/*
 * Shows one page of the India price pager: a paginated list of prices for the category passed
 * under data, optionally narrowed by a row of sub-category buttons. Checking a button, swiping or
 * reaching the end of the list all lead to callPriceAPI. That method posts a filter and a page
 * number to the prices endpoint, and the reply arrives in onSuccessResponse or onErrorResponse.
 * currentPage, isLoading and isLastPage are the shared state: page 1 replaces the list behind the
 * spinner, later pages append behind a loading footer, and the scroll listener reads the two flags
 * before asking for more.
 */
package mint.steel.com.steelmint.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.IndiaPriceAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.customviews.EventTypeRadioButton;
import mint.steel.com.steelmint.customviews.PresetRadioGroup;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.Tracker;

public class IndiaPriceTabFragment extends SMFragment implements CallBackInterface, MultiLevelRecyclerCallback<PriceListData>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page numbers start at 1; any page at or below this counts as a fresh load.
     */
    private static final int PAGE_START = 1;
    private View root;
    private RecyclerView recyclerCategories;
    private SwipeRefreshLayout refreshLayout;
    private IndiaPriceAdapter adapter;
    private PresetRadioGroup rgCat;
    private IndiaPriceCategoryItem parentCategory, checkedItem;
    private EmptyView emptyView;
    /**
     * isLoading runs from sending a request until shortly after its reply, and isLastPage is set
     * once a page comes back empty; the scroll listener reads both.
     */
    private boolean isLoading = false, isLastPage = false;
    private View hsv;
    private int TOTAL_PAGES = 0, currentPage = PAGE_START;
    private String parentEvent;
    /**
     * The request in flight, kept so the next call can cancel it.
     */
    private BackgroundTask priceTask;
    private PresetRadioGroup.OnCheckedChangeListener onTabSelected = new PresetRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(View group, View rb, boolean change, int position) {
            // Acts only when change is true; the button's tag holds its sub-category, and paging
            // restarts from page 1 for it.
            if (change) {
                checkedItem = (IndiaPriceCategoryItem) rb.getTag();
                currentPage = PAGE_START;
                isLastPage = false;
                callPriceAPI();
                // The analytics event is sent only when parentEvent was supplied, with the
                // snake-cased sub-category name appended.
                if (CommonUtil.isValidString(parentEvent)) {
                    parentEvent = parentEvent + "_" + CommonUtil.toSnakeCase(checkedItem.getName());
                    Tracker.sendEvent(parentEvent);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A stored root is returned as is, so the list, the buttons and the paging state carry
        // over when the view is requested again.
        if (root != null) return root;
        root = inflater.inflate(R.layout.fragment_tab_india_price, container, false);
        initUI();
        // fetchDataFromBundle must come before setData, which reads parentCategory's sub-items and
        // id.
        fetchDataFromBundle();
        setData();
        return root;
    }

    private void initUI() {
        recyclerCategories = root.findViewById(R.id.recycler_india_pries);
        refreshLayout = root.findViewById(R.id.swipe_refresh);
        rgCat = root.findViewById(R.id.rg_india_price_subcat);
        hsv = root.findViewById(R.id.hsv);
        emptyView = root.findViewById(R.id.empty_view);
        emptyView.hide();
    }

    private void fetchDataFromBundle() {
        Bundle args = requireArguments();
        parentCategory = (IndiaPriceCategoryItem) args.getSerializable("data");
        parentEvent = args.getString("parent_event");
        if (CommonUtil.isValidString(parentEvent)) {
            // The event name becomes the passed name plus the snake-cased category name, and only
            // when a name was passed.
            parentEvent = parentEvent + "_" + CommonUtil.toSnakeCase(parentCategory.getName());
        }
    }

    private void setData() {
        refreshLayout.setOnRefreshListener(this);
        // Retry from the empty view shows the spinner at once and restarts from page 1.
        emptyView.setPrimaryActionListener(view -> {
            emptyView.hide();
            refreshLayout.setRefreshing(true);
            onRefresh();
        });
        // The adapter starts empty; the first reply fills it through setAdapter.
        adapter = new IndiaPriceAdapter(requireContext(), new ArrayList<PriceListData>(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerCategories.setLayoutManager(linearLayoutManager);
        recyclerCategories.setAdapter(adapter);
        recyclerCategories.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // When offline, the page number is left alone, so a later scroll asks for the same
                // page.
                if (!CommonUtil.isInternetConnectivityAvailable(requireContext())) return;
                // The page advances before the request, so callPriceAPI sees a value above
                // PAGE_START and shows the footer instead of the spinner.
                currentPage += 1;
                callPriceAPI();
            }

            @Override
            public int getTotalPageCount() {
                return 0;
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
        // With sub-categories, no request is sent here; the first one comes through onTabSelected.
        // Without them, the whole category is requested at once with no sub-category filter.
        if (CommonUtil.isNonEmptyCollection(parentCategory.getSubItems())) {
            hsv.setVisibility(View.VISIBLE);
            rgCat.setOnCheckedChangeListener(onTabSelected);
            // The buttons are built in a runnable posted to this thread's looper, so they are
            // added after onCreateView has returned.
            new Handler().post(() -> {
                int margin = (int) CommonUtil.convertDpToPixel(12, requireContext());
                int index = 0;
                for (IndiaPriceCategoryItem item : parentCategory.getSubItems()) {
                    EventTypeRadioButton radioButton = new EventTypeRadioButton(getContext());
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, margin, 0);
                    params.gravity = Gravity.CENTER;
                    radioButton.setValue(item.getName());
                    radioButton.setTag(item);
                    // Each button goes in at the next index with a 12 dp right margin and carries
                    // its item as tag, so child 0 is the first sub-item.
                    rgCat.addView(radioButton, index++, params);
                    radioButton.setLayoutParams(params);
                }
                ((EventTypeRadioButton) rgCat.getChildAt(0)).setChecked(true);
            });
        } else {
            hsv.setVisibility(View.GONE);
            callPriceAPI();
        }
    }

    private void callPriceAPI() {
        // A newer request supersedes any one still in flight, so its result is not delivered;
        // its cancel reaches onErrorResponse, which ignores it.
        if (priceTask != null) priceTask.cancel(false);
        // When offline, the spinner stops and nothing is sent; isLoading keeps its value.
        if (!CommonUtil.isInternetConnectivityAvailable(requireContext())) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Page 1 uses the swipe spinner; later pages add a footer row that setAdapter removes when
        // the reply or error comes.
        if (currentPage <= PAGE_START) {
            refreshLayout.setRefreshing(true);
        } else {
            adapter.addLoadingFooter();
        }
        // Set before sending, so the scroll listener does not ask for the next page while this one
        // is pending.
        isLoading = true;

        List<Integer> metals = new ArrayList<>();
        metals.add(parentCategory.getId());
        List<Integer> regions = new ArrayList<>();
        regions.add(Constants.REGION_ID_INDIA);
        // The filter always carries the category id and the India region; once a sub-category is
        // checked, its name is added as well.
        Filter filter = checkedItem == null ? new Filter(metals, regions, null, null)
                : new Filter(metals, regions, null, null, checkedItem.getName());
        String input = APIUtils.getJson(new PriceListingRequest(CommonUtil.getAccessToken(getActivity()),
                filter, "indiaPrice", "Currency", currentPage));
        // A POST of the JSON body to prices; that api name is passed back to the callbacks.
        APIRequestDetails api = new APIRequestDetails("POST", "prices", input, null);
        priceTask = new BackgroundTask(getActivity(), this, "prices", api);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        priceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void reloadFragment() {
        onRefresh();
    }

    @Override
    public void onSuccessResponse(Object data, String apiName) {
        if (!isAdded()) return;
        refreshLayout.setRefreshing(false);
        // isLoading is cleared only after 500 ms, so the scroll listener cannot start the next
        // page during that time.
        new Handler().postDelayed(() -> isLoading = false, 500);
        // The reply arrives as JSON text and is parsed here, and its data list goes to setAdapter
        // for the current page.
        PriceListingResponse response = new Gson().fromJson(data.toString(), PriceListingResponse.class);
        setAdapter(response.data);
    }

    @Override
    public void onErrorResponse(Status data, String apiName) {
        if (data.getCode() == Constants.CODE_REQUEST_CANCELLED) return;
        refreshLayout.setRefreshing(false);
        // Other errors count as an empty page: on page 1 the empty view appears, and on any page
        // paging ends.
        setAdapter(null);
        isLoading = false;
    }

    private void setAdapter(List<PriceListData> listDataList) {
        // Page 1 replaces all rows; an empty or null result ends paging and shows the empty view,
        // as for a sub-category with no prices.
        if (currentPage <= PAGE_START) {
            adapter.updateDataItems(listDataList);
            if (CommonUtil.isNonEmptyCollection(listDataList)) {
                emptyView.hide();
            } else {
                isLastPage = true;
                emptyView.show("No prices available");
            }
        } else {
            // For later pages the footer added in callPriceAPI is removed first; new rows are
            // appended, or an empty page marks the end.
            adapter.removeLoadingFooter();
            if (CommonUtil.isNonEmptyCollection(listDataList)) {
                adapter.addDataItems(listDataList);
            } else {
                isLastPage = true;
            }
        }
    }

    @Override
    public void onItemClicked(PriceListData data) {
        gotoPriceDetails(data);
    }

    @Override
    public void onItemAction(PriceListData data, int position, String action) {

    }

    private void gotoPriceDetails(PriceListData obj) {
        Bundle args = new Bundle();
        args.putSerializable("prices", obj);
        // parent_event is passed on only when it is set.
        if (CommonUtil.isValidString(parentEvent)) {
            args.putString("parent_event", parentEvent);
        }
        // Without a host activity nothing opens; the host must be MainActivity for the cast below.
        if (getActivity() == null) return;
        PriceDetailsFragment fragment = new PriceDetailsFragment();
        ((MainActivity) getActivity()).gotoFragment(fragment, args, getClass().getName(), getActivity());
    }

    @Override
    public void onRefresh() {
        // Swipe and reloadFragment both restart from page 1 and clear the last-page flag so
        // scrolling can page again.
        currentPage = PAGE_START;
        isLastPage = false;
        callPriceAPI();
    }
}
