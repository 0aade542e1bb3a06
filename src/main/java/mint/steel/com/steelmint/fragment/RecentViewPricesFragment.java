/*
 * Lists the prices the user recently viewed, first from the local database and then refreshed from
 * the server. setupRecentPrices reads the stored rows on the main-thread handler, fills a
 * PriceItemsAdapter with them and builds "itemID_priceType" keys, which callRecentSyncAPI sends as
 * a listing filter. When the "recentPrices" reply arrives, its data is written back through
 * StoreToLocalDBTask and the adapter is reloaded from the database, so the screen shows what the
 * database holds. Portfolio changes update the stored row at once, and a successful reply calls
 * reloadFragment to sync again.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PriceItemsAdapter;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.TableRecentPrices;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.StoreToLocalDBTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.CurrencyUtils;

/**
 * Item taps and actions are handled by the callback built in setupRecentPrices; this class
 * receives the BackgroundTask replies.
 */
public class RecentViewPricesFragment extends SMFragment implements EventItemClickListener, CallBackInterface {
    private View root;
    private RecyclerView recyclerRecentPrices;
    private ProgressBar recentPriceProgressBar;
    private TextView recentPricesStatusLabel;
    private PriceItemsAdapter recentPriceAdapter;
    private String parentEvent;
    /**
     * Created on the thread that runs initUI, which is the main thread during onCreateView, so
     * posted work runs there.
     */
    private Handler mHandler;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.recent_view_prices_fragment, container, false);
        initUI();
        setupRecentPrices();
        return root;
    }

    private void initUI() {
        recyclerRecentPrices = root.findViewById(R.id.recycler_recent_prices);
        recentPriceProgressBar = root.findViewById(R.id.progress_recent_prices);
        recentPricesStatusLabel = root.findViewById(R.id.txt_recent_price_status);
        mHandler = new Handler();
    }

    private void callRecentSyncAPI(List<String> recentIDs) {
        // Nothing is sent offline or when no recent prices are stored.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity()) && CommonUtil.isNonEmptyCollection(recentIDs)) {

            Filter filter = new Filter(recentIDs);
            // The request asks for the "listing" type in the currency stored under
            // currency_price_listing, narrowed by the filter of recent keys.
            PriceListingRequest priceListingRequest = new PriceListingRequest(CurrencyUtils.getCurrency("currency_price_listing"),
                    CommonUtil.getAccessToken(getContext()), filter, "listing", -1);

            // The bar is hidden before the request goes out, so no indicator shows during the
            // sync.
            recentPriceProgressBar.setVisibility(View.GONE);
            String json = APIUtils.getJson(priceListingRequest);
            // No query parameters are attached, and the token travels in the request body. The
            // "recentPrices" tag routes the reply.
            APIRequestDetails request = new APIRequestDetails("POST", "prices", json, null);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), RecentViewPricesFragment.this,
                    "recentPrices", request);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setupRecentPrices() {
        // Repeating initUI lets this public method run on its own, as long as root has already
        // been inflated.
        initUI();
        // Because the work is posted rather than run inline, the database read and list setup
        // happen on a later main-thread pass, after onCreateView has returned.
        mHandler.post(() -> {
            List<TableRecentPrices> tableRecentPrices = CommonUtil.getTableRecentPricesFromLocalDb();
            List<PriceListData> recentPrices = new ArrayList<>();
            List<String> recentIDs = new ArrayList<>();
            if (CommonUtil.isNonEmptyCollection(tableRecentPrices)) {
                //Convert from db to model
                for (TableRecentPrices tableRecentPrice : tableRecentPrices) {
                    recentPrices.add(tableRecentPrice.toPriceListData());
                    // Each key joins item ID and price type with an underscore; for example, item
                    // 42 of type spot becomes "42_spot".
                    recentIDs.add(tableRecentPrice.itemID + "_" + tableRecentPrice.priceType);
                }
                // The status label shows only when the database held no rows.
                recentPricesStatusLabel.setVisibility(View.GONE);
            } else {
                recentPricesStatusLabel.setText("No recently viewed prices...");
                recentPricesStatusLabel.setVisibility(View.VISIBLE);
            }

            // The callback sends taps to gotoPriceDetails and portfolio actions to
            // changePortfolio, and ignores other tags. A removed item stays in the list until a
            // sync reloads it from the database.
            recentPriceAdapter = new PriceItemsAdapter(getContext(), recentPrices, new MultiLevelRecyclerCallback<PriceListData>() {
                @Override
                public void onItemClicked(PriceListData priceListData) {
                    gotoPriceDetails(priceListData);
                }

                @Override
                public void onItemAction(PriceListData priceListData, int position, String tag) {
                    switch (tag) {
                        case "actionAddToPortfolio":
                            PricesAddPortfolioRequest.PortfolioItem addRequest =
                                    new PricesAddPortfolioRequest.PortfolioItem(priceListData.itemID, priceListData.priceType, 1);
                            changePortfolio(addRequest);
                            break;
                        case "actionRemoveFromPortfolio":
                            PricesAddPortfolioRequest.PortfolioItem removeRequest =
                                    new PricesAddPortfolioRequest.PortfolioItem(priceListData.itemID, priceListData.priceType, 0);
                            changePortfolio(removeRequest);
                            break;
                    }
                }
            });
            recyclerRecentPrices.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerRecentPrices.setAdapter(recentPriceAdapter);

            //Sync the latest data for these prices from the API in the background
            callRecentSyncAPI(recentIDs);
        });
    }

    /**
     * Offline, the method returns before anything changes. Otherwise it queues the request and
     * then updates the stored recent-price row right away, without waiting for the server's
     * answer.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioItem) {
        if (!CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            return;
        }
        if (portfolioItem.getFlag() == 1) {
            showProgressDialog("Adding to portfolio...");
        } else {
            showProgressDialog("Removing from portfolio...");
        }
        String json = APIUtils.getJson(new PricesAddPortfolioRequest(portfolioItem, "price"));
        APIRequestDetails request = new APIRequestDetails("POST", "portfolio/addItem", json,
                APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), RecentViewPricesFragment.this,
                "portfolio/addItem", request);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        CommonUtil.updateRecentPriceItemPortfolioStatus(portfolioItem);
    }

    private void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        // Unlike the portfolio screen's dialog, this one can be cancelled; if the user dismisses
        // it, hideProgressDialog finds it not showing and keeps the reference.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void gotoPriceDetails(PriceListData priceListData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("prices", priceListData);
        // The parent event is passed on with a "_recent_prices" suffix only when it holds a valid
        // string.
        if (CommonUtil.isValidString(parentEvent)) {
            bundle.putString("parent_event", parentEvent + "_recent_prices");
        }
        if (getActivity() != null) {
            Fragment fragment = new PriceDetailsFragment();
            // Registers this fragment as the target with request code 131, so the details screen
            // can return a result to it.
            fragment.setTargetFragment(RecentViewPricesFragment.this, 131);
            ((MainActivity) getActivity()).gotoFragment(fragment, bundle, getClass().getName(), getActivity());
        }
    }

    @Override
    public void reloadFragment() {
        // Reads the keys from the database again instead of reusing those from setupRecentPrices,
        // so rows stored since then are synced too.
        callRecentSyncAPI(getRecentPriceIds());
    }

    private List<String> getRecentPriceIds(){
        List<TableRecentPrices> tableRecentPrices = CommonUtil.getTableRecentPricesFromLocalDb();
        List<String> recentIDs = new ArrayList<>();
        if (CommonUtil.isNonEmptyCollection(tableRecentPrices)) {
            for (TableRecentPrices tableRecentPrice : tableRecentPrices) {
                recentIDs.add(tableRecentPrice.itemID + "_" + tableRecentPrice.priceType);
            }
        }
        return recentIDs;
    }

    @Override
    public void onSuccessResponse(Object result, String requestTag) {
        try {
            switch (requestTag) {
                case "recentPrices":
                    recentPriceProgressBar.setVisibility(View.GONE);
                    // Here the reply is expected as an already parsed PriceListingResponse; a
                    // result of any other type is ignored.
                    if (result instanceof PriceListingResponse) {
                        PriceListingResponse priceListingResponse1 = ((PriceListingResponse) result);
                        List<PriceListData> history = priceListingResponse1.data;
                        // The rows are written off the main thread. onPostExecute then reads the
                        // list back, so the adapter shows what the database now holds.
                        new StoreToLocalDBTask("DB_RECENT_PRICES", history) {
                            @Override
                            protected void onPostExecute(Void result) {
                                //Check if fragment is not alive, do not update adapter
                                if (!isAdded() || recentPriceAdapter == null) {
                                    return;
                                }
                                //Update UI
                                recentPriceAdapter.updateDataItems(CommonUtil.getRecentPriceListFromLocalDb());
                                // The label follows the adapter's count after the reload.
                                if (recentPriceAdapter.getItemCount() <= 0) {
                                    recentPricesStatusLabel.setText("No recently viewed prices...");
                                    recentPricesStatusLabel.setVisibility(View.VISIBLE);
                                } else {
                                    recentPricesStatusLabel.setVisibility(View.GONE);
                                }
                            }
                        }.execute();
                    }
                    break;
                case "portfolio/addItem":
                    hideProgressDialog();
                    // Unlike the recent listing, this reply is parsed from its string form.
                    ListingStatus loginStatus = new Gson().fromJson(result.toString(), ListingStatus.class);
                    // A parsed reply shows the server message and syncs the list again, which
                    // picks up the portfolio change.
                    if (loginStatus != null && getActivity() != null) {
                        ((MainActivity) getActivity()).showPortfolioStatus(loginStatus.status.getMessage());
                        reloadFragment();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(mint.steel.com.steelmint.model.Status status, String requestTag) {
        // Failures only clear the indicators; no message is shown, and the list keeps its local
        // rows.
        switch (requestTag) {
            case "recentPrices":
                recentPriceProgressBar.setVisibility(View.GONE);
                break;
            case "portfolio/addItem":
                hideProgressDialog();
                break;
        }
    }
}
