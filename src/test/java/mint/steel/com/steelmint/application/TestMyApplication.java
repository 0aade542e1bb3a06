package mint.steel.com.steelmint.application;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraManager;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.robolectric.Shadows.shadowOf;

import mint.steel.com.steelmint.host.AppLauncher;
import mint.steel.com.steelmint.util.CacheManager;

import stubserver.ApiServer;

/**
 * The host's part, which Robolectric takes in place of MyApplication: it starts the server
 * replacement once in each Robolectric sandbox (test classes of other settings get their own) and points the app's base URL and place search settings at it (each later test gets it fresh), and starts the content providers
 * the manifest declares before the app's own onCreate, as a device does. The device has a back
 * camera (the QR scanner asks for one; the barcode reader stand-in takes the code typed) and a
 * browser for web links (apps ask whether one opens a document's link); it has no Play services
 * advertising id, which the payment checkout would otherwise wait for on AsyncTask's one serial
 * thread, holding up every later task of the process. As FCM, it hands the app its registration
 * token; the log upload's portal setting points at the server replacement too.
 */
public class TestMyApplication extends MyApplication {

    /**
     * Tests read this property back to build the URLs they expect.
     */
    public static final String API_BASE = "steelmint.api.base";
    /** The server replacement the app talks to, for tests that check what it received. */
    public static ApiServer server;

    /** Each test (a new application) meets the server as data.json has it: what earlier tests changed is gone. */
    @Override
    public void onCreate() {
        // Reused within a sandbox, where restart brings back the server's starting data. A new
        // sandbox (new class loader) sees null and starts its own.
        server = server != null ? server.restart() : ApiServer.start();   // one per Robolectric sandbox (its class loader)
        CacheManager.clearAllCache();   // a new process starts with nothing marked cached (the static outlives a test)
        // The properties, provider, camera and browser are all set before super.onCreate, so the
        // app finds them when it starts.
        System.setProperty(API_BASE, server.baseUrl());
        System.setProperty("steelmint.places.url", server.baseUrl() + "place/autocomplete/json?");
        System.setProperty("steelmint.logs.url", server.baseUrl() + "pre_function/reg_process_steps.php");
        // The authority is the package name plus ".com.squareup.picasso".
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        // One camera, id "0", with default characteristics.
        shadowOf(getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        // The browser activity is registered first, then the http/https VIEW filter is attached to
        // it.
        shadowOf(getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(getPackageManager()).addIntentFilterForActivity(browser, web);
        // Binding to the advertising id service fails at once instead of waiting.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
        try {   // FCM's part: an app gets its registration token when it first starts
            // Comes after super.onCreate, so the app is set up when its messaging service gets the
            // token. The checked exception is wrapped because onCreate cannot throw it.
            AppLauncher.messagingService(this).onNewToken("host-fcm-token-" + getPackageName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
