/*
 * Drives the payment step of an event registration. onCreate reads the order from the extras and
 * shows an error result, a no-payment result, or the payment summary. The pay button opens
 * checkout, and the success and error callbacks each switch to the result panel, record an
 * analytics event when a parent event name was given, and post the outcome to the server. While
 * that post runs, a covering overlay blocks taps and Back. Once any result is shown, both Back and
 * the return button restart home with the payment outcome and the event id.
 */
package mint.steel.com.steelmint.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.model.PaymentResponseRequest;
import mint.steel.com.steelmint.model.RegistrationResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Pays for the event tickets registered in EventBookTicketsAttendeesDetails ("registerNew" gave
 * the order in the "register" extra, RegistrationResponse.Data). Shows the amount, opens the
 * Razorpay checkout for the order (as PaymentFragment does for packages) and reports the result to
 * "rzpayResponceHandler". Continuing goes home with postPayment/paymentFor=event/isPaymentDone and
 * the event id, from where HomeFragment opens the event (or the login first).
 */
public class EventPaymentDetailsActivity extends AppCompatActivity implements PaymentResultWithDataListener, CallBackInterface {

    private static final String TAG = "EventPayment";
    /**
     * Used both as the request tag and as the path given to APIRequestDetails.
     */
    private static final String TAG_PAYMENT_RESPONSE = "rzpayResponceHandler";

    /**
     * Order returned by registration; when the extra is missing it stays null and only the error
     * result is shown.
     */
    private RegistrationResponse.Data dataResponse;
    private long eventId;
    private String email;
    private String phoneNo;
    /**
     * Prefix for analytics event names; when it is not a valid string, no tracking is sent.
     */
    private String parentEvent;

    private TextView mTitle;
    private View paymentView;
    private View statusView;
    private View progressLayout;
    private TextView statusText;
    private TextView messageText;
    private TextView txtRefId;
    private ImageView imageStatus;
    private Button btnReturnToHome;
    /**
     * Set by showStatus; from then on Back goes home instead of returning to the previous screen.
     */
    private boolean isReturnFromPayment = false;
    /**
     * Set only by the checkout callbacks, and passed home as IS_PAYMENT_SUCCESS.
     */
    private boolean isPaymentSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_payment_details);
        setupActionBar();
        setTitle("Payment");
        // Warms up the checkout SDK early so that opening it later is quicker.
        Checkout.preload(getApplicationContext());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Every extra is optional; without a bundle the objects stay null and eventId stays 0.
            dataResponse = (RegistrationResponse.Data) bundle.getSerializable("register");
            eventId = bundle.getLong(IntentKeys.EVENT_ID);
            email = bundle.getString(APIKeys.EMAIL_REG);
            phoneNo = bundle.getString(APIKeys.MOBILE_REG);
            parentEvent = bundle.getString("parent_event");
        }

        // Must come first, because showStatus and setData both use the views it looks up.
        initUI();
        if (dataResponse == null) {
            showStatus(false, getString(R.string.something_went_wrong));
        } else if (!CommonUtil.isValidString(dataResponse.rz_order_id)) {
            // No order to pay (e.g. a complimentary registration): the server's message is the
            // result.
            showStatus(true, CommonUtil.isValidString(dataResponse.message) ? dataResponse.message : "Your registration is complete.");
        } else {
            setData();
        }
    }

    private void initUI() {
        paymentView = findViewById(R.id.scroll_payment_details);
        statusView = findViewById(R.id.rl_payment_response_panel);
        progressLayout = findViewById(R.id.progress_layout);
        statusText = findViewById(R.id.txt_payment_status);
        messageText = findViewById(R.id.txt_payment_message);
        txtRefId = findViewById(R.id.tv_ref_id);
        imageStatus = findViewById(R.id.image_smiley_sad);
        btnReturnToHome = findViewById(R.id.btn_return_to_home);

        paymentView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        // The overlay swallows taps while the result is being sent.
        progressLayout.setOnClickListener(v -> { });

        findViewById(R.id.btn_pay).setOnClickListener(v -> payWithRazorPay());
        findViewById(R.id.btn_copy_ref_id).setOnClickListener(v -> {
            if (dataResponse != null) {
                // Copies the order id, the same value payWithRazorPay shows as the reference.
                CommonUtil.copyTextToClipBoard(this, "Reference Id", dataResponse.rz_order_id);
            }
        });
        btnReturnToHome.setOnClickListener(v -> returnToHome());
    }

    private void setData() {
        // A null currency becomes an empty prefix, so the text starts with a space instead of the
        // word null.
        String currency = dataResponse.currency == null ? "" : dataResponse.currency;
        ((TextView) findViewById(R.id.txt_plan_title)).setText(dataResponse.packageName);
        ((TextView) findViewById(R.id.txt_billed_text)).setText(dataResponse.billedText);
        ((TextView) findViewById(R.id.price_tv)).setText(formatAmount(currency, dataResponse.amountPayable));
        ((Button) findViewById(R.id.btn_pay)).setText(String.format("Pay %s", formatAmount(currency, dataResponse.amountPayable)));

        // Each breakdown row carries its own sign: the discount gets "- ", GST gets "+ ", and the
        // gross amount gets none.
        setAmountRow(R.id.txt_gross_amount, "Amount", currency, dataResponse.totalAmount, "");
        setAmountRow(R.id.txt_discount_amount, "Discount", currency, dataResponse.discount, "- ");
        // With a GST rate of "18" the label reads "GST @18%"; %% in the pattern yields the literal
        // percent sign.
        setAmountRow(R.id.txt_gst_amount, CommonUtil.isValidString(dataResponse.gstRate)
                ? String.format("GST @%s%%", dataResponse.gstRate) : "GST", currency, dataResponse.gstAmt, "+ ");
    }

    /**
     * A row with a zero amount is hidden.
     */
    private void setAmountRow(int viewId, String label, String currency, double amount, String sign) {
        TextView textView = findViewById(viewId);
        // An exact comparison is used, so for example a discount of 0.0 hides the Discount row
        // entirely.
        if (amount == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.format("%s: %s%s", label, sign, formatAmount(currency, amount)));
        }
    }

    private String formatAmount(String currency, double amount) {
        // The amount is turned into a string and passed to CommonUtil.formatNumber, which decides
        // the grouping and decimals shown.
        return String.format(Locale.getDefault(), "%s %s", currency,
                CommonUtil.formatNumber(this, String.valueOf(amount)));
    }

    private void payWithRazorPay() {
        // The order id is written into the result panel before checkout opens, so it is there
        // whichever callback follows.
        txtRefId.setText(getString(R.string.reference_id_lbl, dataResponse.rz_order_id));
        try {
            Checkout checkout = new Checkout();
            checkout.setKeyID(getString(R.string.razorpay_api_key));
            checkout.setImage(R.drawable.ic_steel_mint_logo);
            JSONObject options = new JSONObject();
            options.put("name", "MetalApp");
            options.put("description", dataResponse.packageName);
            options.put("order_id", dataResponse.rz_order_id);
            options.put("currency", dataResponse.currency);
            options.put("theme.color", "#2A9DF5");
            // in the smallest currency unit
            options.put("amount", String.valueOf(Math.round(dataResponse.amountPayable * 100)));
            options.put("prefill.contact", phoneNo);
            options.put("prefill.email", email);
            checkout.open(this, options);
        } catch (Exception e) {
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // The result panel appears before the server post, so the user sees the outcome at once.
        isPaymentSuccess = true;
        showStatus(true, "Your payment is successful and your tickets are booked.");
        // getLogId ties the report to the registration's log entry, or sends 0 when the server
        // gave none.
        sendPaymentResponseToServer(new PaymentResponseRequest(getLogId(),
                paymentData.getOrderId(), paymentData.getPaymentId(), paymentData.getSignature(),
                paymentData.getUserContact(), paymentData.getUserEmail()));
        if (CommonUtil.isValidString(parentEvent)) {
            Tracker.sendEvent(parentEvent + "_payment_successful");
        }
    }

    @Override
    public void onPaymentError(int code, String s, PaymentData paymentData) {
        isPaymentSuccess = false;
        showStatus(false, getString(R.string.payment_fails_access_steelmint, s));
        // The error report uses the constructor that takes the failure description first.
        sendPaymentResponseToServer(new PaymentResponseRequest(s, getLogId(),
                paymentData.getOrderId(), paymentData.getPaymentId(), paymentData.getSignature(),
                paymentData.getUserContact(), paymentData.getUserEmail()));
        if (CommonUtil.isValidString(parentEvent)) {
            Tracker.sendEvent(parentEvent + "_payment_failed");
        }
    }

    private int getLogId() {
        // lastLogId is a boxed Integer; null is mapped to 0 instead of being unboxed.
        return dataResponse.lastLogId == null ? 0 : dataResponse.lastLogId;
    }

    private void showStatus(boolean success, String message) {
        // Called for every outcome, including the two decided in onCreate, so Back always leads
        // home after any result.
        isReturnFromPayment = true;
        paymentView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusText.setText(success ? getString(R.string.congratulation_payment) : getString(R.string.sorry_payment));
        messageText.setText(message);
        // The status image is fetched from the network, so it appears only once the download
        // finishes.
        Picasso.get().load(success ? "https://www.company.example/images/app/success.png"
                : "https://www.company.example/images/app/sad_face.png").into(imageStatus);
    }

    private void sendPaymentResponseToServer(PaymentResponseRequest request) {
        // Offline, the report is skipped with no overlay, so the user can leave at once.
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            progressLayout.setVisibility(View.VISIBLE);
            new BackgroundTask(this, this, TAG_PAYMENT_RESPONSE,
                    new APIRequestDetails("POST", TAG_PAYMENT_RESPONSE, new Gson().toJson(request),
                            APIUtils.getParams(CommonUtil.getAccessToken(this))))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The server reply is not acted on; the overlay is just removed.
     */
    @Override
    public void onSuccessResponse(Object object, String tag) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        progressLayout.setVisibility(View.GONE);
    }

    private void returnToHome() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // The booking screens are dropped, so Back from home cannot come back here.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // These extras tell the home screen that this is an event payment, whether it succeeded,
        // and which event to open.
        mainIntent.putExtra("FRAGMENT_NAME", "HomeFragment");
        mainIntent.putExtra(IntentKeys.POST_PAYMENT, true);
        mainIntent.putExtra(IntentKeys.PAYMENT_FOR, "event");
        mainIntent.putExtra(IntentKeys.IS_PAYMENT_SUCCESS, isPaymentSuccess);
        mainIntent.putExtra(IntentKeys.IS_FROM_DEEP_LINK, true);
        mainIntent.putExtra(IntentKeys.EVENT_ID, eventId);
        startActivity(mainIntent);
        finish();
    }

    /**
     * After a result Back leaves like the return button; while the result is being sent it is
     * ignored.
     */
    @Override
    public void onBackPressed() {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isReturnFromPayment) {
            returnToHome();
            return;
        }
        // Before any result, Back behaves normally and returns to the previous screen.
        super.onBackPressed();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        mTitle = toolbar.findViewById(R.id.txt_header_title);
        // The toolbar back control goes through onBackPressed, so it follows the same rules as the
        // Back key.
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        setSupportActionBar(toolbar);
    }

    private void setTitle(String title) {
        mTitle.setText(title);
    }
}
