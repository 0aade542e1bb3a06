/*
 * Initializes WaveORMContext with this application when the app is created, and terminates the
 * context when the application is terminated.
 */
package com.belrolio.Application;

import android.app.Application;

import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.WaveORMContext;

public class WaveORMApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            WaveORMContext.init(this);
        } catch (WaveORMException e) {
            // A failed init is only printed, so startup continues without rethrowing.
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WaveORMContext.terminate();
    }
}
