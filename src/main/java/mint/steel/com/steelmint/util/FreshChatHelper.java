/*
 * Sets up the in-app chat SDK with the current user's identity and profile properties and opens
 * the conversation screen. showConversation is the entry point: when online it always loads the
 * signed-in user's details from the local database first. It then shows conversations directly, or
 * for guests opens a form whose Next button resets the chat user, registers the typed details and
 * opens conversations. The form's views and typed values live in fields that each new form
 * overwrites. A listener, passed in or set later, enables unread-count queries.
 */
package mint.steel.com.steelmint.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.databases.DBUser;

public class FreshChatHelper {

    private Context mContext;
    private UnreadCountCallback listener;
    private String phoneNumber, isdCode, name;
    private String lastName;
    private String emailid;
    private String companyName;
    private TextInputEditText mobileText, nameText, lastNameText, email_id, companyNameText;
    private CountryCodePicker countryCode;
    private TextView tvInvisibleError;

    /**
     * The listener may be null, in which case getUnreadCountAsync does nothing.
     */
    public FreshChatHelper(Context context,UnreadCountCallback listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public FreshChatHelper(Context context) {
        this.mContext = context;
        this.listener = null;
    }

    /**
     * Builds and shows the guest details dialog; everything past validation runs only inside the
     * Next click handler.
     */
    public void hotLineUserDetailsWithoutLogin() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.hotline_user_details_without_login_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();

        mobileText = contentView.findViewById(R.id.mobileText);
        nameText = contentView.findViewById(R.id.nameText);
        lastNameText = contentView.findViewById(R.id.lastnameText);
        email_id = contentView.findViewById(R.id.email_idText);
        companyNameText = contentView.findViewById(R.id.companynameText);
        tvInvisibleError = contentView.findViewById(R.id.tvInvisibleError);
        countryCode = contentView.findViewById(R.id.country_code);
        Button buttonNext = contentView.findViewById(R.id.BtnNext);
        View imageViewCrossBtn = contentView.findViewById(R.id.cross_dialog);

        imageViewCrossBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Only a key press with a non-null ACTION_DOWN event triggers Next; soft-keyboard actions
        // that arrive with a null event return false and keep their default handling.
        mobileText.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                buttonNext.performClick();
                return true;
            }
            return false;
        });

        buttonNext.setOnClickListener(v -> {

            phoneNumber = mobileText.getText().toString();
            name = nameText.getText().toString();
            lastName = lastNameText.getText().toString();
            emailid = email_id.getText().toString();
            companyName = companyNameText.getText().toString();
            isdCode = countryCode.getSelectedCountryCodeWithPlus();

            // Every check runs without stopping early, so each bad field shows its own error at
            // once; any failure leaves the dialog open.
            boolean check = true;

            if (TextUtils.isEmpty(name)) {
                nameText.setError("Name is required");
                nameText.requestFocus();
                check = false;
            }

            if (TextUtils.isEmpty(emailid)) {
                email_id.setError("EmailId is required");
                check = false;
            }
            if (!CommonUtil.isValidEmail(emailid)) {
                email_id.setError("Invalid Email.");
                check = false;
            }
            if (CommonUtil.isValidString(isdCode)) {
                tvInvisibleError.setError(null);
                tvInvisibleError.setVisibility(View.GONE);
            } else {
                tvInvisibleError.setError("ISD code is required");
                tvInvisibleError.setVisibility(View.VISIBLE);
                check = false;
            }

            if (TextUtils.isEmpty(phoneNumber)) {
                mobileText.setError("Mobile number is required");
                check = false;
            }

            if (check) {
                // Resetting first drops any earlier chat identity before the guest's details are
                // applied.
                Freshchat.resetUser(mContext);

                CommonUtil.writePrefBoolean(mContext, "saveFreshChat", true);
                // The SDK is initialised with the app id and key from string resources, with
                // camera and gallery attachments allowed.
                FreshchatConfig freshchatConfig = new FreshchatConfig(mContext.getResources().getString(R.string.fresh_chat_app_id), mContext.getResources().getString(R.string.fresh_chat_app_key));
                freshchatConfig.setCameraCaptureEnabled(true);
                freshchatConfig.setGallerySelectionEnabled(true);
                Freshchat.getInstance(mContext).init(freshchatConfig);
                FreshchatUser freshchatUser = Freshchat.getInstance(mContext).getUser();
                // The first name field receives the full name, so "Ana" and "Ray" give "Ana Ray",
                // while the last name is also stored on its own.
                freshchatUser.setFirstName(name + " " + lastName);
                freshchatUser.setLastName(lastName);
                freshchatUser.setEmail(emailid);
                // The phone country code argument is left blank; the ISD code is sent instead as
                // the Country property below.
                freshchatUser.setPhone("", phoneNumber);

                try {
                    // The email is passed as the identifier for this user, and no restore id is
                    // given.
                    Freshchat.getInstance(mContext.getApplicationContext()).identifyUser(emailid, null);
                } catch (MethodNotAllowedException e) {
                    e.printStackTrace();
                }

                // Guest properties mark the user type as not logged in and leave city and state
                // blank; unlike freshChatDetails, blank values are not filtered out here.
                Map<String, String> userMeta = new HashMap<>();

                userMeta.put("AppType", "Acme App");
                userMeta.put("userLoginType", "Android_AcmeApp");
                userMeta.put("city", "");
                userMeta.put("State", "");
                userMeta.put("userType", "Not Login");
                userMeta.put("Company", companyName);
                userMeta.put("Country", isdCode);
                userMeta.put("App Version", CommonUtil.getAppVersion(mContext));
                userMeta.put("usedWishlistFeature", "yes");

                // Each SDK call that can throw MethodNotAllowedException has its own try, so one
                // failure does not skip the rest.
                try {
                    Freshchat.getInstance(mContext).setUser(freshchatUser);
                } catch (MethodNotAllowedException e) {
                    e.printStackTrace();
                }

                try {
                    Freshchat.getInstance(mContext).setUserProperties(userMeta);
                } catch (MethodNotAllowedException e) {
                    e.printStackTrace();
                }
                Freshchat.showConversations(mContext);

                dialog.dismiss();
            }
        });
        dialog.setView(contentView);
        dialog.show();
    }

    /**
     * Loads the signed-in profile from the stored user row, whose user details column holds the
     * profile as JSON that Gson parses into a second DBUser.
     */
    public void freshChatDetails() {
        DBUser dbUser = CommonUtil.getDBUserData();
        String name = "", email = "", mobile = "", company = "", city = "", userType = "", state = "", country = "";

        if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {
            DBUser dbUser1 = new Gson().fromJson(dbUser.getUserDetails(), DBUser.class);
            if (dbUser1 != null) {
                name = dbUser1.getName();
                email = dbUser1.getEmail();
                company = dbUser1.getCompany();
                city = dbUser1.getCity_name();
                state = dbUser1.getState_name();
                country = dbUser1.getCountry_name();
                mobile = dbUser1.getPhoneno();
                userType = dbUser1.getUser_type();
            }
        }

        // The shared hotline values are replaced only by non-blank ones, so a missing field keeps
        // whatever an earlier call stored.
        if (!name.trim().equals("")) {
            Constants.NAME_HotLine = name;
        }
        if (!email.trim().equals("")) {
            Constants.EMAIL_HotLine = email;
        }
        if (!mobile.trim().equals("")) {
            Constants.MOBiLE_HotLine = mobile;
        }
        FreshchatConfig freshchatConfig = new FreshchatConfig(mContext.getResources().getString(R.string.fresh_chat_app_id), mContext.getResources().getString(R.string.fresh_chat_app_key));
        freshchatConfig.setCameraCaptureEnabled(true);
        freshchatConfig.setGallerySelectionEnabled(true);

        Freshchat.getInstance(mContext.getApplicationContext()).init(freshchatConfig);

        // The user fields come from the shared hotline values, not from the local variables.
        FreshchatUser freshchatUser = Freshchat.getInstance(mContext.getApplicationContext()).getUser();
        freshchatUser.setFirstName(Constants.NAME_HotLine);
        freshchatUser.setEmail(Constants.EMAIL_HotLine);
        freshchatUser.setPhone("", Constants.MOBiLE_HotLine);

        try {
            Freshchat.getInstance(mContext.getApplicationContext()).identifyUser(Constants.EMAIL_HotLine, null);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }

        Map<String, String> userMetaData = new HashMap<>();
        userMetaData.put("AppType", "Acme App");
        userMetaData.put("userLoginType", "Android_AcmeApp");
        userMetaData.put("city", city);
        userMetaData.put("State", state);
        userMetaData.put("userType", userType);
        userMetaData.put("Company", company);
        userMetaData.put("App Version", CommonUtil.getAppVersion(mContext));
        userMetaData.put("Country", country);
        userMetaData.put("usedWishlistFeature", "yes");

        // Keep only entries with a valid key and value
        Map<String, String> myMap = new HashMap<String, String>();
        // Filtering goes into a separate map that is then copied back, because removing from
        // userMetaData while iterating its key set would throw ConcurrentModificationException;
        // the same map object is passed on below.
        for (String key : userMetaData.keySet()) {
            if (CommonUtil.isValidString(key) && CommonUtil.isValidString(userMetaData.get(key))) {
                myMap.put(key, userMetaData.get(key));
            }
        }
        userMetaData.clear();
        userMetaData.putAll(myMap);

        try {
            Freshchat.getInstance(mContext.getApplicationContext()).setUser(freshchatUser);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }

        try {
            Freshchat.getInstance(mContext.getApplicationContext()).setUserProperties(userMetaData);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing offline. Details are pushed on every call; a signed-in user then goes straight
     * to conversations, while a guest fills in the form, which resets that identity.
     */
    public void showConversation() {
        if (CommonUtil.isInternetConnectivityAvailable(mContext)) {
            freshChatDetails();
            if (Constants.IS_USER_LOGGED_IN) {
                Freshchat.showConversations(mContext);
            } else {
                hotLineUserDetailsWithoutLogin();
            }
        }
    }

    /**
     * Replaces the listener used by getUnreadCountAsync; passing null disables it.
     */
    public void setUnreadCountCallback(UnreadCountCallback listener) {
        this.listener = listener;
    }

    public void getUnreadCountAsync() {
        // Asks the SDK for the unread count, which is delivered later to the listener; skipped
        // when no listener is set.
        if (listener != null)
            Freshchat.getInstance(mContext).getUnreadCountAsync(listener);
    }
}
