/*
 * Shows the user's current subscription package, first from a locally cached copy and then
 * refreshed from the "subscriptionDetails" request, and lets the user switch auto-renewal or open
 * the upgrade flow. onCreateView finds the views, fills them from the cache, starts the network
 * request and attaches listeners. Results come back through onSuccessResponse and onErrorResponse,
 * which redraw through setData and cache the fresh response. The first entry of packageDetails
 * drives the summary fields, while an empty list or a non-1001 status code sends the user to the
 * upgrade flow. The auto-renew switch flips back when the request cannot be sent or fails.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.SubscriptionPackageAdapter;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.model.AutoRenewRequestModel;
import mint.steel.com.steelmint.model.RenewModelResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.SubscriptionResponse;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

public class SubscriptionFragment extends SuperFragment {
    View view;
    View renewCard;
    private View header;
    private View arrowback;
    private TextView upgradeNow, daysRemain, planRemain, activatedOn;
    private SwitchCompat autoRenewSwitch;
    private SteelMintTextView renewBtn;
    private FrameLayout cardUpgrade;
    private RecyclerView packageRecycler;
    /**
     * Starts as the fragment arguments (set in InitUI) and is replaced by a fresh bundle on each
     * upgrade click, so after an upgrade click the back button no longer sees the
     * "isFromShareLink" flag.
     */
    private Bundle bundle;
    /**
     * Stays null until filled from the cache or the network; callAPI uses null to decide whether a
     * blocking progress dialog is needed.
     */
    private SubscriptionResponse.SubscriptionData subscriptionData;
    /**
     * Holds the dialog currently shown; hideProgressDialog clears it once dismissed.
     */
    private ProgressDialog progressDialog;
    String TAG = getClass().getSimpleName();
    /**
     * Read from the arguments in setListener and used as the prefix for the upgrade tracking
     * event.
     */
    private String parentEvent = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subscription, container, false);
        // InitUI has to run first because every later step uses the view fields it assigns.
        InitUI();
        setupHeaderFooter();
        // Loading the cache before callAPI lets callAPI skip the progress dialog when cached data
        // is already on screen.
        getDataFromLocalDb();
        callAPI();
        setListener();
        Tracker.sendEventFirebase("Subscription_Page", "Subscription_Page");

        return view;

    }

    private void setupHeaderFooter() {
        TextView heading = view.findViewById(R.id.txt_header_title);
        heading.setText(R.string.subsription_details);
        if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        } else if(getActivity() instanceof EventDashboardActivity) {
            // The event dashboard hides the whole toolbar, while MainActivity keeps it and hides
            // its bottom navigation instead.
            header.setVisibility(View.GONE);
        }
    }

    private void getDataFromLocalDb() {
        SubscriptionResponse dbResponse = CommonUtil.getSubscriptionResponseFromLocalDb();
        if(dbResponse != null && CommonUtil.isValidString(dbResponse.dataString)) {
            // The cached row keeps only the data part as a JSON string in dataString, so it is
            // parsed as SubscriptionData rather than as the full response.
            Type addressResponseType = new TypeToken<SubscriptionResponse.SubscriptionData>() {
            }.getType();
            Gson gson = new Gson();
            subscriptionData = gson.fromJson(dbResponse.dataString, addressResponseType);
            Log.d("responseDB", "subcription"+ subscriptionData);
            setData();
        }
    }

    private void callAPI() {
        if(CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // The dialog blocks the screen only on a first load; with cached data the request
            // refreshes the screen quietly.
            if(subscriptionData == null)
                showProgressDialog("Getting subscription details...");
            // The request sends an empty body, and the access token goes in the params.
            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "subscriptionDetails", "", APIUtils.getParams(CommonUtil.getAccessToken(getContext())));
            // Using the thread pool executor keeps this request from waiting behind other
            // AsyncTasks on the default serial executor.
            new BackgroundTask(getActivity(), this, "subscriptionDetails", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void setData() {
        if (subscriptionData.packageDetails != null && subscriptionData.packageDetails.size() > 0) {

            // Only the first package entry feeds the days-left, plan, activation and auto-renew
            // fields; the recycler shows every entry.
            daysRemain.setText(String.valueOf(subscriptionData.packageDetails.get(0).daysLeft));
            planRemain.setText(getString(R.string.plan_remain, subscriptionData.packageDetails.get(0).outOf));
            activatedOn.setText(getString(R.string.activated_on, subscriptionData.packageDetails.get(0).activatedON));
            // The switch is checked only for "Y" in any letter case; any other value leaves it
            // unchecked.
            autoRenewSwitch.setChecked(subscriptionData.packageDetails.get(0).autoRenewal.equalsIgnoreCase("Y") ? true : false);

            if (CommonUtil.isUserLoggedIn(getActivity())) {
                DBUser dbUser = CommonUtil.getDBUserData();
                if (dbUser != null) {
                    if (CommonUtil.isValidString(dbUser.getUserDetails())) {
                        Type userDbType = new TypeToken<DBUser>() {
                        }.getType();
                        try {
                            DBUser dbUserDetail = new Gson().fromJson(dbUser.getUserDetails(), userDbType);
                            if (CommonUtil.isValidString(dbUserDetail.getUserType())) {
                                // The upgrade card is shown for "Upgrade" or "Demo" and hidden
                                // when the type is blank or the stored user JSON fails to parse;
                                // any other type leaves the visibility unchanged.
                                if (dbUserDetail.getUserType().equalsIgnoreCase("Upgrade")) {
                                    cardUpgrade.setVisibility(View.VISIBLE);
                                } else if (dbUserDetail.getUserType().equalsIgnoreCase("Demo")) {
                                    cardUpgrade.setVisibility(View.VISIBLE);
                                }
                            } else
                                cardUpgrade.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            cardUpgrade.setVisibility(View.GONE);
                        }
                    }
                }
            }
            setAdapter();
        } else {
            // With no packages there is nothing to show, so the upgrade flow is started and then
            // the back action runs.
            upgradeNow.performClick();
            arrowback.performClick();
        }
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        SubscriptionPackageAdapter subscriptionPackageAdapter = new SubscriptionPackageAdapter(getActivity(), subscriptionData.packageDetails);
        packageRecycler.setLayoutManager(linearLayoutManager);
        packageRecycler.setAdapter(subscriptionPackageAdapter);
    }

    private void setListener() {
        arrowback.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                // A screen reached from a share link goes to Explore instead of popping a back
                // stack it was never pushed onto.
                if(bundle != null && bundle.containsKey("isFromShareLink"))
                    ((MainActivity) getActivity()).selectExplore();
                else if(getFragmentManager() != null)
                    getFragmentManager().popBackStackImmediate();
            }
        });

        if (getArguments() != null) {
            parentEvent = getArguments().getString("parent_event");
        }

        upgradeNow.setOnClickListener(v -> {
            bundle = null;
            bundle = new Bundle();
            // For example, a parent event "home" is tracked and passed on as "home_upgrade_now".
            if(CommonUtil.isValidString(parentEvent)) {
                Tracker.sendEvent(parentEvent + "_upgrade_now");
                bundle.putString("parent_event", parentEvent + "_upgrade_now");
            }
            bundle.putString("FRAGMENT_NAME",
                    "PackageSelectionFragment");
            // The event dashboard opens UpgradeFragment directly, and any other host is cast to
            // MainActivity and sent to its login screen with the same bundle.
            if (getActivity() instanceof EventDashboardActivity) {
                ((EventDashboardActivity) getActivity()).gotoFragment(new UpgradeFragment(), bundle, "UpgradeFragment");
            } else {
                ((MainActivity)requireActivity()).goToLoginScreen(getActivity(), bundle);
            }
        });

        renewBtn.setOnClickListener(v ->{
            upgradeNow.performClick();
        });
        // By the time the click listener runs the switch has already flipped, so isChecked is the
        // state the user now wants.
        autoRenewSwitch.setOnClickListener(view -> {
            callAutoRenewalAPI(autoRenewSwitch.isChecked());
        });

    }


    private void callAutoRenewalAPI(boolean isChecked) {
        // When offline the flip is undone and no request is made; a null activity skips this check
        // and still sends the request.
        if (getActivity() != null && !CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            autoRenewSwitch.toggle();
            return;
        }
        showProgressDialog(isChecked ? "Enabling auto-renewal..." : "Removing auto-renewal...");
        // run in try-catch due to null check
        long logID = 0;
        String status = isChecked ? "Y" : "N";
        // If subscriptionData or its package list is missing, logID falls back to 0, and the
        // finally block still sends the request.
        try {
            logID = subscriptionData.packageDetails.get(0).logID;
            status = isChecked ? "Y" : "N";
        } catch (Exception e) {
            e.printStackTrace();
            logID = 0;
            status = isChecked ? "Y" : "N";
        } finally {
            // The status is "Y" when enabling and "N" when disabling, whichever branch ran.
            AutoRenewRequestModel autoRenewRequestModel = new AutoRenewRequestModel(Constants.SECTION, logID, status);
            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "autoRenew", APIUtils.getJson(autoRenewRequestModel),
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "autoRenew", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    private void InitUI() {
        renewCard = view.findViewById(R.id.renew_card);
        header = view.findViewById(R.id.toolbar);
        arrowback = view.findViewById(R.id.relative_back);
        upgradeNow = (TextView) view.findViewById(R.id.upgrade_now_btn);
        daysRemain = (TextView) view.findViewById(R.id.date_remain);
        planRemain = (TextView) view.findViewById(R.id.plan_remain);
        autoRenewSwitch = (SwitchCompat) view.findViewById(R.id.auto_renew_switch);
        renewBtn = (SteelMintTextView) view.findViewById(R.id.renewbtn);
        packageRecycler = (RecyclerView) view.findViewById(R.id.package_list_recycler);
        activatedOn = (TextView) view.findViewById(R.id.activated_on);
        cardUpgrade = (FrameLayout) view.findViewById(R.id.card_upgrade);
        // The arguments are kept so the back button can check for the share-link flag.
        bundle = getArguments();
        if(getActivity() instanceof EventDashboardActivity) {
            header.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessResponse(Object response, String requestName) {
        String responseString = response.toString();
        // The dialog is dismissed before parsing, so it closes even when parsing throws.
        hideProgressDialog();
        try {
            switch (requestName) {
                case "subscriptionDetails":
                    Type responseTypeSubDetail = new TypeToken<SubscriptionResponse>() {
                    }.getType();
                    Gson mGson = new Gson();
                    SubscriptionResponse subscriptionResponse = mGson.fromJson(responseString, responseTypeSubDetail);
                    // Code 1001 is the only success; a missing status or any other code starts the
                    // upgrade flow.
                    if (subscriptionResponse != null && subscriptionResponse.status != null
                            && subscriptionResponse.status.getCode() == 1001) {
                            subscriptionData = subscriptionResponse.data;
                            setData();
                            // The whole response is cached under "DB_SUBSCRIPTION" only after
                            // setData has used it.
                            BackgroundTaskUtility.storeDataLocally("DB_SUBSCRIPTION", subscriptionResponse);
                    } else {
                        upgradeNow.performClick();
                    }
                    break;
                case "autoRenew":
                    Type responseTypeAutoRenewDetail = new TypeToken<RenewModelResponse>() {
                    }.getType();
                    Gson mGson1 = new Gson();
                    RenewModelResponse renewModelResponse = mGson1.fromJson(responseString, responseTypeAutoRenewDetail);
                    // On success the switch keeps the user's choice, and only the server message
                    // is shown.
                    if (getActivity() != null)
                        CommonUtil.showToast(getActivity(), renewModelResponse.status.getMessage());
                    break;
            }
        } catch (Exception e) {
            // Parse failures are only logged: no toast appears and the switch is not reverted.
            SteelMintLog.printStackTrace(e);
        }
    }

    @Override
    public void onErrorResponse(Status statusObj, String requestName) {
        hideProgressDialog();
        if (getActivity() != null)
            CommonUtil.showToast(getActivity(), statusObj.getMessage());
        // A failed auto-renew call flips the switch back to its state before the click.
        if (requestName.equalsIgnoreCase("autoRenew")) {
            autoRenewSwitch.toggle();
        }
    }

    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        // The dialog cannot be cancelled, so it stays until a response arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field lets a second hide call do nothing.
            progressDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page event also fires in onCreateView, so a first display sends it twice.
        Tracker.sendEventFirebase("Subscription_Page", "Subscription_Page");
    }

    /**
     * SuperFragment.onStart calls this on every start with the last request name, and this screen
     * ignores it.
     */
    @Override
    public void reloadActivity(String requestName) {
    }

}
