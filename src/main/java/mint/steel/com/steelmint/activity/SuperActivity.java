package mint.steel.com.steelmint.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMActivity;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

/**
 * Base of the app's screen activities. It swaps fragments in the activity's frame, opens other
 * activities and receives the API callbacks, which subclasses override and pass on to super.
 */
public class SuperActivity extends SMActivity implements CallBackInterface {
    private static final String TAG = "SuperActivity";

    /**
     * The frames the host layouts hold, one per activity that shows fragments: MainActivity,
     * LoginActivity, MapsActivity and SplashActivity. The first one found in the host decides.
     */
    private static final int[] FRAGMENT_FRAMES = {R.id.frame_main, R.id.frame_login, R.id.frame_maps, R.id.frame_splash};

    /**
     * Replaces the fragment in the host's frame. With a tag the transaction goes on the back
     * stack under that name, so back returns to the previous screen; with a null or empty tag
     * (root tabs, screens opened from a notification) nothing is put on the back stack.
     *
     * @param bundle arguments for the fragment, may be null
     * @param tag    back stack name, usually the class name of the calling screen
     */
    public void gotoFragment(Fragment fragment, Bundle bundle, String tag, Context context) {
        try {
            // Any context that is not a FragmentActivity falls back to this activity.
            FragmentActivity host = context instanceof FragmentActivity ? (FragmentActivity) context : this;
            int frameId = getFragmentFrameId(host);
            // 0 means the host layout has none of the known frames. The screen is then left as it
            // is, and only a log line shows why.
            if (frameId == 0) {
                SteelMintLog.e(TAG, "gotoFragment: no fragment frame in " + host.getClass().getSimpleName());
                return;
            }
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentManager fragmentManager = host.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Everything in the frame is replaced, and the new fragment is tagged with its class
            // name.
            transaction.replace(frameId, fragment, fragment.getClass().getName());
            if (CommonUtil.isValidString(tag)) {
                transaction.addToBackStack(tag);
            }
            // A screen may be switched after the host saved its state (the splash timer, an API
            // response), which a plain commit would refuse.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get no sign that the screen did not
            // change.
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Returns the first frame of FRAGMENT_FRAMES, in array order, that exists in the host, or 0 if
     * none does.
     */
    private static int getFragmentFrameId(FragmentActivity host) {
        for (int frameId : FRAGMENT_FRAMES) {
            if (host.findViewById(frameId) != null) {
                return frameId;
            }
        }
        return 0;
    }

    /**
     * Opens the activity with the bundle as extras and finishes this one.
     */
    public void gotoActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // This activity finishes right after the start, so back does not return to it.
        finish();
    }

    /**
     * Opens the activity with the bundle as extras; the current activity stays on the task.
     */
    public void goToActivityWithoutFinish(Context context, Bundle bundle, Class<?> activityClass) {
        // A null context falls back to this activity. The new activity is started from whichever
        // context is used.
        Context from = context != null ? context : this;
        Intent intent = new Intent(from, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }

    /**
     * Opens the buy / register flow: package selection in LoginActivity, from which a guest goes on
     * to registration.
     */
    public void launchBuyNow() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("FRAGMENT_NAME", "PackageSelectionFragment");
        startActivity(intent);
    }

    /**
     * Nothing to reload by default; activities that show login-dependent content override it.
     */
    @Override
    public void reloadActivity() {
    }

    /**
     * Base handlers only log. Subclasses override them and pass the call on to super.
     */
    @Override
    public void onSuccessResponse(Object object, String tag) {
        SteelMintLog.d(TAG, "onSuccessResponse: " + tag);
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        SteelMintLog.d(TAG, "onErrorResponse: " + tag);
    }
}
