/*
 * Shows a package renewal screen. It fetches package details for the current payment currency,
 * lists them in a shimmer recycler, and opens slide-in panels for duration, price breakdown and
 * recommendations, all of which read from the loaded response. The fields data, bundle and
 * currency hold the state that these panels, the currency prompt and the continue button share.
 * Network replies come back through onSuccessResponse and onErrorResponse and are routed by API
 * tag. Continue either registers a logged-in user and moves on to payment, or passes the package
 * bundle to LoginActivity. The panel methods index into data, so they need a finished
 * packageDetails response first.
 */
package mint.steel.com.steelmint.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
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
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PackageRecyclerAdapter;
import mint.steel.com.steelmint.adapters.TimelineAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.PackageDetailsRequest;
import mint.steel.com.steelmint.model.PackageDetailsResponse;
import mint.steel.com.steelmint.model.RegistrationResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Implements GenericFilterCallback so the currency prompt built in showCurrencyFilter can report
 * its choice back through onFilterSelected.
 */
public class RenewFragment extends SuperFragment implements GenericFilterCallback {

    private View view;
    private RelativeLayout continueBtn, applyBtn;
    private ShimmerRecyclerView packageRecycler;
    private View backBtn;
    private RelativeLayout priceBreakDownDialog;
    private ProgressDialog progressDialog;
    private LinearLayout priceDropDownLayout, currencyLayout;
    /**
     * Public and stays null until the first packageDetails reply reaches setAdapters, which is why
     * the apply handler checks it before notifying.
     */
    public PackageRecyclerAdapter packageRecyclerAdapter;
    private ImageView filterClose, imgCurrencyClose;
    private SteelMintTextView currencySymbolPrices, discountAmount, finalPrice, grossAmount, gstPercent, billedText, gstIncludePercent, youWillSave;
    private RelativeLayout discountLayout, gstLayout;
    private View background;
    private String currency;
    private SteelMintTextView finalCurrencySymbol;
    private SteelMintTextView gstPercentAmount;
    /**
     * Public, and passed whole as Intent extras to LoginActivity. This class reads PACKAGE_COST,
     * PACKAGE_TYPE and PACKAGE_ID from it and adds navigation keys such as FRAGMENT_NAME,
     * package_name and parent_event.
     */
    public Bundle bundle = new Bundle();
    private RecyclerView recyclerDuration;
    private SteelMintTextView txtPlanTitle;
    /**
     * Shared by the apply, currency-close and open handlers, which each overwrite it with a new
     * animation; the info-close and price-close handlers use a local animation instead.
     */
    Animation animation;
    private List<GenericFilterItem> currencyFilter;
    /**
     * Null until the first packageDetails reply; openPackageDurationDialog,
     * openPriceBreakDownDialog and infoDialog read it without a null check.
     */
    private PackageDetailsResponse.Data data;
    private ImageView infoClose;
    private RelativeLayout infoDialog;
    private SteelMintTextView infoText;
    /**
     * One list reused across calls: openPackageDurationDialog clears it and refills it, so the
     * duration list shows only the chosen service's periods.
     */
    private List<PackageDetailsResponse.PeriodName> periodNames1 = new ArrayList<>();
    /**
     * Keeps the int default 0 until the task posted by setPersonalDetails runs;
     * callRegistrationApi sends it as the member id, while emailid and phoneNumber go into the
     * bundle after a successful registration.
     */
    int firstStepVerifyMemberId;
    String emailid;
    String phoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_renew, container, false);
        // The cast is guarded so the fragment still works when another activity hosts it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
        // Order matters: InitUI resolves views and the currency, setListener wires those views,
        // and only then does callGetPackageDetailsAPI send the resolved currency.
        InitUI();
        setListener();
        callGetPackageDetailsAPI();
        return view;
    }

    /**
     * Builds a fresh adapter on every packageDetails reply from the current data and this
     * fragment, so a currency change replaces the whole list rather than updating rows.
     */
    private void setAdapters() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        packageRecycler.setLayoutManager(layoutManager);
        packageRecyclerAdapter = new PackageRecyclerAdapter(getActivity(), this, data, 2);
        packageRecycler.setAdapter(packageRecyclerAdapter);
    }

    private void InitUI() {
        continueBtn = view.findViewById(R.id.continue_btn);
        packageRecycler = view.findViewById(R.id.package_shimmer_recycler);
        backBtn = view.findViewById(R.id.relative_back);
        // The placeholder shimmer stays until a reply or an error hides it; with no connection no
        // request is made, so it keeps showing.
        packageRecycler.showShimmerAdapter();
        currencyLayout = view.findViewById(R.id.layout_currency);
        background = view.findViewById(R.id.background);
        recyclerDuration = view.findViewById(R.id.recycler_timeline);
        discountLayout = view.findViewById(R.id.discount_layout);
        gstLayout = view.findViewById(R.id.gst_layout);
        priceBreakDownDialog = view.findViewById(R.id.price_breakdown);
        recyclerDuration = view.findViewById(R.id.recycler_timeline);
        applyBtn = view.findViewById(R.id.relative_apply_timeline);
        imgCurrencyClose = view.findViewById(R.id.img_close_timeline);
        currencyLayout = view.findViewById(R.id.layout_currency);
        filterClose = view.findViewById(R.id.img_price_breakdown_close);
        background = view.findViewById(R.id.background);
        SteelMintTextView titleTimeline = view.findViewById(R.id.title_timeline);
        grossAmount = view.findViewById(R.id.gross_amount_prices);
        discountAmount = view.findViewById(R.id.discount_amount_prices);
        gstPercentAmount = view.findViewById(R.id.gst_per_prices);
        finalPrice = view.findViewById(R.id.final_prices);
        gstPercent = view.findViewById(R.id.gst_per);
        gstIncludePercent = view.findViewById(R.id.gst_per_prices1);
        billedText = view.findViewById(R.id.billed_text_price_breakdown);
        priceBreakDownDialog = view.findViewById(R.id.price_breakdown);
        finalCurrencySymbol = view.findViewById(R.id.currency_final_amount);
        currencySymbolPrices = view.findViewById(R.id.currency_tv);
        youWillSave = view.findViewById(R.id.you_save);
        discountLayout = view.findViewById(R.id.discount_layout);
        gstLayout = view.findViewById(R.id.gst_layout);
        titleTimeline.setText("Select Duration");
        priceDropDownLayout = view.findViewById(R.id.price_dropdown);
        infoClose = view.findViewById(R.id.img_info_close);
        infoText = view.findViewById(R.id.info_text);
        infoDialog = view.findViewById(R.id.info_dialog);
        txtPlanTitle = view.findViewById(R.id.txt_plan_title);
        txtPlanTitle.setVisibility(View.VISIBLE);
        // The stored value "Currency" acts as the unset marker. Example: with it stored and the
        // country "in", currency becomes "INR"; any other country gives "USD". The result is
        // written back so later reads get a real code.
        currency = CurrencyUtils.getCurrency("currency_payment");
        if ("Currency".equals(currency)) {
            if (PackageSelectionFragment.getUserCountry(getActivity()).equals("in"))
                currency = "INR";
            else
                currency = "USD";
        }
        CurrencyUtils.setCurrency("currency_payment", currency);
        // Built once here from the starting currency; onFilterSelected later changes currency but
        // does not rebuild this list.
        currencyFilter = CommonUtil.getPackageCurrencyFilters(currency, false);
        currencySymbolPrices.setText(currency);
        ((TextView) view.findViewById(R.id.txt_header_title)).setText(R.string.renew);
        // The stored user is read only when logged in, because only the logged-in path of the
        // continue button needs the member id.
        if (CommonUtil.isUserLoggedIn(getActivity())) {
            setPersonalDetails();
        }
    }

    private void setPersonalDetails() {
        // The post defers parsing until after onCreateView returns, so the three user fields keep
        // their defaults until this runnable has run.
        new Handler().post(() -> {
            try {
                DBUser dbUserData = CommonUtil.getDBUserData();
                if (dbUserData != null) {
                    // Parses only when the stored details string is valid; a JSON syntax error or
                    // a null along the way is printed and leaves the fields unchanged.
                    if (CommonUtil.isValidString(dbUserData.getUserDetails())) {
                        Type type = new TypeToken<DBUser>() {
                        }.getType();
                        Gson gson = new Gson();
                        DBUser user = gson.fromJson(dbUserData.getUserDetails(), type);
                        firstStepVerifyMemberId = user.getMemid();
                        emailid = user.getEmail();
                        phoneNumber = user.getPhoneno();
                    }
                }
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
            }
        });
    }

    private void setListener() {
        // Each close handler slides its panel down by 1000 pixels over one second, while the open
        // methods slide panels up from 500. Visibility is set to GONE right after the animation
        // starts.
        infoClose.setOnClickListener(v -> {
            background.setVisibility(View.GONE);
            Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
            animation.setDuration(1000);
            animation.setFillBefore(true);
            infoDialog.startAnimation(animation);
            infoDialog.setVisibility(View.GONE);
        });
        // Pops the back stack at once, not on a later pass.
        backBtn.setOnClickListener(view -> getFragmentManager().popBackStackImmediate());
        // A logged-in user registers directly. Otherwise both PACKAGE_COST and PACKAGE_TYPE must
        // be valid in the bundle before it goes to LoginActivity with RegisterFragment as the
        // target; if not, a toast asks for a package.
        continueBtn.setOnClickListener((View v) -> {
            if (CommonUtil.isUserLoggedIn(getActivity())) {
                callRegistrationApi(getActivity());
            } else {
                if (bundle != null && CommonUtil.isValidString(bundle.getString("PACKAGE_COST")) && CommonUtil.isValidString(bundle.getString("PACKAGE_TYPE"))) {
                    bundle.putString("FRAGMENT_NAME", "RegisterFragment");
                    if (getArguments() != null) {
                        String parentEvent = getArguments().getString("parent_event");
                        if (CommonUtil.isValidString(parentEvent)) {
                            if (getActivity() != null) {
                                // The event name is the incoming parent_event, then the
                                // snake-cased package type and saved duration, then
                                // "_make_payment". It is both sent and stored back as
                                // parent_event, so LoginActivity receives the longer chain.
                                String eventName = parentEvent + CommonUtil.toSnakeCase(bundle.getString("PACKAGE_TYPE") + " " + CommonUtil.readPrefString(getActivity(), "SelectedPackageDuration")) + "_make_payment";
                                bundle.putString("parent_event", eventName);
                                Tracker.sendEvent(eventName);
                            }
                        }
                    }
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    CommonUtil.showToast(getContext(), "Please select any one package");
                }
            }
        });

        // Closes the duration panel like the close icon does, and also redraws every package row;
        // the adapter may still be null if no reply has arrived yet.
        applyBtn.setOnClickListener(view -> {
            animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f); // new TranslateAnimation(xFrom,xTo, yFrom,yTo)

            animation.setDuration(1000);
            animation.setFillBefore(true);
            currencyLayout.startAnimation(animation);
            currencyLayout.setVisibility(View.GONE);
            background.setVisibility(View.GONE);
            if (packageRecyclerAdapter != null) {
                packageRecyclerAdapter.notifyDataSetChanged();
            }
        });
        // The price dropdown opens the currency prompt, not the breakdown panel.
        priceDropDownLayout.setOnClickListener(view -> showCurrencyFilter());
        // Closes the duration panel without notifying the package adapter, unlike the apply
        // button.
        imgCurrencyClose.setOnClickListener(view -> {
            animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f); // new TranslateAnimation(xFrom,xTo, yFrom,yTo)

            animation.setDuration(1000);
            animation.setFillBefore(true);
            currencyLayout.startAnimation(animation);
            currencyLayout.setVisibility(View.GONE);
            background.setVisibility(View.GONE);
        });

        filterClose.setOnClickListener(v -> {
            background.setVisibility(View.GONE);
            Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
            animation.setDuration(1000);
            animation.setFillBefore(true);
            priceBreakDownDialog.startAnimation(animation);
            priceBreakDownDialog.setVisibility(View.GONE);
        });


    }

    /**
     * The label "Currency" passed here must match the case in onFilterSelected, because that
     * method switches on the label it gets back.
     */
    private void showCurrencyFilter() {
        GenericFilterPrompt.Builder builder = new GenericFilterPrompt.Builder(getActivity(), "Currency", currencyFilter);
        builder.setListener(this).create().show();
    }

    /**
     * Sends the current currency; the "packageDetails" tag routes the reply to the matching case
     * in onSuccessResponse, which replaces data and rebuilds the adapter.
     */
    private void callGetPackageDetailsAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            packageRecycler.showShimmerAdapter();
            String accessToken = CommonUtil.getAccessToken(getActivity());
            PackageDetailsRequest packageDetailsRequest = new PackageDetailsRequest(Constants.SECTION, currency);
            CommonUtil.hideSoftKeyboard(view, getActivity());
            new BackgroundTask(getActivity(), this, "packageDetails", new APIRequestDetails("POST", "packageDetails", APIUtils.getJson(packageDetailsRequest), APIUtils.getParams(accessToken))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Uses the currency layout as the duration panel, which InitUI titles "Select Duration".
     * serviceIndex must be a valid index into data.serviceWise. The TimelineAdapter gets this
     * fragment and the service index along with the period list.
     */
    public void openPackageDurationDialog(int serviceIndex) {
        animation = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f); // new TranslateAnimation(xFrom,xTo, yFrom,yTo)
        animation.setDuration(1000);
        animation.setFillBefore(true);
        currencyLayout.startAnimation(animation);
        background.setVisibility(View.VISIBLE);
        currencyLayout.setVisibility(View.VISIBLE);
        periodNames1.clear();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        periodNames1.addAll(data.serviceWise.get(serviceIndex).periodName);
        TimelineAdapter adapter = new TimelineAdapter(getActivity(), null, null, "", null, periodNames1, serviceIndex, this, null);
        recyclerDuration.setLayoutManager(layoutManager);
        recyclerDuration.setAdapter(adapter);
    }

    /**
     * An index of -1 for either argument is treated as the first entry. Prices come from the first
     * licensesCount entry of the chosen period, so the breakdown always shows that entry's
     * amounts.
     */
    public void openPriceBreakDownDialog(int periodIndex, int serviceIndex) {
        if (getActivity() == null)
            return;
        if (periodIndex == -1)
            periodIndex = 0;
        if (serviceIndex == -1)
            serviceIndex = 0;


        PackageDetailsResponse.CurrencyCode currencyCode = data.serviceWise.get(serviceIndex).periodName.get(periodIndex).licensesCount.get(0).currencyCode;
        String code = currencyCode.code;
        String discountValue = currencyCode.discountValue;
        String gstValue = currencyCode.gstValue;
        // A discount of "0" or an empty string hides both the savings line and the discount row.
        if (discountValue.equalsIgnoreCase("0") || discountValue.isEmpty()) {
            youWillSave.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        } else {
            youWillSave.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            // Example: code "INR" with discountValue "500" builds "You will save <b> INR " +
            // formatted 500 + " </b> on this order", and Html.fromHtml renders the amount in bold.
            String savingText = "You will save <b> " + code + " " + CommonUtil.formatNumber(getContext(), discountValue) + " </b> on this order";
            youWillSave.setText(Html.fromHtml(savingText));
            discountAmount.setText(getResources().getString(R.string.break_down_price, "-", code, CommonUtil.formatNumber(getContext(), discountValue)));

        }
        // The GST rows and the "Including GST" label show only when the code is INR; any other
        // currency hides both.
        if (code.equalsIgnoreCase("INR")) {
            gstIncludePercent.setVisibility(View.VISIBLE);
            gstLayout.setVisibility(View.VISIBLE);
            gstPercent.setText(String.format("GST @%s", currencyCode.gstPercentage));
            gstIncludePercent.setText(String.format("Including GST @%s", currencyCode.gstPercentage));
            gstPercentAmount.setText(getResources().getString(R.string.break_down_price, "+", code, CommonUtil.formatNumber(getContext(), currencyCode.gstValue)));
        } else {
            gstLayout.setVisibility(View.GONE);
            gstIncludePercent.setVisibility(View.GONE);
        }

        animation = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        priceBreakDownDialog.startAnimation(animation);

        background.setVisibility(View.VISIBLE);
        priceBreakDownDialog.setVisibility(View.VISIBLE);
        currencySymbolPrices.setText(code);
        finalCurrencySymbol.setText(code);
        txtPlanTitle.setText(data.serviceWise.get(serviceIndex).packageName);
        // Records the chosen package name so the next screen, reached through LoginActivity,
        // receives it in the extras.
        if (bundle != null) {
            bundle.putString("package_name", data.serviceWise.get(serviceIndex).packageName);
        }
        grossAmount.setText(getResources().getString(R.string.break_down_price, " ", code, CommonUtil.formatNumber(getContext(), currencyCode.totalAmountWoGST)));

        // Only a gstValue of exactly "0" shows the total without GST; an empty, null or any other
        // value shows the total with GST.
        if (CommonUtil.isValidString(gstValue) && gstValue.equalsIgnoreCase("0")) {
            finalPrice.setText(CommonUtil.formatNumber(getContext(), currencyCode.totalAmountWoGST));
        } else {
            finalPrice.setText(CommonUtil.formatNumber(getContext(), currencyCode.totalAmountWithGST));
        }
        billedText.setText(currencyCode.billedText);
    }

    /**
     * Opens the recommendation panel for one service, treating -1 as the first service; data must
     * already be loaded.
     */
    public void infoDialog(int serviceIndex) {
        if (getActivity() == null)
            return;
        if (serviceIndex == -1)
            serviceIndex = 0;

        CommonUtil.getIntPrefs(getActivity(), "SelectedPackageNo");

        animation = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        infoDialog.startAnimation(animation);
        background.setVisibility(View.VISIBLE);
        infoDialog.setVisibility(View.VISIBLE);
        infoText.setText(data.serviceWise.get(serviceIndex).recommendation);
    }

    @Override
    public void onSuccessResponse(Object responseObject, String apiTag) {
        // Every parse error in either branch is caught by the outer catch and logged. On that
        // path the shimmer and the progress dialog are cleared.
        super.onSuccessResponse(responseObject, apiTag);
        try {
            switch (apiTag) {
                case "packageDetails": {
                    // The reply is taken through toString and parsed with Gson; a malformed body
                    // ends in the outer catch, which hides the shimmer.
                    String response = responseObject.toString();
                    Type type = new TypeToken<PackageDetailsResponse>() {
                    }.getType();
                    Gson gson = new Gson();
                    PackageDetailsResponse packageDetailsResponse = gson.fromJson(response, type);
                    // Replaces data before setAdapters runs, because the new adapter is built from
                    // this field.
                    data = packageDetailsResponse.data;
                    packageRecycler.hideShimmerAdapter();
                    setAdapters();
                    break;
                }
                case "registerNew":
                    String jsonResponse = responseObject.toString();
                    Log.d("registrationResponse", "registration" + jsonResponse);
                    Type type = new TypeToken<RegistrationResponse>() {
                    }.getType();
                    Gson gson = new Gson();
                    RegistrationResponse registrationResponse = gson.fromJson(jsonResponse, type);
                    // A null reply or missing status falls through to the generic error toast, and
                    // the dialog is still dismissed below.
                    if (registrationResponse != null && registrationResponse.status != null) {
                        Status status = registrationResponse.status;
                        // Code 1001 is the success value checked here. A non-empty data.message is
                        // shown in an alert whose Ok returns to MainActivity; otherwise the
                        // registration data and user contacts go into the bundle and LoginActivity
                        // opens with PaymentFragment as the target.
                        if (status.getCode() == 1001) {
                            if (CommonUtil.isValidString(registrationResponse.data.message)) {
                                if (getActivity() != null)
                                    freeTrialDialog(getActivity(), registrationResponse.data.message);
                            } else {
                                bundle.putSerializable("register", registrationResponse.data);
                                bundle.putBoolean("mobile_nv", true);
                                bundle.putString(APIKeys.EMAIL_REG, emailid);
                                bundle.putString(APIKeys.MOBILE_REG, phoneNumber);
                                bundle.putString("package_name", registrationResponse.data.packageName);
                                bundle.putString("parent_event", "RenewPackage_user_details");
                                bundle.putString("FRAGMENT_NAME", "PaymentFragment");

                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            // Any status code other than 1001 shows the server's own message.
                            CommonUtil.showToast(getActivity(), status.getMessage());
                        }
                    } else {
                        CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                    // The progress dialog is dismissed only after the response has been handled.
                    // An exception thrown before this point is handled by the outer catch, which
                    // dismisses the dialog.
                    hideProgressDialog();
                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
            packageRecycler.hideShimmerAdapter();
            hideProgressDialog();
        }
    }

    /**
     * Clears the shimmer and the progress dialog for any tag, then shows the status message only
     * while the fragment is still attached.
     */
    @Override
    public void onErrorResponse(Status status, String apiTag) {
        super.onErrorResponse(status, apiTag);
        packageRecycler.hideShimmerAdapter();
        hideProgressDialog();
        if (getActivity() != null)
            CommonUtil.showToast(getActivity(), status.getMessage());
    }


    /**
     * Picking the currency already in use returns early, so no refetch happens. Otherwise the new
     * code is saved, shown, and a new package request is sent, which rebuilds the list.
     */
    @Override
    public void onFilterSelected(GenericFilterItem filterItem, String label) {
        switch (label) {
            case "Currency":
                if (currency.equalsIgnoreCase(filterItem.getName()))
                    return;

                currency = filterItem.getName();
                CurrencyUtils.setCurrency("currency_payment", currency);
                currencySymbolPrices.setText(currency);
                callGetPackageDetailsAPI();
                break;
        }
    }


    /**
     * Left empty; this screen does nothing when asked to reload.
     */
    @Override
    public void reloadActivity(String s) {

    }

    /**
     * When offline, nothing happens, no progress dialog appears, and the tap gives no feedback.
     * The body is a flat map serialized with Gson; totalLicenses is fixed at "1" and userType at
     * "old". Unlike the package request, no access token parameters are attached.
     */
    public void callRegistrationApi(Context context) {
        if (CommonUtil.isInternetConnectivityAvailable(context)) {
            showProgressDialog("In progress...");
            HashMap<String, String> requestBody = new HashMap<>();
            requestBody.put("section", "SteelMint");
            requestBody.put("resourceType", "app");
            requestBody.put("ScreenName", "RenewPackage_Page");
            requestBody.put("deviceType", "Android");
            requestBody.put("totalLicenses", "1");
            requestBody.put(APIKeys.PACKAGE_ID_REG, bundle.getString("PACKAGE_ID"));
            requestBody.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getContext(), "PREF_DEVICE_ID"));
            // Uses the member id parsed in setPersonalDetails, which is 0 if that parse has not
            // run or failed.
            requestBody.put(APIKeys.MEM_ID_REG, String.valueOf(firstStepVerifyMemberId));

            requestBody.put("userType", "old");

            Tracker.sendEvent("RenewPackage_user_details");
            String request = new Gson().toJson(requestBody);
            Log.d("registrationJson", "regi" + request);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "registerNew", request);
            BackgroundTask task = new BackgroundTask(context, this, "registerNew", requestDetails);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each call creates a new dialog and overwrites the reference. Because the dialog cannot be
     * cancelled, only hideProgressDialog closes it, from the success handler, the catch, or the
     * error handler.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The reference is cleared after dismissal, so a second call does nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The alert cannot be cancelled, so the user must press Ok, which opens MainActivity on
     * HomeFragment with the post-payment extras set and isPaymentDone false.
     */
    private void freeTrialDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", (dialog, id) -> {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task, so this screen and LoginActivity
                // cannot be reached with back afterwards.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("FRAGMENT_NAME", "HomeFragment");
                intent.putExtra("postPayment", true);
                intent.putExtra("isFromDeepLink", true);
                intent.putExtra("isPaymentDone", false);
                startActivity(intent);
            }
            dialog.dismiss();
        });
        AlertDialog alert = builder.create();
        if (!alert.isShowing()) {
            alert.show();
        }
    }

}
