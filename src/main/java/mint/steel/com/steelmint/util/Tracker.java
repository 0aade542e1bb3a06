package mint.steel.com.steelmint.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.MixpanelFCMMessagingService;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.application.MyApplication;
import mint.steel.com.steelmint.databases.DBUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common Class used to track Event
 */

public class Tracker {

    public static void loginUserToAnalytics(Context context) {
        loginMixpanel(context);
    }

    public static void logoutUserFromAnalytics(Context context) {
        logoutMixpanel(context);
    }

    // Mixpanel
    private static void loginMixpanel(Context context) {
        MixpanelAPI mixpanel = MyApplication.getMixpanelInstance();
        // Only the static flag is consulted here, so a stale value skips identification even when
        // a stored user exists.
        if (Constants.IS_USER_LOGGED_IN) {
            DBUser dbUser = CommonUtil.getDBUserData();
            if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {
                // The stored user details are a JSON string parsed back into a DBUser; a malformed
                // string makes Gson throw here.
                DBUser userEntity = new Gson().fromJson(dbUser.getUserDetails(), DBUser.class);
                // A member id of 0 is treated as "no member", so no identity or profile is sent
                // and the token is not registered.
                if (userEntity.getMember_id() != 0) {
                    mixpanel.identify(String.valueOf(userEntity.getMember_id()));
                    MixpanelAPI.People mixpanelPeople = mixpanel.getPeople();
                    // People must be identified with the same id as events, otherwise
                    // setProfileProperties and setFCMToken would act on an unidentified profile.
                    mixpanelPeople.identify(String.valueOf(userEntity.getMember_id()));
                    setProfileProperties(userEntity, mixpanelPeople);
                    // The token is read only after identification because setFCMToken drops it
                    // while People is not identified.
                    String fcmToken = CommonUtil.readPrefString(context, "PREF_FIREBASE_TOKEN");
                    setFCMToken(fcmToken);
                }
            }
        }
    }

    /**
     * Call this method to send device token to mixpanel
     */
    public static void setFCMToken(String fcmToken) {
        MixpanelAPI mixpanel = MyApplication.getMixpanelInstance();
        // The token is registered only for an identified profile; otherwise it is logged and
        // dropped, not queued.
        if (mixpanel.getPeople().isIdentified()) {
            MixpanelFCMMessagingService.addToken(fcmToken);
        } else {
            showLog("sendDeviceToken: people not identified");
        }
    }

    private static void logoutMixpanel(Context context) {
        MixpanelAPI mixpanel = MyApplication.getMixpanelInstance();
        // The push id is cleared before reset, while the profile is still identified; after reset
        // there is nothing to clear it from.
        if (mixpanel.getPeople().isIdentified()) {
            mixpanel.getPeople().clearPushRegistrationId();
        }
        mixpanel.reset();
        // After logout the device falls back to the Android id as distinct id, matching the
        // logged-out branch of initializeAnalytics.
        mixpanel.identify(CommonUtil.getAndroidId(context));
    }

    /**
     * This method is used to save name, email, phone number in Mixpanel
     *
     * @param member - {@link DBUser} User details
     */
    private static void setProfileProperties(DBUser member, MixpanelAPI.People mixpanelPeople) {
        mixpanelPeople.set("$name", member.getName());
        mixpanelPeople.set("$email", member.getEmail());
        mixpanelPeople.set("$phone", member.getPhoneno());
        // to reset deprecated properties
        mixpanelPeople.unset("Name");
    }

    /**
     * Starts or restarts an event timer. This method is meant to be used in conjunction with
     * {@link MixpanelAPI#track(String, JSONObject)} method.
     *
     * @param eventName - event name
     */
    public static void startEventTime(String eventName) {
        MixpanelAPI mixpanel = MyApplication.getMixpanelInstance();
        mixpanel.timeEvent(eventName);
    }

    /**
     * This method is used to pass event details to analytics server
     *
     * @param eventName    - event Name
     * @param source       - Event shown from
     * @param actualTime   - Actual time
     * @param commodityNam - selected value
     * @param region       - selected value
     */
    public static void sendListingEvent(String eventName, String source, long actualTime,
                                        String commodityNam, String region) {
        Bundle bundle = new Bundle();
        bundle.putString("Source", source);
        bundle.putString("Commodity", commodityNam);
        bundle.putString("Region", region);
        // Only the duration is a long; getBundleToJson keeps it as a number in the JSON payload.
        bundle.putLong("Actual Duration", actualTime);
        JSONObject jsonObject = getBundleToJson(bundle);
        showLog("sendListingEvent: " + eventName + "\n" + jsonObject.toString());
        MyApplication.getMixpanelInstance().track(eventName, jsonObject);
    }

    /**
     * This method is used to pass event details to analytics server
     *
     * @param eventName    - event Name
     * @param source       - Event shown from
     * @param actualTime   - Actual time
     * @param commodityNam - selected value
     * @param region       - selected value
     */
    public static void sendDetailEvent(String eventName, String source, long actualTime,
                                       String commodityNam, String region) {
        Bundle bundle = new Bundle();
        bundle.putString("Source", source);
        bundle.putString("Commodity", commodityNam);
        bundle.putString("Region", region);
        bundle.putLong("Actual Duration", actualTime);
        JSONObject jsonObject = getBundleToJson(bundle);
        showLog("sendDetailEvent: " + eventName + " \n" + jsonObject.toString());
        MyApplication.getMixpanelInstance().track(eventName, jsonObject);

    }

    /**
     * This method is used to create event details
     *
     * @param event       - event details
     * @param eventName   - event Name
     * @param subCat      - sub category
     * @param region      -regions
     * @return event name
     */
    public static String createViewURL(String event, String eventName, String subCat, String region) {
        StringBuilder temp = new StringBuilder();
        // Parts are joined with "/" and empty or null parts are skipped, e.g.
        // ("Price","Steel",null,"North") gives "Viewed Price/Steel/North".
        temp.append("Viewed ").append(event);
        if (eventName != null && !eventName.isEmpty()) {
            temp.append("/").append(eventName);
        }
        if (subCat != null && !subCat.isEmpty()) {
            temp.append("/").append(subCat);
        }
        if (region != null && !region.isEmpty()) {
            temp.append("/").append(region);
        }
        return temp.toString();
    }

    public static void sendEventFirebase(String viewItemListScreen, String source) {
        FirebaseAnalytics firebaseAnalytics = MyApplication.getFirebaseInstance();
        Bundle bundle = new Bundle();
        // The trimmed event name doubles as the only parameter key, so one bundle entry maps name
        // to source.
        bundle.putString(viewItemListScreen.trim(), source.trim());
        // Both arguments must be non-null; trim() throws on null before anything is logged.
        firebaseAnalytics.logEvent(viewItemListScreen.trim(), bundle);

        JSONObject jsonObject = getBundleToJson(bundle);
        showLog("sendEventFirebase: " + viewItemListScreen.trim() + " \n" + jsonObject.toString().trim());
    }

    public static void sendEventFirebase(String eventName, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = MyApplication.getFirebaseInstance();
        firebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Sets the value of a Firebase user property.
     *
     * @param key   - key name
     * @param value - value
     */
    public static void setFirebaseUserProperty(String key, String value) {
        FirebaseAnalytics firebaseAnalytics = MyApplication.getFirebaseInstance();
        firebaseAnalytics.setUserProperty(key, value);
        showLog("key" + key + "value" + value);
    }

    /**
     * This method is used to send the user id to firebase.
     *
     * @param mContext - activity context
     */
    public static void setFirebaseUserId(Context mContext) {
        FirebaseAnalytics firebaseAnalytics = MyApplication.getFirebaseInstance();
        if (CommonUtil.isUserLoggedIn(mContext)) {
            DBUser dbUser = CommonUtil.getDBUserData();
            if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {
                Type userEntityType = new TypeToken<DBUser>() {
                }.getType();
                DBUser userEntity = new Gson().fromJson(dbUser.getUserDetails(), userEntityType);
                // This reads getMemid, while the Mixpanel login uses getMember_id; both come from
                // the same parsed details.
                firebaseAnalytics.setUserId(String.valueOf(userEntity.getMemid()));
            }
        } else {
            // Logged-out users are identified by the stored device id, which may be null if never
            // saved.
            String deviceId = CommonUtil.readPrefString(mContext, "PREF_DEVICE_ID");
            firebaseAnalytics.setUserId(deviceId);
        }
    }

    /**
     * This method is used to convert  bundle object to json object
     *
     * @param bundle - Bundle
     * @return JSONObject
     */
    private static JSONObject getBundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // Only primitive wrappers and strings are copied; nested bundles, arrays and other
                // objects are silently left out of the JSON.
                Object value = bundle.get(key);
                if (value instanceof Boolean || value instanceof Byte ||
                        value instanceof Character || value instanceof Double ||
                        value instanceof Float || value instanceof Integer ||
                        value instanceof Long || value instanceof Short ||
                        value instanceof String) {
                    try {
                        // A JSONException, e.g. from a NaN or infinite double, only skips that one
                        // key.
                        jsonObject.put(key, bundle.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonObject;
    }

    /**
     * This method is used to track the screen name in Analytics Server
     *
     * @param screenName- Screen name
     */

    public static void setScreen(String screenName) {
        FirebaseAnalytics firebaseAnalytics = MyApplication.getFirebaseInstance();
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        // Every screen is reported with the same fixed screen class, so only the screen name tells
        // screens apart.
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "UpdateFcmToken");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * This method is used to send filter applied details to firebase
     *
     * @param source       - source
     * @param isFilterType - -1 sends the filter as positive, any other value as not positive
     */
    public static void sendFilterAppliedEvent(String source, int isFilterType) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        // -1 maps to 1 and every other value to 0.
        bundle.putInt("is_positive", isFilterType == -1 ? 1 : 0);
        Tracker.sendEventFirebase("view_filtered_item_list", bundle);
    }

    /**
     * This method is used to send search filter details to firebase
     *
     * @param source     - source
     * @param searchTerm - search text
     */
    public static void sendSearchEvent(String source, String searchTerm) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm);
        Tracker.sendEventFirebase(FirebaseAnalytics.Event.SEARCH, bundle);
    }

    /**
     * This method is used to send view item details to firebase
     *
     * @param itemType     - suffix of the event name
     * @param categoryName - category name
     * @param itemName     -itemName
     * @param region       - region
     * @param portfolioId  - value sent as from_portfolio
     */
    public static void sendViewItemEvent(String itemType, String categoryName, String itemName, String region, Integer portfolioId) {
        Bundle bundle = new Bundle();
        bundle.putString("category_name", categoryName);
        bundle.putString("subcategory", itemName);
        // Region is added only when it has non-blank text; blank regions are omitted rather than
        // sent empty.
        if (region != null && !region.trim().isEmpty())
            bundle.putString("Region", region);
        // The Integer is unboxed here, so a null portfolioId throws a NullPointerException.
        bundle.putInt("from_portfolio", portfolioId);
        // The final event name depends on itemType, e.g. "list" gives "view_item_list".
        Tracker.sendEventFirebase("view_item_" + itemType, bundle);
    }

    /**
     * This method is used to send chat usage details to firebase
     *
     * @param source - page source
     */
    public static void sendChatEvent(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        Tracker.sendEventFirebase("chat_usage", bundle);
    }

    /**
     * This method is used to send email usage details to firebase
     *
     * @param source - page source
     */
    public static void sendEmailEvent(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        Tracker.sendEventFirebase("email_usage", bundle);
    }

    // Show the notification by using the mixpanel helper method
    public static void showMixpanelNotification(Context context, RemoteMessage remoteMessage) {
        Intent mixpanelNotification = remoteMessage.toIntent();
        // These extras name drawable resources the Mixpanel helper uses for the small and large
        // notification icons.
        mixpanelNotification.putExtra("mp_icnm_w", "ic_sm_notification");
        mixpanelNotification.putExtra("mp_icnm_l", "ic_launcher");
        mixpanelNotification.putExtra("mp_icnm", "ic_launcher");
        MixpanelFCMMessagingService.showPushNotification(context, mixpanelNotification);
    }

    // Check if notification is from mixpanel by comparing its token with the app's mixpanel token
    public static boolean isMixpanelNotification(Context context, Map data) {
        if (data == null) {
            return false;
        } else {
            // The "mp" entry must be a String; another type throws ClassCastException, which is
            // not caught.
            String mpData = (String) data.get("mp");
            if (mpData != null) {
                try {
                    JSONObject mpJson = new JSONObject(mpData);
                    String token = mpJson.getString("token");
                    // Only a payload whose token equals the app's own Mixpanel token counts; a
                    // missing "token" key or bad JSON returns false.
                    return token.equals(context.getResources().getString(R.string.mixpanel_token));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    public static void sendEvent(String event) {
        showLog("sending event: " + event);
        MyApplication.getMixpanelInstance().track(event);
    }

    /**
     * Returns the time elapsed on the event timer for a given event.
     * @param eventName Name of the event to track
     * @return time elapsed
     */
    public static long getEventTime(String eventName) {
        // The elapsed time from Mixpanel is cast to long, dropping any fraction.
        return (long) MyApplication.getMixpanelInstance().eventElapsedTime(eventName);
    }

    /**
     * This method is used to update name of user to mixpanel
     * @param newName - Name
     */
    public static void updatePersonDetails(String newName) {
        MixpanelAPI mixpanel = MyApplication.getMixpanelInstance();
        if (mixpanel.getPeople().isIdentified()) {
            MixpanelAPI.People mixpanelPeople = mixpanel.getPeople();
            mixpanelPeople.set("$name", newName);
        }
    }

    /**
     * This method is used to call analytics of mixpanel.
     * This method will further use to save the id of register user or freemium user
     */
    public static void initializeAnalytics(Context context, String packageName, String packageStatus, String daysLeft) {
        MixpanelAPI mixpanel = MyApplication.getMixpanelInstance();
        // logged in users are identified by member id, others by android id
        if (Constants.IS_USER_LOGGED_IN) {
            // An already identified user only gets properties refreshed; otherwise the full login
            // path identifies first.
            if (mixpanel.getPeople().isIdentified()) {
                updateUserProperties(mixpanel, packageName, packageStatus, daysLeft);
            } else {
                // call the login method , if user is already logged in
                loginUserToAnalytics(context);
            }
        } else {
            String androidId = CommonUtil.getAndroidId(context);
            // if the distinct id differs from the android id, reset it and pass the android id.
            if (!mixpanel.getDistinctId().equals(androidId)) {
                mixpanel.reset();
                mixpanel.identify(androidId);
            }
        }
    }

    /**
     * This method sets subscription details in mixpanel people
     * @param mixpanel - {@link MixpanelAPI}
     * @param packageName - Package Name
     * @param packageStatus - Package Status
     * @param daysLeft - Package Duration
     */
    private static void updateUserProperties(MixpanelAPI mixpanel, String packageName, String packageStatus, String daysLeft) {
        DBUser dbUser = CommonUtil.getDBUserData();
        if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {
            DBUser userEntity = new Gson().fromJson(dbUser.getUserDetails(), DBUser.class);
            if (userEntity.getMember_id() != 0) {
                MixpanelAPI.People mixpanelPeople = mixpanel.getPeople();
                setProfileProperties(userEntity, mixpanelPeople);
                // Package properties are written only with a valid package name; status and
                // duration are sent as given, even if empty.
                if (CommonUtil.isValidString(packageName)) {
                    mixpanelPeople.set("Package Name", packageName);
                    mixpanelPeople.set("Package Status", packageStatus);
                    mixpanelPeople.set("Package Duration", daysLeft);
                }
            }
        }
    }

    /**
     * This method is used to show log
     *
     * @param message - String to be shown
     */
    private static void showLog(String message) {
        Log.d("Tracker", message);
    }
}
