package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applozic.mobicomkit.api.account.register.RegistrationResponse;

/** Stand-in for Applozic chat (not served by any registry here): there is no chat server, so every login fails (on the main thread). */
public final class UserLoginTask {

    private final User user;
    private final TaskListener listener;

    public UserLoginTask(User user, TaskListener listener, Context context) {
        this.user = user;
        this.listener = listener;
    }

    public void execute() {
        Exception failure = new IllegalStateException("Applozic chat is not available in this build; user "
                + user.userId + " (" + user.displayName + ", " + user.email + ") was not logged in.");
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(null, failure));
    }

    public interface TaskListener {
        void onSuccess(RegistrationResponse registrationResponse, Context context);

        void onFailure(RegistrationResponse registrationResponse, Exception exception);
    }
}
