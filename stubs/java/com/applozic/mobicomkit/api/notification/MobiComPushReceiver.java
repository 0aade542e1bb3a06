package com.applozic.mobicomkit.api.notification;

import android.content.Context;

import java.util.Map;

/** Stand-in for Applozic chat (not served by any registry here): no chat server sends pushes, so none is Applozic's. */
public final class MobiComPushReceiver {

    private MobiComPushReceiver() {
    }

    public static boolean isMobiComPushNotification(Map<String, String> data) {
        return false;
    }

    /** Never reached, as no push is Applozic's. */
    public static void processMessageAsync(Context context, Map<String, String> data) {
    }
}
