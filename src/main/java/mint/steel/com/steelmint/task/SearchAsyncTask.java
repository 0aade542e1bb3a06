/*
 * Runs a request named by tag on AsyncTask's background thread and reports the result through
 * CallBackInterface. Only the tag API_GOOGLE_PLACE_SEARCH, matched ignoring case, does any work.
 * It passes inputObject's text to BackgroundTaskUtility.fetchSearhResults.
 */
package mint.steel.com.steelmint.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.model.GooglePlaceRes;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

public class SearchAsyncTask extends AsyncTask<Void, Void, String> {
    private final String TAG = SearchAsyncTask.class.getName();
    private Context context;
    private Object inputObject, outputObject;
    private CallBackInterface callBack;
    private String tag;  // helps identify the request.

    public SearchAsyncTask(Context context, CallBackInterface callBack, Object inputObject, String tag) {
        this.context = context;
        this.callBack = callBack;
        this.inputObject = inputObject;
        this.tag=tag;
    }

    @Override
    protected String doInBackground(Void... params) {

        // inputObject and tag must be non-null, since both are dereferenced here and below.
        Log.d("TAG *** ",tag+" request ==>"+ inputObject.toString());

        if(tag.equalsIgnoreCase("API_GOOGLE_PLACE_SEARCH")){
                SteelMintLog.d("START",CommonUtil.getTime());
                outputObject = BackgroundTaskUtility.fetchSearhResults(context,inputObject.toString());
                SteelMintLog.d(" END",CommonUtil.getTime());
        }
        // The tag is returned so that onPostExecute can pass it back as the callback's second
        // argument.
        return tag;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // The callback runs only for a non-null GooglePlaceRes, so an unknown tag or a failed
            // search produces no call at all.
            if (outputObject != null) {
                if(outputObject instanceof  GooglePlaceRes){
                    callBack.onSuccessResponse(outputObject,result);
                }
            }
        }catch (Exception e){
            SteelMintLog.printStackTrace(e);
        }
    }
}
