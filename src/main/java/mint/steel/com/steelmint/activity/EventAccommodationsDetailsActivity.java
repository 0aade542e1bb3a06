/*
 * Shows one accommodation passed in as a serialized Accommodations extra: name, location, price,
 * rating, address, contact person, a static map image and a sliding image gallery. onCreate binds
 * the toolbar and widgets first, then fills them through setValueData. Tapping a contact or hotel
 * email or phone icon opens a mail chooser or the dialer. That happens only after isEligibleUser
 * confirms the user is logged in and marked as attending the event stored in TableEvent. Tapping
 * the map opens a maps search for the location without that check.
 */
package mint.steel.com.steelmint.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.belrolio.Custom.WaveORMException;

import java.io.IOException;
import java.io.Serializable;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.EventAccoSlidingViewPagerAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.CustomViewPager;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.model.Accommodations;
import mint.steel.com.steelmint.util.Constants;

/**
 * The activity is its own click listener; onClick dispatches on the tapped view's id.
 */
public class EventAccommodationsDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgViewMap;
    private TextView tvExpandLayout;
    private TextView tvContactName;
    private TextView tvContactDesignation;
    private TextView txtHotelName;
    private TextView txtLocation;
    private TextView txtPrice;
    private TextView tvFullAddress;

    private ImageView imgPersonalContactEmail;
    private ImageView imgPersonalContactPhone;
    private ImageView imgPhone;
    private ImageView imgEmail;
    private RatingBar ratingBar;
    /**
     * Side in pixels of the gray fallback bitmap used when the placeholder asset cannot be opened.
     */
    private static final int SIZE = 200;
    private TextView mTitle;
    private CustomViewPager customViewPager;

    /**
     * Set from the intent in onCreate and read by the click handlers and isEligibleUser. It stays
     * null when the intent has no extras.
     */
    private Accommodations accommodations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_accommodation_details);
        // Must run before setTitle, which writes into the mTitle this binds.
        setupActionBar();
        setTitle("Accommodations");
        // Widgets must be bound before setValueData writes into them.
        setWidgetIdAndListener();

        // With no extras, accommodations stays null and the views keep their layout defaults.
        if (getIntent().getExtras() != null) {
            Serializable accommodationsData = getIntent().getSerializableExtra(IntentKeys.KEY_GET_ACCOMMODATIONS);
            // A missing key gives null, which setValueData skips; any other Serializable type
            // makes this cast throw ClassCastException.
            accommodations = (Accommodations) accommodationsData;
            setValueData(accommodations);
        }

    }

    /**
     * purpose: findById and initialize listener to common elements
     */
    private void setWidgetIdAndListener() {
        imgPersonalContactEmail = (ImageView) findViewById(R.id.img_personal_email);
        imgPersonalContactPhone = (ImageView) findViewById(R.id.img_personal_phone);
        tvContactDesignation = (TextView) findViewById(R.id.tv_contact_designation);
        tvContactName = (TextView) findViewById(R.id.tv_contact_name);
        imgViewMap = (ImageView) findViewById(R.id.image_venue_map);
        tvExpandLayout = (TextView) findViewById(R.id.tv_venue_intro);
        tvFullAddress = (TextView) findViewById(R.id.tv_address);
        txtHotelName = (TextView) findViewById(R.id.tv_accommodation_name);
        txtLocation = (TextView) findViewById(R.id.tv_accommodation_location);
        txtPrice = (TextView) findViewById(R.id.tv_accommodation_price);
        imgPhone = (ImageView) findViewById(R.id.img_phone);
        imgEmail = (ImageView) findViewById(R.id.img_email);
        ratingBar = (RatingBar) findViewById(R.id.rtb_rating);
        customViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // Six views use this activity as click listener and are told apart by id in onClick.
        imgPersonalContactEmail.setOnClickListener(this);
        imgPersonalContactPhone.setOnClickListener(this);
        imgViewMap.setOnClickListener(this);
        tvExpandLayout.setOnClickListener(this);
        imgPhone.setOnClickListener(this);
        imgEmail.setOnClickListener(this);
    }

    /**
     * purpose: bind accommodation value and display that on the UI element
     *
     * @param accommodations
     */
    private void setValueData(Accommodations accommodations) {

        if (accommodations != null) {

            tvContactDesignation.setText(accommodations.getContactDesignation());
            tvContactName.setText(accommodations.getContactPerson());
            tvFullAddress.setText(accommodations.getAddress());
            txtHotelName.setText(accommodations.getName());
            txtLocation.setText(accommodations.getLocation());
            txtPrice.setText(accommodations.getPricePerNight());
            // The rating string is parsed as a float and capped at 5: "4.5" gives 4.5 and "7"
            // gives 5. Text that is not a number throws NumberFormatException.
            ratingBar.setRating(((Float.valueOf(accommodations.getRating()) > 5f) ? 5f : Float.valueOf(accommodations.getRating())));

            // A placeholder from assets is shown until the map image arrives. If the asset cannot
            // be opened, a 200×200 gray bitmap is used instead.
            Bitmap sampleBitmap = null;
            try {
                sampleBitmap = BitmapFactory.decodeStream(getAssets().open("placeholder.gif"));
            } catch (IOException ex) {
                sampleBitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
                sampleBitmap.eraseColor(Color.GRAY);
            }
            imgViewMap.setImageBitmap(sampleBitmap);
            // Builds a static map centered on the address, with a marker at the same spot, at
            // 250×250 and zoom 15. The address is URI-encoded in both places.
            String urlmap = "https://maps.googleapis.com/maps/api/staticmap?center=" + Uri.encode(accommodations.getAddress()) + "&zoom=15&size=250x250&sensor=true&markers=" + Uri.encode(accommodations.getAddress()) +
                    "&key=YOUR_MAPS_API_KEY";
            String urlWithoutSpaces = urlmap.replaceAll(" ", "");

            // log the map url without the api key
            Log.e("urlmap", urlWithoutSpaces.substring(0, urlWithoutSpaces.indexOf("&key=")));

            if (urlmap != null && !urlmap.trim().isEmpty()) {
                // Glide replaces the placeholder with the downloaded map once it loads.
                Glide.with(this).load(urlWithoutSpaces).into(imgViewMap);
            }
            customViewPager.setPageMarginDrawable(R.color.white);
            customViewPager.setClipToPadding(false);
            // 48 px of side padding with clipToPadding off lets neighbouring images peek in at the
            // edges, and 24 px separates pages.
            customViewPager.setPadding(48, 0, 48, 0);
            customViewPager.setPageMargin(24);
            // The gallery shows the accommodation's image list through this adapter.
            EventAccoSlidingViewPagerAdapter imageAdapter = new EventAccoSlidingViewPagerAdapter(this, accommodations.getImages());
            customViewPager.setAdapter(imageAdapter);
        }
    }


    /**
     * Purpose : Setup the action bar title and back navigation
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blanks the built-in toolbar title, so only the custom header TextView shows text.
        toolbar.setTitle("");
        mTitle = (TextView) toolbar.findViewById(R.id.txt_header_title);
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        setSupportActionBar(toolbar);

    }

    /**
     * Purpose: setup the action bar title
     *
     * @param title
     */

    private void setTitle(String title) {
        // This takes a String, so setTitle("...") calls with a string literal resolve here rather
        // than to Activity.setTitle(CharSequence). Only the header TextView changes.
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_personal_email:

                // Runs only when data exists and isEligibleUser passes; that check may show a
                // login or booking prompt instead.
                if (accommodations != null && isEligibleUser()) {

                    String to = accommodations.getContactEmail();
                    // ACTION_SENDTO with a mailto: URI targets email apps, and the chooser lets
                    // the user pick one. If no handler exists, a toast is shown.
                    Intent email = new Intent(Intent.ACTION_SENDTO);
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_SUBJECT, accommodations.getName());
                    email.putExtra(Intent.EXTRA_TEXT, "");
                    email.setData(Uri.parse("mailto:" + to)); // only email apps should handle this
                    try {
                        startActivity(Intent.createChooser(email,
                                "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Gmail In your mobile !", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case R.id.img_personal_phone:

                if (accommodations != null && isEligibleUser()) {

                    String mobileNumber = accommodations.getContactMobile();

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The number is trimmed and URI-encoded, so characters like + survive in the
                    // tel: URI. ACTION_DIAL opens the dialer with the number filled in but does
                    // not place the call.
                    intent.setData(Uri.parse("tel:" + Uri.encode(mobileNumber.trim())));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Calling app In your device !", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.image_venue_map:

                // Any exception here, including no app for the intent, ends in the toast.
                try {

                    // Opens a maps search for the location text through any app that handles
                    // ACTION_VIEW.
                    String uri = "http://maps.google.co.in/maps?q=" + accommodations.getLocation();
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Google map not available", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_phone: {

                if (accommodations != null && isEligibleUser()) {

                    // Uses the hotel's own phone instead of the contact person's mobile; otherwise
                    // this matches the personal phone case.
                    String mobileNumber = accommodations.getPhoneNo();

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + Uri.encode(mobileNumber.trim())));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Calling app In your device !", Toast.LENGTH_SHORT).show();
                    }
                }


            }
            break;

            case R.id.img_email:

                if (accommodations != null && isEligibleUser()) {

                    // Uses the hotel's own email instead of the contact person's; otherwise this
                    // matches the personal email case.
                    String to = accommodations.getEmail();
                    Intent email = new Intent(Intent.ACTION_SENDTO);
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_SUBJECT, accommodations.getName());
                    email.putExtra(Intent.EXTRA_TEXT, "");
                    email.setData(Uri.parse("mailto:" + to)); // only email apps should handle this
                    try {
                        startActivity(Intent.createChooser(email,
                                "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Gmail In your mobile !", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
        }

    }

    /**
     * Looks up the event by the accommodation's event id and reads whether iAttended is "Y". A
     * logged-out user gets a prompt offering login plus booking; a logged-in non-attendee gets a
     * booking-only prompt, and both cases return false. Login is checked first, so a logged-out
     * attendee still sees the login prompt.
     */
    public boolean isEligibleUser() {
        boolean isInAttendees = false;

        TableEvent tableEvent = null;
        try {
            tableEvent = (TableEvent) new TableEvent().findRecord(String.valueOf(accommodations.getEventID()));
            // The comparison ignores case, so "y" also counts as attending.
            isInAttendees = tableEvent.iAttended.equalsIgnoreCase("Y");

            if (!Constants.IS_USER_LOGGED_IN) {
                new LoginPrompt.Builder(this).showBookEventButtonAlso(accommodations.getEventID()).create().show();
                return false;
            }

            if (isInAttendees == false) {
                new LoginPrompt.Builder(this).showBookEventButtonOnly(accommodations.getEventID()).create().show();
                return false;
            }

        } catch (WaveORMException e) {
            // On a WaveORMException the error is only printed, and control falls through to return
            // true.
            e.printStackTrace();
        }
        return true;
    }


}
