/*
 * Adds or removes an event alert on the server for the current user and reports the outcome
 * through a Callback. Each request shows a non-cancelable progress dialog and posts a JSON body on
 * a BackgroundTask using the thread pool, with this object as the responder. onSuccessResponse or
 * onErrorResponse then dismisses the dialog and forwards the result. The callback and dialog
 * fields hold only the latest request, so a second request on the same instance replaces the first
 * one's. Without connectivity both methods return silently and no callback fires.
 */
package mint.steel.com.steelmint.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.belrolio.Custom.WaveORMException;

import java.util.HashMap;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.model.EventAlertRequest;
import mint.steel.com.steelmint.model.ResponseBookmark;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;

public class EventAlertHelper implements CallBackInterface {

    /**
     * Success is signalled only for a server status code of 1001; failures carry the Status from
     * the task.
     */
    public interface Callback {
        void onAlertSuccess();

        void onAlertFailure(Status failureResponse);
    }

    private Callback callback;
    private ProgressDialog dialog;

    public void setAlert(Context context, EventAlertRequest request, Callback callback) {
        if (CommonUtil.isInternetConnectivityAvailable(context) ) {
            //Check for event is already booked.
            try {
                // Looks up the event in the local table by id. An alert is allowed only when the
                // user is signed in and the row's attended flag is "Y"; otherwise a login prompt
                // offering to book the event is shown and no request is sent.
                TableEvent tableEvent = (TableEvent) new TableEvent().findRecord(String.valueOf(request.eventId));
                boolean isAttended = tableEvent.iAttended.equalsIgnoreCase("Y");

                if (!Constants.IS_USER_LOGGED_IN) {
                    // The cast requires context to be an Activity whenever a prompt is shown.
                    new LoginPrompt.Builder((Activity) context).showBookEventButtonAlso(request.eventId).create().show();
                    return;
                }
                else if (!isAttended) {
                    new LoginPrompt.Builder((Activity) context).showBookEventButtonOnly(request.eventId).create().show();
                    return;
                }
            }catch (WaveORMException e) {
                e.printStackTrace();
            }

            this.callback = callback;
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Setting Alert...");
            dialog.show();

            // The base params carry the access token; the alert fields are added and Gson
            // serializes the whole map to a flat JSON object.
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(context));
            params.put("section", request.section);
            params.put(APIKeys.EVENT_ID, String.valueOf(request.eventId));
            params.put("itemID", String.valueOf(request.itemId));
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "alerts/add", json);
            BackgroundTask backgroundTask = new BackgroundTask(context, this, "addEventAlerts", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void removeAlert(Context context, EventAlertRequest request, Callback callback) {
        if (CommonUtil.isInternetConnectivityAvailable(context)) {

            if (!Constants.IS_USER_LOGGED_IN) {
                new LoginPrompt.Builder((Activity) context).create().show();
                return;
            }
            this.callback = callback;
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Removing Alert...");
            dialog.show();
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(context));
            params.put("section", request.section);
            params.put(APIKeys.EVENT_ID, String.valueOf(request.eventId));
            params.put("itemID", String.valueOf(request.itemId));
            // Removal posts to the same delete endpoint as bookmark removal, and its body differs
            // from that one only by source being "alert".
            params.put("source", "alert");
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "delete/items", json);
            BackgroundTask backgroundTask = new BackgroundTask(context, this, "removeEventAlerts",
                    requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object successJson, String methodName) {
        // Clearing the reference after dismissing keeps a late second response from touching the
        // dialog again.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // Any other payload type or status code just closes the dialog without calling back.
        if (successJson instanceof ResponseBookmark) {
            if (((ResponseBookmark) successJson).getStatus().getCode() == 1001) {
                if (callback != null) {
                    callback.onAlertSuccess();
                }
            }
        }
    }

    @Override
    public void onErrorResponse(Status failureResponse, String methodName) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // True for any non-null Status, so only a null failure skips the callback.
        if (failureResponse instanceof Status) {
            if(callback != null){
                callback.onAlertFailure(failureResponse);
            }
        }
    }

    /**
     * Bottom-sheet login prompt whose button closes the sheet before opening the login screen.
     */
    private void showLoginDialog(Activity activity) {

        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View contentView = activity.getLayoutInflater().inflate(
                R.layout.layout_bottom_sheet_login_prompt, null);

        contentView.findViewById(R.id.btn_login).setOnClickListener(v -> {
            dialog.dismiss();
            launchLogin(activity);
        });

        dialog.setContentView(contentView);
        dialog.show();
    }

    private void launchLogin(Activity activity) {

        // Does not open login when the user is already signed in, and shows a toast asking for a
        // refresh instead.
        if (Constants.IS_USER_LOGGED_IN) {
            Toast.makeText(activity, "You are already logged in, refresh current page",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Opens LoginActivity on its login fragment with request mode turned on.
        Intent gotoLogin = new Intent(activity, LoginActivity.class);
        gotoLogin.putExtra("FRAGMENT_NAME", "LoginFragment");
        gotoLogin.putExtra("request_mode_on", true);
        activity.startActivity(gotoLogin);
    }
}
