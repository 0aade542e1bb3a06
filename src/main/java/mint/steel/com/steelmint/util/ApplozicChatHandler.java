/*
 * Connects the app's signed-in user to the Applozic chat service and opens chat screens. The
 * user's identity is read from the locally stored DBUser record into fields that login and
 * startChatWith share. login first registers the user with Applozic and then registers the
 * Firebase push token. It reports through OnLoginCompleteListener only after both steps succeed.
 * startChatWith checks the target, logs in first when needed, and then launches
 * ConversationActivity, always from the application context.
 */
package mint.steel.com.steelmint.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegisterUserClientService;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.PushNotificationTask;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.api.account.user.UserClientService;
import com.applozic.mobicomkit.api.account.user.UserLoginTask;
import com.applozic.mobicomkit.feed.ApiResponse;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.google.gson.Gson;

import mint.steel.com.steelmint.databases.DBUser;

public class ApplozicChatHandler {
    private final String TAG = getClass().getSimpleName();

    /**
     * Created on the first getInstance call and reused afterwards, whatever Context later calls
     * pass in.
     */
    private static ApplozicChatHandler mHandler;
    /**
     * Holds the application context rather than the caller's, so the long-lived shared instance
     * does not keep an Activity in memory.
     */
    private final Context mContext;

    private String myUserId;
    private String displayName;
    private String email;

    /**
     * Set true only once fetchUserInfo has parsed a user. login checks it to decide whether to try
     * registering at all.
     */
    private boolean isUserInforReady = false;

    public static ApplozicChatHandler getInstance(Context context){
        if(mHandler == null)
            mHandler = new ApplozicChatHandler(context);
        return mHandler;
    }

    /**
     * Public, so callers can also make instances apart from the shared one.
     */
    public ApplozicChatHandler(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * The stored record keeps its user details as a JSON string, which is parsed into a second
     * DBUser. A name "A" with company "B" gives the display name "A(B)". If the record or its JSON
     * is missing, the fields keep whatever values they had before.
     */
    private void fetchUserInfo() {
        DBUser userDetails = CommonUtil.getDBUserData();

        if (userDetails != null && CommonUtil.isValidString(userDetails.getUserDetails())) {
            String userDetail = userDetails.getUserDetails();
            Gson gson = new Gson();
            DBUser dbUser = gson.fromJson(userDetail, DBUser.class);
            if (dbUser != null) {
                displayName = dbUser.getName();
                if (CommonUtil.isValidString(dbUser.getCompany())) {
                    displayName += "(" + dbUser.getCompany() + ")";
                }
                // The numeric member id becomes the chat user id as text, for example 42 becomes
                // "42". startChatWith compares against this value.
                myUserId = String.valueOf(dbUser.getMember_id());
                email = dbUser.getEmail();
                isUserInforReady = true;
            } else {
                myUserId = null;
                email = null;
                displayName = null;
                isUserInforReady = false;
            }
        }
    }

    /**
     * Completes asynchronously, and fullLoginSuccessful comes only after both the user login and
     * the push registration succeed. An exception during setup is caught and only printed, so the
     * callback is not called in that case.
     */
    public void login(final OnLoginCompleteListener callback) {
        try {
            fetchUserInfo();
            if (isUserInforReady) {
                UserLoginTask.TaskListener taskListener = new UserLoginTask.TaskListener() {
                    // If the user is not marked as registered after a successful login, neither
                    // callback method is called.
                    @Override
                    public void onSuccess(RegistrationResponse registrationResponse, Context context) {
                        //After successful registration with Applozic server the callback will come here
                        if (MobiComUserPreference.getInstance(context).isRegistered()) {

                            // If push registration fails, the listener is told through
                            // loginFailed.
                            PushNotificationTask.TaskListener listener = new PushNotificationTask.TaskListener() {
                                @Override
                                public void onSuccess(RegistrationResponse registrationResponse) {
                                    if(callback != null)
                                        callback.fullLoginSuccessful();
                                    Log.d(TAG, "Logged in to Applozic successfully..");
                                }

                                @Override
                                public void onFailure(RegistrationResponse registrationResponse, Exception e) {
                                    if(callback != null)
                                        callback.loginFailed();
                                    Log.w(TAG, "Unable to register push notification", e);
                                }
                            };
                            //Firebase token saved in SharedPreferences
                            String registrationId = CommonUtil.readPrefString(mContext, "PREF_FIREBASE_TOKEN");
                            // Push registration sends the Firebase token saved earlier in
                            // preferences under that key.
                            PushNotificationTask pushNotificationTask = new PushNotificationTask(registrationId,
                                    listener, mContext);
                            pushNotificationTask.execute();
                        }
                    }

                    @Override
                    public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                        //If any failure in registration the callback will come here
                        if(callback != null)
                            callback.loginFailed();
                        Log.w(TAG, "Unable to login", exception);
                    }
                };

                User user = new User();
                user.setUserId(myUserId); //userId it can be any unique user identifier
                user.setDisplayName(displayName); //displayName is the name of the user which will be shown in chat messages
                user.setEmail(email);
                user.setImageLink("");//optional,pass your image link

                Log.d(TAG, "Logging in user " + displayName + " to applozic with userId " + myUserId);
                // execute() starts the login in the background, and results come back through
                // taskListener.
                UserLoginTask loginTask = new UserLoginTask(user, taskListener, mContext);
                loginTask.execute();
            } else {
                if(callback != null)
                    callback.loginFailed();
                Log.w(TAG, "login: Unable to fetch user info");
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The outcome is only logged; a failed or null response is not reported to callers.
     */
    public void logout(){
        UserClientService userClientService = new UserClientService(mContext);
        ApiResponse response = userClientService.logout();

        if(response != null && response.isSuccess())
            Log.d(TAG, "Logged out from applozic server successfully...");
        else
            Log.w(TAG, "Logged out from applozic server failed...");
    }

    /**
     * The token is always stored in Applozic locally, but it is sent to the server only when the
     * user is already registered. Failures of that server update are printed and swallowed.
     */
    public void sendFirebaseToken(String firebaseToken) {
        Applozic.getInstance(mContext).setDeviceRegistrationId(firebaseToken);
        if (MobiComUserPreference.getInstance(mContext).isRegistered()) {
            try {
                RegisterUserClientService clientService = new RegisterUserClientService(mContext);
                clientService.updatePushNotificationId(firebaseToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startConversationActivity(){
        Intent intent = new Intent(mContext, ConversationActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void startChatWith(String memberId, String displayName){
        startChatWith(memberId, displayName , null);
    }

    /**
     * A null or blank name, or a null, blank or "0" member id, is rejected with a toast before
     * anything else runs. The dialog is optional and is used only while a login is needed.
     */
    public void startChatWith(final String memberId, final String displayName, final ProgressDialog dialog) {
        if (displayName == null || displayName.trim().isEmpty() || memberId == null || memberId.trim().isEmpty()
                || memberId.trim().equals("0")) {
            Toast.makeText(mContext, "Unable to chat with this contact", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "startChatWith: DisplayName or memberId is empty or null");
            return;
        }
        // Refreshes the user's own id so the self-chat check uses current data. The comparison
        // uses memberId untrimmed.
        fetchUserInfo();
        Log.d(TAG, "Starting chat with : " + displayName + " (" + memberId + ")");
        Log.d(TAG, "startChatWith: My User Id  : " + ((myUserId == null)?"null":myUserId));
        if(memberId.equals(myUserId)){
            Toast.makeText(mContext, "Cannot chat with your own Id", Toast.LENGTH_SHORT).show();
            return;
        }

        // When not logged in, the dialog is shown as non-cancelable while login runs, and it is
        // dismissed on both success and failure.
        if(!MobiComUserPreference.getInstance(mContext).isLoggedIn()){
            Log.d(TAG, "startChatWith: Not logged in. Logging in first");
            if(dialog != null) {
                dialog.setCancelable(false);
                dialog.setMessage("Initializing Chat...");
                dialog.show();
            }
            login(new OnLoginCompleteListener() {
                @Override
                public void fullLoginSuccessful() {
                    Log.d(TAG, "Starting chat with : " + displayName + " (" + memberId + ")");
                    Intent intent = new Intent(mContext, ConversationActivity.class);
                    // These extras match the logged-in branch below, so both paths open the same
                    // conversation.
                    intent.putExtra("userId", memberId);
                    intent.putExtra("displayName", displayName);
                    intent.putExtra("takeOrder", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    if(dialog != null)
                        dialog.dismiss();
                }

                @Override
                public void loginFailed() {
                    Toast.makeText(mContext, "Unable to initialize chat...", Toast.LENGTH_SHORT).show();
                    if(dialog != null)
                        dialog.dismiss();
                }
            });
        } else {
            Log.d(TAG, "Starting chat with : " + displayName + " (" + memberId + ")");
            Intent intent = new Intent(mContext, ConversationActivity.class);
            intent.putExtra("userId", memberId);
            intent.putExtra("displayName", displayName);
            intent.putExtra("takeOrder", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

    }


    /**
     * At most one method is called per login call. Neither is called when setup throws or
     * registration is not confirmed after login.
     */
    public interface OnLoginCompleteListener {
        void fullLoginSuccessful();

        void loginFailed();
    }
}
