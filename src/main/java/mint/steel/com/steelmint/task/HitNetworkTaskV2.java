/*
 * Runs one named network call on AsyncTask's background thread and hands the resulting Bundle to a
 * NetWorkCallBacksV2 on the main thread. The method string given at construction selects the call.
 * Only "upload_logs" is handled, and it forwards the first Bundle to
 * NetWorkConnectionV2.uploadLogs.
 */
package mint.steel.com.steelmint.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.security.InvalidParameterException;

public class HitNetworkTaskV2 extends AsyncTask<Bundle, Object, Bundle> {
    private String method;
    private NetWorkCallBacksV2 callback;
    private Context mContext;

    /**
     * Creates the task; the context must be an Activity.
     * @param context
     * @param callback
     * @param method
     */


    public HitNetworkTaskV2(Context context, NetWorkCallBacksV2 callback, String method) {
        this.callback = callback;
        this.method = method;
        this.mContext = context;
        // Any non-Activity context fails here with InvalidParameterException, before the task can
        // be executed.
        if(!(context instanceof Activity)){
            throw new InvalidParameterException("Make sure you have passed Activity context");
        }
    }


    @Override
    protected Bundle doInBackground(Bundle... bundles) {
    try{
        // An unknown method, an empty bundle array or an exception all give null, and the callback
        // still receives that null.
        switch (method){
            case "upload_logs":
                if(bundles.length>0){
                    return NetWorkConnectionV2.getInstance().uploadLogs(bundles[0]);
                }
                break;
        }
    }catch (Exception e){
        e.printStackTrace();
    }
        return null;
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        super.onPostExecute(bundle);
        // The flag and the code default to false and "200" when absent; this branch only logs.
        if(bundle!=null && bundle.getBoolean("requires_auth_check",false)){
            String auth = bundle.getString("explicit_response_code","200");
            Log.d("Respect code","respect"+auth);
        }
        if(callback == null){
            return;
        }
        callback.onResponse(bundle);

    }

}
