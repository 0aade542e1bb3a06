/*
 * Collects the details of one to three event attendees, checks the first attendee's mobile number
 * with a one-time code, and posts the booking to a registration endpoint before opening the
 * payment screen. onCreate reads the event id, package, currency, delegate count, price and tax
 * flag from the intent extras, binds every view, shows as many attendee sections as the count asks
 * for, and loads a bundled location list for the GST location field. Sending a code ("sendOTPNew")
 * opens the code panel and a 30-second resend countdown, and a successful verify ("verifyOTPNew")
 * stores the member id, unlocks name, company and city and may prefill them. A shared preference
 * counter, "resend_otp", allows at most three sends and is reset to zero on back, stop, destroy
 * and successful registration. Proceed builds one JSON body, with extra attendees under
 * "moreLicenses", and a successful "registerNew" reply starts EventPaymentDetailsActivity.
 */
package mint.steel.com.steelmint.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import me.philio.pinentry.PinEntryView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.LocationSearchAdafterUserprofile;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.model.GetOtpResponse;
import mint.steel.com.steelmint.model.OTPRequestNew;
import mint.steel.com.steelmint.model.RegistrationResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.UserprofileCompnayTypeBean;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Also acts as the click listener for the three section headers and the proceed button; onClick
 * handles only those ids and throws IllegalStateException for any other view routed to it.
 */
public class EventBookTicketsAttendeesDetails extends SuperActivity implements View.OnClickListener {

    /**
     * Tapping a header opens or closes that attendee's section body; proceedToPayment triggers
     * validation and the registration request.
     */
    RelativeLayout headerOneAttendee, headerTwoAttendee, headerThreeAttendee, proceedToPayment;
    /**
     * Plus/minus icons of the three headers; ic_minus marks the section whose body is open.
     */
    ImageView arrowUpDown, twoArrowUpDown, threeArrowUpDown;
    /**
     * Bodies of the three sections, shown or hidden as an accordion by oneDownImage1, twoDownImage
     * and threeDownImage.
     */
    RelativeLayout threeAttendeeChild, twoAttendeeChild, oneAttendeeChild;
    /**
     * Outer containers of the three sections; which ones are visible follows the delegate count
     * chosen in initView.
     */
    LinearLayout mainLiOneAttendee, mainLiTwoAttendee, mainLiThreeAttendee;
    private TextView mTitle, viewTAndC;
    TextView resendVerifyOTPText;
    /**
     * iHaveGSTCB reveals the GST block and decides whether GST values or empty strings are sent;
     * promotionCB decides whether promotionalMails is "Y" or "N".
     */
    private CheckBox iHaveGSTCB, promotionCB;
    boolean promotionEmail = false;
    private LinearLayout gstDetailsLayout, gstDetailsMainLi;
    /**
     * Fields without a suffix belong to the first attendee, suffix 1 to the second and suffix 2 to
     * the third; the gst-prefixed fields and registerNumberEdit form the GST block.
     */
    TextInputEditText city1, city2, city, registerNumberEdit, gstCompany, gstAddressEdit, company2, editName2, company, editName, editName1, company1;
    TextInputLayout registerNumberLayout, gstCompanyNameLayout, cityLayout1, cityLayout2, companyNameLayout1, nameLayout1, companyNameLayout2, nameLayout2, cityLayout, nameLayout, companyNameLayout, addressLayout;
    /**
     * mobileEditText1Step is the first attendee's number, the one that goes through code sending
     * and verification; mobileNo1 and mobileNo2 are the second and third attendees' numbers.
     */
    private EditText mobileNo1, mobileNo2, mobileEditText1Step;
    private LinearLayout mobileNoLayout1, mobileNoLayout2, mobileNoLayout1Step;
    /**
     * Of these buttons only getOtpBtn1Step gets a click handler here; getOtpBtn1 and getOtpBtn2
     * are only hidden by their watchers.
     */
    private SteelMintTextView getOtpBtn1,
            getOtpBtn2, hintText1, hintText2, errorText1, errorText2, errorText1Step, hintText1Step, getOtpBtn1Step;
    RelativeLayout phoneLayout1, phoneLayout2, phoneLayout1Step;
    private RelativeLayout verifyOtpBtn;
    private CountryCodePicker countryCode1, countryCode2, countryCode1Step;
    /**
     * Panel with the code entry, close icon and resend countdown; shown after a successful send
     * and hidden on close, verify success or timer finish.
     */
    private FrameLayout verifyOtpLayout;
    private PinEntryView enterOtpview;
    private View view1Step;
    private ImageView verified1Step, closeIcon;
    /**
     * GST location id sent as gstLocation; set by picking an autocomplete entry, or copied from
     * cityId when the GST box is checked.
     */
    private String locationid = "";
    private AutoCompleteTextView autoloc;
    /**
     * Location names from the asset, filled in the same order as userProfileLocationBeanArray.
     */
    ArrayList<String> all_locs = new ArrayList<String>();
    /**
     * Id and name beans that back the GST location autocomplete adapter.
     */
    private ArrayList<UserprofileCompnayTypeBean> userProfileLocationBeanArray = new ArrayList<>();
    /**
     * Stays 0 when the activity is started without extras.
     */
    private Integer eventId = 0;
    /**
     * Read from the "position" extra and sent as eventType.
     */
    private String packageType;
    /**
     * Read from the "isTaxApplicable" extra; in this class it is only logged.
     */
    String isTaxApplicable = "";
    /**
     * Read from the "ptype" extra and sent as currencyCode.
     */
    private String currencyName;
    /**
     * City id and name per attendee, filled by onActivityResult from the location search; the
     * unsuffixed cityId can also come from the verify prefill.
     */
    String cityName, cityName1, cityName2, cityId, cityId1, cityId2;
    /**
     * totalDelegate starts as a single space, which equals none of "1", "2" or "3", so without
     * extras no section is prepared by initView and Proceed builds nothing; prices_cost comes from
     * the "cost" extra.
     */
    String totalDelegate = " ", prices_cost = "";
    /**
     * Each flag is 1 while that section's body was opened by its toggle method; closing any
     * section resets all three to 0.
     */
    int flag1 = 0, flag2 = 0, flag3 = 0;
    /**
     * jsonString keeps the last request body built in onClick and is what callRegisterApi posts.
     */
    String totalDelegateValue = "", jsonString;
    /**
     * Countdown before a resend is offered; cancelled on panel close, on verify success, in onStop
     * and in onDestroy.
     */
    CountDownTimer cTimer = null;
    /**
     * getOtpResponse is the send reply whose data.memid and data.userType feed callVerifyAPI;
     * getOtpResponse1Time is the verify reply, read again by the registerNew branch for email and
     * phone.
     */
    GetOtpResponse getOtpResponse, getOtpResponse1Time;
    Integer memberID;
    private ProgressDialog progressDialog;
    /**
     * isOTPverified1 becomes true after a successful verify or prefill; mobileNumberNV is passed
     * to the payment screen as "mobile_nv".
     */
    private boolean isOTPverified1 = false, mobileNumberNV = false;
    /**
     * Locations returned by the verify call, passed to LocationSearchActivity and to the payment
     * screen and used to match the prefilled city.
     */
    ArrayList<GetOtpResponse.Location> locationArrayList = new ArrayList<>();
    /**
     * Member id from the verify reply; sent as memid in the body and as the memberId extra to
     * payment.
     */
    private Integer firstStepVerifyMemberId;
    /**
     * User type from the first successful send reply before verification; later sends do not
     * overwrite it.
     */
    private String firstStepVerifyUserType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_tickets_attendees_details);
        // Must run before setTitle, because setTitle writes to mTitle, which is assigned inside
        // setupActionBar.
        setupActionBar();
        setTitle("Attendee Details");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The id arrives as a long and is narrowed to int, so a value outside the int range
            // would wrap.
            eventId = (int) bundle.getLong(IntentKeys.EVENT_ID);
            packageType = bundle.getString("position");
            currencyName = bundle.getString("ptype");
            totalDelegate = bundle.getString("delegates");
            prices_cost = bundle.getString("cost");
            isTaxApplicable = bundle.getString("isTaxApplicable");
            Log.d("delegatesAtteDetai", "bundleeventId" + eventId + "pos" + packageType + "pType" + currencyName + "ToDe" +
                    totalDelegate + "PiC" + prices_cost + "isTax" + isTaxApplicable);
        }
        // initView must come before loadAllLocs, since loadAllLocs attaches its adapter to
        // autoloc, which oneAttendeesId assigns.
        initView();
        userProfileLocationBeanArray = new ArrayList<>();
        loadAllLocs();
    }

    /**
     * Reads user_alllocs.json from the assets as an array of objects holding "id" and "Location"
     * strings, builds one bean per entry and, if at least one entry was read, attaches them to the
     * GST location autocomplete.
     */
    private void loadAllLocs() {
        userProfileLocationBeanArray = new ArrayList<UserprofileCompnayTypeBean>();
        String json = null;
        try {
            InputStream is = getAssets().open("user_alllocs.json");
            // available() is taken as the whole file size and the file is read into the buffer
            // with a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            // A -1 from read returns before parsing, so the autocomplete gets no adapter at all.
            if (is.read(buffer) == -1) {
                return;
            }

            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);


        } catch (IOException ex) {
            ex.printStackTrace();
            // After an IO failure the method still goes on to the parse step, and the finally
            // block there decides whether an adapter is attached.
            json = "";
        }


        try {
            // The asset must hold a top-level JSON array; the cast assumes that shape.
            JSONArray jsonarray = (JSONArray) new JSONTokener(json).nextValue();
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                // getString throws JSONException when an entry lacks "id" or "Location", which
                // ends the loop; entries added before it are kept.
                String id = jsonobject.getString("id");
                String name = jsonobject.getString("Location");
                UserprofileCompnayTypeBean sct = new UserprofileCompnayTypeBean();
                sct.setId(id);
                sct.setName(name);
                all_locs.add(jsonobject.getString("Location"));
                userProfileLocationBeanArray.add(sct);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            // Runs whether parsing finished or stopped early, so a partly read list still feeds
            // the autocomplete.
            if (userProfileLocationBeanArray.size() > 0) {
                LocationSearchAdafterUserprofile adapter = new LocationSearchAdafterUserprofile(this, R.layout.userprofile_location, R.id.lbl_name, userProfileLocationBeanArray);
                // With a threshold of 1, suggestions appear after the first typed character.
                autoloc.setThreshold(1);
                autoloc.setAdapter(adapter);

            }
        }
    }


    /**
     * Binds the shared views, routes header and proceed clicks to onClick, binds all three
     * attendee sections and then shows the sections matching the delegate count.
     */
    private void initView() {
        proceedToPayment = findViewById(R.id.Proceed_to_PaymentButton);


        headerOneAttendee = findViewById(R.id.header_one_attendee);
        headerTwoAttendee = findViewById(R.id.header_two_attendee);
        headerThreeAttendee = findViewById(R.id.header_three_attendee);

        threeAttendeeChild = findViewById(R.id.three_attendee_child);
        twoAttendeeChild = findViewById(R.id.two_attendee_child);
        oneAttendeeChild = findViewById(R.id.one_attendee_child);

        mainLiOneAttendee = findViewById(R.id.main_lienar_one_attendee);
        mainLiTwoAttendee = findViewById(R.id.main_lienar_two_attendee);
        mainLiThreeAttendee = findViewById(R.id.main_lienar_three_attendee);


        arrowUpDown = findViewById(R.id.arrowUpDown);
        twoArrowUpDown = findViewById(R.id.two_arrowUpDown);
        threeArrowUpDown = findViewById(R.id.three_arrowUpDown);

        verifyOtpLayout = findViewById(R.id.verify_otp_layout);
        enterOtpview = findViewById(R.id.enter_otp_view);
        closeIcon = findViewById(R.id.close_icon);
        resendVerifyOTPText = findViewById(R.id.resend_verify_otp_text);
        verifyOtpBtn = findViewById(R.id.verify_otp_btn);

        // Only these four views use the activity's onClick; every other listener is a lambda or
        // inner class set in the binding methods.
        headerOneAttendee.setOnClickListener(this);
        headerTwoAttendee.setOnClickListener(this);
        headerThreeAttendee.setOnClickListener(this);
        proceedToPayment.setOnClickListener(this);

        // All three sections are bound whatever the delegate count, so fields of hidden sections
        // are still non-null when onClick reads them.
        oneAttendeesId();
        twoAttendeesId();
        threeAttendeesId();

        Log.d("delegates", totalDelegate);

        // Worked example: delegates "2" sets totalDelegateValue to "2" and calls twoAttendee,
        // which shows the first two sections with the second body collapsed; any value other than
        // "1", "2" or "3" leaves every section as the layout defines it.
        if (totalDelegate.equals("1")) {
            totalDelegateValue = "1";
            oneAttendee();
        } else if (totalDelegate.equals("2")) {
            totalDelegateValue = "2";
            twoAttendee();
        } else if (totalDelegate.equals("3")) {
            totalDelegateValue = "3";
            threeAttendee();
        }
    }


    /**
     * Binds the first attendee's views, the GST block and the code panel, locks name, company and
     * city until the number is verified, and installs the listeners for terms, GST toggle,
     * location pick, city search, panel close, verify, send and phone typing.
     */
    public void oneAttendeesId() {
        viewTAndC = findViewById(R.id.view_t_and_c);
        iHaveGSTCB = findViewById(R.id.i_have_gst_number);
        promotionCB = findViewById(R.id.promotion_check_box);
        gstDetailsLayout = findViewById(R.id.gst_details);
        gstDetailsMainLi = findViewById(R.id.gst_details_main_li);

        registerNumberLayout = findViewById(R.id.register_number_layout);
        registerNumberEdit = findViewById(R.id.register_number);

        gstCompanyNameLayout = findViewById(R.id.gst_company_name_layout);
        gstCompany = findViewById(R.id.gst_company_edit_text);

        addressLayout = findViewById(R.id.address_layout);
        gstAddressEdit = findViewById(R.id.registered_company_address);
        autoloc = findViewById(R.id.locationsearch);


        getOtpBtn1Step = findViewById(R.id.get_otp_btn_1_step);
        hintText1Step = findViewById(R.id.hint_text_1step);
        mobileEditText1Step = findViewById(R.id.mobile_edittext_1step);
        mobileNoLayout1Step = findViewById(R.id.mobile_no_layout_1step);
        errorText1Step = findViewById(R.id.error_text_1step);
        phoneLayout1Step = findViewById(R.id.phone_layout1_step);
        view1Step = findViewById(R.id.view_1step);
        verified1Step = findViewById(R.id.verfied_1step);
        countryCode1Step = findViewById(R.id.country_code_1step);

        city = findViewById(R.id.city_edittext);
        cityLayout = findViewById(R.id.city_input_layout);

        nameLayout = findViewById(R.id.name_layout);
        companyNameLayout = findViewById(R.id.company_name_layout);
        editName = findViewById(R.id.name_edittext);
        company = findViewById(R.id.company_edittext);

        // details stay locked until the mobile number is verified
        editName.setEnabled(false);
        company.setEnabled(false);
        city.setEnabled(false);

        // Opens the terms page in BrowserActivity, using the URL stored under the
        // "termsNCondition" preference.
        viewTAndC.setOnClickListener(v ->
                {
                    Intent browser = new Intent(EventBookTicketsAttendeesDetails.this, BrowserActivity.class);
                    browser.putExtra("title", getString(R.string.tnc));
                    browser.putExtra("load_url", CommonUtil.readPrefString(EventBookTicketsAttendeesDetails.this, "termsNCondition"));
                    startActivity(browser);
                }
        );

        iHaveGSTCB.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    // Checking copies the current company and city text into the GST fields and
                    // reuses the first attendee's cityId as GST location when set; unchecking only
                    // hides the block, and Proceed then sends empty GST values regardless of what
                    // the fields hold.
                    if (isChecked) {
                        gstCompany.setText(company.getText().toString());
                        autoloc.setText(city.getText().toString());
                        if (cityId != null) {
                            locationid = cityId;
                        }
                        gstDetailsLayout.setVisibility(View.VISIBLE);
                        gstDetailsMainLi.setBackgroundResource(R.drawable.rectangle_box_contact_accommodation);
                    } else {
                        gstDetailsLayout.setVisibility(View.GONE);
                        gstDetailsMainLi.setBackground(null);
                    }
                }
        );

        autoloc.setOnItemClickListener((arg0, arg1, position, arg3) ->
                // save the location id
                {
                    // Adapter items are UserprofileCompnayTypeBean, so the picked row yields its
                    // id; typing without picking a row leaves locationid as it was.
                    UserprofileCompnayTypeBean gi = (UserprofileCompnayTypeBean) arg0.getItemAtPosition(position);
                    locationid = gi.getId();
                }
        );

        city.setOnClickListener(view -> {

            // Request code 155 is shared by all three city fields; the "delegates" value "1"
            // travels to LocationSearchActivity so onActivityResult can tell which attendee the
            // chosen city belongs to.
            Bundle bundle = new Bundle();
            bundle.putSerializable(IntentKeys.LOCATION, locationArrayList);
            bundle.putString("delegates","1");
            Intent intent = new Intent(EventBookTicketsAttendeesDetails.this, LocationSearchActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 155);
        });

        // Closing the panel stops the countdown; with fewer than three sends recorded the send
        // button returns as "Resend OTP", otherwise the limit dialog is shown and the button is
        // hidden.
        closeIcon.setOnClickListener(view -> {
            if (cTimer != null) {
                cTimer.cancel();
            }

            verifyOtpLayout.setVisibility(View.GONE);

            if (CommonUtil.getIntPrefs(this, "resend_otp") < 3) {
                getOtpBtn1Step.setVisibility(View.VISIBLE);
                getOtpBtn1Step.setText("Resend OTP");
                mobileNumberNV = true;
            } else {
                mobileNumberNV = false;
                threeAttemptOTPDialog(EventBookTicketsAttendeesDetails.this);
                getOtpBtn1Step.setVisibility(View.GONE);
            }
        });

        verifyOtpBtn.setOnClickListener(view -> {
            // The pin must be exactly four characters: "123" only shows a toast, while "1234"
            // starts the verify call.
            if (enterOtpview.getText() != null && enterOtpview.getText().length() == 4) {
                mobileNumberNV = true;
                callVerifyAPI();
            } else {
                CommonUtil.showToast(this, "Please enter otp  to proceed.");
            }
        });

        getOtpBtn1Step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideSoftKeyboard(null, EventBookTicketsAttendeesDetails.this);
                // The counter is raised before the request goes out, so a failed or offline send
                // still uses an attempt: at 0 it becomes 1 and sends, at 2 it becomes 3 and sends,
                // at 3 nothing happens.
                if (CommonUtil.getIntPrefs(EventBookTicketsAttendeesDetails.this, "resend_otp") < 3) {
                    int count = CommonUtil.getIntPrefs(EventBookTicketsAttendeesDetails.this, "resend_otp");
                    CommonUtil.saveIntPrefs(EventBookTicketsAttendeesDetails.this, "resend_otp", (count + 1));
                    callSendOtpAPI();
                }

            }
        });

        // Every edit resets the border, hides the error and shows the orange hint; clearing the
        // field hides the divider, country picker, hint and send button.
        mobileEditText1Step.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                mobileNoLayout1Step.setBackground(getResources().getDrawable(R.drawable.rect_border_grey));
                errorText1Step.setVisibility(View.GONE);
                hintText1Step.setVisibility(View.VISIBLE);
                hintText1Step.setTextColor(getResources().getColor(R.color.orange));

                // The send button, divider and country picker are only ever shown here, when
                // Patterns.PHONE matches and fewer than three sends are recorded; an edit that
                // stops matching leaves them as they were, and only an empty field hides them.
                if (checkValidationPhone(str.toString()) && CommonUtil.getIntPrefs(EventBookTicketsAttendeesDetails.this, "resend_otp") < 3) {
                    getOtpBtn1Step.setVisibility(View.VISIBLE);
                    view1Step.setVisibility(View.VISIBLE);
                    countryCode1Step.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() <= 0) {
                    view1Step.setVisibility(View.GONE);
                    countryCode1Step.setVisibility(View.GONE);
                    hintText1Step.setVisibility(View.GONE);
                    getOtpBtn1Step.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Uses Android's Patterns.PHONE and requires the whole string to match, not just a part of it.
     */
    private boolean checkValidationPhone(String str) {
        return Patterns.PHONE.matcher(str).matches();
    }

    /**
     * Binds the second attendee's views, whose ids use the _2 suffix and city_edittext1; this
     * attendee's number goes through no code sending, and its watcher only resets styling and
     * hides the hint and button when the field is emptied.
     */
    public void twoAttendeesId() {
        getOtpBtn1 = findViewById(R.id.get_otp_btn_2);
        hintText1 = findViewById(R.id.hint_text_2);
        mobileNo1 = findViewById(R.id.mobile_edittext_2);
        mobileNoLayout1 = findViewById(R.id.mobile_no_layout_2);
        errorText1 = findViewById(R.id.error_text_2);
        editName1 = findViewById(R.id.name_edittext_2);
        nameLayout1 = findViewById(R.id.name_layout_2);
        companyNameLayout1 = findViewById(R.id.company_name_layout_2);
        phoneLayout1 = findViewById(R.id.phone_layout_2);

        editName1 = findViewById(R.id.name_edittext_2);
        company1 = findViewById(R.id.company_edittext_2);
        countryCode1 = findViewById(R.id.country_code_2);

        city1 = findViewById(R.id.city_edittext1);
        cityLayout1 = findViewById(R.id.city_input_layout1);

        // Same search flow as the first attendee's city, but tagged "2" so the result lands in
        // cityId1 and city1.
        city1.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable(IntentKeys.LOCATION, locationArrayList);
            bundle.putString("delegates","2");
            Intent intent = new Intent(EventBookTicketsAttendeesDetails.this, LocationSearchActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 155);
        });

        mobileNo1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                mobileNoLayout1.setBackground(getResources().getDrawable(R.drawable.rect_border_grey));
                errorText1.setVisibility(View.GONE);
                hintText1.setTextColor(getResources().getColor(R.color.orange));
                hintText1.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() <= 0) {
                    hintText1.setVisibility(View.GONE);
                    getOtpBtn1.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Binds the third attendee's views, whose ids use the _3 suffix and city_edittext2, with the
     * same city search and styling-only watcher as the second attendee.
     */
    public void threeAttendeesId() {
        getOtpBtn2 = findViewById(R.id.get_otp_btn_3);
        hintText2 = findViewById(R.id.hint_text_3);
        mobileNo2 = findViewById(R.id.mobile_edittext_3);
        mobileNoLayout2 = findViewById(R.id.mobile_no_layout_3);
        errorText2 = findViewById(R.id.error_text_3);

        editName2 = findViewById(R.id.name_edittext_3);
        nameLayout2 = findViewById(R.id.name_layout_3);
        companyNameLayout2 = findViewById(R.id.company_name_layout_3);
        phoneLayout2 = findViewById(R.id.phone_layout_3);

        editName2 = findViewById(R.id.name_edittext_3);
        company2 = findViewById(R.id.company_edittext_3);
        countryCode2 = findViewById(R.id.country_code_3);

        city2 = findViewById(R.id.city_edittext2);
        cityLayout2 = findViewById(R.id.city_input_layout2);

        // Tagged "3"; onActivityResult sends every result that is not "1" or "2" to this attendee.
        city2.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable(IntentKeys.LOCATION, locationArrayList);
            bundle.putString("delegates","3");
            Intent intent = new Intent(EventBookTicketsAttendeesDetails.this, LocationSearchActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 155);
        });

        mobileNo2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                mobileNoLayout2.setBackground(getResources().getDrawable(R.drawable.rect_border_grey));
                errorText2.setVisibility(View.GONE);
                hintText2.setTextColor(getResources().getColor(R.color.orange));
                hintText2.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() <= 0) {
                    hintText2.setVisibility(View.GONE);
                    getOtpBtn2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Installs the custom toolbar; its back control resets the send counter to 0 before leaving,
     * so the next visit starts with three attempts.
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is blanked; the visible title is the mTitle view inside it.
        toolbar.setTitle("");
        mTitle = (TextView) toolbar.findViewById(R.id.txt_header_title);
        toolbar.findViewById(R.id.relative_back).setOnClickListener(
                v ->
                {
                    CommonUtil.saveIntPrefs(EventBookTicketsAttendeesDetails.this, "resend_otp", 0);
                    onBackPressed();
                }
        );
        setSupportActionBar(toolbar);
    }

    /**
     * Takes a String, so the call in onCreate with a string literal picks this overload over
     * Activity.setTitle(CharSequence) and writes to the custom title view.
     */
    private void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Shows only the first section; its body keeps whatever visibility the layout gives it, and
     * the icon shows minus.
     */
    public void oneAttendee() {
        mainLiOneAttendee.setVisibility(View.VISIBLE);
        mainLiTwoAttendee.setVisibility(View.GONE);
        mainLiThreeAttendee.setVisibility(View.GONE);
        arrowUpDown.setImageResource(R.drawable.ic_minus);
    }

    /**
     * Shows two sections with the second body collapsed, so the first attendee is filled in first.
     */
    public void twoAttendee() {
        mainLiOneAttendee.setVisibility(View.VISIBLE);
        mainLiTwoAttendee.setVisibility(View.VISIBLE);
        mainLiThreeAttendee.setVisibility(View.GONE);
        twoAttendeeChild.setVisibility(View.GONE);
        arrowUpDown.setImageResource(R.drawable.ic_minus);
    }

    /**
     * Shows all three sections with only the first body left as laid out.
     */
    public void threeAttendee() {
        mainLiOneAttendee.setVisibility(View.VISIBLE);
        mainLiTwoAttendee.setVisibility(View.VISIBLE);
        mainLiThreeAttendee.setVisibility(View.VISIBLE);
        twoAttendeeChild.setVisibility(View.GONE);
        threeAttendeeChild.setVisibility(View.GONE);
        arrowUpDown.setImageResource(R.drawable.ic_minus);
    }

    /**
     * Toggles the first body as an accordion, hiding the other two; opening another section does
     * not clear flag1, so after tapping header one and then header two, a tap on header one takes
     * the close branch and hides every body.
     */
    public void oneDownImage1() {
        threeArrowUpDown.setImageResource(R.drawable.ic_plus);
        twoArrowUpDown.setImageResource(R.drawable.ic_plus);

        if (flag1 == 0) {
            threeAttendeeChild.setVisibility(View.GONE);
            twoAttendeeChild.setVisibility(View.GONE);
            oneAttendeeChild.setVisibility(View.VISIBLE);
            arrowUpDown.setImageResource(R.drawable.ic_minus);
            flag1 = 1;

        } else {
            threeAttendeeChild.setVisibility(View.GONE);
            twoAttendeeChild.setVisibility(View.GONE);
            oneAttendeeChild.setVisibility(View.GONE);
            arrowUpDown.setImageResource(R.drawable.ic_plus);
            flag1 = 0;
            flag3 = 0;
            flag2 = 0;
        }

    }

    /**
     * Same toggle for the second body; the other two icons are set to plus first, so at most one
     * minus icon appears after this call.
     */
    public void twoDownImage() {
        threeArrowUpDown.setImageResource(R.drawable.ic_plus);
        arrowUpDown.setImageResource(R.drawable.ic_plus);

        if (flag2 == 0) {
            threeAttendeeChild.setVisibility(View.GONE);
            twoAttendeeChild.setVisibility(View.VISIBLE);
            oneAttendeeChild.setVisibility(View.GONE);
            twoArrowUpDown.setImageResource(R.drawable.ic_minus);
            flag2 = 1;
        } else {
            threeAttendeeChild.setVisibility(View.GONE);
            twoAttendeeChild.setVisibility(View.GONE);
            oneAttendeeChild.setVisibility(View.GONE);
            twoArrowUpDown.setImageResource(R.drawable.ic_plus);
            flag1 = 0;
            flag3 = 0;
            flag2 = 0;
        }


    }

    /**
     * Same toggle for the third body; closing resets flag1, flag2 and flag3 together.
     */
    public void threeDownImage() {
        twoArrowUpDown.setImageResource(R.drawable.ic_plus);
        arrowUpDown.setImageResource(R.drawable.ic_plus);

        if (flag3 == 0) {
            threeAttendeeChild.setVisibility(View.VISIBLE);
            twoAttendeeChild.setVisibility(View.GONE);
            oneAttendeeChild.setVisibility(View.GONE);
            threeArrowUpDown.setImageResource(R.drawable.ic_minus);
            flag3 = 1;
        } else {
            threeAttendeeChild.setVisibility(View.GONE);
            twoAttendeeChild.setVisibility(View.GONE);
            oneAttendeeChild.setVisibility(View.GONE);
            threeArrowUpDown.setImageResource(R.drawable.ic_plus);
            flag1 = 0;
            flag3 = 0;
            flag2 = 0;
        }


    }

    /**
     * Returns true at the first empty first-attendee field, checking phone, name, company and city
     * in that order, and focuses and shakes that field; the second and third attendees' fields are
     * not part of this check.
     */
    private boolean checkInvalidInputs1() {

        if (!CommonUtil.isValidString(mobileEditText1Step.getText().toString())) {
            phoneLayout1Step.requestFocus();
            AnimationUtility.shakeView(phoneLayout1Step, this);
            return true;
        } else if (!CommonUtil.isValidString(Objects.requireNonNull(editName.getText()).toString())) {
            nameLayout.requestFocus();
            AnimationUtility.shakeView(nameLayout, this);
            return true;
        } else if (!CommonUtil.isValidString(Objects.requireNonNull(company.getText()).toString())) {
            companyNameLayout.requestFocus();
            AnimationUtility.shakeView(companyNameLayout, this);
            return true;
        } else if (!CommonUtil.isValidString(Objects.requireNonNull(city.getText()).toString())) {
            city.requestFocus();
            AnimationUtility.shakeView(city, this);
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_one_attendee:
                oneDownImage1();
                break;
            case R.id.header_two_attendee:
                if (!checkInvalidInputs1())
                    twoDownImage();
                break;
            case R.id.header_three_attendee:
                if (!checkInvalidInputs1())
                    threeDownImage();
                break;
            case R.id.Proceed_to_PaymentButton:
                // One delegate: only the first attendee's data, with "moreLicenses" as an empty
                // array.
                if (totalDelegate.equals("1")) {
                    if (!checkInvalidInputs1()) {

                        try {
                            JSONObject jsonObjectOne = new JSONObject();
                            jsonObjectOne.put("name", editName.getText().toString());
                            String isd = countryCode1Step.getSelectedCountryCodeWithPlus();

                            jsonObjectOne.put("phoneno", mobileEditText1Step.getText().toString());
                            jsonObjectOne.put("isdCode", isd);
                            jsonObjectOne.put("companyName", company.getText().toString());
                            // A null cityId leaves the key out, since JSONObject.put with a null
                            // value removes that name.
                            jsonObjectOne.put("location", cityId);

                            if (iHaveGSTCB.isChecked()) {
                                jsonObjectOne.put("gstDetails", "Y");
                                jsonObjectOne.put("gstNo", registerNumberEdit.getText().toString());
                                jsonObjectOne.put("gstCompany", gstCompany.getText().toString());
                                jsonObjectOne.put("gstLocation", locationid);
                                jsonObjectOne.put("gstAddress", gstAddressEdit.getText().toString());
                            } else {
                                jsonObjectOne.put("gstDetails", "N");
                                jsonObjectOne.put("gstNo", "");
                                jsonObjectOne.put("gstCompany", "");
                                jsonObjectOne.put("gstLocation", "");
                                jsonObjectOne.put("gstAddress", "");
                            }

                            if (promotionCB.isChecked()) {
                                jsonObjectOne.put("promotionalMails", "Y");
                            } else {
                                jsonObjectOne.put("promotionalMails", "N");
                            }
                            jsonObjectOne.put("moreLicenses", new JSONArray());
                            jsonObjectOne.put("eventType", packageType);
                            // Here the price is parsed to an integer, so the cost extra must be a
                            // whole number such as "1500"; the two- and three-attendee bodies send
                            // the raw string, and only they add an accessToken.
                            jsonObjectOne.put("perDelegatePrice", Integer.valueOf(prices_cost));
                            jsonObjectOne.put("eventID", eventId);
                            jsonObjectOne.put("currencyCode", currencyName);
                            jsonObjectOne.put("totalLicenses", totalDelegate);
                            jsonObjectOne.put("section", "Events");
                            jsonObjectOne.put("resourceType", "app");
                            // memid and userType come from the verify and send replies, so a
                            // verified number is expected before Proceed.
                            jsonObjectOne.put("memid", firstStepVerifyMemberId);
                            jsonObjectOne.put("userType", firstStepVerifyUserType);

                            jsonString = jsonObjectOne.toString();
                            Log.d("jsonString", "jsonString" + jsonString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callRegisterApi(jsonString);
                    } else {
                        // On a failed check the first body is forced open so the shaken field can
                        // be seen; the flags are not updated.
                        threeAttendeeChild.setVisibility(View.GONE);
                        twoAttendeeChild.setVisibility(View.GONE);
                        oneAttendeeChild.setVisibility(View.VISIBLE);
                    }
                } else if (totalDelegate.equals("2")) {
                    // Two delegates: the first attendee's full record plus one entry under
                    // "moreLicenses".
                    if (!checkInvalidInputs1()) {

                        try {
                            JSONObject jsonObjectOne = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            jsonObjectOne.put("name", editName.getText().toString());
                            String isd = countryCode1Step.getSelectedCountryCodeWithPlus();

                            jsonObjectOne.put("phoneno", mobileEditText1Step.getText().toString());
                            jsonObjectOne.put("isdCode", isd);
                            jsonObjectOne.put("companyName", company.getText().toString());
                            jsonObjectOne.put("location", cityId);

                            if (iHaveGSTCB.isChecked()) {
                                jsonObjectOne.put("gstDetails", "Y");
                                jsonObjectOne.put("gstNo", registerNumberEdit.getText().toString());
                                jsonObjectOne.put("gstCompany", gstCompany.getText().toString());
                                jsonObjectOne.put("gstLocation", locationid);
                                jsonObjectOne.put("gstAddress", gstAddressEdit.getText().toString());
                            } else {
                                jsonObjectOne.put("gstDetails", "N");
                                jsonObjectOne.put("gstNo", "");
                                jsonObjectOne.put("gstCompany", "");
                                jsonObjectOne.put("gstLocation", "");
                                jsonObjectOne.put("gstAddress", "");
                            }

                            if (promotionCB.isChecked()) {
                                jsonObjectOne.put("promotionalMails", "Y");
                            } else {
                                jsonObjectOne.put("promotionalMails", "N");
                            }

                            // Extra attendees carry only name, phone, ISD code, company and
                            // location; GST and promotion fields exist only on the first attendee.
                            JSONObject jsonObjectTwo = new JSONObject();
                            jsonObjectTwo.put("name", editName1.getText().toString());
                            jsonObjectTwo.put("phoneno", mobileNo1.getText().toString());
                            jsonObjectTwo.put("isdCode", countryCode1.getSelectedCountryCodeWithPlus());
                            jsonObjectTwo.put("companyName", company1.getText().toString());
                            jsonObjectTwo.put("location", cityId1);
                            jsonArray.put(jsonObjectTwo);

                            jsonObjectOne.put("moreLicenses", jsonArray);

                            jsonObjectOne.put("eventType", packageType);

                            // The access token is passed through APIUtils.getParams before it is
                            // placed in the body.
                            jsonObjectOne.put("accessToken", APIUtils.getParams(CommonUtil.getAccessToken(EventBookTicketsAttendeesDetails.this)));
                            jsonObjectOne.put("perDelegatePrice", prices_cost);
                            jsonObjectOne.put("eventID", eventId);
                            jsonObjectOne.put("currencyCode", currencyName);
                            jsonObjectOne.put("totalLicenses", totalDelegate);
                            jsonObjectOne.put("section", "Events");
                            jsonObjectOne.put("resourceType", "app");
                            jsonObjectOne.put("memid", firstStepVerifyMemberId);
                            jsonObjectOne.put("userType", firstStepVerifyUserType);

                            jsonString = jsonObjectOne.toString();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callRegisterApi(jsonString);

                    } else {
                        threeAttendeeChild.setVisibility(View.GONE);
                        twoAttendeeChild.setVisibility(View.GONE);
                        oneAttendeeChild.setVisibility(View.VISIBLE);
                    }
                } else if (totalDelegate.equals("3")) {
                    // Three delegates: like the two-delegate body, with the third attendee
                    // appended to the same array after the second, so array order matches section
                    // order.
                    if (!checkInvalidInputs1()) {

                        try {
                            JSONObject jsonObjectOne = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            jsonObjectOne.put("name", editName.getText().toString());
                            String isd = countryCode1Step.getSelectedCountryCodeWithPlus();

                            jsonObjectOne.put("phoneno", mobileEditText1Step.getText().toString());
                            jsonObjectOne.put("isdCode", isd);
                            jsonObjectOne.put("companyName", company.getText().toString());
                            jsonObjectOne.put("location", cityId);

                            if (iHaveGSTCB.isChecked()) {
                                jsonObjectOne.put("gstDetails", "Y");
                                jsonObjectOne.put("gstNo", registerNumberEdit.getText().toString());
                                jsonObjectOne.put("gstCompany", gstCompany.getText().toString());
                                jsonObjectOne.put("gstLocation", locationid);
                                jsonObjectOne.put("gstAddress", gstAddressEdit.getText().toString());
                            } else {
                                jsonObjectOne.put("gstDetails", "N");
                                jsonObjectOne.put("gstNo", "");
                                jsonObjectOne.put("gstCompany", "");
                                jsonObjectOne.put("gstLocation", "");
                                jsonObjectOne.put("gstAddress", "");
                            }

                            if (promotionCB.isChecked()) {
                                jsonObjectOne.put("promotionalMails", "Y");
                            } else {
                                jsonObjectOne.put("promotionalMails", "N");
                            }

                            JSONObject jsonObjectTwo = new JSONObject();
                            jsonObjectTwo.put("name", editName1.getText().toString());
                            jsonObjectTwo.put("phoneno", mobileNo1.getText().toString());
                            jsonObjectTwo.put("isdCode", countryCode1.getSelectedCountryCodeWithPlus());
                            jsonObjectTwo.put("companyName", company1.getText().toString());
                            jsonObjectTwo.put("location", cityId1);
                            jsonArray.put(jsonObjectTwo);

                            JSONObject jsonObjectThree = new JSONObject();
                            jsonObjectThree.put("name", editName2.getText().toString());
                            jsonObjectThree.put("phoneno", mobileNo2.getText().toString());
                            jsonObjectThree.put("isdCode", countryCode2.getSelectedCountryCodeWithPlus());
                            jsonObjectThree.put("companyName", company2.getText().toString());
                            jsonObjectThree.put("location", cityId2);
                            jsonArray.put(jsonObjectThree);

                            jsonObjectOne.put("moreLicenses", jsonArray);

                            jsonObjectOne.put("eventType", packageType);

                            jsonObjectOne.put("accessToken", APIUtils.getParams(CommonUtil.getAccessToken(EventBookTicketsAttendeesDetails.this)));
                            jsonObjectOne.put("perDelegatePrice", prices_cost);
                            jsonObjectOne.put("eventID", eventId);
                            jsonObjectOne.put("currencyCode", currencyName);
                            jsonObjectOne.put("totalLicenses", totalDelegate);
                            jsonObjectOne.put("section", "Events");
                            jsonObjectOne.put("resourceType", "app");
                            jsonObjectOne.put("memid", firstStepVerifyMemberId);
                            jsonObjectOne.put("userType", firstStepVerifyUserType);

                            jsonString = jsonObjectOne.toString();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callRegisterApi(jsonString);
                    } else {
                        threeAttendeeChild.setVisibility(View.GONE);
                        twoAttendeeChild.setVisibility(View.GONE);
                        oneAttendeeChild.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }

    }

    /**
     * Dispatches the reply by the tag given to BackgroundTask; any exception while parsing or
     * updating views is logged through SteelMintLog and skips the rest of that branch.
     */
    @Override
    public void onSuccessResponse(Object data, String tag) {
        super.onSuccessResponse(data, tag);
        try {
            switch (tag) {
                case "sendOTPNew":
                    String response = data.toString();
                    Type responseType = new TypeToken<GetOtpResponse>() {
                    }.getType();
                    getOtpResponse = new Gson().fromJson(response, responseType);
                    if (getOtpResponse != null && getOtpResponse.status != null) {

                        Status status = getOtpResponse.status;
                        // Only status code 1001 takes the success path; any other code shows the
                        // server message and leaves the panel closed.
                        if (status.getCode() == 1001) {

                            // The user type is captured only before verification, so a resend
                            // after verifying does not replace it.
                            if (!isOTPverified1) {
                                firstStepVerifyUserType = getOtpResponse.data.userType;
                            }
                            // Resets the pin view to an empty, enabled and focusable state so each
                            // new code is entered from scratch.
                            enterOtpview.setSelected(true);
                            enterOtpview.clearDisappearingChildren();
                            enterOtpview.clearText();
                            enterOtpview.setActivated(true);
                            enterOtpview.setFocusable(true);
                            enterOtpview.setEnabled(true);
                            enterOtpview.setClickable(true);

                            CommonUtil.hideSoftKeyboard(null, this);
                            verifyOtpLayout.setVisibility(View.VISIBLE);
                            enterOtpview.setVisibility(View.VISIBLE);
                            // Each successful send restarts the 30-second countdown that hides the
                            // send button.
                            setResendOTPTimer();

                            CommonUtil.showToast(this, status.getMessage());
                        } else {
                            CommonUtil.showToast(this, status.getMessage());
                        }

                    } else {
                        CommonUtil.showToast(this, getString(R.string.something_went_wrong));
                    }

                    hideProgressDialog();
                    break;
                case "verifyOTPNew":

                    String responseVerifyOtp = data.toString();
                    Type responseVerifyOtpType = new TypeToken<GetOtpResponse>() {
                    }.getType();
                    getOtpResponse1Time = new Gson().fromJson(responseVerifyOtp, responseVerifyOtpType);
                    Status status = getOtpResponse1Time.status;

                    if (status.getCode() == 1001) {

                        // Saved for the memid field of the register body and the memberId extra
                        // for payment.
                        firstStepVerifyMemberId = getOtpResponse1Time.data.memid;
                        mobileEditText1Step.setEnabled(false);
                        getOtpBtn1Step.setVisibility(View.GONE);
                        countryCode1Step.setVisibility(View.VISIBLE);
                        countryCode1Step.setClickable(false);
                        company.setEnabled(true);
                        editName.setEnabled(true);
                        city.setEnabled(true);

                        getOtpBtn1Step.setVisibility(View.GONE);
                        if (cTimer != null) {
                            cTimer.cancel();
                        }

                        verifyOtpLayout.setVisibility(View.GONE);
                        // The location list is replaced only when the reply holds at least one
                        // entry, so an empty list keeps the earlier one.
                        if(getOtpResponse1Time.data.location.size() > 0 ){
                            locationArrayList = getOtpResponse1Time.data.location;
                            Log.d("locationArray","arraySize" + locationArrayList.size());
                        }
                        // The list is stored first because setDataAttendees1 matches the returned
                        // selectedLocation against locationArrayList to fill the city field.
                        if (CommonUtil.isValidString(getOtpResponse1Time.data.phoneno)) {
                            setDataAttendees1(getOtpResponse1Time);
                        }
                        isOTPverified1 = true;
                        verified1Step.setVisibility(View.VISIBLE);


                        mobileNumberNV = true;
                        CommonUtil.showToast(this, status.getMessage());
                    } else {
                        CommonUtil.showToast(getBaseContext(), status.getMessage());

                    }
                    hideProgressDialog();
                    break;
                case "registerNew":
                    String registration = data.toString();
                    Log.d("registrationResponse","registration" + registration);
                    Type registrationType = new TypeToken<RegistrationResponse>() {
                    }.getType();
                    RegistrationResponse getRegistrationResponse = new Gson().fromJson(registration, registrationType);

                    if (getRegistrationResponse != null && getRegistrationResponse.status != null) {
                        Status status1 = getRegistrationResponse.status;
                        // On success the send counter goes back to 0 and payment starts; the email
                        // and phone come from getOtpResponse1Time, so a successful verify must
                        // have happened first.
                        if (status1.getCode() == 1001) {

                            CommonUtil.showToast(this, status1.getMessage());
                            CommonUtil.saveIntPrefs(this, "resend_otp", 0);


                            Intent intent = new Intent(this, EventPaymentDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentKeys.LOCATION, locationArrayList);
                            bundle.putLong(IntentKeys.EVENT_ID, eventId);
                            // Reflects the last value set by the close, verify or verify-success
                            // handlers.
                            bundle.putBoolean("mobile_nv", mobileNumberNV);
                            bundle.putString(APIKeys.EMAIL_REG, getOtpResponse1Time.data.email);
                            // ISD code and number are joined with no separator into one string.
                            bundle.putString(APIKeys.MOBILE_REG, getOtpResponse1Time.data.isd_code + getOtpResponse1Time.data.phoneno);
                            // putInt unboxes firstStepVerifyMemberId, so it needs the value set by
                            // a successful verify.
                            bundle.putInt("memberId", firstStepVerifyMemberId);
                            bundle.putSerializable("register", getRegistrationResponse.data);
                            // Forwards the caller's "parent_event" with the same
                            // "_proceed_payment" suffix that callRegisterApi sends to Tracker.
                            if (getIntent() != null && getIntent().hasExtra("parent_event")) {
                                intent.putExtra("parent_event", getIntent().getStringExtra("parent_event") + "_proceed_payment");
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            CommonUtil.showToast(this, status1.getMessage());
                        }
                    } else {
                        CommonUtil.showToast(this, getString(R.string.something_went_wrong));
                    }

                    hideProgressDialog();
                    break;
            }

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Runs for every tag: shows the server message, hides the progress dialog and clears and
     * unfocuses the pin entry, even when the failed call was a registration.
     */
    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);
        CommonUtil.showToast(this, status.getMessage());
        hideProgressDialog();
        enterOtpview.setSelected(false);
        enterOtpview.clearFocus();
        enterOtpview.clearDisappearingChildren();
        enterOtpview.clearText();
    }

    /**
     * Posts the first attendee's ISD code and number to "sendOTPNew"; without network nothing is
     * sent and no dialog shows, though the caller has already counted the attempt.
     */
    private void callSendOtpAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(EventBookTicketsAttendeesDetails.this)) {
            CommonUtil.hideSoftKeyboard(null, this);
            showProgressDialog("Sending OTP...");
            String isdCode = countryCode1Step.getSelectedCountryCodeWithPlus();
            String phoneno = mobileEditText1Step.getText().toString();
            // Arguments are the ISD code with plus sign, "app", the device id stored under
            // "PREF_DEVICE_ID", the number and the page name.
            OTPRequestNew otprn = new OTPRequestNew(isdCode, "app", CommonUtil.readPrefString(this, "PREF_DEVICE_ID"), phoneno,
                    "EventBookTicketRegistration_Page");
            new BackgroundTask(this, this, "sendOTPNew", new APIRequestDetails("POST", "sendOTPNew", APIUtils.getJson(otprn), null))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Posts the entered code to "verifyOTPNew" together with the memid and userType from the last
     * send reply, so it depends on a send having succeeded first.
     */
    private void callVerifyAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(EventBookTicketsAttendeesDetails.this)) {
            String isdCode = countryCode1Step.getSelectedCountryCodeWithPlus();
            String phoneno = mobileEditText1Step.getText().toString();
            showProgressDialog("Verify OTP in progress...");
            // The pin is parsed as an integer, so leading zeros are dropped: "0123" is sent as
            // 123.
            OTPRequestNew otprn = new OTPRequestNew(isdCode, "app", CommonUtil.readPrefString(this, "PREF_DEVICE_ID"), phoneno,
                    Integer.parseInt(enterOtpview.getText().toString()), getOtpResponse.data.memid, getOtpResponse.data.userType, "steelmint", null,
                    "EventBookTicketRegistration_Page");
            new BackgroundTask(this, this, "verifyOTPNew", new APIRequestDetails("POST", "verifyOTPNew", APIUtils.getJson(otprn), null))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Prefills the first attendee from the verify reply, marks the number verified, unlocks name,
     * company and city, and locks the number and country picker.
     */
    private void setDataAttendees1(GetOtpResponse getOtpResponse) {
        if (getOtpResponse.data != null) {
            countryCode1Step.setDefaultCountryUsingNameCode(getOtpResponse.data.isd_code);
            countryCode1Step.setVisibility(View.VISIBLE);
            mobileEditText1Step.setText(getOtpResponse.data.phoneno);
            isOTPverified1 = true;
            verified1Step.setVisibility(View.VISIBLE);
            getOtpBtn1Step.setVisibility(View.GONE);
            company.setText(getOtpResponse.data.company);
            editName.setText(getOtpResponse.data.name);
            // cityId first takes the raw selectedLocation; it is replaced by a list entry's id
            // only when one matches.
            cityId = getOtpResponse.data.selectedLocation;
            Log.d("seleLocation","seLoca"+getOtpResponse.data.selectedLocation);
            try
            {
                for (GetOtpResponse.Location location : locationArrayList) {
                    // Linear scan comparing ids case-insensitively after trimming; the last match
                    // wins, and any exception, such as a null id, is caught and leaves the city
                    // text unset.
                    if (location.city_id.equalsIgnoreCase(getOtpResponse.data.selectedLocation.trim())) {
                        city.setText(location.city_name);
                        cityId = location.city_id;
                    }
                }
            }catch (Exception e)

            {
                e.printStackTrace();
            }

            company.setEnabled(true);
            editName.setEnabled(true);
            city.setEnabled(true);

            mobileEditText1Step.setEnabled(false);
            countryCode1Step.setEnabled(false);
            countryCode1Step.setClickable(false);
        }
    }

    /**
     * Sends the tracker event before any check, then posts the body; with the GST box checked the
     * GST fields must also pass checkGSTInvalidation, and without network nothing is posted.
     */
    private void callRegisterApi(String jsonString1) {

        if (getIntent() != null && getIntent().hasExtra("parent_event"))
            Tracker.sendEvent(getIntent().getStringExtra("parent_event") + "_proceed_payment");
        if (iHaveGSTCB.isChecked()) {
            if (!checkGSTInvalidation() && CommonUtil.isInternetConnectivityAvailable(this)) {
                showProgressDialog("Sending details...");
                new BackgroundTask(this, this, "registerNew", new APIRequestDetails("POST", "registerNew", jsonString1, null))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (CommonUtil.isInternetConnectivityAvailable(this)) {
            showProgressDialog("Sending details...");
            new BackgroundTask(this, this, "registerNew", new APIRequestDetails("POST", "registerNew", jsonString1, null))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Handles only request 155; the "delegates" value echoed by LocationSearchActivity chooses the
     * attendee, with "1" the first, "2" the second and anything else the third, and it needs a
     * result Intent carrying that extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 155) {
            if (resultCode == RESULT_OK) {
                if(data.getStringExtra("delegates").equalsIgnoreCase("1")) {
                    cityId = data.getStringExtra("cityId");
                    cityName = data.getStringExtra("cityName");
                    city.setText(cityName);
                }
                else if(data.getStringExtra("delegates").equalsIgnoreCase("2")){
                    cityId1 = data.getStringExtra("cityId");
                    cityName1 = data.getStringExtra("cityName");
                    city1.setText(cityName1);
                }
                else {
                    cityId2 = data.getStringExtra("cityId");
                    cityName2 = data.getStringExtra("cityName");
                    city2.setText(cityName2);
                }
            }
        }
    }

    /**
     * Keeps the number and country picker locked after returning, once the number is verified.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isOTPverified1) {
            mobileEditText1Step.setEnabled(false);
            countryCode1Step.setEnabled(false);

        }

    }

    /**
     * Creates a new dialog on every call and overwrites the reference; it cannot be cancelled, so
     * only hideProgressDialog closes it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Clears the reference after dismissing so a later call does not act on a closed dialog.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns true at the first empty GST field, checking number, company, location text and
     * address in that order, and shakes it; the location check reads the autocomplete text, not
     * whether locationid is set.
     */
    private boolean checkGSTInvalidation() {

        if (!CommonUtil.isValidString(registerNumberEdit.getText().toString())) {
            registerNumberLayout.requestFocus();
            AnimationUtility.shakeView(registerNumberLayout, this);
            return true;
        } else if (!CommonUtil.isValidString(Objects.requireNonNull(gstCompany.getText()).toString())) {
            gstCompanyNameLayout.requestFocus();
            AnimationUtility.shakeView(gstCompanyNameLayout, this);
            return true;
        } else if (!CommonUtil.isValidString(Objects.requireNonNull(autoloc.getText()).toString())) {
            autoloc.requestFocus();
            AnimationUtility.shakeView(autoloc, this);
            return true;
        } else if (!CommonUtil.isValidString(Objects.requireNonNull(gstAddressEdit.getText()).toString())) {
            addressLayout.requestFocus();
            AnimationUtility.shakeView(addressLayout, this);
            return true;
        }
        return false;
    }

    /**
     * Resets the send counter and stops the countdown when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtil.saveIntPrefs(EventBookTicketsAttendeesDetails.this, "resend_otp", 0);
        if (cTimer != null) {
            cTimer.cancel();
        }

    }

    /**
     * The counter is also reset on every stop, so moving the app to the background and back
     * restores three send attempts.
     */
    @Override
    public void onStop() {
        super.onStop();
        CommonUtil.saveIntPrefs(EventBookTicketsAttendeesDetails.this, "resend_otp", 0);
        if (cTimer != null) {
            cTimer.cancel();
        }

    }


    /**
     * Counts down 30 seconds in one-second ticks, keeping the send button hidden while the
     * remaining time is shown.
     */
    private void setResendOTPTimer() {
        cTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getOtpBtn1Step.setVisibility(View.GONE);
                resendVerifyOTPText.setVisibility(View.VISIBLE);
                long timeLeft = (millisUntilFinished / 1000);
                // Whole seconds are found by integer division; below 2 the singular is used, so
                // 1500 ms shows "1 Second" and 12000 ms shows "12 Seconds".
                if (timeLeft < 2) {
                    String time = "Resend OTP in : " + millisUntilFinished / 1000 + " Second ";
                    resendVerifyOTPText.setText(time);

                } else {
                    String time = "Resend OTP in : " + millisUntilFinished / 1000 + " Seconds ";
                    resendVerifyOTPText.setText(time);
                }
            }

            @Override
            public void onFinish() {
                // At the end, fewer than three sends offers "Resend OTP" and closes the panel; at
                // three the panel closes with no resend and the limit dialog appears.
                if (CommonUtil.getIntPrefs(EventBookTicketsAttendeesDetails.this, "resend_otp") < 3) {
                    getOtpBtn1Step.setVisibility(View.VISIBLE);
                    resendVerifyOTPText.setVisibility(View.GONE);
                    getOtpBtn1Step.setText("Resend OTP");
                    verifyOtpLayout.setVisibility(View.GONE);
                } else {

                    getOtpBtn1Step.setVisibility(View.GONE);
                    resendVerifyOTPText.setVisibility(View.GONE);
                    verifyOtpLayout.setVisibility(View.GONE);

                    if (cTimer != null) {
                        cTimer.cancel();
                    }
                   threeAttemptOTPDialog(EventBookTicketsAttendeesDetails.this);

                }
            }
        }.start();
    }

    /**
     * Builds a non-cancelable alert that only its Ok button dismisses; the dialog is new, so
     * isShowing is false and it is always shown.
     */
    private void threeAttemptOTPDialog(Context context){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("You have attempted send  OTP's process maximum time !")
                .setMessage("Please try again after some time to  complete registration process!")
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
