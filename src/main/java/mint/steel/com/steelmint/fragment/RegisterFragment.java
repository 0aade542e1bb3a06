/*
 * Registers a user after a mobile number has been verified by OTP, then either hands the result to
 * the payment screen or sends the user to login. The steps run in order: Get OTP stores the send
 * response in sendOtpResponse, which Verify needs. A successful verification sets
 * isMobileVerified, memberId and userType and fills in empty fields. Continue validates the form
 * and picks the endpoint with hasPackage. OTP sends are counted in the shared preference
 * "resend_otp". Every response comes back through onSuccessResponse or onErrorResponse and is
 * routed by its request tag.
 */
package mint.steel.com.steelmint.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.philio.pinentry.PinEntryView;
import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.adapters.TimelineAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.model.GetOtpResponse;
import mint.steel.com.steelmint.model.OTPRequestNew;
import mint.steel.com.steelmint.model.RegistrationResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Registration of a new user: name, email, mobile (verified by OTP), company and company type.
 * Step 2 of the LoginActivity flow after PackageSelectionFragment: with the package chosen there
 * (PACKAGE_ID, PACKAGE_TYPE, ... in the arguments) it registers for that package (registerNew)
 * and goes on to PaymentFragment. Opened without a package (the "buy now" ads in MainActivity) it
 * only creates the account (register) and then opens the login.
 */
public class RegisterFragment extends SuperFragment {

    /**
     * Sent as the screen name in the OTP requests and the registration request.
     */
    private static final String SCREEN_NAME = "Registration_Page";
    /**
     * Compared with the "resend_otp" counter: sends 1 to 3 go out, and a fourth click shows the
     * limit dialog.
     */
    private static final int MAX_OTP_SENDS = 3;

    private View view;
    private EditText editName, editEmail, editMobile, editCompany, editCompanyType;
    private CountryCodePicker countryCode;
    private TextView getOtpBtn, verifyOtpBtn, resendOtpText;
    private View verifyOtpLayout, verifiedIcon, continueBtn;
    private PinEntryView enterOtpView;
    private CheckBox promotionCheckBox;
    private View background, companyTypeLayout;
    private RecyclerView recyclerCompanyType;
    private ProgressDialog progressDialog;
    private CountDownTimer resendTimer;
    /**
     * The arguments, with the chosen package; the registration result is added before it is
     * handed to the payment screen.
     */
    private Bundle bundle;
    /**
     * Set by onOtpSent; callVerifyOtpAPI does nothing until a send has returned a response with
     * data, whose memid and userType it reuses.
     */
    private GetOtpResponse sendOtpResponse;
    /**
     * Set only by a verify response with code 1001. It gates Continue, keeps the resend button
     * hidden, and is passed to payment as "mobile_nv".
     */
    private boolean isMobileVerified = false;
    /**
     * Stays 0 until verification returns a memid, so the request then sends "0".
     */
    private int memberId;
    /**
     * Taken from the send response and replaced by the verify response when that one has a
     * non-empty value; registration falls back to "new" when it is empty.
     */
    private String userType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept across back-stack returns, so the entered and verified details survive.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_register, container, false);
            // When arguments exist, bundle is that same object, so later puts also change
            // getArguments().
            bundle = getArguments() != null ? getArguments() : new Bundle();
            // The send counter is reset only when the view is first built, not when the screen
            // returns from the back stack.
            CommonUtil.saveIntPrefs(getActivity(), "resend_otp", 0);
            initUI();
            setListeners();
        }
        if (getActivity() instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) getActivity();
            loginActivity.setTopPanelText(getResources().getString(R.string.registration));
            loginActivity.showTopPanel();
            // The step indicator and step 2 belong only to the package flow.
            if (hasPackage()) {
                loginActivity.showStepIndicator();
                loginActivity.setCurrentStep(2);
            } else {
                loginActivity.hideStepIndicator();
            }
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
        return view;
    }

    private void initUI() {
        editName = view.findViewById(R.id.name_edittext);
        editEmail = view.findViewById(R.id.email_edittext);
        countryCode = view.findViewById(R.id.country_code);
        editMobile = view.findViewById(R.id.mobile_edittext);
        getOtpBtn = view.findViewById(R.id.get_otp_btn);
        verifyOtpLayout = view.findViewById(R.id.verify_otp_layout);
        enterOtpView = view.findViewById(R.id.enter_otp_view);
        verifyOtpBtn = view.findViewById(R.id.verify_otp_btn);
        resendOtpText = view.findViewById(R.id.resend_verify_otp_text);
        verifiedIcon = view.findViewById(R.id.verfied_1step);
        editCompany = view.findViewById(R.id.company_edittext);
        editCompanyType = view.findViewById(R.id.company_type_edittext);
        promotionCheckBox = view.findViewById(R.id.promotion_check_box);
        continueBtn = view.findViewById(R.id.continue_btn);
        background = view.findViewById(R.id.background);
        companyTypeLayout = view.findViewById(R.id.layout_currency);
        recyclerCompanyType = view.findViewById(R.id.recycler_timeline);
        ((TextView) view.findViewById(R.id.title_timeline)).setText("Select Company Type");

        verifyOtpLayout.setVisibility(View.GONE);
        verifiedIcon.setVisibility(View.GONE);
        resendOtpText.setVisibility(View.GONE);
        // The company type is picked from the list, not typed.
        editCompanyType.setFocusable(false);
        // Stale selections of another screen must not prefill the company type.
        CommonUtil.writePrefString(getActivity(), "COMPANY_NAME_PREF", "");
    }

    private void setListeners() {
        getOtpBtn.setOnClickListener(v -> {
            if (!CommonUtil.isValidString(editMobile.getText().toString())) {
                AnimationUtility.shakeView(editMobile, getActivity());
                CommonUtil.showToast(getActivity(), "Please enter mobile number");
                return;
            }
            // The send is counted at click time, before the connectivity check or any response, so
            // an offline or failed attempt also uses one of the sends. For example, a counter of 2
            // is saved as 3 and the OTP is sent, and the next click is refused.
            int sends = CommonUtil.getIntPrefs(getActivity(), "resend_otp");
            if (sends >= MAX_OTP_SENDS) {
                showMessageDialog("You have attempted send OTP's process maximum time !",
                        "Please try again after some time to complete registration process!", false);
                return;
            }
            CommonUtil.saveIntPrefs(getActivity(), "resend_otp", sends + 1);
            callSendOtpAPI();
        });
        verifyOtpBtn.setOnClickListener(v -> {
            // The PIN view's text, or "" when it is null, must pass isValidNumber before
            // Integer.parseInt sees it.
            String otp = enterOtpView.getText() != null ? enterOtpView.getText().toString() : "";
            if (!CommonUtil.isValidNumber(otp)) {
                CommonUtil.showToast(getActivity(), "Please enter the OTP");
                return;
            }
            callVerifyOtpAPI(Integer.parseInt(otp));
        });
        editCompanyType.setOnClickListener(v -> openCompanyTypePanel());
        view.findViewById(R.id.img_close_timeline).setOnClickListener(v -> hidePanel());
        // The pick is read back from COMPANY_NAME_PREF, which initUI empties, so Apply without a
        // pick leaves the field unchanged.
        view.findViewById(R.id.relative_apply_timeline).setOnClickListener(v -> {
            hidePanel();
            String companyType = CommonUtil.readPrefString(getActivity(), "COMPANY_NAME_PREF");
            if (CommonUtil.isValidString(companyType)) {
                editCompanyType.setText(companyType);
            }
        });
        continueBtn.setOnClickListener(v -> {
            if (isValidInput()) {
                callRegistrationApi();
            }
        });
    }

    private boolean hasPackage() {
        // For example a PACKAGE_ID of "0", or none at all, takes the plain register path.
        return CommonUtil.isValidString(bundle.getString("PACKAGE_ID")) && !"0".equals(bundle.getString("PACKAGE_ID"));
    }

    private void openCompanyTypePanel() {
        List<String> companyTypes = new ArrayList<>();
        HashMap<String, String> types = CommonUtil.getCompanyTypes();
        if (types != null) {
            // The list shows the display names in HashMap order; getCompanyTypeKey maps the chosen
            // name back to its key.
            companyTypes.addAll(types.values());
        }
        if (companyTypes.isEmpty()) {
            return;
        }
        recyclerCompanyType.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerCompanyType.setAdapter(new TimelineAdapter(getActivity(), this, companyTypes));
        // The panel slides up from 500 px below its place over one second; hidePanel slides it
        // 1000 px down.
        Animation animation = new TranslateAnimation(0, 0, 500, 0);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        companyTypeLayout.startAnimation(animation);
        companyTypeLayout.setVisibility(View.VISIBLE);
        background.setVisibility(View.VISIBLE);
    }

    private void hidePanel() {
        Animation animation = new TranslateAnimation(0, 0, 0, 1000);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        companyTypeLayout.startAnimation(animation);
        companyTypeLayout.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
    }

    /**
     * The displayed company type turned back into the key the server expects; "" when none.
     */
    private String getCompanyTypeKey() {
        String value = editCompanyType.getText().toString();
        HashMap<String, String> types = CommonUtil.getCompanyTypes();
        if (CommonUtil.isValidString(value) && types != null) {
            for (Map.Entry<String, String> entry : types.entrySet()) {
                // Names match ignoring case, and the first matching entry in map iteration order
                // wins.
                if (value.equalsIgnoreCase(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Checks the fields in screen order and shakes the first one that is missing.
     */
    private boolean isValidInput() {
        if (!CommonUtil.isValidString(editName.getText().toString())) {
            AnimationUtility.shakeView(editName, getActivity());
            CommonUtil.showToast(getActivity(), "Please enter your name");
            return false;
        }
        if (!CommonUtil.isValidEmail(editEmail.getText().toString())) {
            AnimationUtility.shakeView(editEmail, getActivity());
            CommonUtil.showToast(getActivity(), "Please enter a valid email");
            return false;
        }
        // The number's format is not checked here; it has to be OTP-verified instead, and
        // verification also locks the field.
        if (!isMobileVerified) {
            AnimationUtility.shakeView(editMobile, getActivity());
            CommonUtil.showToast(getActivity(), "Please verify your mobile number");
            return false;
        }
        if (!CommonUtil.isValidString(editCompany.getText().toString())) {
            AnimationUtility.shakeView(editCompany, getActivity());
            CommonUtil.showToast(getActivity(), "Please enter your company name");
            return false;
        }
        // Company type is optional; when it is empty the request sends "" for it.
        return true;
    }

    private void callSendOtpAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            CommonUtil.hideSoftKeyboard(view, getActivity());
            showProgressDialog("Sending OTP...");
            // The request carries the ISD code with its plus sign, the device id from preferences
            // and the number as typed.
            OTPRequestNew request = new OTPRequestNew(countryCode.getSelectedCountryCodeWithPlus(), "app",
                    CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"), editMobile.getText().toString(), SCREEN_NAME);
            new BackgroundTask(getActivity(), this, Constants.SEND_OTP, new APIRequestDetails("POST", Constants.SEND_OTP, APIUtils.getJson(request), null))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void callVerifyOtpAPI(int otp) {
        if (sendOtpResponse == null || sendOtpResponse.data == null) {
            return;
        }
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Verify OTP in progress...");
            // A null memid is sent as 0.
            int memid = sendOtpResponse.data.memid != null ? sendOtpResponse.data.memid : 0;
            OTPRequestNew request = new OTPRequestNew(countryCode.getSelectedCountryCodeWithPlus(), "app",
                    CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"), editMobile.getText().toString(), otp,
                    memid, sendOtpResponse.data.userType, "steelmint", null, SCREEN_NAME);
            new BackgroundTask(getActivity(), this, Constants.VERIFY_OTP, new APIRequestDetails("POST", Constants.VERIFY_OTP, APIUtils.getJson(request), null))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * With a package: registerNew for that package, answered with the payment order. Without:
     * register, which only creates the account.
     */
    private void callRegistrationApi() {
        if (!CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            return;
        }
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put(APIKeys.NAME_REG, editName.getText().toString().trim());
        requestBody.put(APIKeys.EMAIL_REG, editEmail.getText().toString().trim());
        requestBody.put(APIKeys.MOBILE_REG, editMobile.getText().toString().trim());
        requestBody.put(APIKeys.ISDCODE_REG, countryCode.getSelectedCountryCodeWithPlus());
        requestBody.put(APIKeys.COMPANY_NAME_REG, editCompany.getText().toString().trim());
        requestBody.put(APIKeys.COMPANY_TYPE_REG, getCompanyTypeKey());
        // The promotion choice is sent as "Y" or "N".
        requestBody.put(APIKeys.PROMOTIONAL_REG, promotionCheckBox != null && promotionCheckBox.isChecked() ? "Y" : "N");
        requestBody.put(APIKeys.MEM_ID_REG, String.valueOf(memberId));
        requestBody.put("userType", CommonUtil.isValidString(userType) ? userType : "new");
        requestBody.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getContext(), "PREF_DEVICE_ID"));
        requestBody.put("section", "SteelMint");
        requestBody.put("resourceType", "app");
        requestBody.put("deviceType", "Android");
        requestBody.put("ScreenName", SCREEN_NAME);

        // With a parent_event such as "ad", the event sent is "ad_user_details".
        String parentEvent = bundle.getString("parent_event");
        if (CommonUtil.isValidString(parentEvent)) {
            Tracker.sendEvent(parentEvent + "_user_details");
        }
        showProgressDialog("Sending details...");
        if (hasPackage()) {
            requestBody.put(APIKeys.PACKAGE_ID_REG, bundle.getString("PACKAGE_ID"));
            // The currency passed in the arguments wins; otherwise the one CurrencyUtils returns
            // for "currency_payment" is used.
            requestBody.put(APIKeys.CURRENCY_CODE_REG, CommonUtil.isValidString(bundle.getString("currency_code"))
                    ? bundle.getString("currency_code") : CurrencyUtils.getCurrency("currency_payment"));
            requestBody.put("totalLicenses", "1");
            new BackgroundTask(getActivity(), this, Constants.EVENT_DELEGATE_REGISTER_NEW,
                    new APIRequestDetails("POST", Constants.EVENT_DELEGATE_REGISTER_NEW, new Gson().toJson(requestBody)))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new BackgroundTask(getActivity(), this, Constants.REGISTER_USER,
                    new APIRequestDetails("POST", Constants.REGISTER_USER, new Gson().toJson(requestBody)))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        super.onSuccessResponse(response, tag);
        // The dialog is hidden before the activity check so it is not left showing after detach.
        hideProgressDialog();
        if (getActivity() == null) {
            return;
        }
        try {
            // Tags not listed here are ignored. A parsing error below is logged and shows nothing
            // to the user.
            switch (tag) {
                case Constants.SEND_OTP:
                    onOtpSent(response.toString());
                    break;
                case Constants.VERIFY_OTP:
                    onOtpVerified(response.toString());
                    break;
                case Constants.EVENT_DELEGATE_REGISTER_NEW:
                    onRegisteredForPackage(response.toString());
                    break;
                case Constants.REGISTER_USER:
                    // Shows the server's message, or the generic error when the response has no
                    // status.
                    Status status = new Gson().fromJson(response.toString(), RegistrationResponse.class).status;
                    CommonUtil.showToast(getActivity(), status != null ? status.getMessage() : getString(R.string.something_went_wrong));
                    // The new account is used through the normal login.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("FRAGMENT_NAME", "LoginFragment");
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    private void onOtpSent(String json) {
        Type type = new TypeToken<GetOtpResponse>() {
        }.getType();
        sendOtpResponse = new Gson().fromJson(json, type);
        if (sendOtpResponse == null || sendOtpResponse.status == null) {
            CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
            return;
        }
        CommonUtil.showToast(getActivity(), sendOtpResponse.status.getMessage());
        // 1001 is the success code every response handler in this class checks. Only then does the
        // OTP input appear and the resend timer start; any other code shows just the server
        // message.
        if (sendOtpResponse.status.getCode() == 1001) {
            if (sendOtpResponse.data != null) {
                userType = sendOtpResponse.data.userType;
            }
            // Clearing the input stops digits from an earlier send being submitted against the new
            // OTP.
            enterOtpView.clearText();
            verifyOtpLayout.setVisibility(View.VISIBLE);
            startResendTimer();
        }
    }

    private void onOtpVerified(String json) {
        Type type = new TypeToken<GetOtpResponse>() {
        }.getType();
        GetOtpResponse verifyResponse = new Gson().fromJson(json, type);
        if (verifyResponse == null || verifyResponse.status == null) {
            CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
            return;
        }
        CommonUtil.showToast(getActivity(), verifyResponse.status.getMessage());
        // On any other code the number stays editable and can be verified again.
        if (verifyResponse.status.getCode() != 1001) {
            return;
        }
        isMobileVerified = true;
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        verifyOtpLayout.setVisibility(View.GONE);
        getOtpBtn.setVisibility(View.GONE);
        resendOtpText.setVisibility(View.GONE);
        verifiedIcon.setVisibility(View.VISIBLE);
        // The number and country are locked so the registered number is the one that was verified.
        editMobile.setEnabled(false);
        countryCode.setClickable(false);
        countryCode.setEnabled(false);
        GetOtpResponse.Data data = verifyResponse.data;
        if (data != null) {
            if (data.memid != null) {
                memberId = data.memid;
            }
            if (CommonUtil.isValidString(data.userType)) {
                userType = data.userType;
            }
            // A known number brings its details; only empty fields are filled.
            fillIfEmpty(editName, data.name);
            fillIfEmpty(editEmail, data.email);
            fillIfEmpty(editCompany, data.company);
        }
    }

    private static void fillIfEmpty(EditText editText, String value) {
        if (!CommonUtil.isValidString(editText.getText().toString()) && CommonUtil.isValidString(value)) {
            editText.setText(value);
        }
    }

    private void onRegisteredForPackage(String json) {
        Type type = new TypeToken<RegistrationResponse>() {
        }.getType();
        RegistrationResponse registrationResponse = new Gson().fromJson(json, type);
        if (registrationResponse == null || registrationResponse.status == null) {
            CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
            return;
        }
        if (registrationResponse.status.getCode() != 1001) {
            CommonUtil.showToast(getActivity(), registrationResponse.status.getMessage());
            return;
        }
        // After a successful package registration the send counter starts again from 0.
        CommonUtil.saveIntPrefs(getActivity(), "resend_otp", 0);
        // A message instead of an order means no payment follows (for example a free trial).
        if (registrationResponse.data != null && CommonUtil.isValidString(registrationResponse.data.message)) {
            showMessageDialog("Alert", registrationResponse.data.message, true);
            return;
        }
        // These extras go to the payment screen alongside the package arguments.
        bundle.putSerializable("register", registrationResponse.data);
        bundle.putBoolean("mobile_nv", isMobileVerified);
        bundle.putString(APIKeys.EMAIL_REG, editEmail.getText().toString().trim());
        // The mobile is stored with its ISD code; for example "+44" and " 123 " become "+44123".
        bundle.putString(APIKeys.MOBILE_REG, countryCode.getSelectedCountryCodeWithPlus() + editMobile.getText().toString().trim());
        if (registrationResponse.data != null) {
            bundle.putString("package_name", registrationResponse.data.packageName);
        }
        String parentEvent = bundle.getString("parent_event");
        if (CommonUtil.isValidString(parentEvent)) {
            // For example "ad" becomes "ad_proceed_payment" for the payment screen.
            bundle.putString("parent_event", parentEvent + "_proceed_payment");
        }
        // Inside LoginActivity the payment screen is pushed directly; elsewhere LoginActivity is
        // started with the bundle, and FRAGMENT_NAME tells it which screen to open.
        if (getActivity() instanceof LoginActivity) {
            ((SuperActivity) getActivity()).gotoFragment(new PaymentFragment(), bundle, "PaymentFragment", getActivity());
        } else {
            bundle.putString("FRAGMENT_NAME", "PaymentFragment");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);
        hideProgressDialog();
        if (getActivity() != null && status != null) {
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
        // A failed verify clears the entered digits so the user can type them again.
        if (Constants.VERIFY_OTP.equals(tag) && enterOtpView != null) {
            enterOtpView.clearText();
        }
    }

    /**
     * 30 s before the OTP can be sent again; after the third send the button stays hidden.
     */
    private void startResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        getOtpBtn.setVisibility(View.GONE);
        resendOtpText.setVisibility(View.VISIBLE);
        // Thirty seconds in total, ticking once a second.
        resendTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 29400 ms shows 29; 1 and 0 use the singular
                // word.
                long seconds = millisUntilFinished / 1000;
                resendOtpText.setText("Resend OTP in : " + seconds + (seconds < 2 ? " Second " : " Seconds "));
            }

            @Override
            public void onFinish() {
                resendOtpText.setVisibility(View.GONE);
                if (!isMobileVerified && CommonUtil.getIntPrefs(getActivity(), "resend_otp") < MAX_OTP_SENDS) {
                    getOtpBtn.setText("Resend OTP");
                    getOtpBtn.setVisibility(View.VISIBLE);
                }
            }
        }.start();
    }

    private void showProgressDialog(String message) {
        // Any dialog still showing is dismissed first, so at most one is shown.
        hideProgressDialog();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the reference makes a second hide do nothing.
        progressDialog = null;
    }

    /**
     * @param goHome true to open the home screen (fresh task) when the dialog is closed
     */
    private void showMessageDialog(String title, String message, boolean goHome) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, which) -> {
                    if (goHome && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // NEW_TASK with CLEAR_TASK drops the login and registration screens from
                        // the back stack.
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
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its ticks from touching the views after the fragment is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    @Override
    public void reloadActivity(String requestName) {
    }
}
