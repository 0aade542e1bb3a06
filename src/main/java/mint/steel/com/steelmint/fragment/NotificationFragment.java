/*
 * Fetches the user's notifications from the server and shows them in a list, marking each one
 * against a local NotificationTable row that records whether it was viewed. onCreateView wires up
 * the views, styles the "mark read" control from the local unread count, then setData adjusts the
 * host activity's chrome and calls callAPI. callAPI starts a BackgroundTask with this fragment as
 * the callback, so the result comes back through onSuccessResponse or onErrorResponse.
 * onSuccessResponse parses the JSON into notificationList, the only list state, and setAdapter
 * syncs it with the table and binds it. Pull-to-refresh and the empty view's Refresh button both
 * call callAPI again.
 */
package mint.steel.com.steelmint.fragment;

import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrolio.Custom.WaveORMException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.NotificationAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.NotificationTable;
import mint.steel.com.steelmint.model.NotificationResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class NotificationFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ShimmerRecyclerView shimmerRecyclerView;
    private EmptyView emptyView;
    private View view;
    private RelativeLayout preloginLayout;
    private SwipeRefreshLayout swipeRefresh;
    private List<NotificationResponse.Data> notificationList;
    private TextView rlReadAll;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        initializeUI();
        setData();
        return view;
    }

    private void setData()
    {
        if(getActivity() instanceof MapsActivity)
        {
            ((MapsActivity)getActivity()).hideDefaultMap();
            ((MapsActivity)getActivity()).hideHeader(false);
            ((MapsActivity)getActivity()).hideSearchBar();
            ((MapsActivity)getActivity()).hideBottomNavigation();
        }
        else if(getActivity() instanceof MainActivity)
        {
            ((MainActivity)Objects.requireNonNull(getActivity())).hideBottomNavigation();
        }
        callAPI();
    }

    /**
     * Each notification is keyed by its itemID as a string when CommonUtil.isValidString accepts
     * it, otherwise by its promotion_url. A row with userViewed "0" is saved under that key and
     * then read back by the same key; a stored value other than "0" sets the item's saveDatabase
     * to "1", otherwise "0".
     */
    private void setAdapter()
    {
        // A null or empty list skips the read-state sync but still hides the shimmer, clears the
        // list and shows the empty view; onSuccessResponse already hides the shimmer.
        boolean hasItems = CommonUtil.isNonEmptyCollection(notificationList);
        {
            try {
                for (int i = 0; hasItems && i < notificationList.size(); i++) {
                    NotificationTable model = new NotificationTable();
                    // This key expression must match the one passed to findRecord below, or the
                    // lookup will not find the row just saved.
                    model.itemID = CommonUtil.isValidString(String.valueOf(notificationList.get(i).itemID)) ? String.valueOf(notificationList.get(i).itemID) : notificationList.get(i).promotion_url;
                    model.userViewed = "0";
                    model.save();
                    NotificationTable tableNotification = (NotificationTable) model.findRecord(CommonUtil.isValidString(String.valueOf(notificationList.get(i).itemID)) ? String.valueOf(notificationList.get(i).itemID) : notificationList.get(i).promotion_url);
                    if (!tableNotification.userViewed.equalsIgnoreCase("0")) {
                        notificationList.get(i).saveDatabase = "1";
                    } else {
                        notificationList.get(i).saveDatabase = "0";
                    }
                }
            } catch (WaveORMException | SQLiteException whe) {
                whe.printStackTrace();
            } finally {
                // Runs in finally so that the list or the empty view is shown even when the table
                // sync throws.
                shimmerRecyclerView.hideShimmerAdapter();
                if (notificationList != null && !notificationList.isEmpty()) {
                    NotificationAdapter adapter = new NotificationAdapter(getActivity(), this, notificationList);
                    shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    shimmerRecyclerView.setAdapter(adapter);
                } else {
                    // Setting a null adapter removes rows left from an earlier load before the
                    // empty message is shown.
                    shimmerRecyclerView.setAdapter(null);
                    emptyView.show("No notifications");
                }
            }
        }
    }

    /**
     * When offline, this only stops the refresh spinner and sends no request. Otherwise it needs
     * at least one identity: the access token if present, else the stored FCM token plus device
     * ID.
     */
    private void callAPI()
    {
        if(CommonUtil.isInternetConnectivityAvailable(getActivity()))
        {
            emptyView.hide();
            swipeRefresh.setRefreshing(true);
            shimmerRecyclerView.showShimmerAdapter();
            String fcmToken = CommonUtil.readPrefString(getActivity(), "PREF_FIREBASE_TOKEN");
            String userToken = CommonUtil.readPrefString(getActivity(), Constants.ACCESS_TOKEN);

            // Both tokens missing means no request can identify the user, so app data is cleared
            // and the method returns before any task is started.
            if(!CommonUtil.isValidString(fcmToken) && !CommonUtil.isValidString(userToken))
            {
                CommonUtil.showToast(getActivity(), getString(R.string.log_in_again));
                CommonUtil.clearAppData(getActivity());
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            // A logged-in user's access token takes precedence; only without it are the FCM token
            // and device ID sent.
            if(CommonUtil.isValidString(userToken)) {
                params.put(APIKeys.USER_TOKEN, userToken);
            } else {
                params.put("fcmToken", CommonUtil.readPrefString(getActivity(), "PREF_FIREBASE_TOKEN"));
                params.put(APIKeys.DEVICE_ID, CommonUtil.readPrefString(getActivity(), "PREF_DEVICE_ID"));
            }
            params.put("resourceType", Constants.RESOURCE_TYPE);
            params.put(APIKeys.DEVICE_TYPE, "android");
            // The API name "notificationDetails" is passed back to onSuccessResponse and
            // onErrorResponse along with the result.
            BackgroundTask task = new BackgroundTask(getActivity(), this, "notificationDetails", new APIRequestDetails("GET", "notificationDetails", null, params));
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        else
        {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void initializeUI()
    {
        RelativeLayout titleBack = view.findViewById(R.id.linear_notification_back);
        preloginLayout = view.findViewById(R.id.layout_pre_login);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        emptyView = view.findViewById(R.id.empty_view);
        RelativeLayout imgCross = view.findViewById(R.id.img_close_pre_log_in);
        shimmerRecyclerView = view.findViewById(R.id.shimmer_notification);
        rlReadAll = view.findViewById(R.id.tv_mark_read);
        // The shimmer placeholder appears at once, before callAPI starts the request.
        shimmerRecyclerView.showShimmerAdapter();
        swipeRefresh.setOnRefreshListener(this);
        titleBack.setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());
        imgCross.setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());

        TextView txvTitle = view.findViewById(R.id.pre_header_title);
        txvTitle.setText(getString(R.string.notification));

        TextView accessTitle = view.findViewById(R.id.pre_dscrp);
        accessTitle.setText(getString(R.string.access_notification));

        View btnLogin = view.findViewById(R.id.relative_log_in);
        // The login and buy-now buttons both go through MainActivity.goToLoginScreen, and
        // FRAGMENT_NAME selects the screen shown there, so they assume a MainActivity host.
        btnLogin.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        View btnBuyNow = view.findViewById(R.id.relative_buy_now);
        btnBuyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        emptyView.setPrimaryAction("Refresh", view -> callAPI());

        // Each stored row's itemID is passed to CommonUtil.updateNotificationCount, and setAdapter
        // then rebuilds the current list, re-reading every row's userViewed. The toast and the
        // rebuild sit in finally, so they happen even when listing the rows throws.
        rlReadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    List<NotificationTable> list = new NotificationTable().listAll();
                    if(list != null && !list.isEmpty()) {
                        for(NotificationTable model : list) {
                            CommonUtil.updateNotificationCount(model.itemID);
                        }
                    }

                } catch (WaveORMException whe) {
                    whe.printStackTrace();
                } finally {
                    CommonUtil.showToast(getActivity(),"Successfully read all notification!");
                    setAdapter();
                }
            }
        });

        // Counts rows whose userViewed is "0": zero greys out the mark-read control and makes it
        // unclickable, any other count shows it in blue and clickable. This runs once, when the
        // view is created.
        try {
            long notificationCount = new NotificationTable().getCount("userViewed=?", new String[]{"0"});
            if (notificationCount == 0) {
                rlReadAll.setTextAppearance(getActivity(), R.style.CustomTextStyleLightGrey_SemiBold_Medium);
                rlReadAll.setClickable(false);
                rlReadAll.setFocusable(false);
            } else {
                rlReadAll.setTextAppearance(getActivity(), R.style.CustomTextStyleBlue_SemiBold_Medium);
                rlReadAll.setClickable(true);
                rlReadAll.setFocusable(true);
            }
            Log.d("notificationCount", "total" + notificationCount);
        } catch (WaveORMException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores the MapsActivity map, search bar, header and bottom navigation that setData hid; a
     * MainActivity host gets nothing back here.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(getActivity() instanceof MapsActivity)
        {
            ((MapsActivity)getActivity()).showBottomNavigation();
            ((MapsActivity)getActivity()).showSearchBar();
            ((MapsActivity)getActivity()).showDefaultMap();
            ((MapsActivity)getActivity()).hideHeader(true);
        }
    }

    /**
     * The shimmer and spinner are stopped before parsing. A null parse result empties
     * notificationList; a parse exception leaves notificationList at its previous value.
     * setAdapter runs in every case.
     */
    @Override
    public void onSuccessResponse(Object result, String APIName)
    {
        shimmerRecyclerView.hideShimmerAdapter();
        swipeRefresh.setRefreshing(false);
        try
        {
            String strNotificationResponse = result.toString();
            // The anonymous TypeToken subclass captures the full NotificationResponse type for
            // Gson.
            final Type type = new TypeToken<NotificationResponse>()
            {
            }.getType();
            NotificationResponse response = new Gson().fromJson(strNotificationResponse, type);
            if(response != null) {
                notificationList = response.data;
            } else {
                notificationList = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        setAdapter();
    }

    /**
     * The server's error message goes into the empty view, and the current adapter is left as it
     * was.
     */
    @Override
    public void onErrorResponse(Status error, String APIName)
    {
        super.onErrorResponse(error, APIName);
        swipeRefresh.setRefreshing(false);
        shimmerRecyclerView.hideShimmerAdapter();
        emptyView.show(error.getMessage());
    }

    /**
     * Shows the pre-login layout when the user is not logged in; nothing here hides it again once
     * it has been shown.
     */
    public boolean isUserLoggedIn()
    {
        if(!CommonUtil.isUserLoggedIn(getActivity()))
        {
            preloginLayout.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void onRefresh()
    {
        callAPI();
    }

    @Override
    public void reloadActivity(String mCallingScreen) {

    }
}
