/*
 * Adds or removes a bookmark on the server and reports the result through a Callback. Each request
 * first checks that the user is signed in, then shows a non-cancelable progress dialog and runs a
 * JSON POST on a BackgroundTask in the thread pool. The response handlers close the dialog and
 * notify the callback. Unlike alerts, there is no local event lookup here. The latest request's
 * callback and dialog overwrite earlier ones, and without connectivity nothing is sent or
 * reported.
 */
package mint.steel.com.steelmint.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.HashMap;

import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.model.EventBookmarkRequest;
import mint.steel.com.steelmint.model.ResponseBookmark;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;

public class EventBookmarkHelper implements CallBackInterface {

    public interface Callback {
        void onBookmarkSuccess();

        void onBookmarkFailure(Status failureResponse);
    }

    private Callback callback;
    private ProgressDialog dialog;

    public void addBookmark(Context context, EventBookmarkRequest request, Callback callback) {
        if (CommonUtil.isInternetConnectivityAvailable(context)) {

            // Requires context to be an Activity, since the prompt builder casts it to one.
            if (!Constants.IS_USER_LOGGED_IN) {
                new LoginPrompt.Builder((Activity) context).create().show();
                return;
            }
            this.callback = callback;
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Adding Bookmark...");
            dialog.show();
            // Token-bearing base params plus section, event id, item id and source "bookmark",
            // serialized by Gson.
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(context));
            params.put("section", request.section);
            params.put(APIKeys.EVENT_ID, String.valueOf(request.eventId));
            params.put("itemID", String.valueOf(request.itemId));
            params.put("source", "bookmark");
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "bookmark/add", json);
            BackgroundTask backgroundTask = new BackgroundTask(context, this, "bookmark/add", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void removeBookmark(Context context, EventBookmarkRequest request, Callback callback) {
        if (CommonUtil.isInternetConnectivityAvailable(context)) {

            if (!Constants.IS_USER_LOGGED_IN) {
                new LoginPrompt.Builder((Activity) context).create().show();
                return;
            }
            this.callback = callback;
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Removing Bookmark...");
            dialog.show();
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(context));
            params.put("section", request.section);
            params.put(APIKeys.EVENT_ID, String.valueOf(request.eventId));
            params.put("itemID", String.valueOf(request.itemId));
            params.put("source", "bookmark");
            String json = new Gson().toJson(params);
            // Removal shares the delete endpoint with alerts; its body is identical to the add
            // body, and only the path differs.
            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "delete/items", json);
            // The method tag "bookmark/remove" is not a request path, and the handlers below do
            // not read it.
            BackgroundTask backgroundTask = new BackgroundTask(context, this, "bookmark/remove",
                    requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object successJson, String methodName) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (successJson instanceof ResponseBookmark) {
            // Only a ResponseBookmark with status code 1001 counts as success; other payloads just
            // close the dialog.
            if (((ResponseBookmark) successJson).getStatus().getCode() == 1001) {
                if (callback != null) {
                    callback.onBookmarkSuccess();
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
        // Any non-null Status passes, so failures reach the callback unless the status or the
        // callback is null.
        if (failureResponse instanceof Status) {
            if(callback != null){
                callback.onBookmarkFailure(failureResponse);
            }
        }
    }
}
