/*
 * Base activity that reloads itself when the global login flag changed while it was stopped, or
 * when a reload was requested. The constructor and onStop snapshot Constants.IS_USER_LOGGED_IN,
 * and onStart compares that snapshot with the current flag and calls the subclass's
 * reloadActivity.
 */
package mint.steel.com.steelmint.interfaces;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.util.Constants;

public abstract class SMActivity extends AppCompatActivity {

    private boolean lastLoginStatus;
    private boolean forceReload;

    public SMActivity() {
        this.lastLoginStatus = Constants.IS_USER_LOGGED_IN;
        this.forceReload = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: logged out at onStop and logged in by the next start gives false != true, so
        // reload runs once and the force flag is cleared first.
        if (lastLoginStatus != Constants.IS_USER_LOGGED_IN || forceReload) {
            forceReload = false;
            reloadActivity();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        lastLoginStatus = Constants.IS_USER_LOGGED_IN;
    }

    /**
     * Implement in child class for activity reload
     */
    public abstract void reloadActivity();

    public void launchLogin() {
        if (Constants.IS_USER_LOGGED_IN) {
            Toast.makeText(this, "You are already logged in, refresh current page", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("FRAGMENT_NAME", "LoginFragment");
        intent.putExtra("request_mode_on", true);
        startActivity(intent);
    }

    public void forceReloadOnStart() {
        this.forceReload = true;
    }
}
