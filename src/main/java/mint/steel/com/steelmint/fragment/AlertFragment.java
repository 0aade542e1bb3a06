/*
 * Shows the user's price and tender alerts in two lists, and lets the user page through them, edit
 * a tender alert's day count, toggle or delete alerts, and add price items to the portfolio.
 * onCreateView looks up the views, wires the click handlers and fires two listing requests. Each
 * request runs on a BackgroundTask that is given this fragment and a string key, and
 * onSuccessResponse and onErrorResponse switch on that key to parse the JSON with Gson and update
 * the lists, toasts and progress dialog. Both adapters receive this fragment, and the public
 * methods tenderEdit, deleteAlert, toggleAlert and changePortfolio start the popup and the other
 * requests. Fields carry state between calls: deleteAlert saves the id and type that the delete
 * response filters by, and tenderEdit saves the id and day limit that submit and setAlert read.
 */
package mint.steel.com.steelmint.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.AlertPricesAdapter;
import mint.steel.com.steelmint.adapters.AlertTendersAdapter;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.SetAlertRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.model.TendersListingRequest;
import mint.steel.com.steelmint.model.ToggleAlertRequest;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * The overrides of onSuccessResponse and onErrorResponse below call SuperFragment's versions
 * before their own handling.
 */
public class AlertFragment extends SuperFragment {
    View view, back, backgroundBlack, header;
    RecyclerView pricerecycler, tenderrecycler;
    AlertPricesAdapter alertPricesAdapter;
    AlertTendersAdapter alertTendersAdapter;
    List<PriceListData> priceListData;
    List<TenderListingResponse.Data> tendersList;
    LinearLayout alertset, tenderinputdetail, loadMorePrices, loadMoreTenders, priceLayout,tenderLayout;
    RelativeLayout alertPopup, alertNA, submit;
    ImageView close;
    private ProgressDialog progressDialog;
    TextView txtNumberOfDays, txtDayOrDays, txtIncreaseDate, txtDecreaseDate;
    /**
     * Upper bound for the day counter in the edit popup, parsed from the tender's daysToGoVal in
     * tenderEdit.
     */
    private long daysFromNow;
    /**
     * Row counts requested by the load-more buttons; both start at 0 and grow by 5 per tap.
     */
    int priceSize, tenderSize;
    /**
     * Saved by deleteAlert and read back when the delete/items response arrives.
     */
    int deleteItemID;
    ShimmerRecyclerView shimmerPrices, shimmerTenders;

    /**
     * Either "tender" or "price", chosen by the caller of deleteAlert and matched in the
     * delete/items branch.
     */
    String deleteKey;
    /**
     * Tender item id saved by tenderEdit and sent by setAlert.
     */
    int setAlertItemID;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_alert, container, false);

        // Must run first, because every call below uses the views it looks up.
        InitUI();//view initialization

        setupHeaderFooter();

        setListener();

        // The shimmer started in InitUI stays until a response or an error for each list arrives.
        callAPI();//to get the prices and tenders listing

        return view;
    }

    private void setupHeaderFooter() {

        TextView txtHeader = view.findViewById(R.id.txt_header_title);
        txtHeader.setText(R.string.alerts);

        // Inside EventDashboardActivity the fragment's own toolbar is hidden, and inside
        // MainActivity the host's bottom navigation is hidden instead.
        if (getActivity() instanceof EventDashboardActivity) {
            header.setVisibility(View.GONE);
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
    }

    /**
     * Binds the price list when priceListData has rows, and hides the price section otherwise. The
     * adapter is built only on the first call, with the list of that call, and later calls reuse
     * it.
     */
    private void setAdapterPrices() {
        if (priceListData != null && !priceListData.isEmpty()) {
            priceLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager updatesLayoutManager = new LinearLayoutManager(getActivity());
            pricerecycler.setLayoutManager(updatesLayoutManager);
            if (alertPricesAdapter == null) {
                alertPricesAdapter = new AlertPricesAdapter(getActivity(), priceListData, AlertFragment.this);
            }
            pricerecycler.setAdapter(alertPricesAdapter);
            shimmerPrices.hideShimmerAdapter();
            pricerecycler.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the price side, this builds a new AlertTendersAdapter on every call. hideShimmer at
     * the end lets an emptied tender list hide its section and, when prices are also empty, show
     * alertNA.
     */
    private void setAdapterTenders() {
        if (tendersList != null && !tendersList.isEmpty()) {
            tenderLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getActivity());
            tenderrecycler.setLayoutManager(linearlayoutmanager);
            alertTendersAdapter = new AlertTendersAdapter(getActivity(), AlertFragment.this, tendersList);
            tenderrecycler.setAdapter(alertTendersAdapter);
            shimmerTenders.hideShimmerAdapter();
            tenderrecycler.setVisibility(View.VISIBLE);
        } else {
            tenderLayout.setVisibility(View.GONE);
        }
        hideShimmer();
    }

    private void setListener() {
        back.setOnClickListener(v -> {
            // The fragment manager can be null once the fragment is detached, so the pop is
            // skipped then.
            if (getFragmentManager() != null)
                getFragmentManager().popBackStackImmediate();
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundBlack.setVisibility(View.GONE);
                // Slides the popup 500 pixels down over one second, and the dim background is
                // removed at the same time.
                Animation a = new TranslateAnimation(0, 0, 0, 500);
                a.setDuration(1000);
                a.setFillBefore(true);
                alertPopup.startAnimation(a);
                alertPopup.setVisibility(View.GONE);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A count above daysFromNow gets a shake and no request. For example, with
                // daysFromNow 3, a text of 5 shakes, while a text of 2 calls setAlert.
                if (Integer.parseInt(txtNumberOfDays.getText().toString()) > daysFromNow) {
                    AnimationUtility.shakeView(alertPopup, getActivity());
                } else {
                    // setAlert reads txtNumberOfDays and setAlertItemID, so the popup must have
                    // been opened through tenderEdit.
                    setAlert();
                    Animation a = new TranslateAnimation(0, 0, 0, 500);
                    a.setDuration(1000);
                    a.setFillBefore(true);
                    alertPopup.startAnimation(a);
                    alertPopup.setVisibility(View.GONE);
                    tenderinputdetail.setVisibility(View.GONE);
                }
            }
        });

        loadMorePrices.setOnClickListener(v -> {
            // With 12 prices, taps give 5, then 10, then 15, which is at least 12, so the button
            // hides. The adapter receives only the count.
            priceSize = priceSize + 5;

            if (priceSize >= priceListData.size())
                loadMorePrices.setVisibility(View.GONE);
            else
                loadMorePrices.setVisibility(View.VISIBLE);
            alertPricesAdapter.updateList(priceSize);
            alertPricesAdapter.notifyDataSetChanged();
        });

        loadMoreTenders.setOnClickListener(v -> {
            // Works the same as the price button, passing the count through loadMore.
            tenderSize = tenderSize + 5;

            if (tenderSize >= tendersList.size())
                loadMoreTenders.setVisibility(View.GONE);
            else
                loadMoreTenders.setVisibility(View.VISIBLE);
            alertTendersAdapter.loadMore(tenderSize);
            alertTendersAdapter.notifyDataSetChanged();
        });
        txtIncreaseDate.setOnClickListener(v -> {
            // Steps up by one only while the result stays within daysFromNow. For example, with
            // daysFromNow 3, a count of 2 becomes 3 "days", but 3 stays 3. A result of 1 or less
            // is set to 1 with "day".
            int numberOfDays = Integer.parseInt(txtNumberOfDays.getText().toString());

            numberOfDays = numberOfDays + 1;
            if (numberOfDays <= daysFromNow) {
                if (numberOfDays > 1) {
                    txtDayOrDays.setText("days");
                } else {
                    numberOfDays = 1;
                    txtDayOrDays.setText("day");
                }
                txtNumberOfDays.setText(String.valueOf(numberOfDays));
            }
        });
        txtDecreaseDate.setOnClickListener(v -> {
            // Steps down by one with a floor of 0. For example, 3 becomes 2 "days", 1 becomes 0
            // "day", and 0 stays 0.
            int numberOfDays = Integer.parseInt(txtNumberOfDays.getText().toString());
            numberOfDays = numberOfDays - 1;
            if (numberOfDays > 0) {
                txtDayOrDays.setText("days");
            } else {
                numberOfDays = 0;
                txtDayOrDays.setText("day");
            }
            txtNumberOfDays.setText(String.valueOf(numberOfDays));
        });
    }

    /**
     * Starts both shimmer placeholders and keeps the load-more buttons hidden until a listing
     * response shows them.
     */
    private void InitUI() {
        backgroundBlack = view.findViewById(R.id.background);
        back = view.findViewById(R.id.relative_back);
        header = view.findViewById(R.id.toolbar);
        pricerecycler = view.findViewById(R.id.prices_recycler);
        tenderrecycler = view.findViewById(R.id.tenders_recycler);
        alertset = view.findViewById(R.id.alert_set);
        tenderinputdetail = view.findViewById(R.id.alert_tender_input);
        alertPopup = view.findViewById(R.id.alert_popup);
        close = view.findViewById(R.id.close_icon);
        submit = view.findViewById(R.id.submit_alert_btn);
        priceLayout = view.findViewById(R.id.prices);
        tenderLayout = view.findViewById(R.id.tender_layout);
        loadMoreTenders = view.findViewById(R.id.load_more_tender);
        loadMorePrices = view.findViewById(R.id.load_more_prices);
        shimmerPrices = view.findViewById(R.id.shimmer_prices);
        shimmerTenders = view.findViewById(R.id.shimmer_tenders);
        txtNumberOfDays = view.findViewById(R.id.txt_number_of_days);
        txtDayOrDays = view.findViewById(R.id.txt_day_or_days);
        txtIncreaseDate = view.findViewById(R.id.increase_days);
        txtDecreaseDate = view.findViewById(R.id.decrease_days);
        alertNA = view.findViewById(R.id.alert_na);

        shimmerTenders.showShimmerAdapter();
        shimmerPrices.showShimmerAdapter();
        loadMorePrices.setVisibility(View.GONE);
        loadMoreTenders.setVisibility(View.GONE);
    }


    /**
     * Remembers the item id for setAlert and slides the popup up from 500 pixels below; fillAfter
     * keeps it at the end position. It also shows the tender input, hides alertset, then sets the
     * day limit and the counter.
     */
    public void tenderEdit(TenderListingResponse.Data data) {
        backgroundBlack.setVisibility(View.VISIBLE);
        setAlertItemID = data.itemID;
        alertPopup.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(0, 0, 500, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        alertPopup.startAnimation(animation);
        tenderinputdetail.setVisibility(View.VISIBLE);
        alertset.setVisibility(View.GONE);
        try {
            // The value is trimmed before parsing. On a NumberFormatException the previous
            // daysFromNow stays, which is 0 until some parse succeeds.
            daysFromNow = Long.parseLong(data.daysToGoVal.trim());
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());

        }
        // The counter starts at the tender's saved xDaysBeforeExpiry, and the label is "day"
        // whatever that value is.
        txtNumberOfDays.setText(String.valueOf(data.xDaysBeforeExpiry));
        txtDayOrDays.setText("day");

    }

    /**
     * Both requests go out together and can answer in either order; hideShimmer copes with either
     * order. Without connectivity nothing is sent, so both shimmers keep running.
     */
    private void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            callPricesAPI();//to get the prices listing
            callTendersApi();//to get the tenders listing
        }
    }

    private void callPricesAPI() {
        // The access token goes into the JSON body and, through APIUtils.getParams, into the
        // request parameters.
        String json = APIUtils.getJson(new PriceListingRequest(CommonUtil.getAccessToken(getActivity())
                , null,"alert", "Currency", 1));

        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "prices", json, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        // The key "prices" given here selects the matching case in onSuccessResponse.
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "prices", apiRequestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void callTendersApi() {
        String json = APIUtils.getJson(new TendersListingRequest(CommonUtil.getAccessToken(getActivity())
                , 1,"alert",null));

        // Posts to "tenders", and the response is handled under the same key.
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "tenders", json, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getContext(), this, "tenders", apiRequestDetails);
        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the tender id from tenderEdit and the counter text to alerts/add. Without connectivity
     * no dialog opens and nothing is sent, but submit still hides the popup.
     */
    public void setAlert() {
        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            showProgressDialog("Editing Alert...");

            String json = APIUtils.getJson(new SetAlertRequest(setAlertItemID, txtNumberOfDays.getText().toString(), ""));
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "alerts/add", json, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "alerts/add", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    //adds or removes a price item from the portfolio
    //item - portfolio item that has information about the item that has need to be selected/de-selected(price item in this case)
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem item) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // A flag of 1 picks the adding message, and any other flag picks the removing one.
            showProgressDialog(item.getFlag() == 1 ? "Adding to portfolio..." : "Removing from portfolio...");

            String json = APIUtils.getJson(new PricesAddPortfolioRequest(item, "price"));//prepare the json request obj to add/remove the portfolio
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "portfolio/addItem", json, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "portfolio/addItem", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Dispatches on the key that was passed to the BackgroundTask, and each branch parses the body
     * into the type it expects. The action branches close the progress dialog, which the listing
     * branches never open.
     */
    @Override
    public void onSuccessResponse(Object response, String key) {
        super.onSuccessResponse(response, key);

        String resp = response.toString();

        switch (key) {

            case "tenders":
                try {

                    Type type = new TypeToken<TenderListingResponse>() {
                    }.getType();
                    TenderListingResponse tenderListingResponse = new Gson().fromJson(resp, type);
                    // A null data field leaves tendersList null, which hideShimmer treats as not
                    // loaded, so the tender shimmer keeps running.
                    tendersList = tenderListingResponse.data;

                    if (tendersList != null && !tendersList.isEmpty()) {
                        setAdapterTenders();
                        // The load-more button is shown only when more than one tender came back.
                        if (tendersList.size() > 1) {
                            loadMoreTenders.setVisibility(View.VISIBLE);
                        }
                    } else
                        hideShimmer();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case "prices":

                try {
                    String json = response.toString();

                    Type typeToken = new TypeToken<PriceListingResponse>() {
                    }.getType();
                    PriceListingResponse priceListingResponse = new Gson().fromJson(json, typeToken);

                    // A body that parses to null shows the generic error toast and leaves the
                    // price shimmer running.
                    if (priceListingResponse != null) {
                        priceListData = priceListingResponse.getData();
                        if (priceListData != null && !priceListData.isEmpty()) {
                            if (priceListData.size() > 1) {
                                loadMorePrices.setVisibility(View.VISIBLE);
                            }
                            setAdapterPrices();
                        } else {
                            hideShimmer();
                        }
                    } else {
                        CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case "alerts/toggle":
                hideProgressDialog();
                try {
                    // Only the status part of the body is read, with TenderListingResponse as the
                    // parse target. Code 1001 shows the server message, and any other code shows
                    // nothing.
                    Type type = new TypeToken<TenderListingResponse>() {
                    }.getType();
                    TenderListingResponse tenderListingResponse = new Gson().fromJson(resp, type);
                    if (tenderListingResponse != null && tenderListingResponse.status != null) {
                        if (tenderListingResponse.status.getCode() == 1001) {

                            CommonUtil.showToast(getActivity(), tenderListingResponse.status.getMessage());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            // The server status is parsed first. Only with code 1001 is the local list filtered by
            // deleteItemID and the success toast shown, followed by the server's own message.
            case "delete/items": {
                hideProgressDialog();
                Type typeTokenDelete = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus listingStatusDelete = new Gson().fromJson(response.toString(), typeTokenDelete);
                // This branch tests success with Constants.CODE_SUCCESS, where the other branches
                // compare with 1001 directly.
                boolean deleted = listingStatusDelete != null && listingStatusDelete.status != null && listingStatusDelete.status.getCode() == Constants.CODE_SUCCESS;
                if (deleted)
                switch (deleteKey) {
                    case "tender":
                        // Keeps every tender whose itemID differs from deleteItemID; for example,
                        // ids 4, 7 and 9 with deleteItemID 7 leave 4 and 9. setAdapterTenders then
                        // rebuilds the adapter and hides the section if the list is now empty.
                        List<TenderListingResponse.Data> updatedTenderList = new ArrayList<>();
                        for (TenderListingResponse.Data data : tendersList) {
                            if (data.itemID != deleteItemID) {
                                updatedTenderList.add(data);
                            }

                        }
                        tendersList = updatedTenderList;
                        alertTendersAdapter.updateTenderListData(updatedTenderList);
                        CommonUtil.showToast(getActivity(), "Alert deleted Successfully");
                        setAdapterTenders();
                        break;
                    case "price":
                        // Same filter for prices. setAdapterPrices keeps the existing adapter, so
                        // updateListData is what gives that adapter the shorter list.
                        List<PriceListData> updatedPriceList = new ArrayList<>();
                        for (PriceListData data : priceListData) {
                            if (data.itemID != deleteItemID) {
                                updatedPriceList.add(data);
                            }
                        }
                        priceListData = updatedPriceList;
                        alertPricesAdapter.updateListData(updatedPriceList);
                        CommonUtil.showToast(getActivity(), "Alert deleted Successfully");
                        setAdapterPrices();
                        break;
                }

                if (deleted) {
                    if (getActivity() != null) {
                        CommonUtil.showToast(getActivity(), listingStatusDelete.status.getMessage());
                    }
                }
            }
            break;
            case "alerts/add":
                hideProgressDialog();
                // The dim background is cleared whatever the outcome.
                backgroundBlack.setVisibility(View.GONE);

                Type typeToken = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus listingStatus = new Gson().fromJson(response.toString(), typeToken);
                if (listingStatus != null && listingStatus.status.getCode() == 1001) {
                    if (getActivity() != null) {
                        CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                        // Refetches the tenders so that the list shows the saved day count. This
                        // is skipped when the fragment has no activity.
                        callTendersApi();
                    }
                }
                break;

            case "portfolio/addItem":
                hideProgressDialog();
                // Only the status is read, and code 1001 shows the server message.
                Type typeTokenPort = new TypeToken<ListingStatus>() {
                }.getType();
                ListingStatus listingStatusPort = new Gson().fromJson(response.toString(), typeTokenPort);
                if (listingStatusPort != null && listingStatusPort.status != null && listingStatusPort.status.getCode() == 1001) {
                    if (getActivity() != null) {
                        CommonUtil.showToast(getActivity(), listingStatusPort.status.getMessage());
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Resets the shared UI for any failed request: the dim background, the progress dialog and,
     * for the two listing keys, the shimmer. It then shows the server's message.
     */
    @Override
    public void onErrorResponse(Status status, String key) {
        super.onErrorResponse(status, key);
        backgroundBlack.setVisibility(View.GONE);
        hideProgressDialog();
        if (key.equals("prices") || key.equals("tenders")) {
            hideShimmer();
        }
        CommonUtil.showToast(getActivity(), status.getMessage());
    }

    /**
     * A section is hidden only when its list is non-null and empty, because null means no list has
     * come back yet. For example, if prices arrive empty while tenders is still null, the price
     * section hides, and alertNA waits until tenders also arrive empty.
     */
    private void hideShimmer() {
        if (priceListData != null && priceListData.isEmpty()) {
            if (tendersList != null && tendersList.isEmpty())
                alertNA.setVisibility(View.VISIBLE);
            shimmerPrices.hideShimmerAdapter();
            priceLayout.setVisibility(View.GONE);
        }
        if (tendersList != null && tendersList.isEmpty()) {
            if (priceListData != null && priceListData.isEmpty())
                alertNA.setVisibility(View.VISIBLE);
            shimmerTenders.hideShimmerAdapter();
            tenderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the id and type to fields before asking, because the delete/items handler receives
     * only the response and its key. The dialog ignores back presses and touches outside it, and
     * Cancel closes it with no request sent.
     */
    public void deleteAlert(int itemID, String tender) {
        deleteItemID = itemID;
        deleteKey = tender;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you Sure you want to delete this alert?");
        builder.setCancelable(false);

        builder.setPositiveButton("YES",
                (dialog, id) -> {
                    if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                        showProgressDialog("Deleting alert...");
                        String json = APIUtils.getJson(new DeleteItemRequest(itemID, tender , "alert"));
                        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "delete/items", json,
                                APIUtils.getParams(CommonUtil.getAccessToken(getContext())));
                        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "delete/items", apiRequestDetails);
                        backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });

        builder.setNegativeButton("Cancel",
                (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A status of "active" picks the enabling message, and any other value picks the disabling
     * one. The value itself goes unchanged to alerts/toggle.
     */
    public void toggleAlert(int itemId, String tender, String status) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {

            showProgressDialog(status.equals("active") ? "Enabling alert..." : "Disabling alert...");
            String json = APIUtils.getJson(new ToggleAlertRequest(itemId, tender, status));
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "alerts/toggle", json, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "alerts/toggle", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each call makes a new dialog and stores it in the field. The user can't dismiss it, so it
     * closes only through hideProgressDialog on a response or an error.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Clearing the field after dismissing makes a second call do nothing, such as one from
     * onErrorResponse after a listing failure.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
