/*
 * Shows the user's saved price comparisons in a pull-to-refresh list and lets them delete one or
 * open it in the comparison graph screen. Loading and deleting both start a BackgroundTask with
 * this fragment as the receiver. The endpoint string passed to the task is also the key that
 * onSuccessResponse and onErrorResponse switch on, so those strings must match exactly. The
 * fetched rows are kept in list and in local storage, and deletes edit that same list. The graph
 * screen gets its date range from a parent ComparisonFragment, and a RESULT_OK from it triggers a
 * fresh fetch.
 */
package mint.steel.com.steelmint.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.PriceCompareGraphActivity;
import mint.steel.com.steelmint.adapters.SavedComparisonAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ListSavedComparisonResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class ComparisonSavedFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SavedComparisonAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private View view;
    /**
     * Only replaced when a fetch returns at least one row, so an empty response leaves the last
     * non-empty list here while the screen shows the empty state.
     */
    private List<ListSavedComparisonResponse.Data> list;
    private int PERMISSION_REQUEST = 100;
    private boolean isAllPermissionGiven;
    private ProgressDialog progressDialog;
    /**
     * The row sent for deletion, remembered so the success handler knows which object to take out
     * of list.
     */
    private ListSavedComparisonResponse.Data deleteItemID;


    public ComparisonSavedFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initializeUI must run before fetchSavedComparison because the fetch uses swipeRefresh
        // and emptyView.
        view = inflater.inflate(R.layout.fragment_saved_comparison, container, false);
        initializeUI();
        fetchSavedComparison();

        return view;
    }

    /**
     * Without a connection no task starts; the spinner is stopped and the empty view shows a
     * network message instead.
     */
    public void fetchSavedComparison() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            swipeRefresh.setRefreshing(true);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "prices/compare/savedlist", null, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "prices/compare/savedlist", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefresh.setRefreshing(false);
            emptyView.show("Check your network");
        }

    }

    /**
     * The adapter is updated in both branches, so the rows always follow data while the empty view
     * covers the null or empty case.
     */
    public void setAdapter(List<ListSavedComparisonResponse.Data> data) {
        if (data == null || data.isEmpty()) {
            emptyView.show("No saved comparison");
        } else
            emptyView.hide();
        adapter.updateDataItems(data);
    }

    private void initializeUI() {
        recyclerView = view.findViewById(R.id.recycler_saved_comparison);
        emptyView = view.findViewById(R.id.empty_view);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        emptyView.hide();
        // The Refresh button hides the message first so it does not stay over the list while the
        // new fetch runs.
        emptyView.setPrimaryAction("Refresh", view -> {
            emptyView.hide();
            fetchSavedComparison();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // list is still null the first time this runs, so the adapter starts with no data until
        // the first response arrives.
        adapter = new SavedComparisonAdapter(getActivity(), this, list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Offline, this does nothing and shows no message. When online, the modal progress dialog
     * stays up until either response handler for "delete/items" dismisses it.
     */
    public void removeSavedComparison(ListSavedComparisonResponse.Data item) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Deleting comparison...");
            deleteItemID = item;
            // Asks the server to delete an item of kind "price" / "compare", identified by the
            // row's itemID.
            DeleteItemRequest request = new DeleteItemRequest(item.itemID, "price", "compare");
            String jsonString = APIUtils.getJson(request);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "delete/items", jsonString, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "delete/items", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Nothing happens unless a host activity exists, the parent is a ComparisonFragment, and a
     * connection is available.
     */
    public void gotoCompareActivity(Bundle bundle) {
        if (getActivity() != null) {
            if (getParentFragment() instanceof ComparisonFragment && CommonUtil.isInternetConnectivityAvailable(getContext())) {
                long minDateRange = ((ComparisonFragment) getParentFragment()).getMinDateRange();
                long maxDateRange = ((ComparisonFragment) getParentFragment()).getMaxDateRange();
                // A negative minimum means the parent has no usable range yet. It only blocks
                // timeline-change requests: with minDateRange = -2 the user sees "Unable to change
                // timeline...", with -1 they see "Please wait..."; either way the method returns
                // without launching. Other requests go ahead and carry the negative value.
                if (bundle.containsKey("requestTimelineChange") && minDateRange < 0) {
                    if (minDateRange == -2)
                        CommonUtil.showToast(getActivity(), "Unable to change timeline...");
                    else
                        CommonUtil.showToast(getActivity(), "Please wait while data refreshed...");
                    return;
                }
                bundle.putLong("minDateRange", minDateRange);
                bundle.putLong("maxDateRange", maxDateRange);
                Intent intent = new Intent(getContext(), PriceCompareGraphActivity.class);
                intent.putExtras(bundle);
                // Launched for a result so onActivityResult can refetch when the graph screen
                // reports a change.
                startActivityForResult(intent, PriceCompareGraphActivity.REQUEST_CODE_SHOW_GRAPH);
            }
        }
    }

    @Override
    public void onSuccessResponse(Object responseObject, String requestFor) {
        super.onSuccessResponse(responseObject, requestFor);
        String response = responseObject.toString();
        switch (requestFor) {
            case "prices/compare/savedlist":
                swipeRefresh.setRefreshing(false);
                // A TypeToken is used so Gson can build the response class, including its generic
                // list of Data rows.
                Type type = new TypeToken<ListSavedComparisonResponse>() {
                }.getType();
                ListSavedComparisonResponse responseData = new Gson().fromJson(response, type);
                if (responseData != null) {
                    if (responseData.data != null && !responseData.data.isEmpty()) {
                        this.list = responseData.data;
                        // Only non-empty results are cached under DB_SAVED_COMPARISON_LIST, so an
                        // empty reply does not overwrite the stored copy.
                        BackgroundTaskUtility.storeDataLocally("DB_SAVED_COMPARISON_LIST", responseData);
                    }
                    setAdapter(responseData.data);
                } else {
                    setAdapter(null);
                }
                break;
            case "delete/items":
                hideProgressDialog();
                // List.remove(Object) matches by equals, so this removes the exact row that
                // removeSavedComparison remembered.
                list.remove(deleteItemID);
                setAdapter(list);
                CommonUtil.showToast(getActivity(), getString(R.string.saved_comparison_removed));
                break;

        }
    }

    @Override
    public void onErrorResponse(Status status, String requestFor) {
        super.onErrorResponse(status, requestFor);
        switch (requestFor) {
            case "prices/compare/savedlist":
                swipeRefresh.setRefreshing(false);
                // A failed load shows the server's message in the empty view; the rows already in
                // the adapter are not cleared here.
                emptyView.show(status.getMessage());
                break;
            case "delete/items":
                hideProgressDialog();
                CommonUtil.showToast(getActivity(), status.getMessage());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission is checked, and the first denied one clears the flag and ends the loop.
        if (requestCode == PERMISSION_REQUEST) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionGiven = false;
                    break;
                }
            }

            if (!isAllPermissionGiven) {
                if (getActivity() != null) {
                    // checkSelfPermission exists only from API 23, so older devices never get sent
                    // to system Settings.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int hasWriteContactsPermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasWriteContactsPermission == PackageManager.PERMISSION_DENIED)
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);

                    }
                }
            }
        } else if (requestCode == 0) {
            // Request code 0 matches the Settings launches above, so this branch reopens Settings
            // as long as CommonUtil still reports a missing permission.
            if (CommonUtil.checkIfPermissionNotGIven(getActivity()))
                startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the graph screen triggers a refetch; every other result goes to
        // the superclass.
        if (requestCode == PriceCompareGraphActivity.REQUEST_CODE_SHOW_GRAPH && resultCode == Activity.RESULT_OK) {
            // Fetch Data
            fetchSavedComparison();
            Log.d("TAG", "onActivityResult: Handled from Same fragment");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh() {
        fetchSavedComparison();
    }

    private void showProgressDialog(String message) {
        // A new dialog is created on each call and the field keeps only the latest one, which
        // hideProgressDialog dismisses.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so a second hide call, such as from a later error, finds nothing to dismiss.
            progressDialog = null;
        }
    }

}
