package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applozic.mobicomkit.api.account.register.RegistrationResponse;

/** Stand-in for Applozic chat (not served by any registry here): there is no chat server, so push registration fails (on the main thread). */
public final class PushNotificationTask {

    private final String pushNotificationId;
    private final TaskListener listener;

    public PushNotificationTask(String pushNotificationId, TaskListener listener, Context context) {
        this.pushNotificationId = pushNotificationId;
        this.listener = listener;
    }

    public void execute() {
        Exception failure = new IllegalStateException("Applozic chat is not available in this build; push id "
                + pushNotificationId + " was not registered.");
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(null, failure));
    }

    public interface TaskListener {
        void onSuccess(RegistrationResponse registrationResponse);

        void onFailure(RegistrationResponse registrationResponse, Exception exception);
    }
}
