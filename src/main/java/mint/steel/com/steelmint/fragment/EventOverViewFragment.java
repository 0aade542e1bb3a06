/*
 * Shows the overview screen for one event and handles its actions: bookmarking, booking or
 * watching a video, opening the venue map or website, and getting the agenda PDF. onCreate reads
 * the Event and an analytics prefix from the fragment arguments. onCreateView binds the widgets
 * first and then fills them from that Event, so the views must exist before any data is written.
 * Clicks either move the host EventDetailsActivity to another page or start other screens. When no
 * app can open the agenda URL, an AsyncTask saves the PDF to the public Downloads folder and posts
 * a notification that opens the file when tapped.
 */
package mint.steel.com.steelmint.fragment;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.blogc.android.views.ExpandableTextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.belrolio.Custom.WaveORMException;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.BrowserActivity;
import mint.steel.com.steelmint.activity.EventBookTicketActivity;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.adapters.EventSlidingPagerAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.databases.TableEventsBookMarks;
import mint.steel.com.steelmint.model.Banner;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.EventBookmarkRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.EventBookmarkHelper;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Every clickable widget is sent to onClick, except the bookmark icon, which gets its own listener
 * in setValueData.
 */
public class EventOverViewFragment extends Fragment implements View.OnClickListener {

    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Side length in pixels of the gray square used as the venue-map placeholder when the asset
     * cannot be read, giving a 200x200 bitmap.
     */
    private static final int SIZE = 200;
    private String TAG = getClass().getSimpleName();
    private TextView tvEventTittle, tvEventDateTime, tvAgenda;
    /**
     * Filled from the arguments in onCreate; while it is null, setValueData leaves every widget at
     * its layout default.
     */
    private Event event;
    private ImageView imBookMark, imVenueMap;
    /**
     * Assigned by casting the context in onCreateView, so the host must be an EventDetailsActivity
     * or a ClassCastException is thrown.
     */
    private EventDetailsActivity activity;
    private TextView tvAttendeeCount, tvVenueDetails, tvWebsite, tvSpeakerCount;
    private ImageView ivFirstSpeaker, ivSecondSpeaker;
    private CircleImageView ivFirstAttendee, ivSecondAttendee;
    private LinearLayout li_full_agenda,liHideObjectDetails;
    private ViewPager viewPager;
    /**
     * Sends bookmark add and remove requests and reports back through
     * EventBookmarkHelper.Callback.
     */
    private EventBookmarkHelper bookmarkHelper;
    private ProgressDialog mProgressDialog;
    private Button bookButton;
    private ExpandableTextView tvObjectDetails;
    private TextView bookHotel;

    /**
     * Request code that onRequestPermissionsResult matches to resume the agenda download after the
     * storage prompt.
     */
    private int REQUEST_WRITE_STORAGE_PERMISSION = 100;
    /**
     * Used both as the notification id and as the PendingIntent request code, so each download
     * replaces the same notification instead of stacking new ones.
     */
    private int DOWNLOAD_NOTIFICATION_ID = 1;
    /**
     * Analytics prefix from the caller; when it is a valid string, the bookmark and book-now
     * tracker tags are built from it.
     */
    private String parentEvent;

    public EventOverViewFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the event and prefix into the arguments Bundle, so they survive when the system
     * recreates the fragment; Event must therefore be Serializable.
     */
    public static EventOverViewFragment newInstance(Event event, String parent_event) {
        EventOverViewFragment fragment = new EventOverViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKeys.KEY_GET_EVENT_ITEM, event);
        // This key has to match the getString call in onCreate, or parentEvent comes back null.
        bundle.putString("parent_event", parent_event);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both event and parentEvent stay null and the screen shows only its
        // static layout.
        if (getArguments() != null) {
            event = (Event) getArguments().getSerializable(IntentKeys.KEY_GET_EVENT_ITEM);
            parentEvent = getArguments().getString("parent_event");
        }

        bookmarkHelper = new EventBookmarkHelper();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This cast runs on every view creation, so activity always points at the current host
        // before setValueData uses it for adapters, drawables and Glide.
        activity = (EventDetailsActivity) getContext();
        View view = inflater.inflate(R.layout.fragment_event_overview, container, false);
        setWidgetIdAndListener(view);
        // Must come after setWidgetIdAndListener, because setValueData writes straight into the
        // bound view fields.
        setValueData(event);
        return view;
    }

    /**
     * Looks up every widget and registers this fragment as the click listener; each id handled in
     * onClick must be registered here, or its case is never reached.
     */
    private void setWidgetIdAndListener(View view) {
        tvEventTittle = view.findViewById(R.id.tv_event_title);
        viewPager = view.findViewById(R.id.vpPager);
        tvEventDateTime = view.findViewById(R.id.tv_event_datetime);
        tvAgenda = view.findViewById(R.id.tv_agenda_details_value);
        imBookMark = view.findViewById(R.id.iv_bookmark);
        tvWebsite = view.findViewById(R.id.tv_website);
        tvObjectDetails = view.findViewById(R.id.tv_objective_details);
        tvVenueDetails = view.findViewById(R.id.tv_venue_full);
        imVenueMap = view.findViewById(R.id.image_venue_map);
        ivFirstSpeaker = view.findViewById(R.id.iv_first_speaker);
        ivSecondSpeaker = view.findViewById(R.id.iv_second_speaker);
        tvSpeakerCount = view.findViewById(R.id.tv_speaker_count);
        // Tapping the "+N" speaker count moves the host to the speakers page, the same as
        // li_speaker_button.
        tvSpeakerCount.setOnClickListener(this);
        ivFirstAttendee = view.findViewById(R.id.iv_first_attendee);
        ivSecondAttendee = view.findViewById(R.id.iv_second_attendee);
        tvAttendeeCount = view.findViewById(R.id.tv_attendee_count);
        li_full_agenda =view.findViewById(R.id.li_full_agenda);
        // Tapping the "+N" attendee count moves the host to the attendees page.
        tvAttendeeCount.setOnClickListener(this);
        bookButton = view.findViewById(R.id.book_now_button);
        liHideObjectDetails=view.findViewById(R.id.detail_linear);
        bookHotel = view.findViewById(R.id.tv_book_hotel_btn);
        //set Animation duration
        tvObjectDetails.setAnimationDuration(750L);
        //set interpolators for both expanding and collapsing animations
        tvObjectDetails.setInterpolator(new OvershootInterpolator());
        //or set them separately
        tvObjectDetails.setExpandInterpolator(new OvershootInterpolator());
        // The 750 ms overshoot animation runs for both expand and collapse, which onClick triggers
        // on tv_objective_details.
        tvObjectDetails.setCollapseInterpolator(new OvershootInterpolator());
        // The download button has no field of its own; it is found only to attach the listener
        // that starts the agenda flow.
        view.findViewById(R.id.tv_download_full_Agenda_btn).setOnClickListener(this);
        view.findViewById(R.id.tv_website).setOnClickListener(this);
        view.findViewById(R.id.book_now_button).setOnClickListener(this);
        view.findViewById(R.id.li_attendee_button).setOnClickListener(this);
        view.findViewById(R.id.li_speaker_button).setOnClickListener(this);
        // When an event is present, setValueData replaces this listener with its bookmark lambda,
        // which is why onClick has no iv_bookmark case.
        imBookMark.setOnClickListener(this);
        imVenueMap.setOnClickListener(this);
        bookButton.setOnClickListener(this);
        bookHotel.setOnClickListener(this);
        tvObjectDetails.setOnClickListener(this);

    }



    /**
     * Fills every widget from the event and sets which buttons show. It also writes the title and
     * image into the static Constants fields, where code outside this fragment can read them.
     */
    private void setValueData(Event event) {

        if (event == null) {
            return;
        }

        tvEventTittle.setText(event.getTitle());
        Constants.EVENT_TITLE=event.getTitle();
        Constants.EVENT_IMAGE=event.getImage();
        tvEventDateTime.setText(event.getDisplayDate());
        tvObjectDetails.setText(CommonUtil.fromHtml(event.getObjective()));
        tvVenueDetails.setText(event.getVenueFull());


        // The banner pager gets an adapter only when there is at least one banner; otherwise it
        // keeps no adapter and shows nothing.
        if (event.getBanner() != null && event.getBanner().size() > 0) {
            ArrayList<Banner> list = new ArrayList<>(event.getBanner());
            viewPager.setPageMarginDrawable(R.color.white);
            viewPager.setClipToPadding(false);
            // With clipToPadding off, the 48 px side padding lets the neighbouring pages peek in
            // on both sides, and they are separated by a 24 px white margin.
            viewPager.setPadding(48, 0, 48, 0);
            viewPager.setPageMargin(24);
            EventSlidingPagerAdapter mAdapter = new EventSlidingPagerAdapter(activity, list);
            viewPager.setAdapter(mAdapter);
        }

        // The speaker and its first entry are read outside the try block, so they must be
        // non-null; only a failure inside the block is caught and logged.
        String icon_url = event.getSpeaker().getFirst().getThumbImg();
        try {
            // An empty name makes charAt(0) throw; the catch then leaves the image view without a
            // tile or a photo.
            String text = String.valueOf(event.getSpeaker().getFirst().getName().charAt(0));
            // Palette positions 0 and 1 are fixed, so the first and second tiles always get the
            // same two colors no matter the name.
            int color = ColorGenerator.MATERIAL.getColor(0);
            TextDrawable ic1 = TextDrawable.builder()
                    .beginConfig()
                    .height(40)
                    .width(40)
                    .endConfig()
                    .buildRect(text, color);
            ivFirstSpeaker.setImageDrawable(ic1);
            // The letter tile is shown at once and also given to Picasso as placeholder and error
            // image, so it stays if the thumbnail URL fails to load.
            if (!TextUtils.isEmpty(icon_url))
                Picasso.get().load(icon_url).error(ic1).placeholder(ic1).into(ivFirstSpeaker);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String imageSecon = event.getSpeaker().getSecond().getThumbImg();
        try {
            String text1 = String.valueOf(event.getSpeaker().getSecond().getName().charAt(0));
            int color = ColorGenerator.MATERIAL.getColor(1);
            TextDrawable ic2 = TextDrawable.builder()
                    .beginConfig()
                    .height(40)
                    .width(40)
                    .endConfig()
                    .buildRect(text1, color);
            ivSecondSpeaker.setImageDrawable(ic2);
            if (!TextUtils.isEmpty(imageSecon))
                Picasso.get().load(imageSecon).error(ic2).placeholder(ic2).into(ivSecondSpeaker);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the speaker count with a plus sign; for example, a count of 12 is shown as "+12".
        tvSpeakerCount.setText(String.format("+%s", event.getSpeaker().getCount()));
        String firstEpeaker = event.getAttendee().getFirst().getThumbImg();
        try {
            // Attendee tiles use buildRound to fit the circular image views, while speaker tiles
            // above use buildRect.
            String text1 = String.valueOf(event.getAttendee().getFirst().getName().charAt(0));
            int color = ColorGenerator.MATERIAL.getColor(0);
            TextDrawable ic1 = TextDrawable.builder()
                    .beginConfig()
                    .height(40)
                    .width(40)
                    .endConfig()
                    .buildRound(text1, color);
            ivFirstAttendee.setImageDrawable(ic1);
            if (!TextUtils.isEmpty(firstEpeaker))
                Picasso.get().load(firstEpeaker).error(ic1).placeholder(ic1).into(ivFirstAttendee);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String secondEpeaker = event.getAttendee().getSecond().getThumbImg();
        try {
            String text1 = String.valueOf(event.getAttendee().getSecond().getName().charAt(0));
            int color = ColorGenerator.MATERIAL.getColor(1);
            TextDrawable ic2 = TextDrawable.builder()
                    .beginConfig()
                    .height(40)
                    .width(40)
                    .endConfig()
                    .buildRound(text1, color);
            ivSecondAttendee.setImageDrawable(ic2);
            if (!TextUtils.isEmpty(secondEpeaker))
                Picasso.get().load(secondEpeaker).error(ic2).placeholder(ic2).into(ivSecondAttendee);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvAttendeeCount.setText(String.format("+%s", event.getAttendee().getCount()));
        // The icon shows the event's current bookmark flag; it changes again only in a success
        // callback.
        imBookMark.setImageDrawable(ContextCompat.getDrawable(activity, event.getBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));
        imBookMark.setOnClickListener(v -> {

            // A bookmark request for an event carries its id, 0L and the type "event"; both the
            // add and the remove branch use the same request.
            EventBookmarkRequest request = new EventBookmarkRequest(event.getEventID(), 0L, "event");

            // The current flag picks the call: a bookmarked event is removed, any other event is
            // added.
            if (event.getBookmarked()) {
                bookmarkHelper.removeBookmark(activity, request, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(activity, "Event Bookmark removed...", Toast.LENGTH_SHORT).show();
                        // The flag flips only after the server confirms; on failure, the icon and
                        // flag keep their old state and only a toast is shown.
                        event.setBookmarked(false);
                        imBookMark.setImageDrawable(ContextCompat.getDrawable(activity, event.getBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));
                        TableEvent tableEvent = new TableEvent();

                        try {
                            // Mirrors the new state into the local event table, with the numeric
                            // event id joined into the SQL text.
                            tableEvent.executeRawQuery(
                                    "UPDATE tbl_event " + "SET isBookmarked = 'N'  " + "WHERE  eventID=" + event.getEventID());
                            // Removes the event's row from the local bookmarks table. If either
                            // database step throws, the exception is only printed, after the toast
                            // and icon have already changed.
                            new TableEventsBookMarks().delete("eventID=?", new String[]{String.valueOf(event.getEventID())});
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(activity, "Event Bookmark remove failed", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {

                // Only adding a bookmark is tracked; for example, a parentEvent of "search" sends
                // "search_bookmark".
                if (CommonUtil.isValidString(parentEvent)){
                    Tracker.sendEvent(parentEvent + "_bookmark");
                }

                bookmarkHelper.addBookmark(activity, request, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(activity, "Event Bookmarked...", Toast.LENGTH_SHORT).show();
                        event.setBookmarked(true);
                        imBookMark.setImageDrawable(ContextCompat.getDrawable(activity, event.getBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));
                        TableEvent tableEvent = new TableEvent();
                        try {
                            tableEvent.executeRawQuery(
                                    "UPDATE tbl_event " + "SET isBookmarked = 'Y'  " + "WHERE  eventID=" + event.getEventID());
                            // Adds the event to the local bookmarks table through its
                            // bookmark-table form.
                            event.toBookmarkTableObject().save();
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(activity, "Event Bookmark failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Loaded from the app assets; if opening the asset throws, a 200x200 gray bitmap is made
        // instead.
        Bitmap placeholder = null;
        try {
            placeholder = BitmapFactory.decodeStream(activity.getAssets().open("placeholder.gif"));
        } catch (IOException e) {
            placeholder = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            placeholder.eraseColor(Color.GRAY);
        }


        // An active event shows the hotel button, and shows the book button only if the user has
        // not attended. An inactive event hides both and sets the agenda block's margins to zero.
        if (event.getActive()) {
            bookHotel.setVisibility(View.VISIBLE);
            if (event.getiAttended()) {
                bookButton.setVisibility(View.GONE);
            }else{
                bookButton.setVisibility(View.VISIBLE);
            }
        }
        else {
            bookHotel.setVisibility(View.GONE);
            bookButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            li_full_agenda.setLayoutParams(params);
        }


        // A past-event video overrides the rules above: the book button shows again, labeled
        // "Watch Video", and the agenda block gets a 170 px bottom margin. onClick checks the same
        // condition, so the label matches the action.
        if (CommonUtil.isValidString(event.getpast_event_video())){
            bookButton.setVisibility(View.VISIBLE);
            bookButton.setText("Watch Video");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 170);
            li_full_agenda.setLayoutParams(params);

        }

        // The website row shows only for a valid string; when shown, onClick opens it in
        // BrowserActivity.
        if (CommonUtil.isValidString(this.event.getWebsite())) {
            tvWebsite.setVisibility(View.VISIBLE);
            tvWebsite.setText(this.event.getWebsite());
        } else {
            tvWebsite.setVisibility(View.GONE);
        }

        // The placeholder is set first, so the map area is not blank while Glide fetches the
        // static map.
        imVenueMap.setImageBitmap(placeholder);
        // Builds a Google static map request centered on the encoded venue text, at zoom 15,
        // 343x90 in size, with a marker at the same venue.
        String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + Uri.encode(this.event.getVenueFull()) + "&zoom=15&size=343x90&sensor=true" + "&markers=" + Uri.encode(this.event.getVenueFull()) + "&key=YOUR_GOOGLE_MAPS_API_KEY";
        // The venue is encoded, so the URL carries no raw spaces.
        url = url.replaceAll(" ", "");
        Log.e("urlmap", url);
        if (!url.trim().isEmpty()) {
            Glide.with(activity).load(url).into(imVenueMap);
        }

        // A null result from fromHtml, for example when no agenda exists, shows the "not
        // published" text instead.
        Spanned text = CommonUtil.fromHtml(event.getAgenda());
        if (text != null ) {
            tvAgenda.setText(text);
        }else{
            tvAgenda.setText("Agenda Not Published Yet...");
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.tv_attendee_count:
                // The numbers passed to switchFragment are page indexes defined by
                // EventDetailsActivity; 3 is used for attendees, 2 for speakers and 6 for hotel
                // booking.
                activity.switchFragment(3);
                break;
            case R.id.tv_speaker_count:
                activity.switchFragment(2);
                break;

            case R.id.image_venue_map:
                try {
                    // The venue text is added here without encoding and passed to Uri.parse. Any
                    // exception, for example when no app handles the intent, is turned into a
                    // toast.
                    String url = "http://maps.google.co.in/maps?q=" + event.getVenueFull();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Google map not available", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.book_now_button:
                // Same test as in setValueData: with a video URL the button plays it, otherwise it
                // starts ticket booking.
                if (CommonUtil.isValidString(event.getpast_event_video())){
                    // SlidingDetailsActivity receives the video URL under the "imagepath" extra.
                    Intent browserIntent2 = new Intent(getActivity(),SlidingDetailsActivity.class);
                    browserIntent2.putExtra("imagepath",event.getpast_event_video());
                    getActivity().startActivity(browserIntent2);
                }
                else {
                    Intent intent = new Intent(getActivity(), EventBookTicketActivity.class);
                    String eventTag;
                    // With a prefix such as "search", the tag is "search_book_now". Without one,
                    // it is "home_events_upcoming_events" followed by the snake-cased event type
                    // and "_overview_book_now".
                    if (CommonUtil.isValidString(parentEvent)) {
                        eventTag = parentEvent + "_book_now";
                    } else {
                        eventTag = "home_events_upcoming_events" + CommonUtil.toSnakeCase(event.getTypeOfEvent()) + "_overview_book_now";
                    }

                    Tracker.sendEvent(eventTag);

                    // The tag is passed on, so the booking screen can build its own tracker tags
                    // from it.
                    intent.putExtra("parent_event", eventTag);
                    intent.putExtra(IntentKeys.EVENT_ID, event.getEventID());
                    getActivity().startActivity(intent);
                }
                break;


            case R.id.tv_book_hotel_btn:
                activity.switchFragment(6);
                break;

            case R.id.tv_download_full_Agenda_btn:
                String url = event.getAgendaPdf();
                // Null or empty stops here with a toast, before any intent or permission check
                // runs.
                if (url == null || url.isEmpty()) {
                    Toast.makeText(activity, "Document not available for download", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Steps are tried in this order: an app that can open the URL, then a local
                // download if storage permission is held, then a permission request. Below Android
                // M the permission check always passes, so the request branch runs only on M and
                // later.
                final Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                PackageManager packageManager = activity.getPackageManager();
                if (pdfIntent.resolveActivity(packageManager) != null) {
                    startActivity(pdfIntent);
                } else if (checkIfAllPermissionGiven()) {
                    new DownloadFile().execute(url, "Agenda");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The answer arrives in onRequestPermissionsResult under
                    // REQUEST_WRITE_STORAGE_PERMISSION, which restarts the download when
                    // permission is granted.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION);
                }
                break;

            case R.id.tv_website:
                // Opens the event website in BrowserActivity titled with the event name;
                // allow_navigation is set to true.
                Intent browserIntent = new Intent(activity, BrowserActivity.class);
                browserIntent.putExtra("title", event.getTitle());
                browserIntent.putExtra("load_url", event.getWebsite());
                browserIntent.putExtra("allow_navigation", true);
                getActivity().startActivity(browserIntent);
                break;

            case R.id.tv_objective_details:
                // Expanding hides the detail_linear block and collapsing shows it again;
                // isExpanded is read before the toggle starts.
                if(tvObjectDetails.isExpanded()){
                    liHideObjectDetails.setVisibility(View.VISIBLE);
                    tvObjectDetails.collapse();
                }else{
                    liHideObjectDetails.setVisibility(View.GONE);
                    tvObjectDetails.expand();
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE_PERMISSION) {
            // For the requestCode, check if permission was granted or not
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownloadFile().execute(event.getAgendaPdf(), "Agenda");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Open the system settings so the user can grant the permission
                    if (requireContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                    }
                }
            }
        }
    }

    /**
     * On Android O and later, registers the channel before returning a builder bound to it. Low
     * importance keeps it silent, and setOnlyAlertOnce stops the many progress updates from
     * alerting again.
     */
    private NotificationCompat.Builder createNotificationBuilder(String channelId, String channelName){
        // 1. Define the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;

            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every download is allowed.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) requireActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        // 2. Define the notification
        return new NotificationCompat.Builder(requireContext(), channelId).setOnlyAlertOnce(true);
    }

    /**
     * Below Android M, permissions are granted at install, so only M and later need the runtime
     * check.
     */
    private boolean checkIfAllPermissionGiven() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return requireContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Takes the file URL as params[0] and a base file name as params[1], and runs on a background
     * thread. It calls requireContext and requireActivity, so the fragment must still be attached
     * while it runs.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            //The URL of the file to download.
            String fileUrl = params[0];
            // The name of the file to be created in the external storage


            String fileName = params[1];

            // Define the file
            File file = new File(getAppDir(requireContext(), getString(R.string.app_name),fileName));

            try {
                // Creates an empty file before the URI and notification are built; any IOException
                // is only printed.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //Create a notification manager
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(requireActivity());


            String mimeType = null;
            // Takes the text after the first dot of the file name, which is "pdf" for the
            // generated names, and MimeTypeMap maps it to the viewer's MIME type.
            String fileExtension = file.getName().substring(file.getName().indexOf(".") + 1);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            // The authority comes from a string resource and must match a FileProvider declared in
            // the manifest whose paths cover the Downloads folder; otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri urifromfile = FileProvider.getUriForFile(requireContext(), requireContext().getString(R.string.freshchat_file_provider_authority), file);

            Intent myIntent = new Intent(Intent.ACTION_VIEW, urifromfile);
            myIntent.setDataAndType(urifromfile, mimeType);

            // Lets the app that opens the content URI read the file without storage permission of
            // its own.
            myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Required because the activity is started from a notification, outside any existing
            // task.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);



            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same id, so a tap
            // always opens the newest file.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(requireContext(), DOWNLOAD_NOTIFICATION_ID,
                    myIntent, PendingIntent.FLAG_CANCEL_CURRENT);


            // Get the notification builder
            NotificationCompat.Builder notificationBuilder = createNotificationBuilder("downloader_channel", fileName);
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
            notificationBuilder.setContentTitle(fileName);
            notificationBuilder.setContentText("Download in progress");

            // Actually post the notification
            notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());

            try {
                // Copies the whole response into the file in 1 MB chunks; the loop ends when read
                // returns zero or -1.
                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);

                urlConnection.getContentLength();
                int bytesRead;

                byte[] buffer = new byte[1024 * 1024];
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                }

                fileOutputStream.close();


                // Toasts need the main thread, so the message is posted there; it is shown only
                // after the file is fully written.
                requireActivity().runOnUiThread(() -> Toast.makeText(requireContext(), "Download Started", Toast.LENGTH_SHORT).show());

                // Moves the progress bar on a timer from 0 to 100 in steps of 5, one step per
                // second: 21 updates, about 21 seconds. It then marks the notification as
                // complete.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int progress_max = 100;
                        int progress_current = 0;

                        while(progress_current <= progress_max) {

                            notificationBuilder.setProgress(progress_max, progress_current, false);
                            notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());

                            progress_current+=5;

                            try {
                                Thread.sleep(1 * 1000);
                            }
                            catch (InterruptedException e) {
                                Log.d("TAG", "sleep failure");
                            }
                        }

                        // setProgress(0, 0, false) removes the bar, and the icon changes to the
                        // finished-download icon.
                        notificationBuilder.setContentText("Download completed")
                                .setProgress(0,0,false)
                                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        ;
                        // The content intent is attached only at completion, so tapping opens the
                        // saved PDF through the FileProvider URI.
                        notificationBuilder.setContentIntent(notifyPendingIntent);
                        notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());

                    }
                }).start();


            } catch (java.io.IOException e) {
                // On an IOException, the progress thread never starts, so the notification stays
                // at "Download in progress".
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Adds a time stamp to the second, yyyyMMdd_HHmmss, and ".pdf" to the name. Two downloads
     * within the same second get the same path.
     */
    public static String getAppDir(Context context, String folder, String fileNames) {
        //Get Current Date-Time
        String strDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String strImageName = fileNames + strDate + ".pdf";
        return getFolderName(folder) + File.separator + strImageName;
    }

    private static String getFolderName(String name) {
        // Uses a subfolder of the public Downloads directory and creates it if needed; it returns
        // an empty string when the folder is missing and mkdirs fails.
        File downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        if (!downloads.exists() && !downloads.mkdirs()) {
            return "";
        }
        return downloads.getAbsolutePath();
    }


    /**
     * Downloads a URL synchronously; because it does network I/O, it has to be called off the main
     * thread.
     */
    public static class FileDownloader {
        private static final int MEGABYTE = 1024 * 1024;

        /**
         * The File argument is opened directly as the output stream, so it is the target file
         * itself, not a folder.
         */
        public static void downloadFile(String fileUrl, File directory){
            try {
                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(directory);
                urlConnection.getContentLength();
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                // Copies in 1 MB chunks until read returns zero or -1.
                while((bufferLength = inputStream.read(buffer))>0 ){
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
