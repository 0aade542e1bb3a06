package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

/** Stand-in for Applozic chat (not served by any registry here): no user ever registers or logs in without the chat server. */
public final class MobiComUserPreference {

    private static final MobiComUserPreference INSTANCE = new MobiComUserPreference();

    private MobiComUserPreference() {
    }

    public static MobiComUserPreference getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isRegistered() {
        return false;
    }

    public boolean isLoggedIn() {
        return false;
    }
}
