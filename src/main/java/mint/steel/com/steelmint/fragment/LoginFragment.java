/*
 * Runs the login screen inside LoginActivity. One inflated view switches between a password form,
 * a forgot-password form and a phone OTP form by showing and hiding layouts. Password login checks
 * the two fields and posts a "login" request through BackgroundTask. OTP login first verifies the
 * phone with Firebase PhoneAuthProvider, whose callbacks keep the verification id; a successful
 * Firebase sign-in then posts the same "login" request, carrying the code. Server replies come
 * back by tag in onSuccessResponse, and the steps share one ProgressDialog field and one resend
 * CountDownTimer.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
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
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import me.philio.pinentry.PinEntryView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.model.GetOtpResponse;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.LoginRequest;
import mint.steel.com.steelmint.model.LoginResponse;
import mint.steel.com.steelmint.model.OTPRequestNew;
import mint.steel.com.steelmint.model.PersonalDetailsResponse;
import mint.steel.com.steelmint.model.Status;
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

/**
 * Every path casts getActivity() or requireActivity() to LoginActivity, so this fragment only
 * works when that activity hosts it.
 */
public class LoginFragment extends SuperFragment {

    /**
     * Holds either an email or a mobile number; callLoginAPI picks the shape of the login request
     * from what this text validates as.
     */
    EditText email;
    PersonalDetailsResponse.PersonalData personalData;
    private TextInputLayout emailForgotLayout;
    private View view;
    private TextView forgotPassword, loginWithOtpBtn, getOtpBtn, termsAndPolicy, resendotp_text;
    private TextInputEditText password;
    private RelativeLayout loginBtn, forgotPasswordLayout, progressLayout,
            otpLoginLayout, submitOtpBtn, sendPwdbtn;
    private LinearLayout loginLayout, createAccountBtn, newHereLayout, mobileNoLayout;
    private ImageView backBtnForgotPwd, backBtnOtpLogin;
    private EditText emailForPwd;
    private PinEntryView enterOtpview;
    private SteelMintTextView hintText, errorText, hintEmailMobile;
    private EditText mobileNo;
    /**
     * countryCode belongs to the OTP form, while countryCodeMobileEmail appears in the password
     * form only while the email field holds something that validates as a phone number.
     */
    private CountryCodePicker countryCode, countryCodeMobileEmail;
    private int otp;
    /**
     * Read from the "parent_event" argument; when valid, a successful login sends the analytics
     * event parentEvent + "_success".
     */
    private String parentEvent;

    /**
     * Resend countdown: a new one is created on each Get OTP press, and it is cancelled on a
     * successful login and again in onDestroyView and onDestroy.
     */
    CountDownTimer cTimer = null;
    /**
     * Holds the dialog most recently shown; hideProgressDialog sets it to null after dismissing,
     * so a second hide does nothing.
     */
    private ProgressDialog progressDialog;
    private FirebaseAuth mAuth;
    /**
     * Built once in onCreateView and passed to every verifyPhoneNumber call, so all three
     * phone-auth outcomes come back through it.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack;
    /**
     * Set only in onCodeSent; verifyCode builds its credential from this, so a manually typed code
     * can only be checked after the code has been sent.
     */
    private String verificationId;
    private boolean loggingWithOTP = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);

        // For App Check
        FirebaseApp.initializeApp(requireContext());
        // App Check gets the Play Integrity provider before initUI fetches FirebaseAuth and before
        // any phone verification starts from this view.
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());

        // Handles the three outcomes of verifyPhoneNumber started by sendVerificationCode: code
        // sent, verification completed and verification failed.
        mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onCodeSent(@NonNull String verifyId, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(verifyId, forceResendingToken);

                // Closes the "Sending OTP..." dialog and shows the pin view so the user can type
                // the code that arrived by SMS.
                hideProgressDialog();
                enterOtpview.setVisibility(View.VISIBLE);
                CommonUtil.hideSoftKeyboard(null, getActivity());
                verificationId = verifyId;
            }

            @Override
            public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
                String code = phoneAuthCredential.getSmsCode();
                // With instant verification the credential may carry no SMS code; it is then used
                // to sign in as it is.
                if (code != null) {
                    // The code is put into the pin view because callLoginAPI(true) later reads the
                    // OTP from that view rather than from this credential.
                    enterOtpview.setText(code);
                    // Goes on through verifyCode to signInWithCredential and, on success, to
                    // callLoginAPI(true).
                    verifyCode(code);
                } else {
                    hideProgressDialog();
                    signInWithCredential(phoneAuthCredential);
                }
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {
                // Only the dialog and a toast react to the failure; the resend countdown started
                // by the button keeps running.
                hideProgressDialog();

                Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        };

        // Has to come before setListeners, because the listeners are attached to views that initUI
        // looks up.
        initUI();
        if (getArguments() != null) {
            parentEvent = getArguments().getString("parent_event");
        }
        ((LoginActivity) getActivity()).hideStepIndicator();
        ((LoginActivity) getActivity()).setTopPanelText(getString(R.string.login_bold));
        // Runs after initUI has already set the prefilled text, so the TextWatchers added here do
        // not fire for that text.
        setListeners();
        return view;
    }

    /**
     * Looks up the views, fills the email and phone fields from the preferences written by a
     * successful login, makes the terms text clickable and lets the password IME action trigger
     * login.
     */
    private void initUI() {
        mAuth = FirebaseAuth.getInstance();

        email = view.findViewById(R.id.email_edittext);
        password = view.findViewById(R.id.password_edittext);
        forgotPassword = view.findViewById(R.id.forgot_password);
        loginWithOtpBtn = view.findViewById(R.id.login_with_otp_btn);
        loginBtn = view.findViewById(R.id.login_btn);
        createAccountBtn = view.findViewById(R.id.create_account_layout);
        loginLayout = view.findViewById(R.id.login_layout);
        newHereLayout = view.findViewById(R.id.new_here_layout);
        forgotPasswordLayout = view.findViewById(R.id.forgot_password_layout);
        backBtnForgotPwd = view.findViewById(R.id.back_btn_forgot_pwd);
        progressLayout = view.findViewById(R.id.progress_layout);
        emailForPwd = view.findViewById(R.id.email_forgot_pwd);
        otpLoginLayout = view.findViewById(R.id.otp_login);
        backBtnOtpLogin = view.findViewById(R.id.back_btn_otp_login);
        enterOtpview = view.findViewById(R.id.enter_otp_view);
        sendPwdbtn = view.findViewById(R.id.send_pwd_btn);
        emailForgotLayout = view.findViewById(R.id.email_forgot_layout);
        submitOtpBtn = view.findViewById(R.id.submit_otp_btn);
        getOtpBtn = view.findViewById(R.id.get_otp_btn);
        hintText = view.findViewById(R.id.hint_text);
        mobileNo = view.findViewById(R.id.mobile_edittext);
        termsAndPolicy = view.findViewById(R.id.terms_n_policy);
        mobileNoLayout = view.findViewById(R.id.mobile_no_layout);
        errorText = view.findViewById(R.id.error_text);
        countryCode = view.findViewById(R.id.country_code);
        resendotp_text = view.findViewById(R.id.resendotp_text);
        countryCodeMobileEmail = view.findViewById(R.id.country_code_1step);
        hintEmailMobile = view.findViewById(R.id.hint_text_1step);
        // No email TextWatcher exists yet, so the hint and country-picker visibility that the
        // watcher would set are applied here by hand.
        if (CommonUtil.readPrefString(getActivity(), "USER_EMAIL") != null) {
            email.setText(CommonUtil.readPrefString(getActivity(), "USER_EMAIL"));

            if (email.getText().toString().length() > 0) {
                hintEmailMobile.setVisibility(View.VISIBLE);
            } else {
                // An empty stored email leaves the field in the same state afterTextChanged gives
                // an emptied field: hint, divider and picker hidden.
                view.findViewById(R.id.view_1step).setVisibility(View.GONE);
                countryCodeMobileEmail.setVisibility(View.GONE);
                hintEmailMobile.setVisibility(View.GONE);
            }
        }
        // The mobile TextWatcher is not attached yet, so Get OTP is shown here directly; the
        // cursor is moved to the end of the prefilled number.
        if (CommonUtil.isValidString(CommonUtil.readPrefString(getActivity(), "USER_PHONE"))) {
            mobileNo.setText(CommonUtil.readPrefString(getActivity(), "USER_PHONE"));
            mobileNo.setSelection(mobileNo.getText().toString().length());
            getOtpBtn.setVisibility(View.VISIBLE);

        }

        SpannableString termsNPolicy = new SpannableString(this.getResources().getString(R.string.terms_conditions));
        // Opens WebViewFragment with the URL stored under the "termsNCondition" preference and
        // retitles the top panel.
        ClickableSpan tNc = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_WEBVIEW_URL", CommonUtil.readPrefString(getContext(), "termsNCondition"));
                bundle.putString("WEBVIEW_TITLE", "Log in");
                ((LoginActivity) getActivity()).setTopPanelText(getString(R.string.tnc));
                ((LoginActivity) getActivity()).gotoFragment(new WebViewFragment(), bundle, "TermsAndCondition", getActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from super.updateDrawState but drops the underline.
                ds.setUnderlineText(false);
            }
        };

        // Does the same as the terms span, but takes its URL from the "privacyPolicy" preference.
        ClickableSpan priv_policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_WEBVIEW_URL", CommonUtil.readPrefString(getContext(), "privacyPolicy"));
                bundle.putString("WEBVIEW_TITLE", "Log in");
                ((LoginActivity) getActivity()).setTopPanelText(getString(R.string.priv_policy));
                ((LoginActivity) getActivity()).gotoFragment(new WebViewFragment(), bundle, "PrivacyPolicyFragment", getActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // The span bounds are fixed character offsets into R.string.terms_conditions, so they stay
        // tied to that exact text; if the text is shorter than 86 characters, setSpan throws
        // IndexOutOfBoundsException.
        termsNPolicy.setSpan(tNc, 48, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsNPolicy.setSpan(priv_policy, 72, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndPolicy.setText(termsNPolicy);
        // LinkMovementMethod is what passes taps on to the ClickableSpans; the transparent
        // highlight stops the tapped range from being tinted.
        termsAndPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndPolicy.setHighlightColor(Color.TRANSPARENT);

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Reacts only to a key event in ACTION_DOWN. A hardware Enter key sends
                // ACTION_DOWN, which clicks login, and then ACTION_UP, which returns false; a
                // soft-keyboard action with a null event also returns false, so default handling
                // goes on.
                if (event != null && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    CommonUtil.hideSoftKeyboard(v, null);
                    loginBtn.performClick();
                    return true;
                }
                return false;

            }
        });
    }


    /**
     * Sets the listeners
     */
    private void setListeners() {
        // Shows the country picker while the text validates as a phone number and hides it
        // otherwise; the hint becomes visible on any change.
        email.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hintEmailMobile.setVisibility(View.VISIBLE);
                if (CommonUtil.checkValidationPhone(s.toString())) {
                    view.findViewById(R.id.view_1step).setVisibility(View.VISIBLE);
                    countryCodeMobileEmail.setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.view_1step).setVisibility(View.GONE);
                    countryCodeMobileEmail.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so an emptied field ends up with the
                // hint that onTextChanged just showed hidden again.
                if (s.length() <= 0) {
                    view.findViewById(R.id.view_1step).setVisibility(View.GONE);
                    countryCodeMobileEmail.setVisibility(View.GONE);
                    hintEmailMobile.setVisibility(View.GONE);
                }


            }
        });
        // Swaps the password form for the forgot-password form and hides the top panel; the back
        // arrow undoes both through showInitialLoginScreen.
        forgotPassword.setOnClickListener(view -> {
            loginLayout.setVisibility(View.GONE);
            forgotPasswordLayout.setVisibility(View.VISIBLE);
            ((LoginActivity) requireActivity()).hideTopPanel();
        });

        backBtnForgotPwd.setOnClickListener(view -> {
            showInitialLoginScreen();
        });


        // Account creation is handed to CommonUtil.goToTryDemoActivity, with the flag set to true.
        createAccountBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.goToTryDemoActivity(getActivity(), true);
            }
        });


        loginBtn.setOnClickListener(v -> {
            // verifyInputs returns false only when both fields are filled, so only then is the
            // password-style login sent.
            if (verifyInputs() == false) {
                callLoginAPI(false);
            }

        });

        // Opens the OTP form with the pin view hidden and emptied; onCodeSent shows the pin view
        // again once a code has been sent.
        loginWithOtpBtn.setOnClickListener(view -> {
            otpLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            enterOtpview.setVisibility(View.GONE);
            enterOtpview.clearText();
            loggingWithOTP = true;
            ((LoginActivity) requireActivity()).hideTopPanel();
        });

        // Only swaps the layouts back; a running resend countdown and any text typed in the pin
        // view are left as they are.
        backBtnOtpLogin.setOnClickListener(view -> {
            otpLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            ((LoginActivity) requireActivity()).showTopPanel();
        });

        // Only emptiness is checked here, and the text, whether email or mobile, goes into the
        // forgotPassword request as typed.
        sendPwdbtn.setOnClickListener(view -> {
            if (CommonUtil.isValidString(emailForPwd.getText().toString())) {
                callForgotPasswordAPI();
            } else {
                emailForgotLayout.setError("Please Enter Email Id Or Mobile Number");
            }
        });

        getOtpBtn.setOnClickListener(view -> {
            if (CommonUtil.isValidString(mobileNo.getText().toString())) {

                CommonUtil.hideSoftKeyboard(null, getActivity());
                // The country code with its plus sign is put in front of the typed digits, so a
                // picker showing "+1" and the text "5550100" give "+15550100".
                String phoneNumberWithCCP = countryCode.getSelectedCountryCodeWithPlus() + mobileNo.getText().toString();
                sendVerificationCode(phoneNumberWithCCP);

                // Counts down for 30 s with a tick every second. Each tick hides Get OTP and shows
                // the remaining whole seconds by integer division, so 29998 ms reads "29 Seconds".
                // onFinish brings Get OTP back with the label "Resend OTP".
                cTimer = new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getOtpBtn.setVisibility(View.GONE);
                        resendotp_text.setVisibility(View.VISIBLE);
                        resendotp_text.setText("Resend OTP in : " + millisUntilFinished / 1000 + " Seconds ");
                    }

                    @Override
                    public void onFinish() {
                        getOtpBtn.setVisibility(View.VISIBLE);
                        resendotp_text.setVisibility(View.GONE);
                        getOtpBtn.setText("Resend OTP");
                    }
                }.start();
            } else {
                CommonUtil.showToast(getActivity(), getString(R.string.incorrect_mobile_number));
            }
        });


        submitOtpBtn.setOnClickListener(view -> {
            // The pin view must hold exactly six characters; the code is then checked against the
            // stored verificationId.
            if (enterOtpview.getText() == null || enterOtpview.getText().length() != 6) {
                CommonUtil.showToast(getActivity(), getString(R.string.enter_otp));
            } else {
                verifyCode(enterOtpview.getText().toString());
            }
        });

        // Typing puts back the normal grey border, hides the error text, turns the hint orange and
        // shows Get OTP; emptying the field hides Get OTP and the hint.
        mobileNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mobileNoLayout.setBackground(getResources().getDrawable(R.drawable.rect_border_grey));
                    errorText.setVisibility(View.GONE);
                    hintText.setTextColor(getResources().getColor(R.color.orange));
                    getOtpBtn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    hintText.setVisibility(View.VISIBLE);

                } else {
                    getOtpBtn.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * Clears the pin view, shows the dialog and hides the keyboard, then starts Firebase phone
     * verification with a 60 s auto-retrieval timeout; results arrive through mCallBack.
     */
    private void sendVerificationCode(String phoneNumber) {
        enterOtpview.setSelected(true);
        enterOtpview.setFocusable(true);
        enterOtpview.clearDisappearingChildren();
        enterOtpview.clearText();
        showProgressDialog("Sending OTP...");
        CommonUtil.hideSoftKeyboard(view, getActivity());

        PhoneAuthOptions options = PhoneAuthOptions.newBuilder(mAuth)
                .setPhoneNumber(phoneNumber)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(requireActivity())
                .setCallbacks(mCallBack)
                .build();

        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Pairs the id saved in onCodeSent with the code the user typed or the code taken from an
     * auto-retrieved credential.
     */
    private void verifyCode(String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    /**
     * A successful Firebase sign-in leads on to the backend login with loginWithOtp set to true; a
     * failure only shows the exception message as a toast.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            callLoginAPI(true);
                        } else {
                            Toast.makeText(
                                    requireContext(),
                                    task.getException().getMessage(),
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    }
                });
    }

    private void getPersonalDetailsFromLocalDB() {
        PersonalDetailsResponse personalDetailsResponse = CommonUtil.getPersonalDetailsFromLocalDb();
        if (personalDetailsResponse != null && CommonUtil.isValidString(personalDetailsResponse.getDataString())) {
            Type type = new TypeToken<PersonalDetailsResponse.PersonalData>() {
            }.getType();
            personalData = new Gson().fromJson(personalDetailsResponse.getDataString(), type);
        }

    }

    /**
     * Verifying the strings entered before Login
     *
     * @return true when an input is missing
     */
    private boolean verifyInputs() {
        // Checks the email field before the password field and stops at the first empty one, so at
        // most one field shows an error at a time.
        if (!CommonUtil.isValidString(email.getText().toString())) {
            email.setError("Please Enter Email or Mobile");

            return true;
        }

        if (!CommonUtil.isValidString(password.getText().toString())) {

            password.setError(getString(R.string.enter_password));
            return true;

        }
        return false;
    }

    /**
     * Brings back the password form from the forgot-password form; it is used by the back arrow
     * and after any parsed forgotPassword reply.
     */
    private void showInitialLoginScreen() {
        loginLayout.setVisibility(View.VISIBLE);
        forgotPasswordLayout.setVisibility(View.GONE);
        ((LoginActivity) requireActivity()).showTopPanel();
    }

    /**
     * Launching the login web service
     */
    private void callLoginAPI(boolean loginWithOtp) {
        // Without connectivity the method returns without a dialog and without a request.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Login in progress ...");

            // Three request shapes share the "login" tag: OTP with mobile, code and country code;
            // email with password; and mobile with country code and password.
            if (loginWithOtp) {
                // The OTP path parses the pin view's text as an int; after instant verification the
                // pin view is empty and 0 is sent. The country code is sent separately from the
                // bare mobile number.
                String otpText = enterOtpview.getText().toString();
                LoginRequest loginRequest = new LoginRequest(mobileNo.getText().toString(), otpText.isEmpty() ? 0 : Integer.parseInt(otpText), countryCode.getSelectedCountryCodeWithPlus(), CommonUtil.readPrefString(getContext(), "PREF_DEVICE_ID"), "Y");
                // The OTP branch passes APIUtils.getParams("") as parameters, while both password
                // branches pass null.
                BackgroundTask task = new BackgroundTask(getActivity(), this, "login",
                        new APIRequestDetails("POST", "login", APIUtils.getJson(loginRequest), APIUtils.getParams("")
                        ));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (CommonUtil.checkValidationEmail(email.getText().toString())) {
                LoginRequest loginRequest = new LoginRequest(email.getText().toString(), password.getText().toString(), CommonUtil.readPrefString(getContext(), "PREF_DEVICE_ID"), CommonUtil.readPrefString(getContext(), "PREF_FIREBASE_TOKEN"));
                BackgroundTask task = new BackgroundTask(getActivity(), this, "login",
                        new APIRequestDetails("POST", "login", APIUtils.getJson(loginRequest), null
                        ));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Anything else is sent as a mobile number with the password-form picker's code,
                // so "5550100" fails the email check and goes out with, for example, "+1".
                LoginRequest loginRequest = new LoginRequest(email.getText().toString(), countryCodeMobileEmail.getSelectedCountryCodeWithPlus(), password.getText().toString(), CommonUtil.readPrefString(getContext(), "PREF_DEVICE_ID"), CommonUtil.readPrefString(getContext(), "PREF_FIREBASE_TOKEN"));
                BackgroundTask task = new BackgroundTask(getActivity(), this, "login",
                        new APIRequestDetails("POST", "login", APIUtils.getJson(loginRequest), null
                        ));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }


        }
    }

    /**
     * Posts the forgot-password text under the "forgotPassword" tag, after checking connectivity
     * the same way callLoginAPI does.
     */
    private void callForgotPasswordAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Sending Password...");
            CommonUtil.hideSoftKeyboard(view, getActivity());
            LoginRequest loginRequest = new LoginRequest(emailForPwd.getText().toString());
            BackgroundTask task = new BackgroundTask(getActivity(), this, "forgotPassword",
                    new APIRequestDetails("POST", "forgotPassword", APIUtils.getJson(loginRequest), null
                    ));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void callSendOtpAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            enterOtpview.setSelected(true);
            enterOtpview.setFocusable(true);
            enterOtpview.clearDisappearingChildren();
            enterOtpview.clearText();
            showProgressDialog("Sending OTP...");
            CommonUtil.hideSoftKeyboard(view, getActivity());
            OTPRequestNew otpRequest = new OTPRequestNew(countryCode.getSelectedCountryCodeWithPlus(), "app", CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"), mobileNo.getText().toString(), "EventBookTicketRegistration Page_Android");
            HashMap<String, String> map = APIUtils.getParams("");
            map.put("source", "loginpage");
            BackgroundTask task = new BackgroundTask(getActivity(), this, "sendOTPNew", new APIRequestDetails("POST", "sendOTPNew", APIUtils.getJson(otpRequest), map
            ));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        // A reply can arrive after the fragment has been detached; returning early keeps the code
        // below from using a null activity.
        if (getActivity() == null) {
            return;
        }

        super.onSuccessResponse(response, tag);
        // Parsing or field-access failures inside the switch are caught and logged here instead of
        // reaching the caller.
        try {
            switch (tag) {
                case "login": {
                    String listingStr = response.toString();
                    Type listingJsonType = new TypeToken<LoginResponse>() {
                    }.getType();
                    LoginResponse loginResponse = new Gson().fromJson(listingStr, listingJsonType);
                    Status status = loginResponse.status;
                    // Code 1001 takes the success branch; the resend countdown is stopped before
                    // the session data is saved.
                    if (status.getCode() == 1001) {
                        if (cTimer != null) {
                            cTimer.cancel();
                        }
                        Bundle bundle = new Bundle();
                        CommonUtil.writePrefBoolean(getActivity(), "PREF_IS_LOGGED_IN", true);
                        Constants.IS_USER_LOGGED_IN = true;
                        // Cached responses are cleared before the new access token and member id
                        // are written.
                        CacheManager.clearAllCache();
                        CommonUtil.writePrefString(getActivity(), Constants.ACCESS_TOKEN, loginResponse.data.getAccessToken());
                        CommonUtil.saveIntPrefs(getActivity(), Constants.MEM_ID, loginResponse.data.getMemid());
                        CommonUtil.writePrefString(getActivity(), "USER_EMAIL", loginResponse.data.getEmail());
                        CommonUtil.writePrefString(getActivity(), "USER_PHONE", loginResponse.data.getPhoneno());
                        // Resets the stored "intelLastToken" string and the "prefIntelCount"
                        // counter for the new session.
                        CommonUtil.writePrefString(getActivity(), "intelLastToken", "");
                        CommonUtil.saveIntPrefs(getActivity(), "prefIntelCount", 0);
                        // The mobile-submitted flag is set only when the server returns a valid
                        // phone number; it is never cleared here.
                        if (CommonUtil.isValidString(loginResponse.data.getPhoneno())) {
                            CommonUtil.writePrefBoolean(getActivity(), "PREF_MOBILE_SUBMITTED", true);
                        }
                        BackgroundTaskUtility.storeDataLocally("DB_USER", loginResponse);
                        // The activity finishes whether the chat login succeeds or fails, and the
                        // login dialog stays up until one of the two callbacks runs.
                        ApplozicChatHandler.getInstance(getContext()).login(new ApplozicChatHandler.OnLoginCompleteListener() {
                            @Override
                            public void fullLoginSuccessful() {
                                hideProgressDialog();
                                getActivity().finish();
                            }

                            @Override
                            public void loginFailed() {
                                hideProgressDialog();
                                getActivity().finish();
                            }
                        });
                        Tracker.loginUserToAnalytics(getActivity());
                        if (CommonUtil.isValidString(parentEvent)) {
                            Tracker.sendEvent(parentEvent + "_success");
                        }
                    } else {
                        // Any other status code shows the server's message and closes the dialog,
                        // leaving the form as it was.
                        CommonUtil.showToast(getActivity(), status.getMessage());
                        hideProgressDialog();
                    }
                }
                break;
                case "forgotPassword": {
                    hideProgressDialog();
                    String listingStr = response.toString();
                    Type listingJsonType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus status = new Gson().fromJson(listingStr, listingJsonType);
                    // Any reply that parses returns the user to the password form and shows the
                    // server message, whatever the status code is.
                    if (status != null) {
                        showInitialLoginScreen();
                        CommonUtil.showToast(getActivity(), status.status.getMessage());
                    } else {
                        CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                }
                break;

                case "sendOTPNew": {
                    hideProgressDialog();
                    String listingStr = response.toString();
                    Type listingJsonType = new TypeToken<GetOtpResponse>() {
                    }.getType();
                    GetOtpResponse data = new Gson().fromJson(listingStr, listingJsonType);
                    if (data != null && data.status != null) {
                        Status status = data.status;

                        // On code 1001 the pin view is shown and the member id from the reply is
                        // saved under Constants.MEM_ID.
                        if (status.getCode() == 1001) {
                            enterOtpview.setVisibility(View.VISIBLE);
                            CommonUtil.hideSoftKeyboard(null, getActivity());
                            CommonUtil.saveIntPrefs(getActivity(), Constants.MEM_ID, data.data.memid);
                            CommonUtil.showToast(getActivity(), status.getMessage());
                        } else {
                            CommonUtil.showToast(getActivity(), status.getMessage());
                        }

                    } else {
                        CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                }
                break;
            }

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }

    }

    /**
     * Every tag ends up here on failure: the dialog is closed and the status message is shown as a
     * toast.
     */
    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);
        hideProgressDialog();
        CommonUtil.showToast(getActivity(), status.getMessage());
    }

    private void showProgressDialog(String msg) {
        // A new dialog is made on each call; it cannot be cancelled, so only hideProgressDialog
        // closes it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // The null and isShowing checks make repeated calls harmless, as happens when several
        // callbacks each hide the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here as well as in onDestroyView, because onTick and onFinish change views of
        // this fragment.
        if (cTimer != null) {
            cTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks once the view is destroyed, so they no longer update getOtpBtn and
        // resendotp_text.
        if (cTimer != null) {
            cTimer.cancel();
        }
    }
}
