/*
 * Shows a full-screen plans screen that pairs a web page of packages with a horizontal list of
 * package cards, a currency picker and login buttons. onCreate binds views and sets listeners
 * through setUpWebView, settles the currency, then fills the list from a cached JSON response.
 * onResume and a currency change call callGetPackageDetailsAPI, and onSuccessResponse overwrites
 * that cache with the reply and rebuilds the list. The card adapter reports picks through
 * selectedItem and infoDialog, and those picks are kept in the shared bundle that the login button
 * forwards.
 */
package mint.steel.com.steelmint.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.TryDemoAdapter;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.interfaces.TryDemoInterface;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.PackageDetailsRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TryDemoPackageResponse;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.WebAppInterface;

/**
 * Acts as its own listener for the currency prompt (onFilterSelected) and as the card adapter's
 * callback for package picks and info popups.
 */
public class TryDemoActivity extends SuperActivity implements GenericFilterCallback, TryDemoInterface {

    TextView headerTittle;
    TryDemoAdapter tryDemoAdapter;
    RecyclerView packageRecycler;
    RelativeLayout loginBtn, alreadyLogin;
    ImageView cancelIcon, infoClose;
    ProgressBar progressBar;
    WebView webView;
    RelativeLayout currencyLayout, infoDialog;
    SteelMintTextView textCurrency;
    private Animation animation;
    View background;
    SteelMintTextView infoText;
    /**
     * Choices for the currency prompt, built once in onCreate from the currency settled there.
     */
    private List<GenericFilterItem> currencyFilter;

    /**
     * Empty until onCreate replaces it with the stored currency or a default taken from the
     * device's country; later changed only by onFilterSelected.
     */
    private String currency = "";
    private List<TryDemoPackageResponse.Data> listData = new ArrayList<>();

    /**
     * Index of the card to highlight, handed to each new adapter; set from login state in
     * setUpWebView and forced to 1 when Constants.TRY_DEMO_PACKAGE is 1.
     */
    private int selectedPos = 0;
    /**
     * Kept for the whole activity so that package picks stored by selectedItem ride along when
     * loginBtn opens the login screen; later picks overwrite the same keys.
     */
    private Bundle bundle = new Bundle();

    /**
     * Returns a two-letter lowercase country code, preferring the SIM's code and falling back to
     * the network's code, or "" when neither is usable or any call throws.
     */
    public static String getUserCountry(Context context) {

        try {

            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            final String simCountry = tm.getSimCountryIso();

            // Anything other than exactly two letters, including null or "", falls through to the
            // network check.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available

                // Locale.US keeps the lowercasing independent of the device language; for example
                // "IN" becomes "in".
                return simCountry.toLowerCase(Locale.US);

            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone

                String networkCountry = tm.getNetworkCountryIso();

                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available

                    return networkCountry.toLowerCase(Locale.US);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no code was found or an exception was caught, so callers can compare the
        // result without a null check.
        return "";

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which Android requires
        // for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.try_demo_bottomsheet);

        // Must run before any use of textCurrency or packageRecycler below, since it binds those
        // views; it also sets selectedPos from the login state.
        setUpWebView();

        currency = CurrencyUtils.getCurrency("currency_payment");

        // Only when the stored currency is the literal "Currency" is a default picked: "INR" when
        // getUserCountry gives "in", otherwise "USD".
        if ("Currency".equals(currency)) {
            if(getUserCountry(this).equals("in")) {
                currency = "INR";
            } else {
                currency = "USD";
            }
        }

        textCurrency.setText(currency);

        // Writes the settled value back so later reads of "currency_payment" see the chosen
        // default.
        CurrencyUtils.setCurrency("currency_payment", currency);

        currencyFilter = CommonUtil.getPackageCurrencyFilters(currency, false);

        try {

            String storedResponse = CommonUtil.readPrefString(TryDemoActivity.this, Constants.TRY_DEMO_RESPONSE);

            Type type = new TypeToken<TryDemoPackageResponse>() {}.getType();

            Gson gson = new Gson();

            // With no cached response Gson gives null, and reading response.status then throws;
            // the catch below leaves the list empty until the API reply arrives.
            TryDemoPackageResponse response = gson.fromJson(storedResponse, type);

            // The list is built only when the cached status code is 1001; any other code leaves
            // the recycler as it was.
            if (response.status.getCode() == 1001) {

                listData = response.data;

                // This override runs after setUpWebView, so it takes priority over the position
                // derived from the user type.
                if(Constants.TRY_DEMO_PACKAGE == 1) {
                    selectedPos = 1;
                }

                tryDemoAdapter = new TryDemoAdapter(TryDemoActivity.this, listData, selectedPos, TryDemoActivity.this);
                packageRecycler.setLayoutManager(new LinearLayoutManager(TryDemoActivity.this, LinearLayoutManager.HORIZONTAL, false));
                packageRecycler.setAdapter(tryDemoAdapter);
                // Scrolls to the index held in Constants.TRY_DEMO_PACKAGE, which can differ from
                // selectedPos, for example when a logged-in "Upgrade" user gets selectedPos 1
                // while that constant is 0.
                packageRecycler.scrollToPosition(Constants.TRY_DEMO_PACKAGE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds every view, sets all click listeners, picks the starting selectedPos, then sets up and
     * loads the packages web page.
     */
    private void setUpWebView() {

        cancelIcon = findViewById(R.id.cancel_Icon);
        headerTittle = findViewById(R.id.headr_text);
        packageRecycler = findViewById(R.id.package_list_recycler);
        loginBtn = findViewById(R.id.login_btn);
        alreadyLogin = findViewById(R.id.already_login_rl);

        progressBar = findViewById(R.id.progress_bar);

        currencyLayout = findViewById(R.id.price_dropdown);
        textCurrency = findViewById(R.id.txt_currency);

        infoClose = findViewById(R.id.img_info_close);
        infoText = findViewById(R.id.info_text);
        infoDialog = findViewById(R.id.info_dialog);
        background = findViewById(R.id.background);

        headerTittle.setText("Plans");

        // Logged-in users get selectedPos from the userType in their stored details: "Upgrade"
        // gives 1 and "Demo" gives 0, compared case-insensitively; a blank type or unparseable
        // JSON gives 0.
        if(CommonUtil.isUserLoggedIn(TryDemoActivity.this)) {
            DBUser dbUser = CommonUtil.getDBUserData();

            if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {

                Type type = new TypeToken<DBUser>() {
                }.getType();

                Gson gson = new Gson();

                try {

                    DBUser resultBeenList = gson.fromJson(dbUser.getUserDetails(), type);

                    if (CommonUtil.isValidString(resultBeenList.getUserType())) {

                        if (resultBeenList.getUserType().equalsIgnoreCase("Upgrade")) {
                            selectedPos = 1;
                        } else if (resultBeenList.getUserType().equalsIgnoreCase("Demo")) {
                            selectedPos = 0;
                        }

                    } else {
                        selectedPos = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    selectedPos = 0;
                }

            }

        } else {

            // Users who are not logged in start on the card index held in
            // Constants.TRY_DEMO_PACKAGE.
            selectedPos = Constants.TRY_DEMO_PACKAGE;

        }

        infoClose.setOnClickListener(view -> {

            background.setVisibility(View.GONE);


            // Moves the panel from its place down by 1000 pixels over one second, hiding the
            // dimmed background first.
            Animation translateAnimation = new TranslateAnimation(
                    0,                 // fromXDelta
                    0,                 // toXDelta
                    0,                  // fromYDelta
                    1000  // toYDelta
            );


            translateAnimation.setDuration(1000);
            translateAnimation.setFillBefore(true);

            infoDialog.startAnimation(translateAnimation);
            infoDialog.setVisibility(View.GONE);

        });

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adds the target fragment name to the shared bundle, which may already hold the
                // package chosen through selectedItem.
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");

                Intent intent = new Intent(TryDemoActivity.this, LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        alreadyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses a fresh bundle, so no package selection is passed; the screen then closes
                // itself through the cancel icon, which calls onBackPressed.
                Bundle loginBundle = new Bundle();
                loginBundle.putString("FRAGMENT_NAME", "LoginFragment");

                Intent intent = new Intent(TryDemoActivity.this, LoginActivity.class);
                intent.putExtras(loginBundle);
                startActivity(intent);

                cancelIcon.performClick();
            }
        });

        currencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCurrencyFilter();
            }
        });

        webView = findViewById(R.id.webview);

        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Serves cached pages when present and goes to the network otherwise; onResume clears this
        // cache before reloading.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Pages loaded here can call methods of WebAppInterface through the JavaScript object
        // named "android".
        webView.addJavascriptInterface(new WebAppInterface(this), "android");

        final String packagesUrl = "https://www.vendor.example/packages.php";
        // Host of the packages page, used below to decide which links stay inside the WebView.
        final String packagesHost = Uri.parse(packagesUrl).getHost();

        webView.loadUrl(packagesUrl);

        webView.setWebViewClient(new WebViewClient() {
            // Only https links whose host matches the packages page (case-insensitively) load in
            // the WebView; every other link goes to an ACTION_VIEW intent, and failures such as no
            // app being able to open it are caught and printed. Returning true stops the WebView
            // from loading anything itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("https".equalsIgnoreCase(uri.getScheme())
                        && packagesHost != null && packagesHost.equalsIgnoreCase(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // Shows the spinner for any progress below 100 and hides it at exactly 100.
            public void onProgressChanged(WebView view, int progress) {

                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only while Constants.RELOAD_PACKAGE_TRY_DEMO is false; setting it to true
        // afterwards skips later resumes until other code clears the flag again.
        if(!Constants.RELOAD_PACKAGE_TRY_DEMO) {

            // Clears the cache and history before reloading, so the page is fetched again instead
            // of served by LOAD_CACHE_ELSE_NETWORK.
            webView.clearCache(true);
            webView.clearHistory();
            webView.reload();


            callGetPackageDetailsAPI();
            Constants.RELOAD_PACKAGE_TRY_DEMO = true;
        }

    }

    @Override
    public void onFilterSelected(GenericFilterItem item, String filterType) {

        // Only "Currency" is handled; other filter types do nothing.
        switch (filterType) {

            case "Currency":
                // Picking the current currency, for example "inr" while "INR" is shown, returns
                // early without a new request.
                if (currency.equalsIgnoreCase(item.getName())) {
                    return;
                }
                currency = item.getName();
                CurrencyUtils.setCurrency("currency_payment", currency);
                textCurrency.setText(currency);
                callGetPackageDetailsAPI();
                break;

        }
    }

    /**
     * Posts a "packageDetails" request carrying the section, the current currency and
     * "packageSlider", using the stored access token, on the thread-pool executor. Without
     * connectivity nothing is sent and the spinner is left unchanged.
     */
    private void callGetPackageDetailsAPI() {

        if(CommonUtil.isInternetConnectivityAvailable(TryDemoActivity.this)) {

            progressBar.setVisibility(View.VISIBLE);

            String accessToken = CommonUtil.getAccessToken(TryDemoActivity.this);
            PackageDetailsRequest getPackageRequest = new PackageDetailsRequest(Constants.SECTION, currency, "packageSlider");

            new BackgroundTask(TryDemoActivity.this, TryDemoActivity.this, "packageDetails",
                    new APIRequestDetails("POST", "packageDetails",
                    APIUtils.getJson(getPackageRequest), APIUtils.getParams(accessToken)))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }

    private void showCurrencyFilter() {

        // Opens the currency prompt with the choices built in onCreate; the pick comes back
        // through onFilterSelected.
        new GenericFilterPrompt.Builder(TryDemoActivity.this,
                "Currency", currencyFilter)
                .setListener(TryDemoActivity.this)
                .create().show();

    }

    /**
     * @param response    : Response data.
     * @param requestName : Request Name.
     */
    @Override
    public void onSuccessResponse(Object response, String requestName) {
        super.onSuccessResponse(response, requestName);

        try {

            String responseData = response.toString();

            // The raw reply is cached before parsing and before the status check, so onCreate will
            // later read it even when its code is not 1001.
            CommonUtil.writePrefString(TryDemoActivity.this, Constants.TRY_DEMO_RESPONSE, responseData);

            Type type = new TypeToken<TryDemoPackageResponse>() {}.getType();

            Gson gson = new Gson();

            TryDemoPackageResponse tryDemoPackageResponse = gson.fromJson(responseData, type);

            if (tryDemoPackageResponse.status.getCode() == 1001) {

                listData = tryDemoPackageResponse.data;

                // Mirrors onCreate: the same position override and adapter rebuild, now with the
                // fresh data.
                if(Constants.TRY_DEMO_PACKAGE == 1) {
                    selectedPos = 1;
                }

                tryDemoAdapter = new TryDemoAdapter(TryDemoActivity.this, listData, selectedPos, TryDemoActivity.this);
                packageRecycler.setLayoutManager(new LinearLayoutManager(TryDemoActivity.this, LinearLayoutManager.HORIZONTAL, false));
                packageRecycler.setAdapter(tryDemoAdapter);
                packageRecycler.scrollToPosition(Constants.TRY_DEMO_PACKAGE);

            }

        } catch (Exception e) {

            try {

                e.printStackTrace();

            } catch (Exception exception) {
                SteelMintLog.printStackTrace(exception);
            }

        } finally {

            // The spinner shown by callGetPackageDetailsAPI is hidden here in every case, whether
            // parsing worked or threw.
            try {

                progressBar.setVisibility(View.GONE);

            } catch (Exception exception) {
                SteelMintLog.printStackTrace(exception);
            }

        }

    }

    @Override
    public void onErrorResponse(Status status, String requestName) {
        super.onErrorResponse(status, requestName);

        // Hides the spinner shown for the request and shows the server's message as a toast.
        progressBar.setVisibility(View.GONE);
        CommonUtil.showToast(TryDemoActivity.this, status.getMessage());

    }

    @Override
    public void selectedItem(int pos, String packageId, String packageGid, String name) {

        // Stores the adapter's pick in the shared bundle under fixed keys, replacing any earlier
        // pick, for loginBtn to forward.
        bundle.putInt(Constants.TRY_DEMO_SEL_PAC_POS, pos);
        bundle.putString(Constants.TRY_DEMO_SEL_PAC_ID, packageId);
        bundle.putString(Constants.TRY_DEMO_SEL_PAC_GID, packageGid);
        bundle.putString(Constants.TRY_DEMO_SEL_PAC_NAME, name);

    }

    @Override
    public void infoDialog(String text) {
        infoDialogN(text);
    }


    public void infoDialogN(String text){

        // Slides the panel up from 500 pixels below its place over one second, then shows it over
        // the dimmed background with the given text; infoClose reverses this.
        animation = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                500,                  // fromYDelta
                0  // toYDelta
        );


        animation.setDuration(1000);
        animation.setFillBefore(true);

        infoDialog.startAnimation(animation);


        background.setVisibility(View.VISIBLE);
        infoDialog.setVisibility(View.VISIBLE);

        infoText.setText(text);
    }
}
