/*
 * Sets up process-wide services once the Android process starts and hands them out through static
 * fields and getters, which return null until onCreate has run. onCreate starts crash reporting,
 * lets the shared pool's core threads time out, registers for process lifecycle events, and
 * initialises Branch, Mixpanel, Freshchat image loading and Firebase Analytics. The lifecycle
 * callbacks flip a static flag, and clearApplicationData passes each data directory entry except
 * lib to deleteFile.
 */
package mint.steel.com.steelmint.application;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrolio.Application.WaveORMApplication;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.branch.referral.Branch;

import java.io.File;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CustomImageLoader;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA reads this annotation in ACRA.init: a crash shows the app_crash string as a toast, and the
 * report is addressed to the listed mail recipients.
 */
@ReportsCrashes(formKey = "", mode = ReportingInteractionMode.TOAST, resToastText = R.string.app_crash, mailTo = "dev1@mail.example,dev2@mail.example,dev3@mail.example,dev4@mail.example")
public class MyApplication extends WaveORMApplication implements LifecycleObserver {
    private static MyApplication instance;
    /**
     * True after the process lifecycle reaches ON_START and false after ON_STOP; it is false
     * before either event arrives.
     */
    public static boolean wasInBackground;
    private String TAG = MyApplication.class.getName();

    /**
     * Work queue holding at most 10 pending Runnables.
     */
    public static final BlockingDeque<Runnable> poolWorkQueue =
            new LinkedBlockingDeque<>(10);
    /**
     * With 2 core threads, 3 at most and a 10-slot queue, the first 2 tasks start threads and the
     * next 10 wait in the queue. The 13th starts the third thread, and a 14th arriving while all
     * are busy and the queue is full is rejected by the default abort policy.
     */
    public static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 3, 1, TimeUnit.SECONDS, poolWorkQueue);

    private static MixpanelAPI mixpanel = null;
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(TAG, "AttachBaseContext");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        // Lets even the 2 core threads end after 1 second idle, so the pool holds no threads while
        // unused.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Branch.getAutoInstance(this);
        instance = this;
        Constants.IS_USER_LOGGED_IN = CommonUtil.isUserLoggedIn(this);
        mixpanel = MixpanelAPI.getInstance(getApplicationContext(), getResources().getString(R.string.mixpanel_token));
        Freshchat.setImageLoader(new CustomImageLoader());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * Deletes the contents of the app's data directory, except the "lib" folder
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        // The data directory is taken as the parent of the cache directory, so the cache
        // directory's contents are walked too.
        File appDir = new File(cache.getParent());

        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteFile(new File(appDir, s));
                }
            }
        }
    }

    /**
     * deletes a file, or the files within a directory
     *
     * @param dir file or directory containing files to be deleted
     * @return true if every deletion succeeded
     */
    public static boolean deleteFile(File dir) {
        if (dir == null) {
            return true;
        }
        // For a directory only its contents are removed, recursively; the directory and every
        // subdirectory stay in place, and an empty directory returns true.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            boolean sucess = true;
            // The loop keeps going after a failure, so results true, false, true still visit every
            // child but leave the flag false.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFile(new File(dir, children[i]));
                if (success && sucess) {
                    sucess = true;
                } else {
                    sucess = false;
                }
            }
            return sucess;
        } else {
            return dir.delete();
        }
    }

    public static MixpanelAPI getMixpanelInstance() {
        return mixpanel;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // app moved to foreground
        wasInBackground = true;
        Log.d("appfor", "forground");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        // app moved to background
        wasInBackground = false;
        Log.d("appBa", "background");
    }

    public static FirebaseAnalytics getFirebaseInstance(){
        return mFirebaseAnalytics;
    }

}
