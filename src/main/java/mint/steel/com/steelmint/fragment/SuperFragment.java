/*
 * Base fragment for request callbacks from CallBackInterface. On every start it passes the name of
 * the last successful request, recorded in onSuccessResponse, to reloadActivity so subclasses can
 * refresh.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.model.Status;

public abstract class SuperFragment extends Fragment implements CallBackInterface {
    private static final String TAG = "SuperFragment";
    /**
     * It is static, so one value is shared by every fragment, and it stays empty until a success
     * reaches this base method.
     */
    public static String KEYValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSuccessResponse(Object response, String requestName) {
        // Subclasses that override this without calling super never update KEYValue.
        KEYValue = requestName;
    }

    @Override
    public void onErrorResponse(Status statusObj, String requestName) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        reloadActivity(KEYValue);
    }

    public void reloadActivity(String requestName) {
    }

    public boolean onBackPressed() {
        // Returning false means the fragment did not consume the back press.
        return false;
    }
}
