package mint.steel.com.steelmint.util;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import mint.steel.com.steelmint.activity.MainActivity;

public class WebAppInterface {
    Context mContext;

    public WebAppInterface(Context c) {
        // The context must be a MainActivity; the methods below cast it and throw
        // ClassCastException otherwise.
        mContext = c;
    }
    @JavascriptInterface
    public void goToScreenLogin(String text) {
        Bundle bundle = new Bundle();

        bundle.putString("FRAGMENT_NAME", "LoginFragment");

        ((MainActivity) mContext).goToLoginScreen(mContext,bundle);
    }
    @JavascriptInterface
    public void goToScreenUpgrade(String text){
        Bundle bundle = new Bundle();
        // The text argument is ignored; only the fragment name in the bundle selects the target
        // screen.
        bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
        ((MainActivity)mContext).goToLoginScreen(mContext,bundle);
    }


}
