/*
 * Lists the user's recently viewed forex items and lets them add or remove each one from their
 * portfolio. The list is first built from the local recent-forex table, then the item IDs are
 * posted to the "currencies" endpoint. The reply is written back to the local store, and the
 * adapter is refilled from that table. Network results come back through onSuccessResponse and
 * onErrorResponse, routed by tag string. A portfolio change posts to "portfolio/addItem", shows
 * the server's message and then re-runs the sync.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PriceCurrencyForexAdapter;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.CurrencyForexAddPortfolioRequest;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TableRecentForex;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.StoreToLocalDBTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.CurrencyUtils;

public class RecentViewForexFragment extends SMFragment implements EventItemClickListener, CallBackInterface {

    private RecyclerView recyclerRecentPrices;
    private ProgressBar recentPriceProgressBar;
    /**
     * Null until the runnable posted by setupRecentForex has run; the store callback checks for
     * that before updating it.
     */
    private PriceCurrencyForexAdapter priceCurrencyForexAdapter;
    private String parentEvent;

    private TextView recentPricesStatusLabel;

    private ProgressDialog progressDialog;

    private View root;

    /**
     * Defers list setup to a later turn of the message loop of the thread that created it.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.recent_view_prices_fragment, container, false);
        initUI();
        setupRecentForex();
        return root;
    }

    private void initUI() {
        recyclerRecentPrices = root.findViewById(R.id.recycler_recent_prices);
        recentPriceProgressBar = root.findViewById(R.id.progress_recent_prices);
        recentPricesStatusLabel = root.findViewById(R.id.txt_recent_price_status);
        mHandler = new Handler();
    }

    /**
     * Sends nothing when offline or when there are no IDs, so an empty recent list makes no
     * request. The progress bar is hidden before the task is queued. The reply arrives under the
     * "currencies" tag in onSuccessResponse.
     */
    private void callRecentSyncAPI(List<String> priceRequestedIDs) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (CommonUtil.isNonEmptyCollection(priceRequestedIDs)) {
                PriceListingRequest priceListingRequest = new PriceListingRequest(CurrencyUtils.getCurrency("currency_price_listing"), CommonUtil.getAccessToken(getContext()), new Filter(priceRequestedIDs, true), "recentView", -1);
                recentPriceProgressBar.setVisibility(View.GONE);
                String jsonPriceStringRequest = APIUtils.getJson(priceListingRequest);
                APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "currencies", jsonPriceStringRequest, null);
                new BackgroundTask(getActivity(), this, "currencies", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    public void setupRecentForex() {
        // Re-binding here lets this public method run on its own once root is inflated; it also
        // replaces mHandler.
        initUI();
        // The local read and adapter setup run in a posted runnable, after onCreateView has
        // returned root. An empty table shows the status label and still attaches an empty
        // adapter.
        mHandler.post(() -> {
            List<TableRecentForex> recentPricesListData = CommonUtil.getTableRecentForexFromLocalDb();
            List<CurrencyModel.Data> prices = new ArrayList<>();
            List<String> priceRequestedIDs = new ArrayList<>();
            if (CommonUtil.isNonEmptyCollection(recentPricesListData)) {
                for (TableRecentForex recentPrice : recentPricesListData) {
                    // Each stored row yields a display item and its ID in the same order; for
                    // example, three rows give three list items and three IDs for the sync
                    // request.
                    prices.add(recentPrice.toPriceListData());
                    priceRequestedIDs.add(recentPrice.itemID);
                }
                recentPricesStatusLabel.setVisibility(View.GONE);
            } else {
                recentPricesStatusLabel.setText("No recently viewed prices...");
                recentPricesStatusLabel.setVisibility(View.VISIBLE);
            }
            recyclerRecentPrices.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            priceCurrencyForexAdapter = new PriceCurrencyForexAdapter(getActivity(), prices, this);
            recyclerRecentPrices.setAdapter(priceCurrencyForexAdapter);
            callRecentSyncAPI(priceRequestedIDs);
        });

    }

    private void showProgressDialog(String message) {
        // Each call creates a new dialog and overwrites the field, so hideProgressDialog only
        // dismisses the last one stored. The dialog is cancelable, so the user can close it before
        // the reply arrives.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Reads the same local table as setupRecentForex but keeps only the IDs, so a resync can run
     * without rebuilding the adapter.
     */
    private List<String> getRecentPriceIds() {
        List<TableRecentForex> recentPricesListData = CommonUtil.getTableRecentForexFromLocalDb();
        List<String> priceRequestedIDs = new ArrayList<>();
        if (CommonUtil.isNonEmptyCollection(recentPricesListData)) {
            for (TableRecentForex recentPrice : recentPricesListData) {
                priceRequestedIDs.add(recentPrice.itemID);
            }
        }
        return priceRequestedIDs;
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        try {
            switch (tag) {
                case "currencies":
                    recentPriceProgressBar.setVisibility(View.GONE);
                    List<CurrencyModel.Data> listData = new ArrayList<>();
                    // The response is turned back into JSON with toString and re-parsed as
                    // CurrencyModel. Only status code 1001 replaces the empty default list, so any
                    // other code passes an empty list to the store task.
                    if (response instanceof PriceListingResponse) {
                        Type type = new TypeToken<CurrencyModel>() {
                        }.getType();
                        CurrencyModel currencyModel = new Gson().fromJson(response.toString(), type);
                        if (currencyModel != null) {
                            if (currencyModel.status.getCode() == 1001) {
                                listData = currencyModel.data;
                            }
                        }
                        // After storing, the list is reread from the local table rather than taken
                        // from listData, so the screen shows what was stored. isAdded skips view
                        // updates once the fragment has left its activity.
                        new StoreToLocalDBTask("DB_RECENT_FOREX", listData) {
                            @Override
                            protected void onPostExecute(Void aVoid) {
                                if (isAdded()) {
                                    if (priceCurrencyForexAdapter != null) {
                                        List<TableRecentForex> recentPricesListData = CommonUtil.getTableRecentForexFromLocalDb();
                                        List<CurrencyModel.Data> listings = new ArrayList<>();
                                        if (CommonUtil.isNonEmptyCollection(recentPricesListData)) {
                                            for (TableRecentForex recentPrice : recentPricesListData) {
                                                listings.add(recentPrice.toPriceListData());
                                            }
                                        }
                                        priceCurrencyForexAdapter.updateDataItems(listings);
                                        // A count of zero after the refresh shows the empty-state
                                        // label; otherwise the label is hidden.
                                        if (priceCurrencyForexAdapter.getItemCount() <= 0) {
                                            recentPricesStatusLabel.setText("No recently viewed prices...");
                                            recentPricesStatusLabel.setVisibility(View.VISIBLE);
                                        } else {
                                            recentPricesStatusLabel.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }.execute();


                    }
                    break;

                case "portfolio/addItem":
                    hideProgressDialog();
                    // The server's status message is shown through MainActivity, then
                    // reloadFragment fetches the recent list again after the change.
                    ListingStatus listingStatus = new Gson().fromJson(response.toString(), ListingStatus.class);
                    if (listingStatus != null && getActivity() != null) {
                        ((MainActivity) getActivity()).showPortfolioStatus(listingStatus.status.getMessage());
                        reloadFragment();
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Failures in either branch are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(Status status, String error) {
        // Routing uses the error string; only the listed values clear their progress UI, and any
        // other value does nothing.
        switch (error) {
            case "recentPrices":
                recentPriceProgressBar.setVisibility(View.GONE);
                break;

            case "portfolio/addItem":
                hideProgressDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void reloadFragment() {
        // Uses IDs reread from the local table, not the IDs gathered during setup.
        callRecentSyncAPI(getRecentPriceIds());
    }

    @Override
    public void onCurrencyForexItemClick(CurrencyModel.Data data, int position, String action) {
        // Actions are matched ignoring case. Show-more opens PriceDetailsFragment with the item
        // under "currenciesDataListing". Remove and add build a portfolio item with flag 0 and
        // flag 1. Unknown actions do nothing.
        if (action.equalsIgnoreCase("actionShowMore")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("currenciesDataListing", data);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).gotoFragment(new PriceDetailsFragment(), bundle, getClass().getName(), getActivity());
            }
        } else if (action.equalsIgnoreCase("actionRemoveFromPortfolio")) {
            changePortfolioCurrency(new CurrencyForexAddPortfolioRequest.PortfolioItem(data.itemID, 0));
        } else if (action.equalsIgnoreCase("actionAddToPortfolio")) {
            changePortfolioCurrency(new CurrencyForexAddPortfolioRequest.PortfolioItem(data.itemID, 1));
        }
    }

    public void changePortfolioCurrency(CurrencyForexAddPortfolioRequest.PortfolioItem portfolioItem) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // Flag 1 means adding, and any other flag is shown as removing; for example, flag 0
            // from the remove action shows "Removing from portfolio...". When offline, no dialog
            // appears and no request is sent.
            if (portfolioItem.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else {
                showProgressDialog("Removing from portfolio...");
            }

            String jsonPortfolioStringRequest = APIUtils.getJson(new CurrencyForexAddPortfolioRequest(portfolioItem, CommonUtil.getAccessToken(getActivity())));
            // The access token goes both in the JSON body and in the request params.
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "portfolio/addItem", jsonPortfolioStringRequest, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "portfolio/addItem", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
