package com.applozic.mobicomkit;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for Applozic chat (not served by any registry here): keeps the device's push token locally; there is no chat server. */
public final class Applozic {

    private final SharedPreferences prefs;

    private Applozic(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("applozic_stand_in", Context.MODE_PRIVATE);
    }

    public static Applozic getInstance(Context context) {
        return new Applozic(context);
    }

    public void setDeviceRegistrationId(String registrationId) {
        prefs.edit().putString("device_registration_id", registrationId).apply();
    }
}
