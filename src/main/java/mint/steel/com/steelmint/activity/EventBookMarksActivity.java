/*
 * Shows the user's bookmarked events in a pull-to-refresh list. When logged in, onCreate first
 * fills eventList from the local bookmarks table, newest timeStamp first, gives it to the adapter,
 * and then requests "events/bookmark" through BackgroundTask. onSuccessResponse and
 * onErrorResponse receive the outcome and either replace the adapter data or show the empty view.
 * Logged-out users see an empty view whose button starts login, and reloadActivity, refresh and
 * the empty-view button all repeat the same login check before requesting. Tapping an event opens
 * EventDetailsActivity.
 */
package mint.steel.com.steelmint.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.UpcomingEventAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableEventsBookMarks;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.interfaces.SMActivity;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.ResponseEvent;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * Lists the events the logged-in user has bookmarked.
 */
public class EventBookMarksActivity extends SMActivity implements CallBackInterface , EventItemClickListener , SwipeRefreshLayout.OnRefreshListener {


    private UpcomingEventAdapter adapter;
    private EmptyView customEmptyView;
    private List<Event> eventList;
    private SwipeRefreshLayout swipeLayout;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_bookmarks);


        setupActionBar();
        setTitle("Event Bookmarks");

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        swipeLayout = findViewById(R.id.swipe_refresh);
        customEmptyView = findViewById(R.id.empty_view);
        // Hidden at start so cached rows show; the login check below or a server response decides
        // whether it appears.
        customEmptyView.hide();

        // The empty view's button retries the request with the spinner shown when logged in, and
        // otherwise starts login.
        customEmptyView.setPrimaryActionListener(v->{
            if(Constants.IS_USER_LOGGED_IN) {
                customEmptyView.hide();
                swipeLayout.setRefreshing(true);
                callEventListAPI();
            }else{
                launchLogin();
            }
        });

        swipeLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(decoration);

        recyclerView.setLayoutManager(layoutManager);

        // getDataFromDB replaces this list, and the adapter is built only afterwards, so it starts
        // with cached rows when logged in and an empty list otherwise.
        eventList = new ArrayList<>();
        if (Constants.IS_USER_LOGGED_IN) {
            getDataFromDB();
            swipeLayout.setRefreshing(true);
            callEventListAPI();
        }else{
            customEmptyView.show("Login to see your bookmarks :- " , R.string.btn_lbl_login);
        }


        adapter = new UpcomingEventAdapter(eventList, this, this,true);

        recyclerView.setAdapter(adapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_action_bar_event_menu, menu);

        // The bookmark icon is shown as selected because this is the bookmarks screen; choosing it
        // simply goes back.
        menu.findItem(R.id.menu_bookmark).setIcon(ContextCompat.getDrawable(this,R.drawable.ic_bookmark_selected));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case R.id.menu_qr_code:
                Intent intentqr = new Intent(this,EventScanQRCodeActivity.class);
                startActivity(intentqr);
                break;

            case R.id.menu_bookmark:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * setting up the action bar
     */
    private void setupActionBar() {
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        mActionBarToolbar.setTitle("");
        mTitle = (TextView) mActionBarToolbar.findViewById(R.id.txt_header_title);
        mActionBarToolbar.findViewById(R.id.relative_back).setOnClickListener(v -> onBackPressed());

        setSupportActionBar(mActionBarToolbar);
    }

    /**
     * set the Title of the ActionBar
     * @param title
     */
    private void setTitle(String title){
        mTitle.setText(title);
    }

    private void callEventListAPI() {

        // Without connectivity no request is made: the spinner stops and the cached list stays on
        // screen.
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            // Token-based base params plus section "event" and the bookmarked flag set to "1".
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(this));
            params.put("section", "event");
            params.put(APIKeys.EVENT_BOOKMARKED,"1");
            BackgroundTask task = new BackgroundTask(this, this, "events/bookmark",
                    new APIRequestDetails("GET", "events/bookmark", null, params));
            // The thread pool executor lets this request run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            swipeLayout.setRefreshing(false);
        }

    }
    @Override
    public void onEventItemClick(Event event) {
        Intent intent = new Intent(this, EventDetailsActivity.class);
        intent.putExtra(IntentKeys.KEY_GET_EVENT_ITEM, event);
        startActivity(intent);
    }

    private void getDataFromDB() {
        try {
            // Reads every stored bookmark with only an ordering argument, newest timeStamp first.
            List<TableEventsBookMarks> listEvents = (List<TableEventsBookMarks>) new TableEventsBookMarks().fetchRecords(null,null,null,null, "timeStamp DESC",null);

            eventList = new ArrayList<>();
            // A null or empty result leaves an empty list, so the screen waits for the server
            // response.
            if (listEvents != null && !listEvents.isEmpty()) {
                for (TableEventsBookMarks tableEvent : listEvents) {
                    Event event = Event.fromTable(tableEvent);
                    eventList.add(event);
                }
            }
        } catch (WaveORMException | SQLiteException e) {
            // A read error also leaves the list empty instead of stopping the screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Without a login, pulling down only stops the spinner and shows a toast.
        if(Constants.IS_USER_LOGGED_IN) {
            customEmptyView.hide();
            callEventListAPI();
        }else{
            swipeLayout.setRefreshing(false);
            Toast.makeText(this, "Login to continue...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        // Only responses tagged "events/bookmark" are handled; any other tag is ignored.
        if(tag.equals("events/bookmark")) {
            eventList = new ArrayList<>();
            // The server's list replaces the cached rows on screen; the local bookmarks table is
            // not written here.
            eventList = ((ResponseEvent) response).getData();
            swipeLayout.setRefreshing(false);

            // An empty server list clears the adapter and offers a refresh button in the empty
            // view.
            if (eventList.isEmpty()) {
                customEmptyView.show("No bookmarked events" , R.string.btn_lbl_refresh);
                adapter.clear();
            } else {
                customEmptyView.hide();
                adapter.updateData(eventList);
            }


        }
    }

    /**
     * Any error, whatever its tag, stops the spinner and clears the list, removing the cached rows
     * too.
     */
    @Override
    public void onErrorResponse(Status status, String tag) {
        swipeLayout.setRefreshing(false);
        customEmptyView.show("No bookmarked events" , R.string.btn_lbl_refresh);
        adapter.clear();
    }

    @Override
    public void reloadActivity() {

        // Logged in: hide the empty view and request again with the spinner showing; otherwise
        // clear the list and offer login.
        if(Constants.IS_USER_LOGGED_IN) {
            customEmptyView.hide();
            swipeLayout.setRefreshing(true);
            callEventListAPI();

        }else{
            customEmptyView.show("Please login to see your bookmarks" , R.string.btn_lbl_login);
            adapter.clear();
            swipeLayout.setRefreshing(false);
        }

    }

}
