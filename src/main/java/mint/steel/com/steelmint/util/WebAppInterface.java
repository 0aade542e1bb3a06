/*
 * Exposes two WebView JavaScript callbacks that each build a Bundle with a FRAGMENT_NAME value and
 * pass it to one shared helper, which opens the login flow through the host context.
 */
package mint.steel.com.steelmint.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;

public class WebAppInterface {
    /**
     * Host context; its type decides how goToLoginScreen opens the screen.
     */
    Context mContext;

    public WebAppInterface(Context c) {
        // MainActivity (WebViewFragment) routes through goToLoginScreen; any other host
        // (TryDemoActivity) opens LoginActivity with the same extras.
        mContext = c;
    }
    /**
     * Only methods carrying this annotation can be called from page script.
     */
    @JavascriptInterface
    public void goToScreenLogin(String text) {
        Bundle bundle = new Bundle();

        bundle.putString("FRAGMENT_NAME", "LoginFragment");

        goToLoginScreen(bundle);
    }
    @JavascriptInterface
    public void goToScreenUpgrade(String text){
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
        goToLoginScreen(bundle);
    }

    private void goToLoginScreen(Bundle bundle) {
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).goToLoginScreen(mContext, bundle);
        } else {
            // putExtras copies FRAGMENT_NAME into the intent extras for LoginActivity to read.
            mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtras(bundle));
        }
    }

}
