/*
 * Shows the subscription packages in the login flow and handles the step that follows the user's
 * choice. A packageDetails POST fills the shared data field, and the list adapter and timeline
 * adapter call back into the public dialog methods, which all read that field. A logged-in user's
 * Continue sends a registerNew request that ends in either the payment screen or a trial alert;
 * any other user's Continue passes the chosen package in the bundle to registration. Both requests
 * run on BackgroundTask and return through onSuccessResponse or onErrorResponse, which branch on
 * the apiFlag string. The currency comes from CurrencyUtils or from a SIM/network country check,
 * and choosing a new currency fetches the packages again.
 */
package mint.steel.com.steelmint.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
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

import androidx.core.widget.NestedScrollView;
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
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.adapters.PackageRecyclerAdapter;
import mint.steel.com.steelmint.adapters.TimelineAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.PackageDetailsRequest;
import mint.steel.com.steelmint.model.PackageDetailsRequestNotification;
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
 * The unconditional casts in onCreateView and onResume assume the host is LoginActivity.
 * GenericFilterCallback lets the currency prompt report back through onFilterSelected.
 */
public class PackageSelectionFragment extends SuperFragment implements GenericFilterCallback {
    /**
     * Cached across onCreateView calls, so a second call (for example on return from the back
     * stack) reuses the hierarchy and does not fetch again.
     */
    private View view;
    private RecyclerView recycler;
    public PackageRecyclerAdapter packageRecyclerAdapter;
    /**
     * The continue handler requires PACKAGE_COST and PACKAGE_TYPE in this bundle. This class adds
     * package_data, parent_event, PACKAGE_ID, package_name and the registration results before
     * handing it to the next fragment.
     */
    public Bundle bundle = new Bundle();
    private RelativeLayout continueBtn;
    /**
     * Null until the first packageDetails response parses. The dialog methods index into it
     * without a null check, so they assume a response has already arrived.
     */
    private PackageDetailsResponse.Data data;
    private ShimmerRecyclerView packageShimmerRecycler;
    private RecyclerView recyclerDuration;
    private RelativeLayout applyBtn, priceBreakDownDialog, infoDialog;
    private ImageView filterClose, imgCurrencyClose, infoClose;
    private LinearLayout currencyLayout;
    private SteelMintTextView grossAmount, discountAmount, gstPercentAmount, finalPrice, finalCurrencySymbol, currencySymbolPrices;
    private SteelMintTextView billedText, youWillSave, gstIncludePercent, txtPlanTitle, infoText;
    private SteelMintTextView gstPercent;
    private RelativeLayout discountLayout, gstLayout;
    private Boolean isCurrencyTimeline = false;
    private Animation animation;
    List<PackageDetailsResponse.PeriodName> periodNames = new ArrayList<>();
    private View background;
    /**
     * Reused backing list for the duration sheet; it is cleared and refilled on every
     * openPackageDurationDialog call.
     */
    private List<PackageDetailsResponse.PeriodName> periodNames1 = new ArrayList<>();
    private List<GenericFilterItem> currencyFilter;
    private String currency = "";
    /**
     * Taken from the fragment arguments; stays 0 when the key is absent, because Bundle.getInt
     * defaults to 0.
     */
    int selectedPackagePos = 0;
    String packageId = "0";
    NestedScrollView nestedScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires views and starts a fetch; later calls just show the
        // currency dropdown again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_package_selection, container, false);
            ((LoginActivity) getActivity()).showStepIndicator();
            ((LoginActivity) getActivity()).setTopPanelText(getResources().getString(R.string.registration));
            ((LoginActivity) getActivity()).showTopPanel();
            ((LoginActivity) getActivity()).setCurrentStep(1);
            ((LoginActivity) getActivity()).showDropDownInr();
            CommonUtil.saveIntPrefs(getActivity(), "resend_otp", 0);
            initUI();
            setListeners();
            // "Currency" is treated as "nothing chosen yet". In that case a country of "in" gives
            // INR, and anything else, including the empty string from getUserCountry, gives USD.
            currency = CurrencyUtils.getCurrency("currency_payment");
            if ("Currency".equals(currency)) {
                if (getUserCountry(getActivity()).equals("in"))
                    currency = "INR";
                else
                    currency = "USD";
            }
            // Stores the resolved code so the next read returns a real currency instead of the
            // placeholder.
            CurrencyUtils.setCurrency("currency_payment", currency);
            // Built once here from the starting currency and later shown by showCurrencyFilter.
            currencyFilter = CommonUtil.getPackageCurrencyFilters(currency, false);
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).txtCurrencyName.setText(currency);
            }
            Bundle bundle1 = getArguments();
            if (bundle1 != null) {
                // A PACKAGE_ID argument that is missing, invalid or "0" means no notification
                // lookup, and the plain package fetch below runs instead; only one packageDetails
                // request goes out.
                boolean notified = bundle1.containsKey("PACKAGE_ID") && CommonUtil.isValidString(bundle1.getString("PACKAGE_ID")) && !bundle1.getString("PACKAGE_ID").equalsIgnoreCase("0");
                if (notified) {
                    callGetPackageDetailsNotification(bundle1.getString("PACKAGE_ID"));
                    CommonUtil.updateNotificationCount(bundle1.getString("PACKAGE_ID"));
                }
                // Bundle.getString returns null for a missing key, so packageId can become null.
                // callRegistrationApi uses packageId only when the bundle has no PACKAGE_ID.
                selectedPackagePos = bundle1.getInt(Constants.TRY_DEMO_SEL_PAC_POS);
                packageId = bundle1.getString(Constants.TRY_DEMO_SEL_PAC_ID);
                // Copies the id into a static on Constants, where it outlives this fragment.
                Constants.PACKAGE_ID_DEMO = packageId;
                Log.d("selectedpackagePos", packageId + "pos");
                if (!notified)
                    callGetPackageDetailsAPI();
            } else {
                callGetPackageDetailsAPI();
            }
        } else if (getActivity() instanceof LoginActivity)
            ((LoginActivity) getActivity()).showDropDownInr();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LoginActivity) getActivity()).setCurrentStep(1);
    }

    /**
     * Does nothing while offline, so the shimmer never starts. The reply arrives in
     * onSuccessResponse under the "packageDetails" flag.
     */
    private void callGetPackageDetailsAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            packageShimmerRecycler.showShimmerAdapter();
            recycler.setVisibility(View.VISIBLE);
            String accessToken = CommonUtil.getAccessToken(getActivity());
            String section = Constants.SECTION;
            PackageDetailsRequest packageDetailsRequest = new PackageDetailsRequest(section, currency);
            CommonUtil.hideSoftKeyboard(view, getActivity());
            BackgroundTask backgroundTask1 = new BackgroundTask(getActivity(), this, "packageDetails", new APIRequestDetails("POST",
                    "packageDetails", APIUtils.getJson(packageDetailsRequest), APIUtils.getParams(accessToken)));
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // queuing on the default serial executor.
            backgroundTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Unlike the plain fetch, this version puts the access token in the request body, passes null
     * params and does not start the shimmer. Its reply uses the same "packageDetails" flag and is
     * handled identically.
     */
    private void callGetPackageDetailsNotification(String packageId) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            String accessToken = CommonUtil.getAccessToken(getActivity());
            String section = Constants.SECTION;
            PackageDetailsRequestNotification.PackageIDFilter packageIDFilter = new PackageDetailsRequestNotification.PackageIDFilter();
            // Integer.valueOf needs numeric text; the caller passes this method only a non-empty
            // id that is not "0".
            packageIDFilter.packageID = Integer.valueOf(packageId);
            PackageDetailsRequestNotification packageDetailsRequest = new PackageDetailsRequestNotification(section, accessToken, Constants.RESOURCE_TYPE, packageIDFilter, currency);
            CommonUtil.hideSoftKeyboard(view, getActivity());
            BackgroundTask backgroundTask1 = new BackgroundTask(getActivity(), this, "packageDetails",
                    new APIRequestDetails("POST", "packageDetails", APIUtils.getJson(packageDetailsRequest), null));
            backgroundTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Must run before setListeners and before any fetch, because both use the views looked up
     * here.
     */
    private void initUI() {
        recycler = (RecyclerView) view.findViewById(R.id.packages_recycler);
        continueBtn = (RelativeLayout) view.findViewById(R.id.continue_btn);
        packageShimmerRecycler = view.findViewById(R.id.package_shimmer_recycler);
        recyclerDuration = view.findViewById(R.id.recycler_timeline);
        applyBtn = view.findViewById(R.id.relative_apply_timeline);
        imgCurrencyClose = view.findViewById(R.id.img_close_timeline);
        currencyLayout = view.findViewById(R.id.layout_currency);
        filterClose = view.findViewById(R.id.img_price_breakdown_close);
        background = view.findViewById(R.id.background);
        TextView titleTimeline = view.findViewById(R.id.title_timeline);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_dialog);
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
        infoClose = view.findViewById(R.id.img_info_close);
        infoText = view.findViewById(R.id.info_text);
        infoDialog = view.findViewById(R.id.info_dialog);
        txtPlanTitle = view.findViewById(R.id.txt_plan_title);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        txtPlanTitle.setVisibility(View.VISIBLE);
        titleTimeline.setText("Select Duration");
        // The member id, email and phone loaded here are used later by callRegistrationApi and the
        // payment bundle.
        if (CommonUtil.isUserLoggedIn(getActivity())) {
            setPersonalDetails();
        }
    }

    /**
     * Keeps its default of 0 (and the strings stay null) until the posted parse succeeds;
     * callRegistrationApi then sends "0".
     */
    int firstStepVerifyMemberId;
    String emailid, phoneNumber;

    private void setPersonalDetails() {
        Handler handler = new Handler();
        // Handler() binds to the calling thread's looper, which is the main thread when called
        // from onCreateView. The parse therefore runs after onCreateView returns, not inline.
        handler.post(() -> {
            try {
                DBUser dbUser = CommonUtil.getDBUserData();
                if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {
                    Type userType = new TypeToken<DBUser>() {
                    }.getType();
                    DBUser user = new Gson().fromJson(dbUser.getUserDetails(), userType);
                    firstStepVerifyMemberId = user.getMemid();
                    emailid = user.getEmail();
                    phoneNumber = user.getPhoneno();
                }
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Creates a new adapter on every successful response and passes the current data and the
     * preselected position for its initial highlight.
     */
    private void setAdapters() {
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        packageRecyclerAdapter = new PackageRecyclerAdapter(getActivity(), this, data, selectedPackagePos);
        recycler.setAdapter(packageRecyclerAdapter);
        Log.d("selectedPosRecy", "scrollPos" + selectedPackagePos);
        // Only positions above 1 scroll: position 2 scrolls to the bottom of the list, while 0 and
        // 1 stay at the top.
        if (selectedPackagePos > 1) {
            nestedScrollView.smoothScrollTo(0, recycler.getBottom());
        }
    }


    private void setListeners() {
        // Any host that is not LoginActivity gets no click handlers at all.
        if (!(getActivity() instanceof LoginActivity))
            return;
        continueBtn.setOnClickListener(v -> {
            if (CommonUtil.isUserLoggedIn(getActivity())) {
                callRegistrationApi(getActivity());
                Tracker.sendEventFirebase("Subscription_Page", "Subscription_Page");
            } else {
                Tracker.sendEventFirebase("Subscription_Page", "Subscription_Page");
                // The guard requires both package keys. If either is missing, a toast is shown and
                // navigation stops.
                if (bundle == null || !CommonUtil.isValidString(bundle.getString("PACKAGE_COST")) ||
                        !CommonUtil.isValidString(bundle.getString("PACKAGE_TYPE"))) {
                    CommonUtil.showToast(getContext(), "Please select any one package");
                    return;
                }
                // Attaches the whole response so the registration screen can read the package
                // details without fetching them again.
                bundle.putSerializable("package_data", data);
                if (getArguments() != null) {
                    String parentEvent = getArguments().getString("parent_event");
                    if (CommonUtil.isValidString(parentEvent) && getActivity() != null) {
                        String package_type = bundle.getString("PACKAGE_TYPE");
                        // Builds the event from the type and the stored duration preference,
                        // snake-cased, then appends "_continue" to the incoming parent event. The
                        // result is stored in the bundle and sent to Tracker.
                        package_type = package_type + " " + CommonUtil.readPrefString(getActivity(), "SelectedPackageDuration");
                        package_type = CommonUtil.toSnakeCase(package_type);
                        parentEvent = parentEvent + package_type + "_continue";
                        bundle.putString("parent_event", parentEvent);
                        bundle.putString("PACKAGE_ID", packageId);
                        Tracker.sendEvent(parentEvent);
                    }
                }

                ((LoginActivity) getActivity()).gotoFragment(new RegisterFragment(), bundle, "PackageSelectionFragment", getActivity());
            }
        });
        applyBtn.setOnClickListener(v -> {
            // Slides the duration sheet 1000 px down over one second, then hides it together with
            // the dimmed background.
            animation =
                    new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
            animation.setDuration(1000);
            animation.setFillBefore(true);
            currencyLayout.startAnimation(animation);
            currencyLayout.setVisibility(View.GONE);
            background.setVisibility(View.GONE);
            // isCurrencyTimeline is reset after use so the next Apply does not fetch again.
            if (isCurrencyTimeline) {
                packageShimmerRecycler.showShimmerAdapter();
                recycler.setVisibility(View.GONE);
                callGetPackageDetailsAPI();
                isCurrencyTimeline = false;
            }
            // Rebinds the list so the duration chosen in the sheet is reflected on the package
            // cards.
            if (packageRecyclerAdapter != null)
                packageRecyclerAdapter.notifyDataSetChanged();
        });
        ((LoginActivity) getActivity()).priceDropDownLayout.setOnClickListener(v -> showCurrencyFilter());
        // Closes the sheet the same way Apply does, but skips the refetch and the list refresh.
        imgCurrencyClose.setOnClickListener(v -> {
            animation =
                    new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
            animation.setDuration(1000);
            animation.setFillBefore(true);
            currencyLayout.startAnimation(animation);
            currencyLayout.setVisibility(View.GONE);
            background.setVisibility(View.GONE);
        });
        // The price-breakdown and info panels share one background view, so closing either one
        // hides it.
        filterClose.setOnClickListener(v -> {
            background.setVisibility(View.GONE);
            Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
            animation.setDuration(1000);
            animation.setFillBefore(true);
            priceBreakDownDialog.startAnimation(animation);
            priceBreakDownDialog.setVisibility(View.GONE);
        });
        infoClose.setOnClickListener(v -> {
            background.setVisibility(View.GONE);
            Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
            animation.setDuration(1000);
            animation.setFillBefore(true);
            infoDialog.startAnimation(animation);
            infoDialog.setVisibility(View.GONE);
        });
    }

    private void showCurrencyFilter() {
        // The "Currency" title is also the tag that onFilterSelected checks before acting.
        new GenericFilterPrompt.Builder(getActivity(), "Currency",
                currencyFilter).setListener(this).create().show();
    }


    /**
     * posAdapter indexes data.serviceWise. Only that package's periodName entries are copied in,
     * so the sheet lists durations for one package at a time.
     */
    public void openPackageDurationDialog(int posAdapter) {

        // Slides in from 500 px below its resting place, whereas the close handlers slide out by
        // 1000 px.
        animation =
                new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        currencyLayout.startAnimation(animation);
        background.setVisibility(View.VISIBLE);
        currencyLayout.setVisibility(View.VISIBLE);
        periodNames1.clear();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        periodNames1.addAll(data.serviceWise.get(posAdapter).periodName);
        TimelineAdapter timelineAdapter = new TimelineAdapter(getActivity(), null, null, "", this, periodNames1, posAdapter, null, null);
        recyclerDuration.setLayoutManager(linearLayoutManager);
        recyclerDuration.setAdapter(timelineAdapter);
    }


    /**
     * position indexes data.serviceWise and posAdapter indexes that package's periodName list. A
     * value of -1 for either falls back to entry 0, so the panel shows the first package or
     * duration when nothing is selected.
     */
    public void openPriceBreakDownDialog(int posAdapter, int position) {
        if (getActivity() == null)
            return;
        if (posAdapter == -1)
            posAdapter = 0;
        if (position == -1)
            position = 0;
        // Prices come from the first licensesCount entry only; any other license counts are
        // ignored here.
        PackageDetailsResponse.CurrencyCode currencyCode = ((PackageDetailsResponse.LicensesCount) data.serviceWise.get(position).periodName.get(posAdapter).licensesCount.get(0)).currencyCode;
        String currency = currencyCode.code;
        String discountVal = currencyCode.discountValue;
        String gstVal = currencyCode.gstValue;
        // A discount of "0" or "" hides both the savings line and the discount row. Any other
        // value shows it, for example "You will save INR 500 on this order".
        if (discountVal.equalsIgnoreCase("0") || discountVal.isEmpty()) {
            youWillSave.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        } else {
            youWillSave.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            String youSave = "You will save <b> " + currency + " " + CommonUtil.formatNumber(getContext(), discountVal) + " </b> on this order";
            youWillSave.setText(Html.fromHtml(youSave));
            discountAmount.setText(getResources().getString(R.string.break_down_price, "-", currency, CommonUtil.formatNumber(getContext(), discountVal)));
        }
        // The GST rows and the "Including GST" label appear only for INR; for every other currency
        // they are hidden.
        if (currency.equalsIgnoreCase("INR")) {
            gstIncludePercent.setVisibility(View.VISIBLE);
            gstLayout.setVisibility(View.VISIBLE);
            gstPercent.setText(String.format("GST @%s", currencyCode.gstPercentage));
            gstIncludePercent.setText(String.format("Including GST @%s", currencyCode.gstPercentage));
            gstPercentAmount.setText(getResources().getString(R.string.break_down_price, "+", currency, CommonUtil.formatNumber(getContext(), currencyCode.gstValue)));
        } else {
            gstLayout.setVisibility(View.GONE);
            gstIncludePercent.setVisibility(View.GONE);
        }
        animation =
                new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        priceBreakDownDialog.startAnimation(animation);
        background.setVisibility(View.VISIBLE);
        priceBreakDownDialog.setVisibility(View.VISIBLE);
        currencySymbolPrices.setText(currency);

        finalCurrencySymbol.setText(currency);
        txtPlanTitle.setText(data.serviceWise.get(position).packageName);
        // Stores the package name so the next screen can show it.
        if (bundle != null)
            bundle.putString("package_name", data.serviceWise.get(position).packageName);
        grossAmount.setText(getResources().getString(R.string.break_down_price, " ", currency, CommonUtil.formatNumber(getContext(), currencyCode.totalAmountWoGST)));
        // The final amount drops GST only when gstVal is exactly "0". Example: gstVal "0" shows
        // totalAmountWoGST, while "180" shows totalAmountWithGST.
        if (CommonUtil.isValidString(gstVal) && gstVal.equalsIgnoreCase("0")) {
            finalPrice.setText(CommonUtil.formatNumber(getContext(), currencyCode.totalAmountWoGST));
        } else {
            finalPrice.setText(CommonUtil.formatNumber(getContext(), currencyCode.totalAmountWithGST));
        }
        billedText.setText(currencyCode.billedText);
    }

    /**
     * posAdapter indexes data.serviceWise, and -1 maps to 0 just as in the price breakdown.
     */
    public void infoDialog(int posAdapter) {
        if (getActivity() == null)
            return;
        if (posAdapter == -1)
            posAdapter = 0;
        CommonUtil.getIntPrefs(getActivity(), "SelectedPackageNo");
        animation =
                new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        infoDialog.startAnimation(animation);
        background.setVisibility(View.VISIBLE);
        infoDialog.setVisibility(View.VISIBLE);
        infoText.setText(data.serviceWise.get(posAdapter).recommendation);

    }

    @Override
    public void onSuccessResponse(Object result, String apiFlag) {
        super.onSuccessResponse(result, apiFlag);
        try {
            // Dispatches on the flag given when each BackgroundTask was created.
            if ("packageDetails".equals(apiFlag)) {
                try {
                    String json = result.toString();
                    Type userType = new TypeToken<PackageDetailsResponse>() {
                    }.getType();
                    PackageDetailsResponse packageDetailsResponse = new Gson().fromJson(json, userType);
                    // data is replaced before the status check, so the dialogs see the newest
                    // payload even when the list is not rebuilt.
                    data = packageDetailsResponse.data;
                    // Only status code 1001 swaps the shimmer for the list; any other code leaves
                    // the shimmer running.
                    if (packageDetailsResponse.status.getCode() == 1001) {
                        packageShimmerRecycler.hideShimmerAdapter();
                        recycler.setVisibility(View.VISIBLE);
                        setAdapters();
                    }
                } catch (Exception e) {
                    if (packageRecyclerAdapter != null) {
                        packageRecyclerAdapter.clear();
                    }
                    packageShimmerRecycler.hideShimmerAdapter();
                    recycler.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            } else if ("registerNew".equalsIgnoreCase(apiFlag)) {
                String json = result.toString();
                Log.d("registrationResponse", "registration" + json);
                Type usersType = new TypeToken<RegistrationResponse>() {
                }.getType();
                RegistrationResponse registrationResponse = new Gson().fromJson(json, usersType);
                // Four outcomes: no status gives a generic toast; 1001 with a message shows the
                // trial alert; 1001 with no message goes to payment; any other code toasts the
                // server's message.
                if (registrationResponse == null || registrationResponse.status == null) {
                    CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
                } else if (registrationResponse.status.getCode() == 1001) {
                    if (CommonUtil.isValidString(registrationResponse.data.message)) {
                        if (getActivity() != null)
                            freeTrialDialog(getActivity(), registrationResponse.data.message);
                    } else {
                        // The payment screen receives the registration data plus the email and
                        // phone parsed in setPersonalDetails.
                        bundle.putSerializable("register", registrationResponse.data);
                        bundle.putBoolean("mobile_nv", true);
                        bundle.putString(APIKeys.EMAIL_REG, emailid);
                        bundle.putString(APIKeys.MOBILE_REG, phoneNumber);
                        bundle.putString("package_name", registrationResponse.data.packageName);
                        bundle.putString("parent_event", "UpgradePackage_user_details");
                        ((SuperActivity) getActivity()).gotoFragment(new PaymentFragment(), bundle, "PaymentFragment", getActivity());
                    }
                } else
                    CommonUtil.showToast(getActivity(), registrationResponse.status.getMessage());
                // The progress dialog is closed here; a parse failure above jumps to the outer
                // catch, which closes it as well.
                hideProgressDialog();
            }
        } catch (Exception e) {
            hideProgressDialog();
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Clears both loading indicators whichever request failed, then toasts the server message when
     * still attached.
     */
    @Override
    public void onErrorResponse(Status status, String apiFlag) {
        super.onErrorResponse(status, apiFlag);
        packageShimmerRecycler.hideShimmerAdapter();
        hideProgressDialog();
        if (getActivity() != null)
            CommonUtil.showToast(getActivity(), status.getMessage());
    }

    @Override
    public void reloadActivity(String screenId) {

    }

    /**
     * Returns a lowercase two-letter ISO code, or "" when none can be found. The SIM country is
     * tried first, and the network country only when the phone type is not CDMA.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onFilterSelected(GenericFilterItem selectedFilter, String tag) {
        if (tag.equals("Currency")) {
            if (getActivity() instanceof LoginActivity) {
                // Choosing the current currency again (case-insensitive) returns early, so no
                // fetch is sent.
                if (currency.equalsIgnoreCase(selectedFilter.getName()))
                    return;
                currency = selectedFilter.getName();
                // Persists the choice, updates the activity's label and fetches again so prices
                // come back in the new currency.
                CurrencyUtils.setCurrency("currency_payment", currency);
                ((LoginActivity) getActivity()).txtCurrencyName.setText(currency);
                callGetPackageDetailsAPI();
            }
        }
    }

    /**
     * Does nothing offline, so the progress dialog is shown only when a request actually goes out;
     * onSuccessResponse or onErrorResponse closes it.
     */
    public void callRegistrationApi(Context context) {

        if (CommonUtil.isInternetConnectivityAvailable(context)) {
            showProgressDialog("In progress...");
            HashMap<String, String> map = new HashMap<>();
            map.put("section", "SteelMint");
            map.put("resourceType", "app");
            map.put("ScreenName", "UpgradeNowPackage_Page");
            map.put("deviceType", "Android");
            map.put("totalLicenses", "1");
            // A PACKAGE_ID in the bundle takes precedence over the packageId from the fragment
            // arguments.
            if (CommonUtil.isValidString(bundle.getString("PACKAGE_ID"))) {
                map.put(APIKeys.PACKAGE_ID_REG, bundle.getString("PACKAGE_ID"));
            } else {
                map.put(APIKeys.PACKAGE_ID_REG, packageId);
            }
            map.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getContext(), "PREF_DEVICE_ID"));
            // The member id parsed in setPersonalDetails, or "0" if that parse has not run or
            // failed.
            map.put(APIKeys.MEM_ID_REG, String.valueOf(firstStepVerifyMemberId));
            map.put("userType", "old");
            Tracker.sendEvent("UpgradePackage_user_details");
            String json = new Gson().toJson(map);
            Log.d("registrationJson", "regi" + json);
            // Unlike packageDetails, this request is built without the access-token params.
            APIRequestDetails details = new APIRequestDetails("POST",
                    "registerNew", json);
            BackgroundTask backgroundTask = new BackgroundTask(context, this,
                    "registerNew", details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private ProgressDialog progressDialog;

    private void showProgressDialog(String message) {
        // Not cancelable, so the user cannot interact until a response closes it. Each call
        // replaces the reference with a new dialog.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Nulling the reference makes a second call do nothing, which matters because the success
        // path and its catch can both reach here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Not cancelable, so the user must press OK.
     */
    private void freeTrialDialog(Context context, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Alert").setMessage(message).setCancelable(false)
                .setPositiveButton("Ok",
                        (dialog, which) -> {
                            if (getActivity() != null) {
                                // Clears the task and opens MainActivity on the home fragment,
                                // with extras marking a post-payment entry where payment was not
                                // made.
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("FRAGMENT_NAME", "HomeFragment");
                                intent.putExtra("postPayment", true);
                                intent.putExtra("isFromDeepLink", true);
                                intent.putExtra("isPaymentDone", false);
                                startActivity(intent);
                            }
                            dialog.dismiss();
                        });
        AlertDialog alert = alertDialog.create();
        if (!alert.isShowing())
            alert.show();
    }
}
