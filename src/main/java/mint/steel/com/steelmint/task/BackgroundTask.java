/*
 * Runs one network request off the main thread, chosen by a string tag, and hands the result to a
 * CallBackInterface on the main thread. doInBackground sends the tag to a fetch method. That
 * method gets the raw response from APIUtils and turns it into a response model or an API Status
 * through getReturnableObject. For many event tags it also replaces cached rows in a WaveORM
 * table. The result waits in the outputObject field until onPostExecute, which picks the success
 * or error callback, handles the forced sign-out code, and calls onResponseSuccess to write
 * selected results to preferences or local storage.
 */
package mint.steel.com.steelmint.task;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrolio.Custom.WaveORMArrayList;
import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.WaveORMRecord;

import java.lang.reflect.Type;
import java.util.List;

import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.databases.TableAccommodations;
import mint.steel.com.steelmint.databases.TableAttendee;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.databases.TableEventsBookMarks;
import mint.steel.com.steelmint.databases.TableExhibitors;
import mint.steel.com.steelmint.databases.TableIndiaPriceCategory;
import mint.steel.com.steelmint.databases.TableMyContacts;
import mint.steel.com.steelmint.databases.TableMyQrCode;
import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.databases.TableSpeaker;
import mint.steel.com.steelmint.databases.TableSponsors;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.model.PriceGenericSearchResponse;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.model.ResponseAccommodations;
import mint.steel.com.steelmint.model.ResponseAttendee;
import mint.steel.com.steelmint.model.ResponseBookmark;
import mint.steel.com.steelmint.model.ResponseEvent;
import mint.steel.com.steelmint.model.ResponseExhibitors;
import mint.steel.com.steelmint.model.ResponseIntel;
import mint.steel.com.steelmint.model.ResponseMyContacts;
import mint.steel.com.steelmint.model.ResponseMyQrCode;
import mint.steel.com.steelmint.model.ResponseSaveScannedQRCode;
import mint.steel.com.steelmint.model.ResponseSchedule;
import mint.steel.com.steelmint.model.ResponseSearchQrCode;
import mint.steel.com.steelmint.model.ResponseSpeaker;
import mint.steel.com.steelmint.model.ResponseSponsors;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.UpdateFCMTokenResponse;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.BooleanSerializer;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CustomObjectSerializer;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BackgroundTask extends AsyncTask<Void, Void, String> {
    private final String TAG = BackgroundTask.class.getName();
    /**
     * Also used for preferences and the sign-out dialog. It must be an Activity whenever a code
     * 2100 result reaches onPostExecute, because it is cast there.
     */
    private Context context;
    /**
     * Written by doInBackground or onCancelled and read on the main thread by onPostExecute and
     * onResponseSuccess. It holds a response model, a List, a raw JSON String from
     * processResponse, a Status, or null.
     */
    private Object outputObject;
    private CallBackInterface callBack;
    /**
     * Selects the branch in doInBackground and is passed back with every callback, so one listener
     * can tell several requests apart.
     */
    private String tag;
    /**
     * Supplies the method, URL, raw JSON body and params. The params also hold the event ID that
     * limits the per-event table deletes.
     */
    private APIRequestDetails details;

    /** The API's Status: AsyncTask's own Status would otherwise hide the imported one here. */
    private static class Status extends mint.steel.com.steelmint.model.Status {
        /**
         * Gson can build a Status from the status JSON through this no-argument constructor.
         */
        Status() {
        }

        /**
         * Used for the error statuses made locally, such as 9999 for unreadable responses and 9996
         * for cancellation.
         */
        Status(int code, String message) {
            super(code, message);
        }
    }

    /**
     * Only stores its arguments; nothing runs until the task is executed.
     */
    public BackgroundTask(Context context, CallBackInterface callBack, String tag, APIRequestDetails details) {
        this.context = context;
        this.tag = tag;
        this.details = details;
        this.callBack = callBack;
    }

    /**
     * Runs the request chosen by tag and leaves the result in outputObject. The return value is
     * always the tag, so onPostExecute can route on it. Any exception leaves a Status 9999 in
     * outputObject, which onPostExecute reports through the error callback.
     */
    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Tags that are not listed fall to the default branch. On success that branch keeps
            // the raw JSON string instead of a parsed model.
            switch (tag) {
                case "events":
                    outputObject = getEventList(details);
                    break;
                // Both schedule tags share one method, so either one refreshes the same
                // TableSchedule rows for the event.
                case "events/schedule/topics":
                    outputObject = getEventScheduleList(details);
                    break;
                case "events/schedules":
                    outputObject = getEventScheduleList(details);
                    break;
                case "events/speakers":
                    outputObject = getEventSpeakerList(details);
                    break;
                case "events/accommodations":
                    outputObject = getEventAccommodationsList(details);
                    break;
                case "events/attendees":
                    outputObject = getEventAttendeeList(details);
                    break;
                case "events/sponsors":
                    outputObject = getEventSponsorsList(details);
                    break;
                case "events/exhibitors":
                    outputObject = getEventExhibitorsList(details);
                    break;
                case "events/scanned":
                    outputObject = getEventMyContactList(details);
                    break;
                case "events/scanned/save":
                    outputObject = savedQRCodeScanned(details);
                    break;
                case "events/MyQrCode":
                    outputObject = savedMyQrCode(details);
                    break;
                case "events/QR":
                    outputObject = searchEventQrCode(details);
                    break;
                case "bookmark/add":
                    outputObject = addEventBookmark(details);
                    break;
                case "events/bookmark":
                    outputObject = getEventsBookMarksList(details);
                    break;
                case "bookmark/remove":
                    outputObject = removeEventBookmark(details);
                    break;
                case "addEventAlerts":
                    outputObject = setAlert(details);
                    break;
                case "removeEventAlerts":
                    outputObject = removeAlert(details);
                    break;
                case "intel":
                    outputObject = getIntelList(details);
                    break;
                // No result is stored for downloads, so outputObject stays null and onPostExecute
                // sends no callback for this tag.
                case "DOWNLOAD_FILE":
                    APIUtils.downloadFile(details.url);
                    break;
                case "getPricesSearch":
                    outputObject = getPriceSearchResult(details);
                    break;
                case "recentPrices":
                    outputObject = syncRecentPrices(details);
                    break;
                case "indianPriceCategories":
                    outputObject = getIndiaPricesCategories(details);
                    break;
                default:
                    String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
                    outputObject = processResponse(response, tag);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            outputObject = new Status(Constants.CODE_UNKNOWN_ERROR, "Something went wrong");
        }

        return tag;
    }

    /**
     * Expects a bare JSON array of categories. A top-level object always ends as a Status: its own
     * status if the code is not 1001, otherwise a 9999 when Gson cannot read it as a List. In that
     * case the table is left untouched, and only an array reaches the delete-and-save step.
     */
    private Object getIndiaPricesCategories(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        Type typeOfT = new TypeToken<List<IndiaPriceCategoryItem>>() {
        }.getType();
        Object returnableObject =  getReturnableObject(response, typeOfT);
        if(!(returnableObject instanceof Status)){
            try {
                // The whole table is cleared because the response carries every category. A delete
                // failure is only printed, and the save still runs.
                new TableIndiaPriceCategory().deleteAll();
            } catch (WaveORMException e) {
                e.printStackTrace();
            }
            // Uses the array variant because here the rows are the top-level array itself, not a
            // data member.
            saveToTableFromJsonArray(response, TableIndiaPriceCategory.class);
        }
        return returnableObject;
    }

    /**
     * Parse-only request: nothing is cached, and the model or Status goes straight to the
     * callback.
     */
    private Object syncRecentPrices(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        return getReturnableObject(response, PriceListingResponse.class);
    }

    private Object getPriceSearchResult(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        return getReturnableObject(response, PriceGenericSearchResponse.class);
    }

    private Object getIntelList(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        return getReturnableObject(response, ResponseIntel.class);
    }

    /**
     * Adding and removing alerts reuse the bookmark response model and cache nothing.
     */
    private Object removeAlert(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        return getReturnableObject(response, ResponseBookmark.class);
    }

    private Object setAlert(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        return getReturnableObject(response, ResponseBookmark.class);
    }

    private Object removeEventBookmark(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        return getReturnableObject(response, ResponseBookmark.class);
    }

    /**
     * Parse-only, like the remove call. The bookmark list cache is refreshed separately through
     * the events/bookmark tag.
     */
    private Object addEventBookmark(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        return getReturnableObject(response, ResponseBookmark.class);
    }

    /**
     * Refreshes the exhibitors cache for one event. On success the event's old rows are deleted by
     * eventID, then the data array of the same response is inserted. A WaveORMException from the
     * delete makes this return null. onPostExecute treats null as no result and sends no callback.
     */
    private Object getEventExhibitorsList(APIRequestDetails details) {
        try {
            String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
            Object returnableObject = getReturnableObject(response, ResponseExhibitors.class);
            if (!(returnableObject instanceof Status)) {
                // Only rows of the requested event are replaced; cached exhibitors of other events
                // stay.
                new TableExhibitors().delete("eventID=?", new String[]{details.params.get(APIKeys.EVENT_ID)});
                saveToTable(response, TableExhibitors.class);
            }
            return returnableObject;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same delete-then-save steps as the exhibitors method, applied to TableSponsors for the
     * requested event.
     */
    private Object getEventSponsorsList(APIRequestDetails details) {
        try {
            String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
            Object returnableObject = getReturnableObject(response, ResponseSponsors.class);
            if (!(returnableObject instanceof Status)) {
                new TableSponsors().delete("eventID=?", new String[]{details.params.get(APIKeys.EVENT_ID)});
                saveToTable(response, TableSponsors.class);
            }
            return returnableObject;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same delete-then-save steps, applied to TableAttendee for the requested event.
     */
    private Object getEventAttendeeList(APIRequestDetails details) {
        try {
            String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
            Object returnableObject = getReturnableObject(response, ResponseAttendee.class);
            if (!(returnableObject instanceof Status)) {
                new TableAttendee().delete("eventID=?", new String[]{details.params.get(APIKeys.EVENT_ID)});
                saveToTable(response, TableAttendee.class);
            }
            return returnableObject;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same delete-then-save steps, applied to TableAccommodations for the requested event.
     */
    private Object getEventAccommodationsList(APIRequestDetails details) {
        try {
            String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
            Object returnableObject = getReturnableObject(response, ResponseAccommodations.class);
            if (!(returnableObject instanceof Status)) {
                new TableAccommodations().delete("eventID=?", new String[]{details.params.get(APIKeys.EVENT_ID)});
                saveToTable(response, TableAccommodations.class);
            }
            return returnableObject;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same delete-then-save steps, applied to TableSchedule for the requested event.
     */
    private Object getEventScheduleList(APIRequestDetails details) {
        try {
            String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
            Object returnableObject = getReturnableObject(response, ResponseSchedule.class);
            if (!(returnableObject instanceof Status)) {
                new TableSchedule().delete("eventID=?", new String[]{details.params.get(APIKeys.EVENT_ID)});
                saveToTable(response, TableSchedule.class);
            }
            return returnableObject;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same delete-then-save steps, applied to TableSpeaker for the requested event.
     */
    private Object getEventSpeakerList(APIRequestDetails details) {
        try {
            String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
            Object returnableObject = getReturnableObject(response, ResponseSpeaker.class);
            if (!(returnableObject instanceof Status)) {
                new TableSpeaker().delete("eventID=?", new String[]{details.params.get(APIKeys.EVENT_ID)});
                saveToTable(response, TableSpeaker.class);
            }
            return returnableObject;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Unlike the per-event lists, the events cache is replaced wholesale with deleteAll.
     * SQLiteException is caught here too, so a database error during the delete returns null
     * instead of reaching doInBackground as an error Status.
     */
    private Object getEventList(APIRequestDetails details) {
        try {
            String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
            Object returnableObject = getReturnableObject(response, ResponseEvent.class);
            if (!(returnableObject instanceof Status)) {
                new TableEvent().deleteAll();
                saveToTable(response, TableEvent.class);
            }
            return returnableObject;
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }


    //=======get bookmark list


    private Object getEventsBookMarksList(APIRequestDetails details) {
        // The bookmark list is parsed with the event response model but cached in its own table.
        // That table is cleared completely before each save.
        try {
            String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
            Object returnableObject = getReturnableObject(response, ResponseEvent.class);
            if (!(returnableObject instanceof Status)) {
                new TableEventsBookMarks().deleteAll();
                saveToTable(response, TableEventsBookMarks.class);
            }
            return returnableObject;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }


    private Object getEventMyContactList(APIRequestDetails details) {
        try {
            String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
            Object returnableObject = getReturnableObject(response, ResponseMyContacts.class);
            if (!(returnableObject instanceof Status)) {
                // Only rows flagged isSaveServer=1 are removed. Rows with any other flag value
                // stay next to the freshly saved server list.
                new TableMyContacts().delete("isSaveServer=1", null);
                saveToTable(response, TableMyContacts.class);
            }
            return returnableObject;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parse-only; the saved scan is not written to any local table here.
     */
    private Object savedQRCodeScanned(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        return getReturnableObject(response, ResponseSaveScannedQRCode.class);
    }

    private Object savedMyQrCode(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        Object returnableObject = getReturnableObject(response, ResponseMyQrCode.class);
        // No delete comes before this save, unlike in the list methods.
        if (!(returnableObject instanceof Status)) {
            saveToTable(response, TableMyQrCode.class);
        }
        return returnableObject;
    }

    /**
     * Parse-only lookup; the result is passed on uncached.
     */
    private Object searchEventQrCode(APIRequestDetails details) {
        String response = APIUtils.getInstance().getResponse(details.getMethod(), details.getUrl(), details.getRawJsonBody(), details.params);
        return getReturnableObject(response, ResponseSearchQrCode.class);
    }


    //=================================================================== Internal Methods


    private Object getReturnableObject(String response, Type outputClass) {
        // Decides between a model and a Status. For an object, the nested status is read first.
        // Code 1001 means success, and the whole body is parsed into outputClass with
        // BooleanSerializer handling both Boolean and boolean fields. Any other code returns that
        // Status as it is. For example, a 2100 status comes back as a Status, and onPostExecute
        // turns it into a sign-out. An object without status, a bare scalar, or malformed JSON
        // gives Status 9999.
        try {
            JSONTokener jsonTokener = new JSONTokener(response);
            // nextValue shows whether the top level is an object, an array or a scalar, and that
            // picks the branch below.
            Object json = jsonTokener.nextValue();
            Gson gson = new Gson();
            if (json instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) json;
                if (!jsonObject.isNull("status")) {
                    // getString returns the nested status object as text, which Gson then reads
                    // into the local Status class.
                    Status status = gson.fromJson(jsonObject.getString("status"), Status.class);
                    if (status.getCode() == 1001) {
                        BooleanSerializer serializer = new BooleanSerializer();
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(Boolean.class, serializer);
                        gsonBuilder.registerTypeAdapter(boolean.class, serializer);
                        gson = gsonBuilder.create();
                        return gson.fromJson(response, outputClass);
                    } else {
                        return status;
                    }
                } else {
                    return new Status(9999, "Something went wrong");
                }

            } else if (json instanceof JSONArray) {
                // A top-level array carries no status, so it is parsed directly and without the
                // Boolean adapter used in the object branch.
                return gson.fromJson(response, outputClass);
            } else {
                return new Status(9999, "Something went wrong");
            }
        } catch (JsonSyntaxException e) {
            return new Status(9999, "Something went wrong");
        } catch (JSONException e) {
            return new Status(9999, "Something went wrong");
        }
    }

    /**
     * Reads the response's data array and stores each element as a row of the given table class,
     * with CustomObjectSerializer registered for String fields. A response without a data member
     * leaves dataArray null, and the resulting NullPointerException propagates out of this method.
     * Save failures are printed and swallowed, so the caller still returns its parsed model.
     */
    private <E extends WaveORMRecord> void saveToTable(String response, Type type) {
        JsonParser parser = new JsonParser();
        JsonArray dataArray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
        WaveORMArrayList<E> list = new WaveORMArrayList<>();
        CustomObjectSerializer customObjectSerializer = new CustomObjectSerializer();
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, customObjectSerializer).create();
        for (int i = 0; i < dataArray.size(); i++) {
            list.add(gson.fromJson(dataArray.get(i), type));
        }
        try {
            // All rows go through a single save call on the list.
            list.save();
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveToTable, but for a response whose top level is itself the array of rows.
     */
    private <E extends WaveORMRecord> void saveToTableFromJsonArray(String response, Type type) {
        JsonParser parser = new JsonParser();
        JsonArray dataArray = parser.parse(response).getAsJsonArray();
        WaveORMArrayList<E> list = new WaveORMArrayList<>();
        CustomObjectSerializer customObjectSerializer = new CustomObjectSerializer();
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, customObjectSerializer).create();
        for (int i = 0; i < dataArray.size(); i++) {
            list.add(gson.fromJson(dataArray.get(i), type));
        }
        try {
            list.save();
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves the default route and only checks the status. On code 1001 it returns the original
     * JSON string, so the callback and onResponseSuccess parse it themselves. Input that is not an
     * object, such as a top-level array, throws JSONException and becomes Status 9999.
     */
    private Object processResponse(String response, String requestTag) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("status")) {
                Gson gson = new Gson();
                Status status = gson.fromJson(jsonObject.getString("status"), Status.class);
                if (status.getCode() == 1001) {
                    return response;
                } else {
                    return status;
                }
            } else {
                return new Status(9999, "Something went wrong");
            }
        } catch (JsonSyntaxException e) {
            return new Status(9999, "Something went wrong");
        } catch (JSONException e) {
            return new Status(9999, "Something went wrong");
        }
    }

    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
        // After a cancel, onPostExecute does not run, so this code 9996 error is the only notice
        // the caller gets. Without a callback, nothing is reported.
        if (callBack != null) {
            outputObject = new Status(9996, "Request has been cancelled");
            callBack.onErrorResponse((Status) outputObject, tag);
        }
    }

    @Override
    protected void onPostExecute(String tag) {
        super.onPostExecute(tag);
        // A null outputObject, from DOWNLOAD_FILE or a failed cache delete, ends here with no
        // callback and no caching.
        if (outputObject != null) {

            if (outputObject instanceof Status) {
                // Code 2100 forces a sign-out. The dialog is shown at most once, guarded by the
                // static flag and a live Activity, while app data and the analytics user are
                // cleared for every 2100 result.
                if (((Status) outputObject).getCode() == 2100) {

                    if (!Constants.IS_LOGOUT_DIALOG_SHOWING) {
                        // context is cast to Activity here, so a task built with another Context
                        // type throws when this code arrives.
                        if (!((Activity) context).isFinishing()) {
                            CommonUtil.showSignOutDialog(context);
                            Constants.IS_LOGOUT_DIALOG_SHOWING = true;
                        }
                    }
                    CommonUtil.clearAppData(context);
                    Tracker.logoutUserFromAnalytics(context);
                    if (callBack != null) {
                        callBack.onErrorResponse((Status) outputObject, tag);
                        return;
                    }
                } else
                if (((Status) outputObject).getCode() == 1001) {

                    if (callBack != null) {
                        callBack.onSuccessResponse(outputObject, tag);
                    }

                } else if (((Status) outputObject).getCode() == 9999) {
                    if (callBack != null) {
                        callBack.onErrorResponse((Status) outputObject, tag);
                        return;
                    }
                } else {
                    if (callBack != null) {
                        callBack.onErrorResponse((Status) outputObject, tag);
                        return;
                    }
                }
            } else {
                // Anything that is not a Status is a success payload: a model, a List or a raw
                // JSON String.
                if (callBack != null) {
                    callBack.onSuccessResponse(outputObject, tag);
                }
            }


            // Reached after any success. After an error it is reached only when callBack is null,
            // because the error branches return once they have notified the callback.
            onResponseSuccess(tag);
        }
    }

    /**
     * Stores or caches the response data of particular request tags.
     */
    private void onResponseSuccess(String responseTag) {
        try {
            // The cases here read outputObject as the raw JSON string kept by processResponse,
            // since none of these tags has its own branch in doInBackground. Tags without a case
            // do nothing. Any exception from parsing or from missing fields is logged and dropped.
            switch (responseTag) {
                case "updateFCMToken":
                    Type type = new TypeToken<UpdateFCMTokenResponse>() {
                    }.getType();

                    // Re-parses the raw string, then writes the visitor ID, the latest store
                    // version and the news-copy flag to preferences.
                    UpdateFCMTokenResponse tokenResponse = new Gson().fromJson(outputObject.toString(), type);

                    CommonUtil.saveIntPrefs(context, Constants.VISITOR_ID, tokenResponse.data.visitor_id);
                    CommonUtil.writePrefString(context, Constants.VERSION_CODE, tokenResponse.data.latest_app_version_in_play_store);
                    CommonUtil.writePrefString(context, Constants.ALLOW_NEWS_COPY, tokenResponse.data.allow_copy_news);

                    break;
                case "common/referencedataNew":

                    String refdata = outputObject.toString();
                    Type refdataType = new TypeToken<ReferenceDataResponse>() {
                    }.getType();

                    ReferenceDataResponse referenceDataResponse = new Gson().fromJson(refdata, refdataType);

                    // Preferences are updated only when the parsed body carries status code 1001.
                    // Both the static page links and the slider texts are read from maps by fixed
                    // keys.
                    if (referenceDataResponse != null) {
                        if (referenceDataResponse.status != null) {
                            if (referenceDataResponse.status.getCode() == 1001) {
                                ReferenceDataResponse.ReferenceData refdataobj = referenceDataResponse.data;
                                CommonUtil.writePrefString(context, "termsNCondition", refdataobj.staticPagesLink.get("termsNCondition"));
                                CommonUtil.writePrefString(context, "aboutUs", refdataobj.staticPagesLink.get("aboutUs"));
                                CommonUtil.writePrefString(context, "privacyPolicy", refdataobj.staticPagesLink.get("privacyPolicy"));
                                CommonUtil.writePrefString(context, "methodology", refdataobj.staticPagesLink.get("methodology"));
                                CommonUtil.writePrefString(context, "logistics", refdataobj.staticPagesLink.get("logistics"));
                                CommonUtil.writePrefString(context, "homeslider3", refdataobj.sliderTextMap.get("homeslider3"));
                                CommonUtil.writePrefString(context, "homeslider4", refdataobj.sliderTextMap.get("homeslider4"));

                            }
                        }

                    }

                    // Stored locally under the request tag, whatever the status checks above
                    // decided.
                    BackgroundTaskUtility.storeDataLocally("common/referencedataNew", outputObject);

                    break;
                case "subscriptionDetails":
                    // Stored as received, with no parsing.
                    BackgroundTaskUtility.storeDataLocally("subscriptionDetails", outputObject);
                    break;
                case "common/priceSectionWiseFilters":
                    String filterJsonString = outputObject.toString();
                    Type filterType = new TypeToken<PriceSectionWiseFilterResponse>() {
                    }.getType();
                    PriceSectionWiseFilterResponse filterListingResponse = new Gson().fromJson(filterJsonString, filterType);

                    if (filterListingResponse != null) {
                        if (filterListingResponse.status != null) {
                            if (filterListingResponse.status.getCode() == 1001) {
                                // The filters are cached under DB_PRICE_FILTER_LISTING as the
                                // parsed model rather than the raw string, and only while
                                // SPOT_PRICES_TEXT matches spot_prices ignoring case.
                                if (Constants.SPOT_PRICES_TEXT.equalsIgnoreCase("spot_prices")) {
                                    BackgroundTaskUtility.storeDataLocally("DB_PRICE_FILTER_LISTING", filterListingResponse);
                                }
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }
}
