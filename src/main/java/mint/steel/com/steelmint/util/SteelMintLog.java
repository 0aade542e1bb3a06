package mint.steel.com.steelmint.util;

import android.util.Log;

import mint.steel.com.steelmint.BuildConfig;

/**
 * Use this exclusively Logging to avoid printing log for Live Build
 * IMPORTANT: DO NOT Call Log methods directly to show log and should always
 * call this class only. No exception for this rule
 */

public class SteelMintLog {

    private SteelMintLog() {
        //DO NOTHING
    }


    public static void d(String tag, String msg) {
        // Every method here prints only when IS_PROD is false, so production builds emit nothing.
        if (!BuildConfig.IS_PROD) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (!BuildConfig.IS_PROD) {
            Log.e(tag, msg);
        }
    }

    public static void printStackTrace(Exception e) {
        if (!BuildConfig.IS_PROD) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves the same as printStackTrace; both are silent when IS_PROD is true.
     */
    public static void printStackTraceDev(Exception e) {
        if (!BuildConfig.IS_PROD) {
            e.printStackTrace();
        }
    }
}
