/*
 * Two Robolectric tests of promotions, each run as a guest because @Before deletes every stored
 * user. The first launches home through ReportsTest.launch, checks that the promotion banner holds
 * a decoded bitmap, and taps it through to registration. The second builds the launcher intent
 * with the extras of a tapped promotion notification, so the main screen loads the promotion page
 * in its web view. It then calls that page's JavaScript bridge directly to step to the login
 * screen and then to the plans screen.
 */
package mint.steel.com.steelmint.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.TryDemoActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.LoginFragment;
import mint.steel.com.steelmint.fragment.RegisterFragment;
import mint.steel.com.steelmint.util.WebAppInterface;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static mint.steel.com.steelmint.reports.ReportsTest.launch;
import static mint.steel.com.steelmint.reports.ReportsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's promotion and a promotion notification's web page, whose "android" bridge leads to log in and the plans. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        // With no stored user the app treats the session as a guest, and the promotion on home and
        // the login step below both depend on that.
        new DBUser().deleteAll();
    }

    @Test
    public void homesPromotionShowsTheServersPictureAndItsTapOpensTheScreenItNames() throws Exception {
        Activity home = launch(context, "coachmark_skip");
        ImageView banner = home.findViewById(R.id.ad_image_view);
        // This passes only when the banner is visible and its drawable is a BitmapDrawable,
        // meaning an image was decoded and set; describe(home) becomes the failure message.
        assertTrue(describe(home), banner.isShown() && banner.getDrawable() instanceof BitmapDrawable);

        home = run(home, "text:Advertisement");   // a guest's promotion: "buynow"

        shown(home, RegisterFragment.class);
    }

    @Test
    public void aPromotionNotificationsPageReachesLogInAndThePlansThroughItsBridge() throws Exception {
        // The page sits on the API's host: the API path in the base property is swapped for the
        // event path, so ".../api/public/v2019/" becomes ".../events/iss2024".
        String page = System.getProperty("steelmint.api.base").replace("api/public/v2019/", "events/iss2024");
        // NOTIFICATION_DATA marks the launch as coming from a notification, category picks the
        // promotion branch, and promotion_url is the page the web view must load.
        Intent tapped = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("NOTIFICATION_DATA", "true").putExtra("category", "promotion").putExtra("itemID", "0")
                .putExtra("title", "India Steel Summit 2024").putExtra("promotion_url", page);
        // start and then settle let the launch chain reach its final activity before the coachmark
        // is dismissed on it.
        Activity main = run(settle(start(tapped)), "coachmark_skip");
        ShadowWebView web = shadowOf((WebView) main.findViewById(R.id.webview));
        assertEquals(page, web.getLastLoadedUrl());
        assertTrue(describe(main).contains("\n  India Steel Summit 2024"));

        // The bridge is looked up under "android", the name the page's script uses, and called
        // here in place of the script, since the shadow WebView runs no JavaScript.
        WebAppInterface bridge = (WebAppInterface) web.getJavascriptInterface("android");
        bridge.goToScreenLogin("");   // as the page's script calls it
        // settle follows the activity started by the bridge call, so login is the new
        // LoginActivity rather than main.
        Activity login = settle(main);
        assertTrue(login instanceof LoginActivity);
        shown(login, LoginFragment.class);

        bridge.goToScreenUpgrade("");
        assertTrue(settle(login) instanceof TryDemoActivity);
    }
}
