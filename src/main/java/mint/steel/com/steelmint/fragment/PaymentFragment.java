/*
 * Shows the registration payment step: it reads the chosen package and a RegistrationResponse.Data
 * order from the fragment arguments, shows the payable amount and a price breakdown panel, and
 * opens Razorpay Checkout for the order. Razorpay reports back through onPaymentSuccess or
 * onPaymentError. Each of them swaps the payment panel for a status panel and posts the result to
 * the server through BackgroundTask, whose reply arrives in onSuccessResponse or onErrorResponse.
 * The flags isReturnFromPayment and isPaymentSuccess, with the progress overlay's visibility,
 * decide what the back key and the return button do. A local broadcast received while the fragment
 * is started sends the user to the login screen.
 */
package mint.steel.com.steelmint.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.SavedCardsAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PaymentResponseRequest;
import mint.steel.com.steelmint.model.RegistrationResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

import org.json.JSONObject;

/**
 * Receives Razorpay results by implementing PaymentResultWithDataListener, and expects its host to
 * be a LoginActivity, since several methods cast getActivity() to it.
 */
public class PaymentFragment extends SuperFragment implements PaymentResultWithDataListener {
    private View view;
    SteelMintTextView priceTV, seePriceBreakDown;
    private RecyclerView cardsRecycler;
    private View background;
    private SavedCardsAdapter savedCardsAdapter;
    private RelativeLayout paymentBtn, priceBreakDownDialog,progressLayout,gstLayout, discountLayout;
    private RegistrationResponse.Data dataResponse;
    private LinearLayout cardPaymentOption;
    ImageView  breakDownClose;
    Animation animation;
    private SteelMintTextView gstPercentAmount, discountAmount, grossAmount, finalPrice, gstPercent, gstIncludePercent, billedText, youWillSave, currencySymbolPrices, finalCurrencySymbol;
    /**
     * Index of the selected package from the arguments, 0 when absent; click on the breakdown link
     * passes it to openPriceBreakDownDialog.
     */
    private int packagePos = 0;
    Bundle bundle ;
    private String phoneNo, packageName;
    private boolean mobileNV;
    private String email;
    private SteelMintTextView txtPlanTitle;
    private TextView txtRefId;
    private Button btnReturnToHome;
    private ImageView imageViewSmileySad;
    /**
     * Set only by onPaymentSuccess and forwarded as isPaymentDone when the user returns home, so
     * it stays false after a failure.
     */
    private boolean isPaymentSuccess;
    private View paymentView,statusView;
    private TextView statusText,messageText;
    String url = "";
    /**
     * Action of the local broadcast that exitCallReceiver listens for; a sender must use this
     * exact string.
     */
    public static final String EXIT_PAYMENT_WEBVIEW_REQUEST = "mint.steel.com.com.steelmint.EXIT_PAYMENT_WEBVIEW_REQUEST";
    /**
     * Becomes true once Razorpay has reported a result; from then on onBackPressed hands the back
     * key to the return button.
     */
    private boolean isReturnFromPayment = false;
    /**
     * Prefix for tracking events, from the parent_event argument; when it is not a valid string no
     * event is sent.
     */
    private String parentEvent = null;
    /**
     * Handles the exit broadcast by finishing the host activity and starting LoginActivity on its
     * LoginFragment.
     */
    private BroadcastReceiver exitCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EXIT_PAYMENT_WEBVIEW_REQUEST.equals(intent.getAction())) {
                if (getActivity() != null)
                    getActivity().finish();
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Reset on each view creation so a rebuilt view starts in the pre-payment state.
        isReturnFromPayment = false;
        if (getActivity() != null)
            Checkout.preload(getActivity());
        showTopBars(true);
        // Arguments are read before initUI, which needs this bundle, packageName and dataResponse;
        // initUI requires a register entry so that dataResponse is set.
        bundle = getArguments();
        if(bundle != null) {
            parentEvent = bundle.getString("parent_event");
            packageName = bundle.getString("package_name");
            packagePos = bundle.getInt("package_pos",0);
            dataResponse = (RegistrationResponse.Data)bundle.getSerializable("register");
            phoneNo = bundle.getString(APIKeys.MOBILE_REG);
            mobileNV = bundle.getBoolean("mobile_nv");
            email = bundle.getString(APIKeys.EMAIL_REG);
        }
        // Order matters: initUI finds the views that setAdapters and setListeners then use.
        initUI();
        setAdapters();
        setListeners();

        return view;
    }

    /**
     * With true shows the step indicator at step 3 under a Registration title; with false hides
     * indicator and top panel, as done once a payment result is shown. Does nothing when detached.
     */
    private void showTopBars(boolean show) {
        if (getActivity() == null)
            return;
        if (show) {
            ((LoginActivity) getActivity()).showStepIndicator();
            ((LoginActivity) getActivity()).setTopPanelText("Registration");
            ((LoginActivity) getActivity()).showTopPanel();
            ((LoginActivity) getActivity()).setCurrentStep(3);
        } else {
            ((LoginActivity) getActivity()).hideStepIndicator();
            ((LoginActivity) getActivity()).hideTopPanel();
        }
    }

    private void setAdapters() {
        // Lists saved cards top to bottom in cardsRecycler, which initUI must have found first.
        cardsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        savedCardsAdapter = new SavedCardsAdapter(getActivity());
        cardsRecycler.setAdapter(savedCardsAdapter);
    }

    /**
     * @method initUI
     * @use Initialize UI elements
     */
    private void initUI() {
        ((LoginActivity) getActivity()).setHeader();
        cardsRecycler = (RecyclerView) view.findViewById(R.id.saved_cards_recycler);
        paymentBtn = (RelativeLayout) view.findViewById(R.id.payment_btn);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
        cardPaymentOption = (LinearLayout) view.findViewById(R.id.card_payment_option);
        priceTV = (SteelMintTextView) view.findViewById(R.id.price_tv);
        grossAmount = (SteelMintTextView) view.findViewById(R.id.gross_amount_prices);
        discountAmount = (SteelMintTextView) view.findViewById(R.id.discount_amount_prices);
        gstPercentAmount = (SteelMintTextView) view.findViewById(R.id.gst_per_prices);
        finalPrice = (SteelMintTextView) view.findViewById(R.id.final_prices);
        gstPercent = (SteelMintTextView) view.findViewById(R.id.gst_per);
        gstIncludePercent = (SteelMintTextView) view.findViewById(R.id.gst_per_prices1);
        background = (View) view.findViewById(R.id.background);
        billedText = view.findViewById(R.id.billed_text_price_breakdown);
        priceBreakDownDialog = view.findViewById(R.id.price_breakdown);
        finalCurrencySymbol = view.findViewById(R.id.currency_final_amount);
        currencySymbolPrices = view.findViewById(R.id.currency_tv);
        youWillSave = view.findViewById(R.id.you_save);
        discountLayout = (RelativeLayout)view.findViewById(R.id.discount_layout);
        gstLayout = (RelativeLayout)view.findViewById(R.id.gst_layout);
        seePriceBreakDown = (SteelMintTextView) view.findViewById(R.id.see_price_breakdown);
        breakDownClose = (ImageView) view.findViewById(R.id.img_price_breakdown_close);
        btnReturnToHome = view.findViewById(R.id.btn_return_to_home);
        imageViewSmileySad = view.findViewById(R.id.image_smiley_sad);
        txtPlanTitle = view.findViewById(R.id.txt_plan_title);
        // The plan title is shown with the package name taken from the arguments.
        txtPlanTitle.setVisibility(View.VISIBLE);
        txtPlanTitle.setText(packageName);

        String price = bundle.getString("PACKAGE_COST");
        // Price label and Pay button both show the currency followed by the payable amount, e.g.
        // INR 1500.
        priceTV.setText(String.format("%s %s", dataResponse.currency, dataResponse.amountPayable));
        // The card option is drawn selected from the start; its click listener applies the same
        // border.
        cardPaymentOption.setBackground(getResources().getDrawable(R.drawable.rectangle_blue_border));
        paymentView = view.findViewById(R.id.scroll_card_details);
        statusView = view.findViewById(R.id.rl_payment_response_panel);
        statusText = view.findViewById(R.id.txt_payment_status);
        messageText = view.findViewById(R.id.txt_payment_message);
        // Starts on the payment panel; the Razorpay callbacks later swap in the status panel.
        paymentView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        Button btnPay = view.findViewById(R.id.btn_pay);
        btnPay.setText(String.format("Pay %s %s", dataResponse.currency, dataResponse.amountPayable));
        btnPay.setOnClickListener(v -> payWithRazorPay());
        txtRefId = view.findViewById(R.id.tv_ref_id);
        // Copies the Razorpay order id, the same value shown as the reference id.
        view.findViewById(R.id.btn_copy_ref_id).setOnClickListener(v -> {
            if (getContext() != null) {
                CommonUtil.copyTextToClipBoard(getContext(), "Reference Id", dataResponse.rz_order_id);
            }
        });

        // CLEAR_TASK with NEW_TASK empties the back stack, so back from MainActivity cannot reach
        // this screen; isPaymentDone carries whether onPaymentSuccess ran.
        btnReturnToHome.setOnClickListener(v -> {
            if (getActivity() != null) {
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.putExtra("FRAGMENT_NAME", "HomeFragment");
                mainIntent.putExtra("postPayment", true);
                mainIntent.putExtra("isFromDeepLink", true);
                mainIntent.putExtra("isPaymentDone", isPaymentSuccess);
                startActivity(mainIntent);
            }
        });
    }

    /**
     * Builds Checkout options from dataResponse plus the prefill phone and email, then opens the
     * Razorpay screen; the outcome arrives later in onPaymentSuccess or onPaymentError. Returns
     * early when detached, since Checkout is opened on the activity.
     */
    private void payWithRazorPay() {
        if (getActivity() == null)
            return;

        // The reference id is filled before Checkout opens, so the status panel shows the order id
        // whatever the outcome.
        txtRefId.setText(getResources().getString(R.string.reference_id_lbl, dataResponse.rz_order_id));
        try {
            final Checkout checkout = new Checkout();
            checkout.setKeyID(getString(R.string.razorpay_api_key));

            try {
                checkout.setImage(R.drawable.ic_steel_mint_logo);
                JSONObject options = new JSONObject();
                options.put("name", "MetalApp");
                // Package name and the stored SelectedPackageDuration preference joined by a bar,
                // e.g. Basic | 1 Year.
                options.put("description", String.format("%s | %s", dataResponse.packageName, CommonUtil.readPrefString(getActivity(), "SelectedPackageDuration")));
                options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
                // Order id from the registration response; Razorpay returns it in
                // PaymentData.getOrderId().
                options.put("order_id", dataResponse.rz_order_id);
                options.put("currency", dataResponse.currency);
                options.put("theme.color", "#2A9DF5");
                // Amount in the smallest currency unit
                options.put("amount", String.valueOf(dataResponse.amountPayable * 100));
                options.put("prefill.contact", phoneNo);
                options.put("prefill.email", email);
                checkout.open(getActivity(), options);
            } catch (Exception e) {
                // An error while building options is only printed, and Checkout is not opened.
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * @method setListeners
     * @use Set event listeners
     */
    private void setListeners() {
        // Slides the breakdown panel down by 1000 pixels over one second and hides it together
        // with the dim background.
        breakDownClose.setOnClickListener(v -> {
            animation = new TranslateAnimation(0, 0, 0, 1000);
            animation.setDuration(1000);
            priceBreakDownDialog.startAnimation(animation);
            priceBreakDownDialog.setVisibility(View.GONE);
            background.setVisibility(View.GONE);

        });


        seePriceBreakDown.setOnClickListener(v -> {
            openPriceBreakDownDialog(packagePos);

        });

        // Marks the user logged in both in preferences and in the static flag, then moves to
        // MainActivity on PreferencesFragment.
        paymentBtn.setOnClickListener(v -> {
            CommonUtil.writePrefBoolean(getActivity(), "PREF_IS_LOGGED_IN", true);
            Constants.IS_USER_LOGGED_IN = true;
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PreferencesFragment");
            ((LoginActivity)getActivity()).gotoActivity(MainActivity.class, bundle);
        });

        cardPaymentOption.setOnClickListener(v -> {
            cardPaymentOption.setBackground(getResources().getDrawable(R.drawable.rectangle_blue_border));
        });
    }

    /**
     * Fills the breakdown panel from dataResponse and slides it up from 500 pixels below over one
     * second, with the dim background shown behind it.
     */
    public void openPriceBreakDownDialog(int packagePos)
    {
        String currency, discount;
        currency = dataResponse.currency;
            discount = String.valueOf(dataResponse.discount);

            // With no discount the savings line and discount row are hidden; otherwise, e.g. for
            // INR and a discount of 500, the line reads You will save INR 500 on this order with
            // the formatted amount in bold, and the discount row gets a minus sign.
            if (dataResponse.discount == 0)
            {
                youWillSave.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
            }
            else
            {
                youWillSave.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.VISIBLE);
                String showDiscount = "You will save <b> "  + currency + " " + CommonUtil.formatNumber(getContext(), discount) + " </b> on this order";
                youWillSave.setText(Html.fromHtml(showDiscount));
                discountAmount.setText(getResources().getString(R.string.break_down_price,"-", currency+" ", CommonUtil.formatNumber(getContext(), discount)));
            }

            // GST rows appear only for INR, compared ignoring case; any other currency hides both
            // GST views.
            if (!dataResponse.currency.equalsIgnoreCase("INR"))
            {
                gstLayout.setVisibility(View.GONE);
                gstIncludePercent.setVisibility(View.GONE);
            }
            else
            {
                gstIncludePercent.setVisibility(View.VISIBLE);
                gstLayout.setVisibility(View.VISIBLE);
                // The doubled percent prints a literal percent sign, so a rate of 18 shows as GST
                // @18%.
                gstPercent.setText(String.format("GST @%s%%", dataResponse.gstRate));
                gstIncludePercent.setText(String.format("Including GST @%s%%", dataResponse.gstRate));
                gstPercentAmount.setText(getResources().getString(R.string.break_down_price,"+", currency, CommonUtil.formatNumber(getContext(), String.valueOf(dataResponse.gstAmt))));
            }

            animation = new TranslateAnimation(0, 0, 500, 0);
            animation.setDuration(1000);
            priceBreakDownDialog.startAnimation(animation);
            background.setVisibility(View.VISIBLE);
            priceBreakDownDialog.setVisibility(View.VISIBLE);
            currencySymbolPrices.setText(currency);
            finalCurrencySymbol.setText(currency);
            // Gross total, final amount and billing text are refreshed on every opening, so the
            // panel tracks dataResponse.
            grossAmount.setText(getResources().getString(R.string.break_down_price," ",currency+ " " ,  "" + CommonUtil.formatNumber(getContext(), String.valueOf(dataResponse.totalAmount))));
            finalPrice.setText(CommonUtil.formatNumber(getContext(), String.valueOf(dataResponse.amountPayable)));
            billedText.setText(dataResponse.billedText);
    }

    /**
     * Configures a WebView for pages that need JavaScript, DOM storage and databases, then loads
     * url into it.
     */
    public void mkWvReady(WebView webView, String url){
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        webView.getSettings().setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The later call wins, so app cache ends up off while the cache mode stays LOAD_DEFAULT.
        settings.setAppCacheEnabled(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing with true also drops disk-cached files after each finished page.
                webView.clearCache(true);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  // Load every link inside this WebView
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of an external browser, clearing the cache each time.
                view.loadUrl(url);
                webView.clearCache(true);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Whenever a site exceeds its database quota, the quota is raised to 90 * 1024 *
                // 1024 = 94,371,840 bytes.
                quotaUpdater.updateQuota(90L * 1024L * 1024L);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register to receive messages.
        // We are registering an observer (exitCallReceiver) to receive Intents
        // with actions named EXIT_PAYMENT_WEBVIEW_REQUEST.

        IntentFilter intentFilter = new IntentFilter(EXIT_PAYMENT_WEBVIEW_REQUEST);
        // Paired with the unregister in onStop, so the exit broadcast only acts while the fragment
        // is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(exitCallReceiver,
                intentFilter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregister since the fragment is no longer visible
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(exitCallReceiver);
    }

    /**
     * Posts the Razorpay result as JSON under request code rzpayResponceHandler with the access
     * token params; the reply comes to onSuccessResponse or onErrorResponse. Without connectivity
     * nothing is sent and the progress overlay stays hidden.
     */
    private void sendPaymentResponseToServer(PaymentResponseRequest request) {
        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            // A logID of zero or below is replaced with dataResponse.lastLogId.
            if (request.logID <= 0)
                request.logID = dataResponse.lastLogId;
            // While visible, the overlay makes onBackPressed swallow the back key until a reply
            // hides it.
            progressLayout.setVisibility(View.VISIBLE);
            new BackgroundTask(getContext(), this, "rzpayResponceHandler",
                    new APIRequestDetails("POST", "rzpayResponceHandler", new Gson().toJson(request),
                            APIUtils.getParams(CommonUtil.getAccessToken(getContext())))).execute();
        }
    }

    @Override
    public void onSuccessResponse(Object response, String requestCode) {
        super.onSuccessResponse(response, requestCode);
        // Hides the overlay, which frees the back key, then parses the reply as a ListingStatus.
        progressLayout.setVisibility(View.GONE);
        Type type = new TypeToken<ListingStatus>() {
        }.getType();
        ListingStatus listingStatus = new Gson().fromJson(response.toString(), type);
    }

    @Override
    public void onErrorResponse(Status status, String requestCode) {
        super.onErrorResponse(status, requestCode);
        // Failure hides the overlay too, so the back key is not held blocked.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void reloadActivity(String requestCode) {

    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        paymentView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.congratulation_payment));
        messageText.setText(getResources().getString(R.string.payment_succes_access_text_steelmint));
        // Both Picasso callbacks are empty, so a failed load leaves the ImageView as it was.
        Picasso.get().load("https://www.company.example/images" +
                "/app/success.png").into(imageViewSmileySad, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // The label follows the stored login state, though the click opens MainActivity in both
        // cases.
        if (!CommonUtil.isUserLoggedIn(getActivity()))
            btnReturnToHome.setText("Continue to LOGIN");
        else
            btnReturnToHome.setText("Continue to HOME");

        showTopBars(false);
        // Flags are set before the server call, so once the overlay hides, back presses go through
        // the return button.
        isReturnFromPayment = true;
        Log.d("TAG", "onPaymentSuccess: "+s);
        isPaymentSuccess = true;
        sendPaymentResponseToServer(new PaymentResponseRequest(dataResponse.lastLogId,
                paymentData.getOrderId(),
                paymentData.getPaymentId(),
                paymentData.getSignature(),
                paymentData.getUserContact(),
                paymentData.getUserEmail()));
        // The event name is the parent event plus a suffix, e.g. signup becomes
        // signup_payment_successful.
        if (CommonUtil.isValidString(parentEvent)) {
            Tracker.sendEvent(parentEvent + "_payment_successful");
        }
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        paymentView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.sorry_payment));
        messageText.setText(getResources().getString(R.string.payment_fails_access_steelmint, s));
        Picasso.get().load("https://www.company.example/images" +
                "/app/sad_face.png").into(imageViewSmileySad, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {

            }
        });
        showTopBars(false);
        isReturnFromPayment = true;
        Log.d("TAG", "onPaymentError: "+s);
        sendPaymentResponseToServer(new PaymentResponseRequest(s, dataResponse.lastLogId, paymentData.getOrderId(), paymentData.getPaymentId(), paymentData.getSignature(), paymentData.getUserContact(), paymentData.getUserEmail()));
        if (CommonUtil.isValidString(parentEvent)) {
            Tracker.sendEvent(parentEvent + "_payment_failed");
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isReturnFromPayment) {
            if (progressLayout.getVisibility() != View.VISIBLE)
                btnReturnToHome.performClick();
            return true;
        }
        if (progressLayout.getVisibility() == View.VISIBLE)
            return true;
        return super.onBackPressed();
    }
}
