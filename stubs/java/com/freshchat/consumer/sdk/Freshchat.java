package com.freshchat.consumer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.freshchat.consumer.sdk.c.g;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Stand-in for the Freshchat SDK (not served by any registry here): keeps the user locally and checks that init came
 * first, but there is no chat server: no push is Freshchat's, the unread count request fails, and the conversation
 * screen is a notice.
 */
public final class Freshchat {

    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    /**
     * Only logs here; Freshchat links the id to the user on its servers.
     */
    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        requireInit();
        Log.d(g.TAG, "identifyUser " + externalId + " (kept locally only)");
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        requireInit();
        this.user = user;
        Log.d(g.TAG, "setUser " + user + " (kept locally only)");
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        requireInit();
        Log.d(g.TAG, "setUserProperties " + properties.keySet() + " (kept locally only)");
    }

    /** The stand-in never shows a chat notification. */
    public void setNotificationConfig(FreshchatNotificationConfig config) {
    }

    /** There is no chat server to register the token with. */
    public void setPushRegistrationToken(String token) {
    }

    /** Answers on the main thread with STATUS_ERROR and a count of 0: there is no server to ask. */
    public void getUnreadCountAsync(UnreadCountCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(FreshchatCallbackStatus.STATUS_ERROR, 0));
    }

    /**
     * Always false here; Freshchat answers true for pushes its servers sent.
     */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        return false;
    }

    /** Never reached, as no push is Freshchat's. */
    public static void handleFcmMessage(Context context, RemoteMessage message) {
    }

    public static void resetUser(Context context) {
        getInstance(context).user = new FreshchatUser();
    }

    public static void showConversations(Context context) {
        Toast.makeText(context, "Chat is not available in this build.", Toast.LENGTH_LONG).show();
    }

    /** The stand-in shows no chat images. */
    public static void setImageLoader(FreshchatImageLoader loader) {
    }

    private void requireInit() throws MethodNotAllowedException {
        if (config == null) throw new MethodNotAllowedException("Freshchat.init must be called first");
    }
}
