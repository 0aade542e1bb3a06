/*
 * Starts the app by resetting shared flags and currency data, sending the price-filter and
 * reference-data requests when online, and then choosing where to go. A launch URI is either
 * stored through DeepLinkHelper, after which the activity finishes, or, when it is a plain shared
 * link and the device is online, sent to the server. The server's answer then opens MainActivity
 * on the matching fragment. With no URI, or when the link lookup fails, a delayed runnable picks
 * the walkthrough, MainActivity or LoginActivity. Responses arrive in onSuccessResponse and
 * onErrorResponse, told apart by their API code.
 */
package mint.steel.com.steelmint.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.branch.referral.Branch;

import java.lang.reflect.Type;
import java.util.HashMap;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.WalkThroughFragment;
import mint.steel.com.steelmint.model.ShareDetailsInsightModel;
import mint.steel.com.steelmint.model.ShareDetailsIntelModel;
import mint.steel.com.steelmint.model.ShareDetailsModel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.DBUtil;
import mint.steel.com.steelmint.util.DeepLinkHelper;
import mint.steel.com.steelmint.util.SteelMintLog;

public class SplashActivity extends SuperActivity {
    /**
     * Hosts the walkthrough fragment and stays hidden until goToNextScreen shows it.
     */
    private FrameLayout frameLayout;
    private Handler splashHandler;
    private Runnable splashRunnable;
    private String section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // These static flags are reset before any request is sent, so values left from an earlier
        // run in the same process do not carry over.
        Constants.IS_APP_UPDATE_DIALOG_SHOWN = false;
        Constants.RELOAD_PACKAGE_TRY_DEMO = false;

        CommonUtil.isInternetErrorToastShown = false;

        CurrencyUtils.resetCurrencies();

        // init must run before startSplash, because goToNextScreen later makes frameLayout
        // visible.
        init();

        // Both request calls only start background work when online, and startSplash does not wait
        // for their results.
        callFilterApi();

        callReferenceAPI();

        startSplash();
    }

    @Override
    public void onStart() {
        super.onStart();
        int memId = CommonUtil.getMemId(this);
        // Branch gets an identity only for a nonzero member ID.
        if (memId != 0){
            Branch branch = Branch.getAutoInstance(this);
            branch.setIdentity(String.valueOf(memId));
        }

        // Runs on every start, before the device ID is read and saved.
        FirebaseApp.initializeApp(SplashActivity.this);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("android_id",android_id);
        // Written on each start under the PREF_DEVICE_ID key, replacing any earlier value.
        CommonUtil.writePrefString(SplashActivity.this, "PREF_DEVICE_ID", android_id);
    }

    private void init() {
        try {
            frameLayout = (FrameLayout) findViewById(R.id.frame_splash);
            frameLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    private void startSplashTimer() {
        try {
            splashHandler = new Handler();
            // The runnable is kept in a field so goToNextScreen can remove it from the handler.
            splashRunnable = () -> goToNextScreen();
            // goToNextScreen runs once SPLASH_DURATION_IN_MS has passed.
            splashHandler.postDelayed(splashRunnable, Constants.SPLASH_DURATION_IN_MS);

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    private void goToNextScreen() {
        try {

            Bundle bundle = new Bundle();
            // Launch extras are forwarded only when they carry NOTIFICATION_DATA; otherwise an
            // empty bundle is passed on.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("NOTIFICATION_DATA")){
                bundle = getIntent().getExtras();
            }

            // While the isAppLaunched preference is false, the walkthrough fragment is added and
            // its frame made visible instead of starting another activity.
            if (!CommonUtil.readPrefBoolean(this, "isAppLaunched")) {//walkthrough screen
                gotoFragment(new WalkThroughFragment(), bundle, null, this);
                frameLayout.setVisibility(View.VISIBLE);
            } else if (DBUtil.getLogged() != null) {//home screen
                gotoActivity(MainActivity.class, bundle);
            } else {//login activity
                // LoginActivity gets no extras, so notification data is not passed on when no user
                // is logged in.
                gotoActivity(LoginActivity.class, null);
            }
            // Clears any still-pending post of the same runnable on this handler.
            splashHandler.removeCallbacks(splashRunnable);
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    public void startSplash() {
        // Get the intent that started this activity
        Uri data = getIntent().getData();
        if (data != null) {
            Log.d("appLinkAction", "path" + data.getPath() + "lastPathSegment" + data.getLastPathSegment() +
                    "pathSegment" + data.getPathSegments() + "dataQuery" + data.getQuery() + data.toString());
            String qs = data.getScheme();
            String qh = data.getHost();
            String qp = data.getLastPathSegment();

            // Links containing = or the payment host keep their last path segment, or the query
            // string when the host is the web host; for example, a web-host link with query a=1
            // stores a=1.
            if ((data.toString().contains("=") || data.toString().contains("payment.app-host.example"))) {
                // The host can be null for some URIs, so the constant is compared against it.
                if ("www.app-host.example".equalsIgnoreCase(qh)) {
                    qp = data.getQuery();
                }
            } else {
                // Shared link: resolve its details from the server
                if (CommonUtil.isInternetConnectivityAvailable(this)) {
                    // The whole URI string is sent as f_url, and returning here skips both finish
                    // and the timer, which the response handlers take over.
                    qp = data.toString();
                    getShareDataDetails(qp);
                    return;
                } else {
                    // Offline, the full URI string is stored as the deep link instead.
                    qp = data.toString();
                }
            }
            Log.d("IntentFilterLinkScheme", "scheme: " + qs);
            Log.d("IntentFilterLinkHost", "host: " + qh);
            // After storing the link, the activity finishes without starting the timer or opening
            // any screen itself.
            DeepLinkHelper.getInstance(SplashActivity.this).setDeepLink(qp, true);
            finish();
        } else {
            // The timer starts here when there is no link; a shared link that fails to resolve
            // starts it from the response handlers.
            startSplashTimer();
        }
    }

    private void getShareDataDetails(String fileURL) {
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            // Users who are not logged in also send their stored visitor ID.
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(this));
            params.put("f_url", fileURL);
            if (!CommonUtil.isUserLoggedIn(SplashActivity.this)) {
                params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(SplashActivity.this, Constants.VISITOR_ID)));
            }

            Gson gson = new Gson();
            // A POST with the params serialised as a JSON body, tagged with the getDetailsFromURL
            // code that both response handlers check.
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "getDetailsFromURL", gson.toJson(params), null);
            BackgroundTask backgroundTask = new BackgroundTask(this, this, "getDetailsFromURL", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object object, String apiCode) {
        super.onSuccessResponse(object, apiCode);
        Bundle bundle = new Bundle();
        try {
            ShareDetailsModel commonModel;
            Type type = new TypeToken<ShareDetailsModel>() {
            }.getType();
            Gson gson = new Gson();
            commonModel = gson.fromJson(object.toString(), type);
            // Status code 1001 is the only success case. For a shared link, any other code, or a
            // null section that throws, falls back to the splash timer.
            if (commonModel != null && commonModel.status.getCode() == 1001) {
                // section is compared case-insensitively, and each branch re-parses the same JSON
                // into a section-specific model so its data has the right type; FRAGMENT_NAME
                // names the fragment that is passed on in the extras.
                if (commonModel.section.equalsIgnoreCase("prices")) {
                    if (commonModel.data != null) {
                        bundle.putSerializable("prices", commonModel.data);
                    }
                    bundle.putString("price_shareData", "price_shareData");
                    bundle.putString("FRAGMENT_NAME", "PriceDetailsFragment");
                } else if (commonModel.section.equalsIgnoreCase("insights")) {

                    type = new TypeToken<ShareDetailsInsightModel>() {
                    }.getType();
                    ShareDetailsInsightModel insightModel = (gson.fromJson(object.toString(), type));
                    if (insightModel.data != null) {
                        bundle.putSerializable("insight_shareData", insightModel.data);
                    }
                    bundle.putString("FRAGMENT_NAME", "InsightListDescriptionFragment");
                } else if (commonModel.section.equalsIgnoreCase("intel")) {

                    type = new TypeToken<ShareDetailsIntelModel>() {
                    }.getType();
                    ShareDetailsIntelModel intelModel = (gson.fromJson(object.toString(), type));
                    if (intelModel.data != null) {
                        bundle.putSerializable("data", intelModel.data);
                    }
                    bundle.putBoolean("isFromTrending", true);
                    bundle.putString("FRAGMENT_NAME", "IntelFragment");
                }

                // A section matching none of the three branches still opens MainActivity, with an
                // empty bundle.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK replaces the existing task, so going back does not
                // return to the splash.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else if ("getDetailsFromURL".equals(apiCode)) {
                startSplashTimer();
            }

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
            if ("getDetailsFromURL".equals(apiCode)) {
                startSplashTimer();
            }
        }
    }

    @Override
    public void onErrorResponse(Status status, String apiCode) {
        super.onErrorResponse(status, apiCode);
        if ("getDetailsFromURL".equals(apiCode)) {
            // A failed link lookup falls back to the timed splash flow.
            startSplashTimer();
        }
    }

    /**
     * Runs only when online; its response reaches onSuccessResponse under its endpoint code, where
     * it does not start the timer.
     */
    private void callFilterApi() {
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(this));
            params.put("source", "listing");
            params.put("deviceType", "Android");
            params.put("resourceType", "app");
            params.put("price_section_type", "spot_prices");
            Log.d("pricefilterSectionWise", "Api" + params.toString());
            APIRequestDetails requestDetails = new APIRequestDetails("GET", "common/priceSectionWiseFilters", null, params);
            BackgroundTask backgroundTask = new BackgroundTask(this, this, "common/priceSectionWiseFilters", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void callReferenceAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            // The same pattern as the filter call, with an empty body and no params.
            APIRequestDetails requestDetails = new APIRequestDetails("GET", "common/referencedataNew", "", null);
            BackgroundTask backgroundTask = new BackgroundTask(this, this, "common/referencedataNew", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
