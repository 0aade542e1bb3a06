/*
 * Shows one tender's details and lets a logged-in user add or remove a countdown alert on it. The
 * tender arrives either as a serialized TenderListingResponse.Data in the arguments or, when
 * opened from a notification, by posting its item ID to tenders/details; both routes end in
 * setData, which fills the views and picks which bell icon shows. Network calls run through
 * BackgroundTask with this fragment as callback, and onSuccessResponse switches on the endpoint
 * string passed as the tag. The bell tap, the plus/minus buttons and submit share daysDiff and the
 * day-count text, so the bell handler must run before the plus button has a real upper bound. On
 * pause, the alert flag and item ID are handed to the target fragment.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.adapters.CalenderAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.SetAlertRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.model.TendersListingRequest;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Acts as its own click listener: plain views are routed through the ID switch in onClick, while
 * login, buy-now and both bell icons get lambdas in clickListeners.
 */
public class TenderDetailsFragment extends SuperFragment implements View.OnClickListener {

    private static final String TAG = TenderDetailsFragment.class.getName();
    /**
     * Root of the inflated layout; every findViewById in initializeUI searches it, so it must be
     * assigned before initializeUI runs.
     */
    View view, maps, backButton, background;
    RecyclerView alertRecycler;
    CalenderAdapter calenderAdapter;
    AppBarLayout appBarLayout;
    RelativeLayout layoutAlert, buyNow, logIn, close, somethingWentWrong;
    RelativeLayout preloginLayout, submitAlert;
    TextView preloginTitle, preloginDescription;
    private SteelMintTextView txtTitle, txtDueDate, txtNumberOfDaysLeft, txtTenderType, txtCompanyName;
    private SteelMintTextView txtQuantity, txtAddress, txtOpeningDate, txtGrade, txtPublishDate, txtName, txtPhone, increaseAlertDays, decreseAlertDays;
    private SteelMintTextView txtEmail, txtDesignation, txtDays, txtAlertDays, txtAlertNumberOFdays, alertMessageSet;
    private ImageView imgTender, imgDownload;
    ImageView activeAlert, closeAlert;
    private ImageView imgAlert;
    RelativeLayout alertHead;
    LinearLayout setAlertLayout, alertSet, alertsetSuccessLinear;
    /**
     * Set only on the notification route; the back button reads it to decide between popping and
     * going home.
     */
    private boolean isDeepLink;
    /**
     * Item ID sent to tenders/details, alerts/add and delete/items and reported in onPause; it
     * comes from the bundle's "itemID" string or from data.itemID.
     */
    private int itemId;

    /**
     * Tender shown on screen; it stays null until the bundle or the tenders/details response
     * supplies it, and most handlers read it at tap time.
     */
    TenderListingResponse.Data data;

    private ProgressDialog progressDialog;
    /**
     * Analytics prefix from the arguments; the login and buy-now handlers append "_log_in" or
     * "_buy_now" to it.
     */
    private String parentEvent;

    /**
     * Mirrors which bell icon is visible. setData sets it from data.isSetAlert, successful add and
     * delete responses flip it, and onPause reports it.
     */
    private boolean isSetAlert;
    private boolean isAllPermissionGiven;
    private int PERMISSION_REQUEST = 100;
    /**
     * Upper bound for the increase button, parsed from daysToGoVal only when the inactive bell is
     * tapped; it starts at 0 and keeps its old value if parsing fails.
     */
    long daysDiff = 0;

    /**
     * Order matters: views are bound before getDataFromBundle writes text into them, and listeners
     * are attached last. The bottom bar is hidden only when the host is MainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {
        view = inflater.inflate(R.layout.fragment_tender_details, container, false);
        if (getActivity() instanceof MainActivity) {

            ((MainActivity) getActivity()).hideBottomNavigation();
        }
        initializeUI();
        getDataFromBundle();
        clickListeners();
        return view;
    }

    /**
     * Chooses the data route. A bundle holding the "NOTIFICATION_DATA" key means only an ID is
     * known, so the tender is fetched; otherwise the serialized tender is used as is.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentEvent = bundle.getString("parent_event");
            if (bundle.containsKey("NOTIFICATION_DATA")) {
                // The ID arrives as a String and is parsed, so "42" gives itemId 42; a non-numeric
                // value throws a NumberFormatException out of onCreateView, as nothing here
                // catches it.
                itemId = Integer.valueOf((String) bundle.get("itemID"));
                callAPI();
                isDeepLink = true;

            } else {
                data = (TenderListingResponse.Data) bundle.getSerializable("TENDERS_DATA");
                if (data != null) {
                    itemId = data.itemID;
                    // The tender object is kept for logged-out users, but views are filled only
                    // when logged in; after login, reloadActivity refetches from the server
                    // instead of calling setData.
                    if (CommonUtil.isUserLoggedIn(getActivity())) {
                        setData();
                    }
                }
            }
        }

        // Runs for both routes, so a logged-out user gets the pre-login panel with the app bar
        // hidden whatever the bundle held. The literal title here replaces the string resource set
        // in initializeUI.
        if (!CommonUtil.isUserLoggedIn(getActivity())) {
            preloginTitle.setText("Tender");
            preloginDescription.setText(getActivity().getResources().getString(R.string.access_tender_single));
            preloginLayout.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).hideBottomNavigation();
            appBarLayout.setVisibility(View.GONE);

        } else {
            appBarLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Does nothing when there is no connectivity. The endpoint string doubles as the task tag,
     * which is how onSuccessResponse routes the reply. The activity progress bar shown here is
     * hidden by the details success case, the catch block, onErrorResponse or onPause.
     */
    private void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getContext(), true)) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showProgressBar();
            }
            TendersListingRequest tendersListingRequest = new TendersListingRequest(itemId);
            // Request body is the JSON of the item ID wrapper; the stored access token goes in as
            // request params.
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "tenders/details", APIUtils.getJson(tendersListingRequest), APIUtils.getParams(CommonUtil.getAccessToken(getContext())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "tenders/details", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Binds every view reference once per inflation; the pre-login texts set at the end are
     * defaults that getDataFromBundle may overwrite.
     */
    private void initializeUI() {
        txtTitle = (SteelMintTextView) view.findViewById(R.id.txt_title_tender);
        txtDueDate = (SteelMintTextView) view.findViewById(R.id.txt_due_date);
        txtNumberOfDaysLeft = (SteelMintTextView) view.findViewById(R.id.txt_tender_days_left);
        txtDays = (SteelMintTextView) view.findViewById(R.id.txt_tender_days);
        txtTenderType = (SteelMintTextView) view.findViewById(R.id.txt_tender_type);
        txtCompanyName = (SteelMintTextView) view.findViewById(R.id.txt_company_name);
        txtQuantity = (SteelMintTextView) view.findViewById(R.id.txt_quantity);
        txtAddress = (SteelMintTextView) view.findViewById(R.id.txt_location);
        txtOpeningDate = (SteelMintTextView) view.findViewById(R.id.txt_opening_date);
        txtGrade = (SteelMintTextView) view.findViewById(R.id.txt_grade);
        txtPublishDate = (SteelMintTextView) view.findViewById(R.id.txt_publish_date);
        txtName = (SteelMintTextView) view.findViewById(R.id.txt_name);
        txtPhone = (SteelMintTextView) view.findViewById(R.id.txt_phone);
        txtEmail = (SteelMintTextView) view.findViewById(R.id.txt_email);
        txtDesignation = (SteelMintTextView) view.findViewById(R.id.txt_designation);
        maps = view.findViewById(R.id.tender_open_maps);
        imgTender = (ImageView) view.findViewById(R.id.img_tender);
        imgDownload = view.findViewById(R.id.img_download);
        imgAlert = (ImageView) view.findViewById(R.id.img_alert);
        backButton = view.findViewById(R.id.relative_back);
        submitAlert = (RelativeLayout) view.findViewById(R.id.submit_alert_btn);
        closeAlert = (ImageView) view.findViewById(R.id.close_icon);
        background = view.findViewById(R.id.background_alert);
        layoutAlert = (RelativeLayout) view.findViewById(R.id.alert_popup);
        setAlertLayout = (LinearLayout) view.findViewById(R.id.alert_tender_input);
        alertSet = (LinearLayout) view.findViewById(R.id.alert_set);
        txtAlertDays = (SteelMintTextView) view.findViewById(R.id.txt_day_or_days);
        txtAlertNumberOFdays = (SteelMintTextView) view.findViewById(R.id.txt_number_of_days);
        decreseAlertDays = (SteelMintTextView) view.findViewById(R.id.decrease_days);
        increaseAlertDays = (SteelMintTextView) view.findViewById(R.id.increase_days);
        preloginLayout = (RelativeLayout) view.findViewById(R.id.layout_pre_login);
        close = (RelativeLayout) view.findViewById(R.id.img_close_pre_log_in);
        preloginTitle = (TextView) view.findViewById(R.id.pre_header_title);
        preloginDescription = (TextView) view.findViewById(R.id.pre_dscrp);
        activeAlert = view.findViewById(R.id.img_alert_on);
        alertHead = (RelativeLayout) view.findViewById(R.id.alertheading);
        alertsetSuccessLinear = view.findViewById(R.id.alert_set_success);
        preloginTitle.setText(getString(R.string.tenders));
        preloginDescription.setText(getString(R.string.access_tender_single));
        buyNow = (RelativeLayout) view.findViewById(R.id.relative_buy_now);
        logIn = (RelativeLayout) view.findViewById(R.id.relative_log_in);
        somethingWentWrong = (RelativeLayout) view.findViewById(R.id.something_wrong);
        alertMessageSet = (SteelMintTextView) view.findViewById(R.id.alert_message_set);
        appBarLayout = view.findViewById(R.id.appBar1);

    }

    /**
     * Fills every detail view from data and syncs the bell state. On the notification route this
     * runs inside onSuccessResponse's try block, so any exception thrown here lands in that catch
     * and shows the error panel.
     */
    private void setData() {
        // Re-derives itemId so it matches the tender now shown, including one that has just
        // arrived from the server.
        itemId = data.itemID;

        txtTitle.setText(data.title);

        try {
            // daysToGoVal is text; " 12 " trims and parses to 12 and is shown as "12". A
            // non-numeric value only logs, leaving the days-left view as it was.
            String str = data.daysToGoVal.trim();
            long result = Long.parseLong(str);
            txtNumberOfDaysLeft.setText(String.valueOf(result));
        } catch (NumberFormatException nfe) {
            System.out.println("NumberFormatException: " + nfe.getMessage());
        }

        txtDueDate.setText(data.dueDate);
        txtTenderType.setText(data.type);
        txtCompanyName.setText(data.company);
        txtQuantity.setText(data.quantity);
        // When there is no contact record, the address view is cleared by passing null.
        txtAddress.setText(data.contactID != null ? data.contactID.address : null);
        txtOpeningDate.setText(data.openingDate);
        txtGrade.setText(data.grade);
        txtPublishDate.setText(data.datePublished);
        if (data.contactID != null) {
            txtName.setText(data.contactID.name);
            // Phone and email are formatted through the underline_text string resource, so they
            // read as tappable links.
            txtPhone.setText(getString(R.string.underline_text, data.contactID.phone));
            txtEmail.setText(getString(R.string.underline_text, data.contactID.email));
            txtDesignation.setText(data.contactID.designation);
        }
            // Compared case-insensitively with "y"; any other value, such as "n", shows the
            // inactive bell and clears isSetAlert.
            if (data.isSetAlert.equalsIgnoreCase("y")) {
                activeAlert.setVisibility(View.VISIBLE);
                imgAlert.setVisibility(View.GONE);
                isSetAlert = true;
            } else {
                isSetAlert = false;
                activeAlert.setVisibility(View.GONE);
                imgAlert.setVisibility(View.VISIBLE);
            }


        if (CommonUtil.isValidString(data.imageURL)) {
            Picasso.get().load(data.imageURL).into(imgTender);
        }

        // The download icon shows only for a valid document string that is not the literal
        // "hidden", in any letter case.
        if (CommonUtil.isValidString(data.document) && !(data.document.equalsIgnoreCase("hidden"))) {
            imgDownload.setVisibility(View.VISIBLE);
        } else {
            imgDownload.setVisibility(View.GONE);
        }


        // Opens the full-screen image activity. The path is read when tapped and falls back to an
        // empty string when the tender has no valid image URL.
        imgTender.setOnClickListener(v -> {
            String imagepath = "";
            if (CommonUtil.isValidString(data.imageURL))
                imagepath = data.imageURL;


            Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
            intent.putExtra("imagepath", imagepath);
            startActivity(intent);
        });
    }

    /**
     * Registered during onCreateView, possibly before data exists, so the handlers that use data
     * read it only when tapped.
     */
    private void clickListeners() {
        txtPhone.setOnClickListener(this);
        txtEmail.setOnClickListener(this);
        maps.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeAlert.setOnClickListener(this);

        submitAlert.setOnClickListener(this);
        background.setOnClickListener(this);
        decreseAlertDays.setOnClickListener(this);


        increaseAlertDays.setOnClickListener(this);

        close.setOnClickListener(this);
        logIn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The event is sent and passed on only when parentEvent is valid; a prefix "tenders"
            // becomes "tenders_log_in".
            if (CommonUtil.isValidString(parentEvent)) {
                Tracker.sendEvent(parentEvent + "_log_in");
                bundle.putString("parent_event", parentEvent + "_log_in");
            }
            // Login and buy-now both go through goToLoginScreen and differ only in the
            // FRAGMENT_NAME they carry.
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);
        });
        buyNow.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            if (CommonUtil.isValidString(parentEvent)) {
                Tracker.sendEvent(parentEvent + "_buy_now");
                bundle.putString("parent_event", parentEvent + "_buy_now");
            }
            ((MainActivity) getActivity()).goToLoginScreen(getActivity(), bundle);

        });
        // Opens the alert picker. The remaining days are parsed into the shared daysDiff, which
        // later caps the plus button; daysToGoVal "5" gives daysDiff 5 and a counter starting at
        // 0.
        imgAlert.setOnClickListener(v -> {


            try {
                String str = data.daysToGoVal.trim();
                daysDiff = Long.parseLong(str);
            } catch (NumberFormatException nfe) {
                System.out.println("NumberFormatException: " + nfe.getMessage());
            }
            txtAlertDays.setText("day");
            // A tender with zero or negative days left cannot take an alert, so only a toast is
            // shown and the popup stays closed.
            if (daysDiff <= 0) {
                CommonUtil.showToast(getActivity(), getString(R.string.tender_already_expired));
            } else {
                // The counter is reset to 0 each time the popup opens, so an earlier selection is
                // not carried over.
                txtAlertNumberOFdays.setText(String.valueOf(0));
                layoutAlert.setVisibility(View.VISIBLE);

                // Slides the popup up from 1000 pixels below to its place over one second;
                // fillAfter keeps it at the end position.
                Animation animate = new TranslateAnimation(0, 0, 1000, 0);
                animate.setDuration(1000);
                animate.setFillAfter(true);
                // Hides the success section so the input form is what appears.
                alertSet.setVisibility(View.GONE);
               layoutAlert.startAnimation(animate);
                layoutAlert.setVisibility(View.VISIBLE);
                background.setVisibility(View.VISIBLE);
            }
        });
        // The active bell offers removal, passing the shared item ID with the "tender" category.
        activeAlert.setOnClickListener(v ->
                deleteAlert(itemId, "tender"));



    }

    /**
     * Dispatches on view ID; each case below matches one view registered with this listener in
     * clickListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                // Slides the popup 1000 pixels down while it is set to GONE and hides the dim
                // background with it.
                Animation animate = new TranslateAnimation(0, 0, 0, 1000);
                animate.setDuration(1000);
                animate.setFillBefore(true);
                layoutAlert.startAnimation(animate);
                layoutAlert.setVisibility(View.GONE);
                background.setVisibility(View.GONE);
                break;
            case R.id.submit_alert_btn:
                // Days left are parsed again at submit time, so a count above the current value is
                // rejected even if daysDiff is older.
                long daysLeft = 0;
                try {
                    String str = data.daysToGoVal.trim();
                     daysLeft = Long.parseLong(str);
                } catch (NumberFormatException nfe) {
                    System.out.println("NumberFormatException: " + nfe.getMessage());
                }
                // With daysToGoVal "5", choosing 6 shakes the popup and keeps it open, while
                // choosing 3 sends the alert. The popup then closes at once, before the server
                // answers.
                if (Integer.parseInt(txtAlertNumberOFdays.getText().toString()) > daysLeft) {
                    AnimationUtility.shakeView(layoutAlert, getActivity());
                } else {

                    setAlert();
                    Animation animate1 = new TranslateAnimation(0, 0, 0, 1000);
                    animate1.setDuration(1000);
                    animate1.setFillBefore(true);
                    layoutAlert.startAnimation(animate1);
                    layoutAlert.setVisibility(View.GONE);
                    background.setVisibility(View.GONE);
                }
                break;
            case R.id.txt_phone:
                // setData allows contactID to be null, and on the notification path data may not
                // be loaded yet. In either case the tap does nothing.
                if (data == null || data.contactID == null) break;
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + data.contactID.phone));
                startActivity(call);
                break;
            case R.id.txt_email:
                if (data == null || data.contactID == null) break;
                // The message/rfc822 type narrows the chooser to email apps; the subject is the
                // title and the body is data.toString().
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{data.contactID.email});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, data.title);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, data.toString());
                intent.setType("message/rfc822");
                startActivity(intent);
                break;
            case R.id.tender_open_maps:
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "TenderMapFragment");
                // Hands the whole tender object as it stands to the map screen under the same key
                // used for incoming arguments.
                bundle.putSerializable("TENDERS_DATA", data);
                ((MainActivity) getActivity()).goToActivityWithoutFinish(getContext(), bundle, MapsActivity.class);
                break;
            case R.id.img_download:
                downloadFile();
                break;
            case R.id.relative_back:
                if (!isDeepLink) {
                    getActivity().onBackPressed();
                } else {
                    // Opened from a notification: there is no back stack, go to home instead
                    HomeFragment homeFragment = new HomeFragment();
                    ((MainActivity) getActivity()).gotoFragment(homeFragment, null, null, getActivity());
                }
                break;
            // Minus floors at 0: 3 becomes 2 and shows "days", while 1 becomes 0 and shows "day".
            case R.id.decrease_days:
                int numberOfDays = Integer.parseInt(txtAlertNumberOFdays.getText().toString());
                numberOfDays = numberOfDays - 1;

                if (numberOfDays > 0) {
                    txtAlertDays.setText("days");
                } else {
                    txtAlertDays.setText("day");
                    numberOfDays = 0;
                }
                txtAlertNumberOFdays.setText(String.valueOf(numberOfDays));

                break;

            // Plus is capped by daysDiff from the last bell tap: with daysDiff 5, tapping at 5
            // changes nothing, and from 0 it shows 1 "day"; the else branch only sets the singular
            // label.
            case R.id.increase_days:
                int days = Integer.parseInt(txtAlertNumberOFdays.getText().toString());
                days = days + 1;

                if (days <= daysDiff) {

                    if (days > 1) {
                        txtAlertDays.setText("days");
                    } else {
                        txtAlertDays.setText("day");
                        days = 1;
                    }
                    txtAlertNumberOFdays.setText(String.valueOf(days));
                }
                break;

            // Closing the pre-login panel leaves the screen entirely rather than just hiding the
            // panel.
            case R.id.img_close_pre_log_in:
                getActivity().onBackPressed();
                break;

            // Tapping the dim backdrop dismisses whichever overlay is open, the input popup or the
            // success panel, sliding it 800 pixels down.
            case R.id.background_alert:
                if (layoutAlert.getVisibility() == View.VISIBLE) {
                    Animation animate2 = new TranslateAnimation(0, 0, 0, 800);
                    animate2.setDuration(1000);
                    animate2.setFillBefore(true);
                    layoutAlert.startAnimation(animate2);
                    layoutAlert.setVisibility(View.GONE);
                    background.setVisibility(View.GONE);
                }
                if (layoutAlert.getVisibility() == View.VISIBLE) {
                    Animation animate2 = new TranslateAnimation(0, 0, 0, 800);
                    animate2.setDuration(1000);
                    animate2.setFillAfter(true);
                    layoutAlert.startAnimation(animate2);
                    layoutAlert.setVisibility(View.GONE);
                    background.setVisibility(View.GONE);

                }
                if (alertsetSuccessLinear.getVisibility() == View.VISIBLE){
                    Animation animate2 = new TranslateAnimation(0, 0, 0, 800);
                    animate2.setDuration(1000);
                    animate2.setFillAfter(true);
                    alertsetSuccessLinear.startAnimation(animate2);
                    alertsetSuccessLinear.setVisibility(View.GONE);
                    background.setVisibility(View.GONE);

                }
                break;
        }
    }


    /**
     * Posts the item ID and the chosen day count, read as text from the counter; the progress
     * dialog shown here is dismissed in onSuccessResponse or onErrorResponse. Nothing is sent
     * without connectivity.
     */
    public void setAlert() {
        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            showProgressDialog("Setting alert...");
            SetAlertRequest setAlertRequest = new SetAlertRequest(itemId, txtAlertNumberOFdays.getText().toString(), "");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "alerts/add", APIUtils.getJson(setAlertRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "alerts/add", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Removal asks first; the dialog cannot be dismissed by tapping outside, so the user must pick
     * YES or Cancel. The itemId parameter shadows the field.
     */
    public void deleteAlert(int itemId, String category) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage("Are you Sure you want to delete this alert?");
        alert.setCancelable(false);
        alert.setPositiveButton("YES", (dialogInterface, i) -> {

            showProgressDialog("Removing alert...");
            // The request carries the item ID, the category passed in and the fixed type "alert".
            DeleteItemRequest deleteItemRequest = new DeleteItemRequest(itemId, category, "alert");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(deleteItemRequest), APIUtils.getParams(CommonUtil.getAccessToken(getContext())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "delete/items", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        });

        // Cancel only closes the dialog; no request is sent and the bell state is untouched.
        alert.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.cancel());
        alert.show();
    }

    public void changeDate(int date) {
        calenderAdapter.updateAdapter(date);
        calenderAdapter.notifyDataSetChanged();

    }

    /**
     * Calls super first, then dismisses the progress dialog for every tag, which is a no-op when
     * none is showing. Each case parses the raw response with Gson, and any exception from any
     * case goes to the single catch below.
     */
    @Override
    public void onSuccessResponse(Object response, String tag)
    {
        super.onSuccessResponse(response, tag);
        hideProgressDialog();
        try {
            switch (tag) {
                case "tenders/details":
                    Type responseType6 = new TypeToken<TenderListingResponse>() {
                    }.getType();
                    TenderListingResponse responseTypes = new Gson().fromJson(response.toString(), responseType6);
                    if (responseTypes != null) {
                        if (responseTypes.data != null) {
                            // Only the first tender in the list is used; an empty list throws,
                            // which the catch turns into the error panel.
                            data = responseTypes.data.get(0);
                            setData();
                            Log.d(TAG, "TenderDeatils" + data.toString());
                        }
                    }
                    if ((MainActivity) getActivity() != null) {
                        ((MainActivity) getActivity()).hideProgressBar();
                    }
                    break;
                case "alerts/add":
                    Log.d("SetAlertResponse", "Response" + response.toString());
                    Type responseType5 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus responseStatus = new Gson().fromJson(response.toString(), responseType5);
                    if (responseStatus != null) {
                        // 1001 is the only status code treated as success; any other code leaves
                        // the screen unchanged and shows no message.
                        if (responseStatus.status.getCode() == 1001) {
                            if (getActivity() != null) {
                                // Slides the success panel up with the server's message over the
                                // dim background, then switches to the active bell.
                                Animation animate = new TranslateAnimation(0, 0, 1000, 0);
                                animate.setDuration(1000);
                                animate.setFillBefore(true);
                                background.setVisibility(View.VISIBLE);
                                alertsetSuccessLinear.setVisibility(View.VISIBLE);
                                alertsetSuccessLinear.startAnimation(animate);
                                alertMessageSet.setText(responseStatus.status.getMessage());
                                activeAlert.setVisibility(View.VISIBLE);
                                imgAlert.setVisibility(View.GONE);
                                isSetAlert = true;
                            }
                        }
                    }
                    break;
                 case "delete/items":
             Type responseType10 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus responseStatus1 = new Gson().fromJson(response.toString(), responseType10);
                    if (responseStatus1 != null) {
                        // On the same success code, the server message is toasted and the screen
                        // returns to the inactive bell.
                        if (responseStatus1.status.getCode() == 1001) {
                            if (getActivity() != null) {
                                CommonUtil.showToast(getActivity(), responseStatus1.status.getMessage());
                                activeAlert.setVisibility(View.GONE);
                                imgAlert.setVisibility(View.VISIBLE);
                                isSetAlert = false;


                            }
                        }
                    }
                    break;


            }
        } catch (Exception e) {
            // Any failure while handling a response shows the error panel and hides the download
            // icon and both bells, so no further actions can be taken on a half-loaded tender.
            somethingWentWrong.setVisibility(View.VISIBLE);
            imgDownload.setVisibility(View.GONE);
            activeAlert.setVisibility(View.GONE);

            imgAlert.setVisibility(View.GONE);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).hideProgressBar();
            }
            SteelMintLog.printStackTrace(e);
        }
    }
    /**
     * Reacts only to a case-insensitive "login" value: the pre-login panel is hidden and the
     * tender is fetched by ID, so both routes end with server data.
     */
    @Override
    public void reloadActivity(String value) {
        if (value.equalsIgnoreCase("login")) {
            preloginLayout.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            callAPI();
        }
    }

    /**
     * Reached only by tapping the download icon, which setData shows just for a valid document
     * that is not "hidden". The URL opens through ACTION_VIEW, and an exception from starting it,
     * such as no app able to handle it, is printed and swallowed.
     */
    private void downloadFile() {

        if (getActivity() != null) {
            try {
                if (CommonUtil.isValidString(data.document)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.document));
                    startActivity(browserIntent);
                } else {
                    CommonUtil.showToast(getActivity(), "Document not available!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in progressDialog; it cannot be cancelled, so
     * it stays until a response handler dismisses it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Clears the reference after dismissing, so a second call does nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Runs on every pause, including when the app goes to the background, so the target fragment
     * may receive the same result several times.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {

            ((MainActivity) getActivity()).hideProgressBar();
        }
        // Report the alert state back to the target fragment
        Intent intent = new Intent(getContext(), TenderDetailsFragment.class);
        // The Intent is not started here; it only carries the alert flag and item ID as extras
        // into onActivityResult, with REQUEST_ALERT_SET_TENDER and RESULT_OK.
        intent.putExtra("is_topic_modified", isSetAlert);
        intent.putExtra("tagID", itemId);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(IntentKeys.REQUEST_ALERT_SET_TENDER, Activity.RESULT_OK, intent);
        }
    }

    /**
     * On a failed call, the dialog and progress bar are hidden and the server message is toasted;
     * bell state and isSetAlert are left as they were.
     */
    @Override
    public void onErrorResponse(Status result, String caller) {
        super.onErrorResponse(result, caller);
        hideProgressDialog();
        if (getActivity() != null) {
            CommonUtil.showToast(getActivity(), result.getMessage());
            ((MainActivity) getActivity()).hideProgressBar();
        }
    }


}
