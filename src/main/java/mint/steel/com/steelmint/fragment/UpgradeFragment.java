package mint.steel.com.steelmint.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
 * Upgrade to a (bigger) package from inside the app, opened from the upgrade buttons and ads
 * (MainActivity) and from the subscription screen (event dashboard). It lists the packages in the
 * chosen currency with their duration picker, price breakdown and info panels, like the renew
 * screen whose layout it shares. A logged-in user registers the upgrade (registerNew) and goes on
 * to payment; a guest is sent to registration in LoginActivity with the chosen package.
 */
public class UpgradeFragment extends SuperFragment implements GenericFilterCallback {

    private View view;
    private RelativeLayout continueBtn, applyBtn;
    private ShimmerRecyclerView packageRecycler;
    private View backBtn;
    private RelativeLayout priceBreakDownDialog, infoDialog;
    private LinearLayout priceDropDownLayout, currencyLayout;
    /**
     * Read by PackageRecyclerAdapter, which refreshes it after a duration pick.
     */
    public PackageRecyclerAdapter packageRecyclerAdapter;
    private ImageView filterClose, imgCurrencyClose, infoClose;
    private SteelMintTextView currencySymbolPrices, discountAmount, finalPrice, grossAmount, gstPercent, billedText,
            gstIncludePercent, youWillSave, finalCurrencySymbol, gstPercentAmount, txtPlanTitle, infoText;
    private RelativeLayout discountLayout, gstLayout;
    private View background;
    private RecyclerView recyclerDuration;
    private String currency;
    /**
     * The chosen package: PackageRecyclerAdapter writes PACKAGE_TYPE, PACKAGE_COST, PACKAGE_ID,
     * package_pos and currency_code into it; it is passed on to registration or payment.
     */
    public Bundle bundle = new Bundle();
    private List<GenericFilterItem> currencyFilter;
    private PackageDetailsResponse.Data data;
    private final List<PackageDetailsResponse.PeriodName> periodNames = new ArrayList<>();
    private int memberId;
    private String email, phoneNumber;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_renew, container, false);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
        initUI();
        setListeners();
        callGetPackageDetailsAPI();
        return view;
    }

    private void initUI() {
        continueBtn = view.findViewById(R.id.continue_btn);
        packageRecycler = view.findViewById(R.id.package_shimmer_recycler);
        backBtn = view.findViewById(R.id.relative_back);
        packageRecycler.showShimmerAdapter();
        currencyLayout = view.findViewById(R.id.layout_currency);
        background = view.findViewById(R.id.background);
        recyclerDuration = view.findViewById(R.id.recycler_timeline);
        applyBtn = view.findViewById(R.id.relative_apply_timeline);
        imgCurrencyClose = view.findViewById(R.id.img_close_timeline);
        filterClose = view.findViewById(R.id.img_price_breakdown_close);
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
        priceDropDownLayout = view.findViewById(R.id.price_dropdown);
        infoClose = view.findViewById(R.id.img_info_close);
        infoText = view.findViewById(R.id.info_text);
        infoDialog = view.findViewById(R.id.info_dialog);
        txtPlanTitle = view.findViewById(R.id.txt_plan_title);
        txtPlanTitle.setVisibility(View.VISIBLE);
        titleTimeline.setText("Select Duration");
        ((TextView) view.findViewById(R.id.txt_header_title)).setText(R.string.upgrade);

        // No payment currency chosen yet ("Currency"): INR in India, USD elsewhere, saved so the
        // payment screen uses the same.
        currency = CurrencyUtils.getCurrency("currency_payment");
        if ("Currency".equals(currency)) {
            currency = PackageSelectionFragment.getUserCountry(getActivity()).equals("in") ? "INR" : "USD";
        }
        CurrencyUtils.setCurrency("currency_payment", currency);
        currencyFilter = CommonUtil.getPackageCurrencyFilters(currency, false);
        currencySymbolPrices.setText(currency);
        if (CommonUtil.isUserLoggedIn(getActivity())) {
            setPersonalDetails();
        }
    }

    /**
     * Member id, email and phone of the logged-in user, sent with the upgrade registration.
     */
    private void setPersonalDetails() {
        new Handler().post(() -> {
            try {
                DBUser dbUserData = CommonUtil.getDBUserData();
                if (dbUserData != null && CommonUtil.isValidString(dbUserData.getUserDetails())) {
                    Type type = new TypeToken<DBUser>() {
                    }.getType();
                    DBUser user = new Gson().fromJson(dbUserData.getUserDetails(), type);
                    memberId = user.getMemid();
                    email = user.getEmail();
                    phoneNumber = user.getPhoneno();
                }
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
            }
        });
    }

    private void setListeners() {
        backBtn.setOnClickListener(v -> getFragmentManager().popBackStackImmediate());
        continueBtn.setOnClickListener(v -> {
            if (!CommonUtil.isValidString(bundle.getString("PACKAGE_COST")) || !CommonUtil.isValidString(bundle.getString("PACKAGE_TYPE"))) {
                CommonUtil.showToast(getContext(), "Please select any one package");
                return;
            }
            if (CommonUtil.isUserLoggedIn(getActivity())) {
                callRegistrationApi(getActivity());
            } else {
                bundle.putSerializable("package_data", data);
                bundle.putString("FRAGMENT_NAME", "RegisterFragment");
                String parentEvent = getArguments() != null ? getArguments().getString("parent_event") : null;
                if (CommonUtil.isValidString(parentEvent) && getActivity() != null) {
                    String eventName = parentEvent + CommonUtil.toSnakeCase(bundle.getString("PACKAGE_TYPE") + " "
                            + CommonUtil.readPrefString(getActivity(), "SelectedPackageDuration")) + "_continue";
                    bundle.putString("parent_event", eventName);
                    Tracker.sendEvent(eventName);
                }
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        applyBtn.setOnClickListener(v -> {
            hidePanel(currencyLayout);
            if (packageRecyclerAdapter != null) {
                packageRecyclerAdapter.notifyDataSetChanged();
            }
        });
        priceDropDownLayout.setOnClickListener(v -> new GenericFilterPrompt.Builder(getActivity(), "Currency", currencyFilter)
                .setListener(this).create().show());
        imgCurrencyClose.setOnClickListener(v -> hidePanel(currencyLayout));
        filterClose.setOnClickListener(v -> hidePanel(priceBreakDownDialog));
        infoClose.setOnClickListener(v -> hidePanel(infoDialog));
    }

    /**
     * Bottom panels slide up from 500 px below and slide 1000 px down when closed, with the dim
     * background behind them.
     */
    private void showPanel(View panel) {
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        panel.startAnimation(animation);
        background.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
    }

    private void hidePanel(View panel) {
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        panel.startAnimation(animation);
        panel.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
    }

    private void callGetPackageDetailsAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            packageRecycler.showShimmerAdapter();
            PackageDetailsRequest request = new PackageDetailsRequest(Constants.SECTION, currency);
            CommonUtil.hideSoftKeyboard(view, getActivity());
            new BackgroundTask(getActivity(), this, "packageDetails", new APIRequestDetails("POST", "packageDetails",
                    APIUtils.getJson(request), APIUtils.getParams(CommonUtil.getAccessToken(getActivity()))))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void setAdapters() {
        packageRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        packageRecyclerAdapter = new PackageRecyclerAdapter(getActivity(), this, data, 0);
        packageRecycler.setAdapter(packageRecyclerAdapter);
    }

    /**
     * The duration picker of the package card at serviceIndex.
     */
    public void openPackageDurationDialog(int serviceIndex) {
        if (data == null) {
            return;
        }
        showPanel(currencyLayout);
        periodNames.clear();
        periodNames.addAll(data.serviceWise.get(serviceIndex).periodName);
        recyclerDuration.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerDuration.setAdapter(new TimelineAdapter(getActivity(), null, null, "", null, periodNames, serviceIndex, null, this));
    }

    /**
     * Price breakdown of one duration (periodIndex) of one package (serviceIndex); -1 stands for
     * the first.
     */
    public void openPriceBreakDownDialog(int periodIndex, int serviceIndex) {
        if (getActivity() == null || data == null)
            return;
        if (periodIndex == -1)
            periodIndex = 0;
        if (serviceIndex == -1)
            serviceIndex = 0;
        PackageDetailsResponse.CurrencyCode currencyCode = data.serviceWise.get(serviceIndex).periodName.get(periodIndex).licensesCount.get(0).currencyCode;
        String code = currencyCode.code;
        String discountValue = currencyCode.discountValue;
        // No discount ("0" or empty) hides the saving line and the discount row.
        if (!CommonUtil.isValidString(discountValue) || discountValue.equalsIgnoreCase("0")) {
            youWillSave.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        } else {
            youWillSave.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            youWillSave.setText(Html.fromHtml("You will save <b> " + code + " " + CommonUtil.formatNumber(getContext(), discountValue) + " </b> on this order"));
            discountAmount.setText(getResources().getString(R.string.break_down_price, "-", code, CommonUtil.formatNumber(getContext(), discountValue)));
        }
        // GST rows are shown for INR only.
        if ("INR".equalsIgnoreCase(code)) {
            gstIncludePercent.setVisibility(View.VISIBLE);
            gstLayout.setVisibility(View.VISIBLE);
            gstPercent.setText(String.format("GST @%s", currencyCode.gstPercentage));
            gstIncludePercent.setText(String.format("Including GST @%s", currencyCode.gstPercentage));
            gstPercentAmount.setText(getResources().getString(R.string.break_down_price, "+", code, CommonUtil.formatNumber(getContext(), currencyCode.gstValue)));
        } else {
            gstLayout.setVisibility(View.GONE);
            gstIncludePercent.setVisibility(View.GONE);
        }
        showPanel(priceBreakDownDialog);
        currencySymbolPrices.setText(code);
        finalCurrencySymbol.setText(code);
        txtPlanTitle.setText(data.serviceWise.get(serviceIndex).packageName);
        bundle.putString("package_name", data.serviceWise.get(serviceIndex).packageName);
        grossAmount.setText(getResources().getString(R.string.break_down_price, " ", code, CommonUtil.formatNumber(getContext(), currencyCode.totalAmountWoGST)));
        if ("0".equalsIgnoreCase(currencyCode.gstValue)) {
            finalPrice.setText(CommonUtil.formatNumber(getContext(), currencyCode.totalAmountWoGST));
        } else {
            finalPrice.setText(CommonUtil.formatNumber(getContext(), currencyCode.totalAmountWithGST));
        }
        billedText.setText(currencyCode.billedText);
    }

    /**
     * The recommendation text of the package at serviceIndex (-1 for the first).
     */
    public void infoDialog(int serviceIndex) {
        if (getActivity() == null || data == null)
            return;
        if (serviceIndex == -1)
            serviceIndex = 0;
        showPanel(infoDialog);
        infoText.setText(data.serviceWise.get(serviceIndex).recommendation);
    }

    public void callRegistrationApi(Context context) {
        if (CommonUtil.isInternetConnectivityAvailable(context)) {
            showProgressDialog("In progress...");
            HashMap<String, String> requestBody = new HashMap<>();
            requestBody.put("section", "SteelMint");
            requestBody.put("resourceType", "app");
            requestBody.put("ScreenName", "UpgradePackage_Page");
            requestBody.put("deviceType", "Android");
            requestBody.put("totalLicenses", "1");
            requestBody.put(APIKeys.PACKAGE_ID_REG, bundle.getString("PACKAGE_ID"));
            requestBody.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getContext(), "PREF_DEVICE_ID"));
            requestBody.put(APIKeys.MEM_ID_REG, String.valueOf(memberId));
            requestBody.put("userType", "old");
            Tracker.sendEvent("UpgradePackage_user_details");
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "registerNew", new Gson().toJson(requestBody));
            new BackgroundTask(context, this, "registerNew", requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object responseObject, String apiTag) {
        super.onSuccessResponse(responseObject, apiTag);
        try {
            switch (apiTag) {
                case "packageDetails": {
                    Type type = new TypeToken<PackageDetailsResponse>() {
                    }.getType();
                    PackageDetailsResponse response = new Gson().fromJson(responseObject.toString(), type);
                    data = response.data;
                    packageRecycler.hideShimmerAdapter();
                    setAdapters();
                    break;
                }
                case "registerNew": {
                    hideProgressDialog();
                    Type type = new TypeToken<RegistrationResponse>() {
                    }.getType();
                    RegistrationResponse registrationResponse = new Gson().fromJson(responseObject.toString(), type);
                    if (registrationResponse == null || registrationResponse.status == null) {
                        CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
                    } else if (registrationResponse.status.getCode() == 1001) {
                        // A message instead of an order means no payment follows (for example a
                        // free trial): the user is told and sent home.
                        if (CommonUtil.isValidString(registrationResponse.data.message)) {
                            if (getActivity() != null)
                                showMessageDialog(getActivity(), registrationResponse.data.message);
                        } else {
                            bundle.putSerializable("register", registrationResponse.data);
                            bundle.putBoolean("mobile_nv", true);
                            bundle.putString(APIKeys.EMAIL_REG, email);
                            bundle.putString(APIKeys.MOBILE_REG, phoneNumber);
                            bundle.putString("package_name", registrationResponse.data.packageName);
                            bundle.putString("parent_event", "UpgradePackage_user_details");
                            bundle.putString("FRAGMENT_NAME", "PaymentFragment");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        CommonUtil.showToast(getActivity(), registrationResponse.status.getMessage());
                    }
                    break;
                }
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    @Override
    public void onErrorResponse(Status status, String apiTag) {
        super.onErrorResponse(status, apiTag);
        packageRecycler.hideShimmerAdapter();
        hideProgressDialog();
        if (getActivity() != null)
            CommonUtil.showToast(getActivity(), status.getMessage());
    }

    @Override
    public void onFilterSelected(GenericFilterItem filterItem, String label) {
        // A new currency reloads the packages priced in it.
        if ("Currency".equals(label) && !currency.equalsIgnoreCase(filterItem.getName())) {
            currency = filterItem.getName();
            CurrencyUtils.setCurrency("currency_payment", currency);
            currencySymbolPrices.setText(currency);
            callGetPackageDetailsAPI();
        }
    }

    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, id) -> {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("FRAGMENT_NAME", "HomeFragment");
                        intent.putExtra("postPayment", true);
                        intent.putExtra("isFromDeepLink", true);
                        intent.putExtra("isPaymentDone", false);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void reloadActivity(String s) {
    }
}
