/*
 * Shows the user's personal profile and lets it be edited and saved. onCreateView loads the
 * locally stored details, and asks the server for them once between stops; setData then copies the
 * details into the input fields. The boolean temp switches between a read-only mode and an edit
 * mode through enableFields and disableFields. In edit mode the header button and the save row
 * both validate with checkInvalidInputs and post the fields through savePersonalDetails. Replies
 * arrive in onSuccessResponse and onErrorResponse, keyed by service name, and a successful save
 * starts a fresh fetch that refills the fields.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.adapters.TimelineAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.model.PersonalDetailsResponse;
import mint.steel.com.steelmint.model.ProfileStatus;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Clicks are handled by lambdas wired in setOnClickListener, so the onClick override below has an
 * empty body.
 */
public class PersonalDetailFragment extends SuperFragment implements View.OnClickListener {
    //Components UI
    View view;
    ImageView imgEdit, imgCompanyTradeTypeClose;
    TextView txtEdit, titleTimeLine;
    TextView hinteditText;
    EditText editMobile;
    /**
     * Encoded form of the last cropped picture, set in onActivityResult. It stays null until a
     * crop succeeds, and savePersonalDetails sends it as the profile picture.
     */
    String encodedImage;
    ImageView imageProfile;
    LinearLayout editable;
    RelativeLayout save;
    ProgressDialog progressDialog;
    View backButton,header;
    TextInputEditText editName, email, editDOB, jobtitle, company, city, address, zipcode, companytype;
    TextInputLayout nameLayout, companyNameLayout, dobLayout, emailLayout, addressLayout, companyTypeLayout, jobTitleLayout, cityLayout, zipLayout;
    RelativeLayout phoneLayout, editProfilePic;
    Animation animation;
    Calendar calendar = Calendar.getInstance();
    /**
     * True while the screen is in edit mode. enableFields sets it and disableFields clears it; the
     * header button, the city field and the company-type row read it to decide what a tap does.
     */
    boolean temp = false;
    /**
     * Details last loaded, either from the local store or from a successful fetch. setData reads
     * every field from it, so it must be non-null before setData runs.
     */
    PersonalDetailsResponse.PersonalData personalData;
    LinearLayout CompanyTypeLayout;
    View viewCompanyType;
    RelativeLayout relativeCompanyType;
    View background;
    RelativeLayout applyBtn;
    RecyclerView recyclerDuration;
    String TAG = getClass().getName();
    /**
     * Optional "parent_event" argument. When it is non-empty, a tracking event built from it is
     * sent after each parsed save reply.
     */
    private String parentEvent;

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is requested again the
        // same view is returned, and no setup, loading or listener wiring runs a second time.
        if (view == null) {
            if (getArguments() != null) {
                parentEvent = getArguments().getString("parent_event");
            }
            view = inflater.inflate(R.layout.fragment_personal_detail, container, false);
            // InitUI must run first, because setupHeaderFooter, setData and the listeners all use
            // the views it binds.
            InitUI();
            setupHeaderFooter();
            // getPersonalDetails already calls setData when the local copy parses, so this second
            // call repeats the same fill. The null check covers the case where nothing was stored.
            getPersonalDetails();
            if (personalData != null) {
                setData();
            }
            setOnClickListener();
        }
        return view;
    }

    private void setupHeaderFooter() {
        TextView textView = view.findViewById(R.id.txt_header_title);
        textView.setText(R.string.personal_details);
        //hide footer
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        } else if (getActivity() instanceof EventDashboardActivity) {
            // Inside EventDashboardActivity the fragment's own toolbar is hidden instead of a
            // bottom bar.
            header.setVisibility(View.GONE);
        }
    }

    private void InitUI() {
        imgEdit = view.findViewById(R.id.img_personal_edit);
        txtEdit = view.findViewById(R.id.txt_personal_edit);
        hinteditText = view.findViewById(R.id.hint_edittext);
        editName = view.findViewById(R.id.name_edittext);
        editDOB = view.findViewById(R.id.dob_edittext);
        email = view.findViewById(R.id.email_edittext);
        jobtitle = view.findViewById(R.id.job_title_edittext);
        company = view.findViewById(R.id.company_edittext);
        companytype = view.findViewById(R.id.company_type_edittext);
        city = view.findViewById(R.id.city_edittext);
        address = view.findViewById(R.id.address_edittext);
        zipcode = view.findViewById(R.id.zip_code_edittext);
        editMobile = view.findViewById(R.id.mobile_edittext);
        imageProfile = view.findViewById(R.id.image);
        editable = view.findViewById(R.id.editable);
        save = view.findViewById(R.id.save);
        backButton = view.findViewById(R.id.relative_back);
        header = view.findViewById(R.id.toolbar);
        nameLayout = view.findViewById(R.id.name_layout);
        companyNameLayout = view.findViewById(R.id.company_name_layout);
        dobLayout = view.findViewById(R.id.dob_layout);
        emailLayout = view.findViewById(R.id.email_layout);
        phoneLayout = view.findViewById(R.id.phone_layout);
        addressLayout = view.findViewById(R.id.address_input_layout);
        addressLayout = view.findViewById(R.id.address_input_layout);
        companyTypeLayout = view.findViewById(R.id.company_type_layout);
        jobTitleLayout = view.findViewById(R.id.job_title_layout);
        cityLayout = view.findViewById(R.id.city_input_layout);
        zipLayout = view.findViewById(R.id.zip_code_input_layout);
        editProfilePic = view.findViewById(R.id.profile_pic_edit);
        background = view.findViewById(R.id.background);
        applyBtn = view.findViewById(R.id.relative_apply_timeline);
        imgCompanyTradeTypeClose = view.findViewById(R.id.img_close_timeline);
        CompanyTypeLayout = view.findViewById(R.id.layout_currency);
        viewCompanyType = view.findViewById(R.id.view_company_type);
        relativeCompanyType = view.findViewById(R.id.relative_company_type);
        recyclerDuration = view.findViewById(R.id.recycler_timeline);
        titleTimeLine = view.findViewById(R.id.title_timeline);
        titleTimeLine.setText("Select Company Type");
    }

    private void getPersonalDetails() {
        // IS_API_CALLED is set before the request and cleared in onStop, so at most one server
        // fetch starts from here between stops. The local copy is shown right away either way; the
        // server reply arrives later through onSuccessResponse and overwrites the fields.
        if (!CommonUtil.readPrefBoolean(Objects.requireNonNull(getActivity()), "IS_API_CALLED")) {
            CommonUtil.writePrefBoolean(getActivity(), "IS_API_CALLED", true);
            getPersonalDetailsFromServer();
        }
        getPersonalDetailsFromLocalDB();
    }

    private void getPersonalDetailsFromLocalDB() {
        PersonalDetailsResponse personalDetailsResponse = CommonUtil.getPersonalDetailsFromLocalDb();
        if (personalDetailsResponse != null) {
            if (CommonUtil.isValidString(personalDetailsResponse.getDataString())) {
                // Only the stored response's data string is parsed, into the inner PersonalData
                // type. An empty or missing string leaves personalData unchanged.
                Type type = new TypeToken<PersonalDetailsResponse.PersonalData>() {
                }.getType();
                personalData = new Gson().fromJson(personalDetailsResponse.getDataString(), type);
                if (personalData != null) {
                    setData();
                }
            }
        }
    }

    private void setData() {
        // A reply can arrive after the fragment has left its activity. Without a host the
        // preference read below has no context, so nothing is filled.
        if (getActivity() == null) {
            return;
        }
        editName.setText(personalData.getName());
        email.setText(personalData.getEmail());
        editMobile.setText(personalData.getPhoneno());
        editDOB.setText(personalData.getDOB());
        jobtitle.setText(personalData.getJobTitle());
        company.setText(personalData.getCompanyName());
        // The stored company type is a key, and its display value is shown. Keys are compared
        // case-insensitively and there is no break, so the last matching entry wins. An unknown or
        // null key leaves the field as it was.
        for (Map.Entry<String, String> entry : CommonUtil.getCompanyTypes().entrySet()) {
            if (entry.getKey().equalsIgnoreCase(personalData.getCompanyType())) {
                companytype.setText(entry.getValue());
            }
        }
        // A non-empty "ADDRESS" preference, the same one onResume applies, takes priority over the
        // city name in the details.
        String address = CommonUtil.readPrefString(getActivity(), "ADDRESS");
        if (CommonUtil.isValidString(address)) {
            city.setText(address);
        } else {
            city.setText(personalData.getCityName());
        }
        this.address.setText(personalData.getAddress());
        zipcode.setText(personalData.getZipCode());
        setUserProfilePic(personalData.getProfilePic(), personalData.getName());
    }

    private void getPersonalDetailsFromServer() {
        // With no connectivity the method returns without sending a request and without touching
        // the progress dialog. For that reason the save-reply handler dismisses the dialog itself
        // in that case.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            String accessToken = CommonUtil.getAccessToken(getActivity());
            HashMap<String, String> headers = new HashMap<>();
            headers.put(APIKeys.USER_TOKEN, accessToken);


            // The service name "personalDetails" is also the case label in onSuccessResponse, so
            // the two strings must match.
            APIRequestDetails details = new APIRequestDetails("GET", "personalDetails", null, headers);
            BackgroundTask task = new BackgroundTask(getActivity(), this, "personalDetails", details);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private void selectImage() {
        try {
            // The cropper is started with this fragment as the result target, so its result comes
            // back through onActivityResult.
            CropImage.activity().start(getContext(), this);
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    public void dateDialog() {
        // The picker opens on today's date, not on the date already in the field.
        Calendar mcurrentDate = Calendar.getInstance();
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(Objects.requireNonNull(getActivity()), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // DatePicker months are zero-based, hence the + 1. Parts are not zero-padded, so 5
                // March 1990 becomes "1990-3-5".
                String dob = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                editDOB.setText(dob);
            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    private void setOnClickListener() {
        editProfilePic.setOnClickListener(view -> selectImage());

        backButton.setOnClickListener(view -> {
            if (getActivity() instanceof EventDashboardActivity) {
                EventDashboardActivity eventDashboardActivity = (EventDashboardActivity) getActivity();
                eventDashboardActivity.gotoFragment(new EventProfileFragment(), null, "ProfileFragment");
            } else if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.gotoFragment(EventProfileFragment.newInstance(), null, "ProfileFragment", getActivity());
            }
        });

        editDOB.setOnClickListener(view -> dateDialog());

        // beforeTextChanged shows the hint and onTextChanged hides it, but afterTextChanged runs
        // last on every edit. The visible result is that the hint shows while the mobile field
        // holds text and hides once it is empty.
        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                hinteditText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                hinteditText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    hinteditText.setVisibility(View.VISIBLE);
                } else {
                    hinteditText.setVisibility(View.GONE);
                }
            }
        });

        // The header button has two roles. In read-only mode it only switches to edit mode; in
        // edit mode it validates and saves, after first moving focus to the save row.
        editable.setOnClickListener(view -> {
            if (!temp) {
                enableFields();
            } else {
                save.requestFocus();
                boolean hasInvalidInputs = checkInvalidInputs();
                if (!hasInvalidInputs) {
                    savePersonalDetails();
                }
            }
        });

        // Same validation and save as the header button in edit mode; the save row is visible only
        // while editing.
        save.setOnClickListener(view -> {
            save.requestFocus();
            boolean hasInvalidInputs = checkInvalidInputs();
            if (!hasInvalidInputs) {
                savePersonalDetails();
            }
        });

        // Tapping the city navigates only while editing. FROM_FRAGMENT_NAME is written before the
        // search fragment opens, and any host other than EventDashboardActivity is cast to
        // MainActivity.
        city.setOnClickListener(view -> {
            if (temp) {
                if (getActivity() instanceof EventDashboardActivity) {
                    CommonUtil.writePrefBoolean(getContext(), "FROM_FRAGMENT_NAME", true);
                    EventDashboardActivity eventDashboardActivity = (EventDashboardActivity) getActivity();
                    eventDashboardActivity.gotoFragment(new SearchFragment(), null, this.getClass().getName());
                } else {
                    CommonUtil.writePrefBoolean(getContext(), "FROM_FRAGMENT_NAME", true);
                    MainActivity mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
                    mainActivity.gotoFragment(new SearchFragment(), null, this.getClass().getName(), getActivity());
                }
            }

        });

        // The list holds the display values in the map's iteration order, which a HashMap does not
        // fix. The sheet slides up from 500 pixels below over one second while the dimming
        // background is shown.
        viewCompanyType.setOnClickListener(view -> {
            if (temp) {
                HashMap<String, String> map = CommonUtil.getCompanyTypes();
                if (map == null) {
                    return;
                }
                List<String> list = new ArrayList<>();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    list.add(entry.getValue());
                }
                animation = new TranslateAnimation(0, 0, 500, 0);
                animation.setDuration(1000);
                animation.setFillBefore(true);
                CompanyTypeLayout.startAnimation(animation);
                CompanyTypeLayout.setVisibility(View.VISIBLE);
                background.setVisibility(View.VISIBLE);
                openCompanyTypeDialogue(list);
            }
        });

        // Closing hides the sheet and its background without changing the company type.
        imgCompanyTradeTypeClose.setOnClickListener(view -> {
            animation = new TranslateAnimation(0, 0, 0, 1000);
            animation.setDuration(1000);
            animation.setFillBefore(true);
            CompanyTypeLayout.startAnimation(animation);
            background.setVisibility(View.GONE);
            CompanyTypeLayout.setVisibility(View.GONE);
        });

        applyBtn.setOnClickListener(view -> {
            animation = new TranslateAnimation(0, 0, 0, 1000);
            animation.setDuration(1000);
            animation.setFillBefore(true);
            CompanyTypeLayout.startAnimation(animation);
            background.setVisibility(View.GONE);
            CompanyTypeLayout.setVisibility(View.GONE);
            // The chosen type is read back from the "COMPANY_NAME_PREF" preference. Only a
            // non-empty value replaces the field's text, so applying with nothing stored keeps the
            // current type.
            if (CommonUtil.isValidString(CommonUtil.readPrefString(getActivity(), "COMPANY_NAME_PREF"))) {
                companytype.setText(CommonUtil.readPrefString(getActivity(), "COMPANY_NAME_PREF"));
            }
        });
    }

    private void openCompanyTypeDialogue(List<String> list) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The recycler is reused, so each opening of the sheet replaces the previous adapter with
        // a new one built from this list.
        RecyclerView.Adapter adapter = new TimelineAdapter(getActivity(), this, list);
        recyclerDuration.setLayoutManager(layoutManager);
        recyclerDuration.setAdapter(adapter);
    }

    /**
     * Reverse lookup from a display value to its company-type key, case-insensitive, stopping at
     * the first match. Empty input or no match returns the empty string. For example, if the map
     * held key "m" with value "Maker", the text "maker" would return "m".
     */
    private String getCompanyTypeValue(String value) {
        String key = "";
        if (CommonUtil.isValidString(value)) {
            for (Map.Entry<String, String> entry : CommonUtil.getCompanyTypes().entrySet()) {
                if (entry.getValue().equalsIgnoreCase(value)) {
                    key = entry.getKey();
                    break;
                }
            }
        }
        return key;
    }

    /**
     * Sends the edited fields to the server. Email is sent only while its field is editable, and
     * mobile is never sent from this screen. The non-cancelable dialog is dismissed in onSuccessResponse or
     * onErrorResponse.
     */
    private void savePersonalDetails() {
        //show progress
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Saving...");
        progressDialog.show();
        String name = Objects.requireNonNull(editName.getText()).toString();
        String dob = Objects.requireNonNull(editDOB.getText()).toString();
        String jobTitle = Objects.requireNonNull(jobtitle.getText()).toString();
        String companyName = Objects.requireNonNull(company.getText()).toString();
        // The displayed company type is turned back into its key; text that matches no entry is
        // sent as an empty string.
        String companyType = Objects.requireNonNull(getCompanyTypeValue(companytype.getText().toString()));
        String address = Objects.requireNonNull(this.address.getText()).toString();
        String zipCode = zipcode.getText().toString();
        // Null unless a picture was cropped since this fragment was created, so an unchanged
        // picture is sent as null.
        String profilePic = encodedImage;
        String cityName = city.getText().toString();
        String emailValue = email.isEnabled() ? Objects.requireNonNull(email.getText()).toString() : null;
        // The nulls fill the constructor positions of fields this screen does not edit, including
        // the mobile number.
        PersonalDetailsResponse.PersonalData personalData = new PersonalDetailsResponse.PersonalData(name, emailValue, null, dob, jobTitle, companyName,
                companyType, address, zipCode, profilePic, null, cityName, null, null, null);

        HashMap<String, String> header = new HashMap<>();
        header.put(APIKeys.USER_TOKEN, CommonUtil.getAccessToken(getActivity()));
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            String payload = APIUtils.getJson(personalData);
            // "personalDetails/save" is also the case label in onSuccessResponse and the name
            // checked in onErrorResponse.
            APIRequestDetails details = new APIRequestDetails("POST", "personalDetails/save", payload, header);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "personalDetails/save",
                    details);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // no request is sent, so nothing would dismiss the non-cancelable dialog
            progressDialog.dismiss();
        }

    }

    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editDOB.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Checks required fields in a fixed order: name, date of birth, job title, company, city,
     * address, zip code. The first empty field gets focus and a shake, and true is returned at
     * once, so one field is flagged per attempt. For example, with a name but no date of birth,
     * dobLayout shakes and nothing is sent. Email and company type are not checked, and a null
     * layout makes its check fall through to the next field.
     */
    private boolean checkInvalidInputs() {
        if (!CommonUtil.isValidString(Objects.requireNonNull(editName.getText()).toString())) {
            if (nameLayout != null) {
                nameLayout.requestFocus();
                AnimationUtility.shakeView(nameLayout, getActivity());
                return true;
            }

        }

        if (!CommonUtil.isValidString(Objects.requireNonNull(editDOB.getText()).toString())) {
            if (dobLayout != null) {
                dobLayout.requestFocus();
                AnimationUtility.shakeView(dobLayout, getActivity());
                return true;
            }

        }

        if (!CommonUtil.isValidString(Objects.requireNonNull(jobtitle.getText()).toString())) {
            if (jobTitleLayout != null) {
                jobTitleLayout.requestFocus();
                AnimationUtility.shakeView(jobTitleLayout, getActivity());
                return true;
            }

        }

        if (!CommonUtil.isValidString(Objects.requireNonNull(company.getText()).toString())) {
            if (companyNameLayout != null) {
                companyNameLayout.requestFocus();
                AnimationUtility.shakeView(companyNameLayout, getActivity());
                return true;
            }

        }

        if (!CommonUtil.isValidString(Objects.requireNonNull(city.getText()).toString())) {
            if (cityLayout != null) {
                cityLayout.requestFocus();
                AnimationUtility.shakeView(cityLayout, getActivity());
                return true;
            }

        }

        if (!CommonUtil.isValidString(Objects.requireNonNull(address.getText()).toString())) {
            if (addressLayout != null) {
                addressLayout.requestFocus();
                AnimationUtility.shakeView(addressLayout, getActivity());
                return true;
            }
        }

        if (!CommonUtil.isValidString(Objects.requireNonNull(zipcode.getText()).toString())) {
            if (zipLayout != null) {
                zipLayout.requestFocus();
                AnimationUtility.shakeView(zipLayout, getActivity());
                return true;
            }

        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SteelMintLog.d(TAG, requestCode + "\n" + resultCode + "\n" + data);
        // Only the cropper's request code is handled; other results just reach the superclass and
        // the log.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // A cancelled crop leaves both the shown picture and encodedImage as they were.
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = CommonUtil.getBitmapFromUri(resultUri, getActivity());

                    RoundedCornersTransformation transformation = new RoundedCornersTransformation(
                            100,
                            0, RoundedCornersTransformation.CornerType.ALL);

                    // The preview is loaded from the cropped file's URI, skipping Picasso's memory
                    // cache lookup, with rounded corners of radius 100.
                    Picasso.get().load(resultUri).memoryPolicy(MemoryPolicy.NO_CACHE).fit()
                            .transform(transformation).placeholder(R.drawable.ic_nav_profile)
                            .into(imageProfile);
                    // The encoded picture is only kept in memory here; it reaches the server on
                    // the next save.
                    encodedImage = CommonUtil.EncodeImage(getActivity(), bitmap);
                    CommonUtil.hideSoftKeyboard(view, getActivity());
                }
            } catch (Exception e) {
                SteelMintLog.printStackTrace(e);
            }
        }
    }

    private void setUserProfilePic(String url, String name) {
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(
                100,
                0, RoundedCornersTransformation.CornerType.ALL);

        try {
            // A round letter avatar is built from the first character of the name, always in the
            // first color of the MATERIAL palette. It is shown at once and also serves as
            // placeholder and error image for the remote picture. The remote load sits in the same
            // try, so a null or empty name throws before it and no remote picture is requested.
            char c = name.charAt(0);
            String firstLetter = String.valueOf(c);
            ColorGenerator generator = ColorGenerator.MATERIAL;
            int color = generator.getColor(0);
            TextDrawable textDrawable = TextDrawable.builder()
                    .beginConfig()
                    .height(55)
                    .width(55)
                    .endConfig()
                    .buildRound(firstLetter, color);
            imageProfile.setImageDrawable(textDrawable);

            if (!TextUtils.isEmpty(url)) {
                // Picasso's memory and disk cache lookups are both skipped, so each call loads the
                // picture from the network again.
                Picasso.get()
                        .load(url)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).fit().transform(transformation)
                        .error(textDrawable).placeholder(textDrawable).into(imageProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the picture opens SlidingDetailsActivity with the remote URL under "imagepath",
        // or an empty string when there is none. A freshly cropped picture is not passed.
        imageProfile.setOnClickListener(view -> {
            String path = "";
            if (CommonUtil.isValidString(url)) {
                path = url;
            }
            Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
            intent.putExtra("imagepath", path);
            startActivity(intent);

        });
    }

    /**
     * Handles the server responses for loading and saving the personal details.
     */
    @Override
    public void onSuccessResponse(Object response, String serviceName) {
        // Gson parses the reply into a type chosen by the service name, and status code 1001 marks
        // success for both services.
        final String output = response.toString();
        Log.d("outPut", "outPutPersonal" + output.toString());
        switch (serviceName) {
            case "personalDetails":
                // The fetch reply also closes the dialog left open after a successful save.
                if (progressDialog != null) progressDialog.dismiss();
                try {
                    Type type = new TypeToken<PersonalDetailsResponse>() {
                    }.getType();
                    PersonalDetailsResponse personalDetailsResponse = new Gson().fromJson(output, type);
                    if (personalDetailsResponse != null) {
                        if (personalDetailsResponse.status != null) {
                            int statusCode = personalDetailsResponse.status.getCode();
                            // On success the data replaces personalData and refills the fields,
                            // and the whole response is stored under "DB_PERSONAL_DETAILS". A
                            // different code or malformed JSON leaves the fields as they were.
                            if (statusCode == 1001) {
                                personalData = personalDetailsResponse.data;
                                setData();
                                Tracker.updatePersonDetails(personalData.getName());
                                BackgroundTaskUtility.storeDataLocally("DB_PERSONAL_DETAILS", personalDetailsResponse);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                break;
            case "personalDetails/save":
                Type type = new TypeToken<ProfileStatus>() {
                }.getType();
                ProfileStatus profileInfo = new Gson().fromJson(output.trim(), type);
                if (profileInfo != null) {
                    // After a successful save the view goes read-only and the details are fetched
                    // again. The dialog stays until that fetch replies; if no fetch can be sent,
                    // the dialog is dismissed at once.
                    if (profileInfo.getStatus().getCode() == 1001) {
                        disableFields();
                        if (!CommonUtil.isInternetConnectivityAvailable(getActivity()) && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        getPersonalDetailsFromServer();
                    } else {
                        if (progressDialog != null) progressDialog.dismiss();
                        enableFields();
                    }
                    // The toast shows the server's message for both success and failure.
                    CommonUtil.showToast(getActivity(), profileInfo.getStatus().getMessage());
                    Log.d("succes", "su" + profileInfo.getStatus().getMessage() + profileInfo.getStatus().getCode());

                    // Sent for every parsed save reply, whatever its code, when a parent event was
                    // given.
                    if (CommonUtil.isValidString(parentEvent)) {
                        Tracker.sendEvent(parentEvent + "_update_success");
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(Status status, String serviceName) {
        super.onErrorResponse(status, serviceName);
        // The dialog is closed for an error from either service. Only a failed save shows the
        // message and returns to edit mode so the input can be sent again.
        if (progressDialog != null) progressDialog.dismiss();
        if (serviceName.equals("personalDetails/save")) {
            CommonUtil.showToast(getActivity(), status.getMessage());
            Log.d("error", "er" + status.getMessage());
            enableFields();
        }
    }

    private void enableFields() {
        // Edit mode is marked by blue on the header button and the save label; disableFields
        // restores orange and the edit label.
        imgEdit.setColorFilter(Objects.requireNonNull(getContext()).getResources().getColor(R.color.blue));
        txtEdit.setTextColor(getContext().getResources().getColor(R.color.blue));
        txtEdit.setText(getString(R.string.save_details));
        editName.setEnabled(true);
        editDOB.setEnabled(true);
        // Email becomes editable only when no "USER_EMAIL" preference is stored. Since
        // savePersonalDetails sends email only from an enabled field, a stored email is kept out
        // of the request. The mobile field is not enabled here.
        if (!CommonUtil.isValidString((CommonUtil.readPrefString(getActivity(), "USER_EMAIL")))) {
            email.setEnabled(true);
        }
        jobtitle.setEnabled(true);
        company.setEnabled(true);
        city.setEnabled(true);
        address.setEnabled(true);
        zipcode.setEnabled(true);
        imageProfile.setEnabled(true);
        save.setVisibility(View.VISIBLE);
        editProfilePic.setVisibility(View.VISIBLE);
        temp = true;
    }

    private void disableFields() {
        imgEdit.setColorFilter(Objects.requireNonNull(getContext()).getResources().getColor(R.color.orange));
        txtEdit.setTextColor(getContext().getResources().getColor(R.color.orange));
        txtEdit.setText(getString(R.string.edit_details));
        editName.setEnabled(false);
        editDOB.setEnabled(false);
        email.setEnabled(false);
        jobtitle.setEnabled(false);
        company.setEnabled(false);
        city.setEnabled(false);
        address.setEnabled(false);
        zipcode.setEnabled(false);
        // Unlike enableFields, this also disables the mobile field, and nothing in this fragment
        // enables it again.
        editMobile.setEnabled(false);
        imageProfile.setEnabled(false);
        save.setVisibility(View.GONE);
        editProfilePic.setVisibility(View.GONE);
        temp = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "On Resume");
        // Applies a non-empty "ADDRESS" preference on each resume, so a city written while another
        // fragment was shown appears on return.
        if (CommonUtil.isValidString(CommonUtil.readPrefString(Objects.requireNonNull(getActivity()), "ADDRESS"))) {
            if (city != null) {
                city.setText(CommonUtil.readPrefString(getActivity(), "ADDRESS"));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag lets the next getPersonalDetails call reach the server again. Because
        // the view is cached, that call happens only when a new fragment instance builds its view.
        CommonUtil.writePrefBoolean(getActivity(), "IS_API_CALLED", false);

    }
}
