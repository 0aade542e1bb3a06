/*
 * Shows one company card for an event, filled from either a Sponsor or an Exhibitors object passed
 * in the intent, and turns the phone, e-mail, website and floor-plan controls into outgoing
 * intents. onCreate picks the source by which extra is present. The chosen setter copies the
 * contact fields into instance fields before calling setCompanyData, which reads those fields to
 * decide which contact icons to show. onClick later reads the same fields: phone and e-mail go
 * through isEligibleUser, while website and floor plan open with no check. Every optional text row
 * goes through setTextOrHide, so absent values collapse instead of leaving blank lines.
 */
package mint.steel.com.steelmint.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrolio.Custom.WaveORMException;
import com.bumptech.glide.Glide;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.model.Exhibitors;
import mint.steel.com.steelmint.model.Sponsor;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * Company details of an event sponsor (IntentKeys.KEY_GET_SPONSOR_ITEM, from EventSponsorsFragment)
 * or exhibitor (IntentKeys.KEY_GET_EXHIBITORS_ITEM, from EventExhibitorsFragment); the title comes
 * from IntentKeys.KEY_GET_HEADER_NAME. Exhibitors also show their hall and stall and, when the
 * server sent one, a link to their place on the floor plan. As for accommodations, phone and e-mail
 * are for logged-in attendees of the event only.
 */
public class EventExhibitorsDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Header text view inside the toolbar; setupActionBar assigns it, and setTitle needs it
     * already set.
     */
    private TextView mTitle;

    /**
     * Event the company belongs to; it stays 0 when neither item extra is present, and
     * isEligibleUser passes it to the prompts and looks it up.
     */
    private long eventId;
    private String name;
    /**
     * Contact values copied from the sponsor or exhibitor; setCompanyData bases the icon
     * visibility on them, and onClick uses them to build the intents.
     */
    private String phone;
    private String email;
    private String website;
    /**
     * Floor-plan targets, set for exhibitors only; in onClick the web URL is preferred over the
     * image URL.
     */
    private String floorWebUrl;
    private String floorImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_exhibitor_details);
        // Must run before setTitle, because setTitle writes into the mTitle view found here.
        setupActionBar();

        String header = getIntent().getStringExtra(IntentKeys.KEY_GET_HEADER_NAME);
        // A missing or invalid header falls back to the fixed title.
        setTitle(CommonUtil.isValidString(header) ? header : "Exhibitors");

        // Listeners are attached before data is bound; the setters only change visibility, so a
        // hidden control never receives a click.
        findViewById(R.id.img_phone).setOnClickListener(this);
        findViewById(R.id.img_email).setOnClickListener(this);
        findViewById(R.id.img_website).setOnClickListener(this);
        findViewById(R.id.tv_view_floor_plan).setOnClickListener(this);

        // The sponsor extra is checked first, so an intent carrying both is shown as a sponsor;
        // with neither, the views keep their layout defaults.
        if (getIntent().hasExtra(IntentKeys.KEY_GET_SPONSOR_ITEM)) {
            setSponsorData((Sponsor) getIntent().getSerializableExtra(IntentKeys.KEY_GET_SPONSOR_ITEM));
        } else if (getIntent().hasExtra(IntentKeys.KEY_GET_EXHIBITORS_ITEM)) {
            setExhibitorData((Exhibitors) getIntent().getSerializableExtra(IntentKeys.KEY_GET_EXHIBITORS_ITEM));
        }
    }

    private void setSponsorData(Sponsor sponsor) {
        if (sponsor == null) {
            return;
        }
        // Contact fields are assigned before setCompanyData, which decides icon visibility from
        // them.
        eventId = sponsor.getEventID();
        phone = sponsor.getPhone();
        email = sponsor.getEmail();
        website = sponsor.getCompanyWebsite();
        setCompanyData(sponsor.getLogo(), sponsor.getName(), sponsor.getCompanyType(), sponsor.getAboutCompany(),
                sponsor.getCeo(), sponsor.getHeadQuarters(), sponsor.getFounded(), sponsor.getNoOfEmployees());
        // Sponsors have no stall or floor plan, so both rows are removed.
        findViewById(R.id.tv_stall).setVisibility(View.GONE);
        findViewById(R.id.tv_view_floor_plan).setVisibility(View.GONE);
    }

    private void setExhibitorData(Exhibitors exhibitor) {
        if (exhibitor == null) {
            return;
        }
        eventId = exhibitor.getEventID();
        phone = exhibitor.getPhone();
        email = exhibitor.getEmail();
        website = exhibitor.getCompanyWebsite();
        floorWebUrl = exhibitor.getFloorWebUrl();
        floorImgUrl = exhibitor.getFloorImgUrl();
        setCompanyData(exhibitor.getLogo(), exhibitor.getName(), exhibitor.getCompanyType(), exhibitor.getAboutCompany(),
                exhibitor.getCeo(), exhibitor.getHeadQuarters(), exhibitor.getFounded(), exhibitor.getNoOfEmployees());

        String hall = exhibitor.getHallName();
        String stall = exhibitor.getStallNo();
        String place;
        // Builds the location line: hall "A" and stall "12" give "A | Stall 12", a stall alone
        // gives "Stall 12", and a hall alone gives "A"; with neither, place is the invalid hall
        // value and setTextOrHide hides the row.
        if (CommonUtil.isValidString(hall) && CommonUtil.isValidString(stall)) {
            place = hall + " | Stall " + stall;
        } else if (CommonUtil.isValidString(stall)) {
            place = "Stall " + stall;
        } else {
            place = hall;
        }
        setTextOrHide(R.id.tv_stall, null, place);
        // The link shows when either URL is usable, which matches the two branches in onClick.
        findViewById(R.id.tv_view_floor_plan).setVisibility(
                CommonUtil.isValidString(floorWebUrl) || CommonUtil.isValidString(floorImgUrl) ? View.VISIBLE : View.GONE);
    }

    private void setCompanyData(String logo, String companyName, String companyType, String about, String ceo,
                                String headQuarters, String founded, String employees) {
        // Kept for the e-mail subject and the website page title.
        name = companyName;
        ImageView imgLogo = findViewById(R.id.iv_company_logo);
        // Without a logo URL Glide is not called, and the image view keeps its layout content.
        if (CommonUtil.isValidString(logo)) {
            Glide.with(this).load(logo).into(imgLogo);
        }
        ((TextView) findViewById(R.id.tv_company_name)).setText(companyName);
        setTextOrHide(R.id.tv_company_type, null, companyType);
        // The about text may hold HTML, so it is converted with CommonUtil.fromHtml and flattened
        // to plain text; null skips the conversion, and the row is then hidden.
        setTextOrHide(R.id.tv_about_company, null, about != null ? CommonUtil.fromHtml(about).toString() : null);
        setTextOrHide(R.id.tv_ceo, "CEO", ceo);
        setTextOrHide(R.id.tv_head_quarters, "Headquarters", headQuarters);
        setTextOrHide(R.id.tv_founded, "Founded", founded);
        setTextOrHide(R.id.tv_no_of_employees, "Employees", employees);

        findViewById(R.id.img_phone).setVisibility(CommonUtil.isValidString(phone) ? View.VISIBLE : View.GONE);
        findViewById(R.id.img_email).setVisibility(CommonUtil.isValidString(email) ? View.VISIBLE : View.GONE);
        findViewById(R.id.img_website).setVisibility(CommonUtil.isValidString(website) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows "label: value" (or just the value) and hides the view when there is no value.
     */
    private void setTextOrHide(int viewId, String label, String value) {
        TextView textView = findViewById(viewId);
        if (CommonUtil.isValidString(value)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label == null ? value : label + ": " + value);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        mTitle = toolbar.findViewById(R.id.txt_header_title);
        // The back control in the custom toolbar routes to the normal back handling.
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        setSupportActionBar(toolbar);
    }

    private void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only phone and e-mail are gated by isEligibleUser; website and floor plan open for
        // everyone.
        switch (v.getId()) {
            case R.id.img_phone:
                if (isEligibleUser()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The number is trimmed and URI-encoded, so symbols such as + or # stay part
                    // of the tel: URI instead of changing its meaning.
                    intent.setData(Uri.parse("tel:" + Uri.encode(phone.trim())));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Calling app In your device !", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.img_email:
                if (isEligibleUser()) {
                    // ACTION_SENDTO with a mailto: URI targets e-mail apps, and the company name
                    // becomes the subject.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.putExtra(Intent.EXTRA_SUBJECT, name);
                    intent.setData(Uri.parse("mailto:" + email));
                    try {
                        startActivity(Intent.createChooser(intent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Gmail In your mobile !", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.img_website:
                openInBrowser(name, website);
                break;
            case R.id.tv_view_floor_plan:
                // Prefers a web floor plan; the image URL is used only when there is no valid web
                // URL, and it is handed to SlidingDetailsActivity under "imagepath".
                if (CommonUtil.isValidString(floorWebUrl)) {
                    openInBrowser("Floor plan", floorWebUrl);
                } else if (CommonUtil.isValidString(floorImgUrl)) {
                    Intent intent = new Intent(this, SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", floorImgUrl);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Pages open in the app's own BrowserActivity, with navigation inside the page allowed.
     */
    private void openInBrowser(String title, String url) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(IntentKeys.LOAD_URL, url);
        intent.putExtra(IntentKeys.ALLOW_NAVIGATION, true);
        startActivity(intent);
    }

    /**
     * Contact details are for logged-in attendees: guests get the login prompt, others the
     * book-event prompt. If the event is not cached the check is skipped.
     */
    private boolean isEligibleUser() {
        // Guests are stopped first and see a login prompt that also offers booking this event.
        if (!Constants.IS_USER_LOGGED_IN) {
            new LoginPrompt.Builder(this).showBookEventButtonAlso(eventId).create().show();
            return false;
        }
        try {
            // The cached event is looked up by its id as a string; a null record lets the user
            // through.
            TableEvent tableEvent = (TableEvent) new TableEvent().findRecord(String.valueOf(eventId));
            // A cached event whose iAttended is not "Y" (in any case) is treated as not booked, so
            // only the booking prompt is shown.
            if (tableEvent != null && !"Y".equalsIgnoreCase(tableEvent.iAttended)) {
                new LoginPrompt.Builder(this).showBookEventButtonOnly(eventId).create().show();
                return false;
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return true;
    }
}
