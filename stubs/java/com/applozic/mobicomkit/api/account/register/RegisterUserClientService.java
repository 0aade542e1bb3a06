package com.applozic.mobicomkit.api.account.register;

import android.content.Context;

/** Stand-in for Applozic chat (not served by any registry here): there is no chat server to send the push id to. */
public final class RegisterUserClientService {

    public RegisterUserClientService(Context context) {
    }

    public void updatePushNotificationId(String pushNotificationId) throws Exception {
        throw new IllegalStateException("Applozic chat is not available in this build; push id not sent.");
    }
}
