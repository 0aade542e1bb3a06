/*
 * Shows the logged-in user's QR code card and keeps it current. setupActivity draws whatever copy
 * is in the local table, then starts a network refresh that reports through onSuccessResponse or
 * onErrorResponse. The anonymous onPostExecute raises an error when neither callback cleared
 * isRequestRunning. isShowingData records whether a card is already on screen. That flag decides
 * whether a failure replaces the card with the empty view or leaves the stored copy in place. The
 * empty view's retry button and reloadActivity both re-enter this flow.
 */
package mint.steel.com.steelmint.activity;

import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belrolio.Custom.WaveORMException;
import com.bumptech.glide.Glide;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.databases.TableMyQrCode;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMActivity;
import mint.steel.com.steelmint.model.MyQrCode;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * The user's own QR code, for other attendees to scan (opened from EventScanQRCodeActivity). The
 * last copy in tbl_event_my_qr_code is shown at once; "events/MyQrCode" is a typed tag, so
 * BackgroundTask stores the fresh copy there and it is read back on success. Guests get the login
 * prompt, and reloadActivity sets the screen up again after a login.
 */
public class EventMyQRCodeActivity extends SMActivity implements CallBackInterface {

    private TextView mTitle;
    private ImageView imgQrCode;
    private ImageView imgProfile;
    private TextView tvName;
    private TextView tvDesignation;
    private TextView tvCompany;
    private TextView tvQrCodeId;
    private ProgressBar progressBar;
    private EmptyView customEmptyView;
    /**
     * Kept so that a later setupActivity, after a login, can hide the same prompt it showed.
     */
    private LoginPrompt prompt = null;
    /**
     * Set once a copy has been drawn and never cleared; after that, errors and offline states
     * leave the card as it is.
     */
    private boolean isShowingData = false;
    /**
     * True from the start of a request until either callback runs; onPostExecute reads it to tell
     * whether a callback already happened.
     */
    private boolean isRequestRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_my_qrcode);
        setupActionBar();
        setTitle("My QR Code");

        imgQrCode = findViewById(R.id.iv_my_qr_code);
        imgProfile = findViewById(R.id.iv_profile);
        tvName = findViewById(R.id.tv_name);
        tvDesignation = findViewById(R.id.tv_designation);
        tvCompany = findViewById(R.id.tv_company);
        tvQrCodeId = findViewById(R.id.tv_qr_code_id);
        progressBar = findViewById(R.id.progress);
        customEmptyView = findViewById(R.id.empty_view);
        // Hidden at start so it does not cover a cached card; the retry action hides it again
        // before calling the API.
        customEmptyView.hide();
        customEmptyView.setPrimaryActionListener(v -> {
            customEmptyView.hide();
            callMyQrCodeAPI();
        });

        setupActivity();
    }

    private void setupActivity() {
        if (Constants.IS_USER_LOGGED_IN) {
            if (prompt != null) {
                prompt.hide();
            }
            // The cached copy is shown before the request so the screen is not empty while it
            // runs; showData ignores a null copy.
            showData(getDataFromDB());
            callMyQrCodeAPI();
        } else {
            prompt = new LoginPrompt
                    .Builder(this)
                    .supplyBackPressToActivity(true)
                    .create();
            prompt.show();
        }
    }

    private void callMyQrCodeAPI() {
        // Offline with a card already on screen, nothing happens; the empty view appears only when
        // there is nothing to show.
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // Set before the task starts so that onPostExecute can detect a missing callback.
            isRequestRunning = true;
            new BackgroundTask(this, this, Constants.API_GET_EVENT_MY_QR_CODE,
                    new APIRequestDetails("GET", Constants.API_GET_EVENT_MY_QR_CODE, null,
                            APIUtils.getParams(CommonUtil.getAccessToken(this)))) {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // BackgroundTask makes no callback when the request or the table write threw.
                    if (isRequestRunning) {
                        // Reuses the normal error path, which clears the flag and hides the
                        // progress bar.
                        onErrorResponse(new Status(Constants.CODE_UNKNOWN_ERROR, "Something went wrong"), Constants.API_GET_EVENT_MY_QR_CODE);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (!isShowingData) {
            customEmptyView.show("Please check your network", R.string.btn_lbl_refresh);
        }
    }

    /**
     * The newest stored copy; BackgroundTask appends one row per successful call.
     */
    private MyQrCode getDataFromDB() {
        try {
            // The newest row is read; an empty table gives null, and ORM or SQLite errors are
            // logged and also give null.
            TableMyQrCode table = (TableMyQrCode) new TableMyQrCode().getLastRecord();
            if (table != null) {
                return MyQrCode.fromTable(table);
            }
        } catch (WaveORMException | SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showData(MyQrCode qrCode) {
        if (qrCode == null) {
            return;
        }
        // From here on, failures keep this card instead of showing the empty view.
        isShowingData = true;
        customEmptyView.hide();
        tvName.setText(qrCode.getName());
        tvDesignation.setText(qrCode.getDesignation());
        tvCompany.setText(qrCode.getCompany());
        tvQrCodeId.setText(qrCode.getQrCodeId());
        // The profile photo loads only when a URL is present; otherwise the previous image stays.
        if (CommonUtil.isValidString(qrCode.getThumbImgLarge())) {
            Glide.with(this).load(qrCode.getThumbImgLarge()).into(imgProfile);
        }
        loadQrImage(qrCode.getMyQrCodeImage());
    }

    /**
     * The image comes as a URL (or data URI) or as bare Base64.
     */
    private void loadQrImage(String image) {
        if (!CommonUtil.isValidString(image)) {
            return;
        }
        // "http" covers both http and https URLs and "data:" covers inline images, both loaded by
        // Glide; anything else is treated as Base64 text.
        if (image.startsWith("http") || image.startsWith("data:")) {
            Glide.with(this).load(image).into(imgQrCode);
            return;
        }
        try {
            // Bad Base64 throws IllegalArgumentException, which is caught below; bytes that are
            // not an image make decodeByteArray return null, and the view is left unchanged.
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                imgQrCode.setImageBitmap(bitmap);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessResponse(Object object, String tag) {
        isRequestRunning = false;
        // A callback can arrive after the screen is closing; the flag is cleared first, but views
        // are then left alone.
        if (isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // The response object is not used; the fresh copy is read back from the table.
        MyQrCode qrCode = getDataFromDB();
        if (qrCode != null) {
            showData(qrCode);
        } else if (!isShowingData) {
            customEmptyView.show("QR code not available", R.string.btn_lbl_refresh);
        }
    }

    /**
     * A stored copy stays on screen; without one the message is shown with a retry button.
     */
    @Override
    public void onErrorResponse(Status status, String tag) {
        isRequestRunning = false;
        if (isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (!isShowingData) {
            customEmptyView.show(status.getMessage(), R.string.btn_lbl_refresh);
        }
    }

    @Override
    public void reloadActivity() {
        // Runs the whole setup again, so after a login it hides the prompt, shows the cache and
        // refreshes.
        setupActivity();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        mTitle = toolbar.findViewById(R.id.txt_header_title);
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        setSupportActionBar(toolbar);
    }

    private void setTitle(String title) {
        mTitle.setText(title);
    }
}
