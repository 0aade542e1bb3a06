/*
 * Shows the India price categories in a pull-to-refresh list. It fills the list first from the
 * rows stored in the local category table. When the category request has not been cached yet, it
 * then loads the list from the server. onCreateView wires the views, reads catList from the
 * database and hands that list to the adapter before any request runs. A server reply later
 * replaces catList, marks the request as cached under its api name and pushes the new list into
 * the same adapter.
 */
package mint.steel.com.steelmint.fragment;

import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.adapters.IndiaPricesCategoryRecyclerAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableIndiaPriceCategory;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.CacheManager;
import mint.steel.com.steelmint.util.CommonUtil;

public class IndiaPriceFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CallBackInterface {

    private View root;
    private RecyclerView recyclerCategories;
    private SwipeRefreshLayout refreshLayout;
    private EmptyView emptyView;
    private IndiaPricesCategoryRecyclerAdapter adapter;
    /**
     * Holds the categories on screen; it starts as the database copy and each successful server
     * reply replaces it.
     */
    private List<IndiaPriceCategoryItem> catList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_india_price, container, false);
        // The order matters: initUI finds the views every later step uses, and fetchFromLocalDB
        // must fill catList before initData hands it to the adapter.
        initUI();
        setupHeader(root);
        fetchFromLocalDB();
        initData();
        // The cache key is the same string callApi passes as the api name, and onSuccessResponse
        // marks that name cached, so after one successful load a new view of this fragment shows
        // only the stored rows. With the cache set and no stored rows, the empty view appears at
        // once and no request is sent.
        if (!CacheManager.isCached("indianPriceCategories")) {
            callApi();
        } else if (!CommonUtil.isNonEmptyCollection(catList)) {
            emptyView.show("Categories unavailable...");
        }
        return root;
    }

    private void callApi() {
        // When offline, the call stops the spinner and returns, so pull-to-refresh sends no
        // request.
        if (!CommonUtil.isInternetConnectivityAvailable(requireContext())) {
            refreshLayout.setRefreshing(false);
            return;
        }
        refreshLayout.setRefreshing(true);
        // A GET with no body; the api name given to BackgroundTask comes back in onSuccessResponse
        // and becomes the cache key.
        APIRequestDetails api = new APIRequestDetails("GET", "indianPriceCategories", null);
        new BackgroundTask(requireContext(), this, "indianPriceCategories", api).execute();
    }

    private void initUI() {
        recyclerCategories = root.findViewById(R.id.recycler_category);
        refreshLayout = root.findViewById(R.id.swipe_refresh);
        emptyView = root.findViewById(R.id.empty_view);
        // The empty view's retry button hides it and then takes the same path as a swipe.
        emptyView.setPrimaryActionListener(view -> {
            emptyView.hide();
            onRefresh();
        });
        emptyView.hide();
        refreshLayout.setOnRefreshListener(this);
    }

    private void setupHeader(View root) {
        TextView txtTitle = root.findViewById(R.id.txt_header_title);
        txtTitle.setText(R.string.india_prices);
        root.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        root.findViewById(R.id.img_refresh).setVisibility(View.GONE);
        root.findViewById(R.id.img_preferences).setVisibility(View.GONE);
        root.findViewById(R.id.img_bookmark).setVisibility(View.GONE);
        root.findViewById(R.id.img_fontsize1).setVisibility(View.GONE);
        // Only search and map stay visible in the shared header, and both clicks land in onClick.
        root.findViewById(R.id.img_search).setOnClickListener(this);
        root.findViewById(R.id.img_search).setVisibility(View.VISIBLE);
        root.findViewById(R.id.img_maps).setOnClickListener(this);
        root.findViewById(R.id.img_maps).setVisibility(View.VISIBLE);
    }

    private void fetchFromLocalDB() {
        try {
            // If the query throws, the error is only printed and catList is not assigned, so it
            // stays null on a first load.
            List<TableIndiaPriceCategory> listTemp = new TableIndiaPriceCategory().listAll();
            catList = new ArrayList<>();
            if (CommonUtil.isNonEmptyCollection(listTemp)) {
                for (TableIndiaPriceCategory table : listTemp) {
                    // Each stored row becomes one category item; an empty table leaves catList as
                    // an empty list.
                    catList.add(IndiaPriceCategoryItem.fromTable(table));
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // The adapter receives catList as it is now; later data reaches it only through
        // updateItems in notifyList.
        adapter = new IndiaPricesCategoryRecyclerAdapter(requireContext(), catList);
        recyclerCategories.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        recyclerCategories.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_maps:
                Bundle args = new Bundle();
                args.putString("FRAGMENT_NAME", "PriceMapFragment");
                ((SuperActivity) requireActivity()).goToActivityWithoutFinish(requireContext(), args, MapsActivity.class);
                break;
            case R.id.img_search:
                Bundle bundle = new Bundle();
                bundle.putString("india_prices", "india_prices");
                ((MainActivity) requireActivity()).gotoFragment(new PriceGenericSearchFragment(), bundle, getClass().getName(), requireActivity());
                break;
        }
    }

    @Override
    public void onRefresh() {
        callApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // IndiaPriceListingFragment hides the bottom navigation, so it is shown again each time
        // this list returns to the front.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBottomNavigation();
        }
    }

    @Override
    public void onSuccessResponse(Object response, String apiName) {
        // A reply can arrive after the fragment is detached; returning early keeps it from
        // touching views that are no longer shown.
        if (!isAdded()) return;
        refreshLayout.setRefreshing(false);
        CacheManager.setCached(apiName);
        // The cast is unchecked, so the task must deliver a List of IndiaPriceCategoryItem for
        // this api name.
        catList = (List<IndiaPriceCategoryItem>) response;
        notifyList();
    }

    private void notifyList() {
        if (CommonUtil.isNonEmptyCollection(catList)) {
            emptyView.hide();
            for (IndiaPriceCategoryItem item : catList) {
                // Every fetched category is set expanded before display; rows loaded only from the
                // database do not pass through this step.
                item.setExpanded(true);
            }
        } else {
            emptyView.show("Categories unavailable...");
        }
        // Runs for an empty list too, so old rows are cleared when the server returns nothing.
        adapter.updateItems(catList);
    }

    @Override
    public void onErrorResponse(Status status, String apiName) {
        // requireContext would throw once detached, so the spinner reset and toast happen only
        // while attached.
        if (isAdded()) {
            refreshLayout.setRefreshing(false);
            CommonUtil.showToast(requireContext(), status.getMessage());
        }
    }
}
