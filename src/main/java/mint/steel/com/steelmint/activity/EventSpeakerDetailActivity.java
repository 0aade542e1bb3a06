/*
 * Shows one event speaker's profile, passed in by the caller, and lets the user bookmark the
 * speaker, open their profile link, open one of their sessions, or get a session's slide file.
 * onCreate reads the speaker and the session list cached as JSON in shared preferences, then
 * initUI binds the header, wires the click handlers and builds one row per session and per past
 * event. Bookmark changes go through EventBookmarkHelper, then the local speaker table, and set a
 * flag that onBackPressed returns to the caller. downloadPdf gates the file on login and
 * attendance, hands the URL to a viewer app when one exists, and otherwise saves it to the public
 * downloads folder through DownloadFile, posting a notification that opens the file.
 */
package mint.steel.com.steelmint.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrolio.Custom.WaveORMException;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.databases.TableSpeaker;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.model.EventBookmarkRequest;
import mint.steel.com.steelmint.model.PastEvent;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.ScheduleInner;
import mint.steel.com.steelmint.model.Speaker;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.EventBookmarkHelper;

public class EventSpeakerDetailActivity extends AppCompatActivity {

    /**
     * Speaker received from the launching intent and read by every handler. Its bookmark flag is
     * flipped in place after a successful bookmark call, so the next tap sends the opposite
     * request.
     */
    private Speaker speaker;
    private TextView mTitle;
    private LinearLayout containerEvents;
    private LinearLayout containerSchedule;
    private ImageView imgFlag;
    private ImageView imgLinkDin;
    private ImageView imgProfile;
    private ImageView imgBookMark;
    private EventBookmarkHelper bookmarkHelper;
    /**
     * Slide URL kept between downloadPdf and the permission callback, because the callback only
     * receives the request code and the grant results.
     */
    private String finalUrl;
    /**
     * Set once any bookmark change succeeds and sent back as "is_topic_modified" in onBackPressed,
     * so the caller can tell whether anything changed.
     */
    private boolean isItemModified = false;
    /**
     * Sessions read from shared preferences. They map a speaker's session ID to its full Schedule
     * when a session row is tapped.
     */
    private List<Schedule> scheduleFinal = null;
    private Schedule scheduler = null;
    private boolean fromSchedule = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_speaker_details);
        // The caller must supply a Speaker under "speaker". The loops below and initUI read it
        // without a null check.
        if (getIntent().getExtras() != null) {
            speaker = (Speaker) getIntent().getSerializableExtra("speaker");
            fromSchedule = getIntent().getBooleanExtra("from_schedule", false);
        }
        scheduleFinal = new ArrayList<>();
        scheduleFinal = getList();

        // For each of the speaker's sessions the whole cached schedule is scanned, and every match
        // overwrites the candidate. The session matched last wins. If nothing matches, scheduler
        // stays null.
        Schedule scheduler2 = null;
        for (ScheduleInner scheduleInner : speaker.getSchedule()) {
            int sessionID = scheduleInner.getSessionID();

            for (Schedule schedule : scheduleFinal) {
                if (schedule.getSessionID() == sessionID) {
                    scheduler2 = schedule;
                }
            }
        }

        scheduler = scheduler2;

        // Created before initUI because the bookmark click handler uses it.
        bookmarkHelper = new EventBookmarkHelper();
        isItemModified = false;
        // setupActionBar must run before setTitle, because setTitle writes into the header view
        // that setupActionBar looks up.
        setupActionBar();
        setTitle("Speaker Detail");
        initUI();
    }

    private void initUI() {
        TextView tvName = (TextView) findViewById(R.id.tv_speaker_name);
        TextView tvDesignation = (TextView) findViewById(R.id.tv_speaker_designation);
        TextView tvCompany = (TextView) findViewById(R.id.tv_speaker_company);

        tvName.setText(speaker.getName());
        tvDesignation.setText(speaker.getDesignation());
        tvCompany.setText(speaker.getCompany());

        View viewlinkDinIcon = findViewById(R.id.link_din_Icon);
        // The link is tried in one specific app package first. If that app is not installed,
        // startActivity throws, and the catch reopens the same URL with any app that handles it. A
        // null or empty link only shows a toast.
        viewlinkDinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String Ulr = speaker.getLinkdInUrl();

                if (Ulr != null && !Ulr.isEmpty()) {

                    try {
                        Intent likedinintent;

                        likedinintent = new Intent(Intent.ACTION_VIEW, Uri.parse(Ulr));
                        likedinintent.setPackage("com.linkedin.android");
                        likedinintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(likedinintent);
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Ulr)));
                    }
                } else {

                    Toast.makeText(EventSpeakerDetailActivity.this, "Not Data",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        containerEvents = (LinearLayout) findViewById(R.id.ll_past_event_holder);
        containerSchedule = (LinearLayout) findViewById(R.id.ll_schedule_holder);
        imgProfile = (ImageView) findViewById(R.id.iv_speaker_dp);

        //for text drawable
        try {
            String s = String.valueOf(speaker.getName().charAt(0));
            int color = ColorGenerator.MATERIAL.getColor(0);
            TextDrawable drawable = TextDrawable.builder().beginConfig().height(115).width(109).endConfig().buildRect(s, color);
            imgProfile.setImageDrawable(drawable);

            if (!TextUtils.isEmpty(speaker.getMainImg())) {
                Picasso.get().load(speaker.getMainImg()).error(drawable).placeholder(drawable).into(imgProfile);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Captured once. Tapping the picture opens the full-size viewer only when CommonUtil
        // accepts the string.
        String image = speaker.getMainImg();
        imgProfile.setOnClickListener(view -> {
            if (CommonUtil.isValidString(image)) {
                Intent intent = new Intent(this, SlidingDetailsActivity.class);
                intent.putExtra("imagepath", image);
                startActivity(intent);
            }
        });
        imgFlag = (ImageView) findViewById(R.id.iv_speaker_country_flag);
        // The country flag loads straight from the speaker's flag value with no placeholder.
        Glide.with(this).load(speaker.getFlag()).into(imgFlag);

        imgBookMark = (ImageView) findViewById(R.id.iv_bookmark);
        imgBookMark.setImageDrawable(ContextCompat.getDrawable(this, speaker.isBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));
        // The branch is chosen by the current in-memory flag. A tap on a bookmarked speaker sends
        // a remove request, and any other tap sends an add request. Both carry the speaker ID, the
        // event ID and the type "speaker".
        imgBookMark.setOnClickListener(view -> {
            EventBookmarkRequest request = new EventBookmarkRequest(speaker.getSpeakerID(), speaker.getEventID(), "speaker");
            if (speaker.isBookmarked()) {
                bookmarkHelper.removeBookmark(this, request, new EventBookmarkHelper.Callback() {

                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(EventSpeakerDetailActivity.this, "Bookmark removed...", Toast.LENGTH_SHORT).show();
                        speaker.setBookmarked(false);
                        imgBookMark.setImageDrawable(ContextCompat.getDrawable(EventSpeakerDetailActivity.this, R.drawable.ic_bookmark_unselected));
                        TableSpeaker entity = new TableSpeaker();

                        try {
                            entity.executeRawQuery(new String[]{"UPDATE tbl_event_speaker SET isBookmarked = 'N' WHERE  eventID=" + speaker.getEventID() + " AND speakerID=" + speaker.getSpeakerID()});
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                        isItemModified = true;
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(EventSpeakerDetailActivity.this, "Bookmark remove failed", Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                bookmarkHelper.addBookmark(this, request, new EventBookmarkHelper.Callback() {

                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(EventSpeakerDetailActivity.this, "Bookmarked successfully...", Toast.LENGTH_SHORT).show();
                        speaker.setBookmarked(true);
                        imgBookMark.setImageDrawable(ContextCompat.getDrawable(EventSpeakerDetailActivity.this, R.drawable.ic_bookmark_selected));
                        TableSpeaker entity = new TableSpeaker();

                        try {
                            entity.executeRawQuery(new String[]{"UPDATE tbl_event_speaker SET isBookmarked = 'Y' WHERE  eventID=" + speaker.getEventID() + " AND speakerID=" + speaker.getSpeakerID()});
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                        isItemModified = true;
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(EventSpeakerDetailActivity.this, "Bookmark failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Handler() binds to the main thread's looper here, so building the rows is queued and
        // runs after onCreate returns rather than inside it.
        new Handler().post(() -> {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (ScheduleInner eachSchedule : speaker.getSchedule()) {
                // Rows are inflated without a parent, so the shared MATCH_PARENT/WRAP_CONTENT
                // params are set explicitly before each row is added.
                View eachScheduleView = layoutInflater.inflate(R.layout.row_item_event_schedule_for_speaker, null, false);
                TextView tvTimeAndLocation = (TextView) eachScheduleView.findViewById(R.id.tv_location_from_to_time);
                tvTimeAndLocation.setText(String.format(Locale.getDefault(), "%s | %s", eachSchedule.getLocation(), eachSchedule.getDuration()));
                TextView tvTitle = (TextView) eachScheduleView.findViewById(R.id.tv_title);
                tvTitle.setText(eachSchedule.getSessionTitle());
                TextView tvSubTitle = (TextView) eachScheduleView.findViewById(R.id.tv_subtitle);
                tvSubTitle.setText(eachSchedule.getSessionDesc());

                // Each row's link passes its own session's slide URL, which the lambda captures
                // for that iteration.
                eachScheduleView.findViewById(R.id.tv_download_pdf_link).setOnClickListener(view -> {
                    downloadPdf(eachSchedule.getPptUrl());

                });

                // The tag holds the session ID of the row.
                eachScheduleView.setTag(eachSchedule.getSessionID());
                eachScheduleView.setLayoutParams(layoutParams);
                containerSchedule.addView(eachScheduleView);

                // Each row opens the cached session whose ID matches this row's session. If none
                // matches, tapping the row does nothing.
                eachScheduleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Schedule scheduler = null;
                        for (Schedule schedule : scheduleFinal) {
                            if (schedule.getSessionID() == eachSchedule.getSessionID()) {
                                scheduler = schedule;
                            }
                        }
                        if (scheduler != null) {
                            // Opens the session detail with its title, topics and IDs, marked as
                            // coming from a speaker, and then finishes this screen. This path sets
                            // no result.
                            Intent intent = new Intent(view.getContext(), EventScheduleDetailsActivity.class);
                            intent.putExtra("title", scheduler.getSessionTitle());
                            intent.putExtra("topics", (Serializable) scheduler.getTopics());
                            intent.putExtra(IntentKeys.EVENT_ID, scheduler.getEventID());
                            intent.putExtra("session_id", scheduler.getSessionID());
                            intent.putExtra("from_speaker", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }


            // Past events are listed for display only. Each row is tagged with its event ID but
            // has no click handler.
            for (PastEvent pastEvent : speaker.getPastEvents()) {
                View pastEventView = layoutInflater.inflate(R.layout.row_item_past_events_for_speaker, null, false);
                TextView tvTypeAndDate = (TextView) pastEventView.findViewById(R.id.tv_type_from_to_date);
                tvTypeAndDate.setText(String.format(Locale.getDefault(), "%s | %s", pastEvent.getTypeOfEvent(), pastEvent.getDate()));
                TextView tvEventTitle = (TextView) pastEventView.findViewById(R.id.tv_title);
                tvEventTitle.setText(pastEvent.getTitle());
                TextView tvEventLoc = (TextView) pastEventView.findViewById(R.id.tv_location);
                tvEventLoc.setText(pastEvent.getLocation());
                pastEventView.setTag(pastEvent.getEventID());
                pastEventView.setLayoutParams(layoutParams);
                containerEvents.addView(pastEventView);
            }
        });
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        mTitle = (TextView) toolbar.findViewById(R.id.txt_header_title);
        // The custom back area and the home menu item both go through onBackPressed, so these
        // exits return the modified flag.
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> {
            onBackPressed();
        });
        setSupportActionBar(toolbar);
    }

    private void setTitle(String title) {
        mTitle.setText(title);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void downloadPdf(String finalUrl) {
        try {

            // The event is looked up in the local events table by the speaker's event ID. A user
            // who is not logged in gets the login prompt with a book-event option. A logged-in
            // user whose event row does not have iAttended equal to "Y" (in any case) gets the
            // prompt with the book option only. If the lookup throws, both checks are skipped and
            // the flow goes on to the URL check.
            TableEvent tableEvent = new TableEvent();
            tableEvent = (TableEvent) tableEvent.findRecord(String.valueOf(speaker.getEventID()));
            boolean isFinished = tableEvent.iAttended.equalsIgnoreCase("Y");
            if (!Constants.IS_USER_LOGGED_IN) {
                new LoginPrompt.Builder(this)
                        .showBookEventButtonAlso(speaker.getEventID())
                        .create()
                        .show();

                return;
            } else if (!isFinished) {
                new LoginPrompt.Builder(this)
                        .showBookEventButtonOnly(speaker.getEventID())
                        .create()
                        .show();

                return;
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }

        // A null or invalid URL stops here with a toast, before any intent or download.
        if (!CommonUtil.isValidString(finalUrl)) {
            Toast.makeText(this, "Pdf not available", Toast.LENGTH_SHORT).show();
            return;
        }

        this.finalUrl = finalUrl;
        Uri pdfUrl = Uri.parse(finalUrl);
        // If any installed app can open the URL, it is handed off directly and nothing is saved.
        // Only when none resolves does the code fall back to downloading, which on API 23 and
        // above first needs write-storage permission.
        Intent intent = new Intent(Intent.ACTION_VIEW, pdfUrl);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            if (!checkIfAllPermissionGiven()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The answer comes back in onRequestPermissionsResult with this request code.
                    // That callback then starts the download using the stored finalUrl.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION);
                }
            } else {
                // The second argument becomes the base of the saved file's name.
                new DownloadFile().execute(this.finalUrl, "Schedule");
            }
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult. Any int works as long as both sides use
     * this field.
     */
    private int REQUEST_WRITE_STORAGE_PERMISSION = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE_PERMISSION) {
            // Only the first result is checked, which matches the single permission that was
            // requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownloadFile().execute(this.finalUrl, "Schedule");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If the permission is still denied, the general device settings screen is
                    // opened.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        Intent preferences = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(preferences, 0);
                    }
                }
            }
        }
    }

    /**
     * Runs off the main thread. It creates the target file, posts a notification, streams the URL
     * into the file, and then switches the notification to completed with a tap action that opens
     * the file. The parameters are the URL and then the file-name base.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];

            // Target file in the public downloads folder
            final File file = new File(getAppDir(EventSpeakerDetailActivity.this, getString(R.string.app_name), fileName));
            // A creation failure is only logged. The FileOutputStream below opens the same path
            // again.
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(EventSpeakerDetailActivity.this);
            // The extension is everything after the first dot of the file name. For "Schedule"
            // plus a timestamp plus ".pdf" that is "pdf", which MimeTypeMap maps to the PDF MIME
            // type set on the view intent.
            String cap = file.getName().substring(file.getName().indexOf(".") + 1);

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(cap);

            // A FileProvider content URI plus the read-grant flag lets the viewer app open the
            // file without a raw path. The provider's configured paths must cover the downloads
            // folder, or this call throws.
            Uri uri = FileProvider.getUriForFile(EventSpeakerDetailActivity.this, getString(R.string.freshchat_file_provider_authority), file);

            Intent downloadedItemIntent = new Intent(Intent.ACTION_VIEW, uri);
            downloadedItemIntent.setDataAndType(uri, type);
            downloadedItemIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            downloadedItemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            downloadedItemIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            downloadedItemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notification ID doubles as the PendingIntent request code, and
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent. A new download therefore
            // takes over the same notification and tap action.
            final PendingIntent pendingIntent = PendingIntent.getActivity(
                    EventSpeakerDetailActivity.this, DOWNLOAD_NOTIFICATION_ID, downloadedItemIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // The channel ID is always "downloader_channel", and its name is the file base name
            // passed in.
            final NotificationCompat.Builder notificationBuilder = createNotificationBuilder("downloader_channel",
                    fileName);
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
            notificationBuilder.setContentTitle(fileName);
            notificationBuilder.setContentText("Download in progress");
            notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());

            try {

                URL url = new URL(fileUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.connect();
                InputStream is = c.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                int total = c.getContentLength();
                int count;
                // Copies in 1 MB chunks until read returns -1 at end of stream; the loop also
                // stops on a zero-length read.
                byte[] buffer = new byte[1024 * 1024];

                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }

                fos.close();
                // The toast has to be posted to the UI thread because doInBackground runs on a
                // worker thread.
                EventSpeakerDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EventSpeakerDetailActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                    }
                });
                // The bar shown is not tied to bytes. This thread starts after the file is fully
                // written and steps the bar through 0, 5, …, 100, which is 21 updates one second
                // apart, or about 21 seconds. It then marks the notification completed and
                // attaches the open-file intent.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int progress = 0; progress <= 100; progress += 5) {
                            notificationBuilder
                                    .setProgress(100, progress, false);
                            notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());

                            try {
                                Thread.sleep(1 * 1000);
                            } catch (InterruptedException e) {
                                Log.d("TAG", "sleep failure");
                            }
                        }
                        notificationBuilder
                                .setContentText("Download completed")
                                .setProgress(0, 0, false)
                                .setSmallIcon(android.R.drawable.stat_sys_download_done);

                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());
                    }
                }).start();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the modified flag whether or not anything changed.
        final Intent intent = new Intent();
        intent.putExtra("is_topic_modified", isItemModified);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private boolean checkIfAllPermissionGiven() {
        // Below API 23 permissions are granted at install, so the check passes without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
    }

    private int DOWNLOAD_NOTIFICATION_ID = 1;

    /**
     * From API 26 notifications need a channel. It is registered on every call with the same ID,
     * and the system keeps one channel per ID. setOnlyAlertOnce stops the repeated progress
     * updates from alerting again.
     */
    private NotificationCompat.Builder createNotificationBuilder(String channelID, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelID,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(this, channelID)
                .setOnlyAlertOnce(true);
    }


    /**
     * Builds "<downloads>/<folder name>/<filename><yyyyMMdd_HHmmss>.pdf". The second-resolution
     * timestamp keeps repeated downloads of the same base name apart unless two start within the
     * same second.
     */
    public static String getAppDir(Context context, String original, String filename) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return getFolderName(original) + File.separator + filename + time + ".pdf";
    }

    private static String getFolderName(String original) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), original);
        // If the folder is missing and mkdirs fails, the empty prefix makes the final path start
        // at the filesystem root separator.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads the schedule list stored as JSON under "SCHEDULE_LIST" in the "Preference" file. The
     * TypeToken keeps the generic element type so Gson builds Schedule objects. A missing key
     * returns an empty list.
     */
    public List<Schedule> getList() {
        SharedPreferences appSharedPrefs = getSharedPreferences("Preference", Activity.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        List<Schedule> textList = new ArrayList<>();
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("SCHEDULE_LIST", null);
        if (json != null) {
            Type type = new TypeToken<List<Schedule>>() {
            }.getType();
            textList = gson.fromJson(json, type);
        }
        return textList;
    }
}
