/*
 * Shows one report's details beside a card-payment form and routes the user on to login, upgrade
 * or package screens. onCreateView runs four steps in a fixed order: look up the views, read the
 * report from the arguments, fill in its text, then attach the listeners. Text watchers on the
 * card fields insert separators and move focus from field to field as each one fills. The pay
 * button checks the fields in turn, and the label given to the upgrade button at setup decides
 * where a tap on it leads.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class BuyReportFragment extends SuperFragment {
    /**
     * Root of the inflated layout; every lookup in initializeUI reads from it, so it must be set
     * before that runs.
     */
    View view;
    TextInputEditText cardNumber, validThrough, cvv, nameOnCard, emailAddress;
    LinearLayout payPalOption, cardPaymentOption, cardDetailslayout;
    TextInputLayout cardNumberLayout, validThroughLayout, cvvLayout, nameOnCardLayout;
    CheckBox chksaveCardOption;
    RelativeLayout makePayment, backButton;
    TextView txtPrice, txtPackageType;
    SteelMintTextView upgradeNow;
    String number;
    TextView txtTypeOfReport, txtReportName, txtAuthorName, txtReportDate;
    /**
     * Report passed in through the arguments; it stays null when there are no arguments, and
     * setData then leaves the layout's text unchanged.
     */
    ReportListingModel.Data data;
    ScrollView scrollCardDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_buy_report, container, false);
        // initializeUI must come first because the later steps use the fields it fills, and
        // fetchFromBundle must run before setData reads data.
        initializeUI();
        fetchFromBundle();
        setData();
        clickListeners();
        return view;
    }

    private void clickListeners() {
        backButton.setOnClickListener(v -> getActivity().onBackPressed());
        cardPaymentOption.setOnClickListener(v -> {
            // post queues the scroll to run after this handler returns, so it happens after the
            // details panel is made visible below.
            scrollCardDetails.post(() -> scrollCardDetails.fullScroll(View.FOCUS_UP));
            cardDetailslayout.setVisibility(View.VISIBLE);
        });
        payPalOption.setOnClickListener(v -> cardDetailslayout.setVisibility(View.GONE));
        makePayment.setOnClickListener(v -> {
            // isInputValid already shakes the first field that fails, so a false result needs no
            // more handling here.
            if (isInputValid()) CommonUtil.showToast(getActivity(), null);
        });
        // Inserts a dash after every group of four digits and moves on once the number is complete
        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // 19 characters is 16 digits plus the three dashes added below. Once it is
                // reached, the keyboard closes, this field gives up focus and the expiry field
                // gets focus.
                if (text.length() == 19) {
                    CommonUtil.hideSoftKeyboard(cardNumber, getActivity());
                    cardNumber.clearFocus();
                    validThrough.setFocusable(true);
                    validThrough.requestFocus();
                } else if (before == 0 && (text.length() == 4 || text.length() == 9 || text.length() == 14)) {
                    String newText = text + "-";
                    // setText runs this watcher again with the longer text, but lengths 5, 10 and
                    // 15 match neither branch, so it does not loop.
                    cardNumber.setText(newText);
                    // Puts the caret after the new dash so the next digit follows it.
                    cardNumber.setSelection(newText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Formats the expiry as MM/YY
        validThrough.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // 5 characters is the full "MM/YY" form. After that, focus moves on to the CVV
                // field and this field gives up focus.
                if (text.length() == 5) {
                    CommonUtil.hideSoftKeyboard(validThrough, getActivity());
                    validThrough.clearFocus();
                    cvv.setFocusable(true);
                    cvv.requestFocus();
                } else if (before == 0 && text.length() == 2) {
                    String newText = text + "/";
                    validThrough.setText(newText);
                    validThrough.setSelection(newText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three digits completes the CVV. Focus then moves to the name field and this
                // field gives up focus.
                if (s.toString().length() == 3) {
                    CommonUtil.hideSoftKeyboard(cvv, getActivity());
                    cvv.clearFocus();
                    nameOnCard.setFocusable(true);
                    nameOnCard.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        upgradeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is lowercased, so it matches the "Log in" and "Buy Now" texts set in
                // initializeUI. Any other label does nothing on tap.
                switch (upgradeNow.getText().toString().toLowerCase()) {
                    case "upgrade now":
                        ((MainActivity) getActivity()).gotoFragment(new UpgradeFragment(), null, this.getClass().getName(), getActivity());
                        break;

                    case "log in":
                        Bundle bundle = new Bundle();
                        // The "log in" and "buy now" cases both open the login screen and differ
                        // only in the FRAGMENT_NAME value passed with it.
                        bundle.putString("FRAGMENT_NAME", "LoginFragment");
                        ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
                        break;

                    case "buy now":
                        // Reuses the bundle variable declared in the case above, because every
                        // case shares the scope of the switch.
                        bundle = new Bundle();
                        bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                        ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
                        break;
                }
            }
        });
    }

    /**
     * Checks the fields top to bottom and stops at the first one that fails, so at most one view
     * shakes per tap. Each text check uses only CommonUtil.isValidString and does not check the
     * card format.
     */
    private boolean isInputValid() {
        if (!CommonUtil.isValidString(cardNumber.getText().toString())) {
            AnimationUtility.shakeView(cardNumberLayout, getActivity());
            return false;
        } else if (!CommonUtil.isValidString(validThrough.getText().toString())) {
            AnimationUtility.shakeView(validThroughLayout, getActivity());
            return false;
        } else if (!CommonUtil.isValidString(cvv.getText().toString())) {
            AnimationUtility.shakeView(cvvLayout, getActivity());
            return false;
        } else if (!CommonUtil.isValidString(nameOnCard.getText().toString())) {
            AnimationUtility.shakeView(nameOnCardLayout, getActivity());
            return false;
        } else if (!chksaveCardOption.isChecked()) {
            AnimationUtility.shakeView(chksaveCardOption, getActivity());
            return false;
        }
        return true;
    }

    private void initializeUI() {
        cardDetailslayout = view.findViewById(R.id.linear_card_details);
        cardPaymentOption = view.findViewById(R.id.card_payment_option);
        payPalOption = view.findViewById(R.id.paypal_option);
        cardNumber = view.findViewById(R.id.card_number);
        validThrough = view.findViewById(R.id.valid_through);
        cvv = view.findViewById(R.id.cvv);
        nameOnCard = view.findViewById(R.id.name_on_card);
        chksaveCardOption = view.findViewById(R.id.save_card_details);
        makePayment = view.findViewById(R.id.payment_btn);
        txtPrice = view.findViewById(R.id.price_tv);
        txtPackageType = view.findViewById(R.id.package_type);
        txtTypeOfReport = view.findViewById(R.id.txt_type_of_report);
        txtReportName = view.findViewById(R.id.txt_report_name);
        txtAuthorName = view.findViewById(R.id.txt_author_name);
        txtReportDate = view.findViewById(R.id.txt_report_date);
        upgradeNow = view.findViewById(R.id.upgrade_now_btn);
        emailAddress = view.findViewById(R.id.email_edittext);
        backButton = view.findViewById(R.id.relative_back);
        scrollCardDetails = view.findViewById(R.id.scroll_card_details);
        cardNumberLayout = view.findViewById(R.id.card_number_layout);
        validThroughLayout = view.findViewById(R.id.valid_through_layout);
        cvvLayout = view.findViewById(R.id.cvv_layout);
        nameOnCardLayout = view.findViewById(R.id.name_on_card_layout);
        // A user who is not logged in sees "Log in". A logged-in user whose PREF_MOBILE_SUBMITTED
        // flag is true sees "Buy Now". Any other user keeps the layout's label.
        if (!CommonUtil.isUserLoggedIn(getActivity())) {
            upgradeNow.setText("Log in");
        } else if (CommonUtil.readPrefBoolean(getContext(), "PREF_MOBILE_SUBMITTED")) {
            upgradeNow.setText("Buy Now");
        }
    }

    private void fetchFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The value stored under this key is the whole report entry, not only its author.
            data = (ReportListingModel.Data) bundle.getSerializable("authorDetails");
        }
    }

    private void setData() {
        if (data != null) {
            // Author details are optional; when they are missing, the author text keeps its layout
            // value while the other three fields are still set.
            if (data.authorDetails != null) {
                txtAuthorName.setText(data.authorDetails.name);
            }
            txtTypeOfReport.setText(data.typeOfReport);
            txtReportDate.setText(data.datePublished);
            txtReportName.setText(data.title);
        }
    }

    @Override
    public void reloadActivity(String msg) {

    }

}
