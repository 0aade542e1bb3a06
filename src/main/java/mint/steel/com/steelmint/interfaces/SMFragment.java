/*
 * Login-aware base fragment: the constructor and onStop snapshot Constants.IS_USER_LOGGED_IN, and
 * onStart calls the subclass's reloadFragment when the flag changed since then or
 * forceReloadOnStart was called. Each onStart, and each launchLogin that opens LoginActivity, also
 * passes the user id and the stored user type preferences to Tracker.
 */
package mint.steel.com.steelmint.interfaces;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.Tracker;

public abstract class SMFragment extends Fragment {

    private boolean lastLoginStatus;
    private boolean forceReload;
    /**
     * Set only between onAttach and onDetach; null while detached.
     */
    private Context activityContext = null;

    public SMFragment() {
        this.lastLoginStatus = Constants.IS_USER_LOGGED_IN;
        this.forceReload = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activityContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activityContext = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lastLoginStatus != Constants.IS_USER_LOGGED_IN || forceReload) {
            // Cleared before reloading so one request triggers exactly one reload.
            forceReload = false;
            reloadFragment();
        }
        // Runs on every start, whether or not a reload happened; getActivity() returns the host
        // because the fragment is attached during onStart.
        Tracker.setFirebaseUserId(getActivity());
        Tracker.setFirebaseUserProperty(CommonUtil.readPrefString(getActivity(),"steelmint_user_type"),CommonUtil.readPrefString(getActivity(),"steelmint_user_type_value"));

    }

    @Override
    public void onStop() {
        super.onStop();
        lastLoginStatus = Constants.IS_USER_LOGGED_IN;
    }

    /**
     * Implement in child class for Fragment reload
     */
    public abstract void reloadFragment();

    public void launchLogin() {
        if (Constants.IS_USER_LOGGED_IN) {
            Toast.makeText(getContext(), "You are already logged in, refresh current page", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("FRAGMENT_NAME", "LoginFragment");
        intent.putExtra("request_mode_on", true);
        startActivity(intent);
        Tracker.setFirebaseUserId(getActivity());
        Tracker.setFirebaseUserProperty(CommonUtil.readPrefString(getActivity(),"steelmint_user_type"),CommonUtil.readPrefString(getActivity(),"steelmint_user_type_value"));

    }

    public void forceReloadOnStart() {
        this.forceReload = true;
    }

    /**
     * Default returns false; subclasses may override to report the back press as handled.
     */
    public boolean onBackPressed() {
        return false;
    }

}
