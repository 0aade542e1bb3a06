/*
 * Shows a help screen with a list of FAQs, contact actions (dial, e-mail, live chat), links to the
 * login and package-purchase screens, a video tutorial and a way to send the device log.
 * onCreateView builds the views, reads the arguments, then fills the FAQ list from the local store
 * or, when nothing is stored, from the "faq" request, whose answer comes back through
 * onSuccessResponse and is saved locally. The unread chat count is fetched on resume and again on
 * each count-change broadcast while the fragment is resumed. For the log upload, the log text is
 * kept in logcatDetails, the dialog supplies emailsUser and aboutIssueDetails, and
 * sendLogcatToServer sends all three.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.adapters.FAQ_Adapter;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.FAQResponse;
import mint.steel.com.steelmint.model.PersonalDetailsResponse;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.task.HitNetworkTaskV2;
import mint.steel.com.steelmint.task.NetWorkCallBacksV2;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.FreshChatHelper;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own button clicks through OnClickListener, and the results of the background "faq"
 * request through CallBackInterface.
 */
public class HelpFragment extends SMFragment implements View.OnClickListener, CallBackInterface {
    /**
     * Created in onCreateView with unreadCountCallback, so every unread-count lookup it starts
     * ends in setUnreadMessageCount.
     */
    private FreshChatHelper freshChatHelper;

    private TextView txtUnreadCount;
    private View view;
    private TextView phone;
    private CardView sendMeLogcat;
    /**
     * Holds the current upload task so that a new upload can cancel the one still running.
     */
    private HitNetworkTaskV2 logSenderTask;
    /**
     * Shared state for the log upload: readLogs or readLogsSendMe set logcatDetails, the dialog
     * sets the e-mail and issue text, and sendLogcatToServer reads all three.
     */
    String logcatDetails = "";
    String emailsUser = "";
    String aboutIssueDetails = "";
    Bundle bundle;

    private RecyclerView faqRecycler;
    private ShimmerRecyclerView shimmerRecyclerView;
    /**
     * Null until FAQs come from the local store or the network; setAdapter does nothing while it
     * is null or empty.
     */
    private List<FAQResponse.Data.QA> faqList;
    private ProgressDialog progressDialog;
    /**
     * Prefix for tracking event names, and it can be replaced by the "parent_event" argument; with
     * the default, the login button sends "home_help_log_in".
     */
    private String parentEvent = "home_help";

    /**
     * Uses the application context so that registering and unregistering in onResume and onPause
     * reach the same manager instance.
     */
    private static LocalBroadcastManager getLocalBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_help, container, false);
        // Must come before initUI and onResume, because both the live-chat click and the
        // unread-count refresh use this helper.
        freshChatHelper = new FreshChatHelper(getContext(), unreadCountCallback);
        initUI();
        setupHeader();
        // Arguments are read before the FAQ load, so parentEvent is already set when the user
        // clicks anything.
        fetchFromBundle();
        // The FAQ load may start a network request; its answer arrives later in onSuccessResponse.
        fetchFromLocalDB();
        setData();
        return view;
    }

    private void fetchFromBundle() {
        bundle = getArguments();
        if (bundle != null) {
            // The current value is passed as the default, so a missing key keeps "home_help".
            parentEvent = bundle.getString("parent_event", parentEvent);
        }
    }

    private void setupHeader() {
        TextView txtTitle = view.findViewById(R.id.txt_header_title);
        txtTitle.setText(R.string.help);
        // The back control only acts inside MainActivity; in any other host it does nothing.
        view.findViewById(R.id.relative_back).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                // Only the presence of the "isFromShareLink" key is checked, not its value; when
                // it is present, back goes to the explore tab instead of the profile fragment.
                if (bundle != null && bundle.containsKey("isFromShareLink")) {
                    ((MainActivity) getActivity()).selectExplore();
                } else
                    ((MainActivity)getActivity()).gotoFragment(EventProfileFragment.newInstance(),null,"ProfileFragment",getActivity());
            }
        });

        // Inside EventDashboardActivity the host supplies its own toolbar, so this one is hidden.
        if (getActivity() instanceof EventDashboardActivity) {
            view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).hideBottomNavigation();
        }
    }

    private void setAdapter() {
        // With a null or empty list nothing changes, so the shimmer placeholder stays on screen.
        if (this.faqList != null && !this.faqList.isEmpty()) {
            faqRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            FAQ_Adapter adapter = new FAQ_Adapter(getContext(), this.faqList);
            faqRecycler.setAdapter(adapter);
            faqRecycler.setVisibility(View.VISIBLE);
            // The shimmer shown in initUI is removed only once real rows are attached.
            shimmerRecyclerView.hideShimmerAdapter();
        }
    }

    private void fetchFromLocalDB() {
        try {
            FAQResponse faqResponse = CommonUtil.getFAQsFromLocalDB();
            // The stored record holds the FAQ data as a JSON string; a missing record or an
            // invalid string falls through to the network request.
            if (faqResponse != null && CommonUtil.isValidString(faqResponse.getFaqData())) {
                Type DB_type = new TypeToken<FAQResponse.Data>() {
                }.getType();
                // The stored JSON is parsed as FAQResponse.Data, not the full response, which is
                // the part whose FAQs field is read.
                FAQResponse.Data data = new Gson().fromJson(faqResponse.getFaqData(), DB_type);
                if (data != null) {
                    faqList = data.FAQs;
                }
                // Runs even when parsing gave null, in which case setAdapter sees the old or null
                // list and leaves the screen unchanged.
                setAdapter();
            } else {
                callAPI();
            }
        } catch (Exception e) {
            // Any failure in reading or parsing is only logged, and no network request is made in
            // that case.
            SteelMintLog.printStackTrace(e);
        }
    }

    private void callAPI() {
        // Without connectivity no request is made and the shimmer remains.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            APIRequestDetails requestDetails = new APIRequestDetails("GET", "faq", null, null);
            // The tag "faq" is passed back as requestTag in onSuccessResponse, which uses it to
            // pick how to parse the result.
            new BackgroundTask(getActivity(), this, "faq", requestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void setData() {
        phone.setText(getString(R.string.Call, "+91 00000 00000"));
    }

    /**
     * Must run before setData and setupHeader, which use the views found here.
     */
    private void initUI() {
        phone = view.findViewById(R.id.callnum);
        faqRecycler = view.findViewById(R.id.faq_recycler);
        shimmerRecyclerView = view.findViewById(R.id.faq_shimmer);
        // Shown at once so that the FAQ area shows a placeholder until setAdapter replaces it.
        shimmerRecyclerView.showShimmerAdapter();
        txtUnreadCount = view.findViewById(R.id.txt_unread_chat_count);
        view.findViewById(R.id.btn_video_tutorial);

        view.findViewById(R.id.call).setOnClickListener(this);
        view.findViewById(R.id.mail).setOnClickListener(this);
        view.findViewById(R.id.livechat).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_book_now).setOnClickListener(this);
        view.findViewById(R.id.send_logcat_btn).setOnClickListener(this);
        view.findViewById(R.id.btn_video_tutorial).setOnClickListener(this);
        sendMeLogcat = view.findViewById(R.id.send_me_logcat_btn);
        sendMeLogcat.setOnClickListener(this);
        // The "send me" log button gets a click listener but starts hidden, so it only works if
        // something makes it visible.
        sendMeLogcat.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessResponse(Object result, String requestTag) {
        try {
            String resultString = result.toString();
            // Tags other than "faq" and "personalDetails" are ignored.
            switch (requestTag) {
                case "faq":
                    Type faq_type = new TypeToken<FAQResponse>() {
                    }.getType();
                    FAQResponse faqResponse = new Gson().fromJson(resultString, faq_type);
                    // Rows are shown and stored only when the status code equals 1001; any other
                    // code leaves the screen as it was.
                    if (faqResponse != null && faqResponse.status != null && faqResponse.status.getCode() == 1001) {
                        faqList = faqResponse.data.FAQs;
                        setAdapter();
                        // Saving under "DB_FAQ" is what lets fetchFromLocalDB skip the network on
                        // a later visit.
                        BackgroundTaskUtility.storeDataLocally("DB_FAQ", faqResponse);
                    }
                    break;
                case "personalDetails":
                    Type DB_type = new TypeToken<PersonalDetailsResponse>() {
                    }.getType();
                    PersonalDetailsResponse db_response = new Gson().fromJson(resultString, DB_type);
                    if (db_response != null && db_response.status != null && db_response.status.getCode() == 1001) {
                        PersonalDetailsResponse.PersonalData response = db_response.data;
                        // The personal details are only stored locally; this screen does not show
                        // them.
                        BackgroundTaskUtility.storeDataLocally("DB_PERSONAL_DETAILS", db_response);
                    }
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(Status errResponseCode, String errResponseDesc) {

    }

    /**
     * Example: a count of 3 shows "3"; a count of 0, or a negative one, clears the badge and hides
     * it.
     */
    private void setUnreadMessageCount(int count) {
        if (count > 0) {
            txtUnreadCount.setText(String.valueOf(count));
            txtUnreadCount.setVisibility(View.VISIBLE);
        } else {
            txtUnreadCount.setText("");
            txtUnreadCount.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores the status and passes only the count on to the badge.
     */
    private UnreadCountCallback unreadCountCallback = (status, count) ->
            setUnreadMessageCount(count);

    @Override
    public void onResume() {
        super.onResume();
        // Without a context neither the refresh nor the receiver registration happens; onPause has
        // the same check, so the two stay paired.
        if (getContext() == null) return;
        freshChatHelper.getUnreadCountAsync();

        // Register for any changes in the unread count
        IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
        // The receiver is registered on every resume and removed on every pause, so broadcasts are
        // only handled while the screen is in the foreground.
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(unreadCountChangeReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getContext() == null) return;
        getLocalBroadcastManager(getContext()).unregisterReceiver(unreadCountChangeReceiver);
    }

    // Broadcast receiver for handling changes in unread message count
    private BroadcastReceiver unreadCountChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries no count of its own, so a fresh lookup is started, and its
            // result reaches the badge through unreadCountCallback.
            freshChatHelper.getUnreadCountAsync();
        }
    };

    @Override
    public void onClick(View view) {
        // Branches on the id of the clicked view; each id was given this listener in initUI.
        switch (view.getId()) {
            case R.id.call:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Uri.encode escapes the spaces and the plus sign, so the dial screen receives the
                // number as a single tel: value.
                intent.setData(Uri.parse("tel:" + Uri.encode("+91 00000 00000")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Without a dialer app the dial intent cannot be handled, so a toast is shown
                    // instead of a crash.
                    Toast.makeText(getActivity(), "Please Install Calling app   In your device !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mail:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                // The recipient goes in the EXTRA_EMAIL extra as a one-element array, as
                // ACTION_SEND expects.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@helpdesk.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Please Install Gmail In your device !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.livechat:
                freshChatHelper.showConversation();
                break;
            case R.id.btn_login:
                Bundle bundle = new Bundle();
                // Example: with the default parentEvent the event name is "home_help_log_in", and
                // it is also passed on as the next screen's parent_event.
                String logIn_event = parentEvent + "_log_in";
                Tracker.sendEvent(logIn_event);
                bundle.putString("parent_event", logIn_event);
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                Intent login = new Intent(getContext(), LoginActivity.class);
                login.putExtras(bundle);
                startActivity(login);
                break;
            case R.id.btn_book_now:
                Bundle buy_Now_bundle = new Bundle();
                // Opens the same LoginActivity as login; the "FRAGMENT_NAME" value picks the
                // package selection screen instead.
                String buyNow_event = parentEvent + "_buy_now";
                Tracker.sendEvent(buyNow_event);
                buy_Now_bundle.putString("parent_event", buyNow_event);
                buy_Now_bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                Intent buyNow = new Intent(getContext(), LoginActivity.class);
                buyNow.putExtras(buy_Now_bundle);
                startActivity(buyNow);
                break;
            case R.id.btn_video_tutorial:
                // The reference data is stored as a JSON string that has to be parsed again to
                // reach the tutorial URL.
                ReferenceDataResponse referenceData = CommonUtil.getReferenceDataFromLocalDb();
                if (referenceData != null && CommonUtil.isValidString(referenceData.referenceString)) {
                    ReferenceDataResponse response = new Gson().fromJson(referenceData.referenceString, ReferenceDataResponse.class);
                    ReferenceDataResponse.ReferenceData referenceDataResponse = response.data;
                    if (CommonUtil.isValidString(referenceDataResponse.videoTutorialUrl)) {
                        showVideoTutorial(referenceDataResponse.videoTutorialUrl);
                        // Returns at once after opening the tutorial, so the "coming soon" toast
                        // below only shows when no valid URL is stored.
                        return;
                    }
                }
                CommonUtil.showToast(getContext(), "Tutorial video coming soon...");
                break;
            case R.id.send_logcat_btn:
                try {
                    // readLogs returns at once; the log is read on its own thread and the dialog
                    // opens later.
                    readLogs();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.send_me_logcat_btn:
                try {
                    // Unlike readLogs, this reads the whole log on the calling (UI) thread before
                    // the chooser opens.
                    readLogsSendMe();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    // Reads the device logcat, then opens the dialog for sending it
    private void readLogs() throws UnsupportedEncodingException {
        new Thread(() -> {
            StringBuilder log = new StringBuilder();
            try {
                // "-d" makes logcat print the current buffer and exit, so readLine ends with null
                // instead of waiting.
                Process process = Runtime.getRuntime().exec("logcat -d");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                log = new StringBuilder();
                String line;
                // readLine strips line endings, so the lines are joined with no separator between
                // them.
                while ((line = bufferedReader.readLine()) != null) {
                    log.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // If exec throws (no logcat on the machine), the log is sent empty. The dialog below
                // is opened even after a partial read.
                String details = log.toString();
                // The fragment may have been detached while the log was being read; then no dialog
                // is shown.
                Activity activity = getActivity();
                if (activity != null) {
                    // Dialogs and the fields read by the upload must be handled on the UI thread,
                    // so both the assignment and the dialog run there.
                    activity.runOnUiThread(() -> {
                        logcatDetails = details;
                        sendLogcatPreLogoin(activity);
                    });
                }
            }
        }).start();
    }

    // Reads the device logcat and offers to send it through an e-mail client
    private void readLogsSendMe() throws UnsupportedEncodingException {
        StringBuilder log = null;
        try {
            Process process = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            log = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The text read so far is stored before the intent is built, so the e-mail body equals
            // logcatDetails.
            logcatDetails = log.toString();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"logs@devmail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "sendLogcat");
            intent.putExtra(Intent.EXTRA_TEXT, logcatDetails);
            // The message/rfc822 type steers the chooser toward e-mail apps.
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        }
    }

    /**
     * Turns the text into UTF-8 bytes and then Base64; for example "hi" becomes "aGk=" followed by
     * a newline, since DEFAULT adds line breaks.
     */
    private String getBase64String(String text) throws UnsupportedEncodingException {
        byte[] data = text.getBytes("UTF-8");
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Builds a dialog that asks for an e-mail address and a description of the issue; for a
     * logged-in user the address field is hidden and filled in from the stored user.
     */
    private void sendLogcatPreLogoin(Activity activity) {
        View sendPassDialogView = LayoutInflater.from(activity).inflate(R.layout.logcat_prelogin, null, false);
        EditText email = sendPassDialogView.findViewById(R.id.email);
        EditText aboutIssue = sendPassDialogView.findViewById(R.id.text_error);
        ImageView closeDialog = sendPassDialogView.findViewById(R.id.close_dialog);
        // When the user is logged in but no valid stored user exists, the e-mail field stays as in
        // the layout and the upload is not started here.
        if (CommonUtil.isUserLoggedIn(getActivity())) {
            DBUser dbUser = CommonUtil.getDBUserData();
            if (dbUser != null && CommonUtil.isValidString(dbUser.getUserDetails())) {
                Type DB_type = new TypeToken<DBUser>() {
                }.getType();
                DBUser user = new Gson().fromJson(dbUser.getUserDetails(), DB_type);
                email.setVisibility(View.GONE);
                emailsUser = user.getEmail();
                email.setText(emailsUser);
                // For a logged-in user the upload starts as soon as the dialog is built, with
                // whatever aboutIssueDetails holds from before.
                sendLogcatToServer();
            }
        } else {
            email.setVisibility(View.VISIBLE);
        }
        // The dialog can be cancelled with back but not by touching outside it, so it closes
        // through back, the close icon or a successful send.
        AlertDialog sendPass = new AlertDialog.Builder(activity)
                .setView(sendPassDialogView)
                .setCancelable(true)
                .setTitle("")
                .create();
        sendPass.setCanceledOnTouchOutside(false);
        sendPass.show();

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPass.dismiss();
            }
        });

        sendPassDialogView.findViewById(R.id.send_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without connectivity the click does nothing and the dialog stays open.
                if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                    // The dialog closes only after a valid e-mail and description are given and
                    // the upload has started.
                    if (validate(email, aboutIssue)) {
                        emailsUser = email.getText().toString();
                        aboutIssueDetails = aboutIssue.getText().toString();
                        sendLogcatToServer();
                        sendPass.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Both fields are checked each time; when both are invalid, the issue message wins because it
     * is assigned last.
     */
    private boolean validate(EditText email, EditText aboutIssue) {
        boolean isValidEmail = false;
        String errorMessage = "";
        // The empty check comes first, so a blank e-mail fails without running the pattern match.
        if (!email.getText().toString().equals("") && Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
            isValidEmail = true;
        } else {
            errorMessage = "please enter email in a valid format";
        }
        boolean isValidIssue = true;
        if (!CommonUtil.isValidString(aboutIssue.getText().toString())) {
            isValidIssue = false;
            // Example: a valid e-mail with a blank issue shows "please describe the issue." and
            // returns false.
            errorMessage = "please describe the issue.";
        }
        if (!(isValidEmail && isValidIssue)) {
            CommonUtil.showToast(getActivity(), errorMessage);
            return false;
        }
        return true;
    }

    /**
     * The video URL is passed under the "imagepath" extra, the key that SlidingDetailsActivity is
     * opened with here.
     */
    private void showVideoTutorial(String videoPath) {
        Intent tutorial = new Intent(getContext(), SlidingDetailsActivity.class);
        tutorial.putExtra("imagepath", videoPath);
        startActivity(tutorial);
    }

    /**
     * Called again after login; it reapplies the text from setData and records the
     * "home_help_login" event.
     */
    @Override
    public void reloadFragment() {
        setData();
        Tracker.sendEvent("home_help_login");
    }

    /**
     * A new non-cancellable dialog is made on each call; hideProgressDialog closes only the one
     * stored last.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so that a second call finds nothing to close.
            progressDialog = null;
        }
    }

    private void sendLogcatToServer() {
        // A running upload is cancelled and its progress dialog removed before the new one starts.
        if (logSenderTask != null) {
            logSenderTask.cancel(true);
            hideProgressDialog();
        }
        // The "upload_logs" tag selects the request; onResponse runs whatever the outcome and
        // always hides the keyboard and the progress dialog.
        logSenderTask = new HitNetworkTaskV2(getActivity(), new NetWorkCallBacksV2() {
            @Override
            public void onResponse(Bundle bundle) {
                if (bundle != null && bundle.containsKey("data")) {
                    String result = bundle.getString("data", "");
                    if (CommonUtil.isValidString(result)) {
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            JSONObject failStatus = jsonObj.getJSONObject("status");
                            // A null or missing code becomes "", so it fails the check below
                            // without throwing.
                            String code = failStatus.isNull("code") ? "" : failStatus.getString("code");
                            // Only the string code "1001" gives a toast; other codes close the
                            // dialog silently.
                            if (code.equals("1001")) {
                                Toast.makeText(getActivity(), failStatus.isNull("message#") ?
                                        "Sent logcat successfully" : failStatus.getString("message#"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonUtil.showToast(getActivity(), "Something went wrong please try again!");
                        }
                    }
                }
                CommonUtil.hideSoftKeyboard(null, getActivity());
                hideProgressDialog();
            }
        }, "upload_logs");
        // Shown before execute, so hideProgressDialog in onResponse always has a dialog to close.
        showProgressDialog("Sending logcat details...");
        Bundle bundle = new Bundle();
        try {

            // The log is Base64-encoded so that any characters in it fit in one string field.
            bundle.putString("logcat_details", getBase64String(logcatDetails));
            // The user's e-mail, from the dialog or the stored user, is sent under the
            // "device_token" key.
            bundle.putString("device_token", emailsUser);
            bundle.putString("aboutIssueDetails", aboutIssueDetails);
            logSenderTask.execute(bundle);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            CommonUtil.showToast(getActivity(), "Something went wrong please try again!");
        }

    }

}
