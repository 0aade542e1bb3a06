/*
 * Provides two static helpers that run on the calling thread. storeDataLocally parses known API
 * replies with Gson and splits their parts under fixed DB_ keys by calling itself. Any key it does
 * not recognise goes to StoreToLocalDBTask, and it waits for that task to finish.
 * fetchSearhResults calls a place-autocomplete HTTP endpoint with the app's Maps key and turns the
 * JSON reply into a GooglePlaceRes, returning null on any failure. That method does network I/O,
 * which Android does not allow on the main thread, so SearchAsyncTask calls it from its background
 * method.
 */
package mint.steel.com.steelmint.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Executors;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.GooglePlaceRes;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.model.SubscriptionResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

public class BackgroundTaskUtility {

    /**
     * Whenever we require to store datas from apis to local DB
     * We will store everthing here according to the KEY
     * @param KEY
     * @param data Json String
     */
    public static void storeDataLocally(String KEY,Object data)
    {
        // Any exception raised while parsing, while storing the parts or during the blocking wait
        // is logged and not rethrown, so a caller cannot tell success from failure.
        try {
            switch (KEY) {
                case "common/referencedataNew":
                    // data is turned into text with toString before parsing, so it must be the raw
                    // JSON string or an object whose toString yields JSON.
                    Type type = new TypeToken<ReferenceDataResponse>() {}.getType();
                    ReferenceDataResponse referenceDataResponse = new Gson().fromJson(data.toString(), type);
                    if (referenceDataResponse != null && referenceDataResponse.status != null) {
                        // Parts are stored only when the status code equals 1001; any other code,
                        // or a reply without a status, stores nothing and reaches the break.
                        if (referenceDataResponse.status.getCode() == 1001) {
                            ReferenceDataResponse.ReferenceData referenceData = referenceDataResponse.data;
                            // Each recursive call uses a key that matches neither case label, so
                            // it lands in default and goes to StoreToLocalDBTask; one reply with
                            // code 1001 makes eight stores, seven sections plus the raw text.
                            storeDataLocally("DB_REFERENCE_HOME", referenceData.APP_HOME);//Save main details
                            storeDataLocally("DB_REFERENCE_PRICE", referenceData.APP_PRICE_LANDING_LISTING_CMBBOX);//Save main details
                            storeDataLocally("DB_REFERENCE_INSIGHT", referenceData.APP_INSIGHT_LANDING_LISTING_CMBBOX);//Save main details
                            storeDataLocally("DB_REFERENCE_TENDERS"        , referenceData.APP_TENDER_LANDING_ACCORDIAN);//Save main details
                            storeDataLocally("DB_REFERENCE_REPORT"       , referenceData.APP_REPORT_LANDING_LISTING_CMBBOX);//Save main details

                            storeDataLocally("DB_APP_INDEX"       , referenceData.APP_INDEX);//Save main details
                            storeDataLocally("DB_CURRENCY"          , referenceData.currencyConvertor);//Save main details
                            storeDataLocally("DB_REFERENCE"         , data.toString());//Save main details

                        }
                    }
                    break;
                case "subscriptionDetails":
                    Type typeSubscription=new TypeToken<SubscriptionResponse>() {}.getType();
                    SubscriptionResponse subscriptionResponse = new Gson().fromJson(data.toString(), typeSubscription);
                    if (subscriptionResponse != null && subscriptionResponse.status != null) {
                        if (subscriptionResponse.status.getCode() == 1001) {
                            // The parsed SubscriptionResponse object, not the JSON text, is handed
                            // to the default branch.
                            storeDataLocally("DB_SUBSCRIPTION", subscriptionResponse);//Save main details

                        }
                    }
                    break;
                default:
                    // get() makes the caller wait until the task finishes, so the recursive calls
                    // above run one after another; each call also builds a new cached thread pool.
                    new StoreToLocalDBTask(KEY,data).executeOnExecutor(Executors.newCachedThreadPool()).get();//Temp storage DB
                    break;
            }
        }catch (Exception ex)
        {
            SteelMintLog.printStackTrace(ex);
        }
    }

    public static GooglePlaceRes fetchSearhResults(Context context,String keyWords)
    {
        // The result stays null when the keywords are rejected, when the request fails or when the
        // reply cannot be parsed.
        GooglePlaceRes searchResultModel=null;
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            if(!CommonUtil.isValidString(keyWords)){
                return searchResultModel;
            }
            // the system property steelmint.places.url names another service (a run on a machine without Google's), as for the API base
            String baseUrl=System.getProperty("steelmint.places.url", "https://maps.googleapis.com/maps/api/place/autocomplete/json?");
            String apiKey=context.getString(R.string.google_maps_key);
            // The keywords are URL-encoded so spaces and symbols stay one query value, e.g. "steel
            // plant" becomes "steel+plant".
            String input=URLEncoder.encode(keyWords,"utf8");
            String strUrl=baseUrl
                    + "key="+apiKey+"&input="+input;
            // the API key is kept out of the log
            SteelMintLog.e("URL ==> ",baseUrl+"key=***&input="+input);
            java.net.URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // The reply is read in 1024-char chunks until end of stream; if the connection throws,
            // jsonResults keeps whatever had arrived, possibly nothing.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Parsing runs after the connection is closed, even when the request failed: an empty
        // buffer makes Gson return null, and a truncated one throws and is caught below.
        try{
            searchResultModel=new Gson().fromJson(jsonResults.toString(), GooglePlaceRes.class);
            if(searchResultModel!=null){
                SteelMintLog.e("SEARCH_RES",searchResultModel+"");
            }
        }
        catch(Exception e)
        {
            searchResultModel=null;
            SteelMintLog.printStackTrace(e);
        }
        return searchResultModel;
    }
}
