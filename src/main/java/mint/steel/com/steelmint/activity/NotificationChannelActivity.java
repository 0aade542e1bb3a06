/*
 * Manages a screen of push notification preferences. On creation it fetches the current status
 * from the "notify" endpoint, then sets a master switch and fills a per-category list from the
 * response. Flipping the master switch, or reporting a single category through changedStatus,
 * updates notItemArray and pushAll and reveals the save button. Saving posts to "notify/add"
 * either an all-or-nothing request or the selected titles. Both requests run on the thread-pool
 * executor via BackgroundTask and return through onSuccessResponse or onErrorResponse, matched by
 * their endpoint tag; a successful save starts a fresh status fetch.
 */
package mint.steel.com.steelmint.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.NotificationChannelAdapter;
import mint.steel.com.steelmint.interfaces.NotificationChannelInterface;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.NotificationAddRequest;
import mint.steel.com.steelmint.model.NotificationChannelChild;
import mint.steel.com.steelmint.model.NotificationListingStatus;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class NotificationChannelActivity extends SuperActivity implements NotificationChannelInterface{
    String pushStatus = "";
    RelativeLayout pushRelative;
    ImageView imageAddPreferencesPush;
    SteelMintTextView pushText;
    private ProgressDialog progressDialog;
    NotificationListingStatus notificationListingStatus;
    RecyclerView pushRecycler;
    Switch pushSwitch;
    /**
     * Titles of the categories currently selected. Used as the save payload only when pushAll is
     * false.
     */
    ArrayList<String> notItemArray = new ArrayList<>();
    RelativeLayout savePushNotification;
    NotificationChannelAdapter notificationChannelAdapter;
    RelativeLayout backBtn;
    private View toolbar;
    /**
     * True when the last change came from the master switch, false when it came from a single
     * category. Chooses which request shape notificationSwitchOffOnn builds.
     */
    boolean pushAll = false;
    /**
     * Set only around the programmatic setChecked calls in changedStatus, so the switch listener
     * can tell those apart from user toggles.
     */
    private boolean syncingSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_channel);
        backBtn = findViewById(R.id.relative_back);
        toolbar=findViewById(R.id.toolbar);
        pushRelative = findViewById(R.id.relative_pref_push);
        imageAddPreferencesPush = findViewById(R.id.img_add_preferences_push);
        pushText = findViewById(R.id.txt_pref_push);
        pushRecycler = findViewById(R.id.push_recycler);
        pushSwitch = findViewById(R.id.push_notification_switch);
        savePushNotification = findViewById(R.id.card_go_to);
        // Hidden until the user changes something. Both change paths make it visible.
        savePushNotification.setVisibility(View.GONE);
        getNotificationStatus();
        backBtn.setOnClickListener(v-> onBackPressed());
        savePushNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationSwitchOffOnn();
            }
        });
        // Fires only when the checked state actually changes, including changes made in code from
        // the status response. Changes made by changedStatus are ignored.
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without this guard, a category toggle that flips the switch would reset pushAll to
            // true and overwrite the per-item selection with all four titles or none.
            if (syncingSwitch) return;
            pushAll = true;
            // Before the first status response builds the adapter, only pushAll and the save
            // button change; the list and notItemArray stay as they are.
            if(notificationChannelAdapter!=null){
                if(pushSwitch.isChecked()){
                    notificationChannelAdapter.updateListData(true,1);
                    notItemArray = new ArrayList<>();
                    notItemArray.add("Insights");
                    notItemArray.add("Intel");
                    notItemArray.add("Price Alerts");
                    notItemArray.add("Tender Alerts");
                }else{
                    notItemArray = new ArrayList<>();
                    notificationChannelAdapter.updateListData(true,0);
                }
                notificationChannelAdapter.notifyDataSetChanged();
            }
            savePushNotification.setVisibility(View.VISIBLE);

        });
        setupHeaderFooter();
    }
    private void setupHeaderFooter(){
        TextView txtHeaderTitle =findViewById(mint.steel.com.steelmint.R.id.txt_header_title);
        txtHeaderTitle.setText(R.string.notifications);
        toolbar.setVisibility(View.VISIBLE);
    }
    /**
     * Does nothing, with no message, when there is no connectivity.
     */
    public void notificationSwitchOffOnn() {
        if (CommonUtil.isInternetConnectivityAvailable(NotificationChannelActivity.this)) {
            showProgressDialog("Saving Notification Setting...");
            NotificationAddRequest notificationAddRequest = null;
            // The master-switch path ignores notItemArray and sends the fixed four-title string
            // when checked, or "inactive" with an empty list when unchecked.
            if(pushAll){
                if (pushSwitch.isChecked())
                    notificationAddRequest = new NotificationAddRequest(CommonUtil.getAccessToken(NotificationChannelActivity.this), Constants.RESOURCE_TYPE, null, "active", "Insights,Intel,Price Alerts,Tender Alerts");
                else
                    notificationAddRequest = new NotificationAddRequest(CommonUtil.getAccessToken(NotificationChannelActivity.this), Constants.RESOURCE_TYPE, null, "inactive", "");
            }else {
                if (notItemArray.isEmpty()) {
                    notificationAddRequest = new NotificationAddRequest(CommonUtil.getAccessToken(NotificationChannelActivity.this), Constants.RESOURCE_TYPE, null, "inactive", "");
                } else {
                    StringBuilder s = new StringBuilder();
                    // Joins with a trailing separator, e.g. ["Intel", "Price Alerts"] becomes
                    // "Intel,Price Alerts,".
                    for (String str : notItemArray) {
                        s.append(str + ",");
                    }
                    notificationAddRequest = new NotificationAddRequest(CommonUtil.getAccessToken(NotificationChannelActivity.this), Constants.RESOURCE_TYPE, null, "active", s.toString());
                }
            }
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "notify/add", APIUtils.getJson(notificationAddRequest), null);
            BackgroundTask backgroundTask = new BackgroundTask(NotificationChannelActivity.this, NotificationChannelActivity.this, "notify/add", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void getNotificationStatus(){
        if(CommonUtil.isInternetConnectivityAvailable(NotificationChannelActivity.this)) {
            showProgressDialog("Fetching Status ....");
                APIRequestDetails requestDetails = new APIRequestDetails("GET", "notify", null, APIUtils.getParams(CommonUtil.getAccessToken(NotificationChannelActivity.this)));
                BackgroundTask backgroundTask = new BackgroundTask(NotificationChannelActivity.this, NotificationChannelActivity.this, "notify", requestDetails);
                backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void showProgressDialog(String message) {
        // Each call creates a new non-cancelable dialog and replaces the reference. A dialog still
        // showing from an earlier call is no longer reachable from hideProgressDialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // The reference is cleared only if the dialog was showing, so a second call is a no-op.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onSuccessResponse(Object data, String apiTag) {
        super.onSuccessResponse(data, apiTag);
        try {
            // The tag is the third argument given to BackgroundTask, so these cases must match
            // those strings exactly.
            switch (apiTag) {
                case "notify/add":
                    hideProgressDialog();
                    Type contactType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = new Gson().fromJson(data.toString(), contactType);
                    if (listingStatus != null) {
                        // Only code 1001 counts as success. Any other code is dropped without a
                        // message.
                        if (listingStatus.status.getCode() == 1001) {
                            getNotificationStatus();
                            CommonUtil.showToast(NotificationChannelActivity.this, listingStatus.status.getMessage());
                            // Clears the pending selection once the server accepts the save.
                            notItemArray = new ArrayList<>();
                        }
                    }

                    break;
                case "notify":
                    hideProgressDialog();
                    Type listing = new TypeToken<NotificationListingStatus>() {
                    }.getType();
                    notificationListingStatus = new Gson().fromJson(data.toString(), listing);
                    if (notificationListingStatus != null) {
                        if (notificationListingStatus.status.getCode() == 1001) {
                            pushStatus = notificationListingStatus.status.getPushStatus();
                            // Case-insensitive, so any spelling of "active" checks the switch and
                            // every other value unchecks it. With the adapter already built, for
                            // example after a save, this can trigger the switch listener and
                            // rewrite notItemArray.
                            if (notificationListingStatus.status.getPushStatus().equalsIgnoreCase("active")) {
                                pushSwitch.setChecked(true);
                            } else {
                                pushSwitch.setChecked(false);

                            }
                            // Image and list errors are caught here, so a failed image load or a
                            // bad push type list still lets the finally block attach an adapter.
                            try {
                                Glide.with(NotificationChannelActivity.this).load(notificationListingStatus.status.getPushStatusImage()).into(imageAddPreferencesPush);
                                for (int i = 0; i < notificationListingStatus.status.getPushType().size(); i++) {
                                    NotificationChannelChild notificationChannelChild = notificationListingStatus.status.getPushType().get(i);
                                    // Only children whose active flag is exactly 1 are added. The
                                    // titles are appended to whatever notItemArray already holds.
                                    if (notificationChannelChild.active == 1) {
                                        notItemArray.add(notificationChannelChild.title);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            } finally {
                                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(NotificationChannelActivity.this, LinearLayoutManager.VERTICAL, false);
                                pushRecycler.setLayoutManager(mLinearLayoutManager);
                                // A new adapter is built on every status response, so later switch
                                // toggles act on the freshest list.
                                notificationChannelAdapter = new NotificationChannelAdapter(NotificationChannelActivity.this, notificationListingStatus.status.getPushType(), NotificationChannelActivity.this);
                                pushRecycler.setAdapter(notificationChannelAdapter);
                            }
                            // The "Fetching Status" dialog is already hidden when this case starts.
                            hideProgressDialog();
                        }
                    }
                    break;
            }
        }catch (Exception e) {
            // Catches failures such as a null status or push status in either case, and logs them
            // instead of crashing the screen.
            SteelMintLog.printStackTrace(e);
        }
    }


    @Override
    public void onErrorResponse(Status status, String apiTag) {
        super.onErrorResponse(status, apiTag);
        // Runs for every tag, so the progress dialog closes even when a request fails.
        hideProgressDialog();
        // Failures of the status fetch stay silent, while save failures show the server's message.
        if (!apiTag.equalsIgnoreCase("notify")) {
            CommonUtil.showToast(NotificationChannelActivity.this, status.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void changedStatus(String itemName, int status) {
        pushAll = false;
        savePushNotification.setVisibility(View.VISIBLE);
        if(status == 1) {
            // Appends without checking whether the title is already present. remove drops only the
            // first matching entry.
            notItemArray.add(itemName);
        }else{
            notItemArray.remove(itemName);
        }
        syncingSwitch = true;
        // Keeps the master switch in line with the selection: checked while at least one category
        // is selected, unchecked once the list is empty.
        if(notItemArray.size()>0){
            pushSwitch.setChecked(true);
        }else{
            pushSwitch.setChecked(false);
        }
        syncingSwitch = false;
        Log.d("noItemArray",notItemArray.toString());

    }
}
