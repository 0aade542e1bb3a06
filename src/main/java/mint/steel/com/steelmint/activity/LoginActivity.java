/*
 * Picks and hosts the first screen of the sign-in flow, then lets that screen drive a shared
 * header. onCreate binds the views, hides the price dropdown and chooses a fragment from the
 * "FRAGMENT_NAME" extra. With no matching extra it shows CaptureMobileFragment, or opens
 * MainActivity when either the logged-in or the mobile-submitted pref is set. Public methods let
 * callers toggle the top panel, title, currency dropdown and a three-stage step indicator. Back
 * presses and Razorpay payment results are passed to whatever fragment currently sits in
 * R.id.frame_login.
 */
package mint.steel.com.steelmint.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.CaptureMobileFragment;
import mint.steel.com.steelmint.fragment.LoginFragment;
import mint.steel.com.steelmint.fragment.PackageSelectionFragment;
import mint.steel.com.steelmint.fragment.PaymentFragment;
import mint.steel.com.steelmint.fragment.RegisterFragment;
import mint.steel.com.steelmint.fragment.SuperFragment;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

/**
 * Razorpay Checkout reports payment results to the hosting activity through
 * PaymentResultWithDataListener, so this class receives them and relays them.
 */
public class LoginActivity extends SuperActivity implements PaymentResultWithDataListener {
    private RelativeLayout topPanelLayout, backBtn;
    private TextView panelText;
    /**
     * Unlike the other views these two are public, so code outside this class can read or change
     * them directly.
     */
    public RelativeLayout priceDropDownLayout;
    public TextView txtCurrencyName;
    /**
     * The step indicator has three stages, each a label and a circle; stage2Line and stage3Line
     * join stage 1 to 2 and stage 2 to 3.
     */
    private TextView stage1Text, stage2Text, stage3Text;
    private View stage1Circle, stage2Circle, stage3Circle;
    private View stage2Line, stage3Line;
    private LinearLayout stepLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // init must run first because setListeners and setHeader dereference the fields it fills;
        // navigation runs last so every view already exists.
        init();
        setListeners();
        setHeader();
        navigateToFragment();
    }

    private void navigateToFragment(){

        // The empty default makes a launch without extras fall through to the pref-based branch at
        // the end.
        String fragmentNameStr = "";

        if(getIntent().getExtras() != null){
            // getString returns null when the key is absent, so each branch below checks the name
            // with CommonUtil.isValidString before comparing.
            fragmentNameStr = getIntent().getExtras().getString("FRAGMENT_NAME");
        }

        // Names match case-insensitively, and the launch extras are passed on to the chosen
        // fragment.
        if(CommonUtil.isValidString(fragmentNameStr) && fragmentNameStr.equalsIgnoreCase("PackageSelectionFragment")){
            gotoFragment(new PackageSelectionFragment(), getIntent().getExtras(), null, LoginActivity.this);

        }else if(CommonUtil.isValidString(fragmentNameStr) && fragmentNameStr.equalsIgnoreCase("LoginFragment")){
            gotoFragment(new LoginFragment(), getIntent().getExtras(), null, LoginActivity.this);

        } else if(CommonUtil.isValidString(fragmentNameStr) && fragmentNameStr.equalsIgnoreCase("RegisterFragment")){
            gotoFragment(new RegisterFragment(), getIntent().getExtras(), null, LoginActivity.this);

        }else if(CommonUtil.isValidString(fragmentNameStr) && fragmentNameStr.equalsIgnoreCase("PaymentFragment")){
            // This is the only branch that passes a tag. The same extra also makes onBackPressed
            // finish the activity instead of popping the back stack.
            gotoFragment(new PaymentFragment(), getIntent().getExtras(), "PaymentFragment", LoginActivity.this);

        }else {
            try {
                // Mobile capture appears only when both prefs are false. For example, logged-in
                // false with mobile-submitted true skips straight to MainActivity.
                if(!CommonUtil.readPrefBoolean(LoginActivity.this, "PREF_IS_LOGGED_IN") && !CommonUtil.readPrefBoolean(LoginActivity.this, "PREF_MOBILE_SUBMITTED")) {

                    gotoFragment(new CaptureMobileFragment(), null, null, LoginActivity.this);
                }else{
                    gotoActivity(MainActivity.class,  null);
                }
            }catch (Exception e){
                SteelMintLog.printStackTrace(e);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void init() {
        // Every lookup is against activity_login, so this must follow setContentView or the fields
        // stay null.
        topPanelLayout = findViewById(R.id.btn_layout);
        stepLayout = findViewById(R.id.step_layout);
        panelText = findViewById(R.id.txt_header_title);
        backBtn = findViewById(R.id.relative_back);
        priceDropDownLayout = findViewById(R.id.price_dropdown);
        txtCurrencyName = findViewById(R.id.txt_currency);
        stage1Text = findViewById(R.id.stage1_text);
        stage2Text = findViewById(R.id.stage2_text);
        stage3Text = findViewById(R.id.stage3_text);
        stage1Circle = findViewById(R.id.stage1_circle);
        stage2Circle = findViewById(R.id.stage2_circle);
        stage3Circle = findViewById(R.id.stage3_circle);
        stage2Line = findViewById(R.id.stage2_line);
        stage3Line = findViewById(R.id.stage3_line);
    }

    private void setListeners() {

        // The header back button takes the same route as the system back key, including fragment
        // interception.
        backBtn.setOnClickListener(v -> onBackPressed());

    }



    @Override
    public void onBackPressed() {

        // The "resend_otp" counter is reset to 0 on every back press, before any fragment can
        // consume the event.
        CommonUtil.saveIntPrefs(LoginActivity.this, "resend_otp", 0);

        // This returns null when the container is empty, and null fails both instanceof checks
        // below.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_login);
        if (currentFragment instanceof SuperFragment) {
            SuperFragment f = (SuperFragment) currentFragment;
            // A fragment returns true to consume the press, which stops all further handling.
            if (f.onBackPressed()) {
                return;
            }
        }

        // A fragment that is both a SuperFragment and an SMFragment gets a second chance here if
        // the first handler returned false.
        if (currentFragment instanceof SMFragment) {
            SMFragment f = (SMFragment) currentFragment;
            if (f.onBackPressed()) {
                return;
            }
        }


        // With nothing to pop, the default handling would only leave the screen, so the activity
        // finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() ==  0) {
            finish();
        } else {
            Bundle extras = getIntent().getExtras();
            // A launch straight into PaymentFragment finishes on back even when back-stack entries
            // exist, so the user never steps back into earlier fragments.
            if(extras != null && "PaymentFragment".equalsIgnoreCase(extras.getString("FRAGMENT_NAME"))){
                finish();
            }else {
                // Otherwise the default handling pops the top back-stack entry.
                super.onBackPressed();
            }
        }
    }

    public void hideTopPanel()
    {
        topPanelLayout.setVisibility(View.GONE);
    }

    public void showTopPanel()
    {
        topPanelLayout.setVisibility(View.VISIBLE);
    }

    public void setTopPanelText(String pageTitle)
    {
        panelText.setText(pageTitle);
    }

    public void showDropDownInr()
    {
        priceDropDownLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This only hides the price dropdown; showDropDownInr is its counterpart.
     */
    public void setHeader(){
        priceDropDownLayout.setVisibility(View.GONE);
    }

    /**
     * The current stage gets dark bold text and a 15sdp black circle. Earlier stages get grey text
     * and 10sdp black circles, and later stages get grey-bordered circles. A line is dark only if
     * it leads into a reached stage. For step 2: circle 1 is black 10sdp, circle 2 is black 15sdp,
     * circle 3 is grey-bordered 10sdp, stage2Line is dark and stage3Line is grey. Values other
     * than 1 to 3 change nothing.
     */
    public void setCurrentStep(int step) {
        if (step == 1) {
            stage1Text.setTextColor(getResources().getColor(R.color.text_color_dark));
            stage2Text.setTextColor(getResources().getColor(R.color.grey));
            stage3Text.setTextColor(getResources().getColor(R.color.grey));
            stage1Text.setTypeface(stage1Text.getTypeface(), Typeface.BOLD);
            stage2Text.setTypeface(stage1Text.getTypeface(), Typeface.NORMAL);
            stage3Text.setTypeface(stage1Text.getTypeface(), Typeface.NORMAL);

            stage1Circle.setBackground(getResources().getDrawable(R.drawable.circle_black));
            stage2Circle.setBackground(getResources().getDrawable(R.drawable.circle_border_grey));
            stage3Circle.setBackground(getResources().getDrawable(R.drawable.circle_border_grey));

            stage2Line.setBackgroundColor(getResources().getColor(R.color.grey));
            stage3Line.setBackgroundColor(getResources().getColor(R.color.grey));

            // These param types assume circles 1 and 2 sit in a LinearLayout and circle 3 in a
            // RelativeLayout.
            stage1Circle.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._15sdp), getResources().getDimensionPixelSize(R.dimen._15sdp)));
            stage2Circle.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._10sdp)));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._10sdp));
            // A new params object drops the rules set in XML, so right alignment and vertical
            // centring are added again on every call.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            stage3Circle.setLayoutParams(layoutParams);
        }else if (step == 2) {
            stage1Text.setTextColor(getResources().getColor(R.color.grey));
            stage2Text.setTextColor(getResources().getColor(R.color.text_color_dark));
            stage3Text.setTextColor(getResources().getColor(R.color.grey));
            stage1Text.setTypeface(stage1Text.getTypeface(), Typeface.NORMAL);
            stage2Text.setTypeface(stage1Text.getTypeface(), Typeface.BOLD);
            stage3Text.setTypeface(stage1Text.getTypeface(), Typeface.NORMAL);

            stage1Circle.setBackground(getResources().getDrawable(R.drawable.circle_black));
            stage2Circle.setBackground(getResources().getDrawable(R.drawable.circle_black));
            stage3Circle.setBackground(getResources().getDrawable(R.drawable.circle_border_grey));

            stage2Line.setBackgroundColor(getResources().getColor(R.color.text_color_dark));
            stage3Line.setBackgroundColor(getResources().getColor(R.color.grey));

            stage1Circle.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._10sdp)));
            stage2Circle.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._15sdp), getResources().getDimensionPixelSize(R.dimen._15sdp)));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._10sdp));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            stage3Circle.setLayoutParams(layoutParams);
        }else if (step == 3) {
            // At step 3 every circle is black and both lines are dark; only circle 3 is enlarged
            // to 15sdp.
            stage1Text.setTextColor(getResources().getColor(R.color.grey));
            stage2Text.setTextColor(getResources().getColor(R.color.grey));
            stage3Text.setTextColor(getResources().getColor(R.color.text_color_dark));
            stage3Text.setTypeface(stage1Text.getTypeface(), Typeface.BOLD);
            stage1Text.setTypeface(stage1Text.getTypeface(), Typeface.NORMAL);
            stage2Text.setTypeface(stage1Text.getTypeface(), Typeface.NORMAL);

            stage1Circle.setBackground(getResources().getDrawable(R.drawable.circle_black));
            stage2Circle.setBackground(getResources().getDrawable(R.drawable.circle_black));
            stage3Circle.setBackground(getResources().getDrawable(R.drawable.circle_black));

            stage2Line.setBackgroundColor(getResources().getColor(R.color.text_color_dark));
            stage3Line.setBackgroundColor(getResources().getColor(R.color.text_color_dark));

            stage1Circle.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._10sdp)));
            stage2Circle.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._10sdp)));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._15sdp), getResources().getDimensionPixelSize(R.dimen._15sdp));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            stage3Circle.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hiding uses GONE, so the indicator's space is released and the layout below moves up.
     */
    public void hideStepIndicator() {
        stepLayout.setVisibility(View.GONE);
    }

    public void showStepIndicator() {
        stepLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // The result goes only to the fragment currently in frame_login, and only if it implements
        // the listener; otherwise it is dropped without notice.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_login);
        if (currentFragment instanceof PaymentResultWithDataListener) {
            PaymentResultWithDataListener f = (PaymentResultWithDataListener) currentFragment;
            f.onPaymentSuccess(s, paymentData);
        }
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // The error code, description and payment data pass through unchanged under the same
        // forwarding rule as onPaymentSuccess.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_login);
        if (currentFragment instanceof PaymentResultWithDataListener) {
            PaymentResultWithDataListener f = (PaymentResultWithDataListener) currentFragment;
            f.onPaymentError(i, s, paymentData);
        }
    }
}
