/*
 * Runs the phone-number login screen: the user enters a number, Firebase phone authentication
 * sends and checks a six-digit SMS code, and after Firebase sign-in the backend is asked whether
 * the number belongs to an old or a new user. An old user goes straight to the backend login
 * request, while a new user is first registered through verifyOTPNewMobile and then logged in.
 * Backend calls run as BackgroundTask jobs whose results come back to onSuccessResponse or
 * onErrorResponse, keyed by the action string each task was built with. The country picker, mobile
 * field and pin view are read again at every step, so they act as the flow's shared state,
 * together with verificationId, the resend timer and a single progress dialog reference. A
 * successful login stores the session in preferences, logs in to chat and opens MainActivity.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import me.philio.pinentry.PinEntryView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.model.GetOtpResponse;
import mint.steel.com.steelmint.model.GetUserTypeResponse;
import mint.steel.com.steelmint.model.LoginRequest;
import mint.steel.com.steelmint.model.LoginResponse;
import mint.steel.com.steelmint.model.OTPRequestNew;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.UserTypeRequest;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.ApplozicChatHandler;
import mint.steel.com.steelmint.util.CacheManager;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

public class CaptureMobileFragment extends SuperFragment {
    private ImageView skipBtn;
    private TextView getOtpBtn;
    /**
     * Filled only by a sendOTPNew response; the no-argument callLoginAPI reads its memid and
     * userType, so that request depends on a prior successful send.
     */
    GetOtpResponse getOtpResponse;
    GetUserTypeResponse getUserTypeResponse;
    private PinEntryView enterOtpView;
    private SteelMintTextView hintText;
    private EditText mobileNo;
    private TextView errorText;
    private RelativeLayout submitOtpBtn;
    private LinearLayout mobileNoLayout;
    private View view;
    private FrameLayout verifyOtpLayout;
    private ProgressDialog progressDialog;
    private CountryCodePicker countryCode;
    private TextView resendotp_text;
    private FirebaseAuth mAuth;
    /**
     * Set in onCodeSent and combined with the typed code in verifyCode.
     */
    private String verificationId;

    /**
     * Counts down the 30 second resend wait; cancelled on successful login or verification and
     * when the view or fragment is destroyed.
     */
    CountDownTimer cTimer=null;
    int numberOfSkips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initUI finds every widget through it and sendVerificationCode
        // passes it to the keyboard helper.
        view = inflater.inflate(R.layout.fragment_capture_mobile, container, false);
        // Initialize Firebase
        FirebaseApp.initializeApp(requireContext());
        // App Check gets the Play Integrity provider before initUI fetches FirebaseAuth; this runs
        // again on every view creation.
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());
        initUI();
        setUpUI();
        setListeners();

        return view;
    }
    /**
     * Both casts expect the host to be LoginActivity; any other host throws ClassCastException
     * here.
     */
    private void setUpUI() {
        ((LoginActivity) requireActivity()).hideStepIndicator();
        ((LoginActivity)getActivity()).hideTopPanel();
    }

    private void initUI() {
        mAuth = FirebaseAuth.getInstance(); // Initialize Firebase Auth
        skipBtn = view.findViewById(R.id.skip_btn);
        submitOtpBtn = view.findViewById(R.id.submit_otp_btn);
        getOtpBtn = view.findViewById(R.id.get_otp_btn);
        hintText = view.findViewById(R.id.hint_text);
        mobileNo = view.findViewById(R.id.mobile_edittext);
        enterOtpView = view.findViewById(R.id.enter_otp_view);
        errorText = view.findViewById(R.id.error_text);
        mobileNoLayout = view.findViewById(R.id.mobile_no_layout);
        countryCode = view.findViewById(R.id.country_code);
        resendotp_text = view.findViewById(R.id.resendotp_text);
    }
    private void setListeners() {
        // Skip opens MainActivity without any sign-in or stored session.
        skipBtn.setOnClickListener(view -> {
            ((LoginActivity) requireActivity()).gotoActivity(MainActivity.class, null);
        });
        getOtpBtn.setOnClickListener(view -> {
            // Only the field's validity is checked here; the country code comes from the picker
            // and is prepended unchanged.
            if (CommonUtil.isValidString(mobileNo.getText().toString())) {
                CommonUtil.hideSoftKeyboard(null,getActivity());
                // With the picker on +1 and the field holding 5550100, Firebase is asked to verify
                // +15550100.
                sendVerificationCode(countryCode.getSelectedCountryCodeWithPlus()+mobileNo.getText().toString());

                // A new timer is created on each valid tap; the button itself is hidden on the
                // first tick, so a second tap is only possible after the countdown ends.
                cTimer = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        getOtpBtn.setVisibility(View.GONE);
                        resendotp_text.setVisibility(View.VISIBLE);
                        // Integer division drops the fraction, so 29400 ms remaining shows as 29
                        // seconds.
                        resendotp_text.setText("Resend OTP in : " + millisUntilFinished / 1000 + " Seconds ");
                    }
                    // Brings the button back with resend wording; tapping it repeats the whole
                    // send path with a fresh timer.
                    public void onFinish() {
                        getOtpBtn.setVisibility(View.VISIBLE);
                        resendotp_text.setVisibility(View.GONE);
                        getOtpBtn.setText("Resend OTP");

                    }
                }.start();

            }
            else{
                CommonUtil.showToast(getActivity(),getString(R.string.incorrect_mobile_number));

            }
        });        // Verify button click
        submitOtpBtn.setOnClickListener(view -> {
            // The mobile number is checked first, so a fully typed code is ignored while the
            // number field is empty.
            if (mobileNo.length() == 0) {
                hintText.setTextColor(getResources().getColor(R.color.error_red));
                mobileNoLayout.setBackground(getResources().getDrawable(R.drawable.rect_border_red));
                errorText.setText("Please enter your mobile number");
                errorText.setVisibility(View.VISIBLE);
            }
            else if (enterOtpView.getText() != null && enterOtpView.getText().length()==6) {
                verifyCode(enterOtpView.getText().toString()); // Verify OTP
            }
            else if(enterOtpView.getVisibility()==View.VISIBLE){
                CommonUtil.showToast(getActivity(),"Please enter otp  to proceed.");
            }
            else{
                CommonUtil.showToast(getActivity(),"Please click on get OTP");
            }
        });
        mobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any typed character clears the red error styling left by an empty submit and
                // shows the OTP button again.
                if (charSequence.length() > 0) {
                    mobileNoLayout.setBackground(getResources().getDrawable(R.drawable.rect_border_grey));
                    errorText.setVisibility(View.GONE);
                    hintText.setTextColor(getResources().getColor(R.color.orange));
                    hintText.setVisibility(View.VISIBLE);
                    getOtpBtn.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field hides the hint and the OTP button, so no code can be
                // requested for an empty number.
                if (editable.length() > 0) {
                    hintText.setVisibility(View.VISIBLE);
                }
                else{
                    hintText.setVisibility(View.GONE);
                    getOtpBtn.setVisibility(View.GONE);
                }
            }
        });

    }


    private void sendVerificationCode(String phoneNumber) {
        // The pin view is cleared so a code from an earlier attempt cannot be resubmitted against
        // the new verification.
        enterOtpView.setSelected(false);
        enterOtpView.clearFocus();
        enterOtpView.clearText();
        enterOtpView.clearDisappearingChildren();
        // The dialog stays up until onCodeSent, onVerificationFailed or the no-code completion
        // path dismisses it.
        showProgressDialog("sending OTP...");
        CommonUtil.hideSoftKeyboard(view, getActivity());

        // Firebase may finish on its own within the 60 second timeout through
        // onVerificationCompleted; results come back through mCallBack, bound to the host
        // activity.
        PhoneAuthOptions options = PhoneAuthOptions.newBuilder(mAuth)
                .setPhoneNumber(phoneNumber)       // Phone number to verify
                .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                .setActivity(requireActivity())               // Activity (for callback binding)
                .setCallbacks(mCallBack)          // OnVerificationStateChangedCallbacks
                .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }
    /**
     * Firebase's callbacks for the request built in sendVerificationCode; each path either reaches
     * signInWithCredential or ends with a message.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack =

            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    super.onCodeSent(s, forceResendingToken);
                    hideProgressDialog();
                    // Kept so that a code typed later can be paired with this verification in
                    // verifyCode.
                    verificationId = s;
                    enterOtpView.setVisibility(View.VISIBLE);
                    CommonUtil.hideSoftKeyboard(null,getActivity());
                }

                @Override
                public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                    // Auto-retrieval or instant verification
                    String code = phoneAuthCredential.getSmsCode();
                    // When Firebase reads the SMS itself the code is placed in the pin view, which
                    // callLoginAPI(true) parses later; with no code, sign-in uses the credential
                    // directly and the pin stays empty, which the zero fallback in
                    // callLoginAPI(true) covers.
                    if (code != null) {
                        enterOtpView.setText(code);
                        verifyCode(code);
                    } else {
                        hideProgressDialog();
                        signInWithCredential(phoneAuthCredential);
                    }
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    // The Firebase message is shown as is, and the user can retry once the resend
                    // timer ends.
                    hideProgressDialog();

                    Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            };

    private void verifyCode(String code) {
        // Pairs the stored verificationId with the six-digit code into a credential; a wrong code
        // shows up only as a failed sign-in.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Firebase sign-in alone does not log the user in to the backend; success
                        // only starts the getUserType lookup.
                        if (task.isSuccessful()) {
                            getUserType();
                        } else {
                            Toast.makeText(requireContext(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * Posts verifyOTPNew with the pin view parsed as an int and the member id and user type from
     * getOtpResponse; the pin text must be numeric for parseInt to succeed.
     */
    private void callLoginAPI() {
        if(CommonUtil.isInternetConnectivityAvailable(getActivity())){
            OTPRequestNew otprn = new OTPRequestNew(countryCode.getSelectedCountryCodeWithPlus(), "app",
                    CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"),
                    mobileNo.getText().toString(),
                    Integer.parseInt(enterOtpView.getText().toString()),
                    getOtpResponse.data.memid,
                    getOtpResponse.data.userType,
                    "steelmint",null,"Get_Updates");
            BackgroundTask bgTask = new BackgroundTask(getActivity(), this
                    , "verifyOTPNew", new APIRequestDetails("POST", "verifyOTPNew",
                    APIUtils.getJson(otprn), null));
            bgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }
    /**
     * Shows the Verifying OTP dialog, which remains up while the follow-up backend request runs
     * and is dismissed by a later response handler.
     */
    private void getUserType() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Verifying OTP...");
            // Sends only the country code and local number, the same pair used to build the
            // Firebase phone number.
            UserTypeRequest getUserRequest = new UserTypeRequest(countryCode.getSelectedCountryCodeWithPlus(), mobileNo.getText().toString());
            BackgroundTask bgTask = new BackgroundTask(getActivity(), this
                    , "getUserType", new APIRequestDetails("POST", "getUserType",
                    APIUtils.getJson(getUserRequest), APIUtils.getParams("")));

            bgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Chooses the backend path by the user type returned from getUserType; both branches report to
     * onSuccessResponse.
     */
    private void callLoginAPI(boolean isOldUser) {
        if(CommonUtil.isInternetConnectivityAvailable(getActivity())){
            if (isOldUser) {
                // After instant verification there is no code, so 0 is sent as for a new mobile.
                String otp = enterOtpView.getText().toString();
                // A typed code 042315 is sent as the integer 42315, since parseInt drops leading
                // zeros; the trailing Y is a fixed flag.
                LoginRequest req = new LoginRequest(mobileNo.getText().toString(), otp.isEmpty() ? 0 : Integer.parseInt(otp), countryCode.getSelectedCountryCodeWithPlus(), CommonUtil.readPrefString(getContext(), "PREF_DEVICE_ID"),"Y");

                BackgroundTask bgTask = new BackgroundTask(getActivity(), this
                        , "login", new APIRequestDetails("POST", "login",
                        APIUtils.getJson(req), APIUtils.getParams("")));
                bgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // new user: verify the mobile number first
                OTPRequestNew otprn = new OTPRequestNew(countryCode.getSelectedCountryCodeWithPlus(), "app",
                        CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"),
                        mobileNo.getText().toString(),
                        0);
                BackgroundTask bgTask = new BackgroundTask(getActivity(), this
                        , "verifyOTPNewMobile", new APIRequestDetails("POST", "verifyOTPNewMobile",
                        APIUtils.getJson(otprn), null));
                bgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    /**
     * Requests a code from the backend instead of Firebase, clearing the pin view first; the reply
     * is handled under sendOTPNew, which stores the member id.
     */
    private void callSendOtpAPI() {
        if(CommonUtil.isInternetConnectivityAvailable(getActivity())){
            enterOtpView.setSelected(false);
            enterOtpView.clearFocus();
            enterOtpView.clearText();
            enterOtpView.clearDisappearingChildren();
            showProgressDialog("sending OTP...");
            CommonUtil.hideSoftKeyboard(view, getActivity());


            OTPRequestNew otprn = new OTPRequestNew(countryCode.getSelectedCountryCodeWithPlus(), "app",
                    CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"),
                    mobileNo.getText().toString(),"Get_Updates");
            BackgroundTask bgTask = new BackgroundTask(getActivity(), this
                    , "sendOTPNew", new APIRequestDetails("POST", "sendOTPNew",
                    APIUtils.getJson(otprn), null));
            bgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public void onSuccessResponse(Object result, String action) {
        super.onSuccessResponse(result, action);
        try {
            // Dispatches on the action string given to BackgroundTask, so each case name must
            // match the one used when the request was built.
            switch (action) {
                case "login": {
                    String jsonStr = result.toString();
                    Type loginResponseType = new TypeToken<LoginResponse>() {
                    }.getType();
                    LoginResponse response = new Gson().fromJson(jsonStr, loginResponseType);
                    Status status = response.status;
                    // A status code of 1001 means success in every backend reply this screen
                    // handles.
                    if (status.getCode() == 1001) {
                        if(cTimer!=null){
                            cTimer.cancel();
                        }
                        // Login state, token, member id, email and phone are written to
                        // preferences before MainActivity opens, and the cache is cleared so data
                        // from a previous user is not reused.
                        CommonUtil.writePrefBoolean(getActivity(), "PREF_IS_LOGGED_IN", true);
                        Constants.IS_USER_LOGGED_IN = true;
                        CacheManager.clearAllCache();
                        //store details in shared preference
                        CommonUtil.writePrefString(getActivity(), Constants.ACCESS_TOKEN, response.data.getAccessToken());
                        CommonUtil.saveIntPrefs(getActivity(), Constants.MEM_ID, response.data.getMemid());

                        CommonUtil.writePrefString(getActivity(), "USER_EMAIL", response.data.getEmail());
                        CommonUtil.writePrefString(getActivity(), "USER_PHONE", response.data.getPhoneno());

                        // Resets the stored intel token and count so they start fresh for the new
                        // session.
                        CommonUtil.writePrefString(getActivity(), "intelLastToken", "");
                        CommonUtil.saveIntPrefs(getActivity(), "prefIntelCount", 0);


                        if(CommonUtil.isValidString(response.data.getPhoneno())){
                            CommonUtil.writePrefBoolean(getActivity(), "PREF_MOBILE_SUBMITTED", true);
                        }
                        BackgroundTaskUtility.storeDataLocally("DB_USER", response);
                        ApplozicChatHandler applozicChatHandler = ApplozicChatHandler.getInstance(getContext());
                        // Both outcomes dismiss the dialog and open MainActivity, so a chat login
                        // failure does not block the app login.
                        applozicChatHandler.login(new ApplozicChatHandler.OnLoginCompleteListener() {
                            @Override
                            public void fullLoginSuccessful() {
                                hideProgressDialog();
                                ((SuperActivity) getActivity()).gotoActivity(MainActivity.class, null);
                            }

                            @Override
                            public void loginFailed() {
                                hideProgressDialog();
                                ((SuperActivity) getActivity()).gotoActivity(MainActivity.class, null);
                            }
                        });
                        // Runs right after the chat login is started and does not wait for its
                        // result.
                        Tracker.loginUserToAnalytics(getActivity());
                    } else {
                        //login failed
                        CommonUtil.showToast(getActivity(),status.getMessage());
                        hideProgressDialog();
                    }
                    break;
                }
                case "sendOTPNew": {
                    String jsonStr = result.toString();
                    Type type = new TypeToken<GetOtpResponse>() {
                    }.getType();
                    // Stored in the field so the no-argument callLoginAPI can later read the
                    // member id and user type from it.
                    getOtpResponse = new Gson().fromJson(jsonStr, type);
                    if (getOtpResponse != null && getOtpResponse.status != null) {
                        Status status = getOtpResponse.status;
                        if (status.getCode() == 1001) {
                            //SUCCESS
                            enterOtpView.setVisibility(View.VISIBLE);
                            CommonUtil.hideSoftKeyboard(null, getActivity());

                            // The member id is saved as soon as the code is sent, before any login
                            // has succeeded.
                            CommonUtil.saveIntPrefs(getActivity(), Constants.MEM_ID , getOtpResponse.data.memid);
                            CommonUtil.showToast(getActivity(), status.getMessage());

                        } else {
                            //show error response message
                            CommonUtil.showToast(getActivity(),status.getMessage());
                        }
                    } else {
                        CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                    // Runs after either outcome, so the sending dialog never outlives this reply.
                    hideProgressDialog();

                    break;
                }
                case "getUserType":
                    String jsonStr = result.toString();
                    Type type = new TypeToken<GetUserTypeResponse>() {
                    }.getType();
                    getUserTypeResponse= new Gson().fromJson(jsonStr, type);
                    // A userType of old, in any letter case, goes to login; any other value takes
                    // the new-user path.
                    if(getUserTypeResponse.status.code==1001){
                        if(getUserTypeResponse.status.data.userType.equalsIgnoreCase("old")){
                            callLoginAPI(true);
                        }
                        else{
                            callLoginAPI(false);
                        }

                    }else{
                        CommonUtil.showToast(getActivity(), getUserTypeResponse.status.message);
                        // Only the failure branch dismisses here; on success the dialog stays up
                        // while the next request runs.
                        hideProgressDialog();

                    }
                    break;
                case "verifyOTPNewMobile":
                    String jsonStr1 = result.toString();
                    Type type1 = new TypeToken<GetOtpResponse>() {
                    }.getType();
                    // This local shadows the field, so a verification reply never overwrites the
                    // data saved by sendOTPNew.
                    GetOtpResponse getOtpResponse = new Gson().fromJson(jsonStr1, type1);
                    Status status = getOtpResponse.status;
                    if(status.getCode()==1001){
                        if(cTimer!=null){
                            cTimer.cancel();
                        }
                        CommonUtil.showToast(getActivity(), status.getMessage());
                        Tracker.sendEvent("get_updates");
                        // After the number is verified as new, the same login request used for old
                        // users is sent.
                        callLoginAPI(true);
                    }
                    else{
                        CommonUtil.showToast(getActivity(), status.getMessage());

                    }
                    // Runs after either outcome, so on success the dialog is already gone while
                    // the login request started just above is still pending.
                    hideProgressDialog();
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a missing field in a reply, is only logged, and the progress
            // dialog is not dismissed on this path.
            SteelMintLog.printStackTrace(e);
        }
    }

    @Override
    public void onErrorResponse(Status status, String action) {
        super.onErrorResponse(status, action);
        // Failed requests of every action end the same way: the status message is shown and the
        // dialog dismissed.
        CommonUtil.showToast(getActivity(), status.getMessage());
        hideProgressDialog();
    }

    private void showProgressDialog(String message) {
        // Each call builds a new dialog and replaces the reference, and it cannot be cancelled by
        // the user, so only hideProgressDialog closes it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Safe to call when nothing is showing; the reference is cleared only after a dialog is
        // actually dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks do not touch views after the fragment is gone.
        if(cTimer!=null){
        cTimer.cancel();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also cancelled here because the timer updates views that go away with the view hierarchy
        // before onDestroy runs.
        if(cTimer!=null){
            cTimer.cancel();
        }
    }
}
