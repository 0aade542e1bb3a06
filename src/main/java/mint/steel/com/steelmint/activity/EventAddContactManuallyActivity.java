/*
 * Lets the user find an event contact by typing its ID, preview the returned profile, and add it
 * to a local contacts table and to the server. A search (button or keyboard action) hides the
 * button, shows a progress bar and sends a GET to "events/QR" through BackgroundTask. Both server
 * calls report back to this activity through onSuccessResponse and onErrorResponse, which tell
 * them apart by their url string. The search result is held in myContacts and
 * isContactAlreadyExist, which the add button reads. Adding inserts a row with eventID 0 and
 * isSaveServer 0, then posts it to "events/scanned/save"; when the server confirms, the row's
 * isSaveServer is set to 1.
 */
package mint.steel.com.steelmint.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.belrolio.Custom.WaveORMException;

import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.databases.TableMyContacts;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.model.MyContacts;
import mint.steel.com.steelmint.model.ResponseSaveScannedQRCode;
import mint.steel.com.steelmint.model.ResponseSearchQrCode;
import mint.steel.com.steelmint.model.SavedContact;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.ReferenceWrapper;
import mint.steel.com.steelmint.util.SteelMintLog;

/**
 * The activity passes itself to BackgroundTask as the CallBackInterface, so every network result
 * comes back here on the callback methods below.
 */
public class EventAddContactManuallyActivity extends AppCompatActivity implements View.OnClickListener, CallBackInterface {


    private ImageView ivAddContacts,ivContactProfile,ivFlag;
    private TextView mTitle,txtContactName,txtDesignation,txtCompany;
    private RelativeLayout rlCheckOutScannedBtn;
    /**
     * Holds an empty contact until a search response replaces it; the add button saves and uploads
     * whatever this holds at click time.
     */
    private MyContacts myContacts;
    private CoordinatorLayout parentView;
    private View liTryAgainWithCameraBtn,liContactPanel;
    private TextInputLayout inputContactID;
    private ProgressBar progressBar;
    /**
     * True once the shown contact is in the local table or has just been added; each new search
     * result resets it and then sets it again from a row count.
     */
    private boolean isContactAlreadyExist=false;
    private Button btnSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_add_contact_manually);
        setupActionBar();
        setTitle("Add Contact Manually");
        initUI();
        myContacts=new MyContacts();

    }

    private void initUI() {
        View ivCross=findViewById(R.id.iv_crossIcon);
        ivCross.setOnClickListener(this);
        inputContactID =(TextInputLayout) findViewById(R.id.input_contact_id) ;

        liContactPanel=findViewById(R.id.li_contact_panel);

        ivContactProfile=(ImageView)findViewById(R.id.iv_speaker_dp);
        ivFlag=(ImageView)findViewById(R.id.iv_speaker_country_flag);

        txtContactName=(TextView)findViewById(R.id.tv_speaker_name);
        txtDesignation=(TextView)findViewById(R.id.tv_speaker_designation);
        txtCompany=(TextView)findViewById(R.id.tv_speaker_company);

        ivAddContacts=findViewById(R.id.iv_add_btn);

        rlCheckOutScannedBtn=findViewById(R.id.rl_checkout_your_contact);

        liTryAgainWithCameraBtn=findViewById(R.id.li_try_again_with);

        parentView=findViewById(R.id.parent_layout);
        progressBar=findViewById(R.id.progressBar);
        btnSearch=findViewById(R.id.btn_search);

        // Registers the same listener on the cross icon a second time; a view keeps only its
        // latest click listener, so a click still calls onClick once.
        findViewById(R.id.iv_crossIcon).setOnClickListener(this);
        ivAddContacts.setOnClickListener(this);
        rlCheckOutScannedBtn.setOnClickListener(this);
        liTryAgainWithCameraBtn.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // A key-down event or an IME action, which arrives with a null event, starts the search.
        // The matching key-up is not handled, so the search runs once per Enter press.
        inputContactID.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                btnSearch.performClick();
                return true;
            }
            return false;
        });

    }

    /**
     * The same "events/QR" string is both the request path and the url handed back to the
     * callbacks, and onSuccessResponse compares against it. When offline, no callback will run, so
     * the progress bar and button hidden by onClick are restored here.
     */
    public void searchMyContactsListAPI(String serial_id) {
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(this));
            params.put(APIKeys.EVENT_QR_CODE_ID, serial_id);
            APIRequestDetails apiRequestDetails = new APIRequestDetails("GET", "events/QR", null, params);
            BackgroundTask backgroundTask = new BackgroundTask(this, this, "events/QR", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            progressBar.setVisibility(View.GONE);
            btnSearch.setVisibility(View.VISIBLE);
        }
    }

    private void setupActionBar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Clears the toolbar's own title so only the custom header text view shows a title.
        toolbar.setTitle("");
        mTitle = toolbar.findViewById(R.id.txt_header_title);
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        setSupportActionBar(toolbar);
    }

    /**
     * Writes into the custom header view, not the activity title, so mTitle must already be set;
     * onCreate therefore calls setupActionBar before this.
     */
    private void setTitle(String Title) {
        mTitle.setText(Title);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_crossIcon:
                // Resets the form to its pre-search state: add icon, empty input, no error, and
                // the contact panel and checkout button hidden.
                ivAddContacts.setImageResource(R.drawable.ic_add_2_black);
                inputContactID.getEditText().setText("");
                inputContactID.setError("");
                inputContactID.setErrorEnabled(false);
                liContactPanel.setVisibility(View.GONE);
                rlCheckOutScannedBtn.setVisibility(View.GONE);
                break;

            case R.id.iv_add_btn:
                // Stops a second local row for the same contact; the flag comes from the count in
                // onSuccessResponse or from an earlier add.
                if(isContactAlreadyExist){
                    CommonUtil.setSnackBar(this, parentView,"Contact already added...");
                    return;
                }
                else {
                    ivAddContacts.setImageResource(R.drawable.ic_checked_green);
                    // The local row is written before the upload, with isSaveServer 0, so an
                    // upload that fails or never starts leaves the row marked as not sent. The
                    // flag is set even if the save throws.
                    saveToTable(myContacts);
                    isContactAlreadyExist = true;
                    String jsonParams = EventScanQRCodeActivity.createContactUploadJson(this, myContacts);
                    callSaveMyContactsListAPI(jsonParams);
                    CommonUtil.setSnackBar(this, parentView, myContacts.getName() + " added in your contact list");

                }
                break;

            case R.id.rl_checkout_your_contact:
                Intent openMyContcts=new Intent(getApplicationContext(),EventDashboardActivity.class);
                openMyContcts.putExtra(IntentKeys.KEY_GET_MY_CONTACTS,"myContacts");
                // Brings an existing dashboard instance to the front instead of stacking a new
                // one; the extra asks it to show the contacts list.
                openMyContcts.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(openMyContcts);
                finish();

                break;

            case R.id.li_try_again_with:
                onBackPressed();
                break;

            case R.id.btn_search:
                String contactId =  inputContactID.getEditText().getText().toString() ;       // Enter Contact ID
                if( CommonUtil.isValidString( contactId ) ){
                    progressBar.setVisibility(View.VISIBLE);
                    // v is the search button itself; hiding it blocks a second search until a
                    // callback or the offline branch shows it again.
                    v.setVisibility(View.GONE);
                    searchMyContactsListAPI( contactId );
                    inputContactID.setError( null );
                    inputContactID.setErrorEnabled( false );
                }else {
                    inputContactID.setErrorEnabled( true );
                    // When CommonUtil.isValidString rejects the text, only the error is shown and
                    // no request starts; the keyboard is hidden in both cases.
                    inputContactID.setError("Enter valid Contact ID");
                }
                CommonUtil.hideSoftKeyboard( inputContactID.getEditText() , this);
                break;
        }

    }


    @Override
    public void onSuccessResponse(Object responseObject, String url) {

        // Runs for save responses as well, so the search button reappears after either call.
        progressBar.setVisibility(View.GONE);
        btnSearch.setVisibility(View.VISIBLE);
        if (url.equals("events/QR")){
            SteelMintLog.d("SearchContact","response"+responseObject.toString());
            // A Status object here means no contact came back, so the preview panel is hidden.
            if (responseObject instanceof Status) {
                liContactPanel.setVisibility(View.GONE);
                return;
            }

            myContacts = ((ResponseSearchQrCode) responseObject).getData();

            // A contact without a name is treated the same as no result.
            if (myContacts.getName() == null || myContacts.getName().isEmpty()) {
                liContactPanel.setVisibility(View.GONE);
                return;
            } else {

                isContactAlreadyExist=false;

                liContactPanel.setVisibility(View.VISIBLE);
                txtContactName.setText(myContacts.getName());
                txtCompany.setText(myContacts.getCompany());
                txtDesignation.setText(myContacts.getDesignation());

                String imageExtra=myContacts.getThumbImgSmall();
                if(imageExtra!=null) {
                    Glide.with(this).load(myContacts.getThumbImgSmall()).into(ivContactProfile);
                }
                // The lambda reads myContacts when clicked, so it opens the large image of the
                // most recent search result, and only when that path passes isValidString.
                ivContactProfile.setOnClickListener((view) -> {
                    if (CommonUtil.isValidString(myContacts.getThumbImgLarge())) {

                        Intent openDialog = new Intent(EventAddContactManuallyActivity.this, SlidingDetailsActivity.class);
                        openDialog.putExtra("imagepath", myContacts.getThumbImgLarge());
                        startActivity(openDialog);
                    }
                });

                ivFlag.setImageBitmap(ReferenceWrapper.getInstance(this).getFlagImageToCountryCode(myContacts.getFlag()));

                try {
                    TableMyContacts tableMyContacts = new TableMyContacts();
                    // Uses the same contactID and eventID 0 that saveToTable writes. For example,
                    // a count of 1 shows the green check and sets the flag to true, while 0 shows
                    // the add icon and leaves the flag false.
                    long countContactsAlreadyExist = tableMyContacts.getCount("contactID=? AND eventID=?", new String[]{String.valueOf(myContacts.getContactID()), "0"});
                    ivAddContacts.setImageResource(countContactsAlreadyExist > 0 ? R.drawable.ic_checked_green : R.drawable.ic_add_2_black);
                    isContactAlreadyExist =  countContactsAlreadyExist > 0 ? true : false;
                } catch (WaveORMException e) {
                    e.printStackTrace();
                    // On a database error the add icon is shown and the flag stays false from the
                    // reset above, so the user can still add the contact.
                    ivAddContacts.setImageResource(R.drawable.ic_add_2_black);
                }

            }
        }else {
            // Mark the contacts confirmed by the server as saved

            ResponseSaveScannedQRCode contactResponseSaveScannedQRCode
                    =(ResponseSaveScannedQRCode)responseObject;
            // A null or empty list leaves every local row unchanged.
            List<SavedContact> savedContactList=contactResponseSaveScannedQRCode.getData();
            if(savedContactList==null || savedContactList.isEmpty())
                return;
            for(int i=0;i<savedContactList.size();i++){
                SavedContact savedContact=savedContactList.get(i);
                if(null!=savedContact){
                    long contactID=savedContact.getID();
                    // Each confirmed ID is marked as saved on its own; null entries in the list
                    // are skipped.
                    updateWhereClause(contactID);
                }
            }

        }
    }

    @Override
    public void onErrorResponse(Status status, String url) {

        progressBar.setVisibility(View.GONE);
        btnSearch.setVisibility(View.VISIBLE);
        CommonUtil.setSnackBar(this, parentView,status.getMessage());
    }

    /**
     * Copies the contact into a new table row. eventID is fixed at 0 to match the search count and
     * the update query, and isSaveServer 0 marks the row as not yet confirmed by the server. The
     * finally block shows the checkout button even when the save throws.
     */
    private void saveToTable(MyContacts myContacts) {

        TableMyContacts tableMyContacts = new TableMyContacts();

        tableMyContacts.company = myContacts.getCompany();
        tableMyContacts.contactID = myContacts.getContactID();
        tableMyContacts.designation = myContacts.getDesignation();
        tableMyContacts.emailId = myContacts.getEmailId();
        tableMyContacts.name = myContacts.getName();
        tableMyContacts.eventID = 0;
        tableMyContacts.flag = myContacts.getFlag();
        tableMyContacts.linkedIn = myContacts.getLinkedIn();
        tableMyContacts.metAtEvent = myContacts.getMetAtEvent();
        tableMyContacts.phoneno = myContacts.getPhoneno();
        tableMyContacts.remarks = myContacts.getRemarks();
        tableMyContacts.thumbImgLarge = myContacts.getThumbImgLarge();
        tableMyContacts.thumbImgSmall = myContacts.getThumbImgSmall();
        tableMyContacts.timestamp = myContacts.getTimestamp();
        tableMyContacts.isSaveServer=0;


        try {
            tableMyContacts.save();
        } catch (WaveORMException e) {
            e.printStackTrace();
        }finally {
            rlCheckOutScannedBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, EventScanQRCodeActivity.class));
        finish();
    }

    public void callSaveMyContactsListAPI(String jsonParams ) {
        if (CommonUtil.isInternetConnectivityAvailable(this,false)  ) {
            // Nothing is sent when offline and no callback follows, so the row keeps isSaveServer
            // 0.
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "events/scanned/save", jsonParams);
            BackgroundTask backgroundTask = new BackgroundTask(this, this, "events/scanned/save", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }
    /**
     * Builds raw SQL by appending the numeric ID; for example, contactID 42 gives "WHERE
     * contactID=42 AND eventID=0", the same match the count query uses. A failure is only printed,
     * and the row stays at 0.
     */
    private void updateWhereClause(long contactID) {

        String updateIsSaveServerWhereClaus="UPDATE tbl_event_my_contacts " +
                "SET isSaveServer = 1 " +
                "WHERE  contactID="+contactID+" AND eventID=0";

        String query[]=new String[1];
        query[0]=updateIsSaveServerWhereClaus;

        TableMyContacts tableMyContacts = new TableMyContacts();
        try {
            tableMyContacts.executeRawQuery(query);
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }
}
