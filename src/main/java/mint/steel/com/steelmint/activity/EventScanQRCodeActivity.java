/*
 * Lets a logged-in user capture a contact from a QR code, either live through the camera fragment
 * or from an image picked from the gallery, then stores it locally and posts it to the server.
 * Scanned text is parsed as JSON into MyContacts and written to the contacts table with
 * isSaveServer 0. It is then uploaded by a BackgroundTask, and when the success callback returns
 * the saved IDs, the matching rows are set to isSaveServer 1. Without a login only a LoginPrompt
 * is shown, and reloadActivity re-runs the setup. The wanted torch state lives in isTorchOn and is
 * re-applied on resume.
 */
package mint.steel.com.steelmint.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.belrolio.Custom.WaveORMException;

import info.androidhive.barcode.BarcodeReader;

import java.io.FileNotFoundException;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.databases.TableMyContacts;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMActivity;
import mint.steel.com.steelmint.model.MyContacts;
import mint.steel.com.steelmint.model.ResponseSaveScannedQRCode;
import mint.steel.com.steelmint.model.SavedContact;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.BooleanSerializer;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintLog;

public class EventScanQRCodeActivity extends SMActivity implements View.OnClickListener, CallBackInterface,
        BarcodeReader.BarcodeReaderListener {

    private static final String TAG = "EventScanQR";
    private TextView mTitle;
    private LoginPrompt prompt = null;
    private BarcodeReader barcodeReader = null;
    private BarcodeDetector barcodeDetector;
    /**
     * Request code passed to startActivityForResult in openGallery and matched again in
     * onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    private MediaPlayer mp;
    /**
     * Holds the torch state the user asked for; onPause and onStop switch the torch off without
     * clearing this flag, so onResume switches it back on.
     */
    private boolean isTorchOn;
    private String mCameraId;
    private CameraManager mCameraManager;
    MyContacts myContacts;
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_qrcode_scan);
        setupActionBar();
        setTitle("Scan QR");
        setupActivity();
    }

    /**
     * Re-checks Constants.IS_USER_LOGGED_IN on each call, so reloadActivity can run it again; a
     * prompt from an earlier pass is hidden first. The scanner needs the camera2 CameraManager,
     * which exists from Lollipop (API 21), so older devices get a toast and the activity closes.
     * While logged out, setupScanner never runs and barcodeReader stays null.
     */
    private void setupActivity() {
        if (Constants.IS_USER_LOGGED_IN) {
            if (prompt != null)
                prompt.hide();
            initUI();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setupScanner();
            } else {
                Toast.makeText(this, "Your device doesn't support this feature", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            prompt = new LoginPrompt
                    .Builder(this)
                    .supplyBackPressToActivity(true)
                    .create();
            prompt.show();
        }
    }

    /**
     * The first camera ID from the list is kept for torch control; if listing fails, mCameraId
     * stays null. The detector accepts QR and Data Matrix codes, with the two format bit flags
     * ORed together, and is used only for gallery images. Live scans arrive through onScanned from
     * the fragment.
     */
    private void setupScanner() {
        isTorchOn = false;
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            mCameraId = mCameraManager.getCameraIdList()[0];
        } catch (CameraAccessException e1) {
            e1.printStackTrace();
        }
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment);
        barcodeDetector = new BarcodeDetector.Builder(getApplicationContext()).setBarcodeFormats(Barcode.QR_CODE | Barcode.DATA_MATRIX).build();
        myContacts = new MyContacts();
    }

    private void initUI() {
        findViewById(R.id.li_qr_code_btn).setOnClickListener(this);
        findViewById(R.id.li_panel_add_contact).setOnClickListener(this);
        findViewById(R.id.iv_gallery).setOnClickListener(this);
        findViewById(R.id.iv_flash).setOnClickListener(this);
        relativeLayout = findViewById(R.id.rl_main);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        mTitle = (TextView) toolbar.findViewById(R.id.txt_header_title);
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        setSupportActionBar(toolbar);
    }

    private void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The My QR Code and add-manually buttons open another screen and finish this one. The flash
     * button toggles only when the device reports a camera flash, and it flips isTorchOn after the
     * on or off call returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_qr_code_btn:
                startActivity(new Intent(this, EventMyQRCodeActivity.class));
                finish();
                break;
            case R.id.li_panel_add_contact:
                startActivity(new Intent(this, EventAddContactManuallyActivity.class));
                finish();
                break;
            case R.id.iv_gallery:
                openGallery();
                break;
            case R.id.iv_flash:
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    try {
                        if (isTorchOn) {
                            turnOffFlashLight();
                            isTorchOn = false;
                        } else {
                            turnOnFlashLight();
                            isTorchOn = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUtil.setSnackBar(this, relativeLayout,"Not Available Camera Flash in this device");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanned(Barcode barcode) {
        Log.e("onScanned: ", barcode.displayValue);
        barcodeReader.playBeep();
        runOnUiThread(() -> {
            SteelMintLog.d(TAG, "Scan Result : " + barcode.displayValue);
            MyContacts contact = getContactFromJson(barcode.displayValue);
            saveContact(contact);
        });
    }

    /**
     * The multiple-barcode, bitmap and scan-error callbacks of the listener are left empty, so
     * those events are ignored.
     */
    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
    }

    @Override
    public void onScanError(String s) {
    }

    @Override
    public void onCameraPermissionDenied() {
        CommonUtil.setSnackBar(this, relativeLayout,"Camera permission denied!");
        finish();
    }

    /**
     * Handles only successful gallery picks. The picked image is downsampled, then run through the
     * detector, and only the first detected code (valueAt(0)) is saved. The beep plays whether or
     * not a code was found. Detection failures are shown in the title text, and any exception
     * while loading or detecting shows a snackbar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE) {
            Bitmap bitmap;
            Uri originalUri = intent.getData();
            try {
                bitmap = decodeBitmapUri(EventScanQRCodeActivity.this, originalUri);
                if (barcodeDetector.isOperational() && bitmap != null) {
                    Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                    SparseArray<Barcode> barcodes = barcodeDetector.detect(frame);
                    barcodeReader.playBeep();
                    if (barcodes.size() != 0) {
                        runOnUiThread(() -> {
                            Log.d(TAG, "Scan result : " + barcodes.valueAt(0).displayValue);
                            // Overwrites the myContacts field; it becomes null when the text is
                            // not valid contact JSON, and saveContact then reports that case.
                            myContacts = getContactFromJson(barcodes.valueAt(0).displayValue);
                            saveContact(myContacts);
                        });
                    }
                    if (barcodes.size() == 0) {
                        mTitle.setText("No barcode could be detected. Please try again.");
                    }
                } else {
                    mTitle.setText("Detector initialisation failed");
                }
            } catch (Exception e) {
                CommonUtil.setSnackBar(this, relativeLayout,"Failed to load Image");
                Log.e(TAG, e.toString());
            }
        }
    }

    // Downsamples the picked image relative to a 600x600 target before decoding
    private Bitmap decodeBitmapUri(Context ctx, Uri uri) throws FileNotFoundException {
        int targetW = 600;
        int targetH = 600;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds set, only outWidth and outHeight are filled in and
        // no pixels are decoded, which is why a second stream is opened for the real decode.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(ctx.getContentResolver().openInputStream(uri), null, bmpFactoryOptions);
        int photoW = bmpFactoryOptions.outWidth;
        int photoH = bmpFactoryOptions.outHeight;
        // Integer division per side, taking the smaller ratio: a 3000x2000 photo gives min(5, 3) =
        // 3, which BitmapFactory rounds down to a power of two, so it samples by 2. An image under
        // 600 pixels on either side gives 0, which is treated as 1 (no downsampling).
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        bmpFactoryOptions.inJustDecodeBounds = false;
        bmpFactoryOptions.inSampleSize = scaleFactor;

        return BitmapFactory.decodeStream(ctx.getContentResolver().openInputStream(uri), null, bmpFactoryOptions);
    }

    private void openGallery() {
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            String[] mimeTypes = {"image/jpeg", "image/png"};
            photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(photoPickerIntent, PICK_IMAGE);
        } catch (Exception e) {
            CommonUtil.setSnackBar(this, relativeLayout, e.getMessage());
            Log.e(e.getClass().getName(), e.getMessage(), e);
        }
    }

    @Override
    public void onSuccessResponse(Object object, String resourceKey) {
        SteelMintLog.d("SavedScannedData", "savedScannedData" + object.toString());
        ResponseSaveScannedQRCode responseSaveScannedQrCode = (ResponseSaveScannedQRCode) object;
        List<SavedContact> contacts = responseSaveScannedQrCode.getData();
        if (contacts != null && !contacts.isEmpty()) {
            for (int i = 0; i < contacts.size(); i++) {
                SavedContact contact = contacts.get(i);
                if (contact != null) {
                    updateWhereClause(contact.getID(), contact.getEventID());
                }
            }
        }
    }

    @Override
    public void onErrorResponse(Status status, String resourceKey) {
        CommonUtil.setSnackBar(this, relativeLayout,status.getMessage());
    }

    /**
     * setTorchMode needs API 23 (M); below that, nothing happens and no sound plays. Errors are
     * only printed.
     */
    public void turnOnFlashLight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mCameraManager.setTorchMode(mCameraId,true);
                playOnOffSound();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void turnOffFlashLight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mCameraManager.setTorchMode(mCameraId,false);
                playOnOffSound();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Creates a new MediaPlayer for each toggle and releases it from its own completion listener;
     * the field only holds the latest one.
     */
    private void playOnOffSound() {
        mp = MediaPlayer.create(this, R.raw.flash_sound);
        mp.setOnCompletionListener(mp -> mp.release());
        mp.start();
    }

    @Override
    public void reloadActivity() {
        setupActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isTorchOn)
            turnOffFlashLight();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isTorchOn)
            turnOffFlashLight();

        if (barcodeReader != null)
            barcodeReader.pauseScanning();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTorchOn)
            turnOnFlashLight();

        if (barcodeReader != null)
            barcodeReader.resumeScanning();
    }

    /**
     * Upsert keyed on the pair contactID and eventID: an existing row is updated, otherwise a new
     * one is inserted, and the toast text differs. isSaveServer 0 marks the row as not yet sent;
     * updateWhereClause sets it to 1 after a successful upload. ORM errors are only printed, with
     * no toast.
     */
    private void saveToTable(MyContacts mycontact) {
        TableMyContacts tableMyContacts = new TableMyContacts();
        tableMyContacts.company = mycontact.getCompany();
        tableMyContacts.contactID = mycontact.getContactID();
        tableMyContacts.designation = mycontact.getDesignation();
        tableMyContacts.emailId = mycontact.getEmailId();
        tableMyContacts.name = mycontact.getName();
        tableMyContacts.eventID = mycontact.getEventID();
        tableMyContacts.flag = mycontact.getFlag();
        tableMyContacts.linkedIn = mycontact.getLinkedIn();
        tableMyContacts.metAtEvent = mycontact.getMetAtEvent();
        tableMyContacts.phoneno = mycontact.getPhoneno();
        tableMyContacts.remarks = mycontact.getRemarks();
        tableMyContacts.thumbImgLarge = mycontact.getThumbImgLarge();
        tableMyContacts.thumbImgSmall = mycontact.getThumbImgSmall();
        tableMyContacts.timestamp = mycontact.getTimestamp();
        tableMyContacts.isSaveServer = 0;

        try {
            long isContactExists = tableMyContacts.getCount("contactID=? AND eventID=?", new String[]{String.valueOf(mycontact.getContactID()), String.valueOf(mycontact.getEventID())});
            if (isContactExists > 0) {
                tableMyContacts.update("contactID=? AND eventID=?", new String[]{String.valueOf(mycontact.getContactID()), String.valueOf(mycontact.getEventID())});
                Toast.makeText(this, mycontact.getName() + " updated in your contact list", Toast.LENGTH_SHORT).show();
            } else {
                tableMyContacts.save();
                Toast.makeText(this, mycontact.getName() + " added in your contact list", Toast.LENGTH_SHORT).show();
            }

        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same BooleanSerializer is registered for both boxed Boolean and primitive boolean, so
     * both kinds of field parse the same way. Malformed JSON returns null, and so does an empty
     * string, since Gson returns null for empty input; saveContact treats null as an invalid QR
     * code.
     */
    private MyContacts getContactFromJson(String json) {
        try {
            BooleanSerializer serializer = new BooleanSerializer();
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Boolean.class, serializer);
            builder.registerTypeAdapter(boolean.class, serializer);
            return builder.create().fromJson(json, MyContacts.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs only when connectivity is available; otherwise nothing is sent and the row keeps
     * isSaveServer 0. The request runs on the thread-pool executor, and its result returns to
     * onSuccessResponse or onErrorResponse through this activity's CallBackInterface.
     */
    public void callSaveScanQrCode(String postJson) {
        if (CommonUtil.isInternetConnectivityAvailable(this,false)) {
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "events/scanned/save", postJson);
            BackgroundTask task = new BackgroundTask(this, this, "events/scanned/save", apiRequestDetails);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sets isSaveServer to 1 for the row matching both IDs; the two long values are written
     * straight into the SQL text. Errors are only printed.
     */
    private void updateWhereClause(long contactID, long eventID) {
        TableMyContacts tableMyContacts = new TableMyContacts();
        try {
            tableMyContacts.executeRawQuery(new String[]{
                    "UPDATE tbl_event_my_contacts SET isSaveServer = 1 WHERE  contactID=" + contactID + " AND eventID=" + eventID
            });
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves locally first, so the contact is kept even if the upload never happens, then uploads
     * it.
     */
    private void saveContact(MyContacts contact) {
        if (contact != null) {
            saveToTable(contact);
            callSaveScanQrCode(createContactUploadJson(this, contact));
        } else {
            Toast.makeText(this, "Invalid Contact details in QR code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the payload for one contact: {"qr":[{"ID":contactID,"remark":"No remark", event ID
     * key only when getEventID() is non-null}],"resourceType":..., token key: access token}. Being
     * public and static, it can be called without an instance.
     */
    public static String createContactUploadJson(Context context, MyContacts myContacts) {
        JsonObject dataJsonObj = new JsonObject();
        JsonArray contactArray = new JsonArray();
        JsonObject contactObject = new JsonObject();

        contactObject.addProperty("ID", myContacts.getContactID());
        contactObject.addProperty("remark", "No remark");
        if (myContacts.getEventID() != null) {
            contactObject.addProperty(APIKeys.EVENT_ID, myContacts.getEventID());
        }
        contactArray.add(contactObject);

        dataJsonObj.add("qr", contactArray);
        dataJsonObj.addProperty("resourceType", Constants.RESOURCE_TYPE);
        dataJsonObj.addProperty(APIKeys.USER_TOKEN, CommonUtil.getAccessToken(context));

        return dataJsonObj.toString();
    }

    /**
     * Same payload as the single-contact version, with one "qr" entry per contact; an empty list
     * gives an empty "qr" array.
     */
    public static String createContactUploadJson(Context context, List<MyContacts> myContactsList) {
        JsonObject dataJsonObj = new JsonObject();
        JsonArray contactArray = new JsonArray();

        for (MyContacts myContacts : myContactsList) {
            JsonObject contactObject = new JsonObject();
            contactObject.addProperty("ID", myContacts.getContactID());
            contactObject.addProperty("remark", "No remark");
            if (myContacts.getEventID() != null) {
                contactObject.addProperty(APIKeys.EVENT_ID, myContacts.getEventID());
            }
            contactArray.add(contactObject);
        }

        dataJsonObj.add("qr", contactArray);
        dataJsonObj.addProperty("resourceType", Constants.RESOURCE_TYPE);
        dataJsonObj.addProperty(APIKeys.USER_TOKEN, CommonUtil.getAccessToken(context));

        return dataJsonObj.toString();
    }

}
