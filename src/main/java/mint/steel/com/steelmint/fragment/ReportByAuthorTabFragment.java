/*
 * Shows the reports written by one author and lets the user bookmark them. onCreateView looks up
 * the views, reads the author id from the "authorDetails" argument, then posts one "reports"
 * request for page 1 filtered by that id. That order matters because callAPI builds its filter
 * from authorId. Each request runs in a BackgroundTask that answers through onSuccessResponse or
 * onErrorResponse with the tag it was started with. The switch on that tag decides whether to fill
 * the list, show an empty or error layout, or close the progress dialog opened by a bookmark call.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.ReportsAdapter;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.ReportFilters;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.model.ReportListingRequestModel;
import mint.steel.com.steelmint.model.ResponseBookmark;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

public class ReportByAuthorTabFragment extends SuperFragment {
    private RecyclerView authorRecyclerView;
    private View view;
    private ReportsAdapter reportsAdapter;
    private RelativeLayout preLoginLayout, noDataAvailable, somethingWrong;
    /**
     * Holds the list from the latest successful "reports" response; the adapter is given this same
     * list.
     */
    public List<ReportListingModel.Data> reportList;
     /**
      * Stays 0 when the arguments carry no author details, and is then sent as the author filter
      * as it is.
      */
     int authorId;

    private ProgressDialog progressDialog;



    public ReportByAuthorTabFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_report_by_author_tab, container, false);
        intializeUI();
        getDataFromBundle();
        callAPI();

        return view;
    }

    /**
     * Reads the serialized report entry passed under "authorDetails" and takes the author id from
     * its authorDetails field. A missing bundle or entry leaves authorId unchanged.
     */
    private void getDataFromBundle() {

        Bundle mBundle=getArguments();
        if(mBundle!=null){
            if(mBundle.getSerializable("authorDetails")!=null){
             ReportListingModel.Data model=(ReportListingModel.Data) mBundle.getSerializable("authorDetails");
             if(model!=null){
                 authorId= model.authorDetails.authorID;
             }
            }
        }
    }

    private void intializeUI() {
        authorRecyclerView = view.findViewById(R.id.author_recycler_view);
        preLoginLayout = view.findViewById(R.id.layout_pre_login);
        noDataAvailable = view.findViewById(R.id.no_data_available);
        somethingWrong = view.findViewById(R.id.something_wrong);
    }

    /**
     * Does nothing when offline, so the screen keeps its inflated layout with no list and no error
     * view. Only page 1 is requested, and this fragment has no scroll paging.
     */
    private void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            String token = CommonUtil.getAccessToken(getActivity());
            int memId = CommonUtil.getMemId(getActivity());
            // Only the last filter slot is set, which narrows the listing to authorId.
            ReportFilters filters = new ReportFilters(null, null, null, null,authorId);
            String param = APIUtils.getJson(new ReportListingRequestModel(token, memId, 1, filters, "viewArchive"));
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "reports", param, null);
            new BackgroundTask(getActivity(), this, "reports", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }



    /**
     * Reveals the pre-login layout when no user is logged in; nothing in this fragment hides it
     * again.
     */
    public boolean userIsLoggedIn() {
        if (!CommonUtil.isUserLoggedIn(getActivity())) {
            preLoginLayout.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens a non-cancelable dialog first, which the "delete/items" branch of onSuccessResponse or
     * onErrorResponse closes. Unlike the listing call, the token is also passed as request params.
     */
    public void removeBookmarks(DeleteItemRequest requestModel) {
        showProgressDialog("Removing from bookmarks");
        APIRequestDetails details = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(requestModel), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "delete/items", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void addBookmarks(DeleteItemRequest requestModel) {
        showProgressDialog("Adding to bookmarks...");
        APIRequestDetails details = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(requestModel), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "bookmark/add", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSuccessResponse(Object responseBean, String tag) {
        super.onSuccessResponse(responseBean, tag);
        String reponse = String.valueOf(responseBean.toString());
        ReportListingModel reportListingModel;
        try {
            switch (tag) {
                case "reports":
                    Type type1 = new TypeToken<ReportListingModel>() {
                    }.getType();
                    reportListingModel = new Gson().fromJson(reponse, type1);
                    // Only status code 1001 is treated as a listing; any other code shows the
                    // error layout and leaves any earlier list in place.
                    if (reportListingModel.status.getCode() == 1001) {
                        somethingWrong.setVisibility(View.GONE);
                        reportList = reportListingModel.data;
                        // A null or empty data list shows the no-data layout. Each successful
                        // response builds a new layout manager and adapter, replacing any list
                        // shown before.
                        if (reportList != null && reportList.size() > 0) {
                            noDataAvailable.setVisibility(View.GONE);
                            authorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            reportsAdapter = new ReportsAdapter(getActivity(), null, null, this, reportList);
                            authorRecyclerView.setAdapter(reportsAdapter);
                        } else {
                            noDataAvailable.setVisibility(View.VISIBLE);
                        }
                    } else {
                        somethingWrong.setVisibility(View.VISIBLE);
                    }
                    break;
                case "delete/items":
                    hideProgressDialog();
                    Type type2 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus status = new Gson().fromJson(responseBean.toString(), type2);
                    if(getActivity()!=null){
                        CommonUtil.showToast(getActivity(), status.status.getMessage());
                    }
                    break;
                case "bookmark/add":
                    hideProgressDialog();
                    // No JSON is parsed here: the toast appears only when the task already
                    // delivered a ResponseBookmark object, otherwise the dialog just closes.
                    if (getActivity() != null && responseBean instanceof ResponseBookmark) {
                        CommonUtil.showToast(getActivity(), ((ResponseBookmark) responseBean).getStatus().getMessage());
                    }
                    break;
            }
        } catch (JsonSyntaxException e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);
        if (tag.equals("reports")) {
            somethingWrong.setVisibility(View.VISIBLE);
        }else if(tag.equals("bookmark/add")||tag.equals("delete/items")){
            hideProgressDialog();
        }
        if(getActivity()!=null)
        CommonUtil.showToast(getActivity(), status.getMessage());
    }

    /**
     * Opens a ReportsArchiveFragment with the caller's bundle through MainActivity, passing this
     * class name. Does nothing once detached.
     */
    public void gotoReportsDetail(Bundle bundle) {
        if(getActivity()==null)
            return;
        ReportsArchiveFragment fragment = new ReportsArchiveFragment();
        ((MainActivity) getActivity()).gotoFragment(fragment, bundle, ReportByAuthorTabFragment.this.getClass().getName(), getActivity());
    }


    /**
     * Each call creates a new dialog and overwrites the field, so hideProgressDialog can only
     * close the most recent one.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Clearing the reference makes a second call a no-op.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
