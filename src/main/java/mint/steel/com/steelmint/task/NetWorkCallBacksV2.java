package mint.steel.com.steelmint.task;

import android.os.Bundle;

/**
 * Subclasses override only what they need; the default ignores the response.
 */
public abstract class NetWorkCallBacksV2 {
    /**
     * Receives the response bundle; does nothing by default.
     *
     * @param responseData
     */
    public void onResponse(Bundle responseData) {

    }
}
