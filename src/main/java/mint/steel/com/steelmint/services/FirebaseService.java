/*
 * Receives Firebase Cloud Messaging pushes and new registration tokens for the app. Each incoming
 * message is offered in turn to the Freshchat, Applozic and Mixpanel handlers. Only a data message
 * that none of them claims becomes the app's own notification. That path copies the known payload
 * keys into a Bundle, records the item in NotificationTable and optionally downloads an image. It
 * then posts a channel-backed notification whose tap opens MainActivity with the Bundle as extras,
 * while token refreshes are forwarded to the SDKs and stored in preferences.
 */
package mint.steel.com.steelmint.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.applozic.mobicomkit.api.notification.MobiComPushReceiver;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belrolio.Custom.WaveORMException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.databases.NotificationTable;
import mint.steel.com.steelmint.util.ApplozicChatHandler;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class FirebaseService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseIDService";
    String android_id;
    SharedPreferences settings;
    String token;

    public FirebaseService() {
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MYTAG","Message Received" + remoteMessage.toString());

        // The checks run in this order and the first match wins, so a payload that several
        // handlers would accept is handled only by the earliest one.
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            // The config is set on every Freshchat push before the message is handed over, so
            // Freshchat's notification uses these icons and high priority, and names MainActivity
            // as the activity to launch when its screen finishes.
            FreshchatNotificationConfig freshchatNotificationConfig = new FreshchatNotificationConfig().setNotificationSoundEnabled(true)
                    .setSmallIcon(R.drawable.ic_sm_notification)
                    .setLargeIcon(R.mipmap.ic_launcher_round)
                    .launchActivityOnFinish(MainActivity.class.getName())
                    .setPriority(NotificationCompat.PRIORITY_HIGH);// optional - set your desired priority
            Freshchat.getInstance(getApplicationContext()).setNotificationConfig(freshchatNotificationConfig);
            Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);
        }
        else if (com.applozic.mobicomkit.api.notification.MobiComPushReceiver
                .isMobiComPushNotification(remoteMessage.getData())) {
            // Processing is asynchronous, so this branch returns before the chat message has been
            // handled.
            com.applozic.mobicomkit.api.notification
                    .MobiComPushReceiver.processMessageAsync(getApplicationContext(), remoteMessage.getData());
        }
        else if (Tracker.isMixpanelNotification(getApplicationContext(), remoteMessage.getData())) {
            Tracker.showMixpanelNotification(getApplicationContext(), remoteMessage);
        }
        else if (remoteMessage.getData().size() > 0) {
            try {
                Log.d("data_payload", "Data Payload: " + remoteMessage.getData().toString());

                Map<String, String> data = remoteMessage.getData();

                // Both title and body are required; without either the message is dropped
                // silently, with no notification and no NotificationTable row.
                if (!data.containsKey("title") || !data.containsKey("body")) {
                    return;
                }

                String title;
                String message;
                String sound;
                String category;
                String itemID;
                String showDescription;
                String timeline;
                String promotion_url;
                String priceType;
                String vibrate;
                String imagePath;


                title = data.get("title");
                message = data.get("body");

                // Each optional key defaults to an empty string, so a missing key reaches the
                // Bundle and the validity checks below as "" rather than null.
                if (data.containsKey("sound")) {
                    sound = data.get("sound");
                } else {
                    sound = "";
                }

                if (data.containsKey("category")) {
                    category = data.get("category");
                } else {
                    category = "";
                }

                if (data.containsKey("itemID")) {
                    itemID = data.get("itemID");
                } else {
                    itemID = "";
                }

                if (data.containsKey("showDescription")) {
                    showDescription = data.get("showDescription");
                } else {
                    showDescription = "";
                }

                if (data.containsKey("timeline")) {
                    timeline = data.get("timeline");
                } else {
                    timeline = "";
                }

                if (data.containsKey("promotion_url")) {
                    promotion_url = data.get("promotion_url");
                } else {
                    promotion_url = "";
                }

                if (data.containsKey("priceType")) {
                    priceType = data.get("priceType");
                } else {
                    priceType = "";
                }

                if (data.containsKey("vibrate")) {
                    vibrate = data.get("vibrate");
                } else {
                    vibrate = "";
                }

                if (data.containsKey("imagePath")) {
                    imagePath = data.get("imagePath");
                } else {
                    imagePath = "";
                }

                // These extras are what MainActivity receives on tap; NOTIFICATION_DATA is a fixed
                // marker entry and payload_fcm_data carries the whole payload as Map.toString
                // text, e.g. {title=Hi, body=Yo}.
                Bundle tempBundle = new Bundle();
                tempBundle.putString("title", title);
                tempBundle.putString("body", message);
                tempBundle.putString("category", category);
                tempBundle.putString("itemID", itemID);
                tempBundle.putString("showDescription", showDescription);
                tempBundle.putString("timeline", timeline);
                tempBundle.putString("promotion_url", promotion_url);
                tempBundle.putString("priceType", priceType);
                tempBundle.putString("NOTIFICATION_DATA", "NOTIFICATION_DATA");
                tempBundle.putString("payload_fcm_data", remoteMessage.getData().toString());

                Bitmap bitmap = null;

                // The row is keyed by itemID, falling back to promotion_url when itemID is not
                // valid, and starts unviewed as "0"; a WaveORMException is only logged, so the
                // notification still goes out.
                try {
                    NotificationTable notificationTable = new NotificationTable();
                    notificationTable.itemID = CommonUtil.isValidString(itemID) ? itemID : promotion_url;
                    notificationTable.userViewed = "0";
                    notificationTable.save();
                } catch (WaveORMException e) {
                    e.printStackTrace();
                }

                Log.d("title", "title: " + title);
                Log.d("message", "message: " + message);
                Log.d("sound", "sound: " + sound);

                // The finally block makes sendNotification run whether or not the download throws,
                // so the notification appears without an image when imagePath is empty or fetching
                // fails and bitmap stays null.
                try {
                    if (CommonUtil.isValidString(imagePath)) {
                        bitmap = getBitmapFromUrl(imagePath);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        sendNotification(message, title, sound, remoteMessage.getData(), tempBundle, vibrate, bitmap);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any other failure on this path is logged and swallowed, so onMessageReceived
                // returns normally.
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads and decodes the image synchronously on the calling thread, which for FCM delivery
     * is a background thread, returning null on any exception or when BitmapFactory cannot decode
     * the bytes.
     */
    private Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards each refreshed token to Freshchat, ApplozicChatHandler and Tracker, and saves it
     * under PREF_FIREBASE_TOKEN so other code can read the latest value.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("MessagingService", "FCM Token " + token);

        Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(token);

        ApplozicChatHandler.getInstance(getApplicationContext()).sendFirebaseToken(token);

        CommonUtil.writePrefString(getApplicationContext(), "PREF_FIREBASE_TOKEN", token);

        Tracker.setFCMToken(token);
    }

    /**
     * Builds and posts the notification with custom collapsed and expanded layouts; sound is only
     * checked for validity, so any valid value plays the default notification tone, while vibrate
     * must also equal "true" ignoring case.
     */
    private void sendNotification(String message, String title, String sound, Map data, Bundle tempBundle, String vibrate, Bitmap bitmap) {
        String CHANNEL_ID = "mint.steel.com.steelmint";
        Date notificationDate = new Date();
        // Seconds since the epoch reduced modulo Integer.MAX_VALUE so the value fits an int; e.g.
        // 4,294,967,296,000 ms gives 4,294,967,296 s, and the modulo leaves 2. It serves as both
        // notification id and PendingIntent request code, so notifications in different seconds
        // stack while two in the same second replace each other.
        int notificationTime = (int) (notificationDate.getTime() / 1000L % 2147483647L);

        Intent intent = null;

        String channel_name = getString(R.string.app_name) + " Notification";

        // Both layouts show title and message; the image views receive the bitmap, which may be
        // null when no image was fetched.
        RemoteViews collapsedView = new RemoteViews(getPackageName(),
                R.layout.view_collapsed_notification);

        collapsedView.setTextViewText(R.id.content_title, title);
        collapsedView.setTextViewText(R.id.content_text, message);
        collapsedView.setImageViewBitmap(R.id.big_icon, bitmap);

        RemoteViews expandedView = new RemoteViews(getPackageName(),
                R.layout.view_expanded_notification);

        expandedView.setTextViewText(R.id.notification_message, message);
        expandedView.setImageViewBitmap(R.id.notification_img, bitmap);

        expandedView.setTextViewText(R.id.content_title, title);
        expandedView.setTextViewText(R.id.content_text, message);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder;
        // Channels exist only from Android O, where the channel's sound and vibration govern. The
        // platform keeps those settings from the first creation of an id, so later calls with a
        // different sound or vibrate value do not change an existing channel.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channel_name, importance);
            notificationChannel.canShowBadge();
            notificationChannel.setShowBadge(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            if (CommonUtil.isValidString(sound)) {
                notificationChannel.setSound(notificationSound, audioAttributes);
            } else {
                notificationChannel.setSound(null, audioAttributes);
            }

            if (CommonUtil.isValidString(vibrate) && vibrate.equalsIgnoreCase("true")) {
                notificationChannel.shouldVibrate();
                // Pattern values alternate off and on durations in milliseconds: wait 1000 ms,
                // then vibrate 1000 ms.
                notificationChannel.setVibrationPattern(new long[]{1000, 1000});
            }

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Log.d("EventId_LOG_PUSHNOTI", "Tag" + data.toString());


        intent = new Intent(getApplicationContext(), MainActivity.class);

        intent.putExtras(tempBundle);

        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK replaces
        // any existing task so MainActivity starts fresh with these extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent;
        // A distinct request code per notification keeps PendingIntents apart. Intents differing
        // only in extras otherwise match, and the existing PendingIntent with its old extras would
        // be reused. FLAG_IMMUTABLE supplies the mutability flag required from Android 12.
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationTime, intent, PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.new_notification_icon_m)
                .setChannelId(CHANNEL_ID)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        Log.d("soundIn", "FUN" + sound);

        // The builder's sound and vibration settings take effect only below Android O, mirroring
        // the channel settings above.
        if (CommonUtil.isValidString(sound)) {
            notificationBuilder.setSound(notificationSound);
        } else {
            notificationBuilder.setSound(null);
        }

        if (CommonUtil.isValidString(vibrate) && vibrate.equalsIgnoreCase("true")) {
            notificationBuilder.setVibrate(new long[]{1000, 1000});
        }

        if (notificationManager != null) {
            // Posting happens only when the notification service is available; otherwise the
            // notification is skipped without error.
            notificationManager.notify(notificationTime, notificationBuilder.build());
        }
    }
}
