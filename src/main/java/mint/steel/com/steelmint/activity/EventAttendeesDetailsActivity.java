/*
 * Shows a profile screen for either an event attendee or a saved contact, chosen by the
 * "is_attendee" extra of the launching intent. onCreate binds the views, then fills them through
 * setAttendeeData or setContactData, which also decide which action rows (email, call, text
 * message, bookmark, LinkedIn) are visible. Taps on those rows arrive at onClick, which builds
 * email, dial, SMS, chat or LinkedIn intents. Attendee email, chat and SMS first pass
 * isEligibleUser, which needs a login and, for attendees, a locally stored event marked as
 * attended. A successful bookmark toggle updates the attendee, the local table and isItemModified,
 * which onBackPressed returns to the caller as "is_topic_modified".
 */
package mint.steel.com.steelmint.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.belrolio.Custom.WaveORMException;
import com.squareup.picasso.Picasso;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.databases.TableAttendee;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.model.Attendee;
import mint.steel.com.steelmint.model.EventBookmarkRequest;
import mint.steel.com.steelmint.model.MyContacts;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.ApplozicChatHandler;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.EventBookmarkHelper;

public class EventAttendeesDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onCreate fills at most one of attendee and contact, depending on the "is_attendee" extra;
     * the other stays null, and onClick reads whichever one isAttendee selects.
     */
    private Attendee attendee;
    private MyContacts contact;

    private TextView tvName;
    private TextView tvProfessional;
    private TextView tvCompany;
    private TextView tvMetAtEvent;
    private TextView mTitle;
    private TextView callText;
    private TextView textMsg;
    private ImageView ivLinkedIn;
    private LinearLayout liEmailButton;
    private LinearLayout liChatButton;
    private LinearLayout liCallButton;
    private LinearLayout liTextMessage;
    private TextView chatText,emailText;
    private ImageView imgProfile , imgBookMark;
    private ImageView imgFlag;

    private EventBookmarkHelper bookmarkHelper;

    /**
     * Becomes true only after a bookmark add or remove succeeds; onBackPressed passes it back so
     * the caller knows the stored bookmark state changed.
     */
    private boolean isItemModified = false;
    /**
     * Defaults to true, so without extras the screen behaves as attendee mode even though no
     * attendee is set.
     */
    private boolean isAttendee = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_attendees_details);

        setupActionBar();
        setWidgetIdAndListener();

        if (getIntent().getExtras() != null) {
            // A missing "is_attendee" extra defaults to true and selects attendee mode.
            if (getIntent().getBooleanExtra("is_attendee", true)) {
                setTitle("Attendee Details");
                attendee = (Attendee) getIntent().getSerializableExtra(IntentKeys.KEY_GET_ATTENDEES_ITEM);
                isAttendee = true;
                setAttendeeData(attendee);
                //chat button
                chatText.setText("Chat with "+attendee.getName());
                liTextMessage.setVisibility(View.VISIBLE);
            } else {
                setTitle("Contact Details");
                contact = (MyContacts) getIntent().getSerializableExtra(IntentKeys.KEY_GET_MY_CONTACTS);
                isAttendee = false;
                setContactData(contact);
                chatText.setText("Chat with "+contact.getName());
                liTextMessage.setVisibility(View.GONE);
            }
        }
        // Cleared after the views are filled, so only later bookmark taps count as modifications.
        isItemModified = false;

        // Created after setAttendeeData is safe because the bookmark lambda reads this field only
        // when tapped, which happens after onCreate returns.
        bookmarkHelper = new EventBookmarkHelper();
    }


    private void setWidgetIdAndListener(){
        imgProfile = findViewById(R.id.img_attendees_profile);
        imgFlag    = findViewById(R.id.img_flag);
        imgBookMark  = findViewById(R.id.iv_bookmark);

        tvName = findViewById(R.id.tv_name_value);
        tvProfessional = findViewById(R.id.tv_attendees_professional);
        tvCompany = findViewById(R.id.tv_attendees_company);
        tvMetAtEvent = findViewById(R.id.tv_met_at_event);
        emailText = findViewById(R.id.email);
        chatText =  findViewById(R.id.tv_chat);
        textMsg =  findViewById(R.id.textMsg);
        callText = findViewById(R.id.call_this_person);

        liEmailButton = findViewById(R.id.li_email);
        liChatButton = findViewById(R.id.liChat);
        liCallButton = findViewById(R.id.liCall);
        liTextMessage = findViewById(R.id.li_textMsg);

        ivLinkedIn = findViewById(R.id.link_din_Icon);
        // These five views share onClick, which tells them apart by ID; the profile image and
        // bookmark icon get their own lambdas in the set*Data methods.
        ivLinkedIn.setOnClickListener(this);
        liEmailButton.setOnClickListener(this);
        liChatButton.setOnClickListener(this);
        liCallButton.setOnClickListener(this);
        liTextMessage.setOnClickListener(this);
    }

    private void setContactData(MyContacts contact){
        if (contact != null) {
            final String thumbImageLarge = contact.getThumbImgLarge();
            try {
                String firstLetter = null;
                int color = 0;
                // A null or empty name throws here; the catch then skips both the initial
                // placeholder and the Picasso load, leaving the layout's default image.
                firstLetter = String.valueOf(contact.getName().charAt(0));
                // The constant key 0 gives every placeholder the same colour, whatever the name.
                color = ColorGenerator.MATERIAL.getColor(0);

                // A 109 by 115 rectangle showing the first letter, used at once and again as
                // Picasso's placeholder and error image.
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .height(115).width(109)
                        .endConfig()
                        .buildRect(firstLetter, color);

                imgProfile.setImageDrawable(drawable);

                // Without a URL the initial stays; with one, a failed load falls back to the same
                // initial drawable.
                if (!TextUtils.isEmpty(thumbImageLarge))
                Picasso.get().load(thumbImageLarge).error(drawable).placeholder(drawable).into(imgProfile);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tap opens the full image only when the URL passes isValidString; otherwise it
            // does nothing.
            imgProfile.setOnClickListener(v-> {
                if (CommonUtil.isValidString(thumbImageLarge)) {
                    Intent i = new Intent(this, SlidingDetailsActivity.class);
                    i.putExtra("imagepath", thumbImageLarge);
                    startActivity(i);
                }
            });

            Glide.with(this).load(contact.getFlag()).into(imgFlag);
            // Contacts carry no bookmark, so the icon is hidden and gets no listener.
            imgBookMark.setVisibility(View.GONE);

            tvName.setText(contact.getName());
            tvProfessional.setText(contact.getDesignation());
            tvCompany.setText(contact.getCompany());

            // Otherwise tvMetAtEvent keeps its layout visibility; a value X is shown as "Met at X
            // event".
            if (CommonUtil.isValidString(contact.getMetAtEvent())) {
                tvMetAtEvent.setVisibility(View.VISIBLE);
                tvMetAtEvent.setText(String.format("Met at %s event", contact.getMetAtEvent()));
            }

            // Contacts get the call row and lose email and LinkedIn; setAttendeeData sets the
            // opposite combination.
            findViewById(R.id.link_din_Icon).setVisibility(View.GONE);
            liCallButton.setVisibility(View.VISIBLE);
            liEmailButton.setVisibility(View.GONE);
            callText.setText("Call with "+contact.getName());
        }
    }

    private void setAttendeeData( Attendee attendee) {

        if (attendee != null) {
            final String thumbImgLarge = attendee.getThumbImgLarge();
            try {
                String firstLetter = null;
                int color = 0;
                firstLetter = String.valueOf(attendee.getName().charAt(0));
                color = ColorGenerator.MATERIAL.getColor(0);

                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .height(115).width(109)
                        .endConfig()
                        .buildRect(firstLetter, color);

                imgProfile.setImageDrawable(drawable);

                if (!TextUtils.isEmpty(thumbImgLarge))
                Picasso.get().load(thumbImgLarge).error(drawable).placeholder(drawable).into(imgProfile);

            } catch (Exception e) {
                e.printStackTrace();
            }

            imgProfile.setOnClickListener(v-> {
                if (CommonUtil.isValidString(thumbImgLarge)) {
                    Intent i = new Intent(this, SlidingDetailsActivity.class);
                    i.putExtra("imagepath", thumbImgLarge);
                    startActivity(i);
                }
            });

            Glide.with(this).load(attendee.getFlag()).into(imgFlag);
        }

        // The icon starts from the attendee's stored bookmark flag.
        imgBookMark.setImageDrawable(ContextCompat.getDrawable(this, attendee.isBookmarked()  ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));
        imgBookMark.setOnClickListener(view -> {
            // A new request is built on every tap from the attendee and event IDs, with the fixed
            // type "delegate".
            EventBookmarkRequest bookmarkRequest = new EventBookmarkRequest(attendee.getAttendeeID(), attendee.getEventID(), "delegate");

            // The in-memory flag picks remove or add; it only flips in the success callbacks, so a
            // failed call leaves the next tap doing the same thing again.
            if (attendee.isBookmarked()) {
                bookmarkHelper.removeBookmark(this, bookmarkRequest, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(EventAttendeesDetailsActivity.this, "Bookmark removed...", Toast.LENGTH_SHORT).show();
                        // On success the flag, the icon and the local tbl_event_attendee row are
                        // all set to not bookmarked; a database error is only printed, leaving the
                        // row as it was.
                        attendee.setBookmarked(false);
                        imgBookMark.setImageDrawable(ContextCompat.getDrawable(EventAttendeesDetailsActivity.this, R.drawable.ic_bookmark_unselected));
                        TableAttendee table = new TableAttendee();
                        try {
                            table.executeRawQuery(new String[]{"UPDATE tbl_event_attendee SET isBookmarked = 'N' WHERE  eventID=" + attendee.getEventID() +
                                    " AND attendeeID=" + attendee.getAttendeeID()});
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                        // Tells the caller through onBackPressed that it should reload bookmark
                        // state.
                        isItemModified = true;
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        // A failure changes neither the flag nor the icon.
                        Toast.makeText(EventAttendeesDetailsActivity.this, "Bookmark remove failed", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                bookmarkHelper.addBookmark(this, bookmarkRequest, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(EventAttendeesDetailsActivity.this, "Bookmarked successfully...", Toast.LENGTH_SHORT).show();
                        // Mirrors the remove path: flag, icon and local row become bookmarked
                        // ('Y').
                        attendee.setBookmarked(true);
                        imgBookMark.setImageDrawable(ContextCompat.getDrawable(EventAttendeesDetailsActivity.this, R.drawable.ic_bookmark_selected));

                        TableAttendee table = new TableAttendee();
                        try {
                            table.executeRawQuery(new String[]{"UPDATE tbl_event_attendee SET isBookmarked = 'Y' WHERE  eventID=" + attendee.getEventID() +
                                    " AND attendeeID=" + attendee.getAttendeeID()});
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                        isItemModified = true;
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(EventAttendeesDetailsActivity.this, "Bookmark failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });

        tvName.setText(attendee.getName());
        tvProfessional.setText(attendee.getDesignation());
        tvCompany.setText(attendee.getCompany());

        // Both branches hide the LinkedIn icon, so for attendees it ends up hidden whether or not
        // a URL exists.
        View view =     findViewById(R.id.link_din_Icon);
        if(CommonUtil.isValidString(attendee.getLinkdInUrl())){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.GONE);
        }

        // Attendees get email and text rows and no call row, the reverse of contacts.
        liCallButton.setVisibility(View.GONE);
        liEmailButton.setVisibility(View.VISIBLE);

        emailText.setText("Email "+attendee.getName());
        textMsg.setText("Text Message "+attendee.getName());
    }

    /**
     * The toolbar's own title is blanked because the custom txt_header_title view shows the title;
     * the back area calls onBackPressed so the modification result is still returned.
     */
    private void setupActionBar() {
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        mActionBarToolbar.setTitle("");
        mTitle = mActionBarToolbar.findViewById(R.id.txt_header_title);
        mActionBarToolbar.findViewById(R.id.relative_back).setOnClickListener(v -> onBackPressed());

        setSupportActionBar(mActionBarToolbar);
    }

    /**
     * Needs mTitle, so it must run after setupActionBar.
     */
    private void setTitle(String title) {
        mTitle.setText(title);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.link_din_Icon:
                // In contact mode there is no LinkedIn URL to open, so only a toast is shown.
                if(isAttendee){
                    String linkedInUrl = attendee.getLinkdInUrl();
                    if(linkedInUrl != null && !linkedInUrl.isEmpty()){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedInUrl));
                            // Tries the LinkedIn app first; if startActivity throws, for example
                            // because that package is not installed, the retry drops the package
                            // so any app that views the URL can handle it.
                            intent.setPackage("com.linkedin.android");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedInUrl));
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(this, "No profile found", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    //attendee = null right now ...
                    Toast.makeText(this, "No profile found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.li_email:
                // Attendee email is gated by isEligibleUser; contact email below is not.
                if (isAttendee) {
                    if (isEligibleUser()) {
                        String emailID = attendee.getEmail();
                        Intent email = new Intent(Intent.ACTION_SENDTO);
                        email.setType("text/plain");
                        email.putExtra(Intent.EXTRA_SUBJECT, attendee.getName());
                        email.putExtra(Intent.EXTRA_TEXT, "");
                        // The address travels in the mailto URI; the subject is the person's name
                        // and the body is empty.
                        email.setData(Uri.parse("mailto:" + emailID));
                        try {
                            //start email intent
                            startActivity(Intent.createChooser(email, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(EventAttendeesDetailsActivity.this, "Please Install Gmail In your mobile !", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (contact != null) {
                    String emailID = contact.getEmailId();
                    Intent email = new Intent(Intent.ACTION_SENDTO);
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_SUBJECT, contact.getName());
                    email.putExtra(Intent.EXTRA_TEXT, "");
                    email.setData(Uri.parse("mailto:" + emailID));
                    try {
                        //start email intent
                        startActivity(Intent.createChooser(email, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(EventAttendeesDetailsActivity.this, "Please Install Gmail In your mobile !", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.liCall:
                // Dialling works only in contact mode; ACTION_DIAL opens the dialer with the
                // number filled in and does not place the call.
                if (!isAttendee) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + contact.getPhoneno()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
            case R.id.liChat:
                if (isEligibleUser()) {
                    if (isAttendee) {
                        // The chat peer is the attendee's chatID; the display name is the name
                        // plus "(company)" when the company is valid, so name A with company B
                        // gives "A(B)" and an invalid company gives just "A".
                        ApplozicChatHandler.getInstance(this).startChatWith(String.valueOf(attendee.getChatID()), String.format("%s%s", attendee.getName(), CommonUtil.isValidString(attendee.getCompany()) ? "(" + attendee.getCompany() + ")" : ""));
                    } else {
                        // Contacts use their contact ID as the chat peer, with the same name and
                        // company format.
                        ApplozicChatHandler.getInstance(this).startChatWith(String.valueOf(contact.getContactID()), String.format("%s%s", contact.getName(), CommonUtil.isValidString(contact.getCompany()) ? "(" + contact.getCompany() + ")" : ""));
                    }
                }
                break;
            case R.id.li_textMsg:
                // SMS is offered only to attendees; the text row is hidden for contacts.
                if (isAttendee && isEligibleUser()) {
                    sendSMS(attendee.getPhoneno(), attendee.gettextBody());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opens a messaging app through an sms: URI with the body prefilled in "sms_body"; any
     * exception is shown to the user as a long toast instead of closing the screen.
     */
    public void sendSMS(String phoneNumber , String textBody) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sms:" + phoneNumber));
            intent.putExtra("sms_body", textBody);
            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Always returns RESULT_OK, carrying whether a bookmark changed under "is_topic_modified",
     * then closes the screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("is_topic_modified", isItemModified);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Returns false and shows a login prompt with a book-event button when no user is logged in.
     * For a logged-in attendee it loads the event record by ID; if iAttended is not "Y" (case
     * ignored) it shows a prompt with only the book-event button and returns false. Any exception,
     * such as a missing event record, returns false without a prompt, and a logged-in user in
     * contact mode always gets true.
     */
    public boolean isEligibleUser() {

        try {
            if (!Constants.IS_USER_LOGGED_IN) {
                new LoginPrompt.Builder(this)
                        .showBookEventButtonAlso(attendee.getEventID())
                        .create().show();
                return false;

            } else {
                if(isAttendee) {
                    TableEvent tableEvent = (TableEvent) new TableEvent().findRecord(String.valueOf(attendee.getEventID()));
                    if (!tableEvent.iAttended.equalsIgnoreCase("Y")) {
                        new LoginPrompt.Builder(this)
                                .showBookEventButtonOnly(attendee.getEventID())
                                .create().show();
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
