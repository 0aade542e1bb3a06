/*
 * Shows the signed-in user's scanned event contacts, filling the list first from the local
 * contacts table and then from the server. When events/scanned is not yet marked cached, or on
 * reloadFragment, contacts stored locally but not yet flagged as saved on the server are posted to
 * events/scanned/save. Both the success and the error callback of that upload then request
 * events/scanned, and that result replaces the list. myContactsList and unsavedContacts are
 * rebuilt by getDataFromDB and shared by all of these paths. refreshDataset carries a flag from
 * the QR menu item to onResume, so the list is reread from the database on return. The url string
 * given to each BackgroundTask is the one the callbacks branch on to tell the two requests apart.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventAttendeesDetailsActivity;
import mint.steel.com.steelmint.activity.EventScanQRCodeActivity;
import mint.steel.com.steelmint.adapters.EventContactsAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableMyContacts;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.MyContacts;
import mint.steel.com.steelmint.model.ResponseMyContacts;
import mint.steel.com.steelmint.model.ResponseSaveScannedQRCode;
import mint.steel.com.steelmint.model.SavedContact;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CacheManager;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * A simple {@link Fragment} subclass.
 */
public class EventContactsFragment extends SMFragment implements EventItemClickListener, CallBackInterface, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeLayout;
    private EmptyView customEmptyView;
    /**
     * Set when the QR code menu item is chosen, and cleared in onResume once the list has been
     * reloaded from the database.
     */
    private boolean refreshDataset = false;
    private EventContactsAdapter adapter;
    /**
     * Contacts currently shown; getDataFromDB and the callbacks reassign it rather than changing
     * it in place, so the adapter only sees new data through updateDataList or clear.
     */
    private List<MyContacts> myContactsList;
    /**
     * Stored contacts whose isSaveServer flag is 0, built by getDataFromDB and sent by
     * callSaveScanQrCode; stays null until getDataFromDB first gets past the table read.
     */
    private ArrayList<MyContacts> unsavedContacts;

    public EventContactsFragment() {
        // Required empty public constructor
    }

    public static EventContactsFragment newInstance() {
        return new EventContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event_contacts, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        customEmptyView = view.findViewById(R.id.empty_view);
        swipeLayout = view.findViewById(R.id.swipe_refresh);

        customEmptyView.hide();


        swipeLayout.setOnRefreshListener(this);
        // When logged out the empty view's button launches login; otherwise it is a retry that
        // goes straight to the list request and skips the upload.
        customEmptyView.setPrimaryActionListener(v -> {
            if (!Constants.IS_USER_LOGGED_IN) {
                launchLogin();
                return;
            }

            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callMyContactsListAPI();
        });

        refreshDataset = false;

        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        myContactsList = new ArrayList<>();

        // getDataFromDB must run before the adapter is built below, because it replaces
        // myContactsList and the adapter is handed that reference. If events/scanned is already
        // marked cached, no request is made and the stored rows are shown as they are; otherwise
        // unsaved contacts are uploaded and the list is refetched.
        if (Constants.IS_USER_LOGGED_IN) {
            getDataFromDB();
            if (!CacheManager.isCached("events/scanned")) {
                swipeLayout.setRefreshing(true);
                callSaveScanQrCode();
            } else if (myContactsList.isEmpty()) {
                customEmptyView.show("No contacts added");
            }
        } else {
            customEmptyView.show("Please login to see your contacts", R.string.btn_lbl_login);
        }

        recyclerView.setAdapter(adapter = new EventContactsAdapter(getContext(), myContactsList, this));
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Rereads every row of the contacts table into a fresh myContactsList and unsavedContacts;
     * with no rows both end up empty. If listAll throws, the stack trace is printed and the
     * previous lists are left as they were.
     */
    private void getDataFromDB() {
        try {
            List<TableMyContacts> tableMyContacts = new TableMyContacts().listAll();
            myContactsList = new ArrayList<>();
            unsavedContacts = new ArrayList<>();

            if (tableMyContacts != null) {
                if (!tableMyContacts.isEmpty()) {
                    for (TableMyContacts table : tableMyContacts) {
                        MyContacts myContacts = MyContacts.fromTable(table);
                        myContactsList.add(myContacts);

                        // A value of 0 marks a contact the server has not confirmed;
                        // updateContactUploadStatus sets it to 1 once the server reports it saved.
                        if (table.isSaveServer == 0) {
                            unsavedContacts.add(myContacts);
                        }
                    }
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only records that the list must be reloaded later; returning false leaves the selection
        // unconsumed, so normal menu processing continues.
        if (item.getItemId() == R.id.menu_qr_code) {
            refreshDataset = true;
        }
        return false;
    }

    /**
     * Requests the server list of scanned contacts; when offline it only stops the refresh spinner
     * and leaves the shown list as it is.
     */
    public void callMyContactsListAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            APIRequestDetails apiRequestDetails = new APIRequestDetails(
                    "GET", "events/scanned", null, params);
            BackgroundTask backgroundTask = new BackgroundTask(getContext(), this, "events/scanned", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Pull-to-refresh only refetches the list and does not upload unsaved contacts first, unlike
     * reloadFragment and the first load.
     */
    @Override
    public void onRefresh() {
        if (Constants.IS_USER_LOGGED_IN) {
            if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                customEmptyView.hide();
                callMyContactsListAPI();
            } else {
                swipeLayout.setRefreshing(false);
            }
        } else {
            swipeLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please login to continue", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccessResponse(Object object, String url) {
        if (url.equals("events/scanned")) {
            // The server result replaces the list as a whole, so contacts held only locally are
            // not shown until getDataFromDB runs again.
            myContactsList = ((ResponseMyContacts) object).getData();
            swipeLayout.setRefreshing(false);

            // Marking the endpoint cached makes the next onCreateView show the stored rows instead
            // of calling the server again.
            CacheManager.setCached("events/scanned");

            if (myContactsList.isEmpty()) {
                customEmptyView.show("No contacts added");
                adapter.clear();
            } else {
                customEmptyView.hide();
                adapter.updateDataList(myContactsList);
            }
        } else if (url.equals("events/scanned/save")) {
            // Flags the contacts that the server reports as saved, then refetches the list
            // whatever the database update did.
            updateContactUploadStatus(((ResponseSaveScannedQRCode) object).getData());
            callMyContactsListAPI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to a Handler defers the reload until after onResume has returned. The flag is
        // checked inside the posted task, so a plain resume does no database work.
        new Handler().post(() -> {
            if (refreshDataset) {
                getDataFromDB();

                if (myContactsList.isEmpty()) {
                    customEmptyView.show("No contacts added");
                    adapter.clear();
                } else {
                    customEmptyView.hide();
                    adapter.updateDataList(myContactsList);
                }
                refreshDataset = false;
            }
        });

    }

    @Override
    public void onErrorResponse(Status status, String url) {
        // A failed upload still leads to a list fetch, so the screen shows server data; those
        // contacts keep isSaveServer at 0 and are sent again by a later upload.
        if (url.equals("events/scanned/save")) {
            callMyContactsListAPI();
        } else {
            swipeLayout.setRefreshing(false);
            // Any failure of the list request empties the screen and offers a refresh button,
            // which retries through the primary action listener.
            customEmptyView.show("No contacts added", R.string.btn_lbl_refresh);
            myContactsList = new ArrayList<>();
            adapter.clear();
        }
    }

    @Override
    public void reloadFragment() {
        if (Constants.IS_USER_LOGGED_IN) {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callSaveScanQrCode();
        } else {
            customEmptyView.show("Please login to see your contacts", R.string.btn_lbl_login);
        }
    }

    /**
     * With unsaved contacts present, the list fetch is chained from the upload callbacks; with
     * nothing to upload, the list is fetched directly.
     */
    private void callSaveScanQrCode() {
        if (CommonUtil.isInternetConnectivityAvailable(getContext(), true)) {
            if (unsavedContacts != null && !unsavedContacts.isEmpty()) {
                String paramString = EventScanQRCodeActivity.createContactUploadJson(getContext(), unsavedContacts);
                APIRequestDetails apiRequestDetails = new APIRequestDetails("POST",
                        "events/scanned/save", paramString);
                new BackgroundTask(getContext(), this,
                        "events/scanned/save", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Log.d("TAG", "callSaveScanQrCode: No contacts to upload");
                callMyContactsListAPI();
            }
        } else {
            swipeLayout.setRefreshing(false);

            // When offline, stored contacts stay visible; the message only appears when there is
            // nothing to show.
            if (myContactsList == null || myContactsList.isEmpty()) {
                customEmptyView.show("Unable to fetch contacts");
            }

        }

    }


    /**
     * Builds one UPDATE per saved contact, matching both contactID and eventID, and runs them
     * together; for two saved contacts the array holds two statements. Null or empty input changes
     * nothing. Any exception is printed and swallowed, which leaves those rows at isSaveServer 0.
     */
    private void updateContactUploadStatus(List<SavedContact> data) {
        try {
            if (data != null) {
                if (!data.isEmpty()) {
                    TableMyContacts tableMyContacts = new TableMyContacts();
                    String[] qryArray = new String[data.size()];

                    int i = 0;
                    for (SavedContact savedContact : data) {
                        qryArray[i] = "UPDATE tbl_event_my_contacts SET isSaveServer = 1 WHERE " +
                                " contactID=" + savedContact.getID() + " AND eventID=" + savedContact.getEventID();
                        Log.d("TAG", "Update query : " + qryArray[i]);
                        i++;
                    }

                    tableMyContacts.executeRawQuery(qryArray);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen in contact mode, passing the tapped contact under
     * KEY_GET_MY_CONTACTS.
     */
    @Override
    public void onEventContactItemClick(MyContacts myContacts) {
        Intent intent = new Intent(getActivity(), EventAttendeesDetailsActivity.class);
        intent.putExtra("is_attendee", false); // Its not attendee, use for my contact.
        intent.putExtra(IntentKeys.KEY_GET_MY_CONTACTS, myContacts);
        startActivity(intent);
    }
}
